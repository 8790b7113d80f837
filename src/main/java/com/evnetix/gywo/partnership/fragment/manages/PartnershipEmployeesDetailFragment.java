/*
 * Shows one employee's details and lets the user edit the name, phones, duties, delivery region
 * and avatar, then post the changes. The employee id comes from the fragment arguments, along with
 * the shared role list and area list. onCreate reads those arguments and builds the adapters.
 * onCreateView binds the views, and onActivityCreated runs onSetup, which requests the employee.
 * The callbacks fill employeesBean and switch between onlyLook and enableEditing, which swap the
 * duty grid between a read-only duty list and the selectable role list. A new avatar goes from the
 * camera or gallery into imagePath, then to a token request and an upload; the resulting key is
 * held in image until saveEmployee sends it.
 */
package com.evnetix.gywo.partnership.fragment.manages;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.activity.AmplifyImageActivity;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.bean.InvitationImgList;
import com.evnetix.gywo.config.AppConfig;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.network.LoadingDialog;
import com.evnetix.gywo.partnership.adapter.manages.DutyAdapter;
import com.evnetix.gywo.partnership.adapter.manages.RoleAdapter;
import com.evnetix.gywo.partnership.bean.manages.EmployeesBean;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.ImageOptionsFactory;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.util.UriUtils;
import com.evnetix.gywo.view.AreaPickerDialog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.ImagePickerDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Employee details page
 */
public class PartnershipEmployeesDetailFragment extends
		BaseFragment implements ImagePickerDialog.PhotoPickerListener, AreaPickerDialog.AreaPickerListener {

	 /**
	  * Key of a newly uploaded avatar; when non-empty, saveEmployee sends it and headImg previews
	  * it in place of the employee's stored image.
	  */
	 public String image;
	 /**
	  * Null until the employee info response arrives; onlyLook, headImg and setShowEditArrows
	  * check for null before using it.
	  */
	 EmployeesBean employeesBean;
	 protected DisplayImageOptions displayOptions;
	 /**
	  * Built in onCreate in the same order as deliverDistriceBeans, so an index chosen in the area
	  * picker addresses both lists.
	  */
	 private List<String> areaName;
	 private ArrayList<DeliverDistriceBean> deliverDistriceBeans;
	 HeadView headView;
	private FrameLayout userList;
	private ImageView userImg_S;
	 LoadingDialog loadingDialog;
	 EditText userName_S;
	private EditText userPhone_S;
	private EditText userPhoneBack_S;
	 boolean editing = false;//是否处于编辑状态
	
	// 请求参数
	private String userid;
	/**
	 * Reused buffer that saveEmployee clears and refills with comma-terminated ids of the selected
	 * roles.
	 */
	private StringBuilder rolesid = null;
	 String cityregionId;//配送区域
	/**
	 * Local file of the camera target or the gallery pick; uploadImage reads the file at this
	 * path.
	 */
	private String imagePath;
	
	// 控件
	 List<EmployeesRoleBean> duties;
	 DutyAdapter duAdapter;
	 List<EmployeesRoleBean> roleBeans;
	 RoleAdapter roleAdapter;
	 GridView dutyGrid;
	private TextView saveEdit;
	 RelativeLayout delivery;			
	private TextView delivery_rt;
	 TextView localsector_rt;
	 private ImagePickerDialog photoDialog = null;
	 /**
	  * Set by setShowEditArrows when the employee has a region name; while true, saveEmployee
	  * requires a region id.
	  */
	 boolean hasCity=false;
	 private ImageView image_iv,delivery_img;

	/**
	 * userId is sent only when the id argument is non-empty; UserInfoCallback handles the response
	 * for this fragment.
	 */
	private void loadEmployee(){
		//获取员工信息
		Map<String,String> maps = new HashMap<>();
		if(!TextUtils.isEmpty(userid)){
			maps.put("userId",userid);
		}

		HttpClient.post(activityContext, true, "http://203.0.113.10/api/pUser/showPartnerUserInfo", maps, new UserInfoCallback(
				this));
	}

	/**
	 * Returns the page to read-only mode and hides the save button and the avatar edit mark. With
	 * reload, the fields are refilled from employeesBean, so any unsaved edits are overwritten.
	 */
	final void onlyLook(boolean reload){
		headView.setHeadTxtRight(getString(R.string.par_manages_company_update));
		editing=false;
		userName_S.setEnabled(false);
		userPhone_S.setEnabled(false);
		userPhoneBack_S.setEnabled(false);
		dutyGrid.setEnabled(false);
		image_iv.setVisibility(View.GONE);
		delivery.setEnabled(false);
		delivery_rt.setEnabled(false);
		setShowEditArrows(false);
		//隐藏软键盘
		AppUtils.hideKeyboard(activityContext,userName_S);
		saveEdit.setVisibility(View.GONE);
		checkrole();
		if(reload && employeesBean != null){
			showEmployee();
		}
	}
	
	/**
	 * location indexes both areaName and deliverDistriceBeans, because onCreate builds them in the
	 * same order.
	 */
	@Override
	    public void onAreaSelected(int location) {
			cityregionId = deliverDistriceBeans.get(location).getId();
			delivery_rt.setText(areaName.get(location));

	}
	
	//信息展示
	final void showEmployee(){
		// Avatar URL is the CDN prefix plus the stored image key; the view tag remembers the last
		// URL shown.
		String images = "http://cdn.example/" + employeesBean.getImage();
		//避免重复加载同一头像
		if(!images.equals(userImg_S.getTag())){
			imageLoader.displayImage(images, userImg_S, displayOptions);
			userImg_S.setTag(images);
		}
		userName_S.setText(employeesBean.getName());
	    userPhone_S.setText(employeesBean.getContactMobile());
	    userPhoneBack_S.setText(employeesBean.getSecondaryPhone());
	    // duties is replaced rather than appended, and then checkrole marks each matching role as
	    // selected in roleBeans for later editing.
	    duties.clear();
	    duties.addAll(employeesBean.getDuties());
	    checkrole();
	    setShowEditArrows(false);
	    cityregionId=employeesBean.getRegionId();
	    dutyGrid.setAdapter(duAdapter);
	    // For the logged-in partner's own record, the right header text is cleared, so the edit
	    // entry is not offered.
	    if(employeesBean.getId().equals(PreferenceHelper.getInstance().getString("user_partner_login_id"))){
	    	headView.setHeadTxtRight("");
	    }
	}

	//根据区域名称匹配区域id
	final void matchRegionId(){
		for(int i=0;i<deliverDistriceBeans.size();i++){
			if(employeesBean.getRegionName().equals(deliverDistriceBeans.get(i).getName())){
				cityregionId = deliverDistriceBeans.get(i).getId();
			}
		}
	}
	
	/**
	 * The duty grid switches to roleAdapter so that every role, with its selection flag, can be
	 * toggled. Each cursor is placed at the end of its text.
	 */
	final void enableEditing(){
		//添加可编辑属性
		headView.setHeadTxtRight(getString(R.string.main_no));
		editing=true;
		userName_S.setEnabled(true);
	    userPhone_S.setEnabled(true);
	    userPhoneBack_S.setEnabled(true);
	    dutyGrid.setEnabled(true);
	    image_iv.setVisibility(View.VISIBLE);
	    dutyGrid.setAdapter(roleAdapter);
	    setShowEditArrows(true);
	    delivery.setEnabled(true);
	    delivery_rt.setEnabled(true);
	    userName_S.setSelection(userName_S.getText().toString().length());
	    userPhone_S.setSelection(userPhone_S.getText().toString().length());
	    userPhoneBack_S.setSelection(userPhoneBack_S.getText().toString().length());
	    //请求焦点，点击控件不至于跳到第一个
	    userName_S.requestFocus();
	    AppUtils.showKeyboard(activityContext, userName_S);
      saveEdit.setVisibility(View.VISIBLE);
	}

	/**
	 * Nested scan (roles × duties) that sets "1" on every role whose id is among the employee's
	 * duties. It never resets a flag to "0"; the list fragment clears the flags before opening
	 * this page.
	 */
	private void checkrole()
	{
		for(int i=0;i<roleBeans.size();i++)
		{
			for(int j=0;j<duties.size();j++)
			{
				if(roleBeans.get(i).getId().equals(duties.get(j).getId()))
				{
				 roleBeans.get(i).setIsSelected("1");		
				}
			}	
		}
	}
	
	public void setListener(OnEmployeeUpdatedListener listener)
	{
		this.listener = listener;
	}
	
	//更新员工信息
	private void saveEmployee(){
		
		final String userName = userName_S.getText().toString();
		final String userphone = userPhone_S.getText().toString();
		final String ruserphone =userPhoneBack_S.getText().toString();
		final String city = delivery_rt.getText().toString();
		// Clearing first keeps a repeated save from carrying ids from an earlier attempt.
		rolesid.delete(0,rolesid.length());
		for(int i=0;i<roleBeans.size();i++)
		{
			if(roleBeans.get(i).getIsSelected().equals("1"))
			{
				rolesid.append(roleBeans.get(i).getId()).append(",");
			}
		}
		if(TextUtils.isEmpty(userName)){
			Toast.makeText(activityContext, "员工名称不能为空！" , Toast.LENGTH_SHORT).show();
		}else if (TextUtils.isEmpty(userphone)){
			Toast.makeText(activityContext, "员工电话不能为空！" , Toast.LENGTH_SHORT).show();
		}else if (!AppUtils.isValidPhone(userphone)){
			Toast.makeText(activityContext, "电话号码不合法，请修改号码！" , Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.isEmpty(ruserphone) &&  !AppUtils.isValidTel(ruserphone)){
			Toast.makeText(activityContext, "备用电话不合法，请修改号码！" , Toast.LENGTH_SHORT).show();
		}else if (rolesid.length()==0){
			Toast.makeText(activityContext, "员工职务不能为空！" , Toast.LENGTH_SHORT).show();
		}else if (hasCity && TextUtils.isEmpty(cityregionId)){
			Toast.makeText(activityContext, "请选择配送员配送区域！" , Toast.LENGTH_SHORT).show();
		}else{
			JSONObject js = new JSONObject();
			try {
				js.put("uId", employeesBean.getId());
				js.put("name", userName);
				if(!TextUtils.isEmpty(image)){
					js.put("image", image);
				}
				js.put("contactMobile",userphone);	 
				if(!TextUtils.isEmpty(ruserphone)){
					js.put("secondaryPhone", ruserphone); 
				}
				js.put("dutiesIds",AppUtils.formatIds(rolesid.toString()));
				 //配送区域信息
				if(TextUtils.isEmpty(cityregionId)){
					js.put("regionId", "0");					 
				}else{
					js.put("regionId", cityregionId);	 
				}
			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			Map<String,String> map = new HashMap<>();
			// The whole JSON body travels as a single form field named jsonObject; the region text
			// is handed to DetailResponseCallback.
			map.put("jsonObject", js.toString());
		HttpClient.post(activityContext, true, "http://203.0.113.10/api/pUser/updateUserInfo", map,
				 new DetailResponseCallback(this, city));
		}
		
	}
	
	/**
	 * Besides showing or hiding the edit arrow, this sets hasCity and resets delivery_rt to the
	 * stored region name, so it runs on every mode change.
	 */
	private void setShowEditArrows(boolean isEdit){ 
		if(employeesBean != null && !TextUtils.isEmpty(employeesBean.getRegionName())){
			hasCity=true;
			if(!isEdit){
				delivery_img.setVisibility(View.INVISIBLE);
			}else{
				delivery_img.setVisibility(View.VISIBLE);
			}
			localsector_rt.setVisibility(View.VISIBLE);
			delivery_rt.setText(employeesBean.getRegionName());
			delivery.setVisibility(View.VISIBLE);
		}else{
			hasCity=false;
			delivery.setVisibility(View.GONE);
			localsector_rt.setVisibility(View.GONE);
		}

	}
	
 
	//头像选择
	private void headImg(){
		if(editing){
			AppUtils.hideKeyboard(activityContext, userName_S);
			photoDialog = new ImagePickerDialog(activityContext);
			photoDialog.setListener(this);
			photoDialog.show();
		}else if (employeesBean != null) {
				ArrayList<InvitationImgList> list = new ArrayList<InvitationImgList>();
				InvitationImgList imgBean = new InvitationImgList();
				if(!TextUtils.isEmpty(image)){
					imgBean.setImagesUrl("http://cdn.example/"+image)	;
				}else{
					imgBean.setImagesUrl("http://cdn.example/"+employeesBean.getImage());	
				}
				list.add(imgBean);
				Intent intent = new Intent(
						activityContext,
						AmplifyImageActivity.class);
				intent.putExtra("number", 0);
				intent.putExtra("lists", list);
				startActivity(intent);
		}else{
				Toast.makeText(activityContext,
						"获取用户信息失败，请稍后再试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onSetup() {
		//公共标题
		super.onSetup();
		// The right header action (DetailBackListener) serves as the edit/cancel toggle; its text
		// alternates between the update and cancel strings.
		headView.setHeadText(getString(R.string.actionbar_back),
				R.drawable.icon_back_gray, getString(R.string.par_manages_usersdetail),
				getString(R.string.par_manages_company_update), HeadView.LEFT_GONE,
				new DetailBackListener(this));
		headView.setHeadBackgroundColor(Color.WHITE);
		headView.setHeadTextColorLeft(ContextCompat.getColor(
				activityContext, R.color.main_gray_text));
		headView.setHeadTextColorTitle(ContextCompat.getColor(
				activityContext, R.color.main_grayevery_text));
		headView.setHeadTextColorRight(ContextCompat.getColor(
				activityContext, R.color.main_blue));
		//加载数据
		loadEmployee();
		
	}

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		headView = (HeadView) view.findViewById(R.id.manage_usersdetail_head);
		userList = (FrameLayout)view.findViewById(R.id.manage_usersdetail_layout);
		//头像
		userImg_S = (ImageView)view.findViewById(R.id.manage_usersdetail_avatar);
		image_iv = (ImageView)view.findViewById(R.id.manage_usersdetail_avatar_redact);
		//基础信息
		userName_S = (EditText)view.findViewById(R.id.manage_usersdetail_name);
		userPhone_S = (EditText)view.findViewById(R.id.manage_usersdetail_phone);
		userPhoneBack_S = (EditText)view.findViewById(R.id.manage_usersdetail_reservephone);

		dutyGrid = (GridView)view.findViewById(R.id.manage_usersdetail_duty);

		localsector_rt = (TextView)view.findViewById(R.id.manage_usersdetail_deliverline);
		delivery= (RelativeLayout)view.findViewById(R.id.manage_usersdetail_deliverlayout);			
		delivery_rt = (TextView)view.findViewById(R.id.manage_usersdetail_deliver_region);
		delivery_img = (ImageView)view.findViewById(R.id.manage_usersdetail_deliver_img);
		
		// The region row starts disabled, so the area picker cannot open until enableEditing turns
		// it on.
		delivery.setEnabled(false);
		delivery_rt.setEnabled(false);
		saveEdit = (TextView)view.findViewById(R.id.manage_usersdetail_save);

		dutyGrid.setOnItemClickListener(dutyClickListener);
		userList.setOnClickListener(this);
		saveEdit.setOnClickListener(this);
		delivery.setOnClickListener(this);	
		delivery_rt.setOnClickListener(this);	
		
	}

	
	OnEmployeeUpdatedListener listener;
	@Override
	public void onTakePhoto() {
		// take photo
		takePhoto();
	}
  
	@Override
	public void onPickImage() {
		// choose photo
		pickPhoto();
	}
  
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}
	
	@Override
	public void onClick(View v) {
		super. onClick(v);
		// Rapid repeat taps are ignored so that a save or picker is not triggered twice.
		if (!AppUtils.isFastDoubleClick()) {
			 switch (v.getId()) {
			 case R.id.manage_usersdetail_layout:
					headImg();
					break;
				case R.id.manage_usersdetail_save:
					saveEmployee();
					 break;
				// Both the region row and its text open the same area picker over areaName.
				case R.id.manage_usersdetail_deliverlayout:			
				case R.id.manage_usersdetail_deliver_region:
					AreaPickerDialog areaPickerDialog = new AreaPickerDialog(activityContext);
					areaPickerDialog.setItems(areaName);
					areaPickerDialog.setAreaPickerListener(this);
					areaPickerDialog.show();
					break;
			    default:
			    	break;
			 }
		}

	}
 

	/**
	 * Uses request code 1. The target path is stored in imagePath before launching because, with
	 * EXTRA_OUTPUT, the camera result carries no data; mkdir creates only the last directory.
	 */
	private void takePhoto() {
		String SDState = Environment.getExternalStorageState();
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// 指定调用相机拍照后照片的存储路径
			File file = new File(AppConfig.SDCARD_PATH + "/dph");
			if (!file.exists()) {
				try {
				  //  按照指定的路径创建文件夹
					file.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String filename = AppConfig.SDCARD_PATH + "/dph/"
					+ System.currentTimeMillis() + ".jpg";
			imagePath = filename;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					filename)));
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(activityContext, "请确认已经插入SD卡", Toast.LENGTH_LONG)
					.show();
		}
	}
  
	/**
	 * Uses request code 0, which onActivityResult treats as a gallery result.
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 0);
	}
  
	/**
	 * Any request code other than 1 is handled as a gallery pick through data.getData(). Both
	 * paths preview the local file and then request an upload token.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (photoDialog != null && photoDialog.isShowing())
			photoDialog.dismiss();
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				if (imagePath != null) {
					imageLoader.displayImage(
							"file://" + imagePath, userImg_S,
							displayOptions);
					fetchUploadToken();
				}
			} else {
				Uri addressUri = data.getData();
				if (addressUri != null) {
					imagePath = UriUtils.getPath(activityContext,
							addressUri);
					imageLoader.displayImage(
							"file://" + imagePath, userImg_S,
							displayOptions);
					fetchUploadToken();
				}
			}

		}
	}
  
	/**
	 * Shows the loading dialog and requests an upload token; UploadTokenCallback handles the reply
	 * for this fragment.
	 */
	private void fetchUploadToken() {
		loadingDialog.show();
		Map<String, String> params = new HashMap<>();
		params.put("version", "1");
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/common/get", params, new UploadTokenCallback(this));
	}
  
	/**
	 * Uploads the file at imagePath with the given token and a null key through the shared
	 * UploadManager; UploadCallback receives the result.
	 */
	void uploadImage(String token) {
		UploadManager uploadManager = App.uploadManager();
		uploadManager.put(new File(imagePath), null, token,
				new UploadCallback(this), null);
	}
	
	/**
	 * The arguments must hold employessId, roleList and area_list. roleList must be non-null
	 * because addAll reads it, while a null or empty area_list simply leaves areaName empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayOptions = ImageOptionsFactory.create();
		roleBeans = new ArrayList<>();
		duties = new ArrayList<>();
		rolesid = new StringBuilder();
		userid = getArguments().getString("employessId");
		ArrayList<EmployeesRoleBean> list = (ArrayList<EmployeesRoleBean>)getArguments().getSerializable("roleList");
		loadingDialog = LoadingDialog.create(activityContext);
		roleBeans.addAll(list);
		areaName = new ArrayList<>();
		ArrayList<DeliverDistriceBean> areas = (ArrayList<DeliverDistriceBean>) getArguments().getSerializable("area_list");
		deliverDistriceBeans = areas;
		if(areas != null && areas.size() > 0){
			for(int i=0;i< areas.size();i++){
				areaName.add(areas.get(i).getName());
			}
		}
		duAdapter = new DutyAdapter(activityContext, duties);
		roleAdapter = new RoleAdapter(activityContext, roleBeans);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_par_manage_employees_detail,
				container, false);
		onViewReady(view);
		return view;
	}

	//角色点击事件
	 private AdapterView.OnItemClickListener dutyClickListener = new DutyItemClickListener(PartnershipEmployeesDetailFragment.this);
	/**
	 * Notified after a successful update; the employee list implements it by reloading areas and
	 * the first page.
	 */
	public interface OnEmployeeUpdatedListener
	{
		void onEmployeeUpdated();
	}

	
}
