/*
 * Lets the user pick a partner site during registration and hands the choice back to the caller.
 * The initial load, each keyboard search, each text change and each next-button tap all call
 * getPartnerData. It sends the optional site-name filter plus the provinceId extra as districtId,
 * then rebuilds the list from the reply. Tapping a row puts that PartnerBean in the result intent
 * under "partnerBean", sets RESULT_OK and finishes, for a caller that started this screen for a
 * result.
 */
package com.evnetix.gywo.a_new.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.PartnerBean;
import com.evnetix.gywo.base.LVBaseAdapter;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.util.JsonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class RegisterSelectPartnerActivity extends BaseActivity {

    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.et_msg)
    EditText et_msg;

    @ViewInject(R.id.lv)
    ListView lv;

    /**
     * Holds only the latest reply; each successful request replaces both this list and the adapter
     * built over it.
     */
    List<PartnerBean> partnerList;
    SelectPartnerAdapter selectPartnerAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_register_select_partner);
    }

    @Override
    protected void addListener() {
        setMsTheme();

        // On the keyboard search action the trimmed text is sent as the filter. An empty box asks
        // for the unfiltered list and consumes the action by returning true, while a non-empty
        // search returns false so the editor's default handling still runs.
        et_msg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(et_msg.getText().toString().trim())) {
                        getPartnerData(null);
                        return true;
                    } else {
                        getPartnerData(et_msg.getText().toString().trim());
                    }
                }
                return false;
            }
        });
        // Sends a request after every edit, so typing "ab" sends one for "a" and one for "ab", and
        // clearing the box reloads the unfiltered list. Each reply replaces the list, so whichever
        // reply arrives last is shown.
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    getPartnerData(null);
                } else {
                    getPartnerData(s.toString().trim());
                }
            }
        });

        // The back control's label is the province name passed in by the caller, and the list
        // starts unfiltered.
        tv_back.setText(getIntent().getStringExtra("province"));
        getPartnerData(null);
    }


    /**
     * siteName is added only when non-empty, and districtId only when the provinceId extra is
     * present, so a null name with no extra sends just the base parameters from getParamsMap.
     */
    private void getPartnerData(final String siteName) {
        Map<String, String> map = getParamsMap();
        if (!TextUtils.isEmpty(siteName)) {
            map.put("siteName", siteName);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("provinceId"))) {//区域id
            map.put("districtId", getIntent().getStringExtra("provinceId"));
        }
        getNetData("/api/common/account/getPartnerList", map, new MyRequestCallBack() {

            @Override
            public void succeed(String message) {
                partnerList = JsonUtils.parseJson(message, PartnerBean.class).data;
                selectPartnerAdapter = new SelectPartnerAdapter(mActivity, partnerList);
                lv.setAdapter(selectPartnerAdapter);
                // An empty reply clears the list. The toast is shown only when the unfiltered
                // list comes back empty.
                if (partnerList.size() == 0 && TextUtils.isEmpty(siteName)) {
                    toast("地方站获取异常请退出重新进入");
                    return;
                }
            }

        });
    }

    @Event({R.id.tv_back, R.id.tv_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_next:
                // Same request as a search; empty text gives the unfiltered list because
                // getPartnerData drops an empty siteName.
                getPartnerData(et_msg.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private class SelectPartnerAdapter extends LVBaseAdapter<PartnerBean> {

        public SelectPartnerAdapter(Context context, List<PartnerBean> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Only new rows are inflated. Recycled rows have their text and click listener set
                // again below, so no value is left over from a previous position.
                convertView = View.inflate(mActivity, R.layout.item_new_register_select_partner, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv);

            // The label is "siteName - partnerName" when both are set and siteName alone when only
            // it is set; otherwise it is empty, so a row with only partnerName shows blank.
            if (!TextUtils.isEmpty(list.get(position).siteName) && !TextUtils.isEmpty(list.get(position).partnerName)) {
                tv.setText(list.get(position).siteName + " - " + list.get(position).partnerName);
            } else {
                if (!TextUtils.isEmpty(list.get(position).siteName)) {
                    tv.setText(list.get(position).siteName);
                } else {
                    tv.setText("");
                }
            }

            // Returns the bean at this row's position cast to Serializable, so PartnerBean must
            // implement Serializable or the cast throws.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("partnerBean", (Serializable) list.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }
    }
}
