package cn.dalvinia.lemonheart.util;

import android.content.Context;

import cn.dalvinia.lemonheart.util.netListener.CheckNet;

public class Utility {

	/**
	 * @function 是否有可用网络（与CheckNet同一判断，并刷新其状态）
	 */
	public static boolean checkNetwork(Context context) {
		return CheckNet.isConnect(context);
	}
}
