/*
 * Names the system SharedPreferences file and a version key; that key encodes the fixed text
 * "1.0.0" rather than the running version.
 */
package com.evnetix.gywo.staticclass;

import com.nortalin.sdk.util.TransformUtil;

public class SystemShared {

    // SharedPreferences
    public static String FILE_NAME = TransformUtil.encodeStringToHex("system_shared");
    public static String VERSION_USER = TransformUtil.encodeStringToHex("1.0.0");// 客户端版本号

}
