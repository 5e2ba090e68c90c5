/*
 * Request type codes used when building RequestParams, plus a static session id string.
 */
package cn.dalvinia.lemonheart.component.http;

public class HttpHelper {
	
	public static final int HTTP_REQUEEST_GET = 1;
	public static final int HTTP_REQUEEST_POST = 2;
	
	public static String sessionid = "";
}
