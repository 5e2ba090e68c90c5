/*
 * Fetches one page of the course list from course/getCourseListM, tagged with the installed app's
 * version name. The version is read through the base class's context. A successful response is
 * forwarded under GET_SERAIL_RADIOLIST_SUCCESS, and failures send no message.
 */
package cn.dalvinia.lemonheart.logic.http.radio;

import android.content.pm.PackageManager;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 获取更多电台列表
 */
public class GetMoreSerialRadioListLogic extends HttpBaseLogic {
	public GetMoreSerialRadioListLogic() {

	}

	public void execute(int startRow) {

		String url = getPath("course/getCourseListM");
		try {
			// The right-hand side is evaluated before the compound assignment. If getVersion
			// throws, url keeps only the bare path, with neither startRow nor version.
			url += "&startRow=" + startRow + "&version=" + getVersion();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		RequestParams mParams = new RequestParams(url, 1);
		this.startRequest(mParams, true);
	}

	/**
	 * Reads versionName for this app's own package through PackageManager. A null versionName
	 * would be appended as the text "null".
	 */
	private String getVersion() throws PackageManager.NameNotFoundException {
		return this.context.getPackageManager().getPackageInfo(
				this.context.getPackageName(), 0).versionName;
	}

	@Override
	protected void onRequestSuccess(String msg) {
		this.sendMessage(FusionCode.GET_SERAIL_RADIOLIST_SUCCESS, msg);
	}

	@Override
	protected void onRequestError(String msg) {
	}

}
