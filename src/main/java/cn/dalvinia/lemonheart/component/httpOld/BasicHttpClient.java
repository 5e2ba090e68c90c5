package cn.dalvinia.lemonheart.component.httpOld;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 共享的HttpClient（HttpTaskOld按AsyncTask顺序逐个使用）
 */
public class BasicHttpClient {
	private static final int TIMEOUT = 20000;
	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			httpClient = client;
		}
		return httpClient;
	}
}
