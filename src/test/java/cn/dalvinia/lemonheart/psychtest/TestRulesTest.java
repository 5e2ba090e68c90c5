package cn.dalvinia.lemonheart.psychtest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetFirstQuestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetNextQuestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetPrevQuestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetTestDetailLogic;
import cn.dalvinia.lemonheart.logic.http.test.GetTestResultLogic;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The rules the question screen rests on, through the logics it calls: purchase, order of answers, restart. */
@RunWith(RobolectricTestRunner.class)
public class TestRulesTest {
    static final String ME = "13900000106";
    private StubServer server;
    private final Recorder screen = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        PsyKit.stressTest(server, 6.0);
        AppHarness.loggedIn(ME, "mine106");
    }

    private <T extends HttpBaseLogic> T logic(T logic) {
        logic.init(RuntimeEnvironment.getApplication());
        logic.addHandler(screen);
        return logic;
    }

    /** The text a logic sent with the message, then forgets the messages. */
    private String reply(int what) {
        String text = (String) screen.await(what).obj;
        screen.messages.clear();
        return text;
    }

    @Test
    public void aPaidTestOpensOnlyAfterItsOrderIsPaid() throws Exception {
        GetFirstQuestDetailLogic first = logic(new GetFirstQuestDetailLogic());
        first.execute(7);
        assertEquals("请先购买该测试", reply(2097432));
        server.add("orders", new JSONObject("{orderId: 3, user: '" + ME + "', kind: test, objectId: 7, money: 6.0, status: 0}"));
        first.execute(7);
        assertEquals("请先购买该测试", reply(2097432));
        assertEquals(0, server.rows("testProgress").size());
        server.pay("3");
        first.execute(7);
        assertEquals(71, new JSONObject((String) screen.await(2097431).obj).getJSONObject("quest").getInt("questId"));
        logic(new GetTestDetailLogic()).execute(77);
        assertEquals("测试不存在", reply(2097422));
    }

    @Test
    public void answersFollowTheRecordedOrderAndAStartFromTheFirstClearsThem() throws Exception {
        server.add("orders", new JSONObject("{orderId: 3, user: '" + ME + "', kind: test, objectId: 7, money: 6.0, status: 1}"));
        GetFirstQuestDetailLogic first = logic(new GetFirstQuestDetailLogic());
        GetNextQuestDetailLogic next = logic(new GetNextQuestDetailLogic());
        first.execute(7);
        reply(2097431);
        logic(new GetPrevQuestDetailLogic()).execute(71);
        assertEquals("已经是第一题", reply(2097438));
        next.execute(73, 731);
        assertEquals("请按顺序答题", reply(2097434));
        next.execute(71, 721);
        assertEquals("选项不存在", reply(2097434));
        next.execute(71, 711);
        reply(2097433);
        logic(new GetTestResultLogic()).execute(7);
        assertEquals("测试尚未完成", reply(2097436));
        assertEquals(1, PsyKit.progress(server, ME, 7).getJSONArray("answers").length());

        first.execute(7);
        reply(2097431);
        assertEquals(0, PsyKit.progress(server, ME, 7).getJSONArray("answers").length());
        assertEquals(41, server.rows("tests", "testId", 7).get(0).getInt("enrollNum"));
    }
}
