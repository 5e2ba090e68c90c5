/*
 * Posts the phone number stored in SoftInfo and a sex value to the user-sex servlet. On a reply
 * that parses, it shows a success toast and sends the parsed data as UPDATEUSERSEX. Failures reach
 * only the empty onError.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.content.Context;
import android.widget.Toast;

import cn.dalvinia.lemonheart.base.logic.BaseLogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.httpOld.HttpHelperOld;
import cn.dalvinia.lemonheart.component.httpOld.HttpTaskOld;
import cn.dalvinia.lemonheart.component.httpOld.IHttpResponseListenerOld;
import cn.dalvinia.lemonheart.component.httpOld.RequestObjectOld;
import cn.dalvinia.lemonheart.util.JsonUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONException;

public class UpdateUserSexLogic extends BaseLogic {

	private Context	context;

	@Override
	public void init(Context context) {
		super.init(context);
		// Must run before updateusersex; this context feeds the RequestObjectOld and the toast.
		this.context = context;
	}

	public void updateusersex(final String userSex) {
		String url = HttpHelperOld.HEAD_URL + HttpHelperOld.UPDATEUSERSEX;
		// The phone number comes from the SoftInfo singleton, which must already be filled.
		url += "userPhoneNum=" + SoftInfo.getInstance().userPhoneNum + "&sex=" + userSex + "&debug=1";

		RequestObjectOld requestObject = new RequestObjectOld(context, url, null);
		new HttpTaskOld().start(requestObject, HttpTaskOld.REQUEST_TYPE_POST, new IHttpResponseListenerOld() {
			@Override
			public void doHttpResponse(String json) {
				try {
					String data = JsonUtil.parseUpdateUserSex(json);
					// This callback runs on the main thread through onPostExecute, so a Toast can
					// be shown directly.
					Toast.makeText(context, "修改性别成功", Toast.LENGTH_SHORT).show();
					sendMessage(FusionCode.UPDATEUSERSEX, data);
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
