/*
 * Sends the personal details attached to an order and forwards the JSON reply or error text as a
 * message. Every free-text field is URL-encoded before it goes into the query string.
 */
package cn.dalvinia.lemonheart.logic.http.pay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: SubmitPersonalInfosLogic</p>
 * <p>功能: 提交个人信息</p>

 */
public class SubmitPersonalInfosLogic extends HttpBaseLogic {

	
	public void execute(String orderId,String userName,String age,String genden,
            String tel,String desc){
		// orderId is the only value left unencoded, and genden is sent under the key gender. A
		// value containing a space, such as "a b", goes out as a+b.
		String webPath = getPath("corder/updateOrderInfoM") + 
							"&orderId="+orderId+
							"&name="+encode(userName)+
							"&age="+encode(age)+
							"&gender="+encode(genden)+
							"&contactPhone="+encode(tel)+
							"&description="+encode(desc);
		startRequest(new RequestParams(webPath,1),true);

	}

	/**
	 * A null field returns null, which the concatenation in execute writes as the text null. If
	 * UTF-8 is rejected, the value goes out unencoded.
	 */
	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_SUBMIT_PERSONAL_INFOS_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		sendMessage(FusionCode.GET_SUBMIT_PERSONAL_INFOS_ERROR, strMsg);
	}

}
