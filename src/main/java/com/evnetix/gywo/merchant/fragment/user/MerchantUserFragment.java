/*
 * Shows the merchant's personal center: a header, the avatar, phone and name, rows that open
 * sub-screens, an avatar changer and a logout. The views are filled first from the JSON cached in
 * preferences under "merchantmessage", and then a user-info request is posted with the stored user
 * id. To change the avatar, the user picks the camera or the gallery. The result handler shows the
 * local file in the avatar view and posts a request through VersionCallback. uploadImage takes a
 * token and sends the file at photoPath through the shared upload manager, and updateUserInfo
 * posts imageUrl as the new image. Sub-screens are added over this one in the user frame layout
 * and pushed on the back stack.
 */
package com.evnetix.gywo.merchant.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.LoginActivity;
import com.evnetix.gywo.config.AppConfig;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptionsFactory;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.UriUtils;
import com.evnetix.gywo.db.DbManager;
import com.evnetix.gywo.merchant.activity.MainMerchantActivity;
import com.evnetix.gywo.merchant.bean.user.UserInformation;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.LoadingDialog;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ImagePickerDialog;
import com.evnetix.gywo.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class MerchantUserFragment extends BaseFragment implements ImagePickerDialog.PhotoPickerListener, ConfirmDialog.ConfirmDialogListener {

	
	private HeadView headView;//头部信息控件
	private RoundImageView avatarView;//头像控件
	private ImageView changePhotoView;//头部更改头像按钮
	private TextView phoneText;//手机号
	private TextView nameText;//商家名字
	private RelativeLayout collectLayout;//我的收藏
	private RelativeLayout addressLayout;//收货地址
	private RelativeLayout companyLayout;//公司信息
	private RelativeLayout sharedLayout;//二维码分享
	private RelativeLayout teleLayout;//联系我们
	private RelativeLayout changePassLayout;//更改密码
	private TextView cancellationText;//注销
	private TextView versionText;//版本信息


	/**
	 * Kept so onActivityResult can dismiss it when the camera or gallery returns; it is null until
	 * the change-photo button is first tapped.
	 */
	private ImagePickerDialog photoDialog;//头像更改过程中的弹出框

	/**
	 * Set by takePhoto before the camera starts, or from the gallery Uri in onActivityResult;
	 * uploadImage reads it, so it must be set before a token is used.
	 */
	private String photoPath;//记录本地图片存放路径
	UserInformation userInfo; //用户本地信息
	LoadingDialog loadingDialog;//加载对话框
	/**
	 * updateUserInfo sends this as the image value, so it must hold the uploaded image's address
	 * before that call.
	 */
	public String imageUrl;//头像地址

	/**
	 * 头像图片加载配置参数
	 */
	protected DisplayImageOptions avatarOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The loading dialog is made here, before onCreateView runs, so it exists whenever
		// requestUploadToken shows it.
		super.onCreate(savedInstanceState);
		// 初始化组件
		loadingDialog = LoadingDialog.create(activityContext);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		avatarOptions = ImageOptionsFactory.create();// 初始化加载图片配置参数
		View view = inflateView(R.layout.fragment_merchant_user);
		// onViewReady runs inside onCreateView, so the views are bound and both loads have started
		// before onActivityCreated calls onSetup, which needs headView.
		onViewReady(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	protected void onSetup() {
		super.onSetup();
		// Only a title is set, with no side text, icons or back listener.
		headView.setHeadText(null, 0, "个人中心", null, 0, null);
	}
	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		//头部信息控件
		headView = (HeadView) contentView.findViewById(R.id.mearchant_user_head);
		headView.setHeadBackgroundColor(Color.WHITE);
		headView.setHeadTextColorLeft(Color.BLACK);
		headView.setHeadTextColorRight(Color.BLACK);
		headView.setHeadTextColorTitle(Color.BLACK);
		//头像控件
		avatarView = (RoundImageView) contentView.findViewById(R.id.mearchant_user_avatar);
		//头部更改头像按钮
		changePhotoView = (ImageView) contentView.findViewById(R.id.mearchant_user_changephoto);
		//手机号
		phoneText = (TextView) contentView.findViewById(R.id.mearchant_user_phone);
		//商家名字
		nameText = (TextView) contentView.findViewById(R.id.mearchant_user_name);
		//我的收藏
		collectLayout = (RelativeLayout) contentView.findViewById(R.id.mearchant_user_collect);
		//收货地址
		addressLayout = (RelativeLayout) contentView.findViewById(R.id.mearchant_user_address);
		//公司信息
		companyLayout = (RelativeLayout) contentView.findViewById(R.id.mearchant_user_company);
		//二维码分享
		sharedLayout = (RelativeLayout) contentView.findViewById(R.id.mearchant_user_shared);
		//联系我们
		teleLayout = (RelativeLayout) contentView.findViewById(R.id.mearchant_user_tele);
		//更改密码
		changePassLayout = (RelativeLayout) contentView.findViewById(R.id.mearchant_user_changepass);
		//退出
		cancellationText = (TextView) contentView.findViewById(R.id.mearchant_user_cancellation);
		//版本信息
		versionText = (TextView) contentView.findViewById(R.id.mearchant_user_version);
		// Every row, the avatar and both text buttons go to this fragment's onClick, which
		// switches on the view id.
		collectLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
		cancellationText.setOnClickListener(this);
		sharedLayout.setOnClickListener(this);
		teleLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		changePassLayout.setOnClickListener(this);
		changePhotoView.setOnClickListener(this);
		// Cached data fills the views at once; the network request follows and its callback
		// receives this fragment.
		loadCachedUser();
		requestUserInfo();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Taps that AppUtils.isFastClick reports as too soon after the last one are dropped, so a
		// double tap does not open a screen or dialog twice.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
				case R.id.mearchant_user_changephoto:
					//头像更改事件,弹出头像选择框
					photoDialog = new ImagePickerDialog(activityContext);
					// The dialog calls back onTakePhoto or onPickImage, which start the camera
					// with request code 1 or the gallery with request code 0.
					photoDialog.setListener(this);
					photoDialog.show();
					break;
				case R.id.mearchant_user_avatar:
					openUserDetailFragment();
					break;
				case R.id.mearchant_user_address:
					openAddressFragment();
					break;
				case R.id.mearchant_user_company:
					openCompanyFragment();
					break;
				case R.id.mearchant_user_collect:
					openCollectFragment();
					break;
				case R.id.mearchant_user_shared:
					openSharedFragment();
					break;
				case R.id.mearchant_user_tele:
					openLinkMeFragment();
					break;
				case R.id.mearchant_user_changepass:
					openChangePassFragment();
					break;
				case R.id.mearchant_user_cancellation:
					//退出事件（弹出框确定事件为退出）
					ConfirmDialog confirmDialog = new ConfirmDialog(activityContext);
					confirmDialog.setIcon(R.drawable.public_popupbox_warning);
					confirmDialog.setMessage("是否退出账号?");
					// Confirming runs onConfirm, which logs the merchant out.
					confirmDialog.setListener(this);
					confirmDialog.show();
					break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker is closed whatever the result, so a cancelled camera or gallery leaves no
		// dialog on screen.
		if (photoDialog != null && photoDialog.isShowing()) {
			photoDialog.dismiss();
		}
		if (resultCode == Activity.RESULT_OK) {
			// Code 1 is the camera started by takePhoto, which already wrote the image to
			// photoPath, so no Uri is read; any other code is taken as the gallery pick from
			// pickImage.
			if (requestCode == 1) {
				if (photoPath != null) {
					imageLoader.displayImage("file://" + photoPath, avatarView, avatarOptions);
					requestUploadToken();
				}
			} else {
				Uri uri = data.getData();
				if (uri != null) {
					// The content Uri is turned into a file path so both the image loader and
					// uploadImage can open it as a file.
					photoPath = UriUtils.getPath(activityContext, uri);
					imageLoader.displayImage("file://" + photoPath, avatarView, avatarOptions);
					requestUploadToken();
				}
			}
		}
	}

	/**
	 * 证书回来之后上传头像
	 * 
	 * @param token
	 */
	void uploadImage(String token) {
		// Needs photoPath set; the file is put with a null key and the given token, and
		// UploadCallback receives this fragment for the result.
		UploadManager uploadManager = App.uploadManager();
		uploadManager.put(new File(photoPath), null, token, new UploadCallback(this), null);
	}

	/**
	 * 加载本地用户信息
	 */
	private void loadCachedUser() {
		// JSON of the merchant's UserInformation; when it is empty nothing is shown and the
		// version label is left unset.
		String cached = PreferenceHelper.getInstance().getString("merchantmessage");
		if (!TextUtils.isEmpty(cached)) {
			userInfo = JSON.parseObject(cached, UserInformation.class);
			versionText.setText("v" + AppUtils.getVersionName(activityContext));
			// A parse that yields null leaves the profile views blank until the request answers.
			if (userInfo != null) {
				showUserInfo();
			}

		}
	}


	/**
	 * 获取用户信息
	 */
	private void requestUserInfo() {
		// Read from preferences and posted with no check, so an empty id is sent as it is.
		String uId = PreferenceHelper.getInstance().getString("user_id");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/user/get", params, new UserInfoCallback(this));
	}

	/**
	 * 显示用户信息
	 */
	final void showUserInfo() {
		// The stored image field is appended to the image host prefix; userInfo must be non-null
		// here.
		imageLoader.displayImage("http://images.example/" + userInfo.getImage(), avatarView, avatarOptions);
		phoneText.setText(userInfo.getContactMobile());
		nameText.setText(userInfo.getName());
	}

	/**
	 * 显示收货地址fragment
	 */

	private void openAddressFragment() {
		// The bottom bar is hidden before this screen is covered, and the fragment is pushed on
		// the back stack so Back removes it and returns here.
		MainMerchantActivity.hideBottomBar();
		ReceiptAddressFragment fragment = new ReceiptAddressFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("defaults",false);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		// add rather than replace keeps this fragment and its views alive underneath.
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();

	}


	/**
	 * 显示个人信息
	 */
	private void openUserDetailFragment() {
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		MerchantUserDetailFragment fragment = new MerchantUserDetailFragment();
		Bundle bundle = new Bundle();
		// The detail screen receives the current userInfo, which is still null if there was no
		// cache and no response has arrived yet.
		bundle.putSerializable("data", userInfo);
		fragment.setArguments(bundle);
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();
	}

	/**
	 * 显示公司信息
	 */
	private void openCompanyFragment() {
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		MerchantUserCompanyFragment fragment = new MerchantUserCompanyFragment();
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();
	}

	/**
	 * 显示我的收藏
	 */
	private void openCollectFragment() {
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		MerchantUserCollectFragment fragment = new MerchantUserCollectFragment();
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();
	}

	/**
	 * 显示二维码分享
	 */
	private void openSharedFragment() {
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		MerchantUserQrsharedFragment fragment = new MerchantUserQrsharedFragment();
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();
	}

	/**
	 * 显示联系我们
	 */
	private void openLinkMeFragment() {
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		MerchantUserLinkMe fragment = new MerchantUserLinkMe();
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();
	}

	/**
	 * 跳转更改密码
	 */
	private void openChangePassFragment() {
		MainMerchantActivity.hideBottomBar();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		setTransactionAnimation(transaction);
		Bundle bundle = new Bundle();
		// The phone number shown on screen is passed on, trimmed; it is empty if the user info
		// never loaded.
		bundle.putString("telephone",phoneText.getText().toString().trim());
		MerchantUserChangePass fragment = new MerchantUserChangePass();
		fragment.setArguments(bundle);
		transaction.add(R.id.fragment_user_framelayout, fragment).addToBackStack(null).commit();
	}

	/**
	 * 头像拍照更改
	 */
	private void takePhoto() {
		// The camera writes to external storage, so without mounted storage only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File path = new File(AppConfig.SDCARD_PATH + "/dph");
			if (!path.exists()) {
				try {
					// mkdir creates only the last directory level, so SDCARD_PATH itself must
					// already exist.
					path.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The file name comes from the current time in milliseconds, so each capture gets its
			// own file; EXTRA_OUTPUT makes the camera write the full image there instead of
			// returning a thumbnail.
			photoPath = AppConfig.SDCARD_PATH + "/dph/" + System.currentTimeMillis() + ".jpg";
			Uri imageUri = Uri.fromFile(new File(photoPath));
			takeIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
			// 直接使用，没有缩小
			startActivityForResult(takeIntent, 1);
		} else {
			Toast.makeText(activityContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 头像本地更改
	 */
	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		// Any image type may be chosen; the result comes back with request code 0 and a content
		// Uri in the Intent data.
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 选择本地图片
		startActivityForResult(intent, 0);
	}

	/**
	 * 向服务器发送版本号的请求
	 */
	private void requestUploadToken() {
		// The loading dialog is shown here and is not hidden anywhere in this method.
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		// A fixed version value of "1" is sent with the request.
		params.put("version", "1");
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/common/get", params, new VersionCallback(this));
	}

	/**
	 * 修改用户信息
	 */
	final void updateUserInfo() {
		JSONObject object = new JSONObject();
		// The update carries only the id and the image, wrapped as one JSON string in the
		// jsonObject form field.
		object.put("id", PreferenceHelper.getInstance().getString("user_id"));
		object.put("image", imageUrl);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsonObject", object.toString());
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/user/updateEndClientInfo", params, new UpdateUserInfoCallback(this));

	}

	@Override
	public void onTakePhoto() {
		takePhoto();
	}

	@Override
	public void onPickImage() {
		pickImage();
	}

	@Override
	public void onConfirm() {
		// Clearing preferences and the local database drops the stored user id and the cached
		// profile before the login screen opens.
		PreferenceHelper.getInstance().clear();
		new DbManager().clearAll();

		Intent intent = new Intent(activityContext, LoginActivity.class);
		startActivity(intent);
		// The count is taken once; each pass pops back to this fragment's name inclusively, and a
		// pass with nothing left to match pops nothing.
		int entry_count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < entry_count; i++) {
			getActivity().getSupportFragmentManager().popBackStackImmediate(MerchantUserFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		getActivity().finish();
		// Written after the clear above, so this flag survives it.
		PreferenceHelper.getInstance().put("guide_isshow", true);
	}
}
