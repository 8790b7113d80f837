/*
 * Dialog with camera, gallery and cancel buttons that forwards the first two to
 * PhotoPickerListener. Only cancel closes it, so the caller dismisses it after handling a choice.
 */
package com.evnetix.gywo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evnetix.gywo.R;

/**
 * 选择图片来源: 拍照或相册
 */
public class ImagePickerDialog extends Dialog implements View.OnClickListener {

	public interface PhotoPickerListener {
		void onTakePhoto();

		void onPickImage();
	}

	private PhotoPickerListener listener;

	public ImagePickerDialog(Context context) {
		super(context, R.style.customDialog);
		setContentView(R.layout.dialog_image_picker);
		findViewById(R.id.dialog_picker_camera).setOnClickListener(this);
		findViewById(R.id.dialog_picker_gallery).setOnClickListener(this);
		findViewById(R.id.dialog_picker_cancel).setOnClickListener(this);
	}

	public void setListener(PhotoPickerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_picker_cancel) {
			dismiss();
		} else if (listener != null) {
			if (v.getId() == R.id.dialog_picker_camera) {
				listener.onTakePhoto();
			} else {
				listener.onPickImage();
			}
		}
	}
}
