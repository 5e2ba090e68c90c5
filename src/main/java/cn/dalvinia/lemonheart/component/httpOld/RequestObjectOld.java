package cn.dalvinia.lemonheart.component.httpOld;

import android.content.Context;

import java.util.HashMap;

/**
 * 旧版请求对象：请求地址与参数
 */
public class RequestObjectOld {
	public Context mContext;
	public String uriAPI;
	public HashMap<String, String> requestHashMap;

	public RequestObjectOld(Context mContext, String uriAPI, HashMap<String, String> requestHashMap) {
		this.mContext = mContext;
		this.uriAPI = uriAPI;
		this.requestHashMap = requestHashMap;
	}
}
