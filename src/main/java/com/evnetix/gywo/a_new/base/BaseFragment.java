/*
 * Fragment counterpart of the activity base: onCreate takes the host activity and App,
 * onCreateView builds the root through the subclass initView and injects it, and addListener runs
 * once the view exists. initData runs on every onResume, and setUserVisibleHint drives onVisible
 * and onInvisible, so subclasses can load data on each return or when a tab becomes visible.
 * getNetData builds signed requests the same way as the activity version and keeps their handles
 * so onDestroy can cancel them. A 401 reply leads to unLogin, which clears the session and
 * broadcasts "finish" through the host activity.
 */
package com.evnetix.gywo.a_new.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.a_new.bean.BaseBean;
import com.evnetix.gywo.a_new.config.AppConfig;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.dialog.LoadingDialog;
import com.evnetix.gywo.http.MyRequestCallBack;
import com.evnetix.gywo.staticclass.UserShared;
import com.evnetix.gywo.util.DialogUtils;
import com.evnetix.gywo.util.JsonUtils;
import com.evnetix.gywo.util.MLog;
import com.evnetix.gywo.util.UpdateNewUtils;
import com.evnetix.gywo.view.xList.XListView;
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
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate; only toast checks it for null, and the other methods use it directly.
     */
    protected FragmentActivity mActivity;
    protected App app;
    // 是否对用户可见
    protected boolean isVisible;
    // 是否加载完成
    protected boolean isPrepared;
    protected View rootView;
    protected LoadingDialog loading;
    /**
     * Handles of the requests started here; onDestroy cancels and clears them.
     */
    private final List<Callback.Cancelable> pendingRequests = new ArrayList<Callback.Cancelable>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must return the inflated root, because injection binds the annotated fields
        // against that view.
        rootView = initView(inflater);
        x.view().inject(this, rootView);
        return rootView;
    }

    protected abstract View initView(LayoutInflater inflater);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the injected views already exist when listeners are
        // attached.
        addListener();
    }

    protected void addListener() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        app = (App) mActivity.getApplication();
        // The loading dialog is bound to the host activity; a request's onStarted shows it and
        // onFinished hides it.
        loading = new LoadingDialog(mActivity, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Callback.Cancelable request : pendingRequests) {
            request.cancel();
        }
        pendingRequests.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is updated before the hook runs, so onVisible and onInvisible can read
        // isVisible; the super call comes last.
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another activity, so any loading placed in
        // initData repeats each time.
        initData();
    }


    protected void initData() {

    }


    public void toast(String info) {
        // When there is no host activity, the message is logged instead of shown.
        if (mActivity != null) {
            Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
        } else {
            MLog.e("fragment " + getClass().getName() + "==null，不打印" + info);
        }

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is applied through the host activity, because the animation belongs to
        // the activity window.
        mActivity.overridePendingTransition(com.evnetix.gywo.R.anim.tran_in_2_left, com.evnetix.gywo.R.anim.tran_in_2_right);
    }

    public void getNetData(String url, Map<String, String> params, MyRequestCallBack callBack) {
        // GET request with no JSON body and the loading dialog shown.
        getNetData(HttpMethod.GET, url, params, callBack, null, null);
    }

    /**
     * @param url                 网络接口
     * @param params              网络提交参数
     * @param callBack            成功后调用处理函数
     * @param asJson              是否以json格式检压传值(用于parm(参数形式)提交对象时使用)
     * @param jsonContent         json 格式值
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> params, MyRequestCallBack callBack, String asJson, String jsonContent) {
        // Defaults isShow to true.
        getNetData(method, url, params, callBack, asJson, jsonContent, true);
    }

    /**
     * @param url                 网络接口
     * @param paramsMap               网络提交参数
     * @param callBack            成功后调用处理函数
     * @param asJson              是否以json格式检压传值(用于parm(参数形式)提交对象时使用)
     * @param jsonContent         json 格式值
     * @param isShow              是否显示(有部分网络请求不需要显示加载提示)
     */
    public void getNetData(HttpMethod method, String url, Map<String, String> paramsMap, MyRequestCallBack callBack, String asJson, String jsonContent, boolean isShow) {
        // Same flow as the activity's getNetData; with no network it toasts and returns without
        // calling callBack.
        if (app != null) {
            if (!app.checkNetworkInfo()) {
                toast("没有可用的网络,请先检查网络");
                return;
            }
        }
        final RequestParams params = new RequestParams(AppConfig.MergeUrl(url));
        if (!TextUtils.isEmpty(app.token)) {
            params.addHeader("token", app.token);
        }

        params.addHeader("app", "MCH");
        SSLContext sslContext = App.getSSLContext();
        if (sslContext != null)
            params.setSslSocketFactory(sslContext.getSocketFactory());

        //参数
        JSONObject json = new JSONObject();
        Set<String> keySet = paramsMap.keySet();
        StringBuffer sb = new StringBuffer();// 查询字符串 用于日志打印
        sb.append("?");
        for (String key : keySet) {
            sb.append(key + "=" + paramsMap.get(key) + "&");
            params.addBodyParameter(key, paramsMap.get(key));
            try {
                json.put(key, paramsMap.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A non-empty asJson sends {"data": jsonContent} as the JSON body and adds "data" to the
        // caller's map so it is signed.
        if (!TextUtils.isEmpty(asJson)) {
            params.setAsJsonContent(true);
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("data", jsonContent);

            params.setBodyContent(JsonUtils.Object2Json(jsonObject));
            paramsMap.put("data", jsonContent);
        }
        // The token is added after the loop, so it is signed and sent as a header but not as a
        // body parameter.
        if (!TextUtils.isEmpty(app.token)) {
            paramsMap.put("token", app.token);
        }
        // 请求接口签名
        String signature = SignUtil.getSignature(paramsMap, "YOUR_SIGN_KEY");
        // The signature covers every key now in paramsMap.
        params.addHeader("isign", signature);

        MLog.e("计算的参数：" + paramsMap.keySet() + ":::::isign(" + signature + ")");
        // 打印请求 url,请求参数
        if (!TextUtils.isEmpty(jsonContent)) {
            MLog.e("body 提交" + AppConfig.MergeUrl(url) + "::" + jsonContent);
        } else {
            MLog.e("query 提交" + AppConfig.MergeUrl(url) + "::" + sb.toString());
        }
        // The handle is kept so onDestroy can cancel the request.
        pendingRequests.add(x.http().request(method, params, new Callback.ProgressCallback<String>() {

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
                final BaseBean baseBean = JsonUtils.parseJson(result, BaseBean.class);
                if (baseBean.success) {
                    callBack.succeed(result);
                } else {
                    if (baseBean.code.equals("401")) {// token 失效处理
                        // The left button broadcasts "finish" through mActivity; dismissing the
                        // dialog clears the push alias and tags and then runs unLogin.
                        DialogUtils.twoDialog(mActivity, "提示", baseBean.message, "退出", "重新登录",new DialogUtils.ButtomCallBack() {
                            @Override
                            public void left() {
                                mActivity.sendBroadcast(new Intent("finish"));
                            }

                            @Override
                            public void right() {
                                unLogin();
                            }

                            @Override
                            public void min() {}
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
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
                        return;
                    } else if(baseBean.code.equals("405")){
                        // For 405, only the update dialog is shown, and callBack is not called.
                        UpdateNewUtils.showDialogUpdate(mActivity);
                        return;
                    }else {
                        // Unlike the activity version, callBack.error runs at once, while the
                        // dialog is still showing.
                        DialogUtils.singleDialog(mActivity, "提示", baseBean.message,
                                "确定", null);
                        callBack.error(baseBean.message);
                    }
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // ConnectException is a SocketException, so this check must come before the
                // SocketException branch.
                if (ex instanceof ConnectException) {
                    toast("网络请求超时:33");
                } else if (ex instanceof SocketTimeoutException) {
                    toast("数据读取超时:22");
                } else if (ex instanceof SocketException) {
                    toast("数据连接中断:11");
                } else {
                    toast("数据请求失败,请联系服务人员");
                }
                callBack.error("error: 请求接口:" + params.getUri() + ":::请求参数:" + String.valueOf(paramsMap));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Closes the loading dialog once the request ends.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }));
    }

    /**
     * 取参数获取的封装
     */
    protected Map<String, String> getParamsMap(){
        // Returns a fresh map for each request, because getNetData may add "data" and "token" to
        // it.
        return new HashMap<>();
    }

    /**
     * 刷新成功后 处理
     */
    protected void lvLoadSucceed(XListView xListView) {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    /**
     * 拨号
     */
    protected void callPhone(String phoneNumber) {
        // Opens the dialer with the number filled in, through the overridden startActivity so the
        // slide animation applies.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        startActivity(phoneIntent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The slide-in pair is applied through the host activity after the start call.
        mActivity.overridePendingTransition(com.evnetix.gywo.R.anim.tran_in_2_left, com.evnetix.gywo.R.anim.tran_in_2_right);
    }
    /**
     * Clears the session and the stored user file except the phone, starts login, then broadcasts
     * "finish" through the host activity, because a fragment is not itself a Context.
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
        mActivity.sendBroadcast(new Intent("finish"));
    }
}
