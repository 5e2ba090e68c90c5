/*
 * Runs a background loop that sends the current user's phone number and state to the server every
 * five seconds while the service is alive. A shared flag in AppConfigs stops onCreate from
 * starting a second loop, and onDestroy interrupts the loop and clears the flag so that a later
 * start can begin a new one.
 */
package cn.dalvinia.lemonheart.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.dalvinia.lemonheart.util.HttpClientConnect;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class UpdateService extends Service {

	private AlarmManager am;
	private PendingIntent pendingIntent;
	private Thread updateThread;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		if (!AppConfigs.getInstance().isUpdateServiceInit) {
			updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state);
			AppConfigs.getInstance().isUpdateServiceInit = true;
		}
	}

	@Override
	public void onDestroy() {
		if (updateThread != null) {
			updateThread.interrupt();
			updateThread = null;
			AppConfigs.getInstance().isUpdateServiceInit = false;
		}
		super.onDestroy();
	}

	private void updateUserState(final String userPhoneNum, final String state) {
		updateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!Thread.currentThread().isInterrupted()) {
					// Phone number and state are read again on each pass, so a change is sent
					// within about five seconds.
					String getUrl = "http://203.0.113.10:80/LemonHeart/UpdateUserStateServlet?userPhoneNum="
							+ SoftInfo.getInstance().userPhoneNum + "&state=" + AppConfigs.getInstance().state + "&debug=1";
					HttpClientConnect hcc = new HttpClientConnect(getUrl);
					String results = hcc.doGet();
					Log.i("results", results);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		});
		updateThread.start();
	}

}
