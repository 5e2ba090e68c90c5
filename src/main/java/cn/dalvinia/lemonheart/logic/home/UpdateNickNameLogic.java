/*
 * Posts a phone number to the nickname servlet and, from the parsed reply, sends either the new
 * nickname as SUCCESS_UPDATENICKNAME or the error text as FAIL_UPDATENICKNAME. Network and HTTP
 * failures reach only the empty onError, so neither message is sent then.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.content.Context;

import cn.dalvinia.lemonheart.base.logic.BaseLogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.component.httpOld.HttpTaskOld;
import cn.dalvinia.lemonheart.component.httpOld.IHttpResponseListenerOld;
import cn.dalvinia.lemonheart.component.httpOld.RequestObjectOld;
import cn.dalvinia.lemonheart.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;

public class UpdateNickNameLogic extends BaseLogic {

	private Context	context;

	@Override
	public void init(Context context) {
		super.init(context);
		// Must run before updatenickname, which passes this context into the RequestObjectOld.
		this.context = context;
	}

	public void updatenickname(final String userPhoneNum) {
		String url = HttpHelperOld.HEAD_URL + HttpHelperOld.UPDATENICKNAME;
		url += "userPhoneNum=" + userPhoneNum + "&debug=1";

		RequestObjectOld requestObject = new RequestObjectOld(context, url, null);
		new HttpTaskOld().start(requestObject, HttpTaskOld.REQUEST_TYPE_POST, new IHttpResponseListenerOld() {
			@Override
			public void doHttpResponse(String json) {
				try {
					Map<String, String> promap = JsonUtil.parseUpdateNickName(json);
					// An empty error string marks success; any other value is treated as the
					// server's failure text.
					if (promap.get("error").equals("")) {
						sendMessage(FusionCode.SUCCESS_UPDATENICKNAME, promap.get("nickName").toString());
					} else {
						sendMessage(FusionCode.FAIL_UPDATENICKNAME, promap.get("error").toString());
					}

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
