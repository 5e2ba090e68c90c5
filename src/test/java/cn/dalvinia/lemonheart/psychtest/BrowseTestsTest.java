package cn.dalvinia.lemonheart.psychtest;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestAllActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestListOfTypeActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;

/** The tests screen: banners and the most taken tests, a category's tests in pages, from the records. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTestsTest {
    static final String ME = "13900000102";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("testCategories", new JSONObject("{name: '性格测试'}"));
        server.add("testCategories", new JSONObject("{name: '能力测试'}"));
        for (int i = 1; i <= 12; i++) {
            server.add("tests", new JSONObject().put("testId", i).put("title", "性格" + i).put("category", "性格测试")
                    .put("price", 0).put("enrollNum", i * 10));
        }
        server.add("tests", new JSONObject("{testId: 20, title: '记忆力', category: '能力测试', price: 0, enrollNum: 75}"));
        server.add("testBanners", new JSONObject("{testId: 20, title: '记忆力大挑战', picture: 'http://api.example:8008/img/b20.png'}"));
        server.add("testBanners", new JSONObject("{testId: 3, title: '性格三', picture: 'http://api.example:8008/img/b3.png'}"));
    }

    @Test
    public void bannersHotTestsAndACategoryInPages() throws Exception {
        AppRun run = AppHarness.loggedIn(ME, "mine102");
        TestAllActivity all = PsyKit.open(run);
        ListView hot = all.findViewById(R.id.lv_hot_test);
        AppHarness.idleUntil(() -> hot.getAdapter().getCount() == 10);
        assertEquals(List.of("性格12", "性格11", "性格10", "性格9", "性格8", "记忆力"), AppHarness.texts(hot, R.id.tv_test_title).subList(0, 6));
        assertEquals("120", AppHarness.texts(hot, R.id.tv_test_num).get(0));
        all.onFooterRefresh(null);
        AppHarness.idleUntil(() -> hot.getAdapter().getCount() == 13);

        all.findViewById(R.id.tv_character_test).performClick();
        TestListOfTypeActivity type = run.until(TestListOfTypeActivity.class);
        ListView list = type.findViewById(R.id.lv_type_test);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 10);
        type.onFooterRefresh(null);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("性格1", AppHarness.texts(list, R.id.tv_test_title).get(11));

        run.back();
        all.findViewById(R.id.banner_test).performClick();
        TestDetailActivity detail = run.until(TestDetailActivity.class);
        AppHarness.idleUntil(() -> "记忆力".equals(text(detail, R.id.tv_test_name)));
    }

    @Test
    public void aCategoryWithoutARecordShowsTheServersAnswer() {
        AppRun run = AppHarness.loggedIn(ME, "mine102");
        PsyKit.open(run).findViewById(R.id.tv_special_test).performClick();
        run.until(TestListOfTypeActivity.class);
        AppHarness.idleUntil(() -> "没有这个测试类别".equals(ShadowToast.getTextOfLatestToast()));
    }
}
