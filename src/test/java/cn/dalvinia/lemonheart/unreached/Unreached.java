package cn.dalvinia.lemonheart.unreached;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import static org.robolectric.Shadows.shadowOf;

/** Starting a screen that nothing in the app opens, as the system starts a declared activity, in a signed-in run. */
final class Unreached {
    private Unreached() {
    }

    /** The app on its main view with the user signed in (the saved login answered). */
    static AppRun signedIn(String phone, String pwd) {
        // a new process: nothing started or playing yet (the player's state lives in AppConfigs)
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ReflectionHelpers.setStaticField(AppConfigs.class, "instance", null);
        AppRun run = AppHarness.loggedIn(phone, pwd);
        for (int i = 0; i < 50 && !phone.equals(SoftInfo.getInstance().userPhoneNum); i++) {
            run.settle(100);
        }
        return run;
    }

    /** Lets the app run (and start what it starts) until the condition holds. */
    static void until(AppRun run, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            run.settle(100);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Starts the screen the intent names (by class or by action) and settles until it shows. */
    static <T extends Activity> T open(AppRun run, Intent intent, Class<T> screen) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return run.until(screen);
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** The texts of one view of each row, as the list's adapter draws them. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A finger pulls the list down at its top (the header refreshes) or up at its end (the footer loads more), and lets go. */
    static void pull(PullToRefreshView view, boolean down) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, down ? 450 : 350},
                {MotionEvent.ACTION_MOVE, down ? 750 : 50}, {MotionEvent.ACTION_UP, down ? 750 : 50}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
