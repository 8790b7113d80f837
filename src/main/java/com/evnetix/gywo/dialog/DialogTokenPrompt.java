/*
 * Prompt dialog with a title, a message and cancel/confirm buttons that reports taps through
 * DialogTokenCallback together with an integer tag. Unlike the ButterKnife-based dialogs, it finds
 * its views with findViewById in init and attaches its listeners there. Each button calls back
 * first and then dismisses the dialog, unless setAutoDismiss(false) was used.
 */
package com.evnetix.gywo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.interfaces.dialog.DialogTokenCallback;
import com.nortalin.sdk.util.ProveUtil;

public class DialogTokenPrompt extends Dialog {

    private Context mContext;

    /**
     * Set once by init from the constructor, so the setters can be used at any time afterwards.
     */
    TextView title;

    TextView content;

    TextView cancel;

    TextView ensure;

    private DialogTokenCallback dialogTokenCallback;

    /**
     * Passed to both callback methods; it stays -1 until setTag is called.
     */
    private int tag = -1;

    private boolean autoDismiss = true;

    public DialogTokenCallback getDialogTokenCallback() {
        return dialogTokenCallback;
    }

    public void setDialogTokenCallback(
            DialogTokenCallback dialogTokenCallback) {
        this.dialogTokenCallback = dialogTokenCallback;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public DialogTokenPrompt(Context context) {
        super(context, R.style.customDialog);
        this.mContext = context;
        View parentView = View.inflate(mContext,
                R.layout.dialog_token_prompt, null);
        this.setContentView(parentView);
        init(parentView);
    }

    private void init(View parentView) {
        // 获取一些控件
        title = (TextView) parentView.findViewById(R.id.dialog_token_title);
        content = (TextView) parentView.findViewById(R.id.dialog_token_content);
        cancel = (TextView) parentView.findViewById(R.id.dialog_token_cancel);
        // Every id must exist in dialog_token_prompt: a missing one leaves its field null, and the
        // setOnClickListener calls below then throw.
        ensure = (TextView) parentView.findViewById(R.id.dialog_token_confirm);

        // Clicks go straight to the callback, with no ProveUtil.isFastClick check.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogTokenCallback != null) {
                    dialogTokenCallback.onCancelDialog(tag);
                }
                // autoDismiss is read after the callback returns, so the callback itself can call
                // setAutoDismiss(false) to keep the dialog open.
                if (isShowing() && autoDismiss) {
                    dismiss();
                }
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogTokenCallback != null) {
                    dialogTokenCallback.onEnsureDialog(tag);
                }
                if (isShowing() && autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    public void setTitleText(String titleText) {

        // Empty title text leaves the current title in place; the view is never hidden, unlike
        // DialogNoticeTwoButton.setTitleText.
        if (!ProveUtil.isTextEmpty(titleText)) {

            title.setText(titleText);
        }
    }

    public void setContentText(String content_str) {

        if (!ProveUtil.isTextEmpty(content_str)) {

            content.setText(content_str);
        }
    }

    public void setCancleText(String cancle_str) {

        if (!ProveUtil.isTextEmpty(cancle_str)) {

            cancel.setText(cancle_str);
        }
    }

    public void setEnsureText(String ensure_str) {

        if (!ProveUtil.isTextEmpty(ensure_str)) {

            ensure.setText(ensure_str);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
