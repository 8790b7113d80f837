/*
 * Keeps a local shopping cart as xUtils database rows of CommodityBean, matched by
 * partnerProductId, and shows a bottom popup for picking a quantity. Call init with the App first,
 * because every method uses that static App for database access, toasts and broadcasts.
 * addCommodity builds a new row from a CommodityEntity. updateCommodity overwrites the matching
 * row, or falls back to addCommodity when there is none, and both send the BROAD_CAST_MSG
 * broadcast after a successful save. showCommodityCartDialog fills in the quantity from the stored
 * row and checks it against stock and purchase limits. It then either saves through
 * updateCommodity or passes the number to an AddLocahostNumber callback, using one static popup
 * shared by its listeners.
 */
package com.evnetix.gywo.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.entity.home.CommodityEntity;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.staticclass.UserShared;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.SharedUtil;

import org.xutils.ex.DbException;

/**
 * 操作本地购物车数据库
 * 注意：使用了fastJson
 */

public class XDbUtils {

    /**
     * Only static members are used, so instances are never created.
     */
    private XDbUtils() {
    }


    /**
     * Intent action sent by sendBroadcastSucceed after each successful save. It is not final, so
     * reassigning it changes the action of later broadcasts.
     */
    public static String BROAD_CAST_MSG = "com.evnetix.broadcast_msg";
    /**
     * Stays null until init runs; every database, toast and broadcast call dereferences it.
     */
    static App app;


    /**
     * Must be called once before any other method here.
     */
    public static void init(App app) {
        XDbUtils.app = app;
    }

    /**
     * 删除一跳数据
     *
     * @param id
     */
    public static boolean deleteCommodity(String id) {
        try {
            // deleteById removes by the entity's id column, whereas the lookups below match
            // partnerProductId. Unlike add and update, no broadcast is sent after a delete.
            app.getDB().deleteById(CommodityBean.class, id);
            MLog.e("数据删除一跳数据成功:" + id);
        } catch (DbException e) {
            // A database failure shows a toast and returns false; success falls through to return
            // true.
            app.toast("操作异常");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 根据partnerProductId查询字段
     *
     * @param id
     * @return
     */
    public static CommodityBean findCommodityById(String id) {
        try {
            // findFirst yields null when no row matches, and a DbException also returns null, so
            // callers cannot tell "absent" from "failed".
            return app.getDB().selector(CommodityBean.class).where("partnerProductId", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 对数据库进行字段修改
     *
     * @param bean     此对象是数据的来源,比如详情,比如列表
     * @param quantity 商品数量
     * @return
     */
    public static boolean updateCommodity(CommodityEntity bean, double quantity) {

        // Without partnerProductId the lookup below cannot find a row, so the call stops here with
        // a toast.
        if (bean.partnerProductId == null) {
            app.toast("缺少参数");
            return false;
        }

        try {
            CommodityBean bean1 = app.
                    getDB().
                    selector(CommodityBean.class).where("partnerProductId", "=", bean.partnerProductId).findFirst();
            // When no row exists yet, the call becomes an insert with the same quantity, and
            // addCommodity's result is returned.
            if (bean1 == null) {
                MLog.e("更新数据库->但是还是走的add操作");
                return XDbUtils.addCommodity(bean, quantity);
            }

            MLog.e("数据库更新一跳数据");

            // The quantity is replaced, not added to: a stored 3 updated with 2 leaves 2. Name,
            // prices and limit fields are not copied here, so they keep their stored values.
            bean1.quantity = quantity;
            bean1.specif = bean.getSpecif();
            bean1.id = bean.getId();
            // Both id and commodityId take the entity's id, the same as in addCommodity.
            bean1.commodityId = bean.getId();
            bean1.storageQty = bean.getStorageQty();
            bean1.productUnit = bean.getProductUnit();
            // An empty issekill is stored as "0", so the row never keeps an empty flag.
            if (!TextUtil.isEmpty(bean.issekill)) {
                bean1.issekill = bean.issekill;
            } else {
                bean1.issekill = "0";
            }

            bean1.primeImageUrl = bean.getPrimeImageUrl();
            bean1.isSelected = bean.isSelected;
            bean1.partnerName = bean.partnerName;
            bean1.partnerId = bean.partnerId;
            bean1.partnerProductId = bean.partnerProductId;

            bean1.isCouponActivity = bean.isCouponActivity;
            bean1.isFullCutActivity = bean.isFullCutActivity;
            bean1.isIntegralActivity = bean.isIntegralActivity;
            // overdue is written only as "0" when the source value is empty; otherwise the row's
            // existing value is left unchanged.
            if (TextUtil.isEmpty(bean.overdue)) {
                bean1.overdue = "0";
            }
            // The broadcast goes out only after saveOrUpdate succeeds; a DbException skips it and
            // returns false.
            app.getDB().saveOrUpdate(bean1);
            sendBroadcastSucceed();
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 添加到本地保存
     *
     * @param bean     此对象是数据的来源,比如详情,比如列表
     * @param quantity 商品数量
     */
    public static boolean addCommodity(CommodityEntity bean, double quantity) {
        // Logs the whole incoming entity serialized with fastjson.
        MLog.e(JSON.toJSONString(bean));
        // This is a fresh row; saveOrUpdate either inserts it or replaces the row with the same
        // key.
        CommodityBean commodityBean = new CommodityBean();
        commodityBean.id = bean.getId();
        commodityBean.commodityId = bean.getId();
        commodityBean.name = bean.getName();
        commodityBean.primeImageUrl = bean.getPrimeImageUrl();
        commodityBean.specif = bean.getSpecif();
        commodityBean.code = bean.getCode();
        commodityBean.sellingPrice = bean.getSellingPrice();
        commodityBean.partnerMarketPrice = bean.getPartnerMarketPrice();
        commodityBean.minimum = bean.getMinimum();
        commodityBean.quantity = quantity;
        commodityBean.productUnit = bean.getProductUnit();
        commodityBean.storageQty = bean.getStorageQty();


        // Purchase-limit fields are copied only on add; updateCommodity leaves them as stored.
        commodityBean.limitStatus = bean.limitStatus;
        commodityBean.enablePurchaseNum = bean.enablePurchaseNum;
        commodityBean.limitNum = bean.limitNum;
        commodityBean.limitType = bean.limitType;

        commodityBean.partnerName = bean.partnerName;
        commodityBean.partnerId = bean.partnerId;
        commodityBean.partnerProductId = bean.partnerProductId;

        commodityBean.isCouponActivity = bean.isCouponActivity;
        commodityBean.isFullCutActivity = bean.isFullCutActivity;
        commodityBean.isIntegralActivity = bean.isIntegralActivity;
        // Same defaulting as in updateCommodity: an empty issekill becomes "0".
        if (!TextUtil.isEmpty(bean.issekill)) {
            commodityBean.issekill = bean.issekill;
        } else {
            commodityBean.issekill = "0";
        }
        if (TextUtil.isEmpty(bean.overdue)) {
            commodityBean.overdue = "0";
        }

        try {
            app.getDB().saveOrUpdate(commodityBean);
            sendBroadcastSucceed();
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Callback that receives the confirmed quantity instead of having it written to the database.
     */
    public interface AddLocahostNumber {
        void onLocahostNumber(double number);
    }

    /**
     * A single popup shared by all dialogs. Showing a new dialog replaces this reference, the
     * close and confirm handlers dismiss whatever it holds when clicked, and onDismiss resets it
     * to null.
     */
    static PopupWindow popupWindow;

    /***
     * 弹出添加到购物车
     *
     * @param activity   上下文
     * @param data       被添加的对象
     * @param view       弹窗依附的视图
     * @param localahost 添加类 对象为空 添加到本地  ,若不为空 , 只去调用 {@link com.evnetix.gywo.util.XDbUtils.AddLocahostNumber#onLocahostNumber(double)}
     * @param buttonText 文字按钮的展示
     * @return
     */
    public static boolean showCommodityCartDialog(final Activity activity, final CommodityEntity data, View view, final AddLocahostNumber localahost, String buttonText) {

        MLog.e("准备添加到购物车的对象:" + JSON.toJSONString(data));

        // showAtLocation needs an anchor view, so without one no popup is built.
        if (view == null) {
            app.toast("创建异常,联系工作人员");
            return false;
        }

        View commodityCart = View.inflate(activity, R.layout.ppp_commodity_cart, null);
        final ImageView iv_image = (ImageView) commodityCart.findViewById(R.id.iv_image);
        final ImageView iv_miaosha = (ImageView) commodityCart.findViewById(R.id.iv_miaosha);
        final ImageView iv_xx = (ImageView) commodityCart.findViewById(R.id.iv_xx);

        final TextView tv_title = (TextView) commodityCart.findViewById(R.id.tv_title);
        final TextView tv_subject = (TextView) commodityCart.findViewById(R.id.tv_subject);
        final TextView tv_specif = (TextView) commodityCart.findViewById(R.id.tv_specif);
        final TextView tv_integral = (TextView) commodityCart.findViewById(R.id.tv_integral);
        final TextView tv_money = (TextView) commodityCart.findViewById(R.id.tv_money);
        final TextView tv_xiangou_msg = (TextView) commodityCart.findViewById(R.id.tv_xiangou_msg);

        ImageView iv_left = (ImageView) commodityCart.findViewById(R.id.iv_left);
        final EditText et_number = (EditText) commodityCart.findViewById(R.id.et_number);
        ImageView iv_right = (ImageView) commodityCart.findViewById(R.id.iv_right);
        TextView tv_join_cart = (TextView) commodityCart.findViewById(R.id.tv_join_cart);

        // Dismisses through the static field, which also triggers the onDismiss cleanup below.
        iv_xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // 监听输入框的输入,是否有小数点,是否有两位小数
        switch (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0")) {
            // When the stored USER_ISDT value is "1", the field accepts digits only, so quantities
            // are whole numbers. Any other value, including the default "0", allows decimals
            // trimmed to two places by the watcher.
            case "1":
                et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                et_number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String string = s.toString();

                        // A point anywhere in the text, including at index 0 (text starting with
                        // "."), is checked.
                        int index = string.indexOf(".");
                        if (index < 0) {
                            //证明没有小数点
                            return;
                        }

                        // Counts the digits after the point. For "1.234", index is 1 and length is
                        // 5, so bitNumber is 3.
                        int bitNumber = string.length() - index - 1;

                        if (bitNumber > 2) {
                            // 要把多余的小数点给去掉
                            s.delete(index + 3, index + 4);
                            return;
                        }
                    }
                });
        }

        // The button keeps its layout text unless a non-empty label is given.
        if (!TextUtil.isEmpty(buttonText)) {
            tv_join_cart.setText(buttonText);
        }

        // 先的判断id是不是存在的
        if (TextUtil.isEmpty(data.getId())) {
            // id不存在
            app.toast("缺失商品id");
            // Returns before any popup is created, so the inflated view is discarded.
            return false;
        }
        // The flash-sale badge shows only when issekill equals "1"; null, empty or any other value
        // hides it.
        if (!TextUtil.isEmpty(data.issekill)) {

            // 不为空
            if (data.issekill.equals("1")) {
                iv_miaosha.setVisibility(View.VISIBLE);
            } else {
                iv_miaosha.setVisibility(View.GONE);
            }
        } else {
            // 秒杀为空
            iv_miaosha.setVisibility(View.GONE);
        }

        /*第一次添加的值或上次购物车添加的值*/


        CommodityBean bean = null;
        try {
            // Pre-fills the field with the stored cart quantity for this partnerProductId, or with
            // 1 when the product is not in the cart.
            bean = app.getDB().selector(CommodityBean.class).where("partnerProductId", "=", data.partnerProductId).findFirst();
            if (bean == null) {
                et_number.setText("1");
            } else {
                /*上次购物车添加的值*/
                switch (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0")) {
                    case "1":
                        // In integer mode the stored double is truncated, so 2.5 shows as "2".
                        // Otherwise it shows as a double string such as "2.0".
                        et_number.setText((int) bean.quantity + "");
                        break;
                    default:
                        et_number.setText(bean.quantity + "");
                        break;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            // A database error falls back to a quantity of 1 rather than aborting the dialog.
            et_number.setText("1");
        }

        /*积分和购物车在一起 多余之后拆分*/
        if ((data.isIntegralActivity)) {
            // Both branches hide tv_integral, so it is hidden whatever isIntegralActivity holds.
            tv_integral.setVisibility(View.GONE);
            // 判断是不是积分商品
        } else {
            tv_integral.setVisibility(View.GONE);
        }

        tv_specif.setText(data.getSpecif());
        tv_title.setText(data.getName());
        tv_subject.setText(data.getSubtitle());

        // 图片
        if (data.getPrimeImageUrl().contains("http://")) {
            ImageLoader.getInstance().displayImage(data.getPrimeImageUrl(), iv_image);
        } else {
            ImageLoader.getInstance().displayImage(HttpUrl.PingJieQiNiu(data.getPrimeImageUrl()), iv_image);
        }

        // 显示限购状态
        if (data.limitStatus == 1) {
            // Shown only when limitStatus is 1. limitType 0 selects the per-day wording and any
            // other value the per-time wording, for example "限购 5 件".
            tv_xiangou_msg.setText("注:该商品每人" + (data.limitType == 0 ? "每日" : "每次") + "限购 " + data.limitNum + " " + data.getProductUnit());
        } else {
            tv_xiangou_msg.setVisibility(View.GONE);
        }

        /*价格展示*/
        tv_money.setText("￥" + data.getSellingPrice());

        // 加载layout布局
        popupWindow = new PopupWindow(commodityCart, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以得到焦点
        popupWindow.setFocusable(true);
        // 设置弹出窗体可点击,自动消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置半透明颜色
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the activity window while the popup is open; onDismiss sets alpha back to 1.
        params.alpha = 0.5f;
        activity.getWindow().setAttributes(params);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Outside touch, together with the transparent background drawable, lets a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // With INPUT_METHOD_NEEDED and ADJUST_RESIZE, the soft keyboard can open for the quantity
        // field without covering the popup.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 出现在底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Restores the window alpha and clears the static reference, so a later dismiss call on
        // the field points at the next popup or at null.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
                popupWindow = null;
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    double d = Double.parseDouble(et_number.getText().toString());
                    switch (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0")) {
                        case "1":
                            // In integer mode any positive value is decremented, so 1 can go down
                            // to 0. Decimal mode needs at least 1, so 2.5 becomes "1.5" while 0.5
                            // is left unchanged.
                            if ((d > 0) || (d > 0)) {
                                et_number.setText((int) (d - 1) + "");
                            }
                            break;
                        default:
                            if (d >= 1) {
                                et_number.setText((d - 1) + "");
                            }
                            break;
                    }
                } catch (NumberFormatException e) {
                    // Text that is not a number leaves the field unchanged.
                    e.printStackTrace();
                }
            }
        });

        //加号 ++++++++++++
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    double d = Double.parseDouble(et_number.getText().toString());

                    /*限购的
                    */
                    d++;
                    if (data.limitStatus == 1) {
                        //限购
                        if (data.enablePurchaseNum < d) {
                            app.toast("您当前对该件商品 最大购买数量为 " + data.enablePurchaseNum);
                            return;
                        }
                    }

                    switch (SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ISDT, "0")) {
                        case "1":
                            // With stock 10 and a field showing 8, d is 9 and is shown. With a
                            // field showing 9, d reaches 10, so the field is set to the stock and
                            // the toast also appears at exactly the stock amount.
                            if (d < data.getStorageQty()) {
                                et_number.setText((int) d + "");
                                return;
                            }
                            et_number.setText((int) data.getStorageQty() + "");
                            app.toast("该件商品最多购买：" + (int) data.getStorageQty());
                            break;
                        default:
                            if (d < data.getStorageQty()) {
                                et_number.setText(d + "");
                                return;
                            }
                            et_number.setText(data.getStorageQty() + "");
                            app.toast("该件商品最多购买：" + data.getStorageQty());
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Unparsable text is reset to 1 here, unlike the minus button, which ignores
                    // it.
                    et_number.setText("1");
                }
            }
        });

        //添加购物车的逻辑
        tv_join_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    double d = Double.parseDouble(et_number.getText().toString());
                    // The confirm button checks, in order, that the quantity is positive, not
                    // above stock, and within enablePurchaseNum when a limit is set. A failed
                    // check leaves the popup open.
                    if ((d <= 0) || (d <= 0)) {

                        app.toast("请输入购买的数量");
                        return;
                    } else {
                        if (d > data.getStorageQty()) {
                            app.toast("购买数量不能大于库存,当前库存:" + data.getStorageQty());
                            return;
                        }

                        if (data.limitStatus == 1) {
                            //限购
                            if (data.enablePurchaseNum < d) {
                                app.toast("您对该商品的最大购买数量为:" + data.enablePurchaseNum);
                                return;
                            }
                        }

                        // Without a callback the quantity goes to updateCommodity, which
                        // overwrites the cart row and broadcasts. With a callback, nothing is
                        // written to the database here.
                        if (localahost == null)
                            updateCommodity(data, d);
                        else
                            localahost.onLocahostNumber(d);

                        // The popup closes only after a quantity passes every check.
                        popupWindow.dismiss();
                    }

                } catch (NumberFormatException e) {
                    // Empty or non-numeric input shows a prompt and keeps the popup open.
                    app.toast("请输入数量哟");
                    e.printStackTrace();
                }
            }
        });

        // Every path returns false, so the result does not tell whether the popup was shown.
        return false;
    }

    /**
     * 发送广播
     */
    public static void sendBroadcastSucceed() {
        // The broadcast carries only the action, with no extras, so receivers must read the
        // database themselves.
        Intent intent = new Intent(BROAD_CAST_MSG);
        app.sendBroadcast(intent);
    }
}
