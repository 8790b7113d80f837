/*
 * Names the search SharedPreferences file and its history key, both passed through
 * TransformUtil.encodeStringToHex.
 */
package com.evnetix.gywo.staticclass;

import com.nortalin.sdk.util.TransformUtil;

public class SearchShared {

    // SharedPreferences
    public static String FILE_NAME = TransformUtil.encodeStringToHex("search_shared");
    public static String SEARCH_HISTORY = TransformUtil.encodeStringToHex("search_history_shared");
}
