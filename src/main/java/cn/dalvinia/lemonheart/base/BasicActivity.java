/*
 * Main Activity base for app screens. onCreate is final and runs a fixed sequence of overridable
 * hooks. Screens opened while the app is not alive are redirected to the loading screen. Each
 * instance is registered with MCActivityManager and with HandlerManager under its toString() key,
 * which lets sendMessage reach every live instance of a given class. It also provides toast
 * helpers, a title back button with press feedback, and a static check for whether the app has
 * gone to the background.
 */
package cn.dalvinia.lemonheart.base;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.registerLogin.GuidePageActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoadingActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.SplashScreenActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BasicActivity extends BaseActivity {

    private static final String TAG = "BasicActivity";
    /**
     * App-wide activity list; this instance is added in onCreate and removed in finish and
     * onDestroy.
     */
    protected MCActivityManager mActivityManger = MCActivityManager.getInstance();
    protected ImageView titleLeftImage;
    protected TextView titleLeftText;

    private HandlerManager handlerManager = HandlerManager.getInstance();

    private boolean isBackFinish = false;

    /**
     * Subclasses customise creation only through the hooks. They run in this order:
     * initContentView, initSystem, initData, initView, initViewEvent, then onActivityCreate.
     * Content must be set in initContentView before views are looked up.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 应用未在运行，且当前不是引导页、展示页、登录页或加载页时，跳转到加载页
        if (!AppConfigs.getInstance().isAlive && !(getClass().getName().equals(GuidePageActivity.class.getName())
                || getClass().getName().equals(SplashScreenActivity.class.getName())
                || getClass().getName().equals(LoginActivity.class.getName())
                || getClass().getName().equals(LoadingActivity.class.getName()))) {
            // Only the guide, splash, login and loading screens may start while AppConfigs.isAlive
            // is false. Any other screen starts LoadingActivity and finishes without registering
            // or running its hooks.
            startActivity(new Intent(getActivity(), LoadingActivity.class));
            finish();
            return;
        }
        mActivityManger.addActivity(this);
        // The default toString is the class name plus "@" and a hash, for example
        // "cn.x.MainActivity@1a2b". sendMessage finds instances by class name through a substring
        // match on this key.
        handlerManager.addHandler(this.toString(), getHandler());
        initContentView();
        initSystem(savedInstanceState);
        initData(savedInstanceState);
        initView();
        initViewEvent();

        onActivityCreate(savedInstanceState);
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        // Remembered for the static isApplicationBroughtToBackground, which reads it.
        mCurrentActivity = this;
        super.onResume();
        // Session tracking for the Umeng analytics library; onPause below closes the session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        mActivityManger.removeActivity(this);
        handlerManager.removeHandler(this.toString());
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
     * Opens the app store page for appPkg through a market: URI; a blank appPkg does nothing. A
     * non-empty marketPkg restricts the intent to that store app. Any failure, such as no store
     * installed, is only printed.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fresh Message with what and obj to every registered handler whose key contains cls's
     * name. If no such activity is alive, nothing is sent.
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

    public void showToast(String msgText, int duration) {
        // Only plain spaces are stripped for the blank test. A message of "   " is dropped, but
        // one made only of tabs or newlines is still shown.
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
        // This overload skips the blank check and shows the resource text as is.
        Toast.makeText(this, resId, duration).show();
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish");
        // Removal happens here and again in onDestroy, which covers an activity destroyed
        // without finish().
        mActivityManger.removeActivity(this);
        handlerManager.removeHandler(this.toString());
        super.finish();
    }

    /**
     * 加载标题栏，必须先在initContentView()完成XML的设置
     */
    protected final void initTitleLeftTextEvent(boolean backFinish) {
        // Must run after the layout is set. If back_text or back_img is missing, only a toast
        // warns and no touch handling is attached.
        this.isBackFinish = backFinish;
        titleLeftText = (TextView) findViewById(R.id.back_text);
        titleLeftImage = (ImageView) findViewById(R.id.back_img);
        if (titleLeftText != null && titleLeftImage != null) {
            final ColorStateList normalTextColors = titleLeftText.getTextColors();
            titleLeftImage.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            titleLeftText.setTextColor(getResources().getColor(R.color.lightly_black40));
                            // 102 of 255 is about 40% opacity, the pressed look that is undone on
                            // UP and CANCEL.
                            titleLeftImage.getDrawable().setAlpha(102);
                            return true;
                        case MotionEvent.ACTION_UP:
                            titleLeftText.setTextColor(normalTextColors);
                            titleLeftImage.getDrawable().setAlpha(255);
                            // The back action fires only if the finger is lifted inside the image,
                            // so dragging out cancels a press.
                            if (isInsideView(v, event)) {
                                onTitleBackClick();
                            }
                            return true;
                        case MotionEvent.ACTION_CANCEL:
                            titleLeftText.setTextColor(normalTextColors);
                            titleLeftImage.getDrawable().setAlpha(255);
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Updates the pressed look while dragging; the text colour stays
                            // dimmed until UP or CANCEL.
                            if (isInsideView(v, event))
                                titleLeftImage.getDrawable().setAlpha(102);
                            else
                                titleLeftImage.getDrawable().setAlpha(255);
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            showToast("XML中缺少返回标题");
        }
    }

    /**
     * 动作坐标是否还在view里
     */
    private boolean isInsideView(View v, MotionEvent event) {
        // Uses strict bounds in view-local coordinates, so a touch at exactly x = 0 or y = 0
        // counts as outside.
        if (event.getX() > 0 && event.getY() > 0 && event.getX() < v.getWidth()
                && event.getY() < v.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 子Activity可以重写这响应函数
     */
    protected void onTitleBackClick() {
        // Finishes only when initTitleLeftTextEvent was called with true; subclasses may override
        // for other behaviour.
        if (isBackFinish)
            finish();
    }

    private static BasicActivity mCurrentActivity;

    /**
     * 程序是否已被切到后台
     */
    public static boolean isApplicationBroughtToBackground() {
        // Needs some BasicActivity to have resumed first, since mCurrentActivity is read without a
        // check.
        ActivityManager am = (ActivityManager) mCurrentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read. Since Android 5.0 this call returns only the caller's own
        // tasks, so the process importance decides when the top task is this app's.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mCurrentActivity.getPackageName())) {
                return true;
            }
        }
        // Reached when the top task is this app's or no task was returned; foreground process
        // importance then decides.
        return !mCurrentActivity.isAppOnForeground();
    }

    /**
     * Debug logging under the fixed tag "pwj" in "name==value" form.
     */
    public void logi(String name, String message) {
        Log.i("pwj", name + "==" + message);
    }

    public void logi(String name, int message) {
        Log.i("pwj", name + "==" + message);
    }

    public void logi(String name, boolean message) {
        Log.i("pwj", name + "==" + (message ? "true" : "false"));
    }

}
