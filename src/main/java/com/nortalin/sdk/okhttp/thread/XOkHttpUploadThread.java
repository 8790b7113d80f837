/*
 * Builds a multipart form POST from files and JSON parameters, sends it asynchronously with OkHttp
 * and reports the outcome to an XOkHttpUploadCallback. run() first checks connectivity, then posts
 * code 1, builds the parts and enqueues the call. OkHttp's callback turns each outcome into a
 * numeric message code for myHandler. The handler maps the code to a callback method and removes
 * this thread from XOkHttpManage for every code except 1. Setting iscancled makes the handler drop
 * any later message.
 */
package com.nortalin.sdk.okhttp.thread;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.nortalin.sdk.R;
import com.nortalin.sdk.app.AppContext;
import com.nortalin.sdk.okhttp.callback.XOkHttpUploadCallback;
import com.nortalin.sdk.okhttp.manager.XOkHttpManage;
import com.nortalin.sdk.util.LogUtil;
import com.nortalin.sdk.util.ProveUtil;
import com.nortalin.sdk.util.TransformUtil;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.activation.MimetypesFileTypeMap;

public class XOkHttpUploadThread extends Thread {

    private static String LOG_TAG = XOkHttpUploadThread.class.getName();
    /**
     * Once true, myHandler ignores every later message, so no further callback fires for this
     * upload.
     */
    private boolean iscancled;            //是否取消该线程的标识
    private String threadId;              //线程id
    private String path;                  //请求路径
    private File[] flies;                 //文件数组
    /**
     * Parallel to flies: filekeys[i] is the form field name for flies[i], so it must be at least
     * as long as flies.
     */
    private String[] filekeys;            //文件key列表
    private JSONObject jsonParams;        //其它参数列表


    /**
     * Both timeouts are in seconds and are applied to the client in run().
     */
    private final int CONNETTIMOUT = 5;   //访问网络连接超时时间
    private final int READTIMOUT = 120;   //访问网络读取超时时间

    private XOkHttpUploadCallback xOkHttpUploadCallback;

    public XOkHttpUploadThread() {

    }

    public XOkHttpUploadThread(String threadId, String path, File[] flies, String[] filekeys, JSONObject jsonParams, XOkHttpUploadCallback xOkHttpUploadCallback) {
        this.xOkHttpUploadCallback = xOkHttpUploadCallback;
        this.threadId = threadId;
        this.path = path;
        // Nulls become empty arrays or objects, so the loops in run() simply add no parts.
        this.flies = flies == null ? new File[0] : flies;
        this.filekeys = filekeys == null ? new String[0] : filekeys;
        this.jsonParams = jsonParams == null ? new JSONObject() : jsonParams;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * callbacks run there rather than on the upload or OkHttp threads. Each failure code is passed
     * unchanged to failXOkHttpUpload with a matching localized message.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A dropped message also skips removal from XOkHttpManage.
            if (xOkHttpUploadCallback == null || iscancled) {
                return;
            }
            // Code 1 only marks the start, and every other code ends the upload, so only those
            // unregister the thread.
            if (msg.what != 1) {
                XOkHttpManage.getMethod().removeHttpThread(threadId);
            }
            switch (msg.what) {
                // 上传信息预处理阶段
                case 1:
                    xOkHttpUploadCallback.preXOkHttpUpload(threadId);
                    break;
                //获取数据成功
                case 3:
                    String stringdata = (String) msg.obj;
                    LogUtil.e(LOG_TAG+"成功:", stringdata);
                    xOkHttpUploadCallback.succeedXOkHttpUpload(threadId, stringdata);
                    break;
                //无网络
                case 0:
                    xOkHttpUploadCallback.failXOkHttpUpload(threadId, 0,
                            new Exception(AppContext.mMainContext.getResources().getString(R.string.nonetwork_please_checknet)));
                    break;
                //故意取消的错误
                case 2:
                    xOkHttpUploadCallback.cancelXOkHttpUpload(threadId);
                    break;
                //编码转码失败
                case 4:
                    xOkHttpUploadCallback.failXOkHttpUpload(threadId, 4,
                            new Exception(AppContext.mMainContext.getResources().getString(R.string.notsurport_encodtransform)));
                    break;
                //网络超时
                case 5:
                    xOkHttpUploadCallback.failXOkHttpUpload(threadId, 5,
                            new Exception(AppContext.mMainContext.getResources().getString(R.string.netsocket_timeout)));
                    break;
                //读取timeout超时
                case 6:
                    xOkHttpUploadCallback.failXOkHttpUpload(threadId, 6,
                            new Exception(AppContext.mMainContext.getResources().getString(R.string.netsocketread_timeout)));
                    break;
                //数据通道断开
                case 7:
                    xOkHttpUploadCallback.failXOkHttpUpload(threadId, 7,
                            new Exception(AppContext.mMainContext.getResources().getString(R.string.data_way_cutdown)));
                    break;
                //data获取值网络连接失败
                case 8:
                    xOkHttpUploadCallback.failXOkHttpUpload(threadId, 8,
                            new Exception(AppContext.mMainContext.getResources().getString(R.string.falsegetdata_please_checknet)));
                    break;
            }
        }
    };


    @Override
    public void run() {
        super.run();
        // Without a network, code 0 is sent and no request is built.
        if (!ProveUtil.IfHasNet()) {
            myHandler.sendEmptyMessage(0);
            return;
        }
        LogUtil.e(LOG_TAG + "请求地址:", path);
        // Sent before the parts are built, so preXOkHttpUpload is queued ahead of any result
        // message.
        myHandler.sendEmptyMessage(1);
        //创建请求
        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        //添加文件
        for (int i = 0; i< flies.length; i++) {
            RequestBody fileParams = RequestBody.create(
                    MediaType.parse(new MimetypesFileTypeMap().getContentType(flies[i])), flies[i]);
            // For example, key "avatar" and file a.png give the header form-data;
            // name="avatar";filename="a.png".
            builder.addPart(Headers.of("Content-Disposition",
                    "form-data; name=\""+filekeys[i]+"\";filename=\"" + flies[i].getName() + "\""), fileParams);
        }
        //添加json参数
        Iterator<String> iterator = jsonParams.keySet().iterator();
        String key = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            // Each JSON entry becomes a text part with an unquoted name, a null media type and its
            // value from getString.
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=" + key),
                    RequestBody.create(null, jsonParams.getString(key)));
        }
        Request request = new Request.Builder().url(path).post(builder.build()).build();
        //发送请求
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(CONNETTIMOUT, TimeUnit.SECONDS);
        httpClient.setReadTimeout(READTIMOUT, TimeUnit.SECONDS);
        // enqueue returns at once, so run() ends here and the response arrives on an OkHttp
        // thread, which is why results go through myHandler.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // ConnectException is a SocketException subclass, so it must be tested before the
                // SocketException branch or it would be reported as code 7.
                if (e instanceof ConnectException) {//timeout超时
                    myHandler.sendEmptyMessage(5);
                } else if(e instanceof SocketTimeoutException){
                    myHandler.sendEmptyMessage(6);
                } else if(e instanceof SocketException){
                    myHandler.sendEmptyMessage(7);
                }else {//其他异常，网络故障吧
                    myHandler.sendEmptyMessage(8);
                }
            }
            @Override
            public void onResponse(Response response) throws IOException {
                // isSuccessful is true only for status codes 200 to 299.
                if (response.isSuccessful()) {
                    //返回数据
                    response.body().byteStream().available();
                    // The whole body is read into one string and delivered as msg.obj with code 3.
                    String responsestring = TransformUtil.inputstream2String(response.body().byteStream());
                    Message message = new Message();
                    message.what = 3;
                    message.obj = responsestring;
                    myHandler.sendMessage(message);
                } else {
                    // A non-2xx status is closed and reported as code 8, the same as an
                    // unclassified failure.
                    response.body().close();
                    myHandler.sendEmptyMessage(8);
                }

            }
        });
    }

    /**
     * 方法描述：disConnectHttpMethod 方法 <br>
     * 方法说明：断掉上传信息的网络连接操作外部调用接口
     */
    public void disConnectHttpMethod() throws Exception {
        // Only sets the flag, so the call already in flight continues, but myHandler discards its
        // result.
        iscancled = true;
    }

    /**
     * 方法描述：cancleHttpMethod 方法(取消客户端上传请求) <br>
     * 方法说明：标记取消并回调取消方法
     */
    public void cancleHttpMethod() {
        // The callback is invoked directly on the caller's thread, because the handler ignores
        // messages once the flag is set.
        iscancled = true;
        xOkHttpUploadCallback.cancelXOkHttpUpload(threadId);
    }
}
