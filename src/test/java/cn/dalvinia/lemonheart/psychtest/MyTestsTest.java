package cn.dalvinia.lemonheart.psychtest;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.logic.ILogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.personCenter.MyTestsActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.QuestionDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;

/** My tests, from the "me" tab: unfinished and finished tests from the stored progress; an unfinished one continues. */
@RunWith(RobolectricTestRunner.class)
public class MyTestsTest {
    static final String ME = "13900000105";

    @Test
    public void listsBothKindsAndAnUnfinishedTestContinuesWhereItStopped() throws Exception {
        StubServer server = AppHarness.server();
        PsyKit.stressTest(server, 0);
        server.add("tests", new JSONObject("{testId: 8, title: '你是内向还是外向', category: '性格测试', price: 0}"));
        server.add("tests", new JSONObject("{testId: 9, title: '别人的测试', category: '性格测试', price: 0}"));
        server.add("testProgress", new JSONObject("{user: '" + ME + "', testId: 7, answers: [{questId: 71, optionId: 711}],"
                + " finished: false, updateTime: '2026-03-02 10:00:00'}"));
        server.add("testProgress", new JSONObject("{user: '" + ME + "', testId: 8, answers: [], finished: true, score: 2,"
                + " updateTime: '2026-03-01 10:00:00'}"));
        server.add("testProgress", new JSONObject("{user: '13900000199', testId: 9, answers: [], finished: false}"));
        AppRun run = AppHarness.loggedIn(ME, "mine105");

        PsyKit.tab(run, R.id.btn_tab_me, 3).findViewById(R.id.ll_my_test).performClick();
        MyTestsActivity mine = run.until(MyTestsActivity.class);
        ListView going = mine.findViewById(R.id.lv_my_test_ing), done = mine.findViewById(R.id.lv_my_test_end);
        AppHarness.idleUntil(() -> going.getAdapter().getCount() == 1);
        assertEquals(List.of("压力指数自测"), AppHarness.texts(going, R.id.tv_test_title));
        mine.findViewById(R.id.btn_test_end).performClick();
        AppHarness.idleUntil(() -> done.getAdapter().getCount() == 1);
        assertEquals(List.of("你是内向还是外向"), AppHarness.texts(done, R.id.tv_test_title));
        // more finished tests are asked for, and the unfinished tab is shown before the (empty) reply is in
        AppHarness.Recorder replies = new AppHarness.Recorder();
        ReflectionHelpers.<ILogic>getField(mine, "getMyTestsLogic").addHandler(replies);
        mine.onFooterRefresh(null);
        mine.findViewById(R.id.btn_test_ing).performClick();
        replies.await(FusionCode.GET_MY_TESTS_SUCCESS);
        assertEquals(List.of("压力指数自测"), AppHarness.texts(going, R.id.tv_test_title));

        mine.findViewById(R.id.btn_test_ing).performClick();
        AppHarness.clickRow(going, 0);
        TestDetailActivity detail = run.until(TestDetailActivity.class);
        AppHarness.idleUntil(() -> "压力指数自测".equals(text(detail, R.id.tv_test_name)));
        detail.findViewById(R.id.btn_test_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("已经测试1题，剩余2题", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_continue).performClick();
        QuestionDetailActivity q = run.until(QuestionDetailActivity.class);
        AppHarness.idleUntil(() -> "工作让你紧张吗？".equals(text(q, R.id.tv_test_question)));
    }
}
