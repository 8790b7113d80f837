/*
 * Web page screen: addListener sets up the title bar, the WebView and its clients, then loads
 * webUrl. Back walks the page history before leaving, and leaving by Back or by a page call to
 * close() both go through finishPage, which reports a payment result only when isFM is set: Back
 * gives false, close() gives true.
 */
package com.evnetix.gywo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.util.AppUtils;
import com.evnetix.gywo.view.HeadView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 网页界面：加载 webUrl。hindTitle 为 true 时隐藏标题栏；isFM 为 true 时是富民白条支付页，
 * 关闭时以 RESULT_OK 和 isPaymentSuccess 告诉调用方支付结果。
 */
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.head)
    HeadView head;
    @ViewInject(R.id.wView)
    WebView wView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        x.view().inject(this);
        addListener();
    }

    @Override
    protected void addListener() {
        // The back arrow shares onBackPressed, so it also walks the page history first.
        head.setBack(HeadView.LEFT_BACK, "加载中", new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick headClick) {
                onBackPressed();
            }
        });
        if (getIntent().getBooleanExtra("hindTitle", false)) {
            head.setVisibility(View.GONE);
        }
        WebSettings settings = wView.getSettings();
        // The dph_open_js bridge can only be called from script when JavaScript is on; DOM storage
        // lets pages use localStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面通过 dph_open_js.close() 结束本界面
        wView.addJavascriptInterface(this, "dph_open_js");
        wView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 其他站点的页面不在带 dph_open_js 的本页打开, 交给系统
                if (AppUtils.openOtherSite(WebActivity.this, getIntent().getStringExtra("webUrl"), url)) {
                    return true;
                }
                // Same-site links load in this WebView; returning true keeps the system from
                // handling them too.
                view.loadUrl(url);
                return true;
            }
        });
        wView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so 加载中 stays until a real title arrives.
                if (!TextUtils.isEmpty(title)) {
                    head.setTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra("webUrl");
        if (!TextUtils.isEmpty(url)) {
            wView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (wView.canGoBack()) {
            wView.goBack();
        } else {
            finishPage(false);
        }
    }

    /**
     * 页面完成后调用：富民白条支付页以此告知支付完成。
     */
    @JavascriptInterface
    public void close() {
        // Bridge calls arrive on a WebView background thread, not the UI thread.
        finishPage(true);
    }

    private void finishPage(boolean isPaymentSuccess) {
        // Without isFM no result is set, which the caller receives as RESULT_CANCELED.
        if (getIntent().getBooleanExtra("isFM", false)) {
            setResult(RESULT_OK, new Intent().putExtra("isPaymentSuccess", isPaymentSuccess));
        }
        finish();
    }
}
