/*
 * Requests the news for one day, passing the date as dateString. It reports GET_NEWS_SUCCESS with
 * the response or GET_NEWS_FAIL with the error text.
 */
package cn.dalvinia.lemonheart.logic.http.heartInformation;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetNewsLogic extends HttpBaseLogic {

	public void execute(String dateString) {
		String url = getPath("ShowNewsServlet");
		// An empty dateString stands for today. The device's current date, in its default time
		// zone, is formatted as a four-digit year, two-digit month and two-digit day joined by
		// '-'.
		if (dateString.equals("")) {
			java.text.SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			String today = simpleDateFormat.format(new Date());
			url += "&dateString=" + today;
		} else {
			// A non-empty value is sent unchanged and without encoding, so the caller must supply
			// it in the format the server expects.
			url += "&dateString=" + dateString;
		}
		
		RequestParams params = new RequestParams(url, 1);
		startRequest(params, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.GET_NEWS_SUCCESS, response);
	}

	@Override
	protected void onRequestError(String error) {
		sendMessage(FusionCode.GET_NEWS_FAIL, error);
	}
}
