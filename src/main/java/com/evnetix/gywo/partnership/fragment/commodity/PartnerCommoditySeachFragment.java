/*
 * Search entry screen for partner commodities: a text field, a submit control, and a list of past
 * search terms kept in preferences under one key. onCreate loads the saved terms into historyData
 * and builds an ArrayAdapter over it. onCreateView finds the views and attaches the click
 * listeners. onActivityCreated runs onSetup, which sets the adapter and raises the keyboard
 * shortly afterwards. Submitting a term, or tapping a history row, adds a
 * PartnerCommoditySeachListFragment that carries the term; clearing the history goes through a
 * confirm dialog that calls back this fragment's onConfirm.
 */
package com.evnetix.gywo.partnership.fragment.commodity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.partnership.activity.MainPartnershipActivity;
import com.evnetix.gywo.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PartnerCommoditySeachFragment extends BaseFragment implements AdapterView.OnItemClickListener, ConfirmDialog.ConfirmDialogListener {

    private LinearLayout backLayout;
    private FrameLayout rightLayout;
    EditText searchEdit;
    private TextView cleanButton;
    private ListView historyList;
    private ArrayAdapter<String> historyAdapter = null;
    /**
     * The rows shown by historyAdapter, with newly submitted terms at the front; changed in place
     * so that notifyDataSetChanged picks up the changes.
     */
    private List<String> historyData;
    /**
     * A scratch set used only by submitSearch to rebuild the stored set before writing it back.
     */
    private Set<String> historySet = null;


    @Override
    protected void onViewReady(View contentView) {
        super.onViewReady(contentView);
        backLayout = (LinearLayout) contentView.findViewById(R.id.item_seach_back);
        searchEdit = (EditText) contentView.findViewById(R.id.item_seach_edittext);
        rightLayout = (FrameLayout) contentView.findViewById(R.id.item_seach_rightlayout);
        cleanButton = (TextView) contentView.findViewById(R.id.commodity_seach_celan);
        historyList = (ListView) contentView.findViewById(R.id.commodity_seach_listview);

        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        historyList.setOnItemClickListener(this);
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // The task cancels its own timer first, so it runs once, 400 ms after setup.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                AppUtils.showKeyboard(activityContext, searchEdit);
            }
        }, 400);

        historyList.setAdapter(historyAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onSetup();
    }

    @Override
    public void onClick(View view) {
        // Fast repeated clicks are ignored before anything else runs, including the base class
        // handling.
        if (!AppUtils.isFastClick()) {
            super.onClick(view);
            switch (view.getId()) {
                case R.id.item_seach_back:
                    // Back pops this fragment off the stack, hides the keyboard and shows the
                    // activity's button bar again.
                    getActivity().getSupportFragmentManager().popBackStack();
                    AppUtils.hideKeyboard(activityContext, searchEdit);
                    MainPartnershipActivity.showButtonBar();
                    break;
                case R.id.item_seach_rightlayout:
                    submitSearch();
                    break;
                case R.id.commodity_seach_celan:
                    // The dialog reports the user's choice back through onConfirm on this
                    // fragment.
                    ConfirmDialog dialog = new ConfirmDialog(activityContext);
                    dialog.setListener(this);
                    dialog.setMessage("确定清空历史搜索吗？");
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    private void submitSearch() {
        String content = searchEdit.getText().toString();
        // Empty input only shows a toast; nothing is searched or stored.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activityContext, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.hideKeyboard(activityContext, searchEdit);
            openSearchList(content);

            // Cleared and refilled from preferences on each submit, so a history removed by
            // onConfirm is not written back.
            historySet.clear();
            Set<String> sets = PreferenceHelper.getInstance().getStringSet("user_partner_commodity_history");
            if (sets != null && sets.size() > 0) {
                historySet.addAll(sets);
            }
            // A repeated term keeps its current place and a new term goes to the front: with
            // ["shoes"], searching "bag" gives ["bag", "shoes"], and searching "shoes" again
            // changes nothing.
            if (!historyData.contains(content)) {
                historyData.add(0, content);
            }
            // The stored set keeps no order and collapses duplicates, so the saved history holds
            // each term once.
            historySet.add(content);
            PreferenceHelper.getInstance().putStringSet("user_partner_commodity_history", historySet);
            historyAdapter.notifyDataSetChanged();
        }
    }

    private void openSearchList(String contents) {
        PartnerCommoditySeachListFragment fragment = new PartnerCommoditySeachListFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        setTransactionAnimation(transaction);

        Bundle args = new Bundle();
        // The key "seachValue" is read by PartnerCommoditySeachListFragment.onCreate as its search
        // keyword.
        args.putString("seachValue", contents);
        fragment.setArguments(args);

        // The results fragment is added over this screen inside R.id.seach_layout and placed on
        // the back stack, so back returns to the search screen.
        transaction
                .add(R.id.seach_layout, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyData = new ArrayList<String>();
        historySet = new HashSet<String>();

        // Saved terms load in the set's iteration order, which the Set type does not fix.
        Set<String> sets = PreferenceHelper.getInstance().getStringSet("user_partner_commodity_history");
        if (sets != null && sets.size() > 0) {
            historyData.addAll(sets);
        }
        historyAdapter = new ArrayAdapter<>(activityContext, R.layout.fragment_history_seach_item, historyData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_par_commodity_seach);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (historyData != null) {
            // Row position i indexes historyData directly; tapping a history row opens results
            // without changing the history.
            String content = historyData.get(i).toString();
            AppUtils.hideKeyboard(activityContext, searchEdit);
            openSearchList(content);
        }
    }

    @Override
    public void onConfirm() {
        // Removes the stored key and empties the shown rows; historySet is rebuilt from
        // preferences on the next submit.
        PreferenceHelper.getInstance().remove("user_partner_commodity_history");
        historyData.clear();
        historyAdapter.notifyDataSetChanged();
    }
}
