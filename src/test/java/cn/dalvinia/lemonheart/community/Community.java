package cn.dalvinia.lemonheart.community;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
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

    /** Opens the community from the home tab's community button, with its first topic loaded. */
    static ChooseTopicActivityNew openCommunity(AppRun run) {
        LocalActivityManager tabs = ReflectionHelpers.getField(run.current(), "localActivityManager");
        tabs.getActivity("0").findViewById(R.id.btn_module_3).performClick();
        ChooseTopicActivityNew community = run.until(ChooseTopicActivityNew.class);
        AppHarness.idleUntil(() -> ((AdapterView<?>) community.findViewById(R.id.hlv_topics)).getAdapter().getCount() > 0);
        run.settle(500);
        return community;
    }

    /** Stores a post of the given user, with the author's fields the lists show. */
    static void post(StubServer server, int id, String phone, int topic, String content, String time, String... pics)
            throws JSONException {
        Map<String, String> u = server.user(phone);
        JSONArray picList = new JSONArray(Arrays.asList(pics));
        server.add("secrets", new JSONObject().put("secretId", id).put("userPhoneNum", phone).put("topicId", topic)
                .put("content", content).put("address", u.get("city")).put("picList", picList)
                .put("imagePath", pics.length > 0 ? pics[0] : "").put("releasedTime", time).put("praiseNum", 0)
                .put("commentNum", 0).put("clientNumber", u.get("clientNumber")).put("userHeadimg", u.get("headImg"))
                .put("userNickName", u.get("nickName")).put("userSex", u.get("sex")));
    }

    static void topic(StubServer server, int id, String title) throws JSONException {
        server.add("topics", new JSONObject().put("topicId", id).put("title", title).put("description", title + "的心事")
                .put("url", "http://api.example:8008/img/topic" + id + ".png"));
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
