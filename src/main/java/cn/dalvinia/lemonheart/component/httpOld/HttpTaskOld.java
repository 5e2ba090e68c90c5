/*
 * Runs one HTTP GET or POST in the background and reports to an IHttpResponseListenerOld on the
 * main thread. start validates the request and the network, stores the URL and type, then executes
 * with the request's parameter map. doInBackground returns the body or sets the error field, and
 * onPostExecute chooses the callback from that field. As with any AsyncTask, an instance runs only
 * once, so each request needs a new task.
 */
package cn.dalvinia.lemonheart.component.httpOld;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.dalvinia.lemonheart.util.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpTaskOld extends AsyncTask<HashMap<String, String>, Integer, String> {

	private final static String		TAG							= "HttpTask";
	/**
	 * POST is 0, which is also mRequestType's default; any other value takes the GET branch.
	 */
	public static int				REQUEST_TYPE_GET			= 1;
	public static int				REQUEST_TYPE_POST			= 0;
	public final static String		HTTPCONNECT_ERROR_NONETWORK_STR = "无网络,请检查网络设置";
	public final static String		HTTPCONNECT_ERROR_TIMEOUT_STR	= "网络不给力,请稍后再试";
	public final static String	HTTPCONNECT_ERROR_UNKNOWN_STR	= "服务器异常";
	public final static String	HTTPCONNECT_ERROR_UNSUPPORT_STR	= "含有非法字符";
	private RequestObjectOld			mRequestObject;
	private Context					mContext;
	private IHttpResponseListenerOld	mResponseListener;
	private String					mUrl;

	private int						mRequestType				= 0;
	private String					sessionid;
	/**
	 * Null means success; otherwise it holds a fixed message or the HTTP status line.
	 */
	private String					error;

	/**
	 * 后台执行具体的请求逻辑
	 */
	@Override
	protected String doInBackground(HashMap<String, String>... params) {
		HttpPost httpPost = null;
		HttpGet httpGet = null;
		if (mRequestType == REQUEST_TYPE_POST) {

			httpPost = new HttpPost(mUrl);

			// Set Header
			httpPost.addHeader("user-agent", "android");
			// Carries whatever setSessionid stored; GET requests send no cookie.
			httpPost.setHeader("Cookie", "jsessionid=" + sessionid);
		} else {
			try {
				// HttpGet parses the URL here, so a malformed one, such as one with an unescaped
				// space, fails before connecting and reports the illegal-characters message.
				httpGet = new HttpGet(mUrl);
				// Set Header
				httpGet.addHeader("user-agent", "android");
			} catch (Exception e) {
				Log.e(TAG, "httpGet e--> " + e.getMessage());
				error = HTTPCONNECT_ERROR_UNSUPPORT_STR;
				return null;
			}

		}

		// Only the POST branch sends these pairs, as a UTF-8 form body; a GET sends only mUrl. A
		// null map gives no pairs.
		List<NameValuePair> mlist = new ArrayList<NameValuePair>();

		HashMap<String, String> map = params[0];

		if (map != null) {
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				mlist.add(new BasicNameValuePair(key, map.get(key)));
			}
		}

		try {
			HttpClient httpClient = BasicHttpClient.getHttpClient();
			HttpResponse response = null;
			if (mRequestType == REQUEST_TYPE_POST) {
				httpPost.setEntity(new UrlEncodedFormEntity(mlist, HTTP.UTF_8));
				response = httpClient.execute(httpPost);
			} else {
				response = httpClient.execute(httpGet);
			}
			// Any status but 200 stores the status line as the error and falls through to return
			// an empty string, so onError still fires.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String jsonString = "";
				jsonString = getJsonString(response);

				Log.v(TAG, "jsonString:" + jsonString);

				response.getHeaders("Set-Cookie");

				return jsonString;
			} else {
				Log.e(TAG, "Error Response: " + response.getStatusLine().toString());
				error = response.getStatusLine().toString();
			}
		} catch (ConnectTimeoutException e) {
			Log.e(TAG, "ConnectTimeoutException ", e);
			error = HTTPCONNECT_ERROR_TIMEOUT_STR;
			return null;
		} catch (SocketTimeoutException e) {
			Log.e(TAG, "SocketTimeoutException ", e);
			error = HTTPCONNECT_ERROR_TIMEOUT_STR;
			return null;
		} catch (Exception e) {
			// Also catches getJsonString's wrapped read failure, which then reports the
			// unknown-server message.
			e.printStackTrace();
			Log.e(TAG, "请求异常 ", e);
			error = HTTPCONNECT_ERROR_UNKNOWN_STR;
			return null;
		} finally {
			// Aborting once the body has been read releases the connection.
			if (mRequestType == REQUEST_TYPE_POST) {
				httpPost.abort();
			} else {
				httpGet.abort();
			}

		}
		return "";
	}

	/**
	 * 在主线程回调监听器
	 */
	@Override
	protected void onPostExecute(String result) {
		if (error != null) {
			mResponseListener.onError(error);
		} else {
			mResponseListener.doHttpResponse(result);
		}
	}

	/**
	 * 返回响应内容字符串
	 * 
	 * @param response
	 * @return
	 */
	private String getJsonString(HttpResponse response) {
		try {
			StringBuilder builder = new StringBuilder();
			HttpEntity entity = response.getEntity();
			// Line breaks are dropped, so a body of a, newline, b returns "ab"; decoding uses the
			// default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
			String str = "";
			while ((str = reader.readLine()) != null) {
				builder.append(str);
			}

			Log.d(TAG, "data from server:" + builder.toString());
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * 设置sessionId
	 * 
	 * @param sessionid
	 */
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public HttpTaskOld start(RequestObjectOld requestObject, int requestType,
			IHttpResponseListenerOld responseListener) {
		mResponseListener = responseListener;
		// 检测参数格式
		if (requestObject == null) {
			// A null request object returns null without calling the listener.
			return null;
		}
		// 检测网络状况
		boolean isNetAvilible = Utility.checkNetwork(requestObject.mContext);
		// With no network the error is reported at once on the calling thread and the task never
		// runs.
		if (!isNetAvilible) {
			responseListener.onError(HTTPCONNECT_ERROR_NONETWORK_STR);
			return null;
		}
		mRequestType = requestType;
		mUrl = requestObject.uriAPI;
		mRequestObject = requestObject;
		execute(requestObject.requestHashMap);
		return this;
	}
}
