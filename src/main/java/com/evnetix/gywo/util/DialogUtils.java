/*
 * Builds, shows and returns standard AlertDialogs: a two-button confirm, a one-button notice, a
 * pick-one list, and a quantity input. Taps reach the caller through small callback interfaces,
 * and each AlertDialog button closes its dialog after its listener runs. The quantity dialog
 * checks the input itself and calls back only with a value that passes.
 */
package com.evnetix.gywo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 通用对话框. Each method shows its dialog and returns it, so callers can add a dismiss
 * listener.
 */
public class DialogUtils {

    /**
     * 两个按钮的对话框: the left button (leftText) calls left(), the right one (rightText) right().
     */
    public static AlertDialog twoDialog(Activity activity, String title, String message, String leftText, String rightText, final ButtomCallBack callBack) {
        // leftText goes on the negative button and rightText on the positive one; the platform
        // decides where each is drawn.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; the buttons then just close the dialog.
                        if (callBack != null) {
                            callBack.left();
                        }
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.right();
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 一个按钮的对话框: the button calls min() when a callback is given.
     */
    public static AlertDialog singleDialog(Activity activity, String title, String message, String buttonText, final ButtomCallBack callBack) {
        // This dialog reports only through min(); left() and right() are never called here, yet
        // implementers must still provide them.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.min();
                        }
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 单选列表对话框: picking an item reports its index.
     */
    public static AlertDialog SingleSelectDialog(Activity activity, String title, String[] items, final SingleDialogCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items, so picking the second entry passes 1. The
                        // list closes on the pick.
                        callBack.selectCallBack(which);
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 修改购买数量: an input prefilled with the current quantity. A confirmed value must be a
     * number above 0 and not above maxNum (when maxNum is a number); it is then handed on as typed.
     */
    public static AlertDialog cartNumberEditMsg(final Activity activity, String title, final String maxNum, String value, String hint, final EditMsgCallBack callBack) {
        final EditText editText = new EditText(activity);
        // The decimal flag lets amounts such as "1.5" be typed. Without the signed flag, the
        // keyboard offers no minus sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setHint(hint);
        editText.setText(value);
        // The dialog closes on "确定" even when the checks below reject the input, leaving only the
        // toast.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String msg = editText.getText().toString().trim();
                        double num;
                        try {
                            // Empty or non-numeric text lands here and shows the enter-quantity
                            // prompt.
                            num = Double.parseDouble(msg);
                        } catch (NumberFormatException e) {
                            Toast.makeText(activity, "请输入购买数量", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // "0" and "0.0" are rejected, as are negatives.
                        if (num <= 0) {
                            Toast.makeText(activity, "购买数量必须大于0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty or non-numeric maxNum applies no cap. With maxNum "5", "6" is
                        // refused with "最多可购买5", while "5" passes.
                        if (!TextUtils.isEmpty(maxNum)) {
                            try {
                                if (num > Double.parseDouble(maxNum)) {
                                    Toast.makeText(activity, "最多可购买" + maxNum, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        // Passes the trimmed text, not the parsed number, so "05" arrives as "05".
                        callBack.editMsgCallBack(msg);
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * 短提示
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 按钮回调: left and right for the two buttons of twoDialog, min for the single button.
     */
    public interface ButtomCallBack {
        void left();

        void right();

        void min();
    }

    public interface SingleDialogCallBack {
        /**
         * index is the position of the picked entry in the items array.
         */
        void selectCallBack(int index);
    }

    public interface EditMsgCallBack {
        void editMsgCallBack(String msg);
    }
}
