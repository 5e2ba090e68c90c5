package cn.dalvinia.lemonheart.radio;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The radio as the app offers it (the home tab's radio button), records for it, and what its lists show. */
final class RadioKit {
    static final String ME = "13800000031";

    private RadioKit() {
    }

    /**
     * A user logged in on the main view. Each test is a new process: what an earlier test left in flight (an answer
     * for one of its screens, which may start the player) ends first.
     */
    static AppRun start(StubServer server) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppHarness.idleUntil(() -> pool.getActiveCount() + pool.getQueue().size() == 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        return AppHarness.loggedIn(ME, "radio31");
    }

    /** Opens the radio from the home tab's radio button and waits for its first tab's programmes. */
    static RadiosNewActivity radio(AppRun run) {
        run.until(MainViewActivity.class);
        run.tab(0).findViewById(R.id.btn_module_2).performClick();
        return run.until(RadiosNewActivity.class);
    }

    /** Opens the radio, waits for its first tab's programmes (as many as given) and taps the one at the position. */
    static <T extends Activity> T choose(AppRun run, int programmes, int position, Class<T> screen) {
        GridView grid = ReflectionHelpers.<GridView[]>getField(radio(run), "radiosGvs")[0];
        AppHarness.idleUntil(() -> grid.getAdapter().getCount() == programmes);
        AppHarness.clickRow(grid, position);
        return run.until(screen);
    }

    static boolean playing() {
        return AppConfigs.getInstance().isPlaying;
    }

    static JSONObject course(StubServer server, int id, String name, String type, int expertId, String addTime) {
        return add(server, "courses", "{courseId: " + id + ", name: '" + name + "', courseType: '" + type + "', expertId: " + expertId
                + ", picture: 'http://api.example:8008/img/c" + id + ".png', description: '" + name + "的简介', addTime: '" + addTime + "'}");
    }

    /** A programme (courseId 0: one of its own, which then names its type and speaker in extra). */
    static JSONObject tap(StubServer server, int id, int courseId, int order, String name, double price, int seconds, String addTime,
            String extra) {
        return add(server, "taps", "{tapId: " + id + ", courseId: " + courseId + ", orderIndex: " + order + ", name: '" + name
                + "', price: " + price + ", type: " + (price > 0 ? 2 : 1) + ", totalTime: " + seconds + ", playNum: " + id
                + ", praiseNum: 0, picture: 'http://api.example:8008/img/t" + id + ".png', tapUrl: '" + url(id)
                + "', addTime: '" + addTime + "'" + extra + "}");
    }

    static String url(int tapId) {
        return "http://api.example:8008/audio/tap" + tapId + ".mp3";
    }

    private static JSONObject add(StubServer server, String table, String json) {
        try {
            JSONObject row = new JSONObject(json);
            server.add(table, row);
            return row;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the part of the device's decoder: the programme's sound is known, with its length, before it is prepared. */
    static void decoder(int tapId, int seconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(tapId)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    /**
     * The finger, with the list scrolled to its end, pulls it further up and lets go: the footer loads the next page.
     * (A window as tall as the whole list stands for the list scrolled to its end.)
     */
    static void pullUp(PullToRefreshView view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 20000);
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
