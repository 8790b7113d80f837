/*
 * Sets up process-wide services at application start: push, xUtils HTTP and database, the image
 * loader, and session values read from shared preferences into public fields that other code
 * reaches through the static appContext. When the system property gywo.server is set, useServer
 * rewrites the API and image base URLs and wraps the xUtils HttpManager in a proxy so every
 * request goes to that server, and uploadManager sends uploads there too. It also provides a
 * network-state check, a short toast, the database handle, and an SSLContext that trusts only the
 * certificate held in sslStr.
 */
package com.evnetix.gywo.activity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.XDbUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.util.SharedUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.DbManager;
import org.xutils.HttpManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class App extends Application {
    /**
     * Assigned first thing in onCreate, so it is null before the application object is created.
     */
    public static App appContext;
    /**
     * Certificate text read by getSSLContext; null or empty makes that method return null.
     */
    public static String sslStr;
    /** gywo.server setting (read once in onCreate); null or empty: the code's own hosts */
    public static String server;

    private DbManager db;

    public String deviceId;
    public boolean showPrice;
    public boolean orderPay;

    /**
     * Filled from shared preferences in onCreate; empty strings when nothing has been saved.
     */
    public String uId, token, siteId;
    public String oldSystem;
    boolean isInitUrl = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        AppContext.initContext(this);
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);

        x.Ext.init(this);
        x.Ext.setDebug(false);// 是否输出debug日志
        // gywo.server: when set, every request goes to that server instead of the code's own hosts
        server = System.getProperty("gywo.server");
        if (!TextUtils.isEmpty(server)) {
            useServer(server);
        }

        XDbUtils.init(this);
        // Opened once here and handed out by getDB, so callers share this one DbManager.
        db = x.getDb(new DbManager.DaoConfig().setDbName("DPH_MERCHANT").setDbVersion(11));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.commodity_item_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.commodity_item_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .build();
        // 这里的配置是全局的
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(100 * 1024 * 1024)// 缓存100MB
                .discCacheFileCount(200)// 缓存两百张图片
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);

        uId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_ID, "");
        token = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN, "");
        siteId = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.SITE_ID, "");
        // Both flags default to true when no value has been saved.
        showPrice = SharedUtil.readBooleanMethod(UserShared.FILE_NAME, UserShared.showPrice, true);
        orderPay = SharedUtil.readBooleanMethod(UserShared.FILE_NAME, UserShared.orderPay, true);
        oldSystem = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.OLD_SYSTEM, "");

        // The device id is generated only on first start, kept in its own preference file and read
        // back so deviceId matches what is stored.
        if (TextUtils.isEmpty(SharedUtil.readStringMethod(UserShared.FILE_UUID, UserShared.DEVICE_ID, ""))) {
            SharedUtil.writeStringMethod(UserShared.FILE_UUID, UserShared.DEVICE_ID, UUID.randomUUID().toString());
        }
        deviceId = SharedUtil.readStringMethod(UserShared.FILE_UUID, UserShared.DEVICE_ID, "");

        try {// 预加载AsyncTask类
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        MobclickAgent.setDebugMode(false);
    }

    /**
     * 网络是否连接
     *
     * @return
     */
    public boolean checkNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // When the device reports no mobile network only Wi-Fi is checked; CONNECTING counts as
        // connected in both branches, so true can come before a link is usable.
        if (mobNetInfo == null) {
            NetworkInfo.State state = wifiNetInfo.getState();
            return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
        } else {
            NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            return mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING || wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING;
        }
    }

    /**
     * 替换本地所有链接
     *
     * @param httpUrl
     * @param newPath
     * @param oldPath
     */
    private void replashUrlPath(HttpUrl httpUrl, String newPath, String oldPath) {
        // Fields named here are skipped: useServer sets PATH, IMAGE_PAHT_HEAD, IMAGE_PAHT and
        // URL_PATH itself afterwards, and the rest keep their values.
        List<String> list = new ArrayList<String>();
        list.add("httpUrl");
        list.add("IMAGE_PAHT_HEAD");
        list.add("IMAGE_PATH_HEAD");
        list.add("IMAGE_PAHT");
        list.add("URL_PATH");
        list.add("PATH");
        list.add("AGREEMENT_URL");
        // getFields returns public fields only, static ones included; for a static field, get and
        // set ignore the httpUrl argument.
        Field[] fields = httpUrl.getClass().getFields();
        String fieldName, fieldValue;
        for (Field field : fields) {
            if (field.getGenericType().toString().equals("class java.lang.String")) {
                fieldName = field.getName();
                if (list.contains(fieldName)) {
                    continue;
                } else {
                    try {
                        fieldValue = field.get(httpUrl).toString();
                        // Every occurrence of the old prefix is replaced, e.g. oldPath +
                        // "/user/login" becomes newPath + "/user/login"; a value without oldPath
                        // is written back unchanged, and a failing field is printed while the loop
                        // goes on.
                        fieldValue = fieldValue.replace(oldPath, newPath);
                        field.set(httpUrl, fieldValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 七牛上传: gywo.server 设置时上传到该服务器 (its host, plain http), otherwise the SDK's defaults
     */
    public static UploadManager uploadManager() {
        return TextUtils.isEmpty(server) ? new UploadManager() : new UploadManager(new Configuration.Builder()
                .useHttps(false).zone(new FixedZone(new String[]{Uri.parse(server).getAuthority()})).build());
    }

    /**
     * Points the new API, the old API (through replashUrlPath), the image hosts and every other
     * host requested through xUtils (certificate, version checks) at the given server.
     */
    private void useServer(final String server) {
        AppConfig.BASE_NET_URL = server;
        AppConfig.BASE_WEB_URL = server + "/web/#";
        AppConfig.IMAGE_QINIE_URL = server + "/img/";
        HttpUrl httpUrl = HttpUrl.getInstance();
        // Runs before PATH is reassigned, because the current PATH is the prefix being replaced in
        // the other URL fields.
        replashUrlPath(httpUrl, server + "/v390", httpUrl.PATH);
        httpUrl.PATH = server + "/v390";
        httpUrl.IMAGE_PAHT_HEAD = HttpUrl.IMAGE_PAHT = server + "/img/";
        HttpUrl.URL_PATH = server + "/";
        // The current manager is captured before being replaced, so the proxy forwards to it and
        // not to itself.
        final HttpManager http = x.http();
        x.Ext.setHttpManager((HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class[]{HttpManager.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                for (Object arg : args == null ? new Object[0] : args) {
                    if (arg instanceof RequestParams && !((RequestParams) arg).getUri().startsWith(server)) {
                        // same path and query on the server
                        ((RequestParams) arg).setUri(((RequestParams) arg).getUri().replaceFirst("^https?://[^/]+", server));
                    }
                }
                try {
                    return method.invoke(http, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so callers see the same exception the real
                    // manager threw.
                    throw e.getCause();
                }
            }
        }));
    }

    public DbManager getDB() {
        return db;
    }

    public void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    public static SSLContext getSSLContext() {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Returns null before parsing when no certificate text is set; any error below is
            // printed and also yields null.
            if(TextUtils.isEmpty(sslStr)){
                return null;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(sslStr.getBytes("UTF-8"));
            Certificate ca;
            try {
                ca = cf.generateCertificate(inputStream);
                MLog.e("证书信息" + ca.getPublicKey().toString());
            } finally {
                inputStream.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty key store, which must happen before an entry can
            // be added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Trust managers come from a store holding only that certificate, so a server chain is
            // accepted only if it validates to it; no client key managers are supplied.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
