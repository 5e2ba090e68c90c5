/*
 * Sends an order id, an integer index and a consult type to the confirmPayM endpoint, with a
 * loading indicator. The reply is sent as CONFIRM_PAPY_SUCCESS. onRequestError has an empty body,
 * so a failed request produces no message.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * (继续支付)确认支付
 */
public class ConfirmPayLogic extends HttpBaseLogic {

	public void execute(String orderId,int index,String consultType) {
		// Both text values are encoded, and the index goes in as a plain integer, for example
		// index=2.
		String path = getPath("corder/confirmPayM") + "&orderId="+encode(orderId)+"&index="+index+"&consultType="+encode(consultType); 
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.CONFIRM_PAPY_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
