package cn.dalvinia.lemonheart.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import cn.dalvinia.lemonheart.MyApplication;
import cn.dalvinia.lemonheart.base.HandlerManager;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.expert.ToPayActivity;
import cn.dalvinia.lemonheart.ui.radio.ToPayRadioActivity;
import cn.dalvinia.lemonheart.ui.radio.ToPayRadiosActivity;

/**
 * 微信支付回调activity: WeChat starts it with the pay result, which goes on to the pay screens as
 * WX_PAY_RESULT_NOTIFY (errCode 0 paid, -1 failed, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.iwxapi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			for (Class<?> screen : new Class<?>[] {ToPayActivity.class, ToPayRadioActivity.class, ToPayRadiosActivity.class}) {
				HandlerManager.getInstance().sendMessage(FusionCode.WX_PAY_RESULT_NOTIFY, resp.errCode, screen);
			}
		}
		finish();
	}
}
