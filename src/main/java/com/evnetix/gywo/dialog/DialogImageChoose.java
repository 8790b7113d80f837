/*
 * Bottom-anchored dialog that lets the user choose between taking a photo and picking from the
 * album, then reports the choice through ImageChooseCallback as FLAG_CAMERA or FLAG_PHOTOALBUM.
 * The constructor inflates the layout, binds its clicks through ButterKnife, sizes the content to
 * the screen width and pins the window to the bottom. onClickMethod handles all three buttons and
 * dismisses the dialog after any tap it accepts.
 */
package com.evnetix.gywo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnetix.gywo.R;
import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.ProveUtil;

public class DialogImageChoose extends Dialog {

    private Context mContext;
    private View view;

    /**
     * Optional: when it is null, a choice still closes the dialog but is reported to no one.
     */
    private ImageChooseCallback imageChooseCallback;

    // 相册选择
    public static final int FLAG_PHOTOALBUM = 1;
    // 拍照选择
    public static final int FLAG_CAMERA = 2;

    public ImageChooseCallback getImageChooseCallback() {
        return imageChooseCallback;
    }

    public void setImageChooseCallback(ImageChooseCallback imageChooseCallback) {
        this.imageChooseCallback = imageChooseCallback;
    }

    public DialogImageChoose(Context context) {
        this(context, 0);
    }

    public DialogImageChoose(Context context, int flag) {
        super(context, R.style.numberchoosedialog);
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_image_choose, null);
        ButterKnife.bind(this, view);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Runs before setContentView, so the first layout pass already uses the full screen width.
        setMinimumWidthMethod();
        params.gravity = Gravity.BOTTOM;
        this.onWindowAttributesChanged(params);
        setContentView(view);
    }

    public void setMinimumWidthMethod() {
        int screenWidth = InfoUtil.getScreenWidth();
        view.setMinimumWidth(screenWidth);
    }

    @OnClick({R.id.dialog_imagechoose_camera, R.id.dialog_imagechoose_cancle,
            R.id.dialog_imagechoose_photoalbum})
    public void onClickMethod(View v) {
        // A tap rejected by ProveUtil.isFastClick is ignored entirely, and the dialog stays open.
        if (!ProveUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.dialog_imagechoose_camera:
                    if (null != imageChooseCallback) {
                        imageChooseCallback.onImageChooseCallback(FLAG_CAMERA);
                    }
                    break;
                case R.id.dialog_imagechoose_photoalbum:
                    if (null != imageChooseCallback) {
                        imageChooseCallback.onImageChooseCallback(FLAG_PHOTOALBUM);
                    }
                    break;
            }
            // Cancel also reaches this point, with no case above it, so cancel just closes the
            // dialog without calling back.
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // 显示时再设置一次最小宽度
        setMinimumWidthMethod();
    }

    public interface ImageChooseCallback {
        void onImageChooseCallback(int flag);
    }

}
