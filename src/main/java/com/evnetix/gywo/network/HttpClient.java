/*
 * Sends every request through one shared asynchronous client and turns the text reply into calls
 * on the caller's listener. request wraps a ResponseListener in a TextHttpResponseHandler. The
 * post overload that takes that handler then shows the optional loading dialog, rewrites the host
 * with resolve, and screens 2xx replies with tokenState before passing them on. Two listener types
 * get extra hooks: a SubStringCallback receives the context, and an HttpResponseHandler gets
 * onPreExecute before sending and onFinish after the outcome.
 */
package com.evnetix.gywo.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.activity.App;
import com.evnetix.gywo.activity.BaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.Map;

/**
 * 商户端/合伙人端的网络请求: 表单方式 POST (android-async-http), 回调在主线程.
 * 回复的 state 为 tokenError / tokenInvalid 时由 BaseActivity 弹出重新登录框, 不再交给回调.
 */
public class HttpClient {

	/** 接口的固定主机 */
	private static final String[] HOSTS = {"http://203.0.113.1/", "http://203.0.113.10/", "http://203.0.113.84/"};

	/**
	 * A single static client is shared by all requests, so the cookies in its shared context are
	 * common to every screen.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient http, HttpContext shared, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, Context context) {
			// Each request gets its own context over the shared one (cookies): the Apache client keeps
			// there the connection a request runs on, which a parallel request must not read.
			return super.newAsyncHttpRequest(http, new BasicHttpContext(shared), request, contentType, handler, context);
		}
	};

	/**
	 * 原始回复: 请求成功 (HTTP 2xx) 或失败时回调
	 */
	public interface ResponseListener {
		void onRequestSuccess(int status, Header[] headers, String body);

		void onRequestFailure(int status, Header[] headers, String body);
	}

	/**
	 * 发送请求
	 *
	 * @param showLoading 请求期间是否显示加载框
	 * @param listener    可为 null (不关心结果)
	 */
	public static void request(final Context context, boolean showLoading, String url, Map<String, String> params,
			final ResponseListener listener) {
		// Both hooks run before the request goes out, so a SubStringCallback already has its
		// context and an HttpResponseHandler has run onPreExecute when any reply arrives.
		if (listener instanceof SubStringCallback) {
			((SubStringCallback) listener).context = context;
		} else if (listener instanceof HttpResponseHandler) {
			((HttpResponseHandler) listener).onPreExecute();
		}
		post(context, showLoading, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String body) {
				// A null listener is allowed; success and failure are then dropped, but the
				// loading dialog still closes.
				if (listener != null) {
					listener.onRequestSuccess(status, headers, body);
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, String body, Throwable error) {
				if (listener != null) {
					listener.onRequestFailure(status, headers, body);
				}
			}

			@Override
			public void onFinish() {
				// Forwarded after success or failure, including a token reply that never reached
				// onRequestSuccess.
				if (listener instanceof HttpResponseHandler) {
					((HttpResponseHandler) listener).onFinish();
				}
			}
		});
	}

	/**
	 * Same as request; this overload is chosen when the last argument is a ResponseListener rather
	 * than a TextHttpResponseHandler.
	 */
	public static void post(Context context, boolean showLoading, String url, Map<String, String> params,
			ResponseListener listener) {
		request(context, showLoading, url, params, listener);
	}

	/**
	 * Another name for request, with identical behavior.
	 */
	public static void postRequest(Context context, boolean showLoading, String url, Map<String, String> params,
			ResponseListener listener) {
		request(context, showLoading, url, params, listener);
	}

	/**
	 * 发送请求, 回复交给 android-async-http 的文本回调
	 */
	public static void post(final Context context, boolean showLoading, String url, Map<String, String> params,
			final TextHttpResponseHandler handler) {
		// A new dialog is made per request and shown before sending; with showLoading false none
		// is created.
		final LoadingDialog loading = showLoading ? LoadingDialog.create(context) : null;
		if (loading != null) {
			loading.show();
		}
		client.post(context, resolve(url), new RequestParams(params), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String body) {
				// A reply whose state is tokenError gives 1 and one whose state is tokenInvalid
				// gives 2. Either one goes to showTokenError instead of the handler, but only when
				// the context is a BaseActivity. From any other context the body reaches
				// handler.onSuccess unchanged. onFinish still runs in every case.
				int tokenState = tokenState(body);
				if (tokenState > 0 && context instanceof BaseActivity) {
					((BaseActivity) context).showTokenError(tokenState);
				} else {
					handler.onSuccess(status, headers, body);
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, String body, Throwable error) {
				// Failures are passed through without a token check.
				handler.onFailure(status, headers, body, error);
			}

			@Override
			public void onFinish() {
				// android-async-http calls onFinish after onSuccess or onFailure, so the dialog
				// closes once per request; only a dialog still showing is dismissed.
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				handler.onFinish();
			}
		});
	}

	/**
	 * 1 token 未通过验证, 2 token 已过期, 0 其他
	 */
	static int tokenState(String body) {
		// A body that is not JSON, or has no state, gives 0 through either the null check or the
		// catch, so it reaches the handler as a normal reply.
		try {
			JSONObject json = JSON.parseObject(body);
			String state = json == null ? null : json.getString("state");
			if (ResponsEnum.NetorkEnum.tokenError.toString().equals(state)) {
				return 1;
			}
			if (ResponsEnum.NetorkEnum.tokenInvalid.toString().equals(state)) {
				return 2;
			}
		} catch (Exception e) {
			// 非 JSON 的回复交给回调处理
		}
		return 0;
	}

	/**
	 * 固定主机的地址: gywo.server 设置时改为该服务器的 /mp 下, 路径不变
	 */
	static String resolve(String url) {
		// With App.server empty the url is returned unchanged, and the same holds for a url under
		// none of the hosts. A matching url drops its host, including the host's trailing slash,
		// so a path a/b under any host becomes App.server + "/mp/a/b". Each host ends with a
		// slash, so none is a prefix of another and the loop order cannot change the result.
		if (!TextUtils.isEmpty(App.server)) {
			for (String host : HOSTS) {
				if (url.startsWith(host)) {
					return App.server + "/mp/" + url.substring(host.length());
				}
			}
		}
		return url;
	}
}
