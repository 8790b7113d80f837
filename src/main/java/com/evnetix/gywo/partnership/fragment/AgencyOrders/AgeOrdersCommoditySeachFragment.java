/*
 * Takes a product search keyword, keeps a history of past keywords in a preference string set, and
 * opens a result fragment for the merchant passed in. onCreate loads the saved set into
 * historyKeywords, which backs the list adapter. submitSearch puts a new keyword at the top of the
 * list and writes the merged set back to preferences. Clearing goes through a confirmation dialog
 * whose onConfirm removes the key. A Timer runs SearchHintTask 400 ms after setup and is cancelled
 * in onDestroyView.
 */
package com.evnetix.gywo.partnership.fragment.AgencyOrders;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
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
import com.evnetix.gywo.partnership.bean.merchant.ParMerchantBean;
import com.evnetix.gywo.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * 下单 -> 搜索界面（输入搜索关键词）
 */
public class AgeOrdersCommoditySeachFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, ConfirmDialog.ConfirmDialogListener {

    private LinearLayout backLayout;
    EditText searchEdit;
    private TextView rightText;
    private TextView clearButton;
    private ListView historyList;
    private ParMerchantBean merchant;
    /**
     * Display order for the history list. Saved entries come in set iteration order, and new
     * keywords are inserted at index 0.
     */
    private List<String> historyKeywords;
    private ArrayAdapter<String> historyAdapter = null;
    /**
     * Scratch set, rebuilt from preferences on each submit and then written back.
     */
    private Set<String> historySet = null;
    /**
     * Holds at most one pending SearchHintTask. It is replaced in onSetup and cancelled in
     * onDestroyView.
     */
    private Timer timer;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwarded unchanged to the result fragment.
        merchant = (ParMerchantBean) getArguments().getSerializable("merchantBean");
        historyKeywords = new ArrayList<>();
        historySet = new HashSet<>();
        Set<String> history = PreferenceHelper.getInstance().getStringSet("user_partner_agecommodity_history");
        // A missing or empty stored set leaves the history list empty.
        if (history != null && history.size() > 0) {
            historyKeywords.addAll(history);
        }
        historyAdapter = new ArrayAdapter<>(activityContext,
                R.layout.fragment_history_seach_item,
                historyKeywords);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.inflateView(R.layout.fragment_ageorders_mercahnt_seach);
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
        searchEdit.setHint("请输入商品关键字搜索");
        // Cancels any earlier timer so only one delayed task is pending.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new SearchHintTask(this), 400);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view is destroyed keeps the delayed task from running after the
        // view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        backLayout = (LinearLayout) view.findViewById(R.id.item_seach_back);
        searchEdit = (EditText) view.findViewById(R.id.item_seach_edittext);
        rightText = (TextView) view.findViewById(R.id.item_seach_righttxt);
        clearButton = (TextView) view.findViewById(R.id.ageorders_seach_celan);
        historyList = (ListView) view.findViewById(R.id.ageorders_seach_listview);

        backLayout.setOnClickListener(this);
        rightText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        historyList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_seach_back:
                // Pops this screen and hides the keyboard.
                getActivity().getSupportFragmentManager().popBackStack();
                AppUtils.hideSoftInput(activityContext, searchEdit);
                break;
            case R.id.item_seach_righttxt:
                submitSearch();
                break;
            case R.id.ageorders_seach_celan:
                // Nothing is cleared here; onConfirm does it once the user accepts.
                ConfirmDialog clearDialog = new ConfirmDialog(activityContext);
                clearDialog.setListener(this);
                clearDialog.setMessage("确定清空历史搜索吗？");
                clearDialog.show();
                break;
            default:
                break;
        }
    }

    private void submitSearch() {
        String searchString = searchEdit.getText().toString();
        // Empty input shows a toast and saves nothing.
        if (TextUtils.isEmpty(searchString)) {
            Toast.makeText(activityContext, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.hideSoftInput(activityContext, searchEdit);
            openSearchResult(searchString);
            // Merges with the stored set, not the list. For example, stored {"a"} plus a search
            // for "b" saves {"a","b"} and shows ["b","a"].
            historySet.clear();
            Set<String> set = PreferenceHelper.getInstance().getStringSet("user_partner_agecommodity_history");
            if (set != null && set.size() > 0) {
                historySet.addAll(set);
            }
            // Keeps the display list free of repeats; the set removes duplicates by itself.
            if (!historyKeywords.contains(searchString)) {
                historyKeywords.add(0, searchString);
            }
            historySet.add(searchString);
            PreferenceHelper.getInstance().putStringSet("user_partner_agecommodity_history", historySet);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void openSearchResult(String seachString) {
        AgeOrdersCommoditySeachListFragment searchFragment = new AgeOrdersCommoditySeachListFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(ft);
        Bundle bundle = new Bundle();
        bundle.putString("seachValue", seachString);
        bundle.putSerializable("merchantBean", merchant);
        searchFragment.setArguments(bundle);
        // Adds the results over ageorders_seach_layout and puts them on the back stack.
        ft.add(R.id.ageorders_seach_layout, searchFragment).addToBackStack(null).commit();
    }

    @Override
    public void onConfirm() {
        // Removes the stored key and empties the shown list together.
        PreferenceHelper.getInstance().remove("user_partner_agecommodity_history");
        historyKeywords.clear();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (historyKeywords != null) {
            // Reopens results for the tapped keyword without changing the history.
            String cacheKey = historyKeywords.get(position).toString();
            AppUtils.hideSoftInput(activityContext, searchEdit);
            openSearchResult(cacheKey);
        }
    }
}
