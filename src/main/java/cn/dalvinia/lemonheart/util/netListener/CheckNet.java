package cn.dalvinia.lemonheart.util.netListener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：0 无网络，1 Wi-Fi，2 移动网络（由NetSateReceiver更新）
 */
public class CheckNet {
	public static int current_net_state = 0;

	public static void initNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			current_net_state = info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
		} else {
			current_net_state = 0;
		}
	}

	public static boolean getNetEnabled() {
		return current_net_state != 0;
	}

	public static boolean isConnect(Context context) {
		initNetState(context);
		return getNetEnabled();
	}
}
