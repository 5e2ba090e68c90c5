package cn.dalvinia.lemonheart.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.WebViewActivity;
import cn.dalvinia.lemonheart.ui.expert.OrderValidationInfosActivity;
import cn.dalvinia.lemonheart.ui.expert.ReserveConsultActivity;
import cn.dalvinia.lemonheart.ui.expert.ToPayActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a consultation: sessions and price, contact details, then the WeChat payment, which the stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BookConsultTest {
    static final String PHONE = "13900000008";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.addUser(PHONE, "lemon8").put("discountRate", "0.8");
        server.add("experts", new JSONObject("{expertId: 5, realName: '王宁', position: '二级咨询师', "
                + "portrait: 'http://api.example:8008/img/e5.png', callPriceN: 50, f2fPriceN: 0, textPriceN: 20}"));
        run = AppHarness.loggedIn(PHONE, "lemon8");
    }

    /** Opens the booking screen with the extras ExpertDetailActivityNew's booking button puts. */
    static ReserveConsultActivity reserve(AppRun run, int expertId) {
        run.current().startActivity(new Intent(run.current(), ReserveConsultActivity.class).putExtra("expertId", expertId)
                .putExtra("expertName", "王宁").putExtra("expertGrade", "二级咨询师")
                .putExtra("expertImgUrl", "http://api.example:8008/img/e5.png")
                .putExtra("callPriceN", 50).putExtra("f2fPriceN", 0).putExtra("textPriceN", 20));
        return run.until(ReserveConsultActivity.class);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    @Test
    public void bookingStoresTheOrderAndPaymentStaysUnpaidUntilTheProviderPays() throws Exception {
        ReserveConsultActivity reserve = reserve(run, 5);
        click(reserve, R.id.iv_voice_add); // one combo: 4 voice sessions at 50, 20% off
        assertEquals("200.00元", text(reserve, R.id.tv_all_value_sum));
        assertEquals("-40.00元", text(reserve, R.id.tv_reduce_value_sum));
        assertEquals("160.00元", text(reserve, R.id.tv_real_value_sum));
        click(reserve, R.id.btn_submit);

        OrderValidationInfosActivity infos = run.until(OrderValidationInfosActivity.class);
        JSONObject order = server.rows("orders", "user", PHONE).get(0);
        assertEquals("consult", order.getString("kind"));
        assertEquals(4, order.getInt("callTotalNum"));
        assertEquals(160.0, order.getDouble("money"), 0.001);
        assertEquals(0, order.getInt("status"));
        ((EditText) infos.findViewById(R.id.et_age)).setText("26");
        ((EditText) infos.findViewById(R.id.et_question_desc)).setText("最近总是失眠");
        click(infos, R.id.iv_agree_or_not);
        click(infos, R.id.btn_submit);

        ToPayActivity pay = run.until(ToPayActivity.class);
        String orderId = order.getString("orderId");
        order = PayKit.order(server, orderId);
        assertEquals(PHONE, order.getString("contactPhone"));
        assertEquals("最近总是失眠", order.getString("description"));
        assertEquals("160.00元", text(pay, R.id.tv_real_value_sum));
        click(pay, R.id.btn_submit);
        AppHarness.idleUntil(() -> WXAPIFactory.lastRequestForTest() instanceof PayReq
                && ((PayReq) WXAPIFactory.lastRequestForTest()).prepayId.startsWith("wx" + orderId));
        // WeChat (the stand-in) comes back unpaid: the screen says so, the order stays unpaid
        run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "取消支付".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertEquals(0, PayKit.order(server, orderId).getInt("status"));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_reserve_ok).getVisibility());

        // paid in WeChat (the test's answer): the screen shows the booking, and the app's own report leaves the
        // order waiting for the provider
        WXAPIFactory.answerNextPayForTest(0);
        click(pay, R.id.btn_submit);
        run.until(() -> pay.findViewById(R.id.ll_reserve_ok).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, pay.findViewById(R.id.ll_pay_infos).getVisibility());
        AppHarness.idleUntil(() -> PayKit.order(server, orderId).optBoolean("clientPaid"));
        assertEquals(0, PayKit.order(server, orderId).getInt("status"));
        // and the provider (its paid notice to the server)
        assertTrue(server.pay(orderId));
        assertEquals(1, PayKit.order(server, orderId).getInt("status"));
    }

    @Test
    public void emptyChoiceNameOrPhoneIsRefusedAndTheAgreementOpensOnTheSetServer() throws Exception {
        ReserveConsultActivity reserve = reserve(run, 5);
        click(reserve, R.id.btn_submit);
        assertEquals("未选择服务内容，无法提交订单", ShadowToast.getTextOfLatestToast());
        click(reserve, R.id.btn_single_pay);
        click(reserve, R.id.iv_text_add_single);
        click(reserve, R.id.btn_submit);
        OrderValidationInfosActivity infos = run.until(OrderValidationInfosActivity.class);
        String orderId = server.rows("orders", "user", PHONE).get(0).getString("orderId");

        ((EditText) infos.findViewById(R.id.et_name)).setText("  ");
        click(infos, R.id.btn_submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) infos.findViewById(R.id.et_name)).setText("小林");
        ((EditText) infos.findViewById(R.id.et_age)).setText("30");
        ((EditText) infos.findViewById(R.id.et_phone)).setText("");
        click(infos, R.id.btn_submit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        run.settle(300);
        assertFalse(PayKit.order(server, orderId).has("name"));

        click(infos, R.id.tv_consult_agreement);
        WebViewActivity page = run.until(WebViewActivity.class);
        assertEquals("http://" + System.getProperty("stub.ip") + ":8008/LemonHeart/consult_protocol.html",
                page.getIntent().getStringExtra("url"));
    }

    @Test
    public void unknownExpertAndUnsupportedChannelAreShownAndStoreNoPayment() throws Exception {
        ReserveConsultActivity reserve = reserve(run, 99);
        click(reserve, R.id.iv_text_add);
        click(reserve, R.id.btn_submit);
        AppHarness.idleUntil(() -> "提交订单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.rows("orders").isEmpty());

        // an order waiting for payment, paid from the pay screen with a channel the server does not take
        server.add("orders", new JSONObject("{orderId: 41, user: '" + PHONE + "', kind: consult, objectId: 5, expertId: 5, "
                + "textTotalNum: 1, textTotalMoney: 20, totalMoney: 20, originMoney: 20, money: 20, status: 0, name: '小林'}"));
        run.current().startActivity(new Intent(run.current(), ToPayActivity.class).putExtra("orderId", "41")
                .putExtra("curTextNum", 1).putExtra("allValueSum", 20.0).putExtra("realValueSum", 20.0));
        ToPayActivity pay = run.until(ToPayActivity.class);
        click(pay, R.id.tv_alipay);
        click(pay, R.id.btn_submit);
        AppHarness.idleUntil(() -> "返回错误不支持的支付方式: alipay".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PayKit.order(server, 41).has("prepayId"));
    }
}
