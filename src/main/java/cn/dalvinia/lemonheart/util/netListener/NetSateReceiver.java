/*
 * On each connectivity-change broadcast, writes the active network's type into the shared static
 * CheckNet.current_net_state: 1 for Wi-Fi, 2 for mobile, 0 when no network is active or available.
 */
package cn.dalvinia.lemonheart.util.netListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetSateReceiver extends BroadcastReceiver {
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			if (connectivityManager == null) {
			} else{
				if(info != null && info.isAvailable()){
					// Active networks of any other type leave the previous state value untouched.
					if(info.getType() == ConnectivityManager.TYPE_WIFI)
						CheckNet.current_net_state = 1;
					else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
						CheckNet.current_net_state = 2;
				}else{
					CheckNet.current_net_state = 0;
				}
			}
		}
	}

}
