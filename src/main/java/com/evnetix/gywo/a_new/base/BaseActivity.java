/*
 * Abstract base for the app's screens: it sets up view injection, a loading dialog, a "finish"
 * broadcast receiver and slide transitions, and sends all signed HTTP calls. onCreate gets the
 * App, calls the subclass initView before x.view().inject, then registers mFinishReceiver and
 * calls addListener, so subclasses must set their layout inside initView. The getNetData overloads
 * all lead into the eight-argument version. That version checks connectivity, builds the headers,
 * body and signature, and stores each request handle in pendingRequests so onDestroy can cancel
 * it. Replies are routed by BaseBean.success and code; a 401 leads to unLogin, which clears the
 * session and broadcasts "finish" to close every screen built on this class.
 */
package com.evnetix.gywo.a_new.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetix.gywo.a_new.HomeActivity;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.a_new.bean.BaseBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.a_new.utils.StatusBarUtil;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.ImagePagerActivity;
import com.evnetix.gywo.dialog.LoadingDialog;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.UpdateNewUtils;
import com.evnetix.gywo.view.xList.XListView;
import com.photoselector.ui.PhotoSelectorActivity;
import com.nortalin.sdk.util.SharedUtil;
import com.nortalin.sdk.util.SignUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned this in onCreate only after initView has run, so it is still null inside initView;
     * it is the context for toasts, dialogs and intents.
     */
    protected Activity mActivity;
    /**
     * Created in onCreate after initView; shown by a request's onStarted when isShow is true, and
     * dismissed in onFinished.
     */
    protected LoadingDialog loading;
    public App app;
    /**
     * Handles returned by x.http().request; onDestroy cancels and clears them so no in-flight
     * request outlives the screen.
     */
    private final List<org.xutils.common.Callback.Cancelable> pendingRequests = new ArrayList<org.xutils.common.Callback.Cancelable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        // Runs before x.view().inject so the layout it sets is in place when injection looks up
        // views; mActivity and loading are not yet set here.
        initView(savedInstanceState);
        x.view().inject(this);
        mActivity = this;
        loading = new LoadingDialog(this, true);
        // 接收关闭页面的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish");
        // Every instance registers for the same "finish" action, so one sendBroadcast(new
        // Intent("finish")) closes all of them; onDestroy unregisters it.
        registerReceiver(mFinishReceiver, filter);
        addListener();
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 取参数获取的封装
     */
    protected Map<String, String> getParamsMap(){
        // Returns a new mutable map on each call; getNetData may add "data" and "token" to the map
        // it is given, so a fresh map per request keeps those keys from carrying over.
        return new HashMap<>();
    }

    protected void addListener() {

    }

    //两次点击返回退出本程序才用户点击2次返回到后台
    private long mCurrentTime = 0;

    @Override
    public void onBackPressed() {
        // Only HomeActivity uses the double-press rule; other screens go back normally.
        if (mActivity instanceof HomeActivity) {
            onKeyBack(System.currentTimeMillis());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Trace: the first press at now=5000 with mCurrentTime 0 toasts and stores 5000. A second
     * press at 5600 gives a gap of 600, which is under 1000, so it opens the launcher and leaves
     * 600 stored, making the next press count as a first press again. A second press at 6200
     * instead gives 1200, so it toasts and restarts from 6200.
     */
    public void onKeyBack(long now) {
        if (mCurrentTime <= 1000L) {
            toast("双击退出");
            mCurrentTime = now;

        } else {
            mCurrentTime = now - mCurrentTime;

            if (mCurrentTime >= 1000L) {
                toast("双击退出");
                mCurrentTime = now;
            } else {
                //程序直接回到home页面
                Intent home = new Intent();
                home.setAction(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
        }
    }

    //吐司
    public void toast(String info) {
        Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
    }

    // 自定义广播 for 关闭activity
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

    @Override
    protected void onDestroy() {
        // Exceptions from super.onDestroy are caught so the finally block still unregisters the
        // receiver.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            unregisterReceiver(mFinishReceiver);
        }
        // Cancels the requests that are still pending and clears the list.
        for (org.xutils.common.Callback.Cancelable request : pendingRequests) {
            request.cancel();
        }
        pendingRequests.clear();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the start call to affect it, so every start from
        // this activity uses the slide-in pair.
        this.overridePendingTransition(com.evnetix.gywo.R.anim.tran_in_2_left, com.evnetix.gywo.R.anim.tran_in_2_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(com.evnetix.gywo.R.anim.tran_in_2_left, com.evnetix.gywo.R.anim.tran_in_2_right);
    }

    @Override
    public void finish() {
        super.finish();
        // HomeActivity closes with the default animation; every other screen slides out.
        if (!(mActivity instanceof HomeActivity)) {
            this.overridePendingTransition(com.evnetix.gywo.R.anim.tran_out_2_left, com.evnetix.gywo.R.anim.tran_out_2_right);
        }
    }

    /**
     * @param url                 网络接口
     * @param params              网络提交参数
     * @param callBack            成功后调用处理函数
     */
    public void getNetData(String url, Map<String, String> params, MyRequestCallBack callBack) {
        // GET request with no JSON body and the loading dialog shown.
        getNetData(HttpMethod.GET, url, params, callBack, null, null);
    }

    /**
     * @param asJson              是否以json格式传值
     * @param jsonContent         json 格式值
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> params, MyRequestCallBack callBack, String asJson, String jsonContent) {
        // Defaults isShow to true, so the loading dialog appears.
        getNetData(method, url, params, callBack, asJson, jsonContent, true, false);
    }

    /**
     * @param isShow             是否显示(有部分网络请求不需要显示加载提示)
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> params, MyRequestCallBack callBack, String asJson, String jsonContent,   boolean isShow) {
        getNetData(method, url, params, callBack, asJson, jsonContent, isShow, false);
    }

    /**
     * @param url                 网络接口
     * @param paramsMap               网络提交参数
     * @param callBack            成功后调用处理函数
     * @param asJson              是否以json格式检压传值(用于parm(参数形式)提交对象时使用)
     * @param jsonContent         json 格式值
     * @param isShow              是否显示(有部分网络请求不需要显示加载提示)
     * @param whetherSiteId       未使用
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> paramsMap, MyRequestCallBack callBack, String asJson, String jsonContent,   boolean isShow,
                           boolean whetherSiteId) {
        // When there is no network this only toasts and returns, so callBack gets neither succeed
        // nor error.
        if (app != null) {
            if (!app.checkNetworkInfo()) {
                toast("没有可用的网络,请先检查网络");
                return;
            }
        }
        final RequestParams params = new RequestParams(AppConfig.MergeUrl(url));
        // The token header is added only when a token is set; the "app" header is always sent.
        if (!TextUtils.isEmpty(app.token)) {
            params.addHeader("token", app.token);
        }

        params.addHeader("app", "MCH");
        // A custom SSL socket factory is used only when App supplies a context.
        SSLContext sslContext = App.getSSLContext();
        if (sslContext != null)
            params.setSslSocketFactory(sslContext.getSocketFactory());

        //参数
        JSONObject json = new JSONObject();
        Set<String> keySet = paramsMap.keySet();
        StringBuffer sb = new StringBuffer();// 查询字符串 用于日志打印
        sb.append("?");
        // Each entry becomes a body parameter and is also appended to sb for logging; for example,
        // {page=1,size=10} gives "?page=1&size=10&", in the map's iteration order.
        for (String key : keySet) {
            sb.append(key + "=" + paramsMap.get(key) + "&");
            params.addBodyParameter(key, paramsMap.get(key));
            try {
                json.put(key, paramsMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A non-empty asJson switches the body to the JSON text of {"data": jsonContent}, and
        // "data" is also put into the caller's paramsMap so that it is signed.
        if (!TextUtils.isEmpty(asJson)) {
            params.setAsJsonContent(true);
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("data", jsonContent);

            params.setBodyContent(JsonUtils.Object2Json(jsonObject));
            paramsMap.put("data", jsonContent);
        }
        // The token is added to paramsMap after the loop, so it is signed but is not sent as a
        // body parameter; it travels only in the header.
        if (!TextUtils.isEmpty(app.token)) {
            paramsMap.put("token", app.token);
        }
        // 请求接口签名
        String signature = SignUtil.getSignature(paramsMap, "YOUR_SIGN_KEY");
        params.addHeader("isign", signature);

        MLog.e("计算的参数：" + paramsMap.keySet() + ":::::isign(" + signature + ")");
        // 打印请求 url,请求参数
        if (!TextUtils.isEmpty(jsonContent)) {
            MLog.e("body 提交" + AppConfig.MergeUrl(url) + "::::" + jsonContent);
        } else {
            MLog.e("query 提交" + AppConfig.MergeUrl(url) + "::::" + sb.toString());
        }
        // The returned handle is kept so that onDestroy can cancel the request.
        pendingRequests.add(x.http().request(method, params, new org.xutils.common.Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                if (isShow) {
                    loading.show();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(String result) {
                MLog.e(params.getUri() + sb.toString() + ": 结果 " + result);
                // The reply is parsed into BaseBean only for routing; on success, succeed receives
                // the raw string so the caller can parse its own type.
                final BaseBean baseBean = JsonUtils.parseJson(result, BaseBean.class);
                if (baseBean.success) {
                    callBack.succeed(result);
                } else {
                    if (baseBean.code.equals("401")) {
                        // On 401, the left button broadcasts "finish" to close all base screens
                        // and the right button calls unLogin; whenever the dialog is dismissed,
                        // the push alias and tags are set to empty to unbind the device, and then
                        // unLogin runs.
                        DialogUtils.twoDialog(mActivity, "提示", baseBean.message, "退出", "重新登录",new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                sendBroadcast(new Intent("finish"));
                            }

                            @Override
                            public void right() {
                                unLogin();
                            }

                            @Override
                            public void min() {}
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // 将别名设置为空来实现解绑
                                Set<String> sets = new HashSet<>();
                                JPushInterface.setAliasAndTags(mActivity, "", sets, new TagAliasCallback() {
                                    @Override
                                    public void gotResult(int i, String s, Set<String> set) {

                                    }
                                });
                                unLogin();
                            }
                        });
                    } else if(baseBean.code.equals("405")){
                        // For 405, only the update dialog is shown, and callBack is not called.
                        UpdateNewUtils.showDialogUpdate(mActivity);
                        return;
                    }else {
                        // For any other failure code, callBack.error receives the server message
                        // only after the user dismisses the dialog.
                        DialogUtils.singleDialog(mActivity, "提示", baseBean.message,
                                "确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callBack.error(baseBean.message);
                            }
                        });
                    }
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // ConnectException is itself a SocketException, so it must be tested before the
                // SocketException branch or it would get the wrong toast.
                if (ex instanceof ConnectException) {
                    toast("网络请求超时:33");
                } else if (ex instanceof SocketTimeoutException) {
                    toast("数据读取超时:22");
                } else if (ex instanceof SocketException) {
                    toast("数据连接中断:11");
                } else {
                    toast("数据请求失败,请联系服务人员");
                }
                // The reported params may already include the "data" and "token" entries added
                // above.
                callBack.error("error: 请求接口:" + params.getUri() + ":::请求参数:" + String.valueOf(paramsMap));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the loading dialog when the request ends, whichever callback came before.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }));
    }

    /**
     * 刷新成功后 处理
     */
    protected void lvLoadSucceed(XListView xListView) {
        // Stops both the pull-to-refresh and the load-more indicators and sets the refresh time
        // label.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    /**
     * 拨号
     */
    protected void callPhone(String telephone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the overridden
        // startActivity adds the slide animation.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telephone));
        startActivity(intent);
    }

    /**
     * Clears the in-memory session and the stored user file, then starts login before broadcasting
     * "finish", which closes this screen and every other screen built on this class.
     */
    protected void unLogin() {
        app.token = null;
        app.uId = null;
        app.siteId = null;
        // 清空
        String userPhone = SharedUtil.readStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, "");
        SharedUtil.removeSharedMethod(UserShared.FILE_NAME);
        SharedUtil.writeStringMethod(UserShared.FILE_NAME, UserShared.USER_PHONE, userPhone);
        Intent intent = new Intent(mActivity, LoginNewActivity.class);
        startActivity(intent);
        sendBroadcast(new Intent("finish"));
    }
    /**
     * 设置 action bar/status bar/tabbar 样式
     */
    protected void setMsTheme() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // 设置状态栏背景
        boolean darkTheme = StatusBarUtil.setStatusBarDarkTheme(this, true);
        // When setStatusBarDarkTheme returns false, the status bar falls back to a
        // semi-transparent black with alpha 0x55.
        if (!darkTheme) {
            // 设置状态栏背景 半透明
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    protected void selectPic(int requestCode, int maxCount) {
        // IMAGE_MAX caps how many pictures can be picked; the result comes back to
        // onActivityResult under requestCode.
        Intent intent = new Intent(mActivity, PhotoSelectorActivity.class);
        intent.putExtra("IMAGE_MAX", maxCount);
        startActivityForResult(intent, requestCode);
    }

    protected void imageBrower(int position, ArrayList<String> urls, boolean whatIsUri) {
        // Opens the pager at position within urls; whatIsUri is passed through unchanged.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_index", position);
        intent.putExtra("image_urls", urls);
        intent.putExtra("whatIsUri", whatIsUri);
        startActivity(intent);
    }
}
