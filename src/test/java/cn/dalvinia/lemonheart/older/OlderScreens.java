package cn.dalvinia.lemonheart.older;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.util.AppConfigs;

import static org.junit.Assert.assertEquals;

/** Starting and closing an older screen by its intent, after the user's login is answered into SoftInfo. */
final class OlderScreens {
    private OlderScreens() {}

    /** Logs in through the app's LoginLogic, as the splash does with a saved login. */
    static void login(String phone, String pwd) {
        Application app = RuntimeEnvironment.getApplication();
        Recorder screen = new Recorder();
        LoginLogic logic = new LoginLogic();
        logic.init(app);
        logic.addHandler(screen);
        logic.login(phone, pwd, false);
        assertEquals("", screen.await(1048579).obj);
    }

    /** Starts the activity the intent names, as the system starts a declared activity. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the screen so that its timers and threads stop before the next test. */
    static void close(ActivityController<? extends Activity> screen) {
        if (screen != null) {
            // as when the app goes back to login: the heart-word home then does not end the process
            AppConfigs.getInstance().isGoToLoginFlag = true;
            screen.pause().stop().destroy();
        }
    }
}
