package cn.dalvinia.lemonheart.psychtest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.psychologicalTest.QuestionDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.ToPayTestActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying a test: the order is stored unpaid and the test stays locked; once the order is paid, the pay screen's status check reports it and the questions open. */
@RunWith(RobolectricTestRunner.class)
public class BuyTestTest {
    static final String ME = "13900000104";

    @Test
    public void anUnpaidOrderKeepsTheTestLockedAndAPaidOneOpensIt() throws Exception {
        StubServer server = AppHarness.server();
        PsyKit.stressTest(server, 6.0);
        AppRun run = AppHarness.loggedIn(ME, "mine104");
        TestDetailActivity detail = PsyKit.openOnlyTest(run);
        assertEquals("购买 ￥6.0", text(detail, R.id.btn_test_start));

        detail.findViewById(R.id.btn_test_start).performClick();
        ToPayTestActivity pay = run.until(ToPayTestActivity.class);
        assertEquals("压力指数自测", text(pay, R.id.tv_test_title));
        pay.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(() -> server.rows("orders", "user", ME).size() == 1);
        JSONObject order = server.rows("orders", "user", ME).get(0);
        assertEquals(List.of("test", 7, 0), List.of(order.get("kind"), order.get("objectId"), order.get("status")));
        assertEquals(6.0, order.getDouble("money"), 0);
        // unpaid: the status check asks until its retries run out, and the screen stays
        AppHarness.idleUntil(() -> ReflectionHelpers.<Integer>getField(pay, "questNum") == 10);
        run.settle(1000);
        assertEquals(pay, run.current());
        assertEquals(0, server.rows("orders", "user", ME).get(0).getInt("status"));
        run.back();
        run.settle(500);
        assertEquals("购买 ￥6.0", text(detail, R.id.btn_test_start));

        // paid (the provider's notice, a test's call) while the check asks: the screen reports it to the detail
        detail.findViewById(R.id.btn_test_start).performClick();
        ToPayTestActivity again = run.until(ToPayTestActivity.class);
        again.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(() -> server.rows("orders", "user", ME).size() == 2);
        server.pay(server.rows("orders", "user", ME).get(1).getString("orderId"));
        AppHarness.idleUntil(again::isFinishing);
        run.until(() -> run.current() == detail);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("payStatus", 0));
        AppHarness.idleUntil(() -> "开始测试".equals(text(detail, R.id.btn_test_start)));
        detail.findViewById(R.id.btn_test_start).performClick();
        QuestionDetailActivity q = run.until(QuestionDetailActivity.class);
        AppHarness.idleUntil(() -> "最近睡得怎样？".equals(text(q, R.id.tv_test_question)));
    }
}
