package cn.dalvinia.lemonheart.ui.expert;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.consult.HotConsultForExpertActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** An expert's detail from the list: the record and prices, booking, the expert's topics and answered consults. */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        ExpertTab.expert(server, 1, "王静", "南京市", 50, "婚恋情感;亲子教育", "maxPrice:400,timeUnit:50,slogan:'倾听是改变的开始',"
                + "position:'二级咨询师',callPriceN:200,f2fPriceN:400,textPriceN:50");
        server.add("expertPraises", new JSONObject("{user:'13800000008',expertId:'1'}"));
    }

    private ExpertDetailActivityNew openDetail(AppRun run) {
        AppHarness.clickRow(ExpertTab.list(ExpertTab.openList(run, 1), 1), 0);
        ExpertDetailActivityNew detail = run.until(ExpertDetailActivityNew.class);
        AppHarness.idleUntil(() -> text(detail, R.id.back_text).equals("王静"));
        return detail;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheRecordAndBookingOpensTheReserveScreen() {
        AppRun run = ExpertTab.login();
        ExpertDetailActivityNew detail = openDetail(run);
        assertEquals("50-400/次", text(detail, R.id.tv_consult_value));
        assertEquals("(每次50分钟)", text(detail, R.id.tv_consult_time));
        assertEquals("1个赞", text(detail, R.id.tv_praise_sum));
        assertEquals("倾听是改变的开始", text(detail, R.id.tv_experts_motto));
        assertEquals("婚恋情感;亲子教育", text(detail, R.id.tv_experts_skill));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_special_consult).getVisibility());

        detail.findViewById(R.id.btn_reserve).performClick();
        ReserveConsultActivity reserve = run.until(ReserveConsultActivity.class);
        assertEquals("王静", reserve.getIntent().getStringExtra("expertName"));
        assertEquals(200, reserve.getIntent().getIntExtra("callPriceN", 0));
        assertEquals(400, reserve.getIntent().getIntExtra("f2fPriceN", 0));
    }

    @Test
    public void theExpertsTopicsAndAnsweredConsultsShowAndTheConsultsOpenTheirList() throws Exception {
        for (int i = 1; i <= 4; i++) {
            server.add("themes", new JSONObject().put("themeId", i).put("expertId", 1).put("title", "话题" + i).put("orderNum", i));
        }
        for (int i = 1; i <= 6; i++) {
            server.addUser("1370000000" + i, "pw").put("nickName", "问者" + i);
            server.add("consults", new JSONObject().put("consultId", i).put("userPhoneNum", "1370000000" + i)
                    .put("handler", "13900000001").put("description", "问题" + i).put("commitTime", "2017-03-0" + i + " 10:00:00").put("hidden", i == 6 ? "1" : "0"));
            for (int k = 0; k < i - 1; k++) { // consult 1 has no answer, consult 6 is hidden
                server.add("consultLogs", new JSONObject().put("consultId", i).put("publisher", "13900000001"));
            }
        }
        AppRun run = ExpertTab.login();
        ExpertDetailActivityNew detail = openDetail(run);
        assertEquals(4, ((ViewPager) detail.findViewById(R.id.vp_special_consult)).getAdapter().getCount());
        ListView consults = detail.findViewById(R.id.lv_hot_consult);
        assertEquals(Arrays.asList("问者5", "问者4", "问者3"), AppHarness.texts(consults, R.id.tv_consulter_name));
        assertEquals("4", AppHarness.texts(consults, R.id.tv_consults_num).get(0));

        detail.findViewById(R.id.tv_hot_consult).performClick();
        HotConsultForExpertActivity all = run.until(HotConsultForExpertActivity.class);
        ListView allRows = all.findViewById(R.id.lv_special_consult_list);
        assertEquals(Arrays.asList("问者5", "问者4", "问者3", "问者2"), ExpertTab.await(allRows, 4, R.id.tv_consulter_name));
        assertEquals("二级咨询师", AppHarness.texts(allRows, R.id.tv_consult_tag_1).get(0));
    }

    @Test
    public void theExpertsTopicListPagesAndOpensTheTappedTopic() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.add("themes", new JSONObject().put("themeId", i).put("expertId", 1).put("title", "话题" + i));
        }
        AppRun run = ExpertTab.login();
        openDetail(run).findViewById(R.id.tv_special_consult).performClick();
        ExpertTopicListActivity topics = run.until(ExpertTopicListActivity.class);
        ListView rows = topics.findViewById(R.id.lv_special_consult_list);
        ExpertTab.await(rows, 10, R.id.tv_topics_title);
        ExpertTab.pullUp(topics.findViewById(R.id.ptrfv), rows);
        assertEquals("话题12", ExpertTab.await(rows, 12, R.id.tv_topics_title).get(11));

        AppHarness.clickRow(rows, 1);
        TopicDetailActivity topic = run.until(TopicDetailActivity.class);
        assertEquals(2, topic.getIntent().getIntExtra("topicsId", 0));
    }

    @Test
    public void followIsStoredReadBackAndUndone() throws Exception {
        AppRun run = ExpertTab.login();
        ExpertDetailActivityNew detail = openDetail(run);
        assertEquals("关注", text(detail, R.id.focus_bn));
        detail.findViewById(R.id.focus_bn).performClick();
        AppHarness.idleUntil(() -> text(detail, R.id.focus_bn).equals("已关注"));
        assertEquals(1, server.rows("follows", "user", "13800000001", "target", "13900000001").size());

        // the list and a detail opened again read the follow back from the records
        ExpertActivity tab = ExpertTab.open(run);
        tab.findViewById(R.id.btn_expert_type_2).performClick();
        ExpertTab.await(ExpertTab.list(tab, 2), 1, R.id.expert_name);
        AppHarness.clickRow(ExpertTab.list(tab, 2), 0);
        run.settle(200);
        android.app.Activity again = run.current();
        assertNotSame(detail, again);
        AppHarness.idleUntil(() -> text(again, R.id.focus_bn).equals("已关注"));
        again.findViewById(R.id.focus_bn).performClick();
        AppHarness.idleUntil(() -> text(again, R.id.focus_bn).equals("关注"));
        assertEquals(0, server.rows("follows", "user", "13800000001").size());
    }

    @Test
    public void anExpertGoneFromTheRecordsClosesTheDetail() {
        AppRun run = ExpertTab.login();
        ExpertActivity tab = ExpertTab.openList(run, 1);
        server.clear();
        AppHarness.clickRow(ExpertTab.list(tab, 1), 0);
        run.settle(1000);
        // the detail was shown, found no record, closed, and the expert tab came back
        assertTrue(run.shown.get(run.shown.size() - 2) instanceof ExpertDetailActivityNew);
        assertTrue(run.shown.get(run.shown.size() - 2).isFinishing());
        assertTrue(run.current() instanceof MainViewActivity);
    }
}
