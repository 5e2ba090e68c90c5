package cn.dalvinia.lemonheart.logic.http.pay;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * <p>标题: UrgeExpertLogic</p>
 * <p>功能: 催促专家</p>

 */
public class UrgeExpertLogic extends HttpBaseLogic {

	
	public void execute(String orderId){
		String webPath = getPath("corder/urgeExpertM") + "&orderId="+orderId;
		startRequest(new RequestParams(webPath,1),true);

	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(2097389,jsonString);
	}

	@Override
	protected void onRequestError(String strMsg) {
		sendMessage(2097497,strMsg);
	}

}
