package cn.dalvinia.lemonheart.community;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.util.SoftInfo;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the community tests share: a logged-in start and reading results off screens and records. */
final class Community {
    private Community() {
    }

    /**
     * Starts the app with a saved login and waits until it is signed in. The device is online before the
     * app starts, as the system's connectivity broadcast tells the app's receiver.
     */
    static AppRun login(String phone) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AppRun run = AppHarness.loggedIn(phone, "pw" + phone);
        AppHarness.idleUntil(() -> phone.equals(SoftInfo.getInstance().userPhoneNum));
        run.settle(500);
        return run;
    }

    /** How many rows of the server's table have the given fields. */
    static int count(StubServer server, String table, Object... keyValues) {
        try {
            return server.rows(table, keyValues).size();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a view inside item i of a list (headers counted), as the adapter draws it. */
    static String rowText(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }
}
