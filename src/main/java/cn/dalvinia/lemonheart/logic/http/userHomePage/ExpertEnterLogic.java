/*
 * Submits an expert join request to commitJoinRequest with name, gender, province, city, address,
 * contact phone and optionally mail, each URL-encoded. The reply is sent as EXPERT_ENTER_SUCCESS
 * and the error text as EXPERT_ENTER_ERROR. Both overloads show a loading indicator.
 */
package cn.dalvinia.lemonheart.logic.http.userHomePage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;

/**
 * 提交专家入驻申请
 */
public class ExpertEnterLogic extends HttpBaseLogic {

	/**
	 * Uses the query parameter realName, spelled differently from the relname argument; changing
	 * one does not change the other.
	 */
	public void execute(String relname,String gender,String province,String city,String address,String contactphone,String mail) {
		String path = getPath("user/commitJoinRequest") + "&realName=" +encode(relname)
										+"&gender="+encode(gender)
										+"&province="+encode(province)
										+"&city="+encode(city)
										+"&address="+encode(address)
										+"&contactPhone="+encode(contactphone)
				    					+"&mail="+encode(mail);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}
	/**
	 * Builds the same query without the mail parameter at all, rather than sending it empty. If
	 * mail were passed as null to the longer overload, it would arrive as the text "null".
	 */
	public void execute(String relname,String gender,String province,String city,String address,String contactphone) {
		String path = getPath("user/commitJoinRequest") + "&realName=" +encode(relname)
										+"&gender="+encode(gender)
										+"&province="+encode(province)
										+"&city="+encode(city)
										+"&address="+encode(address)
				    					+"&contactPhone="+encode(contactphone);
		RequestParams requestParams = new RequestParams(path, 1);
		startRequest(requestParams, true);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	protected void onRequestSuccess(String jsonString) {
		sendMessage(FusionCode.EXPERT_ENTER_SUCCESS, jsonString);
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.EXPERT_ENTER_ERROR, msg);
	}

}
