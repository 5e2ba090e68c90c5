/*
 * Loads the home page list from course/getHomePageInfoM, tagged with the app's version name so the
 * request carries the client version. The version is read through the base class's context.
 * Success is forwarded under GET_NEW_RADIOLIST_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import android.content.pm.PackageManager;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取电台列表
 */
public class GetNewRadioListLogic extends HttpBaseLogic {
	public GetNewRadioListLogic() {

	}

	public void execute() {

		String url = getPath("course/getHomePageInfoM");
		try {
			// If the package lookup throws, the catch only prints the stack trace. The request
			// then goes out with the bare path and no version parameter.
			url += "&version=" + getVersion();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	/**
	 * Uses the app's own package name, so the lookup is about this installed app.
	 */
	private String getVersion() throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getPackageInfo(
				this.context.getPackageName(), 0).versionName;
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_NEW_RADIOLIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
