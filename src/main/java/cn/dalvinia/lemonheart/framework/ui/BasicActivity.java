/*
 * Base screen that fixes the creation order for all screens and sends the user to LoadingActivity
 * when the app is not marked alive. For screens other than the splash, guide, loading and login
 * ones, a false AppConfigs.isAlive starts LoadingActivity and finishes this screen without running
 * any hook. Otherwise the screen joins MCActivityManager's stack, registers its Handler in
 * HandlerManager under toString(), and runs the init hooks in order. sendMessage reaches every
 * registered instance of a target class, and finish and onDestroy unregister. It also records the
 * last resumed screen for a static background check and wires a title back button with press
 * feedback.
 */
package cn.dalvinia.lemonheart.framework.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.MCActivityManager;
import cn.dalvinia.lemonheart.ui.LoginAndRegActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.GuidePageActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoadingActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.SplashScreenActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BasicActivity extends BaseActivity {
    private static final String TAG = "BasicActivity";
    /**
     * Taken once when each screen object is constructed.
     */
    protected MCActivityManager mActivityManger = MCActivityManager
            .getInstance();
    // 消息句柄管理器
    private HandlerManager handlerManager = HandlerManager.getInstance();

    protected ImageView titleLeftImage; // 返回图标
    protected TextView titleLeftText; // 返回文字
    protected LinearLayout titleLeftLay; // 返回整个区域

    /**
     * Set in every onResume and never cleared in this class, so it refers to the last screen that
     * resumed.
     */
    private static BasicActivity mCurrentActivity = null;

    private boolean isBackFinish = false;

    /**
     * final, so subclasses customise creation only through the hook methods below.
     */
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The exemption compares exact class names, so subclasses of the listed screens are not
        // exempt. Example: with isAlive false, opening any other screen starts LoadingActivity and
        // that screen is finished before any view is built.
        if (!AppConfigs.getInstance().isAlive && !this.getClass().getName().equals(SplashScreenActivity.class.getName()) && !this.getClass().getName().equals(GuidePageActivity.class.getName())&&!this.getClass().getName().equals(LoadingActivity.class.getName())&&!getClass().getName().equals(LoginAndRegActivity.class.getName())&&!getClass().getName().equals(LoadingActivity.class.getName())) {
            startActivity(new Intent(getActivity(),LoadingActivity.class));
            finish();
        }else{
            // 添加界面activity栈
            mActivityManger.addActivity(this);
            // 添加主线程通知
            handlerManager.addHandler(this.toString(), getHandler());
            // 初始化界面布局
            initContentView();
            // Order matters: the layout is set first, then system and data setup get the saved
            // state, views are looked up only after the layout exists, listeners are attached once
            // views exist, and onActivityCreate runs last.
            initSystem(savedInstanceState);
            initData(savedInstanceState);
            initView();// 初始化界面

            initViewEvent();// 初始化事件监听

            onActivityCreate(savedInstanceState);
        }
    }

    @Override
    protected void initLogic() {

    }

    /**
     * 代替onCreate，在onCreate的初始化流程最后调用.
     *
     * @param savedInstanceState
     */
    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    /**
     * 初始化布局，子类按需重写.
     */
    protected void initContentView() {

    }


    protected void initSystem(Bundle savedInstanceState) {

    }

    /**
     * 初始化数据，子类按需重写.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 初始化布局组件，子类按需重写.
     */
    protected void initView() {

    }

    /**
     * 初始化事件监听，子类按需重写.
     */
    protected void initViewEvent() {

    }

    @Override
    protected void onResume() {
        // Recorded before super.onResume, so the static reference is already this screen during
        // the rest of resume handling.
        mCurrentActivity = this;
        super.onResume();
        // Reports the resume to MobclickAgent analytics; it is paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 给目标界面发送通知.
     *
     * @param what    消息事件
     * @param obj
     * @param toClass 目标Activity
     */
    public final void sendMessage(int what, Object obj, Class<?> toClass) {
        // Entries are keyed by toString(), which unless overridden is the class name, '@' and a
        // hex hash, e.g. "a.HomeActivity@1b2c"; matching on the class name finds every registered
        // instance of that exact class.
        String name = toClass.getName();
        List<Handler> handlers = handlerManager.getHandler(name);
        for (Handler handler : handlers) {
            // A class with no registered instance yields an empty list and nothing is sent; a null
            // entry is logged and skipped.
            if (handler != null) {
                Message msg = new Message();
                msg.what = what;
                // A new Message for each Handler, all sharing the same obj reference.
                msg.obj = obj;
                handler.sendMessage(msg);
            } else {
                Log.w(TAG, name + "handler is null");
            }
        }
    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    public void showToast(String text, int duration) {
        // Only spaces count as blank: "  " shows nothing, and null text throws.
        if (!text.replaceAll(" ", "").equals("")) {
            Toast.makeText(this, text, duration).show();
        }
    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    public void showToast(String text) {
        if (!text.replaceAll(" ", "").equals("")) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示提示信息
     *
     * @param stringID
     */
    public void showToast(int stringID) {
        // Throws Resources.NotFoundException for an unknown id.
        String content = getResources().getString(stringID);
        if (!content.replaceAll(" ", "").equals("")) {
            Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示提示信息
     *
     * @param resId
     */
    public void showToast(int resId, int duration) {
        // No blank check in this overload.
        Toast.makeText(this, resId, duration).show();
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish");
        // Unregistering happens in finish() and again in onDestroy(), so a screen destroyed
        // without calling finish also leaves the stack and HandlerManager.
        mActivityManger.removeActivity(this);
        handlerManager.removeHandler(this.toString());

        super.finish();
    }

    @Override
    protected void onDestroy() {
        mActivityManger.removeActivity(this);
        handlerManager.removeHandler(this.toString());
        super.onDestroy();
    }

    /**
     * 添加标题栏左侧文本点击事件
     *
     * @param isBackFinish 是否点击返回关闭界面
     */
    protected final void initTitleLeftTextEvent(boolean isBackFinish) {
        // Kept for onTitleBackClick, which finishes the screen only when this is true.
        this.isBackFinish = isBackFinish;

        titleLeftText = (TextView) findViewById(R.id.back_text);
        titleLeftImage = (ImageView) findViewById(R.id.back_img);
        titleLeftLay = (LinearLayout) findViewById(R.id.title_back_lay);
        // Must be called after the layout is set; if any of the three views is missing, a toast is
        // shown and no listener is attached.
        if (titleLeftText == null || titleLeftImage == null || titleLeftLay == null) {
            showToast("XML中缺少返回标题");
            return;
        }

        titleLeftLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean result = false;

                switch (motionEvent.getAction()) {
                    // Returning true for ACTION_DOWN is what makes the later MOVE and UP events
                    // arrive here. 102 is 40% of 255, used for the pressed look.
                    case MotionEvent.ACTION_DOWN:
                        titleLeftText.setTextColor(getResources().getColor(R.color.lightly_black40));
                        titleLeftImage.getBackground().setAlpha(102);
                        result = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger outside the area does not trigger the back action;
                        // the colours were already restored by the last MOVE outside.
                        if (isInsideView(view, motionEvent)) {
                            titleLeftText.setTextColor(getResources().getColor(R.color.lightly_black));
                            titleLeftImage.getBackground().setAlpha(255);
                            onTitleBackClick();
                        }
                        result = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isInsideView(view, motionEvent)) {
                            titleLeftText.setTextColor(getResources().getColor(R.color.lightly_black40));
                            titleLeftImage.getBackground().setAlpha(102);
                        } else {
                            titleLeftText.setTextColor(getResources().getColor(R.color.lightly_black));
                            titleLeftImage.getBackground().setAlpha(255);
                        }
                        result = true;
                        break;
                }

                return result;
            }
        });

    }

    /**
     * 判断触摸点是否在View的范围内部
     *
     * @param view
     * @param ev
     * @return
     */
    private boolean isInsideView(View view, MotionEvent ev) {

        // Coordinates are relative to the view and the bounds are strict, so a touch exactly at x
        // = 0 or x = width counts as outside.
        return ev.getX() > 0 && ev.getY() > 0 && ev.getX() < view.getWidth()
                && ev.getY() < view.getHeight();

    }

    /**
     * 标题返回键点击事件，isBackFinish为true时关闭界面
     * 需要执行其他操作时可重写此方法
     */
    protected void onTitleBackClick() {
        // false by default, so until initTitleLeftTextEvent(true) is called the back area does
        // nothing unless this method is overridden.
        if (isBackFinish) {
            finish();
        }
    }

    /**
     * 判断应用是否在后台运行
     *
     * @return
     */
    public static boolean isApplicationBroughtToBackground() {
        // Throws if no screen has resumed yet, because mCurrentActivity is still null. Only the
        // topmost task is inspected; since Android 5.0 it is always this app's own, so the
        // process importance decides then.
        ActivityManager am = (ActivityManager) mCurrentActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(
                    mCurrentActivity.getPackageName())) {
                return true;
            }
        }
        // When the top task belongs to this package, the answer depends on the process importance
        // check.
        return !mCurrentActivity.isAppOnForeground();
    }

}
