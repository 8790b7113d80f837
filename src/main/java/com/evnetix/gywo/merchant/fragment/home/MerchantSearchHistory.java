/*
 * Lists saved search terms from a preference string set and opens MerchantSearch for the tapped
 * term. onCreate creates historyItems and the adapter over it, and onViewReady finds the views,
 * then calls onSetup and loadHistory. Clearing removes the preference key and reloads, which hides
 * the clear button. The keyboard is shown on resume and hidden on pause and after a term is
 * chosen.
 */
package com.evnetix.gywo.merchant.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.PreferenceHelper;
import com.evnetix.gywo.merchant.adapter.home.SearchHistoryAdapter;
import com.evnetix.gywo.merchant.fragment.BaseFragment;
import com.evnetix.gywo.view.HeadView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MerchantSearchHistory extends BaseFragment implements AdapterView.OnItemClickListener {
    private HeadView header;
    EditText searchInput;
    private ListView historyList;
    private TextView clearButton;
    /**
     * The adapter shares this list instance, so loadHistory only edits it and notifies.
     */
    List<String> historyItems;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Copies the stored set into the list in the set's own iteration order, and shows the clear
     * button only when at least one term exists.
     */
    final void loadHistory() {
        Set<String> set = PreferenceHelper.getInstance().getStringSet
                ("user_merchant_serchhistory");
        // Cleared first, so a reload does not duplicate terms.
        historyItems.clear();
        if (set != null && set.size() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            for (String setItem : set) {
                historyItems.add(setItem);
            }
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // Called in both branches, so an emptied list also redraws.
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetup() {
        super.onSetup();

        // The header's right-hand action goes to SearchClickListener with this fragment.
        header.setHeadText("\u8fd4\u56de", 1, null, "\u641c\u7d22",
                0, new SearchClickListener(this));
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        header = (HeadView) view.findViewById(R.id.mearchant_homesearchhistory_head);
        searchInput = (EditText) view.findViewById(R.id.mearchant_homesearchhistory_search);
        clearButton = (TextView) view.findViewById(R.id.mearchant_homesearchhistory_clear);
        historyList = (ListView) view.findViewById(R.id.mearchant_homesearchhistory_list);

        // Attached before loadHistory fills the list.
        historyList.setAdapter(historyAdapter);

        clearButton.setOnClickListener(this);
        historyList.setOnItemClickListener(this);

        onSetup();
        loadHistory();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mearchant_homesearchhistory_clear:
                // After removal the set reads as null or empty, so the reload empties the list and
                // hides the button.
                PreferenceHelper.getInstance().remove("user_merchant_serchhistory");
                loadHistory();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyItems = new ArrayList<>();
        historyAdapter = new SearchHistoryAdapter(activityContext, historyItems);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_merchant_searchhistory);
        onViewReady(rootView);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
        setTransactionAnimation(tx);
        MerchantSearch searchFragment = new MerchantSearch();
        Bundle args = new Bundle();
        // The term becomes the "searchname" argument that MerchantSearch reads in onCreate.
        args.putString("searchname", historyItems.get(position));
        searchFragment.setArguments(args);
        tx.add(R.id.merchant_searchhistory_layout, searchFragment).addToBackStack(null)
                .commit();
        AppUtils.hideKeyboard(activityContext, searchInput);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.hideKeyboard(activityContext, searchInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field takes focus first, so the keyboard opens for it.
        searchInput.requestFocus();
        AppUtils.showKeyboard(activityContext, searchInput);
    }
}
