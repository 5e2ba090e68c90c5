/*
 * Base activity that registers itself with the shared activity and handler managers and then runs
 * fixed initialization hooks. onCreate records the activity, stores its Handler under toString(),
 * and then calls initContentView, initSystem, initData, initView and initViewEvent in that order;
 * subclasses override only the hooks they need. finish and onDestroy both unregister the activity,
 * and sendMessage posts to the handlers that are looked up by a target class name.
 */
package cn.dalvinia.lemonheart.framework.ui.fragmentActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.dalvinia.lemonheart.framework.ui.HandlerManager;
import cn.dalvinia.lemonheart.base.MCActivityManager;

import java.util.List;

/**
 * 定义所有Activity的基类
 */
public class BasicFragmentActivity extends BaseFragmentActivity {
	protected MCActivityManager mActivityManger = MCActivityManager
			.getInstance();
	private HandlerManager handlerManager = HandlerManager.getInstance();;

	/**
	 * Static, so it holds the most recently resumed instance across all subclasses.
	 */
	private static Activity mCurrentActivity;
	private static final String TAG = "BasicActivity";

	/**
	 * 初始化ContentView
	 */
	protected void initContentView() {
	}

	/**
	 * 初始化系统设置
	 */
	protected void initSystem(Bundle savedInstanceState) {
	}

	/**
	 * 初始化数据的操作
	 * 
	 * @param savedInstanceState
	 * */
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * 初始化控件，在数据初始化之后调用
	 * */
	protected void initView() {
	}

	/**
	 * 初始化Action、事件相应等
	 **/
	protected void initViewEvent() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent onCreate runs first, so the title bar is already removed and initLogic has
		// already run before any hook below.
		super.onCreate(savedInstanceState);
		mActivityManger.addActivity(this);
		handlerManager.addHandler(toString(), getHandler());
		initContentView();
		initSystem(savedInstanceState);
		initData(savedInstanceState);
		initView();
		initViewEvent();
	}

	@Override
	protected void initLogic() {
	}

	@Override
	protected void onResume() {
		mCurrentActivity = this;
		super.onResume();
	}

	/**
	 * 发送消息
	 * 
	 * @param what
	 *            消息码
	 * @param obj
	 *            数据
	 * @param toClass
	 *            消息对象
	 */
	public final void sendMessage(int what, Object obj, Class<?> toClass) {
		// Each non-null handler gets its own new Message carrying the same what and obj; null
		// entries are logged and skipped.
		String name = toClass.getName();
		List<Handler> handlers = handlerManager.getHandler(name);
		for (Handler handler : handlers) {
			if (handler != null) {
				Message msg = new Message();
				msg.what = what;
				msg.obj = obj;
				handler.sendMessage(msg);
			} else {
				Log.w(TAG, name + "handler is null");
			}
		}
	}

	/**
	 * 显示Toast
	 * 
	 * @param str
	 * @param duration
	 */
	public void showToast(String str, int duration) {
		// Only spaces are stripped for the emptiness test, so a string of spaces is suppressed but
		// one holding tabs or newlines is still shown; str must not be null.
		if (!str.replaceAll(" ", "").equals(""))
			Toast.makeText(this, str, duration).show();
	}

	public void showToast(String str) {
		if (!str.replaceAll(" ", "").equals(""))
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int stringID) {
		String str = getResources().getString(stringID);
		if (!str.replaceAll(" ", "").equals(""))
			Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike the other overloads, this one makes no emptiness check on the resource text.
	 */
	public void showToast(int resId, int duration) {
		Toast.makeText(this, resId, duration).show();
	}

	@Override
	public void finish() {

		Log.d(TAG, "finish");

		mActivityManger.removeActivity(this);
		handlerManager.removeHandler(toString());
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Also unregisters here, for instances destroyed without finish().
		mActivityManger.removeActivity(this);
		handlerManager.removeHandler(toString());
		super.onDestroy();
	}
}
