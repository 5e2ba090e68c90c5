/*
 * Fetches the coin history from getScoreHistoryM, starting at the given startRow, with a loading
 * indicator. Success is sent as GET_LEMON_COIN_RECORDS_SUCCESS; onRequestError has an empty body
 * and sends nothing.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取柠檬币记录
 */
public class GetLemonCoinRecordsLogic extends HttpBaseLogic {

	public void execute(int startRow) {
		String path = getPath("score/getScoreHistoryM") + "&startRow=" + startRow;
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.GET_LEMON_COIN_RECORDS_SUCCESS,jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
