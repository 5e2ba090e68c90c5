package cn.dalvinia.lemonheart.radio;

import android.view.View;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SelectRadiosActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialListActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.ui.radio.ToPayRadioActivity;
import cn.dalvinia.lemonheart.ui.radio.ToPayRadiosActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying: a priced programme plays a preview and stays locked until its order is paid, which only a test's own call does. */
@RunWith(RobolectricTestRunner.class)
public class RadioBuyTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        RadioKit.course(server, 3, "不吼不叫", "亲子课堂", 4, "2017-07-01 09:00:00");
        RadioKit.tap(server, 9, 0, 0, "好好说再见", 1.5, 60, "2017-07-09 09:00:00", ", courseType: '亲子课堂', expertId: 4");
        RadioKit.tap(server, 31, 3, 1, "第1讲", 1.0, 60, "2017-07-02 09:00:00", "");
        RadioKit.tap(server, 32, 3, 2, "第2讲", 2.0, 60, "2017-07-03 09:00:00", "");
        RadioKit.tap(server, 33, 3, 3, "第3讲", 0, 60, "2017-07-04 09:00:00", "");
        RadioKit.tap(server, 34, 3, 4, "第4讲", 1.5, 60, "2017-07-05 09:00:00", "");
        RadioKit.decoder(9, 60);
    }

    @Test
    public void pricedProgrammePlaysAPreviewAndPlaysInFullOnceItsOrderIsPaid() throws Exception {
        AppRun run = RadioKit.start(server);
        RadioDetailNewActivity detail = RadioKit.choose(run, 5, 0, RadioDetailNewActivity.class);
        run.until(RadioKit::playing);
        assertTrue(RadioKit.shown(detail, R.id.ll_start_dialog));
        assertEquals("你可以免费试听0分06秒，收听完整版请", AppHarness.text(detail, R.id.tv_audition_time));
        run.until(() -> RadioKit.shown(detail, R.id.ll_end_dialog));
        assertFalse(RadioKit.playing());
        assertFalse(RadioKit.shown(detail, R.id.ll_start_dialog));
        assertEquals("试听结束。继续收听请立即购买", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_to_buy2).performClick();
        ToPayRadioActivity pay = run.until(ToPayRadioActivity.class);
        assertEquals("1.5元", AppHarness.text(pay, R.id.tv_radio_price));
        pay.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(() -> server.rows("orders", "kind", "tap", "objectId", 9).size() == 1);
        JSONObject order = server.rows("orders", "kind", "tap", "objectId", 9).get(0);
        assertEquals(RadioKit.ME, order.getString("user"));
        assertEquals(1.5, order.getDouble("money"), 0.001);
        // WeChat (the stand-in) comes back unpaid
        run.until(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.rows("orders", "orderId", order.get("orderId")).get(0).getInt("status"));
        assertFalse(pay.isFinishing());

        // paid in WeChat (the test's answer), and the provider's paid notice (a test's call) reaches the status check
        WXAPIFactory.answerNextPayForTest(0);
        pay.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(() -> server.rows("orders", "kind", "tap", "objectId", 9).size() == 2);
        assertTrue(server.pay(server.rows("orders", "kind", "tap", "objectId", 9).get(1).getString("orderId")));
        run.until(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        run.until(RadioKit::playing);
        assertFalse(RadioKit.shown(detail, R.id.ll_start_dialog));
        run.settle(8000);
        assertTrue(RadioKit.playing());
        assertFalse(RadioKit.shown(detail, R.id.ll_end_dialog));
    }

    @Test
    public void severalProgrammesOfACourseAreBoughtInOneOrder() throws Exception {
        server.add("orders", new JSONObject().put("orderId", 70).put("user", RadioKit.ME).put("kind", "tap").put("objectId", 34)
                .put("money", 1.5).put("status", 1));
        AppRun run = RadioKit.start(server);
        RadiosNewActivity radio = RadioKit.radio(run);
        ReflectionHelpers.<View[]>getField(radio, "serialFls")[0].performClick();
        SerialListActivity serials = run.until(SerialListActivity.class);
        ListView courses = serials.findViewById(R.id.lv_serial_radios);
        AppHarness.idleUntil(() -> courses.getAdapter().getCount() == 1);
        AppHarness.clickRow(courses, 0);
        SerialRadiosActivity series = run.until(SerialRadiosActivity.class);
        ListView taps = series.findViewById(R.id.mlv_radios);
        AppHarness.idleUntil(() -> taps.getAdapter().getCount() == 4);
        assertEquals(List.of("1.00元", "2.00元", "", "已购买"), AppHarness.texts(taps, R.id.tv_radio_value));

        series.findViewById(R.id.ll_to_buy).performClick();
        SelectRadiosActivity select = run.until(SelectRadiosActivity.class);
        ListView choice = select.findViewById(R.id.lv_select_radios);
        AppHarness.idleUntil(() -> choice.getAdapter().getCount() == 2);
        assertEquals("总计：4集", AppHarness.text(select, R.id.tv_radios_sum));
        assertEquals(List.of("第1讲", "第2讲"), AppHarness.texts(choice, R.id.tv_title));
        select.findViewById(R.id.btn_select_all).performClick();
        assertEquals("已选：2集", AppHarness.text(select, R.id.tv_radios_selected_num));
        assertEquals("总价：3.00元", AppHarness.text(select, R.id.tv_value_sum));
        select.findViewById(R.id.btn_to_pay).performClick();

        ToPayRadiosActivity pay = run.until(ToPayRadiosActivity.class);
        assertEquals("共2集", AppHarness.text(pay, R.id.tv_radios_num));
        WXAPIFactory.answerNextPayForTest(0);
        pay.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(() -> server.rows("orders", "kind", "course").size() == 1);
        JSONObject order = server.rows("orders", "kind", "course").get(0);
        assertEquals(3, order.getInt("objectId"));
        assertEquals("[31,32]", order.getJSONArray("tapIds").toString());
        assertEquals(3.0, order.getDouble("money"), 0.001);
        assertEquals(0, order.getInt("status"));

        assertTrue(server.pay(order.getString("orderId")));
        run.until(() -> pay.isFinishing() && select.isFinishing());
        AppHarness.clickRow(courses, 0);
        SerialRadiosActivity again = run.until(SerialRadiosActivity.class);
        ListView bought = again.findViewById(R.id.mlv_radios);
        AppHarness.idleUntil(() -> bought.getAdapter().getCount() == 4);
        assertEquals(List.of("已购买", "已购买", "", "已购买"), AppHarness.texts(bought, R.id.tv_radio_value));
    }
}
