/*
 * Base Activity that hides the title bar and builds the subclass's logic objects in onCreate.
 * Logic objects are created by reflection and cached by class name. Each one is given this
 * activity and its single lazily built Handler, so results come back through handleStateMessage.
 * onDestroy detaches that handler from every cached logic. onResume and onPause also record in
 * AppConfigs whether the app is in the background.
 */
package cn.dalvinia.lemonheart.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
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
import java.util.Map.Entry;
import java.util.Set;

public abstract class BaseActivity extends Activity {
    private final static String TAG = "BaseActivity";
    /**
     * Built on first use by getHandler and then reused, so every logic object posts to the same
     * handler.
     */
    private Handler mHanlder = null;
    private Map<String, ILogic> mCacheLogicMap = new HashMap<String, ILogic>();

    private Set<ILogic> mLogicSet = new HashSet<ILogic>();

    protected abstract void initLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title-bar feature requests must be made before any content is added, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            // A failing initLogic is reported by toast and log instead of crashing the activity;
            // later code may then find no logic objects.
            this.initLogic();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Init logics failed :" + e.getMessage(),
                    Toast.LENGTH_LONG).show();
            Log.e(TAG, "Init logics failed :" + e.getMessage(), e);
        }
    }

    protected Handler getHandler() {
        if (mHanlder != null) {
            return mHanlder;
        }
        mHanlder = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleStateMessage(msg);
            }
        };
        return mHanlder;
    }

    protected void handleStateMessage(Message msg) {

    }

    /**
     * Creates a new instance on every call by class name. This needs an accessible no-argument
     * constructor. The new instance replaces any cached object under the same key, and null is
     * returned when reflection fails.
     */
    protected final ILogic getLogicByInterfaceClass(Class<?> cls) {
        ILogic ret = null;
        try {
            String key = cls.getName();
            ret = (ILogic) Class.forName(key).newInstance();
            ret.init(this);
            ret.addHandler(getHandler());
            mCacheLogicMap.put(key, ret);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void onResume() {
        super.onResume();
        // The shared flag is set false here and true in onPause, so it tracks whether any activity
        // of this type is visible.
        AppConfigs.getInstance().isAppInBackground = false;
        try {
            NotificationManager notificationManager = AppConfigs.getInstance()
                    .getNotificationManager(getActivity());
            // Clears the notification with id 0 each time an activity comes to the front; any
            // error from the manager is only printed.
            notificationManager.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPause() {
        super.onPause();
        AppConfigs.getInstance().isAppInBackground = true;
    }

    protected void onDestroy() {
        // getHandler builds a handler if none exists yet, so the null check here never skips the
        // removal.
        Handler handler = getHandler();
        if (handler != null && mCacheLogicMap != null) {
            removeHandlerFromAllLogic(handler);
        }
        super.onDestroy();
    }

    public void removeHandlerFromAllLogic(Handler handler) {
        for (Entry<String, ILogic> entry : mCacheLogicMap.entrySet()) {
            entry.getValue().removeHandler(handler);
        }
    }

    public void addHandlerToAllLogic(Handler handler) {
        for (Entry<String, ILogic> entry : mCacheLogicMap.entrySet()) {
            entry.getValue().addHandler(handler);
        }
    }

    /**
     * 判断App是否执行在前台，即是否可见
     */
    public boolean isAppOnForeground() {
        // Reports foreground only when a process named after this package has
        // IMPORTANCE_FOREGROUND. A null process list counts as not foreground.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        final String packageName = getPackageName();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    protected Activity getActivity() {
        return this;
    }
}
