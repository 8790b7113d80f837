/*
 * Names the news SharedPreferences file and its read-flag key, whose key changes with the app's
 * version name.
 */
package com.evnetix.gywo.staticclass;

import com.nortalin.sdk.util.InfoUtil;
import com.nortalin.sdk.util.TransformUtil;

public class NewsShared {

    // SharedPreferences
    public static String FILE_NAME = TransformUtil.encodeStringToHex("news_shared");
    public static String JPUSH_MESSAGE_ISREAD = TransformUtil.encodeStringToHex(InfoUtil.getVersionName());

}
