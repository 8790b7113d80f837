/*
 * Full-screen prompt with an optional image, a message and ok/cancel buttons. It has no click
 * logic of its own: the owner handles both buttons through one listener. A string tag can be
 * stored and read back so the owner can tell which prompt it is handling, and ButterKnife binds
 * the views in the constructor.
 */
package com.evnetix.gywo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;

public class DialogPromptSelect extends Dialog {
    private View view;
    /**
     * Sets the same listener on both buttons, so the listener must tell them apart by view id
     * (dialog_ok or dialog_cancel). Passing null leaves the current listeners in place.
     */
    public void setOnDialogClickListener(View.OnClickListener onDialogClickListener) {
        if (onDialogClickListener != null) {
            ok.setOnClickListener(onDialogClickListener);
            cancel.setOnClickListener(onDialogClickListener);
        }
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    private String tagId;

    public DialogPromptSelect(Context context) {
        super(context, R.style.DialogTheme);
        // Must run before setContentView, because the window rejects feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        view = getLayoutInflater().inflate(R.layout.dialog_select_prompt, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }
    @Bind(R.id.dialog_img)
    ImageView iVIew;
    @Bind(R.id.dialog_tv)
    TextView tView;
    @Bind(R.id.dialog_ok)
    TextView ok;
    @Bind(R.id.dialog_cancel)
    TextView cancel;

    public void setText(String str) {
        tView.setText(str);
    }

    public void setImg(int srcId) {
        if (srcId == 0) {
            iVIew.setVisibility(View.GONE);
        } else {
            iVIew.setImageResource(srcId);
            iVIew.setVisibility(View.VISIBLE);
        }
    }

    public void setButtonTxt(String strCancel, String strOk) {
        if (!TextUtils.isEmpty(strCancel))
            cancel.setText(strCancel);
        if (!TextUtils.isEmpty(strOk))
            ok.setText(strOk);
    }

}
