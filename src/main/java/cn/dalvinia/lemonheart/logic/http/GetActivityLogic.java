/*
 * Fetches the most recent activity and, instead of sending a message, opens WebViewActivity
 * directly with the url and title from the reply and the isShowShare extra set to true. It uses
 * the context field that it inherits from HttpBaseLogic.
 */
package cn.dalvinia.lemonheart.logic.http;

import android.content.Intent;
import android.util.Log;

import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.ui.WebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityLogic extends HttpBaseLogic {

	public void execute() {
		String path = getPath("GetRecentActivityServlet");
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	@Override
	protected void onRequestSuccess(String response) {
		try {
			JSONObject jsonObject=new JSONObject(response);
			// Both url and title must be present; if either key is missing, getString throws and
			// no page opens.
			String url1 = jsonObject.getString("url");
			Log.i("AppLog", url1);
			String titleName = jsonObject.getString("title");
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url1);
			intent.putExtra("titleName", titleName);
			intent.putExtra("isShowShare", true);
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onRequestError(String error) {
		

	}

}
