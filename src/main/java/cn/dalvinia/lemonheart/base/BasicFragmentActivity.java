/*
 * FragmentActivity counterpart of BasicActivity without the is-alive redirect. onCreate registers
 * the instance with MCActivityManager and with HandlerManager under its toString() key, then runs
 * the init hooks in a fixed order. finish and onDestroy undo both registrations. sendMessage and
 * the toast helpers work as in BasicActivity.
 */
package cn.dalvinia.lemonheart.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class BasicFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = "BasicActivity";
	protected MCActivityManager mActivityManger = MCActivityManager.getInstance();

	private HandlerManager handlerManager = HandlerManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityManger.addActivity(this);
		// Registered under its default toString, which begins with the class name, so
		// sendMessage(…, ThisClass.class) can find it.
		handlerManager.addHandler(this.toString(), getHandler());
		// Hooks run in this order: content view, system, data, views, then view events.
		initContentView();
		initSystem(savedInstanceState);
		initData(savedInstanceState);
		initView();
		initViewEvent();
	}

	@Override
	protected void onResume() {
		// This static is separate from BasicActivity's. Only onDestroy reads it, to clear it.
		mCurrentActivity = this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mActivityManger.removeActivity(this);
		handlerManager.removeHandler(this.toString());
		if (mCurrentActivity == this) {
			mCurrentActivity = null;
		}
		super.onDestroy();
	}

	protected void initLogic() {
	}

	protected void initData(Bundle savedInstanceState) {
	}

	protected void initContentView() {
	}

	protected void initSystem(Bundle savedInstanceState) {
	}

	protected void initView() {
	}

	protected void initViewEvent() {
	}

	/**
	 * Reaches every registered handler whose key contains cls's full name, with a new Message for
	 * each one.
	 */
	public final void sendMessage(int what, Object object, Class<?> cls) {
		List<Handler> handlers = handlerManager.getHandler(cls.getName());
		for (Handler handler : handlers) {
			if (handler != null) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = object;
				handler.sendMessage(msg);
			} else {
				Log.w(TAG, cls.getName() + "handler is null");
			}
		}
	}

	/**
	 * The blank test strips only space characters before comparing with the empty string.
	 */
	public void showToast(String msgText, int duration) {
		String text = msgText.replaceAll(" ", "");
		if (!text.equals("")) {
			Toast.makeText(this, msgText, duration).show();
		}
	}

	public void showToast(String msgText) {
		String text = msgText.replaceAll(" ", "");
		if (!text.equals("")) {
			Toast.makeText(this, msgText, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		String toast = getResources().getString(resId);
		String text = toast.replaceAll(" ", "");
		if (!text.equals("")) {
			Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	@Override
	public void finish() {
		Log.d(TAG, "finish");
		mActivityManger.removeActivity(this);
		// Unregistered on finish() and again on destroy, using the same key it was added with.
		handlerManager.removeHandler(this.toString());
		super.finish();
	}

	private static Activity mCurrentActivity;

}
