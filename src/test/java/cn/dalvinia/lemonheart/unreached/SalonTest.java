package cn.dalvinia.lemonheart.unreached;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.salon.ApplySalonActivity;
import cn.dalvinia.lemonheart.ui.salon.SalonChoiceActivity;
import cn.dalvinia.lemonheart.ui.salon.SalonDetailActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The salons, from their list (started by its intent): detail, like, and the sign-up form, stored. */
@RunWith(RobolectricTestRunner.class)
public class SalonTest {
    private static final String ME = "13800000071";
    private static final long DAY = 24L * 3600 * 1000;
    private StubServer server;
    private AppRun run;

    /** A time some days from now, as the salon records hold them. */
    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd 19:30:00.0").format(new Date(System.currentTimeMillis() + days * DAY));
    }

    private void salon(int id, String title, int opens, int closes, int held) throws Exception {
        server.add("salons", new JSONObject().put("id", id).put("title", title).put("host", "王静").put("address", "南京市鼓楼区")
                .put("description", title + "的介绍").put("picture", "http://api.example:8008/img/salon" + id + ".png")
                .put("viewNum", 10 * id).put("startTime", day(opens)).put("endTime", day(closes)).put("hostTime", day(held)));
    }

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        salon(1, "亲密关系工作坊", -3, 5, 9);
        salon(2, "职场减压沙龙", -20, -10, -5);
        salon(3, "亲子沟通读书会", 4, 12, 15);
        server.addUser("13800000072", "secret72");
        server.add("salonLikes", new JSONObject().put("user", "13800000072").put("salonId", 1));
        server.add("salonApplies", new JSONObject().put("applyId", 1).put("salonId", 1).put("user", "13800000072"));
        run = AppHarness.loggedIn(ME, "secret71");
    }

    /** The salon list, started by its intent, once its rows are in. */
    private ListView salons() {
        SalonChoiceActivity choice = Unreached.open(run, Unreached.intent(SalonChoiceActivity.class), SalonChoiceActivity.class);
        ListView list = choice.findViewById(R.id.lv_salon_list);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    private SalonDetailActivity detail(ListView list, int position) {
        AppHarness.clickRow(list, position);
        return run.until(SalonDetailActivity.class);
    }

    @Test
    public void salonsAreListedOpenedLikedAndSignedUpFor() throws Exception {
        ListView list = salons();
        // the latest held first, each with its sign-up state
        assertEquals(Arrays.asList("亲子沟通读书会", "亲密关系工作坊", "职场减压沙龙"), AppHarness.texts(list, R.id.tv_title_salon));
        assertEquals(Arrays.asList("【报名未开始】", "【预约报名】", "【报名结束】"), AppHarness.texts(list, R.id.tv_apply_state));
        assertEquals(Arrays.asList("0", "1", "0"), AppHarness.texts(list, R.id.tv_apply_num));
        String held = day(9);
        assertEquals(held.substring(0, 11), AppHarness.texts(list, R.id.tv_time_start).get(1).substring(0, 11));

        SalonDetailActivity detail = detail(list, 1);
        assertEquals("亲密关系工作坊", text(detail, R.id.tv_title_salon));
        assertEquals("主讲人：王静", text(detail, R.id.tv_salon_speaker));
        assertEquals(held.substring(0, 16) + " 开始上课", text(detail, R.id.tv_time_start));
        assertEquals("预约报名", text(detail, R.id.tv_apply_detail));
        assertEquals("已有1人报名", text(detail, R.id.tv_apply_num));
        assertEquals("http://api.example:8008/page/salon/1.html",
                shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());

        detail.findViewById(R.id.ll_like).performClick();
        AppHarness.idleUntil(() -> "赞(2)".equals(text(detail, R.id.tv_like_num)));
        assertEquals(1, server.rows("salonLikes", "user", ME, "salonId", 1).size());
        detail.findViewById(R.id.ll_like).performClick();
        AppHarness.idleUntil(() -> "赞(1)".equals(text(detail, R.id.tv_like_num)));
        assertEquals(0, server.rows("salonLikes", "user", ME).size());

        detail.findViewById(R.id.ll_apply).performClick();
        ApplySalonActivity apply = run.until(ApplySalonActivity.class);
        apply.findViewById(R.id.rb_man).performClick();
        fill(apply);
        AppHarness.idleUntil(() -> apply.findViewById(R.id.ll_after_apply_ok).getVisibility() == View.VISIBLE);
        assertEquals("提交成功", text(apply, R.id.back_text));
        List<JSONObject> applied = server.rows("salonApplies", "salonId", 1, "user", ME);
        assertEquals(1, applied.size());
        assertEquals("男", applied.get(0).getString("gender"));
        assertEquals("lemon_071", applied.get(0).getString("weiXin"));
        assertEquals("南京市玄武区", applied.get(0).getString("address"));
    }

    @Test
    public void signingUpIsOpenOnlyBetweenItsTimesAndOnce() throws Exception {
        SalonDetailActivity ended = detail(salons(), 2);
        assertEquals("报名结束", text(ended, R.id.tv_apply_detail));
        ended.findViewById(R.id.ll_apply).performClick();
        run.settle(300);
        assertEquals(ended, run.current());

        // the form, started by its intent for a closed salon or a second time, is refused by the server
        ApplySalonActivity late = Unreached.open(run, Unreached.intent(ApplySalonActivity.class).putExtra("salonId", "2"),
                ApplySalonActivity.class);
        fill(late);
        AppHarness.idleUntil(() -> "报名已结束".equals(ShadowToast.getTextOfLatestToast()));
        run.back();
        ApplySalonActivity again = Unreached.open(run, Unreached.intent(ApplySalonActivity.class).putExtra("salonId", "1"),
                ApplySalonActivity.class);
        fill(again);
        AppHarness.idleUntil(() -> again.findViewById(R.id.ll_after_apply_ok).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.tv_ok_btn).performClick();
        run.settle(200);
        ApplySalonActivity twice = Unreached.open(run, Unreached.intent(ApplySalonActivity.class).putExtra("salonId", "1"),
                ApplySalonActivity.class);
        fill(twice);
        AppHarness.idleUntil(() -> "您已报名该沙龙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, twice.findViewById(R.id.ll_after_apply_ok).getVisibility());
        assertEquals(1, server.rows("salonApplies", "user", ME).size());
        assertTrue(server.rows("salonApplies", "salonId", 2).isEmpty());
    }

    /** Fills the form's fields and sends it. */
    private static void fill(ApplySalonActivity form) {
        Unreached.type(form, R.id.et_name, "林小柠");
        Unreached.type(form, R.id.et_wx, "lemon_071");
        Unreached.type(form, R.id.et_mobile, ME);
        Unreached.type(form, R.id.et_year, "28");
        Unreached.type(form, R.id.et_address, "南京市玄武区");
        form.findViewById(R.id.btn_commit).performClick();
    }
}
