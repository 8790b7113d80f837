/*
 * Shows the signed-in user's profile and a row of server-supplied shortcuts, and opens order,
 * settings and other screens when their views are tapped. The name, masked phone and avatar are
 * read from values stored through SharedUtil. They are refreshed when the fragment becomes
 * visible, or when MyInfoActivity returns OK for request 1111. Becoming visible also fetches JSON
 * whose data array is rebuilt into equally weighted TextViews inside ll_top_group. Taps on those
 * views branch on each item's key, while taps on the injected views go through onClick.
 */
package com.evnetix.gywo.a_new.fragment;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.activity.order.OrderListActivity;
import com.evnetix.gywo.a_new.activity.order.OrderReturnListActivity;
import com.evnetix.gywo.a_new.activity.person.LinkMyActivity;
import com.evnetix.gywo.a_new.activity.person.MyInfoActivity;
import com.evnetix.gywo.a_new.activity.person.SettingActivity;
import com.evnetix.gywo.a_new.activity.sign.MyIntegralActivity;
import com.evnetix.gywo.a_new.base.BaseFragment;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.util.SharedUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class FiveFragment extends BaseFragment {

    @ViewInject(R.id.riv)
    CircleImageView riv;

    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.ll_top_group)
    LinearLayout ll_top_group;

    @Override
    protected View initView(LayoutInflater inflater) {
        return View.inflate(mActivity, R.layout.fragment_new_five, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // views may not be injected yet
        if (!hidden && null != tv_name){
            tv_name.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
            String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, "")), riv);
            // For an 11-digit value such as 13812345678 the shown text is 138****5678. Shorter
            // values leave the previous text in place, and any characters past index 11 are
            // dropped.
            if (phone.length() >= 11) {
                tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
            }
            // Runs on every show, so the shortcut row follows the current server values.
            getIntegralFrequentPurchase();
        }
    }

    private void getIntegralFrequentPurchase() {
        getNetData("/api/app/merchant/mchinfo/findMchInfoIntegralFrequentPurchase", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String result) {
                try {
                    // Cleared first so that repeated fetches replace the old views instead of
                    // appending to them.
                    ll_top_group.removeAllViews();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i <length ; i++) {
                        // Each element is parsed again from its string form. An element that is
                        // not an object throws here and ends the loop.
                        final JSONObject dataList = new JSONObject(jsonArray.get(i).toString());
                        TextView tv = new TextView(mActivity);
                        // Missing value, name or key fields throw JSONException, which for value
                        // and name aborts the whole rebuild.
                        String value=dataList.getString("value");
                        tv.setText(value + "\n" + dataList.getString("name"));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        tv.setGravity(Gravity.CENTER);
                        tv.setLineSpacing(0, 1.5f);
                        tv.setTextColor(getResources().getColor(R.color.heise));
                        // Width 0 with weight 1 splits the row evenly, so three items each take a
                        // third of its width.
                        LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                        tv.setLayoutParams(llp);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Keys other than frequentPurchase, integral and coupon do
                                    // nothing when tapped.
                                    if (dataList.getString("key").equals("frequentPurchase")){
                                        //我的常购
                                        if(mActivity instanceof HomeActivity){
                                            ((HomeActivity) mActivity).rb_three.setChecked(true);
                                        }
                                    }else  if (dataList.getString("key").equals("integral")){
                                        //我的积分
                                        startActivity(new Intent(mActivity,MyIntegralActivity.class));
                                    }else  if (dataList.getString("key").equals("coupon")){
                                        //我的购物券
                                        toast("您还没有购物券");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ll_top_group.addView(tv);
                    }
                    ll_top_group.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure, including a missing data array, hides the row, but views
                    // added before the failure stay inside it.
                    ll_top_group.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 matches the request code used for MyInfoActivity, so only that screen's OK result
        // refreshes the profile here. Unlike onHiddenChanged, this path does not refetch the
        // shortcuts.
        if (requestCode == 1111 && mActivity.RESULT_OK == resultCode) {
            tv_name.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
            String phone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, "")), riv);
            if (phone.length() >= 11) {
                tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
            }
        }
    }

    @Event(value = {2131231594, 2131231583, 2131231597, 2131231453, 2131231152, 2131231637, 2131231642, 2131231643, 2131231636,
            2131231649, 2131231556}) // 指定多个控件的Id
    private void onClick(View v) {
        // An id that reaches this method without a matching case falls through the switch with no
        // action.
        switch (v.getId()) {
            case R.id.rl_user_info:
                //个人信息
                startActivityForResult(new Intent(mActivity, MyInfoActivity.class), 1111);
                break;
            case R.id.tv_order_all:
                // No position extra is passed here, so OrderListActivity uses its own default.
                startActivity(new Intent(mActivity, OrderListActivity.class));
                break;
            case R.id.tv_order_approving:
                // The position extras 1, 2 and 3 tell OrderListActivity which list to open on.
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("position", 1));
                break;
            case R.id.tv_order_delivery:
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("position", 2));
                break;
            case R.id.tv_order_finished:
                startActivity(new Intent(mActivity, OrderListActivity.class).putExtra("position", 3));
                break;
            case R.id.tv_order_return:
                startActivity(new Intent(mActivity, OrderReturnListActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.tv_kefu:
                startActivity(new Intent(mActivity, LinkMyActivity.class));
                break;
        }
    }
}
