/*
 * Lazily created singleton that builds WeChat pay requests from order fields and sends them
 * through one shared IWXAPI. getInstance must run first: it stores the context, creates the API
 * and registers the app id. pay and payMs fill the same reused PayReq in the same way and send it.
 */
package com.evnetix.gywo.wxapi;

import android.content.Context;

import com.evnetix.gywo.entity.order.OrderWeixinPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPayHelp {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static Context mContext;
    private static WeiXinPayHelp instance;
    private static IWXAPI msgApi;
    private PayReq mPayReq = new PayReq();

    private WeiXinPayHelp() {

    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static WeiXinPayHelp getInstance(Context context) {
        if (instance == null) {
            synchronized (WeiXinPayHelp.class) {
                if (instance == null) {
                    mContext = context;
                    msgApi = WXAPIFactory.createWXAPI(context, APP_ID, false);
                    msgApi.registerApp(APP_ID);
                    instance = new WeiXinPayHelp();

                }
            }
        }

        return instance;
    }

    public IWXAPI getWXAPI() {
        return msgApi;
    }

    /**
     * Each call overwrites the fields of the single PayReq, repeats registerApp, then sends the
     * request.
     */
    public void pay(OrderWeixinPay.WxInfo wxInfo) {

        mPayReq.appId = APP_ID;

        mPayReq.partnerId = wxInfo.partnerid;
        mPayReq.prepayId = wxInfo.prepayid;

        mPayReq.packageValue = "Sign=WXPay";//固定值

        mPayReq.nonceStr = wxInfo.noncestr;
        mPayReq.timeStamp = wxInfo.timestamp;
        mPayReq.sign = wxInfo.sign;

        msgApi.registerApp(APP_ID);

        msgApi.sendReq(mPayReq);

    }

    /**
     * Follows the same steps as pay, field for field.
     */
    public void payMs(OrderWeixinPay.WxInfo wxInfo) {

        mPayReq.appId = APP_ID;

        mPayReq.partnerId = wxInfo.partnerid;
        mPayReq.prepayId = wxInfo.prepayid;

        mPayReq.packageValue = "Sign=WXPay";//固定值

        mPayReq.nonceStr = wxInfo.noncestr;
        mPayReq.timeStamp = wxInfo.timestamp;
        mPayReq.sign = wxInfo.sign;

        msgApi.registerApp(APP_ID);

        msgApi.sendReq(mPayReq);

    }
}
