package com.evnetix.gywo.config;

import android.os.Environment;

/**
 * 商户端/合伙人端的本地路径
 */
public class AppConfig {

	/** SD 卡根目录 (拍照的图片存在其下) */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
