/*
 * Posts a user's state to a fixed servlet through the older HTTP task, parses the reply with
 * JsonUtil and sends the parsed state as an UPDATEUSERSTATE message. init must run before
 * updateuserstate, because the request object is built from the context that init stores.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.content.Context;

import cn.dalvinia.lemonheart.base.logic.BaseLogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.httpOld.HttpTaskOld;
import cn.dalvinia.lemonheart.component.httpOld.IHttpResponseListenerOld;
import cn.dalvinia.lemonheart.component.httpOld.RequestObjectOld;
import cn.dalvinia.lemonheart.util.JsonUtil;

import org.json.JSONException;

public class UpdateUserStateLogic extends BaseLogic{
	private Context context;
	@Override
	public void init(Context context) {
		super.init(context);
		this.context=context;
	}
	
	/**
	 * userPhoneNum and state are appended to the query as given, so they must already be URL-safe.
	 */
	public void updateuserstate(String userPhoneNum,String state){
		String url="http://api.heartline.example:8008/UpdateUserStateServlet?userPhoneNum="+userPhoneNum+"&state="+state+"&debug=1";
		RequestObjectOld requestObject=new RequestObjectOld(context,url, null);
		new HttpTaskOld().start(requestObject,HttpTaskOld.REQUEST_TYPE_POST, new IHttpResponseListenerOld() {
			@Override
			public void doHttpResponse(String response) {
				try {
					String finalstate=JsonUtil.parseUpdateUserState(response);
					sendMessage(FusionCode.UPDATEUSERSTATE, finalstate);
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
