/*
 * Shows a web page inside the app. onCreate sets the status bar colour, inflates the layout, binds
 * the views, reads the url and name extras, then calls setupViews. setupViews makes the header
 * close the activity, turns off caching and saved form data, enables JavaScript, installs a page
 * client and a download listener, and loads the url. The page client dismisses the loading dialog
 * from the base activity when a page finishes or fails. Downloads are handed to another app
 * through an ACTION_VIEW intent.
 */
package com.evnetix.gywo.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.utils.StatusBarUtil;
import com.evnetix.gywo.base.BaseActivity;
import com.evnetix.gywo.listener.head.HeadClickListener;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.view.HeadView;

/**
 * 首页Banner 详情activity
 */
public class BannerDetailActivity extends BaseActivity {

    @Bind(R.id.banner_detail_head)
    HeadView headView;//头

    @Bind(R.id.banner_detail_view)
    WebView webView;//内容

    private String url;//接收过来的URL
    private String title;//接收过来的TITLE

    /**
     * 初始化WebView 核心
     */
    protected void setupViews() {

        // headEnum is ignored, so any header click closes the activity.
        headView.setBack(1, title, new HeadClickListener() {
            @Override
            public void onHeadClick(HeadClick headEnum) {
                finish();
            }
        });
        // 初始化WeiView设置
        // 设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 支持js
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Clearing history, form data and the cache, with disk files included through true, before
        // the first load means the page starts without earlier state.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        // The client is set before loadUrl so the first page's finish or error callback already
        // dismisses loading.
        webView.setWebViewClient(new PageLoadClient());
        webView.setDownloadListener(new DownloadStartListener());
        webView.loadUrl( url);
    }

    /**
     * 下载监听
     */
    class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // The download url is passed to whichever app handles ACTION_VIEW for it. Nothing is
            // downloaded inside this activity.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 处理Webview加载监听
     */
    class PageLoadClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps every followed link inside this web
            // view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loading.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.themeColor);
        setContentView(R.layout.activity_banner_detail);
        ButterKnife.bind(this);

        //process:接收跳转过来的Url
        url = getIntent().getStringExtra("url");
        // A missing extra leaves the field null, and that null is passed as is to the header and
        // to loadUrl.
        title = getIntent().getStringExtra("name");

        setupViews();
    }
}
