/*
 * Base screen that hides the title bar and binds logic objects to a single main-thread Handler.
 * onCreate calls the subclass's initLogic, where getLogicByInterfaceClass can create logic
 * instances; each one gets this Activity as Context and the shared Handler, and is cached by class
 * name. Messages the logic posts arrive at handleStateMessage, which subclasses override.
 * onDestroy removes the Handler from every cached logic so they stop posting to this screen, and
 * onResume and onPause record the foreground flag in AppConfigs.
 */
package cn.dalvinia.lemonheart.framework.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.dalvinia.lemonheart.base.logic.ILogic;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 框架界面基础类型
 **/
public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";
    // 缓存的Logic列表
    private Map<String, ILogic> mCacheLogicMap = new HashMap<String, ILogic>();
    // 主线程消息句柄
    private Handler mHanlder = null;
    // 逻辑集合
    private Set<ILogic> mLogicSet = new HashSet<ILogic>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting a window feature must precede any content being set, so it comes before
        // super.onCreate and before subclass setup.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try {
            initLogic();// 初始化逻辑层
        } catch (Exception e) {
            // Duration 1 equals Toast.LENGTH_LONG. A failing initLogic does not stop creation; the
            // screen keeps whatever logic was made before the exception.
            Toast.makeText(getApplicationContext(), "Init logics failed :" + e.getMessage(), 1).show();

            Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
    }

    /**
     * 初始化逻辑层.
     */
    protected abstract void initLogic();

    /**
     * 获得主线程消息句柄.
     */
    protected Handler getHandler() {
        if (mHanlder == null) {
            // A Handler built without a Looper binds to the calling thread's Looper, so the first
            // getHandler call must be on the main thread for handleStateMessage to run there.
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
     * 处理消息事件.
     */
    protected void handleStateMessage(Message msg) {

    }

    /**
     * 创建指定类的逻辑实例，绑定主线程句柄并缓存.
     *
     * @param interfaceClass 逻辑实现类
     * @return 逻辑实例，失败时为null
     */
    protected final ILogic getLogicByInterfaceClass(Class<?> interfaceClass) {
        ILogic logic = null;
        try {
            String name = interfaceClass.getName();
            // newInstance needs an accessible no-argument constructor. Passing an interface throws
            // InstantiationException, which is caught, and null is returned; a class that is not
            // an ILogic throws an uncaught ClassCastException.
            Class<?> classType = Class.forName(name);
            logic = (ILogic) classType.newInstance();
            logic.init(this);
            logic.addHandler(getHandler());
            // Keyed by class name, so asking for the same class twice replaces the earlier cache
            // entry.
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
        AppConfigs.getInstance().isAppInBackground = false;
        try {
            // Any exception here, a null manager included, is printed and ignored so resuming goes
            // on.
            AppConfigs.getInstance().manager.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppConfigs.getInstance().isAppInBackground = true;
    }

    /**
     * 页面销毁.
     */
    @Override
    protected void onDestroy() {
        // getHandler never returns null; if no Handler exists yet, one is created here only to be
        // removed.
        Handler handler = getHandler();
        if (handler != null && mCacheLogicMap != null) {
            removeHandlerFromAllLogic(handler);
        }
        super.onDestroy();
    }

    /**
     * 从所有缓存的逻辑中移除句柄.
     */
    public void removeHandlerFromAllLogic(Handler handler) {
        // Only logic objects in the cache are reached, i.e. those made through
        // getLogicByInterfaceClass.
        Set<Map.Entry<String, ILogic>> logics = mCacheLogicMap.entrySet();
        for (Map.Entry<String, ILogic> logicEntry : logics) {
            ILogic logic = logicEntry.getValue();
            logic.removeHandler(handler);
        }
    }

    /**
     * 向所有缓存的逻辑添加句柄.
     */
    public void addHandlerToAllLogic(Handler handler) {
        Set<Map.Entry<String, ILogic>> logics = mCacheLogicMap.entrySet();
        for (Map.Entry<String, ILogic> logicEntry : logics) {
            ILogic logic = logicEntry.getValue();
            logic.addHandler(handler);
        }
    }

    /**
     * 获得界面Activity.
     *
     * @return Activity
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * 监测应用是否在前台
     *
     * @return
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // Returns false when the system reports no running processes.
        if (appProcesses == null)
            return false;
        final String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The process name must equal the package name, so a component running in a separately
            // named process does not count; only IMPORTANCE_FOREGROUND counts as foreground.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
