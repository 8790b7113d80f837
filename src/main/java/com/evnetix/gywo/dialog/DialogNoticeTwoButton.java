/*
 * Notice dialog with an optional title, a message and cancel/ensure buttons, whose taps are
 * reported through DialogTwobuttonCallback together with an integer tag chosen by the caller.
 * ButterKnife fills the views from the two-button layout at construction, so the text and color
 * setters work from then on. onClickMethod calls the callback first and then dismisses the dialog,
 * unless setAutoDismiss(false) was called, in which case the caller must close it.
 */
package com.evnetix.gywo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.gywo.R;
import com.nortalin.sdk.util.ProveUtil;

public class DialogNoticeTwoButton extends Dialog {
    private Context mContext;

    /**
     * Package-private so the binder in the same package can assign them. They are set during
     * construction and set back to null by the binder's unbind.
     */
    TextView title,content,cancle,ensure;

    private DialogTwobuttonCallback dialogTwobuttonCallback;

    /**
     * Passed back to both callback methods so one callback can tell several dialogs apart; it
     * stays -1 until setTag is called.
     */
    private int tag = -1;
    private boolean autoDismiss = true;

    public DialogTwobuttonCallback getDialogTwobuttonCallback() {
        return dialogTwobuttonCallback;
    }

    public void setDialogTwobuttonCallback(
            DialogTwobuttonCallback dialogTwobuttonCallback) {
        this.dialogTwobuttonCallback = dialogTwobuttonCallback;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public DialogNoticeTwoButton(Context context) {
        this(context, 0);
    }

    public DialogNoticeTwoButton(Context context, int flag) {
        super(context, R.style.customDialog);
        this.mContext = context;
        View parentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_notice_twobutton, null);
        ButterKnife.bind(this, parentView);
        this.setContentView(parentView);
    }

    @OnClick({R.id.dialog_notice_twoutton_cancle, R.id.dialog_notice_twoutton_ensure})
    public void onClickMethod(View view){
        if(!ProveUtil.isFastClick()) {
            switch (view.getId()) {
                case R.id.dialog_notice_twoutton_cancle:
                    if (dialogTwobuttonCallback != null) {
                        dialogTwobuttonCallback.onCancleDialogTwobutton(tag);
                    }
                    // autoDismiss is read after the callback returns, so a callback that calls
                    // setAutoDismiss(false) keeps this dialog open.
                    if (this.isShowing() && autoDismiss) {
                        this.dismiss();
                    }
                    break;
                case R.id.dialog_notice_twoutton_ensure:
                    if (dialogTwobuttonCallback != null) {
                        dialogTwobuttonCallback.onEnsureDialogTwobutton(tag);
                    }
                    if (this.isShowing() && autoDismiss) {
                        this.dismiss();
                    }
                    break;
            }
        }
    }

    public void setTitleText(String titleText) {
        // Empty title text hides the title view instead of keeping the layout's text, so the
        // dialog then shows only the message.
        if (!ProveUtil.isTextEmpty(titleText)) {
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
    }

    public void setContentText(String content_str) {
        // When ProveUtil.isTextEmpty reports the string as empty, the view keeps its current text.
        if (!ProveUtil.isTextEmpty(content_str)) {
            content.setText(content_str);
        }
    }

    public void setCancleText(String cancle_str) {
        if (!ProveUtil.isTextEmpty(cancle_str)) {
            cancle.setText(cancle_str);
        }
    }

    public void setEnsureText(String ensure_str) {
        if (!ProveUtil.isTextEmpty(ensure_str)) {
            ensure.setText(ensure_str);
        }
    }

    public void setEnsureTextColor(int color){
        // Guards against fields that unbind has set to null; after binding they are always set.
        if(null!=ensure) {
            ensure.setTextColor(color);
        }
    }

    public void setCancleTextColor(int color){
        if(null!=cancle) {
            cancle.setTextColor(color);
        }
    }

    public void setEnsureBackgroundColor(int color){
        if(null!=ensure) {
            ensure.setBackgroundColor(color);
        }
    }

    public void setCancleBackgroundColor(int color){
        if(null!=cancle) {
            cancle.setBackgroundColor(color);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public interface DialogTwobuttonCallback {
        public abstract void onEnsureDialogTwobutton(int tag);

        public abstract void onCancleDialogTwobutton(int tag);
    }
}
