package cn.dalvinia.lemonheart.unreached;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.util.SoftInfo;

/** Starting a screen that nothing in the app opens, as the system starts a declared activity, in a signed-in run. */
final class Unreached {
    private Unreached() {
    }

    /** The app on its main view with the user signed in (the saved login answered). */
    static AppRun signedIn(String phone, String pwd) {
        AppRun run = AppHarness.loggedIn(phone, pwd);
        for (int i = 0; i < 50 && !phone.equals(SoftInfo.getInstance().userPhoneNum); i++) {
            run.settle(100);
        }
        return run;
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
}
