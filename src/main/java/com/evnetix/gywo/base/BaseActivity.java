/*
 * Base activity that the app's screens extend. onCreate colours the status bar, registers the
 * activity with XActivityManager, builds the loading dialogs, caches App and listens for a
 * "finish" broadcast. getNetData adds the device and session fields to the parameters, signs them
 * and posts them with xUtils. It then sends the reply to the caller or to a dialog, depending on
 * the server state. The OkHttp callbacks record URLs, and onDestroy releases those threads
 * together with any pending xUtils posts. Subclasses must call super.onCreate before requesting
 * data, because app, mActivity and loading are set there.
 */
package com.evnetix.gywo.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.ImagePagerActivity;
import com.evnetix.gywo.dialog.LoadingDialog;
import com.evnetix.gywo.entity.BaseBean;
import com.evnetix.gywo.entity.CommodityBean;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;
import com.evnetix.gywo.http.HttpCode;
import com.evnetix.gywo.http.HttpUrl;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.UpdateUtils;
import com.evnetix.gywo.view.xList.XListView;
import com.umeng.analytics.MobclickAgent;
import com.nortalin.sdk.manage.XActivityManager;
import com.nortalin.sdk.myinterface.XDownLoadCallback;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.okhttp.callback.XOkHttpUploadCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.ControlUtil;
import com.nortalin.sdk.util.SharedUtil;
import com.nortalin.sdk.util.SignUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity基类，不需要记载任何布局
 */
public class BaseActivity extends FragmentActivity implements XOkHttpCallback, XDownLoadCallback, XOkHttpUploadCallback, AdapterView.OnItemClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy. A "finish" broadcast, such as the one
     * sent from the token dialogs in getNetData, closes every live instance that has registered
     * it.
     */
    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish".equals(action)) {
                MLog.e(getLocalClassName() + "-----------close");
                finish();
            }
        }
    };

    /**
     * Built with true as its second argument. getNetData shows it when isShow is set and dismisses
     * it in onFinished.
     */
    protected LoadingDialog loading;
    protected LoadingDialog loadingNotCancel;
    protected Activity mActivity;
    /**
     * URLs reported through preXOkHttp, each stored once. Entries are only used in onDestroy,
     * which removes each one from XOkHttpManage.
     */
    protected ArrayList<String> threadArrays;//方法URL集合
    protected App app;
    /**
     * Cancelable handles from every getNetData post. Entries are removed only in onDestroy, after
     * they have all been cancelled.
     */
    private final List<Callback.Cancelable> pendingRequests = new ArrayList<Callback.Cancelable>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before any preXOkHttp callback arrives and before onDestroy iterates it.
        threadArrays = new ArrayList<>();

        // setStatusBarColor exists only from API 21 (LOLLIPOP), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.themeColor));
        }

        if (Build.VERSION.SDK_INT > 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Registration lets ensureLogin and cancelCleanUserInfo finish this activity through the
        // manager.
        XActivityManager.getInstence().addActivity(this);

        initDialog();

        // The cast requires the application class to be App. app and mActivity are read by
        // getNetData, showDialog and ensureLogin.
        app = (App) getApplication();
        mActivity = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        // Matched by unregisterReceiver in onDestroy.
        registerReceiver(mFinishReceiver, filter);
    }

    private void initDialog() {
        loading = new LoadingDialog(this, true);
        loadingNotCancel = new LoadingDialog(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push and analytics session tracking, paired with the matching calls in onPause.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void preXOkHttp(String url) {
        // The contains check keeps each URL once, so onDestroy removes each thread a single time.
        if (!threadArrays.contains(url)) {
            threadArrays.add(url);
        }
    }

    @Override
    public void cancelXOkHttp(String url) {

    }

    /**
     * The buttons do nothing themselves. Closing the dialog by either button fires the dismiss
     * listener, so the session is cleared and the login screen opens.
     */
    public void showDialog(String message) {
        DialogUtils.twoDialog(mActivity, "温馨提示", message, "确定", "取消", new DialogUtils.ButtomCallBack() {
            @Override
            public void right() {
            }

            @Override
            public void left() {
            }

            @Override
            public void min() {
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ensureLogin();
            }
        });
    }


    @Override
    public void succeedXOkHttp(String url, String res) {
        try {
            // Every OkHttp response is parsed here only to look for token states. A subclass
            // override that skips super loses this logout flow.
            BaseEntityHttpResult entity = BaseEntityHttpResult.paramsJson(res);
            // Only intercept states are examined. A missing token and an expired token both lead
            // to the same dialog.
            if (HttpCode.isInterceptState(entity.getState())) {
                if (HttpCode.RESULT_TOKEN_ERROR.equals(entity.getState())) {
                    showDialog(entity.getMessageContent());
                } else if (HttpCode.RESULT_TOKEN_PAST_DUE.equals(entity.getState())) {
                    showDialog(entity.getMessageContent());
                }
            }
        } catch (JSONException e) {
            // A body that does not parse gives a generic toast instead of an uncaught exception.
            Toast.makeText(this, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void failXOkHttp(String url, int code, Exception e) {
        // Only code 0 shows the exception message. Other codes are left for subclasses to handle.
        if (code == 0) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void preXOkHttpUpload(String url) {

    }

    @Override
    public void cancelXOkHttpUpload(String url) {

    }

    @Override
    public void succeedXOkHttpUpload(String url, String res) {

    }

    @Override
    public void failXOkHttpUpload(String url, int code, Exception e) {

    }

    @Override
    public void onXDownLoadStart(String url) {

    }

    @Override
    public void onXDownLoadFinish(String url) {

    }

    @Override
    public void onXDownLoadCancel(String url) {

    }

    @Override
    public void onXDownLoadFailed(String url, Exception e) {

    }

    @Override
    public void onXDownLoadLoad(String url, long allSize, long currentSize) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Hides the soft keyboard whenever the screen loses focus.
        ControlUtil.hideSoftInput(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mFinishReceiver != null) {
            unregisterReceiver(mFinishReceiver);//注销广播
        }

        // Releases view bindings that subclasses made with ButterKnife.
        ButterKnife.unbind(this);
        // Removes, by URL, each OkHttp thread this screen reported through preXOkHttp.
        Iterator<String> iterator = threadArrays.iterator();
        while (iterator.hasNext()) {
            String threaUrl = iterator.next();
            XOkHttpManage.getMethod().removeHttpThread(threaUrl);
        }
        // Cancels xUtils posts that are still in flight when the screen closes.
        for (Callback.Cancelable request : pendingRequests) {
            request.cancel();
        }
        pendingRequests.clear();
    }

    /**
     * 初始化控件
     */
    protected void initView() {

    }

    /**
     * 添加时间监听器，初始化控件显示
     */
    protected void addListener() {

    }

    /**
     * Clears the stored token, user id and partner id, finishes all managed activities and ends
     * the process. Unlike ensureLogin, it keeps SITE_ID and the in-memory App fields.
     */
    private void cancelCleanUserInfo() {
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN);
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_ID);
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID);
        XActivityManager.getInstence().finishAllActity();
        System.exit(0);
    }

    /**
     * Clearing the App fields first means any request built afterwards carries no uId, token or
     * siteId. The stored copies are removed too, so they are not restored later.
     */
    private void ensureLogin() {
        app.token = null;
        app.uId = null;
        app.siteId = null;
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN);
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_ID);
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID);
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.SITE_ID);
        // Opens the login screen, then finishes every managed activity except LoginNewActivity.
        startActivity(new Intent(mActivity, LoginNewActivity.class));
        XActivityManager.getInstence().finishOtherActity(LoginNewActivity.class);
    }

    /**
     * getNetData writes into the map it is given, so each request should start from a fresh map
     * like this one.
     */
    protected Map<String, String> getHashMap() {
        return new HashMap<String, String>();
    }

    protected void getNetData(String url, Map<String, String> paramsMap, final MyRequestCallBack callBack) {
        // Shows the loading dialog by default.
        getNetData(url, paramsMap, callBack, true);
    }

    /**
     * @param paramsMap 请求参数
     * @param isShow    是否需要显示加载框
     */
    protected void getNetData(String url, final Map<String, String> paramsMap, final MyRequestCallBack callBack, final boolean isShow) {

        // Writes straight into the caller's map, so every field added here is still there after
        // the call returns.
        paramsMap.put("devices", "android");

        if (!TextUtils.isEmpty(app.siteId)) {
            paramsMap.put("siteId", app.siteId);
        }
        // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890".
        paramsMap.put("rdateline", "" + (System.currentTimeMillis() / 1000));//请求时间,秒
        if (!TextUtils.isEmpty(app.uId)) {
            paramsMap.put("uId", app.uId);
            // The same user id is sent under two keys.
            paramsMap.put("endClientId", app.uId);
        }
        if (!TextUtils.isEmpty(app.token)) {
            paramsMap.put("endClientToken", app.token);
        }
        if (!TextUtils.isEmpty(app.deviceId)) {
            paramsMap.put("deviceId", app.deviceId);
        }
        // The full address is the base PATH followed by the relative url.
        final RequestParams requestParams = new RequestParams(HttpUrl.getInstance().PATH + url);

        // A custom SSL socket factory is set only when App supplies a context. Otherwise xUtils
        // uses its default.
        SSLContext sslContext = App.getSSLContext();
        if (sslContext != null) {
            requestParams.setSslSocketFactory(sslContext.getSocketFactory()); // 设置ssl
        }
        JSONObject object = new JSONObject();
        // Each parameter becomes its own form field.
        for (String key : paramsMap.keySet()) {
            requestParams.addBodyParameter(key, paramsMap.get(key));
            try {
                object.put(key, paramsMap.get(key));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole map is also sent as one JSON field. It is put back into paramsMap so the
        // signature covers it, while isign itself is never part of the signed map.
        String objectStr = JsonUtils.Object2Json(paramsMap);
        requestParams.addBodyParameter("jsonObject", objectStr);
        paramsMap.put("jsonObject", objectStr);

        // Computed after jsonObject is added, so the signature covers every field, including the
        // JSON copy.
        requestParams.addBodyParameter("isign", SignUtil.getSignature(paramsMap, "YOUR_SIGN_KEY"));
        // 日志中不输出登录凭证
        Map<String, String> logParams = new HashMap<String, String>(paramsMap);
        // Removing keys from the copy leaves paramsMap intact for onError and for the signature.
        logParams.remove("endClientToken");
        logParams.remove("jsonObject");
        Log.e(requestParams.getUri(), "请求前参数:" + logParams.toString());
        // The handle is kept so onDestroy can cancel the post.
        pendingRequests.add(x.http().post(requestParams, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Rebuilds the body as a query string for the log. For example, a=1 followed by
                // endClientToken=t logs as "?a=1&endClientToken=***".
                List<KeyValue> bodyParams_ms = requestParams.getBodyParams();
                StringBuffer stringBuffer = new StringBuffer();
                int size = bodyParams_ms.size();
                for (int i = 0; i < size; i++) {
                    String key = bodyParams_ms.get(i).key;
                    // 日志中隐藏登录凭证
                    String value = "endClientToken".equals(key) || "jsonObject".equals(key) ? "***" : bodyParams_ms.get(i).getValueStr();
                    if (i == 0) {
                        stringBuffer.append("?" + key + "=" + value);
                    } else {
                        stringBuffer.append("&" + key + "=" + value);
                    }
                }
                MLog.e(requestParams.getUri() + stringBuffer.toString() + "\n结果：" + result);
                // Only the state field decides the route; callbacks receive the raw result string.
                BaseBean baseBean = JsonUtils.parseJson(result, BaseBean.class);
                if (BaseBean.RESULT_SUCCESS.equals(baseBean.state)) {
                    callBack.succeed(result);
                } else {

                    // Low stock is passed to the caller as a success, with no dialog, so the
                    // caller can read the reply.
                    if (BaseBean.RESULT_LOW_STOCKES.equals(baseBean.state)) {//购物车库存
                        callBack.succeed(result);
                        return;
                    }

                    // Type 1 shows a single confirm dialog; type 2 shows the exit or log-in-again
                    // choice. Error states other than low stock never reach callBack.
                    baseBean.type = 1;
                    if (BaseBean.RESULT_SERVER_SIGN.equals(baseBean.state)) {
                        // The server text is replaced for signature failures.
                        baseBean.messageContent = "签名算法错误,请跟后台联系";
                        baseBean.type = 1;
                    } else if (BaseBean.RESULT_TOKEN_ERROR.equals(baseBean.state)) {//token不存在
                        baseBean.type = 2;
                    } else if (BaseBean.RESULT_TOKEN_PAST_DUE.equals(baseBean.state)) {//token过期
                        baseBean.type = 2;
                    } else if (BaseBean.App_Version_Invalid_Error.equals(baseBean.state)) {//app版本过低
                        // An outdated app version shows only the update dialog. It returns early,
                        // so no error dialog appears.
                        UpdateUtils.showDialogUpdate(mActivity);
                        return;
                    } else {
                        baseBean.type = 1;
                    }
                    if (baseBean.type == 1) {
                        DialogUtils.singleDialog(mActivity, "提示", baseBean.messageContent, "确定", null);
                    } else {
                        // The right button clears the session and opens login. The left button
                        // broadcasts finish to close the registered activities.
                        DialogUtils.twoDialog(mActivity, "提示", baseBean.messageContent, "退出", "重新登录", new DialogUtils.ButtomCallBack() {
                            @Override
                            public void right() {
                                ensureLogin();
                            }

                            @Override
                            public void left() {
                                mActivity.sendBroadcast(new Intent("finish"));
                            }

                            @Override
                            public void min() {
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    // Deletes every stored CommodityBean row; a database failure
                                    // is only printed. The finish broadcast after it runs
                                    // whichever button was pressed.
                                    app.getDB().delete(CommodityBean.class);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                mActivity.sendBroadcast(new Intent("finish"));
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // ConnectException is a subclass of SocketException, so it must be tested first or
                // it would get the broken-connection text.
                if (ex instanceof ConnectException) {
                    toast("网络请求超时");
                } else if (ex instanceof SocketTimeoutException) {
                    toast("数据读取超时");
                } else if (ex instanceof SocketException) {
                    toast("数据连接中断");
                } else {
                    toast("数据请求失败,请联系服务人员");
                }

                // The callback receives a text with the URI and the parameters, not the exception
                // itself.
                callBack.error("error: " + "请求接口:" + requestParams.getUri() + ":::请求参数:" + paramsMap);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismisses on every finish, whether or not isShow showed the dialog. The guards
                // avoid dismissing a dialog that is absent or already hidden.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // The dialog appears only when the caller asked for it.
                if (isShow)
                    loading.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        }));
    }


    /**
     * Ends both the pull-to-refresh and the load-more states, then sets the refresh label to "just
     * now".
     */
    protected void lvLoadSucceed(XListView xListView) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }


    /**
     * 图片浏览
     *
     * @param position 图片位置
     * @param urls     图片链接数组
     * @param uri      是否是本地
     */
    protected void imageBrower(int position, ArrayList<String> urls, boolean uri) {
        Intent intent = new Intent(BaseActivity.this, ImagePagerActivity.class);
        // Passes the start index, the URL list and the local-file flag under these extra keys.
        intent.putExtra("image_index", position);
        intent.putExtra("image_urls", urls);
        intent.putExtra("whatIsUri", uri);
        startActivity(intent);
    }

    protected void toast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void callDial(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intent);
    }

}
