/*
 * Publishes a secret to AddSecretServlet as string parts (content, inviteExpert, topicId and an
 * optional address) followed by zero or more image file parts named "1", "2" and onward in order.
 * The seven excute overloads differ only in how images arrive: none, one to four separate paths,
 * an array, or an ArrayList. On success the response goes to the handler and SoftInfo.publishedNum
 * grows by one; on failure the message is sent to the handler as an error.
 */
package cn.dalvinia.lemonheart.logic.http;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;

/**
 * 发布秘密的逻辑类
 */
public class PublishSecretsLogic extends HttpBaseLogic {
	/**
	 * Text-only form: content, inviteExpert and topicId are always added, address only when it is
	 * non-null.
	 */
	public void excute(String content,String inviteExpert,String topicId,String address){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		// A null address leaves the part out entirely instead of sending an empty value.
		if (address != null) {
			params.addStringPart("address", address);
		}
		startRequest(params, true);
	}
	
	/**
	 * Fixed-count forms name each file part by its position, so image1 is sent as part "1".
	 */
	public void excute(String content,String inviteExpert,String topicId,String address,String image1){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		if (address != null) {
			params.addStringPart("address", address);
		}
		params.addFilePart("1", image1);
		startRequest(params, true);
	}
	
	/**
	 * Same as the one-image form with image2 added as part "2".
	 */
	public void excute(String content,String inviteExpert,String topicId,String address,String image1,String image2){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		if (address != null) {
			params.addStringPart("address", address);
		}
		params.addFilePart("1", image1);
		params.addFilePart("2", image2);
		startRequest(params, true);
	}
	
	/**
	 * Same again with image3 added as part "3".
	 */
	public void excute(String content,String inviteExpert,String topicId,String address,String image1,String image2,String image3){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		if (address != null) {
			params.addStringPart("address", address);
		}
		params.addFilePart("1", image1);
		params.addFilePart("2", image2);
		params.addFilePart("3", image3);
		startRequest(params, true);
	}
	
	/**
	 * Four separate paths become parts "1" to "4" in argument order.
	 */
	public void excute(String content,String inviteExpert,String topicId,String address,String image1,String image2,String image3,String image4){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		if (address != null) {
			params.addStringPart("address", address);
		}
		params.addFilePart("1", image1);
		params.addFilePart("2", image2);
		params.addFilePart("3", image3);
		params.addFilePart("4", image4);
		startRequest(params, true);
	}	
	
	/**
	 * Array form: part names come from the index plus one, so images[0] is "1" and images[2] is
	 * "3"; an empty array adds no file parts and matches the text-only form, while a null array
	 * throws NullPointerException at length.
	 */
	public void excute(String content,String inviteExpert,String topicId,String address,String[] images){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		if (address != null) {
			params.addStringPart("address", address);
		}
		if (images.length > 0) {
			for (int i = 0; i < images.length; i++) {
				// The string concatenation turns the 1-based position into the part name, e.g. i =
				// 1 gives "2".
				params.addFilePart(""+(i+1), images[i]);
			}
		}
		startRequest(params, true);
	}
	
	/**
	 * List form works like the array form, using size() and get(i); an empty list sends no file
	 * parts.
	 */
	public void excute(String content,String inviteExpert,String topicId,String address,ArrayList<String> images){
		String url = getPath("AddSecretServlet");
		RequestParams params = new RequestParams(url, 2);
		params.addStringPart("content", content);
		params.addStringPart("inviteExpert", inviteExpert);
		params.addStringPart("topicId", topicId);
		if (address != null) {
			params.addStringPart("address", address);
		}
		if (images.size() > 0) {
			for (int i = 0; i < images.size(); i++) {
				params.addFilePart(""+(i+1), images.get(i));
			}
		}
		startRequest(params, true);
	}

	
	@Override
	protected void onRequestSuccess(String result) {
		sendMessage(FusionCode.PUBLISH_SECRETS_REQUEST_SUCCESS, result);
		// Raised only on success and by exactly one per publish, whatever the number of images.
		SoftInfo.getInstance().publishedNum++;
	}

	@Override
	protected void onRequestError(String msg) {
		sendMessage(FusionCode.PUBLISH_SECRETS_REQUEST_ERROR, msg);
	}

}
