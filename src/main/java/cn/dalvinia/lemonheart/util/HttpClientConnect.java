package cn.dalvinia.lemonheart.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 同步GET请求，在调用者的线程中执行
 */
public class HttpClientConnect {
	private String url;

	public HttpClientConnect(String url) {
		this.url = url;
	}

	public String doGet() {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			return e.toString();
		}
	}
}
