/*
 * Message codes; the HTTP failure code is one below a negative base.
 */
package cn.dalvinia.lemonheart.common;

public class FusionMessageType {

	// 基础类
	private final static int BASE_HTTP_ONERROR = -1 * 0x100001;

	// HTTP访问失败
	public final static int SLASH_HTTP_ONERROR = BASE_HTTP_ONERROR - 1;


}
