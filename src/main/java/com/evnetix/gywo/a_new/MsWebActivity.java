/*
 * Hosts a web page in a WebView, appending the user's token, showPrice and orderPay values to its
 * URL, and exposes six methods to the page's script under the name dph_open_js. The page calls
 * them to close the screen, open registration, the cart or a lucky-activity screen, show an image
 * browser, or open a bottom sheet where a spec and quantity are picked before adding to the cart.
 * Screens started with request code 11 refresh the page's cart count on return, while code 1111
 * passes the registration result back and finishes. The spec sheet shares selectPositon and
 * popupWindow with initGuige and its own listeners, and on a successful cart update it calls back
 * into the page and broadcasts the new cart total.
 */
package com.evnetix.gywo.a_new;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.activity.commodity.CartNewActivity;
import com.evnetix.gywo.a_new.activity.commodity.LuckActionActivity;
import com.evnetix.gywo.a_new.activity.register.RegisterActivity;
import com.evnetix.gywo.a_new.base.BaseActivity;
import com.evnetix.gywo.a_new.bean.CommodityListBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.util.BigDecimalUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.view.HeadView;
import com.evnetix.gywo.view.LinearLineWrapLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class MsWebActivity extends BaseActivity {
    @ViewInject(R.id.wView)
    WebView ww_web;

    @ViewInject(R.id.head)
    HeadView head;


    /**
     * Runs before addListener, which relies on the views of R.layout.web (wView, head) being
     * present once the content view is set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The keyboard starts hidden, and the window resizes when it opens so page inputs stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.web);
    }


    /**
     * The hardware back key walks back through the WebView's history first and only closes the
     * activity once there is no page to return to.
     */
    @Override
    public void onBackPressed() {
        if (ww_web.canGoBack()) {
            ww_web.goBack();
        } else {
            finish();
        }
    }

    /**
     * Wires the header, configures the WebView and its clients, then loads the start URL, so the
     * clients are in place before the first page starts.
     */
    @Override
    protected void addListener() {
        setMsTheme();
        // The header starts with the title "加载中" until the page reports its own title; its left
        // button behaves like the back key, and its right button always closes the activity.
        head.setBack(1, "加载中", 0, "关闭", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick click) {
                if (click == HeadClick.LEFT) {
                    if (ww_web.canGoBack()) {
                        ww_web.goBack();
                    } else {
                        finish();
                    }
                } else if (click == HeadClick.RIGHT) {
                    finish();
                }
            }
        });
        // Callers can pass the boolean extra hindTitle as true to hide the native header entirely.
        if (getIntent().getBooleanExtra("hindTitle", false)) {
            head.setVisibility(View.GONE);
        }

        WebSettings settings = ww_web.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        settings.setBuiltInZoomControls(true);//启用缩放
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新窗口
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network, so the page always reflects the
        // current token and prices.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);

        // Only methods marked @JavascriptInterface are callable from script through dph_open_js,
        // and they run on a WebView thread rather than the UI thread.
        ww_web.addJavascriptInterface(this, "dph_open_js");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https 和http混合加载，默认是不可以的，所以需要设置一下
            ww_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client keeps navigation inside this WebView, toggles the loading indicator, and
        // refuses pages with certificate errors.
        ww_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            // Returning true in both branches means the WebView never follows a link on its own;
            // either openOtherSite takes it or it is reloaded here with the loading indicator
            // shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 其他站点的页面不在带 dph_open_js 的本页打开, 交给系统
                if (AppUtils.openOtherSite(MsWebActivity.this, getIntent().getStringExtra("webUrl"), url)) {
                    return true;
                }
                if (loading != null && !loading.isShowing()) {
                    loading.show();
                }
                MLog.e(url + "准备加载");
                view.loadUrl(url);
                return true;
            }

            // Pairs with the show in shouldOverrideUrlLoading, so the indicator hides once each
            // page finishes.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时不继续加载
            }
        });
        // The chrome client fills in the header title and runs the page's hideBack() once loading
        // is complete.
        ww_web.setWebChromeClient(new MyWebChromeClient());
        String url = getIntent().getStringExtra("webUrl");
        // Chooses '?' or '&' so the three values join any existing query; for example "list.html"
        // becomes "list.html?token=…&showPrice=…&orderPay=…", while "list.html?id=3" becomes
        // "list.html?id=3&token=…".
        if (!url.contains("?")) {
            url = url + "?token=" + app.token + "&showPrice=" + app.showPrice + "&orderPay=" + app.orderPay;
        } else {
            url = url + "&token=" + app.token + "&showPrice=" + app.showPrice + "&orderPay=" + app.orderPay;
        }
        // The URL loaded here carries the appended parameters, while the log and openOtherSite use
        // the raw webUrl extra.
        if ((ww_web != null) && (!TextUtils.isEmpty(url))) {
            MLog.e("初始化加载" + getIntent().getStringExtra("webUrl"));
            ww_web.loadUrl(url);
        }
    }

    /**
     * Keeps the native header's title in step with the page title.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                head.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            MLog.e(ww_web.getProgress() + "xxxxx" + view.getTitle());
            if (newProgress == 100) {
                head.setTitle(view.getTitle());
                // At 100% the header title is refreshed and the page's own hideBack() function is
                // invoked; a page without that function is unaffected.
                ww_web.loadUrl("javascript:hideBack()");
            }
        }
    }


    /**
     * Called from script to end the screen with RESULT_OK and no data.
     */
    @JavascriptInterface
    public void close() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens registration with request code 1111; onActivityResult forwards a successful result to
     * this activity's caller.
     */
    @JavascriptInterface
    public void agree() {
        Intent intent = new Intent(mActivity, RegisterActivity.class);
        startActivityForResult(intent, 1111);
    }


    /**
     * Takes a comma-separated list of image URLs and the index to start at.
     */
    @JavascriptInterface
    public void luckImage(int position, String urls) {
        // Empty pieces are dropped, so "a.jpg,,b.jpg" yields two URLs; the position is passed as
        // given and is not adjusted for the dropped items.
        String imgArr[] = urls.split(",");
        ArrayList<String> arr = new ArrayList<>();
        for (String u : imgArr) {
            if (!TextUtils.isEmpty(u)) {
                arr.add(u);
            }
        }
        imageBrower(position, arr, false);
    }

    /**
     * Request code 11 makes onActivityResult push the latest cart count into the page when the
     * cart returns RESULT_OK.
     */
    @JavascriptInterface
    public void goCartPay() {
        Intent intent = new Intent(this, CartNewActivity.class);
        startActivityForResult(intent, 11);
    }

    /**
     * Expects a JSON object; fields missing from it become empty strings through optString, and
     * malformed JSON is only logged, so nothing opens.
     */
    @JavascriptInterface
    public void luckActivityCommodity(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Intent intent = new Intent(this, LuckActionActivity.class);
            intent.putExtra("activityTitle", object.optString("activityTitle"));
            intent.putExtra("activityMsg", object.optString("activityMsg"));
            intent.putExtra("actId", object.optString("actId"));
            intent.putExtra("activityType", object.optString("activityType"));
            startActivityForResult(intent, 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both cases act only on RESULT_OK; any other result leaves the page as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 comes from goCartPay and luckActivityCommodity and calls the page's
        // chanCartNumber with HomeActivity.CartNumber; code 1111 comes from agree, hands the
        // registration data to this activity's caller and finishes.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ww_web.loadUrl("javascript:chanCartNumber(" + HomeActivity.CartNumber + ")");
        } else if (requestCode == 1111 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Receives a JSON array of spec items for one product and shows a bottom sheet to choose one
     * spec and a quantity before calling the cart API.
     */
    @JavascriptInterface
    public void addCart(String jsonCommodityStr) {
        MLog.e(jsonCommodityStr);
        // Script calls arrive off the UI thread, so building and showing the popup is posted to
        // the WebView's UI thread.
        ww_web.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CommodityListBean> ssuList = new ArrayList<>();
                    // Each array element is parsed separately into a CommodityListBean; a parse
                    // failure falls to the outer catch and no sheet appears.
                    JSONArray array = new JSONArray(jsonCommodityStr);
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        ssuList.add(JsonUtils.parseJson(array.getString(i), CommodityListBean.class));
                    }

                    View dialogContent = View.inflate(mActivity, R.layout.ppp_new_commodity_cart, null);
                    final ImageView ivImage = dialogContent.findViewById(R.id.iv_image);
                    final TextView tvName = dialogContent.findViewById(R.id.tv_ssuName);
                    final TextView tvPrice = dialogContent.findViewById(R.id.tv_ssuSellingPrice);
                    final LinearLineWrapLayout layout = dialogContent.findViewById(R.id.ll_guige);
                    ImageView ivMinus = dialogContent.findViewById(R.id.iv_jian);
                    final EditText et_shop_number = dialogContent.findViewById(R.id.et_shop_number);
                    ImageView ivAdd = dialogContent.findViewById(R.id.iv_jia);

                    // 每次弹框从未选规格开始, 不沿用上一个弹框的选择
                    selectPositon = -1;
                    // The first item already flagged isSelect becomes the starting selection; if
                    // none is flagged the sheet opens with no spec chosen.
                    int vSize = ssuList.size();
                    for (int i = 0; i < vSize; i++) {
                        if (ssuList.get(i).isSelect) {
                            selectPositon = i;
                            break;
                        }
                    }
                    // Keeps the typed quantity within the selected spec's limit and to at most two
                    // decimal places.
                    et_shop_number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Any text change, including the ones made by code below, shows this
                            // toast while no spec is selected.
                            if (selectPositon == -1) {
                                toast("请先选择规格");
                                return;
                            }
                            try {
                                String keyNumber = s.toString();
                                // The cap is limitedNum when the item has one, otherwise the
                                // available stock quantity; the three listeners below use the same
                                // rule.
                                String selectMax = ssuList.get(selectPositon).limitedNum == null ? ssuList.get(selectPositon).ssuSellingAvailableNum.quantity : ssuList.get(selectPositon).limitedNum.quantity;
                                // When the BigDecimalUtils comparison returns true the text is
                                // replaced with the cap and the caret is moved to the end; setText
                                // runs this watcher again on the new text.
                                boolean justOut = BigDecimalUtils.compareTo(new BigDecimal(keyNumber), new BigDecimal(selectMax));
                                if (justOut) {
                                    s = Editable.Factory.getInstance().newEditable(selectMax);
                                    et_shop_number.setText(s);
                                    et_shop_number.setSelection(s.length());
                                    toast("最多购买:" + selectMax);
                                    return;
                                }
                                // Trims extra decimals; for example "3.456" splits into "3" and
                                // "456" and becomes "3.45", and the nested watcher call then finds
                                // only two decimals and stops.
                                String dots[] = keyNumber.split("\\.");
                                if (dots.length >= 2) {
                                    if (dots[1].toString().length() > 2) {
                                        keyNumber = dots[0] + "." + dots[1].toString().substring(0, 2);
                                        s = Editable.Factory.getInstance().newEditable(keyNumber);
                                        et_shop_number.setText(s);
                                        et_shop_number.setSelection(s.length());
                                    }
                                } else {
                                    if (dots.length == 2 && TextUtils.isEmpty(dots[2])) {
                                        keyNumber += "0";
                                    }
                                    justOut = BigDecimalUtils.compareTo(new BigDecimal(keyNumber), new BigDecimal(selectMax));
                                    if (justOut) {
                                        s = Editable.Factory.getInstance().newEditable(selectMax);
                                        et_shop_number.setText(s);
                                        et_shop_number.setSelection(s.length());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Builds the spec buttons, which highlight the starting selection if there is
                    // one.
                    initGuige(ssuList, layout, ivImage, tvName, tvPrice, et_shop_number, true);
                    try {
                        // With no spec chosen, the first item supplies the image and name, and the
                        // price shows a range from the first item's amount to the last one's, such
                        // as "￥10-￥30".
                        if (selectPositon == -1) {
                            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(ssuList.get(0).ssuImgMain), ivImage);
                            tvName.setText(ssuList.get(0).ssuName);
                            // The range assumes the list is ordered by price, since only the first
                            // and last entries are read.
                            tvPrice.setText("￥" + ssuList.get(0).ssuSellingPrice.amount + "-￥" + ssuList.get(ssuList.size() - 1).ssuSellingPrice.amount);
                            if (!ssuList.get(0).productNum.quantity.equals("0")) {
                                et_shop_number.setText("" + ssuList.get(0).productNum.quantity);
                            } else {
                                et_shop_number.setText("1");
                            }
                        } else {
                            ImageLoader.getInstance().displayImage(AppConfig.QiUrl(ssuList.get(selectPositon).ssuImgMain), ivImage);
                            tvName.setText(ssuList.get(selectPositon).ssuName);
                            tvPrice.setText("￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                            if (!ssuList.get(selectPositon).productNum.quantity.equals("0")) {
                                et_shop_number.setText("" + ssuList.get(selectPositon).productNum.quantity);
                            } else {
                                et_shop_number.setText("1");
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while filling the header, such as a missing productNum,
                        // leaves the quantity at "0".
                        et_shop_number.setText("0");
                    }
                    //减
                    ivMinus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (selectPositon == -1) {
                                    toast("请先选择规格");
                                    return;
                                }
                                // Works on the text as a BigDecimal and writes back a double, so
                                // "3" becomes "2.0"; a result of 0 or less, such as from "1", only
                                // shows a toast.
                                double number = BigDecimalUtils.subtract(new BigDecimal(et_shop_number.getText().toString().trim()), new BigDecimal(1));
                                if (number > 0) {
                                    et_shop_number.setText("" + number);
                                } else {
                                    toast("不能在减少了");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }
                        }
                    });
                    //加
                    ivAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (selectPositon == -1) {
                                    toast("请先选择规格");
                                    return;
                                }
                                // Adds one and compares it with the cap; for "4" with a cap of "5"
                                // the sum 5.0 is not below the cap, so the toast shows and the
                                // field is set to "5.0".
                                double shopNumber = BigDecimalUtils.add(new BigDecimal(et_shop_number.getText().toString().trim()), new BigDecimal(1));
                                double maxNumber = Double.parseDouble(ssuList.get(selectPositon).limitedNum == null ? ssuList.get(selectPositon).ssuSellingAvailableNum.quantity : ssuList.get(selectPositon).limitedNum.quantity);
                                if (shopNumber < maxNumber) {
                                    et_shop_number.setText("" + shopNumber);
                                } else {
                                    toast("最多购买：" + maxNumber);
                                    et_shop_number.setText("" + maxNumber);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }
                        }
                    });

                    // Closing the sheet triggers the dismiss listener, which restores the window
                    // alpha.
                    dialogContent.findViewById(R.id.iv_chacha).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    // Validates the quantity, stores it on the selected item and sends that item
                    // to the cart API.
                    dialogContent.findViewById(R.id.tv_join_cart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectPositon < 0) {
                                toast("请选择规格");
                                return;
                            }
                            try {
                                // Text that is not a number throws here and ends in the "请输入数字"
                                // toast.
                                Double shopNumber = Double.parseDouble(et_shop_number.getText().toString().trim());
                                if (shopNumber <= 0) {
                                    toast("请输入购买的数量");
                                    return;
                                }
                                // An amount over the cap is reset to the cap and not submitted, so
                                // the user must tap again.
                                double maxNumber = Double.parseDouble(ssuList.get(selectPositon).limitedNum == null ? ssuList.get(selectPositon).ssuSellingAvailableNum.quantity : ssuList.get(selectPositon).limitedNum.quantity);
                                if (shopNumber > maxNumber) {
                                    toast("最大购买数量：" + maxNumber);
                                    et_shop_number.setText("" + maxNumber);
                                    return;
                                }
                                // productNum is used only as a holder for quantity, so an empty
                                // bean is created when the item lacks one.
                                if (ssuList.get(selectPositon).productNum == null) {
                                    ssuList.get(selectPositon).productNum = new CommodityListBean();
                                }
                                ssuList.get(selectPositon).productNum.quantity = "" + shopNumber;
                                // The request carries the chosen item, now holding the new
                                // quantity, serialized to JSON and passed together with "ao".
                                getNetData(HttpMethod.POST, "/api/app/ordercart/up_and_down", getParamsMap(), new MyRequestCallBack() {
                                    @Override
                                    public void succeed(String jsonStr) {
                                        // The reply's data member holds the updated cart, whose
                                        // totalNum is used below.
                                        CommodityListBean bean = JsonUtils.parseJson(jsonStr, CommodityListBean.class);
                                        bean = bean.data;
                                        // Hands the chosen item and the cart total to the page's
                                        // selectSpecCallBack; the item is read again through
                                        // selectPositon when the reply arrives.
                                        ww_web.loadUrl("javascript:selectSpecCallBack(" + JsonUtils.Object2Json(ssuList.get(selectPositon)) + "," + bean.totalNum.quantity + ")");
                                        //更新购物车数量
                                        Intent intent = new Intent(HomeActivity.numberCartAction);
                                        // Broadcasts the new total under
                                        // HomeActivity.numberCartAction so other screens can
                                        // update their cart badge.
                                        intent.putExtra(HomeActivity.numberCartAction, bean.totalNum.quantity);
                                        sendBroadcast(intent);
                                        // 回复到达前弹框可能已被关闭
                                        if (popupWindow != null) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                }, "ao", JsonUtils.Object2Json(ssuList.get(selectPositon)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast("请输入数字");
                            }
                        }
                    });

                    // The sheet is focusable so the quantity field can take input, and the
                    // transparent background drawable together with outside touch lets taps
                    // outside close it.
                    popupWindow = new PopupWindow(dialogContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    // 设置PopupWindow弹出窗体的背景
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the activity window behind the sheet; the dismiss listener resets alpha
                    // to 1.
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);

                    // 设置popWindow弹出窗体动画效果
                    popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                    popupWindow.setOutsideTouchable(true);
                    //解决软键盘上移
                    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                    // 在底部显示
                    popupWindow.showAtLocation(ww_web, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                            // Clearing the field marks that no sheet is showing, which the null
                            // check in the cart reply depends on.
                            popupWindow = null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Index into the current sheet's ssuList of the chosen spec, with -1 for none; the popup
     * listeners and initGuige read and write it.
     */
    int selectPositon = -1;
    /**
     * The sheet currently shown, or null after it is dismissed.
     */
    PopupWindow popupWindow;

    /**
     * Rebuilds the spec buttons from ssuList each time it is called; tapping one makes it the only
     * selected item and calls this method again to redraw.
     */
    private void initGuige(final List<CommodityListBean> ssuList, final LinearLineWrapLayout ll_guige, final ImageView iv_image,
                           final TextView tv_ssuName, final TextView tv_ssuSellingPrice, final TextView et_shop_number, final boolean initial) {
        ll_guige.removeAllViews();
        int vSize = ssuList.size();
        for (int i = 0; i < vSize; i++) {
            View itemSelect = View.inflate(mActivity, R.layout.ppp_home_framgent_three_select, null);
            TextView tv_msg = itemSelect.findViewById(R.id.tv_msg);
            TextPaint tp = tv_msg.getPaint();
            tv_msg.setText(ssuList.get(i).ssuSkuSpecDesc);
            // A button is highlighted when its item is flagged or its index equals selectPositon,
            // so both preselected data and taps show as selected.
            if (ssuList.get(i).isSelect || selectPositon == i) {
                tv_msg.setBackgroundResource(R.drawable.shap_orange_border_f7faff_5aa0ff);
                tv_msg.setTextColor(getResources().getColor(R.color.themeColorNew));
                tp.setFakeBoldText(true);
            } else {
                tv_msg.setBackgroundResource(R.drawable.rectangle_f0f0f0_min);
                tv_msg.setTextColor(getResources().getColor(R.color.liu6));
                tp.setFakeBoldText(false);
            }
            final int finalI = i;
            // Clearing every flag before setting one keeps at most one item with isSelect set.
            tv_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int vSize = ssuList.size();
                    for (int i = 0; i < vSize; i++) {
                        ssuList.get(i).isSelect = false;
                    }
                    ssuList.get(finalI).isSelect = true;
                    selectPositon = finalI;
                    // Redrawing from inside the click handler is allowed because removeAllViews
                    // discards the old buttons, this one included.
                    initGuige(ssuList, ll_guige, iv_image, tv_ssuName, tv_ssuSellingPrice, et_shop_number, false);
                    ImageLoader.getInstance().displayImage(AppConfig.QiUrl(ssuList.get(selectPositon).ssuImgMain), iv_image);
                    tv_ssuName.setText(ssuList.get(selectPositon).ssuName);
                    tv_ssuSellingPrice.setText("￥" + ssuList.get(selectPositon).ssuSellingPrice.amount);
                    // Setting the quantity fires the sheet's text watcher, which applies the new
                    // spec's cap; if productNum is missing the catch puts "1".
                    try {
                        et_shop_number.setText("" + ssuList.get(selectPositon).productNum.quantity);
                    } catch (Exception e) {
                        et_shop_number.setText("1");
                    }
                }
            });
            // Each button gets a 12dp left and 10dp bottom margin inside the wrapping layout.
            LinearLineWrapLayout.LayoutParams ll_msg = new LinearLineWrapLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_msg.setMargins(DensityUtil.dip2px(12), 0, 0, DensityUtil.dip2px(10));
            ll_guige.addView(itemSelect, ll_msg);
        }
    }
}
