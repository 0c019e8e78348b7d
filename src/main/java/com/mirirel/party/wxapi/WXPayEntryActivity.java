/*
 * Receives WeChat pay results, delivered at creation or through a later intent, and turns them
 * into app feedback. Success posts a CommonEvent with code 1011 on the shared bus, code -1 shows a
 * toast with the error text, and any other code is reported as a cancellation. Each pay response
 * finishes the activity.
 */
package com.mirirel.party.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.ui.utils.CommonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI wxApi;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // Passes the launching intent to the SDK, which calls back onReq or onResp on this
        // activity.
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest delivery.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		XLog.d("onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type are only logged and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int errCode = resp.errCode;
            if(errCode == 0) {//成功
                CommonEvent commonEvent = new CommonEvent(1011);
                BusProvider.getBus().post(commonEvent);
                finish();
            }else if(errCode == -1) {
                CommonUtils.showToast(this, "微信支付结果：" + resp.errStr + ";code=" + String.valueOf(resp.errCode));
                finish();

            }else {
                //取消
                CommonUtils.showToast(this, "微信支付取消");
                finish();
            }
        }
	}

}
