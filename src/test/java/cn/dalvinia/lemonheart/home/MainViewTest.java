package cn.dalvinia.lemonheart.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main view: its tabs, the located city, the now-playing button and the state poll. */
@RunWith(RobolectricTestRunner.class)
public class MainViewTest {
    private static final String PHONE = "13800000021";
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        // a fresh start: online, nothing playing yet, no consult reply known
        AppConfigs.getInstance().state = "1";
        AppConfigs.getInstance().curTapId = 0;
        AppConfigs.getInstance().newConsultNum = 0;
        AppConfigs.getInstance().consultInfoMap = new HashMap<>();
        System.setProperty("stub.location.city", "杭州市");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location.city");
    }

    @Test
    public void tabsSwitchAndTheMeTabShowsTheLocatedCity() {
        AppRun run = AppHarness.loggedIn(PHONE, "lemon123");
        MainViewActivity main = run.until(MainViewActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.btn_tab_expert, R.id.btn_tab_info, R.id.btn_tab_me, R.id.btn_tab_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            if (pages[i] == 3) {
                // the user's record has no city, so the tab shows the device's location
                assertEquals("杭州市", AppHarness.text(run.tab(3), R.id.tv_location));
            }
        }
    }

    @Test
    public void nowPlayingOpensTheProgrammePlayedLast() throws JSONException {
        server.add("playHistory", new JSONObject().put("user", PHONE).put("tapId", 7));
        server.add("playHistory", new JSONObject().put("user", PHONE).put("tapId", 9));
        server.add("playHistory", new JSONObject().put("user", "13800000022").put("tapId", 11));
        AppRun run = AppHarness.loggedIn(PHONE, "lemon123");
        MainViewActivity main = run.until(MainViewActivity.class);
        assertEquals(9, HomeTabTest.opened(run, main.findViewById(R.id.btn_to_playing), RadioDetailNewActivity.class)
                .getIntExtra("tapId", 0));
    }

    @Test
    public void pollStoresTheStateAndANewReplyToTheUsersConsultShowsTheDot() throws JSONException {
        server.add("consults", new JSONObject().put("consultId", 5).put("userPhoneNum", PHONE).put("handler", "13900000001")
                .put("status", 1).put("description", "睡不着").put("commitTime", "2017-03-01 10:00:00"));
        server.add("consultLogs", new JSONObject().put("logId", 51).put("consultId", 5).put("publisher", "13900000001")
                .put("content", "先说说最近的作息").put("recordTime", "2017-03-01 10:05:00"));
        MainViewActivity main = AppHarness.loggedIn(PHONE, "lemon123").until(MainViewActivity.class);
        // the service's poll sends the user's state (online), which the server stores, and hears of the reply
        AppHarness.idleUntil(() -> "1".equals(server.user(PHONE).get("state")));
        AppHarness.idleUntil(() -> main.findViewById(R.id.iv_notice_dot).getVisibility() == View.VISIBLE);
        assertEquals(1, AppConfigs.getInstance().newConsultNum);
    }

    @Test
    public void forUserTypeTwoEachStartOfTheServiceSendsTheState() {
        server.addUser("13800000023", "lemon123").put("userType", "2");
        AppHarness.loggedIn("13800000023", "lemon123").until(MainViewActivity.class);
        AppHarness.idleUntil(() -> "1".equals(server.user("13800000023").get("state")));
    }
}
