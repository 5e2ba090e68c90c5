/*
 * Adds num to the current user's score on the server through UpdateScoreAddServlet, then adds the
 * same amount to the local SoftInfo score only once the server reports success; a failure changes
 * nothing and reports nothing.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

/**
 * 使用柠檬码
 */
public class UseLemonCodeLogic extends HttpBaseLogic {
	/**
	 * Amount carried from execute to the success callback.
	 */
	private int iNum;
	
	public void execute(int num) {
		// Stored before the request starts so the callback can apply it.
		this.iNum = num;
		String url = getPath("UpdateScoreAddServlet")+"&targetPhoneNum="+SoftInfo.getInstance().userPhoneNum;
		String paramUrl = url + "&num=" + num;
		RequestParams params = new RequestParams(paramUrl, 1);
		startRequest(params, false);
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		// Example: local score 10 and num 5 give 15.
		SoftInfo.getInstance().score += iNum;
	}

	@Override
	protected void onRequestError(String msg) {
		
	}
}
