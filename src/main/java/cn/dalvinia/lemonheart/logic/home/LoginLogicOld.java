/*
 * Logs a user in on a background thread and posts the outcome to the caller's Handler as a
 * LOGIN_CONTENT message; init must run before login because the worker thread reads the stored
 * Context to get the version.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.logic.BaseLogic;
import cn.dalvinia.lemonheart.util.HttpClientConnect;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class LoginLogicOld extends BaseLogic {

	private Context context;
	
	@Override
	public void init(Context context) {
		super.init(context);
		this.context = context;
	}

	public void login(final String userPhoneNum, final String userPwd, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String version = AppConfigs.getInstance().getVersion(context);
				String getUrl = "http://203.0.113.10:80/LemonHeart/UserLoginServlet?userPhoneNum="
						+userPhoneNum+"&userPwd="+userPwd+"&version="+version;
				HttpClientConnect hcc=new HttpClientConnect(getUrl);
				String results = hcc.doGet();
				// The raw server reply is handed to SoftInfo, and the string it returns becomes
				// msg.obj for the Handler.
				String err = SoftInfo.getInstance().init(results);
				Message msg = new Message();
				msg.what=FusionCode.LOGIN_CONTENT;
				msg.obj = err;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
