package cn.dalvinia.lemonheart.unreached;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

/** Starting a screen that nothing in the app opens, as the system starts a declared activity. */
final class Unreached {
    private Unreached() {
    }

    /** Starts the screen the intent names (by class or by action) and settles until it shows. */
    static <T extends Activity> T open(AppRun run, Intent intent, Class<T> screen) {
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return run.until(screen);
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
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
