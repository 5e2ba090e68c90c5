package cn.dalvinia.lemonheart.ui.consult;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.ui.consult.ConsultScreens.EXPERT;
import static cn.dalvinia.lemonheart.ui.consult.ConsultScreens.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My consults and the thread of one consult: states, paging, deleting, messages and the expert's replies. */
@RunWith(RobolectricTestRunner.class)
public class ConsultThreadTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        ConsultScreens.expert(server);
    }

    private static boolean dot(ListView list, int row) {
        return ConsultScreens.row(list, row).findViewById(R.id.iv_red_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void myConsultsShowOnePageOfStatesNewestFirstAndDeleteOne() throws Exception {
        for (int id = 1; id <= 19; id++) {
            ConsultScreens.consult(server, id, 0, new String[] {USER, "问题" + id});
        }
        ConsultScreens.consult(server, 20, 1, new String[] {USER, "问题20"}, new String[] {EXPERT, "您好"});
        server.add("consults", new JSONObject().put("consultId", 21).put("userPhoneNum", USER).put("relationship", "")
                .put("description", "问题21").put("tagList", new org.json.JSONArray()).put("commitTime", "2017-03-02 10:00:00")
                .put("status", 1).put("handler", ""));
        server.add("consults", new JSONObject("{consultId:22,userPhoneNum:'13800000002',description:'别人的',status:1,handler:''}"));
        AppRun run = AppHarness.loggedIn(USER, "secret1");
        MyConsultListActivity screen = ConsultScreens.myConsults(run);
        ListView list = screen.findViewById(R.id.lv_my_consult_list);

        List<String> states = ConsultScreens.column(list, 20, R.id.tv_consult_status);
        assertEquals(20, states.size());
        assertEquals(Arrays.asList("未接单", "进行中"), states.subList(0, 2));
        assertEquals(Collections.nCopies(18, "已结束"), states.subList(2, 20));
        assertEquals(Arrays.asList("问题21", "问题20", "问题19"), ConsultScreens.column(list, 20, R.id.tv_consult_content).subList(0, 3));
        assertEquals("未选择", ConsultScreens.column(list, 20, R.id.tv_relationship).get(0));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(dot(list, 0), dot(list, 1), dot(list, 2)));
        assertEquals("共有20条咨询记录", ((TextView) screen.findViewById(R.id.tv_consult_sum)).getText().toString());

        AppHarness.clickRow(list, 0);
        assertEquals("未接单的咨询无法查看", ShadowToast.getTextOfLatestToast());

        ConsultScreens.row(list, 1).findViewById(R.id.tv_delete).performClick();
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 19);
        assertTrue(server.rows("consults", "consultId", 20).isEmpty());
        assertTrue(server.rows("consultLogs", "consultId", 20).isEmpty());
        assertEquals("共有19条咨询记录", ((TextView) screen.findViewById(R.id.tv_consult_sum)).getText().toString());
    }

    @Test
    public void threadShowsTheLogsTakesAMessageAndTheExpertsNextReplyIsPolledAndShown() throws Exception {
        ConsultScreens.consult(server, 7, 1, new String[] {USER, "孩子最近总是失眠"}, new String[] {EXPERT, "能具体说说吗？"});
        AppRun run = AppHarness.loggedIn(USER, "secret1");
        // the state poll at login reports the expert's reply
        AppHarness.idleUntil(() -> ShadowToast.showedToast("您有新的咨询回复"));
        MyConsultListActivity screen = ConsultScreens.myConsults(run);
        ListView list = screen.findViewById(R.id.lv_my_consult_list);
        assertEquals(Arrays.asList("进行中"), ConsultScreens.column(list, 1, R.id.tv_consult_status));
        assertTrue(dot(list, 0));

        AppHarness.clickRow(list, 0);
        ConsultDetailActivity thread = run.until(ConsultDetailActivity.class);
        ListView logs = thread.findViewById(R.id.lv_consult_details);
        assertEquals(Arrays.asList("", "能具体说说吗？"), ConsultScreens.column(logs, 3, R.id.left_content));
        assertEquals(Arrays.asList("孩子最近总是失眠", ""), ConsultScreens.column(logs, 3, R.id.right_content));
        assertEquals("王静", ((TextView) thread.findViewById(R.id.expert_name)).getText().toString());

        ((EditText) thread.findViewById(R.id.et_consult_text)).setText("每天 两点才睡");
        thread.findViewById(R.id.iv_send).performClick();
        assertEquals("每天两点才睡", ConsultScreens.column(logs, 4, R.id.right_content).get(2));
        assertEquals(1, server.rows("consultLogs", "consultId", 7, "publisher", USER, "content", "每天两点才睡").size());

        thread.finish();
        assertTrue(!dot(list, 0));
        server.add("consultLogs", new JSONObject().put("logId", 79).put("consultId", 7).put("publisher", EXPERT)
                .put("content", "先从作息聊起").put("recordTime", "2017-03-01 11:00:00"));
        ConsultScreens.awaitPoll(() -> dot(list, 0));

        AppHarness.clickRow(list, 0);
        thread = ConsultScreens.next(run, ConsultDetailActivity.class, thread);
        List<String> left = ConsultScreens.column(thread.findViewById(R.id.lv_consult_details), 5, R.id.left_content);
        assertEquals(Arrays.asList("", "能具体说说吗？", "", "先从作息聊起"), left);
    }

    @Test
    public void anotherUserSeesAPublicThreadFromTheExpertsPageWithoutTheReplyBarButNotAHiddenOne() throws Exception {
        ConsultScreens.consult(server, 8, 1, new String[] {USER, "问题8"}, new String[] {EXPERT, "回复8"});
        ConsultScreens.consult(server, 9, 1, new String[] {USER, "问题9"}, new String[] {EXPERT, "回复9"}).put("hidden", "1");
        AppRun run = AppHarness.loggedIn("13800000002", "secret2");
        for (int id : new int[] {8, 9}) {
            // the extras ExpertDetailActivityNew puts for one of the expert's answered consults
            run.current().startActivity(new Intent(run.current(), ConsultDetailActivity.class).putExtra("isHot", true)
                    .putExtra("consultId", id).putExtra("user_headimg", "http://api.example:8008/img/head1.png")
                    .putExtra("status", 1).putExtra("handler", EXPERT));
            ConsultDetailActivity thread = ConsultScreens.next(run, ConsultDetailActivity.class, run.current());
            assertEquals(View.GONE, thread.findViewById(R.id.ll_bottom).getVisibility());
            ListView logs = thread.findViewById(R.id.lv_consult_details);
            if (id == 8) {
                assertEquals("回复8", ConsultScreens.column(logs, 3, R.id.left_content).get(1));
            } else {
                run.settle(500);
                assertEquals(1, logs.getAdapter().getCount());
            }
        }
    }

    @Test
    public void threadHeaderShowsTheFullMonthOfADecemberMessage() throws Exception {
        // the first message's time header keeps both digits of a two-digit month
        ConsultScreens.consult(server, 12, 1);
        server.add("consultLogs", new JSONObject().put("logId", 120).put("consultId", 12).put("publisher", USER)
                .put("content", "年底压力很大").put("recordTime", "2016-12-01 20:15:00"));
        AppRun run = AppHarness.loggedIn(USER, "secret1");
        ListView list = ConsultScreens.myConsults(run).findViewById(R.id.lv_my_consult_list);
        assertEquals(Arrays.asList("进行中"), ConsultScreens.column(list, 1, R.id.tv_consult_status));

        AppHarness.clickRow(list, 0);
        ConsultDetailActivity thread = run.until(ConsultDetailActivity.class);
        ListView logs = thread.findViewById(R.id.lv_consult_details);
        assertEquals("12-01 20:15", ConsultScreens.column(logs, 2, R.id.time_text).get(0));
    }
}
