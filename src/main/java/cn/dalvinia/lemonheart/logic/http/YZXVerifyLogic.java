/*
 * An HttpBaseLogic subclass whose execute and both callbacks are empty, so calling it sends no
 * request and produces no message.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class YZXVerifyLogic extends HttpBaseLogic {
	public void execute() {
	}
	
	@Override
	protected void onRequestSuccess(String result) {
		
	}
	@Override
	protected void onRequestError(String msg) {
		
	}
}
