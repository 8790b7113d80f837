/*
 * Int codes from 1 to 16, each naming one dialog's purpose. The values are compared as plain ints,
 * so two purposes sharing a number could not be told apart. A new flag needs an unused number,
 * such as 17.
 */
package com.evnetix.gywo.staticclass;

public class StaticDialogFlag {

    // Token无效
    public static final int DIALOG_TOKE_ERROR = 1;
    // Token过期
    public static final int DIALOG_TOKE_PAST_DUE = 2;
    // 移出购物车
    public static final int DIALOG_CLEAR_CAR = 3;
    // 清理缓存
    public static final int DIALOG_CLEAR_CACHE = 4;
    // 退出登录
    public static final int DIALOG_EXITE_LOGIN = 5;
    // 确认收货
    public static final int DIALOG_ENSURE_RECIVE_ODER = 6;
    // 清楚搜索记录
    public static final int DIALOG_CLEAR_SEARCH_HISTORY = 7;
    // 添加备注
    public static final int DIALOG_WRITE_ORDER_NOTE = 8;
    // 删除单个商品
    public static final int DIALOG_DELETE_SHOPCAR_PRODUCT = 9;
    // 列表改变
    public static final int DIALOG_ENSURE_CHANGE_ORDERLIST = 10;
    // 普通检查更新
    public static final int DIALOG_UPDATE_NORMAL = 11;
    // 强制更新
    public static final int DIALOG_UPDATE_FORUCE = 12;
    // 安装新版本
    public static final int DIALOG_INSTALL_APP = 13;
    // 普通提示（单个按钮）
    public static final int DIALOG_ONEBUTTON_PRODUCT_UPDATE = 14;
    // 未支付立即支付提示
    public static final int DIALOG_ONLINE_NOTPAY = 15;
    // 取消订单
    public static final int DIALOG_CALCLE_ORDER = 16;

}
