package cn.dalvinia.lemonheart.psychtest;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.psychologicalTest.QuestionDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestAllActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestResultActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Answering a free test: the questions and options from the records, previous with the saved answer, the scored result. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTestTest {
    static final String ME = "13900000101";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        PsyKit.stressTest(server, 0);
    }

    private static void choose(AppRun run, QuestionDetailActivity screen, int position, String next) {
        AppHarness.clickRow(screen.findViewById(R.id.lv_test_options), position);
        run.settle(100);
        AppHarness.idleUntil(() -> next.equals(text(screen, R.id.tv_test_question)));
    }

    @Test
    public void questionsFollowTheChosenOptionsAndTheResultHoldsTheScore() throws Exception {
        AppRun run = AppHarness.loggedIn(ME, "mine101");
        TestDetailActivity detail = PsyKit.openOnlyTest(run);
        assertEquals("开始测试", text(detail, R.id.btn_test_start));
        detail.findViewById(R.id.btn_test_start).performClick();
        QuestionDetailActivity q = run.until(QuestionDetailActivity.class);
        AppHarness.idleUntil(() -> "最近睡得怎样？".equals(text(q, R.id.tv_test_question)));
        ListView options = q.findViewById(R.id.lv_test_options);
        assertEquals(List.of("A. 很好", "B. 失眠"), AppHarness.texts(options, R.id.tv_option));
        Button button = q.findViewById(R.id.btn_result);
        assertFalse(PsyKit.shown(button));

        choose(run, q, 0, "工作让你紧张吗？");
        assertEquals("上一题", button.getText().toString());
        button.performClick();
        run.settle(100);
        AppHarness.idleUntil(() -> "最近睡得怎样？".equals(text(q, R.id.tv_test_question)));
        TextView saved = options.getAdapter().getView(0, null, options).findViewById(R.id.tv_option);
        assertNotNull("the saved answer is marked", saved.getCompoundDrawables()[2]);

        choose(run, q, 1, "你多久运动一次？");
        AppHarness.clickRow(options, 1);
        AppHarness.idleUntil(() -> PsyKit.progress(server, ME, 7).optBoolean("finished"));
        assertEquals("查看结果", button.getText().toString());
        button.performClick();
        TestResultActivity result = run.until(TestResultActivity.class);
        AppHarness.idleUntil(() -> "中等压力".equals(text(result, R.id.tv_test_result_content)));
        assertEquals("压力指数自测", text(result, R.id.tv_test_result_title));
        JSONArray answers = PsyKit.progress(server, ME, 7).getJSONArray("answers");
        assertEquals(2, answers.length());
        assertEquals(712, answers.getJSONObject(0).getInt("optionId"));
        assertEquals(7, PsyKit.progress(server, ME, 7).getInt("score"));
        assertTrue(q.isFinishing());
        // back past the finished questions to the detail, and on to the tests
        assertEquals(detail, run.back());
        assertEquals(TestAllActivity.class, run.back().getClass());
    }
}
