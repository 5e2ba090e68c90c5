package cn.dalvinia.lemonheart.psychtest;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestAllActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import stubserver.StubServer;

/** Where the app offers the tests, the texts a screen shows, and a test with its questions, options and results. */
final class PsyKit {
    private PsyKit() {
    }

    /** The main view's tab activity ("0" home .. "3" me), after switching to it with the tab's button. */
    static Activity tab(AppRun run, int button, int id) {
        run.until(MainViewActivity.class).findViewById(button).performClick();
        return run.tab(id);
    }

    /** Taps the home tab's tests button and settles on the tests screen. */
    static TestAllActivity open(AppRun run) {
        tab(run, R.id.btn_tab_home, 0).findViewById(R.id.btn_module_1).performClick();
        return run.until(TestAllActivity.class);
    }

    /** Opens the tests screen, waits for its only test and taps it; returns its detail once shown. */
    static TestDetailActivity openOnlyTest(AppRun run) {
        ListView tests = open(run).findViewById(R.id.lv_hot_test);
        AppHarness.idleUntil(() -> tests.getAdapter().getCount() == 1);
        AppHarness.clickRow(tests, 0);
        TestDetailActivity detail = run.until(TestDetailActivity.class);
        AppHarness.idleUntil(() -> AppHarness.text(detail, R.id.tv_test_name).length() > 0);
        return detail;
    }

    /**
     * Test 7 "压力指数自测" of three questions: 71 leads to 72 (很好, score 0) or straight to 73 (失眠, 4); 72 to 73
     * (很少 0, 总是 4); 73 ends it (每天 0, 几乎不 3). Results: 0-3 压力不大, 4-7 中等压力, 8-11 压力较大.
     */
    static void stressTest(StubServer server, double price) throws JSONException {
        server.add("tests", new JSONObject("{testId: 7, title: '压力指数自测', description: '测一测最近的压力', category: '性格测试',"
                + " picture: 'http://api.example:8008/img/t7.png', price: " + price + ", origPrice: 19.9, costTime: 3, enrollNum: 40}"));
        String[][] questions = {{"71", "1", "最近睡得怎样？"}, {"72", "2", "工作让你紧张吗？"}, {"73", "3", "你多久运动一次？"}};
        for (String[] q : questions) {
            server.add("questions", new JSONObject().put("questId", Integer.parseInt(q[0])).put("testId", 7)
                    .put("orderIndex", Integer.parseInt(q[1])).put("title", q[2]));
        }
        Object[][] options = {{711, 71, "很好", "72", 0}, {712, 71, "失眠", "73", 4}, {721, 72, "很少", "73", 0},
                {722, 72, "总是", "73", 4}, {731, 73, "每天", "END", 0}, {732, 73, "几乎不", "END", 3}};
        for (Object[] o : options) {
            server.add("options", new JSONObject().put("optionId", o[0]).put("questId", o[1]).put("testId", 7)
                    .put("orderIndex", (Integer) o[0] % 10).put("content", o[2]).put("nextId", o[3]).put("score", o[4]));
        }
        Object[][] results = {{1, 0, 3, "压力不大"}, {2, 4, 7, "中等压力"}, {3, 8, 11, "压力较大"}};
        for (Object[] r : results) {
            server.add("results", new JSONObject().put("resultId", r[0]).put("testId", 7).put("minScore", r[1])
                    .put("maxScore", r[2]).put("content", r[3]));
        }
    }

    /** The user's stored progress in a test. */
    static JSONObject progress(StubServer server, String user, int testId) {
        return server.rows("testProgress", "user", user, "testId", testId).get(0);
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
