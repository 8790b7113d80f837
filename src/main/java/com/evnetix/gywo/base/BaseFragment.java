/*
 * Base fragment that wires network callbacks, loading dialogs and session handling for subclasses.
 * onCreate captures the host activity, the App instance and two loading dialogs. getNetData adds
 * shared client fields to a caller's parameter map, signs it and posts it through xUtils. It then
 * routes the reply either to a MyRequestCallBack or to a prompt dialog. Token failures, whether
 * from that path or from the OkHttp callbacks, lead through ensureLogin, which clears stored
 * credentials and opens the login screen. onDestroy tears down the OkHttp and xUtils requests
 * recorded while the fragment lived.
 */
package com.evnetix.gywo.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONException;
import com.evnetix.gywo.R;
import com.evnetix.gywo.a_new.LoginNewActivity;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.dialog.LoadingDialog;
import com.evnetix.gywo.entity.BaseBean;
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
import com.nortalin.sdk.manage.XActivityManager;
import com.nortalin.sdk.myinterface.XDownLoadCallback;
import com.nortalin.sdk.okhttp.callback.XOkHttpCallback;
import com.nortalin.sdk.okhttp.callback.XOkHttpUploadCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.SharedUtil;
import com.nortalin.sdk.util.SignUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 基类Fragment
 *
 */
public class BaseFragment extends Fragment implements XOkHttpCallback, XDownLoadCallback,
		XOkHttpUploadCallback, AdapterView.OnItemClickListener {
	/**
	 * Host activity captured once in onCreate; dialogs, toasts and broadcasts here mostly go
	 * through it rather than calling getActivity each time.
	 */
	protected FragmentActivity mActivity;
	/**
	 * URLs of OkHttp calls started for this fragment, stored without duplicates so onDestroy
	 * removes each one once.
	 */
	public ArrayList<String> threadArray;
	/**
	 * Built in onCreate from the same activity, differing only in the boolean passed to
	 * LoadingDialog; getNetData shows and dismisses only loading.
	 */
	protected LoadingDialog loading, loadingNotCancel;
	protected App app;
	/**
	 * Handles returned by every xUtils post in getNetData; onDestroy cancels them all and empties
	 * the list.
	 */
	private final List<Callback.Cancelable> pendingRequests = new ArrayList<Callback.Cancelable>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		threadArray = new ArrayList<String>();
		setHasOptionsMenu(false);
		mActivity = getActivity();
		// The cast needs the application class to be App, which supplies siteId, uId, token and
		// deviceId to getNetData.
		app = (App) mActivity.getApplication();
		loading = new LoadingDialog(mActivity, true);
		loadingNotCancel = new LoadingDialog(mActivity, false);
	}

	@Override
	public void preXOkHttp(String url) {
		if (!threadArray.contains(url)) {
			threadArray.add(url);
		}
	}

	@Override
	public void preXOkHttpUpload(String url) {

	}

	@Override
	public void succeedXOkHttp(String url, String result) {
		try {
			// Only intercept states act here: a token error or an expired token shows the prompt
			// whose dismissal forces a new login, and any other intercept state just returns.
			BaseEntityHttpResult baseEntityHttpResult = BaseEntityHttpResult.paramsJson(result);
			if (HttpCode.isInterceptState(baseEntityHttpResult.getState())) {
				if (HttpCode.RESULT_TOKEN_ERROR.equals(baseEntityHttpResult.getState())){//Token 错误 不是当前登录用户
					showDialog(baseEntityHttpResult.getMessageContent());
				}else if (HttpCode.RESULT_TOKEN_PAST_DUE.equals(baseEntityHttpResult.getState())) {
					showDialog(baseEntityHttpResult.getMessageContent());
				}
				return;
			}
		} catch (JSONException e) {
			// A reply that fastjson cannot parse ends in a short toast instead of escaping the
			// callback.
			Toast.makeText(mActivity, R.string.data_result_exception, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * All three button callbacks are empty, so every way of closing this dialog reaches the
	 * dismiss listener and ends the session through ensureLogin.
	 */
	public void showDialog(String msg){
		DialogUtils.twoDialog(mActivity,"温馨提示", msg, "确定","取消", new DialogUtils.ButtomCallBack() {

			@Override
			public void right() {

			}

			@Override
			public void min() {

			}

			@Override
			public void left() {

			}
		} ).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ensureLogin();
			}
		});
	}
	/**
	 * Removes token, user id and partner id from the UserShared preference file, opens the login
	 * screen, then asks XActivityManager to finish the activities other than LoginNewActivity.
	 */
	private void ensureLogin() {
		SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_TOKEN);
		SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.USER_ID);
		SharedUtil.removeSharedMethod(UserShared.FILE_NAME, UserShared.PARTNER_ID);
		Intent intentToLogin = new Intent(mActivity, LoginNewActivity.class);
		startActivity(intentToLogin);
		XActivityManager.getInstence().finishOtherActity(LoginNewActivity.class);
	}

	@Override
	public void succeedXOkHttpUpload(String url, String result) {

	}

	@Override
	public void failXOkHttp(String url, int errorCode, Exception ex) {
		// Only error code 0 shows a toast, using the exception message; other codes are ignored
		// here.
		if (errorCode == 0) {
			Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void failXOkHttpUpload(String url, int errorCode, Exception ex) {

	}

	@Override
	public void cancelXOkHttp(String url) {

	}

	@Override
	public void cancelXOkHttpUpload(String url) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
		// Both tracking lists are drained here: OkHttp calls by the URLs preXOkHttp recorded, and
		// xUtils posts by their Cancelable handles.
		for (String string : threadArray) {
			XOkHttpManage.getMethod().removeHttpThread(string);
		}
		for (Callback.Cancelable request : pendingRequests) {
			request.cancel();
		}
		pendingRequests.clear();
	}

	/**
	 * Returns a fresh map on each call, which matters because getNetData adds keys to the map it
	 * is given.
	 */
	protected HashMap<String, String> getHashMap() {
		return new HashMap<String, String>();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


	@Override
	public void onXDownLoadCancel(String url) {

	}

	@Override
	public void onXDownLoadFailed(String url, Exception ex) {

	}

	@Override
	public void onXDownLoadFinish(String url) {

	}

	@Override
	public void onXDownLoadLoad(String url, long total, long current) {

	}

	@Override
	public void onXDownLoadStart(String url) {

	}

	/**
	 * Mutates the caller's map, adding the common fields and later jsonObject, so a reused map
	 * carries these keys into the next call. isShowDialog only decides whether loading appears
	 * when the request starts.
	 */
	protected void getNetData(String postUrl,final Map<String, String> paramsMap,final MyRequestCallBack callBack, final boolean isShowDialog){
		paramsMap.put("devices", "android");
		// siteId, uId, token and deviceId are each sent only when non-empty in App, so a user
		// without a session posts without identity fields.
		if (!TextUtils.isEmpty(app.siteId)) {
			paramsMap.put("siteId", app.siteId);
		}
		// Request time in whole seconds; for example 1234567 ms becomes "1234".
		paramsMap.put("rdateline", System.currentTimeMillis() / 1000 + "");
		if (!TextUtils.isEmpty(app.uId)) {
			paramsMap.put("uId", app.uId);
			paramsMap.put("endClientId", app.uId);
		}

		if (!TextUtils.isEmpty(app.token)) {
			paramsMap.put("endClientToken", app.token);
		}

		if (!TextUtils.isEmpty(app.deviceId)) {
			paramsMap.put("deviceId", app.deviceId);
		}
		// Full address is the shared PATH prefix followed by postUrl.
		final RequestParams requestParams = new RequestParams(HttpUrl.getInstance().PATH+postUrl);

		SSLContext sslContext = App.getSSLContext();
		if(sslContext != null)
			requestParams.setSslSocketFactory(sslContext.getSocketFactory());
		JSONObject jsonObject = new JSONObject();
		// Every map entry becomes its own form field before the map is serialized.
		for (String key : paramsMap.keySet()) {
			requestParams.addBodyParameter(key, paramsMap.get(key));
			try {
				jsonObject.put(key, paramsMap.get(key));
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
		}
		// Serialized before the jsonObject key is put, so the JSON holds every other field but not
		// itself; putting it into the map afterwards makes the signature cover it. isign is added
		// only to the request, never to the map.
		String postJsonObject = JsonUtils.Object2Json(paramsMap);
		requestParams.addBodyParameter("jsonObject",postJsonObject );
		paramsMap.put("jsonObject", postJsonObject);
		requestParams.addBodyParameter("isign", SignUtil.getSignature(paramsMap, "YOUR_APP_SECRET"));
		pendingRequests.add(x.http().post(requestParams, new org.xutils.common.Callback.ProgressCallback<String>() {

			@Override
			public void onSuccess(String result) {
				// result是response
				List<KeyValue> paramsList = requestParams.getBodyParams();
				StringBuffer all = new StringBuffer();
				for (int i = 0, length = paramsList.size(); i < length; i++) {
					// 日志中不输出令牌
					String key = paramsList.get(i).key;
					// jsonObject is masked too because the serialized map also contains the token;
					// fields devices, endClientToken and jsonObject log as
					// ?devices=android&endClientToken=***&jsonObject=***.
					String value = "endClientToken".equals(key) || "jsonObject".equals(key)
							? "***" : paramsList.get(i).getValueStr();
					if (i == 0) {
						all.append("?"+key +"="+value);
					}else {
						all.append("&"+key +"="+value);
					}
				}
				MLog.e(requestParams.getUri()+ all.toString()+"\n结果："+result);
				BaseBean baseBean = JsonUtils.parseJson(result, BaseBean.class);
				// Only the success state reaches callBack.succeed; every other state ends in a
				// dialog and the caller gets no callback.
				if(BaseBean.RESULT_SUCCESS.equals(baseBean.state)){
					callBack.succeed(result);
				}else {
					// type picks the dialog: 1 gives a single-button notice, 2 the two-button
					// session prompt. A signature error also swaps in a fixed message. For
					// example, a token-expired state sets type 2, while an invalid app version
					// shows the update dialog and returns before any prompt.
					baseBean.type = 1;
					if(BaseBean.RESULT_SERVER_SIGN.equals(baseBean.state)){
						baseBean.messageContent = "签名算法错误,请跟后台联系";
						baseBean.type = 1;
					}else if (BaseBean.RESULT_TOKEN_ERROR.equals(baseBean.state)) {
						baseBean.type = 2;
					}else if (BaseBean.RESULT_TOKEN_PAST_DUE.equals(baseBean.state)) {
						baseBean.type = 2;
					}else if (BaseBean.App_Version_Invalid_Error.equals(baseBean.state)) {
						UpdateUtils.showDialogUpdate(mActivity);
						return;
					}else {
						baseBean.type = 1;
					}
					if (baseBean.type == 1) {
						DialogUtils.singleDialog(mActivity, "提示", baseBean.messageContent, "确定", null);
					}else {
						// Left button sends the "finish" broadcast, right button starts a fresh
						// login, and any dismissal also sends "finish".
						DialogUtils.twoDialog(mActivity, "提示", baseBean.messageContent,"退出","重新登录" ,new DialogUtils.ButtomCallBack(){

							@Override
							public void right() {
								ensureLogin();
							}

							@Override
							public void min() {
							}

							@Override
							public void left() {
								mActivity.sendBroadcast(new Intent("finish"));
							}

						}).setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								mActivity.sendBroadcast(new Intent("finish"));
							}
						});

					}
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException ex) {
			}


			@Override
			public void onError(Throwable th, boolean isOnCallback) {
				th.printStackTrace();
				// ConnectException extends SocketException, so it must be tested first or a
				// refused connection would get the interrupted-connection text.
				// SocketTimeoutException is not a SocketException and gets its own branch.
				if (th instanceof ConnectException) {
					toast("网络请求超时");
				} else if (th instanceof SocketTimeoutException) {
					toast("数据读取超时");
				} else if (th instanceof SocketException) {
					toast("数据连接中断");
				} else {
					toast("数据请求失败,请联系服务人员");
				}
				// The error callback receives the URI and the parameter map as it stands after
				// getNetData added the common fields.
				callBack.error("error: 请求接口:" + requestParams.getUri() + ":::请求参数:" + paramsMap);
			}

			@Override
			public void onFinished() {
				// loading请求结束后取消loading
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}

			@Override
			public void onWaiting() {
			}


			@Override
			public void onStarted() {
				// 显示开始所有请求之前的loading状态
				if (isShowDialog) {
					loading.show();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
			}

		}));
	}



	protected void getNetData(String postUrl,final Map<String, String> paramsMap,final MyRequestCallBack back){
		// Shorter form that always shows the loading dialog.
		getNetData(postUrl, paramsMap,back,true);
	}
	protected void lvLoadSucceed(XListView listView){
		// Ends both the pull-to-refresh and load-more states and sets the refresh-time label to a
		// fixed "just now" text.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}


	protected void toast(String msg){
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}
}
