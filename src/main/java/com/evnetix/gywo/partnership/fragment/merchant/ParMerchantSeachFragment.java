/*
 * Lets a partner search merchants by keyword and keeps a history of past keywords. onCreate loads
 * the stored history set from preferences into the list behind the adapter. onCreateView binds the
 * views, and onActivityCreated then runs onSetup, which attaches that adapter, so data and views
 * both exist before they are joined. A submitted or tapped keyword opens
 * ParMerchantSeachListFragment over this screen through the back stack, passing the keyword and
 * the area list this fragment was given. New keywords go to the top of the visible list and into
 * the stored set, and confirming the clear dialog empties both the store and the list.
 */
package com.evnetix.gywo.partnership.fragment.merchant;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.partnership.bean.merchant.DeliverDistriceBean;
import com.evnetix.gywo.view.ConfirmDialog;
import com.evnetix.gywo.view.ConfirmDialog.ConfirmDialogListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/*
 * 合伙人  商家中心发起搜索控制器
 */
public class ParMerchantSeachFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ConfirmDialogListener {
    private LinearLayout backLayout;
    EditText searchEdit;
    private TextView rightText, clearText;
    private ListView historyList;
    private ArrayAdapter<String> historyAdapter = null;
    /**
     * Visible history in display order; the adapter holds this same list, so changes appear after
     * notifyDataSetChanged.
     */
    private List<String> historyItems;
    /**
     * Scratch copy of the stored keyword set, refilled from preferences on each submit before the
     * new keyword is added and saved back.
     */
    private Set<String> historySet = null;
    private Timer timer;
    /**
     * Received from this fragment's arguments and passed on unchanged to the result screen.
     */
    private ArrayList<DeliverDistriceBean> areaList;

    /**
     * 跳转到搜索结果界面
     * @param searchValue
     */
    private void showSearchResult(String searchValue) {
        // The result fragment is added over this screen's container and put on the back stack, so
        // going back pops it and shows this search screen again with its history.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        setTransactionAnimation(transaction);
        ParMerchantSeachListFragment listFragment = new ParMerchantSeachListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("seachValue", searchValue);
        bundle.putSerializable("area_list", areaList);
        listFragment.setArguments(bundle);
        transaction.add(R.id.merchant_seach_layout, listFragment)
                .addToBackStack(null).commit();

    }

    /**
     * 搜索按钮点击时调用
     */
    private void submitSearch() {
        // Empty text only shows a toast; nothing is searched or saved.
        String value = searchEdit.getText().toString();
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(activityContext, "请输入搜索内容！",
                    Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.hideKeyboard(activityContext, searchEdit);
            showSearchResult(value);
            // historySet is cleared and reloaded from preferences, so entries removed by a clear
            // since the last submit are not written back.
            historySet.clear();
            Set<String> set = PreferenceHelper.getInstance()
                    .getStringSet(
                            "user_partner_merchant_history");
            if (set != null && set.size() > 0) {
                historySet.addAll(set);
            }
            // A keyword already in the list keeps its place rather than moving to the top, e.g.
            // searching the current second entry again leaves the order as it was; the set drops
            // duplicates by itself.
            if (!historyItems.contains(value)) {
                historyItems.add(0, value);
            }
            historySet.add(value);
            PreferenceHelper.getInstance()
                    .putStringSet(
                            "user_partner_merchant_history",
                            historySet);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        searchEdit.setHint("请输入商户关键字搜索");
        // One-shot task that runs 400 ms after setup; the timer is cancelled in onDestroyView so
        // the task cannot fire after the view is gone.
        timer = new Timer();
        timer.schedule(new SearchInputTask(this),
                400);
        // Attached here rather than in onViewReady; the adapter was built in onCreate and the list
        // view found in onViewReady, both of which run earlier.
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        backLayout = (LinearLayout) view
                .findViewById(R.id.item_seach_back);
        searchEdit = (EditText) view
                .findViewById(R.id.item_seach_edittext);
        rightText = (TextView) view
                .findViewById(R.id.item_seach_righttxt);
        clearText = (TextView) view
                .findViewById(R.id.merchant_seach_celan);
        historyList = (ListView) view
                .findViewById(R.id.merchant_seach_listview);
        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        historyList.setOnItemClickListener(this);
    }

    @Override
    public void onConfirm() {
        // Clears the stored history and the visible list; historySet is left as it is, but
        // submitSearch clears it before reuse.
        PreferenceHelper.getInstance().remove(
                "user_partner_merchant_history");
        historyItems.clear();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isFastClick()) {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.item_seach_back:
                    // Leaving pops the top back-stack entry, hides the keyboard and shows the main
                    // activity's button bar again.
                    getActivity().getSupportFragmentManager().popBackStack();
                    AppUtils.hideKeyboard(activityContext, searchEdit);
                    MainPartnershipActivity.showButtonBar();
                    break;
                case R.id.item_seach_righttxt:
                    submitSearch();
                    break;
                case R.id.merchant_seach_celan:
                    ConfirmDialog dialog = new ConfirmDialog(activityContext);
                    dialog.setListener(this);
                    dialog.setMessage("确定清空历史搜索吗？");
                    dialog.show();
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyItems = new ArrayList<String>();
        historySet = new HashSet<String>();
        // Arguments must be set before creation because getArguments() is used directly; a missing
        // area list is passed on as null.
        areaList = (ArrayList<DeliverDistriceBean>) getArguments().getSerializable("area_list");
        Set<String> set = PreferenceHelper.getInstance().getStringSet(
                        "user_partner_merchant_history");
        // Stored history is a set, so the starting order of the list follows the set's iteration
        // order and need not match the order of searches.
        if (set != null && set.size() > 0) {
            historyItems.addAll(set);
        }
        historyAdapter = new ArrayAdapter<String>(activityContext, R.layout.fragment_history_seach_item,
                        historyItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_mercahnt_seach);
        onViewReady(rootView);
        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (historyItems != null) {
            // Tapping a history row searches that keyword directly and leaves the history
            // unchanged.
            String keyword = historyItems.get(position).toString();
            AppUtils.hideKeyboard(activityContext, searchEdit);
            showSearchResult(keyword);
        }
    }
}
