/*
 * Shows the agreement page in a web view under a title bar whose back button closes the screen.
 * onCreate sets the layout and binds the two view fields before calling initViewMethod, which must
 * run after binding because it uses those fields. The web view is set to skip the cache and its
 * stored state is cleared before the agreement address loads. Its client keeps every followed link
 * inside the same view.
 */
package com.evnetix.gywo.activity.personal;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;
import com.evnetix.gywo.view.HeadView;

/**
 * 协议界面。
 */

public class AgreementActivity extends BaseActivity{

    HeadView headView;//标题栏
    WebView webView;//widget_网页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_agreement);
        ButterKnife.bind(this);

        initViewMethod();
    }


    /**
     * 方法说明：初始化操作。
     */
    private void initViewMethod() {
        headView.setBack(HeadView.LEFT_BACK, getString(R.string.agreement_title), new HeadViewClickCallback() {
            @Override
            public void onClickBack(HeadClick type) {
                finish();
            }
        });


        // Loading without the cache, together with the clears below, makes each visit fetch the
        // agreement text from the server again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode only exists from API 21, hence the version check; compatibility
            // mode lets the page load some plain-http content inside an https page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);


        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(HttpUrl.getInstance().AGREEMENT_URL);
    }




    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps the followed link inside this web view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading.hidMethod();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loading.hidMethod();
        }
    }
}
