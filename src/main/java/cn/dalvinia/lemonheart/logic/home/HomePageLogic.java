/*
 * Sends one POST to the HttpHelperOld.test path with a url parameter and only logs the response
 * body, its message and its success flag. Nothing is sent to handlers, and errors are ignored.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.content.Context;
import android.util.Log;

import cn.dalvinia.lemonheart.base.logic.BaseLogic;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.component.httpOld.HttpTaskOld;
import cn.dalvinia.lemonheart.component.httpOld.IHttpResponseListenerOld;
import cn.dalvinia.lemonheart.component.httpOld.RequestObjectOld;
import cn.dalvinia.lemonheart.util.JsonUtil;

import org.json.JSONException;

public class HomePageLogic extends BaseLogic {

	private final static String	TAG		= "SlashLogic";

	private Context				context;

	@Override
	public void init(Context context) {
		super.init(context);
		// Must run before test, since this context is passed into the RequestObjectOld.
		this.context = context;
	}

	public void test() {
		String url = HttpHelperOld.HEAD_URL + HttpHelperOld.test;

		// The value is appended unencoded after the '?' that HttpHelperOld.test already ends with.
		url += "url=http://www.baidu.com";

		RequestObjectOld requestObject = new RequestObjectOld(context, url, null);
		new HttpTaskOld().start(requestObject, HttpTaskOld.REQUEST_TYPE_POST, new IHttpResponseListenerOld() {

			@Override
			public void doHttpResponse(String json) {
				Log.d(TAG, "json = " + json);
				try {
					Log.d(TAG, "msg = " + JsonUtil.parseJsonMessage(json));
					Log.d(TAG, "success = " + JsonUtil.parseJsonSuccessFlag(json));
				} catch (JSONException e) {
					// A parse failure is only printed.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
			}
		});
	}
}
