/*
 * Runs the commodity search screen: typed text, saved history chips, hot keyword chips and the
 * suggestion popup all lead to searchResult, which opens CommoditySearchDetailActivity with the
 * chosen keyWords and closes this screen. History is kept in shared storage as a JSON array
 * string, newest first; saveHistoryData writes it and getHistoryData reads it back and rebuilds
 * the history chips. Each edit of the search box asks the server for keyword suggestions, and
 * showPPP lists them in a ListPopupWindow under the header. While that popup is open, both back
 * and the tv_next button only close it. On start, the box takes focus and the history and hot
 * keywords are loaded.
 */
package com.evnetix.gywo.a_new.activity.commodity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.HotKeyWordBean;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.TextUtil;
import com.evnetix.gywo.view.LinearLineWrapLayout;
import com.nortalin.sdk.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CommoditySearchActivity extends BaseActivity {

    @ViewInject(R.id.rl_head)
    RelativeLayout rl_head;

    @ViewInject(R.id.et_msg)
    EditText et_msg;

    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @ViewInject(R.id.llwl)
    LinearLineWrapLayout llwl;
    @ViewInject(R.id.llwl_hot)
    LinearLineWrapLayout llwl_hot;

    @ViewInject(R.id.ll_hot)
    LinearLayout ll_hot;


    @ViewInject(R.id.rl_search_history)
    RelativeLayout rl_search_history;

    /**
     * Key under which the history array is stored inside the SEARCH_COMMODITY_HISTORY storage.
     */
    String searchKey = "commodityKey";
    /**
     * Rebuilt by every getHistoryData call; the history chip listeners read it by index, so it has
     * to match the chips currently shown.
     */
    private List<String> historyList = new ArrayList<>();    //历史记录

    HotKeyWordBean hotKeyWordBean;

    ListPopupWindow listPopupWindow;
    /**
     * Holds the current suggestions; the popup's item listener reads it by position, so it is
     * refilled before a new adapter is set.
     */
    List<String> listStr = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_commodity_search);

    }

    @Override
    protected void addListener() {
        // Created first because the text watcher and onBackPressed use it without creating it
        // themselves.
        listPopupWindow = new ListPopupWindow(this);
        setMsTheme();

        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. An empty or all-space query shows
                // a toast and returns true; a real query is saved, the history is redrawn and the
                // result screen is opened, and the method then returns false like any other
                // action.
                if (i == EditorInfo.IME_ACTION_SEARCH) {

                    if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                        toast("请输入搜索关键字");
                        return true;
                    }
                    saveHistoryData(et_msg.getText().toString().trim());
                    getHistoryData();
                    searchResult(et_msg.getText().toString().trim());
                }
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
            public void afterTextChanged(Editable s) {
                // tv_next reads "取消" only when the box is truly empty; text made of spaces shows
                // "搜索", yet it sends no request and closes the popup because the check below trims
                // it.
                if (TextUtils.isEmpty(et_msg.getText().toString())) {
                    tv_next.setText("取消");
                } else {
                    tv_next.setText("搜索");
                }
                if (!TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                    Map<String, String> mapParams = getParamsMap();
                    mapParams.put("keyWords", et_msg.getText().toString().trim());
                    // One request is sent per edit. The success branch checks the box again, so a
                    // reply that arrives after the box was cleared does not reopen the popup.
                    getNetData(HttpMethod.GET, "/api/app/merchant/product/search_keyWords_list", mapParams, new MyRequestCallBack() {
                        @Override
                        public void succeed(String result) {
                            if (!TextUtil.isEmpty(et_msg.getText().toString().trim())) {
                                showPPP(result);
                            }
                        }
                    }, null, null, false);
                } else {
                    if (listPopupWindow != null && listPopupWindow.isShowing()) {
                        listPopupWindow.dismiss();
                    }
                }
            }
        });

        // Runs 300 ms later to focus the box and ask for the soft keyboard, once the view has been
        // put on screen.
        et_msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_msg.setFocusable(true);
                et_msg.setFocusableInTouchMode(true);
                et_msg.requestFocus();
                InputMethodManager imm = (InputMethodManager) et_msg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_msg, 0);
            }
        }, 300);

        getHistoryData();

        getHotKeyWordList();
    }

    /**
     * A failed request or an empty or missing list hides the hot section. Otherwise the chips are
     * rebuilt from scratch, one for each keyword, in server order.
     */
    private void getHotKeyWordList() {
        getNetData(HttpMethod.GET, "/api/base/hotwords/hotKeyWordList", getParamsMap(), new MyRequestCallBack() {
            @Override
            public void error(String message) {
                super.error(message);
                ll_hot.setVisibility(View.GONE);
            }

            @Override
            public void succeed(String result) {
                hotKeyWordBean = JsonUtils.parseJson(result, HotKeyWordBean.class).data;
                if (hotKeyWordBean == null || hotKeyWordBean.list == null || hotKeyWordBean.list.size() == 0) {
                    ll_hot.setVisibility(View.GONE);
                } else {
                    ll_hot.setVisibility(View.VISIBLE);
                    llwl_hot.removeAllViews();

                    int size = hotKeyWordBean.list.size();

                    for (int i = 0; i < size; i++) {
                        View searchView = View.inflate(mActivity, R.layout.item_search_history, null);
                        TextView tv_msg = (TextView) searchView.findViewById(R.id.tv_msg);

                        tv_msg.setText(hotKeyWordBean.list.get(i).keywordName);

                        // The index is captured per chip and read from hotKeyWordBean at tap time.
                        // A hot keyword tap searches directly and is not added to the history.
                        final int index = i;
                        tv_msg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                searchResult(hotKeyWordBean.list.get(index).keywordName);
                            }
                        });

                        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                                LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
                        // Each chip gets a 12 dp left margin and a 10 dp bottom margin so the
                        // wrapping rows stay apart.
                        params.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));

                        llwl_hot.addView(searchView, params);
                    }
                }
            }
        }, null, null, false);
    }

    /**
     * xUtils binds these view ids to this handler.
     */
    @Event({R.id.iv_back, R.id.search_history_clean, R.id.search_history_clean, R.id.tv_next})
    private void onClick(View view) {
        switch (view.getId()) {

            // An open popup takes priority and is only dismissed. If it is closed, an empty or
            // all-space box leaves the screen, and any other text is searched.
            case R.id.tv_next://搜索/取消
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                        finish();
                    } else {
                        searchSubmit();
                    }
                }
                break;

            case R.id.search_history_clean:
                // Only the left "是的" button acts: it removes the chips and clears the whole
                // history storage; the other two buttons do nothing.
                DialogUtils.twoDialog(mActivity, "提示", "您确定要清空历史搜索记录吗?", "是的", "等会儿", new DialogUtils.ButtomCallBack() {
                    @Override
                    public void left() {
                        llwl.removeAllViews();
                        SharedUtil.clearSharedMethod(UserShared.SEARCH_COMMODITY_HISTORY);
                        toast("操作成功");
                    }

                    @Override
                    public void min() {

                    }

                    @Override
                    public void right() {
                    }
                });
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes an open suggestion popup first, and only a second press leaves the screen.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Parses data.keyWordsList from the suggestion reply into listStr. A non-empty list is shown
     * in the popup and an empty one closes it; malformed JSON is logged and also closes it.
     */
    private void showPPP(String result) {
        try {
            JSONObject mObject = new JSONObject(result);
            JSONArray mArray = mObject.getJSONObject("data").getJSONArray("keyWordsList");
            listStr.clear();
            int length = mArray.length();
            for (int i = 0; i < length; i++) {
                listStr.add(mArray.getString(i));
            }


            if (listStr.size() > 0) {
                ArrayAdapter arrayAdapter = new ArrayAdapter<String>(mActivity, R.layout.item_search_history_ppp, listStr);
                listPopupWindow.setAdapter(arrayAdapter);
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A suggestion that is picked is saved to history before the search opens,
                        // unlike a hot keyword.
                        saveHistoryData(listStr.get(position));
                        searchResult(listStr.get(position));
                    }
                });

                // Up to 4 rows wrap their content; 5 or more use a fixed height of 500 px, so for
                // example 8 suggestions scroll inside it.
                if (listStr.size() < 5) {
                    listPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    listPopupWindow.setHeight(500);
                }
                listPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                listPopupWindow.setAnchorView(rl_head);
                listPopupWindow.show();
                // Focus is handed back to the search box so the user can keep typing after the
                // popup opens.
                et_msg.requestFocus();
            } else {
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listPopupWindow.dismiss();
        }
    }


    private void searchSubmit() {
        //输入内容不为空时，去掉空格
        if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
            toast("请输入要搜索的信息");
            return;
        }
        saveHistoryData(et_msg.getText().toString().trim());
        getHistoryData();
        searchResult(et_msg.getText().toString().trim());
    }


    /**
     * Prepends the query to the stored array only if it is not already there. A repeat query keeps
     * its old place, so ["b","a"] stays unchanged when "a" is saved, while saving "c" gives
     * ["c","b","a"]. The array has no size limit.
     */
    private void saveHistoryData(String query) {
        com.alibaba.fastjson.JSONArray arr = null;
        String oldStr = SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, "");
        if (!TextUtils.isEmpty(oldStr)) {
            arr = com.alibaba.fastjson.JSONArray.parseArray(oldStr);
        } else {
            arr = new com.alibaba.fastjson.JSONArray();
        }

        if (arr.contains(query)) {
            //不添加
        } else {
            arr.add(0, query);//添加到前面
            SharedUtil.writeStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, arr.toString());
        }
    }

    /**
     * Reloads historyList from storage in stored order. Empty storage hides the history section;
     * otherwise every chip is removed and rebuilt, each one searching its own entry when tapped.
     */
    public void getHistoryData() {//获取历史记录
        List<String> mList = new ArrayList<String>();
        String oldStr = SharedUtil.readStringMethod(UserShared.SEARCH_COMMODITY_HISTORY, searchKey, "");
        historyList.clear();
        if (!TextUtils.isEmpty(oldStr)) {
            mList.addAll(JSON.parseArray(oldStr, String.class));
            historyList.addAll(mList);
        }

        MLog.e(historyList.toString());
        if (historyList.size() == 0) {
            rl_search_history.setVisibility(View.GONE);
        } else {
            llwl.removeAllViews();
            int hisSize = historyList.size();

            for (int i = 0; i < hisSize; i++) {
                View historyItem = View.inflate(mActivity, R.layout.item_search_history, null);
                TextView tv_msg = (TextView) historyItem.findViewById(R.id.tv_msg);
                tv_msg.setText(historyList.get(i));

                final int index = i;
                tv_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchResult(historyList.get(index));
                    }
                });

                LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(
                        LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));

                llwl.addView(historyItem, params);
            }
        }
    }

    /**
     * This screen is finished after starting the result screen, so back from the results does not
     * return here.
     */
    private void searchResult(String query) {
        Intent intent = new Intent(this, CommoditySearchDetailActivity.class);
        intent.putExtra("keyWords", query);
        startActivity(intent);
        finish();
    }
}
