/*
 * Names the user SharedPreferences file and the keys for login, profile, device, site and push
 * data stored in it. The file name and most keys pass through TransformUtil.encodeStringToHex. The
 * last three keys are used exactly as written. JPushReceiver writes "1" under USER_JPUSH_MSG when
 * a custom push message arrives. The fields are static but not final, so reassigning one at
 * runtime changes the name every later reader uses.
 */
package com.evnetix.gywo.staticclass;

import com.nortalin.sdk.util.TransformUtil;

public class UserShared {

    // SharedPreferences
    public static String FILE_NAME = TransformUtil.encodeStringToHex("user_shared");
    public static String FILE_UUID = TransformUtil.encodeStringToHex("user_uuid");
    // 用户ID
    public static String USER_ID = TransformUtil.encodeStringToHex("user_id");
    // 老系统登录标记
    public static String OLD_SYSTEM = TransformUtil.encodeStringToHex("oldSystem");
    // DEVICE_ID
    public static String DEVICE_ID = TransformUtil.encodeStringToHex("DEVICE_ID");
    // 用户昵称
    public static String USER_NAME = TransformUtil.encodeStringToHex("username");
    // 用户区域ID
    public static String PARTNER_ID = TransformUtil.encodeStringToHex("partener_id");
    // 用户TOKEN
    public static String USER_TOKEN = TransformUtil.encodeStringToHex("user_token");
    // 用户头像
    public static String USER_AVATAR = TransformUtil.encodeStringToHex("user_photo");
    // 用户手机
    public static String USER_PHONE = TransformUtil.encodeStringToHex("userphone");
    // 用户帐号
    public static String USER_ACCOUNT = TransformUtil.encodeStringToHex("user_account");
    // JPUSH 消息
    public static String USER_JPUSH_MSG = TransformUtil.encodeStringToHex("user_jpush_msg");
    // 用户电话
    public static String USER_TELEPHONE = TransformUtil.encodeStringToHex("user_telephone");
    // USER 是否是大堂用户
    public static String USER_ISDT = TransformUtil.encodeStringToHex("user_is_dt");
    // USER 站点ID
    public static String SITE_ID = TransformUtil.encodeStringToHex("siteId");

    /**
     * USER 搜索历史记录
     */
    public static String SEARCH_COMMODITY_HISTORY = "search_commodtiy_history";

    /**
     * 是否显示价格
     */
    public static String showPrice = "showPrice";

    /**
     * 订单是否已经支付过
     */
    public static String orderPay = "orderPay";
}
