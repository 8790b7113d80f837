/*
 * Receives the results that the WeChat SDK delivers to this activity and turns them into a
 * broadcast limited to this package. onCreate and onNewIntent each hand the current intent to the
 * IWXAPI, which calls back onReq or onResp. Payment results pass on the SDK error code and
 * message. Mini-program launch results instead derive a code from the JSON extMsg. Both kinds of
 * result use the same action.
 */
package com.evnetix.gywo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evnetix.gywo.util.MLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String SUSSES_RECEIVED_ACTION = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION";
    public static final String SUSSES_RECEIVED_WX_XIAOCHENGXU = "com.evnetix.gywo.wxapi.SUSSES_RECEIVED_ACTION_WX_XIAOCHENGXU";
    private IWXAPI api;
    private int code = BaseResp.ErrCode.ERR_USER_CANCEL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The api created here is also used by onNewIntent, so onCreate must have run before any
        // new intent is handled.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls return this newest intent, not the
        // one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        MLog.e(req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("xxxxx  WXEntryActivity", "onPayFinish, errCode = " + resp.errCode + "::" + resp.errStr + "::" + resp.getType());
        // Only pay and mini-program responses are acted on; any other type is logged and leaves
        // the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(SUSSES_RECEIVED_ACTION);
            intent.setPackage(getPackageName());

            // The SDK errCode and errStr are copied unchanged, and the activity finishes at once.
            intent.putExtra("code", resp.errCode);
            intent.putExtra("msg", resp.errStr);
            sendBroadcast(intent);
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // This cast holds only because responses of this type are WXLaunchMiniProgram.Resp.
            String customizedInfo = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            MLog.e(customizedInfo + "小程序扩展参数");

            Intent intent = new Intent(SUSSES_RECEIVED_ACTION);
            intent.setPackage(getPackageName());
            // An empty extMsg reports ERR_COMM (-1). So does a success flag that is false or missing,
            // since optBoolean returns false then. Only success true reports ERR_OK.
            if (TextUtils.isEmpty(customizedInfo)) {
                intent.putExtra("code", BaseResp.ErrCode.ERR_COMM);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(customizedInfo);
                    boolean success = jsonObject.optBoolean("success");
                    if (success) {
                        intent.putExtra("code", BaseResp.ErrCode.ERR_OK);
                    } else {
                        intent.putExtra("code", BaseResp.ErrCode.ERR_COMM);
                    }

                } catch (JSONException e) {
                    // If extMsg is not valid JSON, the exception is only printed, and the
                    // broadcast is sent with no code extra.
                    e.printStackTrace();
                }
            }
            sendBroadcast(intent);
            // Unlike the pay branch, finish is posted to the decor view's UI-thread queue and runs
            // 500 ms after the broadcast.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

}
