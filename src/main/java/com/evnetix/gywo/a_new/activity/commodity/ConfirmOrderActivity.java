/*
 * Shows an order confirmation screen for a set of cart items, using a settlement fetched from the
 * server, and lets the user adjust points deduction, per-partner coupons and per-partner notes
 * before going on to payment. The item set arrives in the intent as a serialized
 * CommodityListBean. netConfirmOrder posts it as JSON and stores the reply in confirmOrderBean,
 * which drives every view, including the expandable list adapter. Points and coupon choices are
 * written into commodityListBean and trigger a fresh settlement request, while notes are written
 * straight into confirmOrderBean. The next button hands confirmOrderBean to the payment screen,
 * and a successful result there closes this screen with RESULT_OK as well.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.a_new.bean.ConfirmOrderBean;
import com.evnetix.gywo.a_new.bean.CouponBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.BackHeadView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

/**
 * Two beans act as shared state: commodityListBean is the request body sent with every settlement,
 * and confirmOrderBean is the latest reply that the list, address and totals read from.
 */
public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Besides the back header, this view anchors the note popup and supplies the window token and
     * target for showing and hiding the keyboard.
     */
    @ViewInject(R.id.head)
    BackHeadView head;

    /**
     * Groups are partners and children are their items; a new adapter is attached after every
     * successful settlement.
     */
    @ViewInject(R.id.expandablelist)
    ExpandableListView expandablelist;

    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_location)
    TextView tv_location;
    @ViewInject(R.id.tv_buttom_money)
    TextView tv_buttom_money;
    /**
     * Points row, shown only when the settlement reports points as deductible.
     */
    @ViewInject(R.id.rl_check_jifen)
    RelativeLayout rl_check_jifen;
    @ViewInject(R.id.sw_jifen)
    Switch sw_jifen;
    @ViewInject(R.id.tv_jifen_msg)
    TextView tv_jifen_msg;

    /**
     * Latest settlement reply; it is null until the first request succeeds.
     */
    ConfirmOrderBean confirmOrderBean;
    /**
     * Read once from the "commodityListBean" extra; every later settlement serializes this same
     * object, so points and coupon choices written into it carry into each re-request.
     */
    CommodityListBean commodityListBean;
    /**
     * Order total amount string from the latest settlement, passed to the payment screen alongside
     * confirmOrderBean.
     */
    String ordCommodityPrice;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_confirm_order);
    }

    @Override
    protected void addListener() {
        setMsTheme();
        commodityListBean = (CommodityListBean) getIntent().getSerializableExtra("commodityListBean");
        head.setBack(1,"确认订单",new HeadViewClickCallback(){
            @Override
            public void onClickBack(HeadClick callback) {
                finish();
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.e(JsonUtils.Object2Json(confirmOrderBean));
                // Request code 1111 is matched in onActivityResult; the payment screen receives
                // the reply bean, so notes entered here travel with it.
                startActivityForResult(new Intent(mActivity, ConfirmOrderPayActivity.class)
                        .putExtra("confirmOrderBean", confirmOrderBean)
                        .putExtra("ordCommodityPrice", ordCommodityPrice)
                        , 1111);
            }
        });
        netConfirmOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen closes this one; any other result leaves the user
        // here to change the order.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // Passes success upward so the screen that opened this one also sees RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Posts the serialized commodityListBean as the "ao" parameter to the cart settlement endpoint
     * and rebuilds the screen from the reply. It runs once at start and again after each points
     * toggle or coupon choice.
     */
    private void netConfirmOrder() {
        getNetData(HttpMethod.POST, "/api/app/ordercart/cart_settlement", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String result) {
                super.error(result);
                // Any failed settlement closes the screen, including a re-request made after a
                // toggle or coupon change.
                finish();
            }

            @Override
            public void succeed(String json) {
                // Replaces the previous reply wholesale, so a note stored in the old bean survives
                // only if the new reply carries it.
                confirmOrderBean = JsonUtils.parseJson(json, ConfirmOrderBean.class).data;
                // When points are deductible, the switch starts at the server's integralSelect,
                // and the reply's integralDeduction mirrors it: true gives "DEDUCTION", false
                // gives "NODEDUCTION".
                if(confirmOrderBean.integralInformation.deductible){//可用积分
                    rl_check_jifen.setVisibility(View.VISIBLE);
                    tv_jifen_msg.setText(confirmOrderBean.integralInformation.integralMessage);
                    sw_jifen.setChecked(confirmOrderBean.integralInformation.integralSelect);
                    if(confirmOrderBean.integralInformation.integralSelect){//可用积分打开
                        confirmOrderBean.integralDeduction = "DEDUCTION";
                    }else{
                        confirmOrderBean.integralDeduction = "NODEDUCTION";
                    }
                    // A new listener is set on each success. Toggling writes the choice into the
                    // request bean, not the reply, then settles again so the server recomputes the
                    // totals.
                    sw_jifen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if(isChecked){
                                commodityListBean.integralDeduction = "DEDUCTION";
                            }else{
                                commodityListBean.integralDeduction = "NODEDUCTION";
                            }
                            netConfirmOrder();
                        }
                    });

                }else{//无可用积分
                    // With no points to deduct, the row is hidden and the reply is marked
                    // "NODEDUCTION".
                    confirmOrderBean.integralDeduction = "NODEDUCTION";
                    rl_check_jifen.setVisibility(View.GONE);
                }
                tv_name.setText(confirmOrderBean.mchInfo.contactName + " " + confirmOrderBean.mchInfo.contactMobile);
                tv_location.setText(confirmOrderBean.mchInfo.province + " " + confirmOrderBean.mchInfo.city + " " + confirmOrderBean.mchInfo.district + " " + confirmOrderBean.mchInfo.addressDetail);
                // Kept as a string and shown unchanged; no arithmetic is done on it here.
                ordCommodityPrice = confirmOrderBean.ordCommodityPrice.amount;
                tv_buttom_money.setText("合计：￥" + confirmOrderBean.ordCommodityPrice.amount);
                // A fresh adapter makes the list read the new reply.
                expandablelist.setAdapter(new MyexpandableListAdapter(mActivity));
            }
        }, "ao", JsonUtils.Object2Json(commodityListBean));
    }


    /**
     * Adapter over confirmOrderBean.appPartnerListVoList, with one group per partner and one child
     * per item. Group and child ids are their positions, reported as stable. Each call reads the
     * current reply, which exists once the adapter is attached.
     */
    class MyexpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;

        public MyexpandableListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return confirmOrderBean.appPartnerListVoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return confirmOrderBean.appPartnerListVoList.get(groupPosition).appSsuListVoList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return confirmOrderBean.appPartnerListVoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return confirmOrderBean.appPartnerListVoList.get(groupPosition).appSsuListVoList.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Partner header; on this screen the selection icon and points text are hidden and only
         * the name is shown.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(mActivity, R.layout.item_new_four_group, null);
            ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            TextView tv_partnerName = (TextView) convertView.findViewById(R.id.tv_partnerName);
            TextView tv_partnerIntegral = (TextView) convertView.findViewById(R.id.tv_partnerIntegral);

            iv_select.setVisibility(View.GONE);
            tv_partnerIntegral.setVisibility(View.GONE);
            tv_partnerName.setText(confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerName);

            // Expands each group as it is drawn, so partners show their items without a tap.
            expandablelist.expandGroup(groupPosition);
            return convertView;
        }

        /**
         * All of a partner's items are drawn inside child 0, and the footer (coupon, note,
         * subtotal) appears only on the last child. Middle children keep an empty item container
         * and a hidden footer. For example, with 3 items, child 0 lists all 3 rows, child 1 is
         * blank and child 2 shows the footer. With 1 item, child 0 holds both.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = View.inflate(context, R.layout.item_new_confrim_order_child, null);
            final LinearLayout ll_commodity = (LinearLayout) convertView.findViewById(R.id.ll_commodity);
            MLog.e(childPosition + ":childPositon");
            final List<CommodityListBean> appSsuListVoList = confirmOrderBean.appPartnerListVoList.get(groupPosition).appSsuListVoList;
            // Clears rows left in a recycled view, so rows are not stacked twice or shown on a
            // child other than the first.
            ll_commodity.removeAllViews();
            if (childPosition == 0) {
                for (int i = 0; i < appSsuListVoList.size(); i++) {
                    View view = View.inflate(mActivity, R.layout.item_new_confrim_order_child_commodity, null);
                    ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                    TextView tv_ssuName = (TextView) view.findViewById(R.id.tv_ssuName);
                    TextView tv_ssuSkuSpecDesc = (TextView) view.findViewById(R.id.tv_ssuSkuSpecDesc);
                    TextView tv_ssuSellingPrice = (TextView) view.findViewById(R.id.tv_ssuSellingPrice);
                    TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                    CommodityListBean commodityListBean = appSsuListVoList.get(i);
                    ImageLoader.getInstance().displayImage(AppConfig.QiUrl(commodityListBean.ssuImgMain), iv_image);
                    tv_ssuName.setText(commodityListBean.ssuName);
                    tv_ssuSkuSpecDesc.setText(commodityListBean.ssuSkuSpecDesc);
                    // ssuType 0 shows the gift label in place of a price; any other type shows the
                    // selling amount.
                    if (commodityListBean.ssuType == 0) {
                        tv_ssuSellingPrice.setText("赠品");
                    } else {
                        tv_ssuSellingPrice.setText("￥" + commodityListBean.ssuSellingPrice.amount);
                    }
                    tv_number.setText("x " + commodityListBean.productNum.quantity);
                    ll_commodity.addView(view);
                }
            }

            final RelativeLayout rl_discounts = (RelativeLayout) convertView.findViewById(R.id.rl_discounts);//优惠
            RelativeLayout rl_msg_info = (RelativeLayout) convertView.findViewById(R.id.rl_msg_info);//留言
            TextView tv_discounts = (TextView) convertView.findViewById(R.id.tv_discounts);//优惠
            final TextView et_remark = (TextView) convertView.findViewById(R.id.et_remark);
            TextView tv_number_price = (TextView) convertView.findViewById(R.id.tv_number_price);

            // Footer condition; for a one-item partner, both this and childPosition == 0 hold.
            if (childPosition == appSsuListVoList.size() - 1) {
                // With no discount options, the coupon row is hidden but the divider v2 stays
                // visible.
                if (confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList == null || confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.size() == 0) {
                    rl_discounts.setVisibility(View.GONE);
                    convertView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                } else {
                    int size = confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.size();
                    // Stays blank unless some entry is flagged isSelect; the first flagged entry's
                    // activityMessage is shown and later ones are ignored.
                    tv_discounts.setText("");
                    for (int i = 0; i < size; i++) {
                        if (confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.get(i).isSelect) {
                            tv_discounts.setText(confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList.get(i).activityMessage);
                            break;
                        }
                    }
                    rl_discounts.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.v2).setVisibility(View.VISIBLE);
                }
                rl_msg_info.setVisibility(View.VISIBLE);
                tv_number_price.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.v3).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.v4).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.v2).setVisibility(View.GONE);
                convertView.findViewById(R.id.v3).setVisibility(View.GONE);
                convertView.findViewById(R.id.v4).setVisibility(View.GONE);
                rl_discounts.setVisibility(View.GONE);
                rl_msg_info.setVisibility(View.GONE);
                tv_number_price.setVisibility(View.GONE);
            }

            // A tap opens a single-choice list of the partner's activityMessage texts, so dialog
            // index i matches entry i of discountApproachList.
            tv_discounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final List<CouponBean> discountApproachList = confirmOrderBean.appPartnerListVoList.get(groupPosition).discountApproachList;
                    String[] strings = new String[discountApproachList.size()];
                    for (int i = 0, size = discountApproachList.size(); i < size; i++) {
                        strings[i] = discountApproachList.get(i).activityMessage;
                    }
                    DialogUtils.SingleSelectDialog(mActivity, "请选择 " + confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerName + " 店铺优惠", strings, new DialogUtils.SingleDialogCallBack() {
                        @Override
                        public void selectCallBack(int index) {
                            // The chosen coupon id goes into the request bean's partner at the
                            // same group position. Points are then switched off and the order is
                            // settled again with that coupon.
                            commodityListBean.appPartnerListVoList.get(groupPosition).userCouponId = discountApproachList.get(index).userCouponId;
                            sw_jifen.setChecked(false);
                            netConfirmOrder();
                        }
                    });

                }
            });

            // Count and subtotal come straight from the reply's per-partner fields.
            tv_number_price.setText("共" + confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerProductNum.quantity + "件商品,小计：￥" + confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerProductPrice.amount);

            // Not focusable, so a tap reaches the click listener and opens the note popup instead
            // of editing in place.
            et_remark.setFocusable(false);
            et_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPpp(confirmOrderBean.appPartnerListVoList.get(groupPosition).partnerName, confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote, new ClickNumber() {
                        @Override
                        public void clickNumber(String text) {
                            // Notes are stored only in the reply bean, which is the object the
                            // next button passes on to payment.
                            confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote = text;
                            et_remark.setText(text);
                        }
                    });
                }
            });

            // Rebinding from the bean on every call keeps a recycled view from showing another
            // partner's note.
            if (!TextUtils.isEmpty(confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote)) {
                et_remark.setText(confirmOrderBean.appPartnerListVoList.get(groupPosition).ordOrderNote);
            } else {
                et_remark.setText("");
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * ------------------------备注   start---------------------------
     */
    PopupWindow popupWindow;

    /**
     * Shows a centered note editor filled with the current note and dims the activity window to
     * 0.4 alpha while it is open. The keyboard opens after 300 ms. OK passes the trimmed text to
     * clickNumber, while cancel and outside taps close the popup without calling it. The popup is
     * kept in the popupWindow field so the button handlers can dismiss it.
     */
    private void showPpp(String partnerName, String ordOrderNote, final ClickNumber clickNumber) {
        View view = View.inflate(mActivity, R.layout.ppp_shop_commodity_remark, null);

        final EditText et_count = (EditText) view.findViewById(R.id.et_count);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        et_count.setText(ordOrderNote);
        // The hint names the partner when a name exists, otherwise it is the bare prompt.
        if (TextUtils.isEmpty(partnerName)) {
            et_count.setHint("请输入备注：");
        } else {
            et_count.setHint("请输入备注：" + partnerName);
        }

        view.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNumber.clickNumber(et_count.getText().toString().trim());
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take input; with a background drawable set, touches outside
        // the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Dims the whole activity behind the popup; the dismiss listener restores alpha 1 however
        // the popup closes.
        lp.alpha = 0.4f;
        mActivity.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                // The keyboard is hidden shortly after the popup closes, however it closes, using
                // the header's window token.
                head.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(head.getApplicationWindowToken(), 0);
                        }
                    }
                }, 300);
            }
        });
        popupWindow.showAtLocation(head, Gravity.CENTER, 0, 0);
        // The 300 ms delay lets the popup appear before the keyboard is forced open.
        head.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(head, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 300);
    }

    /**
     * Callback that receives the trimmed text entered in the note popup when OK is pressed.
     */
    private interface ClickNumber {
        void clickNumber(String text);
    }
    /**
     * ------------------------备注   end---------------------------
     */
}
