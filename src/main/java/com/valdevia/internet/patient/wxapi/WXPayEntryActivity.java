/*
 * Receives the WeChat SDK's payment result when WeChat returns to the app, shows a toast for the
 * outcome, and tells the rest of the app by posting a ReflashWechatPayEvent on the default
 * EventBus. onCreate and onNewIntent both pass the launching intent to the SDK with this activity
 * as the handler, and the SDK calls back onResp. onResp ends by finishing the activity, so each
 * instance serves a single result.
 */
package com.valdevia.internet.patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.eventbus.ReflashWechatPayEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(AppConstants.WX_APP_ID);
        // The SDK parses the intent and calls onResp or onReq on this object, so the api field
        // must already be registered at this point.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is reused, setIntent keeps getIntent current, and handleIntent
        // must run again or the new result never reaches onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    //支付回调
    public void onResp(BaseResp resp) {
        Logger.e("************onPayFinish, errCode = " + resp.errCode + "  resp.getType=" + resp.getType());

        // 微信支付的响应类型
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                PopupUtil.toast("支付成功");
                Logger.e("************errCode：支付成功");
                // 支付成功发送消息，刷新支付状态
                EventBus.getDefault().post(new ReflashWechatPayEvent(true));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                Toast.makeText(this, "支付失败!", Toast.LENGTH_SHORT).show();

            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "取消支付!", Toast.LENGTH_SHORT).show();

            }
        } else {
            PopupUtil.toast("支付失败");
            Logger.e("************errCode：支付失败");
            // 支付失败发送消息，刷新支付状态
            EventBus.getDefault().post(new ReflashWechatPayEvent(false));
        }
        // Runs for every response type and code, closing the result screen.
        finish();
    }
}
