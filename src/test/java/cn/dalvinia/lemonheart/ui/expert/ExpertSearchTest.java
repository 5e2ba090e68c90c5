package cn.dalvinia.lemonheart.ui.expert;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching experts from the expert tab: hot words, matches in the records, and the empty result. */
@RunWith(RobolectricTestRunner.class)
public class ExpertSearchTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ExpertTab.threeExperts();
        server.add("hotWords", new JSONObject("{word:'亲子'}"));
        server.add("hotWords", new JSONObject("{word:'职场'}"));
    }

    private SearchExpertActivity openSearch(AppRun run) {
        ExpertActivity tab = ExpertTab.open(run);
        tab.findViewById(R.id.tv_experts_list).performClick();
        tab.findViewById(R.id.iv_to_search).performClick();
        return run.until(SearchExpertActivity.class);
    }

    @Test
    public void hotWordSearchShowsTheMatchingExperts() {
        AppRun run = ExpertTab.login();
        SearchExpertActivity search = openSearch(run);
        Button first = search.findViewById(R.id.hotword_1);
        AppHarness.idleUntil(() -> first.getText().toString().equals("亲子"));
        assertEquals("职场", ((Button) search.findViewById(R.id.hotword_2)).getText().toString());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.hotword_3).getVisibility());

        first.performClick();
        search.findViewById(R.id.search_bn).performClick();
        SearchResultsActivity results = run.until(SearchResultsActivity.class);
        ListView list = results.findViewById(R.id.listview);
        assertEquals(Arrays.asList("王静", "陈晓"), ExpertTab.await(list, 2, R.id.expert_name));

        AppHarness.clickRow(list, 1);
        ExpertDetailActivityNew detail = run.until(ExpertDetailActivityNew.class);
        assertEquals(3, detail.getIntent().getIntExtra("expertId", 0));
    }

    @Test
    public void blankSearchIsRefusedAndAWordWithoutMatchShowsTheEmptyResult() {
        AppRun run = ExpertTab.login();
        SearchExpertActivity search = openSearch(run);
        ((EditText) search.findViewById(R.id.search_edit)).setText("  ");
        search.findViewById(R.id.search_bn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_edit)).setText("催眠");
        search.findViewById(R.id.search_bn).performClick();
        SearchResultsActivity results = run.until(SearchResultsActivity.class);
        AppHarness.idleUntil(() -> "未搜到结果哦".equals(ShadowToast.getTextOfLatestToast()));
        run.settle(1100);
        assertTrue(results.isFinishing());
    }
}
