/*
 * Shows the signed-in partner's personal details and offers sign-out. onCreate prepares the image
 * options and the duty list with its adapter. onViewReady binds the views and hides the delivery
 * section when the update_deliver permission is off. onSetup styles the header and requests the
 * user info from the server, handing the reply to UserInfoCallback with this fragment;
 * showUserInfo then draws whatever the bean field holds. Tapping the avatar opens it in
 * AmplifyImageActivity, and the sign-out text asks for confirmation before onConfirm wipes local
 * data and returns to LoginActivity.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.AmplifyImageActivity;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.bean.InvitationImgList;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptionsFactory;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.manages.DutyAdapter;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;
import com.evnetix.gywo.partnership.bean.manages.PartnershipBean;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnershipPersionFragment extends BaseFragment implements ConfirmDialog.ConfirmDialogListener {

    private HeadView headView;
    private ImageView avatarView;
    private TextView nameText, phoneText, reservePhoneText, deliveryLineText, deliveryText;
    private GridView jobGrid;
    private TextView cancellationText;
    private LinearLayout deliveryLayout;
    private DisplayImageOptions displayOptions;
    /**
     * The same list instance the adapter was built with; showUserInfo refills it in place rather
     * than replacing it, so the adapter keeps seeing current items.
     */
    private List<EmployeesRoleBean> duties;
    private DutyAdapter roleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_par_manage_persion, container, false);
        onViewReady(view);
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        headView = (HeadView) view.findViewById(R.id.par_persion_head);
        avatarView = (ImageView) view.findViewById(R.id.par_persion_avatar);
        nameText = (TextView) view.findViewById(R.id.par_persion_name);
        phoneText = (TextView) view.findViewById(R.id.par_persion_phone);
        reservePhoneText = (TextView) view.findViewById(R.id.par_persion_reserverPhone);
        jobGrid = (GridView) view.findViewById(R.id.par_persion_job);
        cancellationText = (TextView) view.findViewById(R.id.par_persion_cancellation);
        deliveryLineText= (TextView) view.findViewById(R.id.par_persion_deliveryline);
        deliveryText = (TextView) view.findViewById(R.id.par_persion_delivery);
        deliveryLayout= (LinearLayout) view.findViewById(R.id.par_persion_deliverylayout);

        // Both the delivery row and its divider line follow the update_deliver permission
        // together.
        if (PermissionChecker.isEnabled("update_deliver")) {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryLineText.setVisibility(View.VISIBLE);
        } else {
            deliveryLayout.setVisibility(View.GONE);
            deliveryLineText.setVisibility(View.GONE);
        }
        avatarView.setOnClickListener(this);
        cancellationText.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // Back handling goes to PersionBackListener, which is given this fragment.
        headView.setHeadText(getString(R.string.actionbar_back), R.drawable.icon_back_gray, getString(R.string.par_manages_personal), null, HeadView.LEFT_GONE, new PersionBackListener(this));
        headView.setHeadBackgroundColor(Color.WHITE);
        headView.setHeadTextColorLeft(ContextCompat.getColor(activityContext, R.color.main_gray_text));
        headView.setHeadTextColorTitle(ContextCompat.getColor(activityContext, R.color.main_grayevery_text));
        loadUserInfo();

    }


    /**
     * 从服务器获取个人信息
     */
    private void loadUserInfo() {
        // The id stored in preferences under user_partner_login_id is sent to the server as uId.
        String uId = PreferenceHelper.getInstance().getString("user_partner_login_id");
        Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        HttpClient.request(activityContext, true, "http://203.0.113.10/api/pUser/showUserInfo", params, new UserInfoCallback(this));
    }

    /**
     * Null until a server reply is stored here. showUserInfo needs it set, and the avatar click
     * checks it, so a tap before loading finishes shows a toast instead.
     */
    PartnershipBean bean;


    /**
     * 从服务器，商户管理界面获取商户个人数据，进行显现
     */
    final void showUserInfo() {
        // The bean's image path is appended to a fixed image host prefix; the avatar click builds
        // the same URL for the full-size view.
        imageLoader.displayImage("http://7xsh11.com2.z0.glb.qiniucdn.com/" + bean.getImage(), avatarView, displayOptions);
        nameText.setText(bean.getName());
        phoneText.setText(bean.getContactMobile());
        reservePhoneText.setText(bean.getSecondaryPhone());
        // Clearing and then adding keeps the adapter's list reference. Setting the adapter again
        // makes the grid redraw with the new duties.
        duties.clear();
        duties.addAll(bean.getDuties());
        jobGrid.setAdapter(roleAdapter);
        deliveryText.setText(bean.getRegionName());
    }

    /**
     * 退出账号
     */
    @Override
    public void onConfirm() {
        // Preferences and the database are wiped before LoginActivity starts, so no stored session
        // remains.
        PreferenceHelper.getInstance().clear();
        new DbManager().clearAll();

        Intent intent = new Intent(activityContext, LoginActivity.class);
        startActivity(intent);
        // The entry count is read once before popping, so the loop runs that many times even
        // though each pop shrinks the stack.
        int NumOfBackStackEntries = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < NumOfBackStackEntries; i++) {
            getActivity().getSupportFragmentManager().popBackStackImmediate(PartnershipManagesFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Finishing the host activity leaves LoginActivity, started above, in front.
        getActivity().finish();
        // Written after clear, so this flag is the one preference that survives sign-out; putting
        // it before clear would erase it.
        PreferenceHelper.getInstance().put("guide_isshow", true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.par_persion_avatar:
                    if (bean != null) {
                        // AmplifyImageActivity receives a single-item list through the lists extra
                        // and index 0 through the number extra.
                        ArrayList<InvitationImgList> lists=new ArrayList<>();
                        InvitationImgList list=new InvitationImgList();
                        list.setImagesUrl("http://7xsh11.com2.z0.glb.qiniucdn.com/" + bean.getImage());
                        lists.add(list);
                        Intent intent = new Intent(activityContext, AmplifyImageActivity.class);
                        intent.putExtra("number", 0);
                        intent.putExtra("lists", lists);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activityContext, "获取商户信息失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.par_persion_cancellation:
                    // Nothing is cleared here. onConfirm runs only if the user confirms, because
                    // this fragment is set as the dialog's listener.
                    ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
                    confirmDialog.setMessage("是否退出账号?");
                    confirmDialog.setListener(this);
                    confirmDialog.show();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so the list and adapter exist
        // before onSetup requests data and before showUserInfo can refill them.
        displayOptions = ImageOptionsFactory.create();
        duties = new ArrayList<>();
        roleAdapter = new DutyAdapter(activityContext, duties);
    }
}
