/*
 * Receives the results of HttpRequest: the response body or an error message.
 */
package cn.dalvinia.lemonheart.common;

/**
 * HttpRequest请求结果的回调接口
 */
public interface IHttpCallBackListener {
    public void onSuccess(String result);

    public void onException(String msg);
}
