/*
 * Receives one request's stages: before start, progress values, success body, error text, and
 * cancellation.
 */
package cn.dalvinia.lemonheart.component.http;

public interface IHttpResponseListener {
    public void onSuccess(String result);
    public void onError(String error);
    public void onPreExecute();
    public void onProgressUpdate(Integer... values);
    public void onCancelled();
}
