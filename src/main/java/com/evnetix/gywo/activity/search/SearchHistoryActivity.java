/*
 * Search entry screen that offers three ways to search: typed text, server-supplied hot keywords,
 * and locally stored history. Each edit to the text field requests suggestions from the server and
 * shows them in a popup list anchored under the header. Choosing a suggestion, a hot keyword or a
 * history chip, or submitting the text, leads to searchResult. searchResult opens the result
 * screen and closes this one. History is a JSON string array kept through SharedUtil, with new
 * terms placed first. getHistoryData rebuilds the history chips from that storage whenever it
 * changes.
 */
package com.evnetix.gywo.activity.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.dialog.DialogPromptSelect;
import com.evnetix.gywo.entity.HotKeyWordBean;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.SearchShared;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.view.LinearLineWrapLayout;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class SearchHistoryActivity extends BaseActivity
                           implements View.OnClickListener{
    ImageView cleanBtn;
    EditText et_msg;
    TextView tv_close;
    LinearLineWrapLayout llwl;
    LinearLineWrapLayout llwl_hot;
    RelativeLayout rl_head;
    LinearLayout ll_hot;

    /**
     * Mirrors the stored history so chip click handlers and onItemClick can look up a term by
     * index.
     */
    private List<String> historyList = null;
    private DialogPromptSelect cleanDialog = null;
    ListPopupWindow listPopupWindow;
    /**
     * Current suggestion strings. The popup's adapter and item listener read this same list.
     */
    List<String> listStr = new ArrayList<String>();
    HotKeyWordBean hotKeyWordBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor exists only from Lollipop on, hence the version guard.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor((getResources().getColor(R.color.liu9)));
        }
        setContentView(R.layout.activity_search_history);
        // Views must be bound before initView, which registers listeners on them. historyList must
        // also exist first, because getHistoryData clears and fills it.
        ButterKnife.bind(this);
        historyList = new ArrayList<String>();
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The popup and dialog are created before any listener can fire. Text-change and key
        // handlers then check the popup only for showing state, not for null.
        listPopupWindow = new ListPopupWindow(this);
        cleanDialog = new DialogPromptSelect(this);
        cleanDialog.setText(getString(R.string.search_result_clean_history));
        // The dialog reports its button clicks to this activity, which is why onClick handles the
        // dialog_cancel and dialog_ok IDs.
        cleanDialog.setOnDialogClickListener(this);

        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchSubmit();
                        break;
                }
                // Returning false leaves the key event unconsumed, so the keyboard's default
                // handling still runs after searchSubmit.
                return false;
            }
        });
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The close button doubles as a submit button: it reads cancel while the field is
                // empty and search once text is present.
                if (TextUtils.isEmpty(et_msg.getText().toString()))
                    tv_close.setText("取消");
                else
                    tv_close.setText("搜索");
                Map map = getHashMap();
                // An empty or whitespace-only field sends no request and only hides an open
                // suggestion popup.
                if(!TextUtils.isEmpty(et_msg.getText().toString().trim())){
                    map.put("keyword",et_msg.getText().toString().trim());
                    getNetData("/api/products/queryProductsByKeyword", map, new MyRequestCallBack() {
                        @Override
                        public void succeed(String json) {
                            // A response can arrive after the user cleared the field, so the text
                            // is checked again before the popup is shown.
                            if(!TextUtil.isEmpty(et_msg.getText().toString().trim()))
                                showPPP(json);
                        }
                    },false);
                }else if(listPopupWindow != null && listPopupWindow.isShowing())
                    listPopupWindow.dismiss();
            }
        });


        cleanBtn.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        getHistoryData();
        getHotKeyWordList();
    }
    private void getHotKeyWordList(){
        getNetData("/api/products/hotKeyWordList", getHashMap(), new MyRequestCallBack() {
            @Override
            public void succeed(String json) {
                hotKeyWordBean = JsonUtils.parseJson(json,HotKeyWordBean.class);
                // A null result, a null list or an empty list hides the whole hot-keyword section
                // instead of showing an empty block.
                if(hotKeyWordBean == null||hotKeyWordBean.list==null||hotKeyWordBean.list.size()==0){
                    ll_hot.setVisibility(View.GONE);
                    return;
                }
                ll_hot.setVisibility(View.VISIBLE);
                // Old chips are removed first so that a repeated call does not append duplicates.
                llwl_hot.removeAllViews();
                int size = hotKeyWordBean.list.size();
                for (int i = 0; i < size; i++) {
                    View item = View.inflate(mActivity, R.layout.item_search_history, null);
                    TextView textView = (TextView) item.findViewById(R.id.tv_msg);
                    textView.setText(hotKeyWordBean.list.get(i).keywordName);
                    // The loop index is copied to a final local so each anonymous click handler
                    // captures its own position.
                    final int finalI = i;
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchResult(hotKeyWordBean.list.get(finalI).keywordName);
                        }
                    });
                    LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are converted from dip to pixels, giving a 12dp left gap and a 10dp
                    // bottom gap per chip.
                    params.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
                    llwl_hot.addView(item, params);
                }
            }
        },false);

    }
    @Override
    public void onBackPressed() {
        // While suggestions are visible, back only closes the popup and leaves the screen open.
        if (listPopupWindow != null && listPopupWindow.isShowing())
            listPopupWindow.dismiss();
        else
            super.onBackPressed();
    }

    private void showPPP(String json){
        try {
            org.json.JSONObject obj = new org.json.JSONObject(json);
            // Suggestions are read from the "date" array of the response. A missing key or a
            // malformed body raises JSONException, which closes the popup.
            JSONArray array = obj.getJSONArray("date");
            // Clearing and refilling the shared list keeps the item listener's indices in line
            // with the adapter built from it.
            listStr.clear();
            int length = array.length();
            for (int i = 0; i < length; i++)
                listStr.add(array.getString(i));
            if (listStr.size() > 0) {
                listPopupWindow.setAdapter(new ArrayAdapter(getApplicationContext(),
                        R.layout.item_search_history_ppp,
                        listStr));

                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                        // A chosen suggestion is saved to history before navigating, so it appears
                        // next time.
                        saveHistoryData(listStr.get(i));
                        searchResult(listStr.get(i));
                    }
                });
                // Fewer than five suggestions size the popup to its content. For example, 3 items
                // wrap, while 7 items are capped at 500 pixels and scroll.
                if (listStr.size() < 5)
                    listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                else
                    listPopupWindow.setHeight(500);
                listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
                listPopupWindow.setAnchorView(rl_head);
                listPopupWindow.show();
                // Focus is requested back on the field after showing the popup so typing can
                // continue.
                et_msg.requestFocus();
            } else
                listPopupWindow.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            listPopupWindow.dismiss();
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks arriving too quickly after a previous one, as judged by ProveUtil, are dropped
        // for every ID handled below.
        if (ProveUtil.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.search_history_clean:
                if (cleanDialog != null)
                    cleanDialog.show();
                break;
            case R.id.dialog_cancel:
                if (cleanDialog != null)
                    cleanDialog.dismiss();
                break;
            case R.id.dialog_ok:
                if (cleanDialog != null)
                    cleanDialog.dismiss();
                // Removing the stored key leaves an empty read. getHistoryData then yields an
                // empty list and clears the chips.
                SharedUtil.removeSharedMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY);
                getHistoryData();
                break;
            // A visible popup is dismissed first. Otherwise an empty field closes the screen and
            // any text is submitted.
            case R.id.tv_close://取消
                if(listPopupWindow != null && listPopupWindow.isShowing())
                    listPopupWindow.dismiss();
                else if (TextUtils.isEmpty(et_msg.getText().toString().trim()))
                    finish();
                else
                    searchSubmit();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes historyList, so it is only valid against the list as last filled by
        // getHistoryData.
        String name = historyList.get(position);
        if (ProveUtil.isFastClick())
            return;
        searchResult(name);
    }

    /** 获取本地历史记录 */
    public void getHistoryData() {
        List<String> list = new ArrayList<String>();
        // An absent key reads as an empty string, which skips parsing and leaves history empty.
        String json = SharedUtil.readStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, "");
        historyList.clear();
        if (!TextUtils.isEmpty(json)) {
            list.addAll(JSON.parseArray(json, String.class));
            historyList.addAll(list);
        }
        // All chips are rebuilt from historyList on every call rather than updated incrementally.
        llwl.removeAllViews();
        int size = historyList.size();
        for (int i = 0; i < size; i++) {
            View item = View.inflate(mActivity, R.layout.item_search_history, null);
            TextView textView = (TextView) item.findViewById(R.id.tv_msg);
            textView.setText(historyList.get(i));
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchResult(historyList.get(finalI));
                }
            });
            LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
            llwl.addView(item, params);
        }
    }

    /** 保存到本地历史记录 */
    private void saveHistoryData(String search) {
        String json = SharedUtil.readStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, "");
        if (!TextUtils.isEmpty(json)) {
            // New terms go to index 0 and existing terms are not moved. For example, stored
            // ["a","b"] plus "c" gives ["c","a","b"], while adding "a" leaves the array and
            // storage untouched.
            com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSONArray.parseArray(json);
            if (!array.contains(search)) {
                array.add(0, search);
                SharedUtil.writeStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, array.toString());
            }
        } else {
            // With nothing stored yet, a one-element array is written.
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            array.add(search);
            SharedUtil.writeStringMethod(SearchShared.FILE_NAME, SearchShared.SEARCH_HISTORY, array.toString());
        }
    }

    /** 搜索事件 */
    private void searchSubmit() {
        String value = et_msg.getText().toString().trim();
        // Blank input shows a hint toast and neither saves nor navigates.
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(this, R.string.search_not_data_hint, Toast.LENGTH_SHORT).show();
        } else {
            saveHistoryData(value);
            // History is refreshed before leaving, although searchResult closes this screen right
            // after.
            getHistoryData();
            searchResult(value);
        }
    }

    /** 跳转到搜索结果界面 */
    private void searchResult(String value) {
        // The term is passed to SearchResultActivity under the "searchValue" extra.
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("searchValue", value);
        startActivity(intent);
        // Finishing here removes the search screen from the back stack, so back from the results
        // skips it.
        finish();
    }
}
