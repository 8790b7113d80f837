/*
 * Shows the signed-in user's profile page with account figures and shortcut rows. When its view is
 * created it first fills name, phone and avatar from values stored through SharedUtil, then
 * requests the user record and overwrites them, saving the avatar path for later. requestScoreData
 * fetches the integral and coupon count and then checks whether the bank entry row should be
 * shown; checkAndOpenFmBank toggles that row and, when asked, opens the returned address in
 * WebActivity. onClickMethod, reached through the binder, maps each clicked view id to an
 * activity. personData stays null until the user request returns.
 */
package com.evnetix.gywo.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.WebActivity;
import com.evnetix.gywo.activity.home.CollectActivity;
import com.evnetix.gywo.activity.img.ZoomViewActivity;
import com.evnetix.gywo.activity.news.NewsActivity;
import com.evnetix.gywo.activity.order.OrderActivity;
import com.evnetix.gywo.activity.order.OrderBackListActivity;
import com.evnetix.gywo.activity.personal.CallUsActivity;
import com.evnetix.gywo.activity.personal.CouponActivity;
import com.evnetix.gywo.activity.personal.MyIntegralActivity;
import com.evnetix.gywo.activity.personal.PersonalInfoActivity;
import com.evnetix.gywo.activity.personal.SetActivity;
import com.evnetix.gywo.base.BaseFragment;
import com.evnetix.gywo.entity.personal.PersonInfoEntity;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.NewsShared;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.CommonTools;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nortalin.sdk.photoview.PhotoViewBean;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalFragment extends BaseFragment {

    RoundImageView headImg;
    ImageView newsCircleImg;

    TextView userNameText;
    TextView phoneText;
    TextView balanceText;
    TextView scoreText;
    TextView integralText;//积分
    LinearLayout ll_fumin;
    TextView tv_coupon_number;
    private PersonInfoEntity personData;

    /**
     * Re-applies the status bar colour each time the fragment becomes visible; setStatusBarColor
     * exists only from API 21, hence the version check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.order_orange));
        }
    }

    /**
     * Starts two separate requests, so the text updates and the ll_fumin visibility change can
     * land in either order.
     */
    public void requestScoreData() {
        getNetData("/api/endClientOrder/queryIntegral", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing "integral" key shows an empty label rather than a stale value.
                    integralText.setText(object.optString("integral", ""));
                    // Coupon text is shown only for a non-empty value other than "0": "3" becomes
                    // "3" plus the unit suffix, while "0" or a missing key clears the label.
                    if (!TextUtils.isEmpty(object.optString("couponCount", "")) && !object.optString("couponCount", "").equals("0")) {
                        tv_coupon_number.setText(object.optString("couponCount", "") + "张");
                    } else {
                        tv_coupon_number.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, false);
        checkAndOpenFmBank(false);
    }

    /**
     * isOpen true means the caller wants the page opened; false only refreshes whether the row is
     * shown.
     */
    private void checkAndOpenFmBank(final boolean isOpen) {
         getNetData("/api/endClientOrder/getFmBankRedirectUrl", getHashMap(), new MyRequestCallBack() {
             @Override
             public void error(String state) {
                 super.error(state);
                 MLog.e(state);
             }

             @Override
             public void succeed(String s) {
                 try {
                     JSONObject object = new JSONObject(s);
                     // A missing or non-boolean flag counts as false, so the row is hidden.
                     if (object.optBoolean("isOpen", false)) {
                          ll_fumin.setVisibility(View.VISIBLE);
                         if (isOpen) {
                              // getString throws when "data" is missing, which lands in the catch
                              // below and hides the row that was just made visible.
                              startActivity(new Intent(mActivity, WebActivity.class).putExtra("webUrl", object.getString("data")));
                         }
                     } else {
                          ll_fumin.setVisibility(View.GONE);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                      ll_fumin.setVisibility(View.GONE);
                 }
                 MLog.e(s);
             }
         }, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before setData, which writes into the bound views.
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, view);
        setData();
         // Network result replaces the cached values shown by setData once it arrives.
         getNetData("/api/user/get", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String s) {
                // personData is assigned before the state check, so after a failed reply it holds
                // that failed entity rather than null.
                personData = PersonInfoEntity.paramsJson(s);
                if (TextUtils.equals(personData.getState(), HttpCode.SUCCESS)) {
                    userNameText.setText(personData.getName());
                     phoneText.setText(personData.getContactMobile());
                     // Balance is the app_price string followed by the amount formatted by
                     // CommonTools.addDecimals.
                     balanceText.setText(getString(R.string.app_price) + CommonTools.addDecimals(personData.getBalance()));//余额
                    if (ProveUtil.isTextEmpty(personData.getImage())) {
                        headImg.setImageResource(R.drawable.person_headicon);
                    } else {
                        ImageLoader.getInstance().displayImage(HttpUrl.getInstance().IMAGE_PAHT_HEAD + personData.getImage(), headImg);
                        // Saved so setData and the head image zoom use this avatar on later views.
                        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, personData.getImage());
                    }
                } else {
                     toast("用户信息获取失败,请等会儿重试");
                }
            }
        }, false);
        return view;
    }

    /**
     * Shows only cached values, so the page has content before the user request answers.
     */
    private void setData() {
        // The read flag defaults to true, so the unread dot stays hidden when the flag was never
        // written.
        if (SharedUtil.readBooleanMethod(NewsShared.FILE_NAME, NewsShared.JPUSH_MESSAGE_ISREAD, true)) {
            newsCircleImg.setVisibility(View.GONE);
        } else {
            newsCircleImg.setVisibility(View.VISIBLE);
        }
        userNameText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_NAME, ""));
        phoneText.setText(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, ""));
        if (ProveUtil.isTextEmpty(SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""))) {
            headImg.setImageResource(R.drawable.person_headicon);
        } else {
            ImageLoader.getInstance().displayImage(HttpUrl.getInstance().IMAGE_PAHT_HEAD + SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""), headImg);
        }
    }


    /**
     * Ids that start their own activity, and ids with no case, leave intent null, so the final
     * startActivity is skipped.
     */
    public void onClickMethod(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.person_head_img:
                // Builds a one-item list holding the full avatar address from the saved path and
                // opens the zoom view at position 0.
                List<PhotoViewBean> picList = new ArrayList<>();
                PhotoViewBean photoBean = new PhotoViewBean();
                photoBean.setImagesUrl(HttpUrl.getInstance().IMAGE_PAHT_HEAD + SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_AVATAR, ""));
                picList.add(photoBean);
                intent = new Intent(getActivity(), ZoomViewActivity.class);
                // The list is an ArrayList, so the cast holds; this passes because PhotoViewBean
                // is accepted as a Parcelable list element.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) picList);
                intent.putExtra("position", 0);
                break;
            // current_index picks the order tab: doing 0, finish 1, disfinish 2, refuse 3.
            case R.id.person_disfinish_layout:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 2);
                break;
            case R.id.person_doing_layout:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 0);
                break;
            case R.id.person_finish_layout:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 1);
                break;
            case R.id.person_info_layout:
                intent = new Intent(getContext(), PersonalInfoActivity.class);
                // Passes whatever personData holds at click time, which is null before the user
                // request returns.
                intent.putExtra("personalData", (Parcelable) personData);
                break;
            case R.id.person_refuse_layout:
                intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("current_index", 3);
                break;
            case R.id.person_callus_layout:
                intent = new Intent(getContext(), CallUsActivity.class);
                break;
            case R.id.person_setting_layout:
                intent = new Intent(getContext(), SetActivity.class);
                break;
            case R.id.person_news_layout:
                // Hides the unread dot at once; the stored read flag is not changed here.
                newsCircleImg.setVisibility(View.GONE);
                intent = new Intent(getContext(), NewsActivity.class);
                break;
            case R.id.person_back_order:
                intent = new Intent(mActivity, OrderBackListActivity.class);
                break;
            case R.id.person_collect_layout:
                intent = new Intent(getActivity(), CollectActivity.class);
                break;
            case R.id.person_integral_layout://积分
                intent = new Intent(mActivity, MyIntegralActivity.class);
                break;
            case R.id.ll_coupon://优惠券
                intent = new Intent(getContext(), CouponActivity.class);
                break;

            case R.id.ll_fm_pay:
                // Appends the server path as the host parameter, and hindTitle asks WebActivity to
                // hide its title.
                String url = "https://static.payhost.example/merchantPay/#/index?&host=" + HttpUrl.getInstance().PATH;
                startActivity(new Intent(mActivity, WebActivity.class).putExtra("webUrl", url).putExtra("hindTitle", true));
                break;
            case R.id.ll_fumin:
                // Refreshes the row's visibility and opens the bank page only if the server still
                // reports it enabled.
                checkAndOpenFmBank(true);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

}
