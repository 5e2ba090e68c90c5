/*
 * Fetches a paged expert list filtered by area, subject and level and sorted by one of four order
 * types. execute stores orderType in a field, and onRequestSuccess reads it later to pick the
 * matching success code from successCode. Because of this, one instance tracks only the order type
 * of its most recent request.
 */
package cn.dalvinia.lemonheart.logic.http.expert;

import android.net.Uri;
import android.util.Log;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

public class GetExpertLogic extends HttpBaseLogic {

	/**
	 * Indexed by orderType - 1, so orderType must be 1 to 4. For example, orderType 3 reports
	 * GET_EXPERT_TYPE3_SUCCESS.
	 */
	private int[] successCode = {FusionCode.GET_EXPERT_TYPE1_SUCCESS, FusionCode.GET_EXPERT_TYPE2_SUCCESS,
			FusionCode.GET_EXPERT_TYPE3_SUCCESS, FusionCode.GET_EXPERT_TYPE4_SUCCESS};

	private int orderType;
	
	public void execute(int orderType, String area, String subject, String level, int startRow) {
		
		this.orderType =orderType;
		
		// Any area containing 全国 is replaced by an empty string, which leaves the first condition
		// field blank.
		if (area.contains("全国")) {
			area = "";
		}
		
		String url = getPath("expert/getExpertListM");
		url += "&orderType=" + orderType;
		url += "&startRow=" + startRow;
		// Each field is encoded on its own and then followed by a literal ';'. Any ';' inside a
		// field is escaped, so it cannot shift the fields. Example: area "", subject "A", level
		// "B" gives condition=;A;B;.
		url += "&condition=" + Uri.encode(area) + ";" + Uri.encode(subject) + ";" + Uri.encode(level) + ";";
		
		RequestParams params = new RequestParams(url, 1);
		
		startRequest(params, true);
		
	}

	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(successCode[orderType - 1], response);
	}

	@Override
	protected void onRequestError(String error) {
		Log.i("pwj", "--->>GetExpertLogic--onRequestError: " + error);
	}

}
