/*
 * Base activity that creates business-logic objects by reflection, binds each one to a single
 * shared Handler, and caches them by class name. onCreate removes the title bar and then calls the
 * subclass's initLogic. Logics built there through getLogicByInterfaceClass post to that Handler,
 * whose messages reach handleStateMessage. onDestroy detaches the Handler from every cached logic
 * before the activity goes away.
 */
package cn.dalvinia.lemonheart.framework.ui.fragmentActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.dalvinia.lemonheart.base.logic.ILogic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class BaseFragmentActivity extends FragmentActivity {

	private static final String TAG = "BaseFragmentActivity";

	/**
	 * 缓存业务逻辑类
	 */
	private Map<String, ILogic> mCacheLogicMap = new HashMap<String, ILogic>();

	private Handler mHanlder = null;

	private Set<ILogic> mLogicSet = new HashSet<ILogic>();

	/**
	 * 所有继承自此应用的Activity为无标题Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and before any content view is set, or the window feature
		// request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Any exception from initLogic is shown as a long toast and logged, and creation carries
		// on, so subclasses must cope with logics that were never built.
		try {
			// 初始化各类Application级别的对象
			initLogic();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Init logics failed :" + e.getMessage(), Toast.LENGTH_LONG).show();
			Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
		}
	}

	/**
	 * 返回一个Handler对象，消息交由handleStateMessage处理
	 * 
	 * @return
	 */
	protected Handler getHandler() {
		// Created once and reused, so every logic and caller shares the same Handler; the
		// no-argument Handler binds to the looper of the thread that first calls this method.
		if (mHanlder == null) {
			mHanlder = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					handleStateMessage(msg);
				}
			};
		}
		return mHanlder;
	}

	/**
	 * The default ignores every message; subclasses override it to react to what their logics
	 * post.
	 */
	protected void handleStateMessage(Message msg) {
	}

	/**
	 * 初始化各类Application级别的对象
	 */
	protected abstract void initLogic();

	/**
	 * 通过类名创建Logic实例，绑定Handler并缓存
	 * 
	 * @param interfaceClass
	 * @return
	 */
	protected final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
		// Stays null if the class cannot be found, instantiated or accessed, so callers get null
		// rather than an exception.
		ILogic logic = null;
		try {
			String name = interfaceClass.getName();
			Class<?> classType = Class.forName(name);
			logic = (ILogic) classType.newInstance();
			logic.init(this);
			logic.addHandler(getHandler());
			// Keyed by class name, so a second call for the same class replaces the cached
			// instance with the new one.
			mCacheLogicMap.put(name, logic);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return logic;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 在onDestroy 执行移除方法 <br>
	 * 将不用在绑定在Logic上引用
	 */
	@Override
	protected void onDestroy() {
		Handler handler = getHandler();
		if (handler != null && mCacheLogicMap != null) {
			removeHandlerFromAllLogic(handler);
		}
		super.onDestroy();
	}

	/**
	 * 移除对Handler的引用
	 * 
	 * @param handler
	 */
	public void removeHandlerFromAllLogic(Handler handler) {
		Set<Entry<String, ILogic>> logics = mCacheLogicMap.entrySet();
		ILogic logic;
		for (Entry<String, ILogic> logicEntry : logics) {
			logic = logicEntry.getValue();
			logic.removeHandler(handler);
		}
	}

	/**
	 * 增加对Handler的引用
	 * 
	 * @param handler
	 */
	public void addHandlerToAllLogic(Handler handler) {
		Set<Entry<String, ILogic>> logics = mCacheLogicMap.entrySet();
		ILogic logic;
		for (Entry<String, ILogic> logicEntry : logics) {
			logic = logicEntry.getValue();
			logic.addHandler(handler);
		}
	}

	/**
	 * 返回当前Activity
	 * 
	 * @return
	 */
	protected Activity getActivity() {
		return this;
	}
}
