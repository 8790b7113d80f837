/*
 * Lists the partner's employees in a pull-to-refresh list and opens add or detail fragments over
 * it. onSetup issues three requests (roles, delivery areas, first page of employees) whose
 * callbacks fill roleList, userArea and employees. The role and area lists are passed into each
 * child fragment's arguments, and the role selection flags are cleared before each child opens.
 * The add and detail fragments call back onEmployeeAdded or onEmployeeUpdated, which reload the
 * areas and the first page.
 */
package com.evnetix.gywo.partnership.fragment.manages;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.network.HttpClient;
import com.evnetix.gywo.partnership.adapter.manages.EmployeeAdapter;
import com.evnetix.gywo.partnership.bean.manages.EmployeesBean;
import com.evnetix.gywo.partnership.bean.manages.EmployeesRoleBean;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.sliding.SlidingDeleteListView;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 员工管理
 */
public class PartnershipEmployeesFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PartnershipEmployeesAddFragment.Callback, PartnershipEmployeesDetailFragment.OnEmployeeUpdatedListener, SlidingDeleteListView.XListViewListener {

    // 列表
	 SlidingDeleteListView listView;
	 EmployeeAdapter employeeAdapter;
	 /**
	  * Backing list of employeeAdapter; the adapter is created on this same instance in onCreate.
	  */
	 List<EmployeesBean> employees;
	 ArrayList<EmployeesRoleBean> roleList;
	 ArrayList<DeliverDistriceBean> userArea;

	// Controller
	private HeadView headView;
	/**
	 * Page number starting at 1; a header refresh resets it and a footer refresh increments it.
	 */
	private int pageNo = 1;

	// 获取员工列表
	private void loadEmployees(boolean reload, boolean showLoading) {
        String userid = PreferenceHelper.getInstance().getString("user_partner_id");
		Map<String, String> maps = new HashMap<>();
		maps.put("partnerId",userid);
		maps.put("pageNo", "" + pageNo);
		HttpClient.post(activityContext, showLoading, "http://203.0.113.10/api/pUser/showUserList", maps,
				new EmployeesCallback(this, reload));
	}
	/**
	 * Resets role selection so the add form starts with no duty chosen, then stacks the add
	 * fragment with the role and area lists.
	 */
	final void openAddFragment(){
		//清除角色
        clearSelection();
		PartnershipEmployeesAddFragment addFragment = new PartnershipEmployeesAddFragment();
		addFragment.setCallback(PartnershipEmployeesFragment.this);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putSerializable("roleList", roleList);
		bundle.putSerializable("area_list", userArea);
		addFragment.setArguments(bundle);
		//添加fragment动画
		setTransactionAnimation(transaction);
		 transaction.add(
                R.id.par_users_layout,addFragment).addToBackStack(null).commit();
	}
	
	//角色控制调节
	private void loadRoles(){
		//获取默认的角色
		String id = PreferenceHelper.getInstance().getString("user_partner_id");
		Map<String,String> map = new HashMap<>();
		map.put("partnerId",id);
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/pUser/showUserDuties", map,
				new RolesCallback(this));
	}
	
	//区域控制调节（用于添加分配区域）
	private void loadAreas(){
		String id = PreferenceHelper.getInstance().getString("user_partner_id");
		Map<String,String> map = new HashMap<>();
		map.put("partnerId",id);
		HttpClient.post(activityContext, false, "http://203.0.113.10/api/partnerEndClient/showDistributionArea", map,
				new RegionsCallback(this));
	}
	
	/**
	 * Ends both the pull-down and the load-more indicators.
	 */
	final void stopListRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	//清除角色选择
	private void clearSelection(){
		// Sets every role flag to "0", because the detail page's checkrole only ever sets flags to
		// "1".
		for(int i=0;i<roleList.size();i++)
		{
			roleList.get(i).setIsSelected("0");
		}
	}
	@Override
	protected void onSetup() {
		super.onSetup();
		headView.setHeadText(getString(R.string.actionbar_back),
				HeadView.LEFT_BACK, getString(R.string.par_manages_users),
				null, R.drawable.partnership_merchant_add, new AddEmployeeClickListener(this));
		//加载用户角色
		loadRoles();
		//加载用户分配区域
		loadAreas();
		// 加载数据
		loadEmployees(true, true);
	}
	
	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		headView = (HeadView) view.findViewById(R.id.manage_users_head);
		listView = (SlidingDeleteListView) view.findViewById(R.id.manage_users_listview);
		listView.setPullRefreshEnable(true);
		// Load-more starts disabled and sliding delete is turned off.
		listView.setPullLoadEnable(false);
		listView.setEnableSlidingDelete(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(employeeAdapter);

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onSetup();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		employees = new ArrayList<>();
		roleList = new ArrayList<>();
		userArea = new ArrayList<>();
		employeeAdapter = new EmployeeAdapter(activityContext, employees);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_par_manage_employees,
				container, false);
		onViewReady(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fast repeat taps are ignored so a single tap does not stack two detail fragments.
		if(!AppUtils.isFastDoubleClick()){
            //清除角色选择
            clearSelection();
            PartnershipEmployeesDetailFragment partnershipEmployeesDetailFragment = new PartnershipEmployeesDetailFragment();
            partnershipEmployeesDetailFragment.setListener(PartnershipEmployeesFragment.this);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            //添加fragment动画
            setTransactionAnimation(fragmentTransaction);
            Bundle bundle = new Bundle();
            // position is offset by one, so position 1 maps to employees index 0.
            bundle.putString("employessId", employees.get(position - 1).getId());
            bundle.putSerializable("area_list", userArea);
            bundle.putSerializable("roleList", roleList);
            partnershipEmployeesDetailFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.par_users_layout, partnershipEmployeesDetailFragment).addToBackStack(null).commit();
		}
	}
	@Override
	public void onEmployeeAdded() {
		// An added employee can change the delivery areas, so areas are reloaded along with the
		// first page.
		loadAreas();
		loadEmployees(true, false);
		
	}
	@Override
	public void onEmployeeUpdated() {
		loadAreas();
		loadEmployees(true,false);
	}

	@Override
	public void onHeaderRefresh() {
		pageNo = 1;
		// Roles are refetched only if the earlier load left the list empty.
		if(roleList.size()<1){
			loadRoles();
		}
		loadEmployees(true, false);
	}

	@Override
	public void onFooterRefresh() {
		// Advances to the next page and loads it with reload false.
		pageNo = pageNo + 1;
		loadEmployees(false, false);
	}

	@Override
	public void onFirstVisibleChanged(int visibleItemCount) {
		
	}

	@Override
	public void onFooterPrepare() {
		
	}
}
