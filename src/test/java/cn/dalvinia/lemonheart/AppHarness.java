package cn.dalvinia.lemonheart;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helper: the stand-in server, a recording Handler and a main-looper idle loop. */
public final class AppHarness {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(8008);
        }
        server.clear();
        return server;
    }

    /**
     * Starts the app with a saved login of a new user (as an earlier session leaves it) and settles on
     * the main view, signed in, whose tabs are the activities "0".."3" of its LocalActivityManager.
     */
    public static AppRun loggedIn(String phone, String pwd) {
        server.addUser(phone, pwd);
        saveLogin(phone, pwd);
        AppRun run = AppRun.launch(null);
        run.until(cn.dalvinia.lemonheart.ui.MainViewActivity.class);
        idleUntil(() -> phone.equals(cn.dalvinia.lemonheart.util.SoftInfo.getInstance().userPhoneNum));
        return run;
    }

    /** Saves a login in the app's preferences, as an earlier session with the guide seen leaves it. */
    public static void saveLogin(String phone, String pwd) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).putString("isLogin", "1")
                .putString("account", phone).putString("password", pwd).commit();
    }

    /** The text a screen's view shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a view inside item i of a list (headers counted), as the list's adapter draws it. */
    public static String rowText(AdapterView<?> list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** The texts of one view of each row, as the list's adapter draws them. */
    public static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(rowText(list, i, id));
        }
        return out;
    }

    /** Clicks a row of a list as a finger does. */
    public static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Idles the main looper until the condition holds (network results arrive on real threads). */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A Handler that records what a logic sends, as a screen's handler receives it. */
    public static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }

        public Message await(int what) {
            idleUntil(() -> find(what) != null);
            return find(what);
        }

        public Message find(int what) {
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            return null;
        }
    }

    /**
     * Runs the app as the system would: builds the launcher activity named in the manifest, lets
     * the fake clock and the real network move on, and starts every activity and service the app
     * starts.
     */
    public static class AppRun {
        public final List<Activity> shown = new ArrayList<>();
        private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
        /** A started service keeps running: later commands go to the same instance, as on a device. */
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private File screens;

        public static AppRun launch(File screens) {
            // a run is a new app process: ButterKnife's static click gate, which a screen of the last
            // run can leave shut (a click posted on a view never attached), starts open
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
            // and the app's login and consult state start empty
            ReflectionHelpers.setStaticField(cn.dalvinia.lemonheart.util.AppConfigs.class, "instance", null);
            ReflectionHelpers.setStaticField(cn.dalvinia.lemonheart.util.SoftInfo.class, "softInfo", null);
            // and no screen of the last run gets the app's messages
            ReflectionHelpers.<Map<?, ?>>getField(cn.dalvinia.lemonheart.base.HandlerManager.getInstance(), "handlerMap").clear();
            AppRun run = new AppRun();
            run.screens = screens;
            Application app = RuntimeEnvironment.getApplication();
            run.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            return run;
        }

        public Activity current() {
            return shown.get(shown.size() - 1);
        }

        /** The page activity of the main view's tab i (0 home .. 3 me), as its LocalActivityManager holds it. */
        public Activity tab(int i) {
            LocalActivityManager tabs = ReflectionHelpers.getField(last(cn.dalvinia.lemonheart.ui.MainViewActivity.class),
                    "localActivityManager");
            return tabs.getActivity("" + i);
        }

        /** The screen of the class shown last. */
        public <T extends Activity> T last(Class<T> cls) {
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (cls.isInstance(shown.get(i))) {
                    return cls.cast(shown.get(i));
                }
            }
            throw new AssertionError("no " + cls.getName() + " shown");
        }

        /** Lets the app run for the given time of its clock, following what it starts. */
        public Activity settle(long millis) {
            for (long t = 0; t < millis; t += 100) {
                // A request in flight answers before the clock moves on, as a near server does on a device.
                ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
                for (int w = 0; w < 100 && pool.getActiveCount() + pool.getQueue().size() > 0; w++) {
                    sleep(10);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                follow();
                sleep(5);
            }
            return current();
        }

        /** Lets the app run (and start what it starts) until the condition holds. */
        public void until(BooleanSupplier done) {
            for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
                settle(100);
            }
            if (!done.getAsBoolean()) {
                throw new AssertionError("timed out");
            }
        }

        /** Settles until an activity of the given class is shown. */
        public <T extends Activity> T until(Class<T> cls) {
            for (int i = 0; i < 300 && !cls.isInstance(current()); i++) {
                settle(100);
            }
            if (!cls.isInstance(current())) {
                throw new AssertionError("shown " + current().getClass().getName() + ", not " + cls.getName());
            }
            return cls.cast(current());
        }

        private void follow() {
            Application app = RuntimeEnvironment.getApplication();
            Intent next;
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startService(next);
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // an intent that names only an action goes to the activity whose filter takes it
                ResolveInfo target = next.getComponent() == null ? app.getPackageManager().resolveActivity(next, 0) : null;
                if (target != null) {
                    next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                }
            }
            closeFinished();
        }

        /** When the screen shown finishes, it closes and the one under it comes back, as on a device. */
        private void closeFinished() {
            // a screen that finished itself under another one is gone from the stack
            controllers.removeIf(c -> c.get().isDestroyed());
            int top = controllers.size() - 1;
            if (top < 1 || !controllers.get(top).get().isFinishing()) {
                return;
            }
            capture();
            controllers.remove(top).pause().stop().destroy();
            controllers.get(top - 1).restart().resume().topActivityResumed(true);
            shown.add(controllers.get(top - 1).get());
        }

        @SuppressWarnings("unchecked")
        private void startService(Intent intent) {
            try {
                ServiceController<? extends Service> running = services.get(intent.getComponent().getClassName());
                if (running == null) {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    services.put(cls.getName(), running = Robolectric.buildService(cls, intent).create());
                }
                running.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        /** Presses Back: the shown activity handles it, and when it finishes the one under it is shown again. */
        public Activity back() {
            current().onBackPressed();
            closeFinished();
            return current();
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent) {
            if (!controllers.isEmpty()) {
                ActivityController<? extends Activity> previous = controllers.get(controllers.size() - 1);
                if (previous.get().getClass().getName().equals(intent.getComponent().getClassName()) && singleTop(intent)) {
                    previous.newIntent(intent); // a singleTop activity on top gets the intent itself
                    return;
                }
                capture();
                previous.pause().stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                }
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                controllers.add(controller);
                shown.add(controller.get());
                System.out.println("shown: " + cls.getName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        private static boolean singleTop(Intent intent) {
            try {
                return (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication()
                        .getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
        }

        /** Writes a PNG of the screen shown now, when the run was given a folder for them. */
        public void capture() {
            if (screens != null) {
                screenshot(current(), new File(screens, shown.size() + "-" + current().getClass().getSimpleName() + ".png"));
            }
        }

        /** Writes a PNG of the activity's window (NATIVE graphics mode draws text and colours). */
        public static void screenshot(Activity activity, File file) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
