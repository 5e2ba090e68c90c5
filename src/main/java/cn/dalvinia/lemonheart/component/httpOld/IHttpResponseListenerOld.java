/*
 * Receives an HttpTaskOld outcome: the body on success, otherwise an error message.
 */
package cn.dalvinia.lemonheart.component.httpOld;

public interface IHttpResponseListenerOld {
	// 返回json
	public void doHttpResponse(String json);
	// 请求异常
	public void onError(String error);
}
