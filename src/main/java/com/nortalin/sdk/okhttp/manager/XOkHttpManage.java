/*
 * Runs OkHttp requests keyed by a caller-chosen threadId through one shared instance, which keeps
 * each id's Call and callback in two maps that are filled and emptied together. doHttpRequest
 * cancels any earlier request with that id, builds a form POST or a query-string GET, registers
 * the call and enqueues it. OkHttp's background callbacks turn the outcome into a numeric code and
 * hand it to sendResult, which reports on the main looper only if the map still holds that same
 * Call. The client is built lazily and rebuilt whenever AppContext.sslStr changes.
 */
package com.nortalin.sdk.okhttp.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nortalin.sdk.R;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * okhttp 请求管理：每个请求以 threadId 标识，同一标识同时只保留最新的一个请求。
 * 回调都在主线程；被 removeHttpThread / cancleHttpThread 移除的请求不再回调结果。
 */
public class XOkHttpManage {

    private static String LOG_TAG = XOkHttpManage.class.getName();
    private static XOkHttpManage xOkHttpManage;

    private final int CONNETTIMOUT = 10;   //访问网络连接超时时间（秒）
    private final int READTIMOUT = 30;     //访问网络读取超时时间（秒）

    private OkHttpClient httpClient;
    private String clientSslStr;           //httpClient 创建时所信任的证书
    /**
     * Holds the in-flight Call per threadId so removal can cancel it and sendResult can tell
     * whether a result is still current; an id has an entry here exactly when it has one in
     * httpCallbacks.
     */
    private final Map<String, Call> httpThreads = new HashMap<>();
    private final Map<String, XOkHttpCallback> httpCallbacks = new HashMap<>();
    /**
     * Bound to the main looper, so sendResult's runnables, and with them every OkHttp outcome, run
     * on the UI thread.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper());

    public static XOkHttpManage getMethod() {
        if (xOkHttpManage == null) {
            xOkHttpManage = new XOkHttpManage();
        }
        return xOkHttpManage;
    }

    /**
     * 发起请求
     *
     * @param threadId 请求标识，回调时原样带回
     * @param url      请求地址
     * @param isPost   true 表单 POST；false GET，参数拼在地址后
     * @param params   请求参数，每个值按字符串发送
     */
    public void doHttpRequest(final String threadId, String url, boolean isPost, JSONObject params, XOkHttpCallback callback) {
        // Cancelling first means a new request replaces an older one with the same id, even when
        // the new one then fails the network check below.
        removeHttpThread(threadId);
        // These two early failures call the callback synchronously on the calling thread, before
        // preXOkHttp, and store nothing in the maps.
        if (!ProveUtil.IfHasNet()) {
            callback.failXOkHttp(threadId, 0, new Exception(getString(R.string.nonetwork_please_checknet)));
            return;
        }
        Request request;
        try {
            request = buildRequest(url, isPost, params == null ? new JSONObject() : params);
        } catch (UnsupportedEncodingException e) {
            callback.failXOkHttp(threadId, 4, new Exception(getString(R.string.notsurport_encodtransform)));
            return;
        }
        LogUtil.e(LOG_TAG + "请求地址:", request.urlString());
        final Call call = getClient().newCall(request);
        // Registered before preXOkHttp and enqueue, so removeHttpThread or cancleHttpThread can
        // find and cancel the call from this point on.
        httpThreads.put(threadId, call);
        httpCallbacks.put(threadId, callback);
        callback.preXOkHttp(threadId);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // ConnectException is a SocketException, so it is tested first.
                if (e instanceof ConnectException) {
                    sendResult(threadId, call, 5, null);
                } else if (e instanceof SocketTimeoutException) {
                    sendResult(threadId, call, 6, null);
                } else if (e instanceof SocketException) {
                    sendResult(threadId, call, 7, null);
                } else {
                    sendResult(threadId, call, 8, null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body;
                    try {
                        // The body is read on OkHttp's background thread; a read failure is routed
                        // through onFailure so it gets the same code mapping as a connection
                        // error.
                        body = response.body().string();
                    } catch (IOException e) {
                        onFailure(response.request(), e);
                        return;
                    }
                    sendResult(threadId, call, 3, body);
                } else {
                    // A non-2xx body is closed unread, releasing the connection, and reported as
                    // code 8 with no status detail.
                    response.body().close();
                    sendResult(threadId, call, 8, null);
                }
            }
        });
    }

    /**
     * 移除请求：取消网络连接，不再回调
     */
    public void removeHttpThread(String threadId) {
        // An unknown id does nothing. Removing the entries is also what silences a result
        // sendResult has already posted, because its identity check then fails.
        Call call = httpThreads.remove(threadId);
        httpCallbacks.remove(threadId);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 取消请求：取消网络连接并回调 cancelXOkHttp
     */
    public void cancleHttpThread(String threadId) {
        // Unlike removeHttpThread, this reports cancelXOkHttp on the calling thread, and only when
        // a call was pending; any result posted for that call is dropped.
        Call call = httpThreads.remove(threadId);
        XOkHttpCallback callback = httpCallbacks.remove(threadId);
        if (call != null) {
            call.cancel();
            callback.cancelXOkHttp(threadId);
        }
    }

    /**
     * Called on an OkHttp thread; what is 3 for success or a failure code, and result is set only
     * for success. Any code other than 3, 5, 6 or 7 is reported as 8.
     */
    private void sendResult(final String threadId, final Call call, final int what, final String result) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                // A request removed or replaced meanwhile reports nothing.
                if (httpThreads.get(threadId) != call) {
                    return;
                }
                // Entries are removed before the callback runs, so a callback that starts a new
                // request with the same id keeps that new request registered.
                httpThreads.remove(threadId);
                XOkHttpCallback callback = httpCallbacks.remove(threadId);
                switch (what) {
                    case 3:
                        LogUtil.e(LOG_TAG + "成功:", result);
                        callback.succeedXOkHttp(threadId, result);
                        break;
                    case 5:
                        callback.failXOkHttp(threadId, 5, new Exception(getString(R.string.netsocket_timeout)));
                        break;
                    case 6:
                        callback.failXOkHttp(threadId, 6, new Exception(getString(R.string.netsocketread_timeout)));
                        break;
                    case 7:
                        callback.failXOkHttp(threadId, 7, new Exception(getString(R.string.data_way_cutdown)));
                        break;
                    default:
                        callback.failXOkHttp(threadId, 8, new Exception(getString(R.string.falsegetdata_please_checknet)));
                        break;
                }
            }
        });
    }

    /**
     * Example GET: url "api/list?page=1" with params {size: 10} gives "api/list?page=1&size=10";
     * keys and values are URL-encoded as UTF-8, spaces becoming "+". Key order follows
     * params.keySet(), and a null value is sent as the text "null" in both modes.
     */
    private Request buildRequest(String url, boolean isPost, JSONObject params) throws UnsupportedEncodingException {
        if (isPost) {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            for (String key : params.keySet()) {
                builder.add(key, String.valueOf(params.getString(key)));
            }
            return new Request.Builder().url(url).post(builder.build()).build();
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (String key : params.keySet()) {
            sb.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.getString(key)), "UTF-8"));
            separator = '&';
        }
        return new Request.Builder().url(sb.toString()).get().build();
    }

    /**
     * 共用一个客户端；AppContext.sslStr 变化时按新证书重建
     */
    private OkHttpClient getClient() {
        // TextUtils.equals treats two nulls as equal, so with no certificate set the client is
        // built once and reused.
        if (httpClient == null || !TextUtils.equals(clientSslStr, AppContext.sslStr)) {
            httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(CONNETTIMOUT, TimeUnit.SECONDS);
            httpClient.setReadTimeout(READTIMOUT, TimeUnit.SECONDS);
            // The string is recorded before parsing, so a certificate that fails to parse leaves
            // the default trust in place and is not retried until sslStr changes.
            clientSslStr = AppContext.sslStr;
            SSLSocketFactory factory = createSslFactory(clientSslStr);
            if (factory != null) {
                httpClient.setSslSocketFactory(factory);
            }
        }
        return httpClient;
    }

    /**
     * 只信任证书 certificate 的 SSL 工厂；证书为空或无法解析时返回 null（使用系统默认）
     */
    private static SSLSocketFactory createSslFactory(String certificate) {
        if (TextUtils.isEmpty(certificate)) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            // This single entry becomes the only trust anchor, so a server whose chain does not
            // lead to this certificate fails the handshake.
            keyStore.setCertificateEntry("server", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate.getBytes("UTF-8"))));
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, e);
            return null;
        }
    }

    private static String getString(int resId) {
        return AppContext.mMainContext.getResources().getString(resId);
    }
}
