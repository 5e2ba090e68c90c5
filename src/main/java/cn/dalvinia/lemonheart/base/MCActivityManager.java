/*
 * Keeps one stack of live activities for the whole process, so the app can find an activity by
 * class, finish the one pushed last, or finish all of them. getInstance creates the single
 * instance the first time it is called. addActivity pushes onto the stack, and removeActivity or
 * finishActivity take entries off it. The top of the stack counts as the current activity. exit
 * also cancels notifications and then ends the process.
 */
package cn.dalvinia.lemonheart.base;

import android.app.Activity;
import android.util.Log;

import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.Stack;

/**
 * Activity管理器
 */
public class MCActivityManager {
    private static final String TAG = "MCActivityManager";
    // 总的Activity栈
    private Stack<Activity> mAtyStack;
    private static MCActivityManager instance;

    private MCActivityManager() {
        mAtyStack = new Stack<Activity>();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * two instances.
     */
    public static synchronized MCActivityManager getInstance() {
        if (instance == null) {
            instance = new MCActivityManager();
        }
        return instance;
    }

    /**
     * 将运行的Activity推入栈中
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        Log.d(TAG, "activity = " + activity.getLocalClassName());
        // Entries go on the top, so getCurrentActivity returns the activity pushed last; pushing
        // the same activity twice leaves two entries.
        mAtyStack.add(activity);
    }

    /**
     * 将指定的Activity移出栈
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Removes only the first match counting from the bottom; an activity that is not in the
        // stack is ignored.
        mAtyStack.remove(activity);
    }

    /**
     * 返回指定的Activity对象
     *
     * @param cls
     * @return
     */
    public Activity getActivity(Class<?> cls) {
        if (mAtyStack != null)
            for (Activity activity : mAtyStack) {
                // Compares exact runtime classes, so a subclass of cls does not match; when
                // several entries share the class, the one nearest the bottom is returned.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        return null;
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        // Only activities tracked here are finished, so null or an unknown activity does nothing.
        if (activity != null && mAtyStack.contains(activity)) {
            mAtyStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 当前Activity（堆栈中最后一个压入的）
     */
    public Activity getCurrentActivity() {
        // Vector.lastElement throws NoSuchElementException when the stack is empty.
        return mAtyStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishCurrentActivity() {
        finishActivity(mAtyStack.lastElement());
    }

    /**
     * 退出应用
     */
    public void exit() {
        // Notifications are cancelled only when the recorded count is non-zero.
        if (AppConfigs.getInstance().notificationsNum != 0) {
            AppConfigs.getInstance().manager.cancelAll();
        }
        try {
            for (Activity aty : mAtyStack) {
                Log.d(TAG, mAtyStack.size() + "  activity = " + aty.getLocalClassName());
                if (aty != null)
                    aty.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if finishing throws, so the process ends in every case.
            System.exit(0);
        }
    }

    /**
     * 终止所有Activity
     */
    public void clearActivities() {
        try {
            // The stack is not emptied here, so finished activities stay listed until
            // removeActivity is called for them.
            for (Activity aty : mAtyStack) {
                Log.d(TAG, mAtyStack.size() + "  activity = " + aty.getLocalClassName());
                if (aty != null)
                    aty.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 终止除当前Activity以外的所有Activity
     */
    public void clearOtherActivities() {
        try {
            for (Activity aty : mAtyStack) {
                Log.d(TAG, mAtyStack.size() + "  activity = " + aty.getLocalClassName());
                // Compares references against the top of the stack on every pass, so every entry
                // that is the top instance is spared and all other entries are finished.
                if (aty != null && aty != getCurrentActivity())
                    aty.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
