/*
 * Sends a new user slogan to the server; on success it posts the reply as UPDATE_SLOGAN_SUCCESS
 * and copies the slogan into SoftInfo, and on error it shows a toast.
 */
package cn.dalvinia.lemonheart.logic.home;

import android.net.Uri;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class UpdateUserSloganLogic extends HttpBaseLogic {
	/**
	 * Kept from execute for onRequestSuccess to copy; a later execute overwrites it.
	 */
	private String slogan;
	/**
	 * 
	 * 方法描述：修改用户签名
	 * @param slogan
	 */
	public void execute(String slogan) {
		// Uri.encode escapes the slogan, so spaces or & cannot split the query.
		String path=getPath("user/updateSolgan")+"&slogan="+Uri.encode(slogan);
		this.slogan=slogan;
		RequestParams requestParams=new RequestParams(path, 1);
		startRequest(requestParams,false);
	}
	@Override
	protected void onRequestSuccess(String response) {
		sendMessage(FusionCode.UPDATE_SLOGAN_SUCCESS,response);
		SoftInfo.getInstance().slogan = slogan;
	}
	@Override
	protected void onRequestError(String error) {
		showToast(error);
	}

}
