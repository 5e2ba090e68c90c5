/*
 * Fetches a URL with GET on a new background thread and passes either the body text or the
 * exception text to a callback. doRequest stores the URL and the listener, then starts the thread.
 * The thread copies both into locals first, so a later doRequest on the same object cannot change
 * a request that is already running. Both callbacks run on that background thread, not on the UI
 * thread.
 */
package cn.dalvinia.lemonheart.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest {
    private IHttpCallBackListener listener = null;
    private String url = null;

    public void doRequest(String url, IHttpCallBackListener listener) {
        this.listener = listener;
        this.url = url;
        startRequest();
    }

    private void startRequest() {
        final String url = this.url;
        final IHttpCallBackListener listener = this.listener;
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = client.execute(request);
                    HttpEntity httpEntity = response.getEntity();
                    BufferedReader reader = new BufferedReader(new
                            InputStreamReader(httpEntity.getContent()));
                    String nextLine = null;

                    StringBuffer sb = new StringBuffer();
                    while ((nextLine = reader.readLine()) != null) {
                        // Every line, including the last, gets a newline, so the result always
                        // ends with a newline even when the body did not.
                        sb.append(nextLine + "\n");
                    }
                    reader.close();
                    String content = sb.toString();
                    listener.onSuccess(content);
                } catch (Exception e) {
                    listener.onException(e.toString());
                } finally {
                    // Shuts down the connection manager after success or failure alike, which
                    // frees the connection.
                    client.getConnectionManager().shutdown();
                }
            }
        }.start();
    }
}
