package cn.dalvinia.lemonheart.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.personCenter.MyReservedActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My reservations: the user's consult orders with their states; cancel, refund and urge change the stored order. */
@RunWith(RobolectricTestRunner.class)
public class MyReservedTest {
    static final String PHONE = "13900000018";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("experts", new JSONObject("{expertId: 5, realName: '王宁', position: '二级咨询师', callPriceN: 50, textPriceN: 20}"));
        run = AppHarness.loggedIn(PHONE, "lemon18");
    }

    private void order(int id, int status, String textStatus, String extra) throws Exception {
        server.add("orders", new JSONObject("{orderId: " + id + ", user: '" + PHONE + "', kind: consult, objectId: 5, expertId: 5, "
                + "textTotalNum: 2, textTotalMoney: 40, totalMoney: 40, originMoney: 40, money: 40, status: " + status
                + ", textStatus: '" + textStatus + "', name: '小林', addTime: '2026-01-0" + id % 10 + " 10:00:00'" + extra + "}"));
    }

    private View row(MyReservedActivity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_my_reserved_list);
        return PayKit.row(screen, list, position);
    }

    private String state(MyReservedActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.tv_order_status)).getText().toString();
    }

    /** Clicks a row's button and waits for the reloaded list to show the state. */
    private void act(MyReservedActivity screen, int position, int button, String shown) {
        row(screen, position).findViewById(button).performClick();
        AppHarness.idleUntil(() -> shown.equals(state(screen, position)));
    }

    @Test
    public void listShowsStatesAndCancelRefundAndUrgeChangeTheOrder() throws Exception {
        order(21, 0, "00", "");
        order(22, 1, "00", "");
        server.add("orders", new JSONObject("{orderId: 9, user: '13900000099', kind: consult, objectId: 5, status: 0}"));
        MyReservedActivity screen = PayKit.entry(run, R.id.ll_my_reserved, MyReservedActivity.class);
        ListView list = screen.findViewById(R.id.lv_my_reserved_list);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("22", ((TextView) row(screen, 0).findViewById(R.id.tv_order_num)).getText().toString());
        assertEquals("等待咨询师确认", state(screen, 0));
        assertEquals("等待付款", state(screen, 1));
        assertEquals("王宁", ((TextView) row(screen, 1).findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("合计：40.00元", ((TextView) row(screen, 1).findViewById(R.id.tv_value_sum)).getText().toString());

        act(screen, 1, R.id.btn_pay_1, "已取消");
        assertTrue(PayKit.order(server, 21).getBoolean("cancelled"));

        row(screen, 0).findViewById(R.id.btn_pay_2).performClick();
        AppHarness.idleUntil(() -> "已提醒，等待咨询师确认。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PayKit.order(server, 22).getInt("urgeNum"));

        act(screen, 0, R.id.btn_pay_1, "退款处理中");
        assertTrue(PayKit.order(server, 22).getBoolean("refund"));
    }

    @Test
    public void paidSessionIsConfirmedAndAnOrderPaidMeanwhileIsNotCancelled() throws Exception {
        order(23, 0, "00", "");
        order(24, 1, "32", "");
        MyReservedActivity screen = PayKit.entry(run, R.id.ll_my_reserved, MyReservedActivity.class);
        ListView list = screen.findViewById(R.id.lv_my_reserved_list);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("服务中", state(screen, 0));

        // the second text session waits for the user's go-ahead to pay the counsellor
        LinearLayout sessions = row(screen, 0).findViewById(R.id.ll_text_details);
        TextView second = (TextView) ((LinearLayout) sessions.getChildAt(2)).getChildAt(2);
        assertEquals("待支付", second.getText().toString());
        second.performClick();
        AppHarness.idleUntil(() -> "已完成".equals(state(screen, 0)));
        assertEquals("33", PayKit.order(server, 24).getString("textStatus"));

        // paid by the provider after the list was loaded: the server refuses to cancel and the screen says why
        assertTrue(server.pay("23"));
        row(screen, 1).findViewById(R.id.btn_pay_1).performClick();
        AppHarness.idleUntil(() -> "订单已支付，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PayKit.order(server, 23).getInt("status"));
    }
}
