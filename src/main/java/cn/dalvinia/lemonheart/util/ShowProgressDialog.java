/*
 * Provides one shared instance, created lazily on the first call to instance() and returned by
 * every later call.
 */
package cn.dalvinia.lemonheart.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ShowProgressDialog {
	private static ShowProgressDialog instance;

	public static ShowProgressDialog instance() {
		if (instance == null) {
			instance = new ShowProgressDialog();
		}
		return instance;
	}

	public void showDialog(Context context) {
		 new ProgressDialog(context);
	}
}
