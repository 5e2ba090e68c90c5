package cn.dalvinia.lemonheart.radio;

import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetAllTapByCourseLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetCourseByTypeLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetCourseDetailLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetNewRadioHomeLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetSerialsByCourseTypeLogic;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The rules the radio rests on: type and id checks, the free and priced filters, who still has to buy, empty comments. */
@RunWith(RobolectricTestRunner.class)
public class RadioRulesTest {
    private StubServer server;
    private final Recorder screen = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        RadioKit.course(server, 3, "不吼不叫", "亲子课堂", 4, "2017-07-01 09:00:00");
        RadioKit.tap(server, 31, 3, 1, "第1讲", 1.0, 60, "2017-07-02 09:00:00", "");
        RadioKit.tap(server, 32, 3, 2, "第2讲", 2.0, 60, "2017-07-03 09:00:00", "");
        RadioKit.tap(server, 33, 3, 3, "第3讲", 0, 60, "2017-07-04 09:00:00", "");
    }

    /** A request logic reporting to the recorder, as a screen sets one up. */
    private <T extends HttpBaseLogic> T logic(T logic) {
        logic.init(RuntimeEnvironment.getApplication());
        logic.addHandler(screen);
        return logic;
    }

    private JSONArray answer(int what, String list) throws Exception {
        JSONArray out = new JSONObject((String) screen.await(what).obj).getJSONArray(list);
        screen.messages.clear();
        return out;
    }

    private static List<String> field(JSONArray rows, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.optJSONObject(i).optString(key));
        }
        return out;
    }

    @Test
    public void unknownTypesMethodsAndIdsAreRefused() throws Exception {
        RadioKit.start(server);
        logic(new GetNewRadioHomeLogic()).execute("其他");
        assertEquals("课程类型不正确", screen.await(2097474).obj);
        logic(new GetSerialsByCourseTypeLogic()).execute("", 0);
        assertEquals("课程类型不正确", screen.await(2097476).obj);
        logic(new GetCourseByTypeLogic()).execute(0, "亲子课堂", "cheap");
        assertEquals("排序方式不正确", screen.await(2097319).obj);
        logic(new GetCourseDetailLogic()).execute(404);
        assertEquals("专辑不存在", screen.await(2097441).obj);
    }

    @Test
    public void freeAndPricedFiltersAndWhoStillHasToBuy() throws Exception {
        RadioKit.start(server);
        GetCourseByTypeLogic byType = logic(new GetCourseByTypeLogic());
        byType.execute(0, "亲子课堂", "free");
        assertEquals(List.of("33"), field(answer(2097318, "tapList"), "tapId"));
        byType.execute(0, "亲子课堂", "charge");
        assertEquals(List.of("32", "31"), field(answer(2097318, "tapList"), "tapId"));

        // an unpaid order, and another user's paid one, leave the programmes to buy; the user's paid course order does not
        server.add("orders", new JSONObject().put("orderId", 1).put("user", RadioKit.ME).put("kind", "course").put("objectId", 3)
                .put("tapIds", new JSONArray().put(31)).put("status", 0));
        server.add("orders", new JSONObject().put("orderId", 2).put("user", "13800000032").put("kind", "tap").put("objectId", 32)
                .put("status", 1));
        GetAllTapByCourseLogic all = logic(new GetAllTapByCourseLogic());
        all.execute(3);
        assertEquals(List.of("true", "true", "false"), field(answer(2097453, "tapList"), "needBuy"));
        server.pay("1");
        all.execute(3);
        assertEquals(List.of("false", "true", "false"), field(answer(2097453, "tapList"), "needBuy"));
    }

    @Test
    public void emptyCommentIsRefusedOnTheScreen() throws Exception {
        RadioKit.decoder(33, 60);
        AppHarness.AppRun run = RadioKit.start(server);
        run.current().startActivity(new android.content.Intent(run.current(), RadioDetailNewActivity.class).putExtra("tapId", 33));
        RadioDetailNewActivity detail = run.until(RadioDetailNewActivity.class);
        run.until(() -> "第3讲".equals(AppHarness.text(detail, R.id.back_text)));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("   ");
        detail.findViewById(R.id.iv_send_comment).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        run.settle(300);
        assertEquals(0, server.rows("comments").size());
    }
}
