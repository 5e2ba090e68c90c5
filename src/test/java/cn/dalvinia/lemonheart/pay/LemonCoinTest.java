package cn.dalvinia.lemonheart.pay;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.personCenter.LemonCodeActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Lemon coins: the count on the "me" tab and the coin log, from the server's records. */
@RunWith(RobolectricTestRunner.class)
public class LemonCoinTest {
    static final String PHONE = "13900000038";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() {
        server = AppHarness.server();
        server.addUser(PHONE, "lemon38").put("score", "25");
        run = AppHarness.loggedIn(PHONE, "lemon38");
    }

    private void log(int id, String description, int score) throws Exception {
        server.add("scoreLog", new JSONObject().put("logId", id).put("user", PHONE).put("description", description)
                .put("recordTime", String.format("2026-02-%02d 08:30:00.0", id)).put("score", score));
    }

    private String text(LemonCodeActivity screen, int position, int id) {
        View row = PayKit.row(screen, screen.findViewById(R.id.lv_records), position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void coinsAndTheirLogAreShown() throws Exception {
        log(1, "注册奖励", 30);
        log(2, "额外匹配", -5);
        log(3, "每日签到", 10);
        server.add("scoreLog", new JSONObject("{logId: 4, user: '13900000099', description: '别人的', recordTime: '2026-02-05 08:00:00', score: 1}"));
        server.addUser(PHONE, "lemon38").put("score", "35"); // the login said 25; the tab asks the server again

        PersonCenterActivity me = PayKit.open(run);
        AppHarness.idleUntil(() -> "35".equals(((TextView) me.findViewById(R.id.tv_lemon_coin_num)).getText().toString()));
        LemonCodeActivity screen = PayKit.entry(run, R.id.ll_lemon_coin, LemonCodeActivity.class);
        ListView list = screen.findViewById(R.id.lv_records);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("每日签到", text(screen, 0, R.id.tv_content));
        assertEquals("+10柠檬币", text(screen, 0, R.id.tv_lemon_coin_num));
        assertEquals("2026-02-02 08:30:00", text(screen, 1, R.id.tv_time));
        assertEquals("-5柠檬币", text(screen, 1, R.id.tv_lemon_coin_num));
    }

    @Test
    public void theLogIsPagedByTheRowsShown() throws Exception {
        for (int i = 1; i <= 12; i++) {
            log(i, "签到" + i, 1);
        }
        LemonCodeActivity screen = PayKit.entry(run, R.id.ll_lemon_coin, LemonCodeActivity.class);
        ListView list = screen.findViewById(R.id.lv_records);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 10);
        screen.onFooterRefresh(null);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("签到1", text(screen, 11, R.id.tv_content));
    }
}
