/*
 * Static helpers that show a new Toast on each call and skip messages made only of spaces.
 */
package cn.dalvinia.lemonheart.util;

import android.content.Context;
import android.widget.Toast;

import cn.dalvinia.lemonheart.base.MCActivityManager;

public class ToastUtil {
	public static void show(Context context, String msg, int duration) {
		// Only space characters are removed before the check, so a message of tabs or newlines
		// still shows; a null msg throws NullPointerException once the context check passes.
		if (context == null || msg.replaceAll(" ", "").equals("")) {
			return;
		}
		Toast toast = Toast.makeText(context, msg, duration);
		toast.show();
	}

	public static void show(Context context, String msg) {
		if(context == null || msg.replaceAll(" ", "").equals("")){
			return;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showLong(Context context, String msg) {
		if(context == null || msg.replaceAll(" ", "").equals("")){
			return;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Without a context argument, the current activity from MCActivityManager supplies it.
	 */
	public static void show(String msg) {
		if (msg.replaceAll(" ", "").equals("")) {
			return;
		}
		Toast toast = Toast.makeText(MCActivityManager.getInstance()
				.getCurrentActivity(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showLong(String msg) {
		if (msg.replaceAll(" ", "").equals("")) {
			return;
		}
		Toast toast = Toast.makeText(MCActivityManager.getInstance()
				.getCurrentActivity(), msg, Toast.LENGTH_LONG);
		toast.show();
	}
}
