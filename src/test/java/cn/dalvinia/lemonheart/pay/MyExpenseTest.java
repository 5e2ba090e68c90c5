package cn.dalvinia.lemonheart.pay;

import android.view.View;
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
import cn.dalvinia.lemonheart.ui.personCenter.MyExpenseActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** My expenses: the money log the server builds from the user's paid orders. */
@RunWith(RobolectricTestRunner.class)
public class MyExpenseTest {
    static final String PHONE = "13900000028";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        run = AppHarness.loggedIn(PHONE, "lemon28");
    }

    private String text(MyExpenseActivity screen, int position, int id) {
        View row = PayKit.row(screen, screen.findViewById(R.id.lv_expense_records), position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noPaidOrderGivesTheEmptyList() throws Exception {
        server.add("orders", new JSONObject("{orderId: 1, user: '" + PHONE + "', kind: test, objectId: 3, money: 9.9, status: 0}"));
        MyExpenseActivity screen = PayKit.entry(run, R.id.ll_my_expense, MyExpenseActivity.class);
        AppHarness.idleUntil(() -> "您还没有消费记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_expense_records)).getAdapter().getCount());
    }

    @Test
    public void paidOrdersOfEachKindAreListedNewestPaymentFirst() throws Exception {
        server.add("experts", new JSONObject("{expertId: 5, realName: '王宁', portrait: 'http://api.example:8008/img/e5.png'}"));
        server.add("tests", new JSONObject("{testId: 3, title: '性格测试', picture: 'http://api.example:8008/img/t3.png', price: 9.9}"));
        server.add("taps", new JSONObject("{tapId: 7, courseId: 2, name: '第一集', price: 1.5}"));
        server.add("courses", new JSONObject("{courseId: 2, name: '睡个好觉', picture: 'http://api.example:8008/img/c2.png'}"));
        String order = "{user: '" + PHONE + "', status: 1, ";
        server.add("orders", new JSONObject(order + "orderId: 1, kind: consult, objectId: 5, expertId: 5, callTotalNum: 4, "
                + "f2fTotalNum: 0, textTotalNum: 1, money: 180, payTime: '2026-03-01 09:00:00'}"));
        server.add("orders", new JSONObject(order + "orderId: 2, kind: test, objectId: 3, money: 9.9, payTime: '2026-03-04 09:00:00'}"));
        server.add("orders", new JSONObject(order + "orderId: 3, kind: tap, objectId: 7, money: 1.5, payTime: '2026-03-02 09:00:00'}"));
        server.add("orders", new JSONObject(order + "orderId: 4, kind: course, objectId: 2, tapIds: [7], money: 1.5, "
                + "payTime: '2026-03-03 09:00:00'}"));
        server.add("orders", new JSONObject("{orderId: 5, user: '" + PHONE + "', kind: tap, objectId: 7, money: 1.5, status: 0}"));

        MyExpenseActivity screen = PayKit.entry(run, R.id.ll_my_expense, MyExpenseActivity.class);
        ListView list = screen.findViewById(R.id.lv_expense_records);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 4);
        String[] names = {"性格测试", "睡个好觉", "第一集", "王宁"};
        String[] values = {"9.9元", "1.5元", "1.5元", "180.0元"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(screen, i, R.id.tv_name));
            assertEquals(values[i], text(screen, i, R.id.tv_value));
        }
        assertEquals("2026-03-01 09:00:00", text(screen, 3, R.id.tv_time));
        assertEquals("语音咨询4次\n文字咨询1次", text(screen, 3, R.id.tv_content));
    }
}
