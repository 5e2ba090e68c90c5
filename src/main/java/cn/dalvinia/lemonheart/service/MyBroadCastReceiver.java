/*
 * Reports the user's current state to the server whenever a broadcast with the "updateReceiver"
 * extra arrives, then schedules a repeating alarm that sends that same broadcast every five
 * seconds, so the report keeps recurring.
 */
package cn.dalvinia.lemonheart.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dalvinia.lemonheart.util.HttpClientConnect;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class MyBroadCastReceiver extends BroadcastReceiver {
	
	AlarmManager alarms;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents without this extra are ignored.
		if (intent.hasExtra("updateReceiver")) {
			updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state);
			Intent intent1 = new Intent("updateAction");
			intent1.putExtra("updateReceiver", "updateReceiver");
			// FLAG_CANCEL_CURRENT cancels the earlier PendingIntent along with any alarm tied to
			// it, so each receipt leaves a single repeating alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0, intent1,PendingIntent.FLAG_CANCEL_CURRENT);
			alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// A trigger time of 0 on the elapsed-realtime clock has already passed, so the first
			// alarm fires at once.
			alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0L, 5000L, pendingIntent);
		}
	}
	
	private void updateUserState(final String userPhoneNum,final String state) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String getUrl = "http://203.0.113.10:80/LemonHeart/UpdateUserStateServlet?userPhoneNum="
						+userPhoneNum+"&state="+state+"&debug=1";
				HttpClientConnect hcc=new HttpClientConnect(getUrl);
				String results = hcc.doGet();
				Log.i("results", results);
			}
		}).start();
	}

}
