/*
 * FragmentActivity twin of BaseActivity. It hides the title bar, runs initLogic with a toast on
 * failure, and creates logic objects by reflection. Each logic object gets one shared lazily built
 * Handler that forwards to handleStateMessage. onDestroy detaches that handler from every cached
 * logic. Unlike BaseActivity, onResume and onPause here touch no app-wide state.
 */
package cn.dalvinia.lemonheart.base;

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

/**
 * FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    private final static String TAG = "BaseFragmentActivity";
    /**
     * A single handler per activity, created on first getHandler call and shared by all logic
     * objects.
     */
    private Handler mHanlder = null;
    private Map<String, ILogic> mCacheLogicMap = new HashMap<String, ILogic>();

    private Set<ILogic> mLogicSet = new HashSet<ILogic>();

    protected abstract void initLogic();

    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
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
     * Each call instantiates a new object through its no-argument constructor. It overwrites the
     * cache entry for that class name and returns null if reflection fails.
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
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        // Calling getHandler here creates a handler if none was made, so the removal loop always
        // runs.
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

    protected Activity getActivity() {
        return this;
    }

}
