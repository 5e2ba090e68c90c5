package cn.dalvinia.lemonheart.unreached;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FromBottomPopupWindow;
import cn.dalvinia.lemonheart.ui.wishes.WishesActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wishes player, started by its intent: the latest essay, its neighbours, the records list, playing, the expert's follow state. */
@RunWith(RobolectricTestRunner.class)
public class WishesTest {
    private static final String ME = "13800000081";
    private StubServer server;
    private AppRun run;

    private static String url(int essayId) {
        return "http://api.example:8008/audio/essay" + essayId + ".mp3";
    }

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("experts", new JSONObject("{expertId: 5, realName: '周宁', expertPhoneNum: '13900000085'}"));
        server.add("experts", new JSONObject("{expertId: 6, realName: '陈默', expertPhoneNum: '13900000086'}"));
        // eight essays, one a day; the newest is the ninth of July
        for (int i = 1; i <= 8; i++) {
            server.add("essays", new JSONObject().put("essayId", i).put("name", "寄语" + i).put("content", "第" + i + "篇寄语的正文")
                    .put("picture", "http://api.example:8008/img/essay" + i + ".png").put("tapUrl", url(i)).put("totalTime", 95)
                    .put("expertId", i % 2 == 0 ? 5 : 6).put("status", 1).put("addTime", "2017-07-0" + (i + 1) + " 07:00:00"));
            // the device's decoder knows each sound and its length
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(95000, 0));
        }
        server.add("follows", new JSONObject().put("user", ME).put("target", "13900000085").put("showName", ""));
        run = AppHarness.loggedIn(ME, "secret81");
    }

    private WishesActivity wishes() {
        WishesActivity wishes = Unreached.open(run, Unreached.intent(WishesActivity.class), WishesActivity.class);
        AppHarness.idleUntil(() -> "寄语8".equals(text(wishes, R.id.back_text)) && !AppConfigs.getInstance().wishesList.isEmpty());
        return wishes;
    }

    @Test
    public void theLatestEssayPlaysAndItsNeighboursFollow() {
        WishesActivity wishes = wishes();
        assertEquals("01:35", text(wishes, R.id.tv_play_progress));
        assertTrue(ReflectionHelpers.<Boolean>getField(wishes, "isFocused"));

        wishes.findViewById(R.id.iv_play_or_pause).performClick();
        run.until(() -> AppConfigs.getInstance().isPlaying);
        assertEquals(url(8), AppConfigs.getInstance().pathUrl);

        // the older one, whose expert the user does not follow, plays in turn
        wishes.findViewById(R.id.iv_to_right).performClick();
        run.until(() -> "寄语7".equals(text(wishes, R.id.back_text)) && url(7).equals(AppConfigs.getInstance().pathUrl));
        assertFalse(ReflectionHelpers.<Boolean>getField(wishes, "isFocused"));
        wishes.findViewById(R.id.iv_to_left).performClick();
        run.until(() -> "寄语8".equals(text(wishes, R.id.back_text)));
        wishes.findViewById(R.id.iv_to_left).performClick();
        assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRecordsListTheEssaysAroundTheCurrentAndLoadOlderAndNewerOnes() {
        WishesActivity wishes = wishes();
        wishes.findViewById(R.id.iv_wishes_records).performClick();
        ListView list = ReflectionHelpers.<FromBottomPopupWindow>getField(wishes, "popupWindow").getLvWishes();
        assertEquals(Arrays.asList("寄语8", "寄语7", "寄语6", "寄语5", "寄语4", "寄语3"), AppHarness.texts(list, R.id.tv_wish_title));
        Unreached.pull(ReflectionHelpers.<FromBottomPopupWindow>getField(wishes, "popupWindow").getPtrfv(), false);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 8);
        assertEquals("寄语1", AppHarness.texts(list, R.id.tv_wish_title).get(7));

        // a row opens its essay; the list is then the one around it, and pulling down brings the newer ones
        list.performItemClick(list.getAdapter().getView(7, null, list), 7, 7);
        run.until(() -> "寄语1".equals(text(wishes, R.id.back_text)) && AppConfigs.getInstance().wishesList.size() == 6);
        wishes.findViewById(R.id.iv_wishes_records).performClick();
        FromBottomPopupWindow around = ReflectionHelpers.getField(wishes, "popupWindow");
        assertEquals(Arrays.asList("寄语6", "寄语5", "寄语4", "寄语3", "寄语2", "寄语1"),
                AppHarness.texts(around.getLvWishes(), R.id.tv_wish_title));
        Unreached.pull(around.getPtrfv(), true);
        AppHarness.idleUntil(() -> around.getLvWishes().getAdapter().getCount() == 8);
        assertEquals(Arrays.asList("寄语8", "寄语7", "寄语6"), AppHarness.texts(around.getLvWishes(), R.id.tv_wish_title).subList(0, 3));
    }
}
