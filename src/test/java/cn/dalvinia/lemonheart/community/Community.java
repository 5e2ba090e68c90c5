package cn.dalvinia.lemonheart.community;

import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import stubserver.StubServer;

/** What the community tests share: a logged-in start and reading results off screens and records. */
final class Community {
    private Community() {
    }

    /** Starts the app with a saved login and waits until it is signed in. */
    static AppRun login(String phone) {
        AppRun run = AppHarness.loggedIn(phone, "pw" + phone);
        run.settle(500);
        return run;
    }

    /** Opens the community from the home tab's community button, with its first topic loaded. */
    static ChooseTopicActivityNew openCommunity(AppRun run) {
        run.tab(0).findViewById(R.id.btn_module_3).performClick();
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
}
