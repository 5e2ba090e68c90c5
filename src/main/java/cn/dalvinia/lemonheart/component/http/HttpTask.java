package cn.dalvinia.lemonheart.component.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Http请求任务：在后台线程执行请求，在主线程回调IHttpResponseListener
 */
public class HttpTask extends AsyncTask<Void, Integer, String> {
	private static final int TIMEOUT = 20000;

	private RequestParams params;
	private IHttpResponseListener listener;
	private String error;

	public void start(RequestParams params, IHttpResponseListener listener) {
		this.params = params;
		this.listener = listener;
		// the pay screens' status retries start requests from their own threads: a request begins on
		// the main thread, as its progress dialog needs
		if (Looper.myLooper() == Looper.getMainLooper()) {
			execute();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					execute();
				}
			});
		}
	}

	@Override
	protected void onPreExecute() {
		listener.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... voids) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpUriRequest request = params.getRequestType() == HttpHelper.HTTP_REQUEEST_POST ? buildPost()
					: new HttpGet(params.getUrl());
			request.addHeader("user-agent", "android");
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			if (response.getStatusLine().getStatusCode() == 200) {
				return body;
			}
			error = response.getStatusLine().toString();
		} catch (Exception e) {
			error = e.toString();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	private HttpPost buildPost() throws Exception {
		HttpPost post = new HttpPost(params.getUrl());
		boolean hasFiles = !params.getFileMap().isEmpty()
				|| (params.getFileMap2() != null && !params.getFileMap2().isEmpty());
		if (hasFiles && !params.isRawMode()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
			ContentType text = ContentType.create("text/plain", "UTF-8");
			for (Map.Entry<String, String> part : params.getStringMap().entrySet()) {
				builder.addTextBody(part.getKey(), part.getValue(), text);
			}
			for (Map.Entry<String, String> part : params.getFileMap().entrySet()) {
				builder.addPart(part.getKey(), new FileBody(new File(part.getValue())));
			}
			if (params.getFileMap2() != null) {
				for (Map.Entry<String, ContentBody> part : params.getFileMap2().entrySet()) {
					builder.addPart(part.getKey(), part.getValue());
				}
			}
			post.setEntity(builder.build());
		} else {
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> part : params.getStringMap().entrySet()) {
				form.add(new BasicNameValuePair(part.getKey(), part.getValue()));
			}
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		}
		return post;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			listener.onSuccess(result);
		} else {
			listener.onError(error);
		}
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
