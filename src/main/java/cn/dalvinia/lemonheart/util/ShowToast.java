/*
 * Shows short or long text toasts at the bottom or center of the screen through one shared
 * ShowToast object reached by instance(). Both instance methods set the static context that
 * getContext() reads, and instance() clears it so the current activity from MCActivityManager is
 * used instead. All text methods reuse one Toast field, so a new message replaces the text of the
 * toast on screen rather than queueing another.
 */
package cn.dalvinia.lemonheart.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.dalvinia.lemonheart.base.MCActivityManager;

public class ShowToast {
	private static ShowToast mShowToast;
	private Toast mToast;
	private static long prevTime;
	private static long currentTime;
	/**
	 * Context set by the last instance(...) call; null means getContext() falls back to the
	 * current activity.
	 */
	private static Context mContext;

	private ShowToast() {

	}

	private Context getContext() {
		if (mContext != null) {
			return mContext;
		} else {
			return ((Context) MCActivityManager.getInstance().getCurrentActivity());
		}
	}
	public static ShowToast instance() {
		if (mShowToast == null) {
			mShowToast = new ShowToast();
		}
		// Clearing here stops a context passed to an earlier instance(context) call from being
		// reused by a plain instance() call.
		mContext = null;
		return mShowToast;
	}
	public static ShowToast instance(Context context) {
		if (mShowToast == null) {
			mShowToast = new ShowToast();
		}
		mContext = context;
		return mShowToast;
	}

	public void showToast(String msg) {
		// Only the first toast shown is built with getContext(); later calls rewrite text and
		// duration on that same Toast, so it keeps the context it was first built with.
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		// Gravity is set on every call because the shared Toast may last have been centered by a
		// showToastCenter method; the offset of 150 lifts it above the bottom edge.
		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		mToast.show();
	}

	/**
	 * The number is shown as its decimal text, so 42 appears as "42"; it is not looked up as a
	 * string resource.
	 */
	public void showToast(int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), String.valueOf(msg),
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(String.valueOf(msg));
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		mToast.show();
	}

	public void showToastLong(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		mToast.show();
	}

	public void showToastLong(int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), String.valueOf(msg),
					Toast.LENGTH_LONG);
		} else {
			mToast.setText(String.valueOf(msg));
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
		mToast.show();
	}

	public void showToastCenter(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	public void showToastCenter(int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), String.valueOf(msg),
					Toast.LENGTH_SHORT);
		} else {
			mToast.setText(String.valueOf(msg));
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	public void showToastCenterLong(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	public void showToastCenterLong(int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), String.valueOf(msg),
					Toast.LENGTH_LONG);
		} else {
			mToast.setText(String.valueOf(msg));
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	/**
	 * Builds a separate Toast from the inflated layout on each call, so it neither uses nor
	 * changes the shared mToast.
	 */
	public void showToastViewCenter(int layoutId) {
		View view = View.inflate(getContext(), layoutId, null);
		Toast toast = new Toast(getContext());
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
