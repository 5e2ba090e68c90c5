/*
 * Posts a phone number to DelChatLogServlet and sends the parsed result to handlers as DELCHATLOG.
 * Failures, including no network, reach only the empty onError, so nothing is sent then.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.content.Context;
import android.util.Log;

import cn.dalvinia.lemonheart.base.logic.BaseLogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.component.httpOld.HttpTaskOld;
import cn.dalvinia.lemonheart.component.httpOld.IHttpResponseListenerOld;
import cn.dalvinia.lemonheart.component.httpOld.RequestObjectOld;
import cn.dalvinia.lemonheart.util.JsonUtil;

import org.json.JSONException;

public class DelChatLogLogic extends BaseLogic {

	private Context	context;

	@Override
	public void init(Context context) {
		super.init(context);
		// Must run before delChatLog, which passes this context into each RequestObjectOld.
		this.context = context;
	}

	public void delChatLog(final String usePhone) {
		Log.i("DelChatLogLogic", "delChatLog");
		String url = HttpHelperOld.HEAD_URL + HttpHelperOld.DELCHATLOG;
		// DELCHATLOG ends in '?', giving for example HEAD_URL +
		// "/DelChatLogServlet?userPhoneNum=u1&debug=1"; the parameter map is null, so the POST
		// body is empty.
		url += "userPhoneNum=" + usePhone + "&debug=1";

		RequestObjectOld requestObject = new RequestObjectOld(context, url, null);
		new HttpTaskOld().start(requestObject, HttpTaskOld.REQUEST_TYPE_POST, new IHttpResponseListenerOld() {

			@Override
			public void doHttpResponse(String json) {
				try {
					String changeData = JsonUtil.parseDelChatLog(json);
					sendMessage(FusionCode.DELCHATLOG, changeData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
			}
		});
	}
}
