/*
 * Shows one sub-merchant's details to a partner and lets the partner edit and save them. onCreate
 * reads the merchant id and the delivery-area list from the arguments, onSetup fetches the detail,
 * and fillViews copies the loaded merchant into the views. The header's right button switches
 * between read-only and editing modes. In editing mode a new photo travels from the camera or
 * gallery through onActivityResult, fetchUploadToken and uploadImage into imageUrl, and
 * saveMerchant validates the fields and posts them. After a successful save the fragment reloads
 * the detail, notifies its listener, and either restores the host's button bar or broadcasts that
 * the list should refresh.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.AmplifyImageActivity;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.bean.InvitationImgList;
import com.evnetix.gywo.config.AppConfig;
import com.evnetix.gywo.permission.PermissionChecker;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpHelper;
import com.evnetix.gywo.network.LoadingDialog;
import com.evnetix.gywo.network.RespHandler;
import com.evnetix.gywo.network.ResultResponse;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptionsFactory2;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.UriUtils;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ImagePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代理商端子商户详情页
 */
public class PartnershipMerchantDetailFragment extends BaseFragment implements
		ImagePickerDialog.PhotoPickerListener, AreaPickerDialog.AreaPickerListener {

	private ImageView merchantImage;
	private ImageView updateImage;
	private TextView deliveryText;
	EditText nameEdit;
	private EditText addressEdit;
	private EditText contactNameEdit;
	private EditText phoneEdit;
	private EditText reservePhoneEdit;
	private TextView statusText;
	private TextView saveText;
	private HeadView headView;

	/**
	 * Last merchant loaded by loadMerchantDetail; it is null until that request succeeds, which
	 * onClick checks before opening the full-size image.
	 */
	ParMerchantBean merchant;
	private String merchantId;
	/**
	 * Local file of the chosen photo. It is set before the camera starts so onActivityResult can
	 * find it, or it is resolved from a gallery URI; uploadImage reads it as a File.
	 */
	private String imagePath;
	/**
	 * True while the form is in edit mode; it decides what the header's right button and a tap on
	 * the image do.
	 */
	boolean editing = false;
	private ImagePickerDialog imagePickerDialog = null;

	protected DisplayImageOptions displayOptions;

	private List<String> areaNames;
	private ArrayList<DeliverDistriceBean> areaList;
	private String areaId;

	/**
	 * Storage key returned by the last successful upload, not a full URL, so display code prepends
	 * the image host. Null means no new image, and saveMerchant then leaves out the image field,
	 * because org.json's put removes a key whose value is null.
	 */
	public String imageUrl;
	LoadingDialog loadingHelper;
	/**
	 * True from the start of an upload until its completion callback, whether the upload succeeded
	 * or not; saveMerchant refuses to save meanwhile so the new key is not left out.
	 */
	boolean uploading = false;
	
	/**
	 * Chooses how leaving or saving hands control back: true shows the host's button bar, false
	 * sends the list-refresh broadcast. It is saved in onSaveInstanceState because a recreated
	 * fragment goes through the no-argument constructor and would otherwise fall back to true.
	 */
	boolean openedFromList = true;

	// 回调
	MerchantDetailListener listener;
	
	public PartnershipMerchantDetailFragment() {
	}

	public PartnershipMerchantDetailFragment(boolean openedFromList) {
		this.openedFromList = openedFromList;
	}

	/**
	 * Lets the opener reload its list; it is called only from saveMerchant's success path.
	 */
	public interface MerchantDetailListener {
		void onMerchantUpdated();
	}

	public void setListener(MerchantDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * 上传图片到七牛
	 * 
	 * @param uploadToken
	 *            七牛上传凭证
	 */
	private void uploadImage(String uploadToken) {
		UploadManager uploadManager = App.uploadManager();
		uploading = true;
		// A null key leaves the stored name to the upload service, and the completion handler
		// reads back the key that was actually used.
		uploadManager.put(new File(imagePath), null, uploadToken,
				new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject result) {
						uploading = false;
						// On failure imageUrl keeps its previous value, so a later save sends the
						// earlier key or none.
						if(!info.isOK()){
							Toast.makeText(activityContext, "图片上传失败，请重新拍照或从相册获取！", Toast.LENGTH_SHORT).show();
							return;
						}
						String imageName = result.optString("key");
						imageUrl = imageName;
						System.out.println("imageName : " + imageName);
					}
				}, null);
	}

	/**
	 * Returns the form to read-only mode, hides the image-change badge and the save button, and
	 * restores the header's edit label. Pass true to also redraw from merchant, as the cancel path
	 * does; the save path passes false because it reloads the detail right afterwards.
	 */
	private void disableEditing(boolean fillViews) {
		headView.setHeadTxtRight(getString(R.string.par_manages_company_update));
		editing = false;
		nameEdit.setEnabled(false);
		addressEdit.setEnabled(false);
		deliveryText.setEnabled(false);
		contactNameEdit.setEnabled(false);
		phoneEdit.setEnabled(false);
		reservePhoneEdit.setEnabled(false);
		updateImage.setVisibility(View.GONE);
		
		AppUtils.hideKeyboard(activityContext, nameEdit);
		saveText.setVisibility(View.GONE);
		
		if (fillViews) {
			// 填充数据
			fillViews();
		}
	}

	/**
	 * Unlocks the fields and moves each text cursor to the end of its text, then focuses the name
	 * field and opens the keyboard so typing can start at once. The header's right label changes,
	 * and its next tap cancels the edit.
	 */
	final void enableEditing() {
		headView.setHeadTxtRight(getString(R.string.main_no));
		editing = true;
		nameEdit.setEnabled(true);
		addressEdit.setEnabled(true);
		deliveryText.setEnabled(true);
		contactNameEdit.setEnabled(true);
		phoneEdit.setEnabled(true);
		reservePhoneEdit.setEnabled(true);
		updateImage.setVisibility(View.VISIBLE);
		nameEdit.setSelection(nameEdit.getText().toString().length());
		addressEdit.setSelection(addressEdit.getText().toString().length());
		contactNameEdit.setSelection(contactNameEdit.getText().toString().length());
		phoneEdit.setSelection(phoneEdit.getText().toString().length());
		nameEdit.requestFocus();
		AppUtils.showKeyboard(activityContext, nameEdit);
		saveText.setVisibility(View.VISIBLE);
	}

	/**
	 * 该方法用于获取商户详情
	 */
	private void loadMerchantDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("endClientId", merchantId);

		HttpHelper.request(activityContext, true,
				"http://203.0.113.10/api/partnerEndClient/showEndClientDetail", params,
				new RespHandler() {
					@Override
					public void onSuccess(ResultResponse result) {

						if (!result.isStatusSuccess()) {
							showToast(result.getStatusMsg());
							return;
						}
						// 解析数据
						ArrayList<ParMerchantBean> data = result.getResultList(
								ParMerchantBean.class, "endClients");
						// Only the first entry of endClients is used, and merchantId is then taken
						// from the response itself.
						merchant = data.get(0);
						merchantId = String.valueOf(merchant.getId());

						fillViews();
					}
				});
	}

	/**
	 * 根据merchant对象的数据，填充控件显示
	 */
	final void fillViews() {
		// 设置商户图片
		String url = "http://cdn.example/"
				+ merchant.getImage();
		// The tag remembers the URL last shown, so a refill after a save does not reload an
		// unchanged image. Clearing the tag, as the cancel path does, forces the server image back
		// over a local preview.
		if (!url.equals(merchantImage.getTag())) {
			imageLoader.displayImage(url, merchantImage, displayOptions);
			merchantImage.setTag(url);
		}

		nameEdit.setText(merchant.getName());
		addressEdit.setText(merchant.getAddressDetail());
		deliveryText.setText(merchant.getBusinessAreas());
		contactNameEdit.setText(merchant.getContactName());
		phoneEdit.setText(merchant.getContactMobile());
		reservePhoneEdit.setText(merchant.getSecondaryPhone());

		// Any loginStatus other than the string 0 counts as activated.
		if (merchant.getLoginStatus().equals("0")) {
			statusText.setText("未激活");
		} else {
			statusText.setText("已激活");
		}

		// areaId is reset from the server copy, so an area picked and then cancelled is not sent
		// with the next save.
		areaId = merchant.getAreaId();

	}

	/**
	 * 更新商铺信息
	 */
	private void saveMerchant() {
		String partnerId = PreferenceHelper.getInstance().getString(
				"user_partner_login_id");
		String name = nameEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String contactMobile = phoneEdit.getText().toString();
		String contactName = contactNameEdit.getText().toString();
		String secondaryPhone = reservePhoneEdit.getText().toString();
		// Checks run in this order, and the first failure shows a toast and stops: upload still
		// running, then empty name, address, contact name or mobile, then the mobile format. The
		// secondary phone is optional: an empty one passes, otherwise it must satisfy
		// AppUtils.isPhoneNumber.
		if (uploading) {
			Toast.makeText(activityContext, "" + "图片正在上传，请稍后再保存！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activityContext, "" + "商铺名称不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(address)) {
			Toast.makeText(activityContext, "" + "地址不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(contactName)) {
			Toast.makeText(activityContext, "" + "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(contactMobile)) {
			Toast.makeText(activityContext, "" + "电话号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		boolean phoneChecked = AppUtils.isMobileNumber(contactMobile);
		if (!phoneChecked) {
			Toast.makeText(activityContext, "" + "电话号码不合法，请修改号码！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		boolean backUpPhoneChecked = false; // 备用电话是否合法
		if(!TextUtils.isEmpty(secondaryPhone)) {
			backUpPhoneChecked = AppUtils.isPhoneNumber(secondaryPhone);
		}else{
			backUpPhoneChecked = true;
		}
		if (!backUpPhoneChecked) {
			Toast.makeText(activityContext, "" + "备用电话不合法，请修改号码！", Toast.LENGTH_SHORT).show();
			return;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("endClientId", merchant.getId());
			jsonObject.put("name", name);
			jsonObject.put("image", imageUrl);
			jsonObject.put("addressDetails", address);
			jsonObject.put("contactName", contactName);
			jsonObject.put("contactMobile", contactMobile);
			jsonObject.put("secondaryPhone", secondaryPhone);
			// A missing area is sent as the id 0 rather than left out.
			if (TextUtils.isEmpty(areaId)) {
				jsonObject.put("areaId", "0");
			} else {
				jsonObject.put("areaId", areaId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		// The update travels as form fields: the partner id, and the whole merchant record
		// serialized as one JSON string.
		params.put("uId", partnerId);
		params.put("jsonObject", jsonObject.toString());

		HttpHelper.request(activityContext, true, "http://203.0.113.10/api/partnerEndClient/update", params,
				new RespHandler() {

					@Override
					public void onSuccess(ResultResponse result) {

						if (!result.isStatusSuccess()) {
							Toast.makeText(activityContext, result.getStatusMsg(), Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(activityContext, "更新成功！", Toast.LENGTH_SHORT).show();
						// Edit mode ends without a refill; loadMerchantDetail then fetches the
						// saved record and fillViews shows it, so the form matches what the server
						// stored.
						disableEditing(false);
						loadMerchantDetail();
						
						if (listener != null) {
							listener.onMerchantUpdated();
						}
						
						// Same hand-off as the header's back text: show the host's bottom bar when
						// opened from the list, otherwise broadcast so a list elsewhere refreshes.
						if (openedFromList) {
							MainPartnershipActivity.showButtonBar();
						} else {
							Intent intent = new Intent("cn.www.updateMerchantList");
							activityContext.sendBroadcast(intent);
						}
					}
				});

	}

	// 启动相机拍照
	private void takePhoto() {
		// The camera writes to a new timestamped jpg under the dph folder of
		// AppConfig.SDCARD_PATH. imagePath is set before launch so onActivityResult, with request
		// code 1, can show and upload the photo. Without mounted external storage only a toast
		// appears.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File dir = new File(AppConfig.SDCARD_PATH + "/dph");
			if (!dir.exists()) {
				try {
					dir.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			imagePath = AppConfig.SDCARD_PATH + "/dph/"
					+ System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(imagePath)));
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(activityContext, "请确认已经插入SD卡", Toast.LENGTH_LONG)
					.show();
		}
	}

	// 启动本地图库
	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 0; onActivityResult treats every code other than 1 as a gallery result.
		startActivityForResult(intent, 0);
	}
	
	 /**
     * 从服务器获取七牛上传图片的token，获取后上传图片
     */
    private void fetchUploadToken() {
    	// The loading dialog is shown here and dismissed only in onSuccess; the request passes
    	// false for the show-loading flag, so HttpHelper adds no second indicator.
    	loadingHelper.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "1");
        HttpHelper.request(activityContext, false, "http://203.0.113.10/api/common/get",
                params, new RespHandler() {
                    @Override
                    public void onSuccess(ResultResponse result) {
                    	loadingHelper.dismiss();
                        if (!result.isStatusSuccess()) {
                        	showToast("获取上传图标的token失败，上传图片失败，请检查网络再进行尝试！");
                            return;
                        }
                        // The token goes straight to uploadImage, which sets uploading and later
                        // imageUrl.
                        uploadImage(result.getString("uploadToken"));
                    }
                });
    }
    
    // 回调监听
  	@Override
  	public void onTakePhoto() {
  		takePhoto();
  	}

  	@Override
  	public void onPickImage() {
  		pickImage();
  	}

	@Override
	protected void onViewReady(View rootView) {
		super.onViewReady(rootView);
		headView = (HeadView) rootView
				.findViewById(R.id.partnership_merchant_detail_head);
		merchantImage = (ImageView) rootView
				.findViewById(R.id.partnership_merchant_detail_img);
		nameEdit = (EditText) rootView
				.findViewById(R.id.partnership_merchant_detail_merchantname);
		updateImage = (ImageView) rootView.findViewById(R.id.par_merchant_detail_updateimg);
		addressEdit = (EditText) rootView
				.findViewById(R.id.partnership_merchant_detail_addr);
		deliveryText = (TextView) rootView.findViewById(R.id.detail_delivery);
		contactNameEdit = (EditText) rootView
				.findViewById(R.id.partnership_merchant_detail_username);
		phoneEdit = (EditText) rootView
				.findViewById(R.id.partnership_merchant_detail_phone);
		reservePhoneEdit = (EditText) rootView
				.findViewById(R.id.partnership_merchant_detail_reservephone);
		statusText = (TextView) rootView
				.findViewById(R.id.partnership_merchant_detail_stata);
		saveText = (TextView) rootView.findViewById(R.id.partnership_merchant_detail_save);

		// The image, the save button and the area field send taps to onClick; header taps go
		// through the listener set in onSetup.
		merchantImage.setOnClickListener(this);
		saveText.setOnClickListener(this);
		deliveryText.setOnClickListener(this);
	}

	@Override
	protected void onSetup() {
		super.onSetup();

		headView.setHeadText(getString(R.string.actionbar_back),
				R.drawable.icon_back_gray, getString(R.string.par_merchant_detail_title),
				null, HeadView.LEFT_GONE, new HeadView.OnHeadlListener() {
					
					@Override
					public void onRightRlLayout() {
						// Cancelling restores the text fields from merchant and drops any newly
						// uploaded key. Clearing the image tag lets fillViews, through
						// disableEditing(true), reload the server image over the local preview.
						if (editing) {
							nameEdit.setText(merchant.getName());
							addressEdit.setText(merchant.getAddressDetail());
							deliveryText.setText(merchant.getBusinessAreas());
							contactNameEdit.setText(merchant.getContactName());
							phoneEdit.setText(merchant.getContactMobile());
							reservePhoneEdit.setText(merchant.getSecondaryPhone());
							imageUrl = null;
							merchantImage.setTag(null);
							
							disableEditing(true);
						} else {
							enableEditing();
						}
					}
					
					@Override
					public void onRightImage() {
						
					}
					
					@Override
					public void onRightHead() {
						
					}
					
					@Override
					public void onLeftText() {
						if (openedFromList) {
							MainPartnershipActivity.showButtonBar();
						} else {
							Intent intent = new Intent("cn.www.updateMerchantList");
							activityContext.sendBroadcast(intent);
						}
					}
					
					@Override
					public void onLeftImage() {
						
					}
					
					@Override
					public void onLeftHead() {
						
					}
					
					@Override
					public void onCenterHead() {
						
					}
				});
		headView.setHeadBackgroundColor(Color.WHITE);
		headView.setHeadTextColorLeft(ContextCompat.getColor(activityContext, R.color.main_gray_text));
		headView.setHeadTextColorTitle(ContextCompat.getColor(activityContext, R.color.main_grayevery_text));
		headView.setHeadTextColorRight(ContextCompat.getColor(activityContext, R.color.main_blue));

		// 没有编辑权限隐藏编辑按钮
		if (PermissionChecker.hasPermission("update_endClientManage")) {
			headView.setHeadTxtRight(getString(R.string.par_manages_company_update));
		}
		
		loadMerchantDetail(); // 获取商户详情数据
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		onSetup();

	}

	@Override
	public void onAreaSelected(int index) {
		// index is a position in areaNames, which onCreate built in the same order as areaList, so
		// both lists resolve to the same area.
		areaId = areaList.get(index).getId();
		deliveryText.setText(areaNames.get(index));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker dialog closes whatever the result, including a cancelled camera or gallery.
		if (imagePickerDialog != null && imagePickerDialog.isShowing()) {
			imagePickerDialog.dismiss();
		}

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // 相机获取的图片
				if (imagePath != null) {
					System.out.println("获取的拍照图片url :" + imagePath);
					imageLoader.displayImage("file://" + imagePath,
							merchantImage, displayOptions);
					// 在用户选择了图之后，则开始获取用来上传图片的token
					fetchUploadToken();
				}
			} else { // 通过相册获取的图片
				Uri uri = data.getData();
				if (uri != null) {
					// The gallery URI is turned into a file path because uploadImage builds a File
					// from imagePath.
					imagePath = UriUtils.getPath(activityContext,
							uri);
					imageLoader.displayImage("file://" + imagePath,
							merchantImage, displayOptions);

					// 在用户选择了图之后，则开始获取用来上传图片的token
					fetchUploadToken();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// isFastClick filters rapid repeat taps so dialogs and screens are not opened twice.
		if (!AppUtils.isFastClick()) {
			switch (v.getId()) {
			case R.id.partnership_merchant_detail_img:
				if (editing) {
					AppUtils.hideKeyboard(activityContext, nameEdit);
					imagePickerDialog = new ImagePickerDialog(activityContext);
					imagePickerDialog.setListener(PartnershipMerchantDetailFragment.this);
					imagePickerDialog.show();
				} else {
					if (merchant != null) {
						// 打开展示大图页面
						ArrayList<InvitationImgList> dataLists = new ArrayList<InvitationImgList>();
						InvitationImgList imgBean = new InvitationImgList();
						// A freshly uploaded key takes precedence over the saved image, so the
						// viewer shows what the user just picked.
						if (!TextUtils.isEmpty(imageUrl)) {
							imgBean.setImagesUrl("http://cdn.example/" + imageUrl);
						}else{
							imgBean.setImagesUrl("http://cdn.example/" + merchant.getImage());
						}
						dataLists.add(imgBean);

						Intent intent = new Intent(activityContext,
								AmplifyImageActivity.class);
						intent.putExtra("number", 0);
						intent.putExtra("lists", dataLists);
						startActivity(intent);
					} else {
						Toast.makeText(activityContext, "获取商户信息失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case R.id.partnership_merchant_detail_save:
				// 更新商户信息
				saveMerchant();
				break;
				
			case R.id.detail_delivery:
				AppUtils.hideKeyboard(activityContext, nameEdit);
				AreaPickerDialog pickerDialog = new AreaPickerDialog(activityContext);
				// The picker lists areaNames, and the chosen index comes back through
				// onAreaSelected.
				pickerDialog.setItems(areaNames);
				pickerDialog.setListener(PartnershipMerchantDetailFragment.this);
				pickerDialog.show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayOptions = ImageOptionsFactory2.getDefaultOptions();
		// Restores the flag after recreation, with true as the default when none was saved.
		if (savedInstanceState != null) {
			openedFromList = savedInstanceState.getBoolean("openedFromList", true);
		}
		// The caller must supply arguments holding the merchant id under id and, optionally, the
		// area list under area_list.
		merchantId = getArguments().getString("id");
		loadingHelper = LoadingDialog.getInstance(activityContext);
		areaNames = new ArrayList<String>();
		areaList = (ArrayList<DeliverDistriceBean>) getArguments().getSerializable("area_list");
		// areaNames mirrors areaList index for index; a missing or empty list leaves it empty.
		if (areaList != null && areaList.size() > 0) {
			for (int i = 0; i < areaList.size(); i++) {
				areaNames.add(areaList.get(i).getName());
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("openedFromList", openedFromList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflateView(R.layout.fragment_par_merchant_detail);
		onViewReady(rootView);
		return rootView;
	}

}
