package cn.dalvinia.lemonheart.infos;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.infos.InfosActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The articles tab: one list per category tab, newest first, the next page loaded as the list scrolls to its end. */
@RunWith(RobolectricTestRunner.class)
public class InfosListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        for (int i = 1; i <= 21; i++)
            server.add("infos", new JSONObject().put("infoId", i).put("category", "推荐").put("title", "推荐" + i)
                    .put("viewNum", i).put("addTime", 1500000000000L + i * 60000L));
        server.add("infos", new JSONObject("{infoId: 30, category: '情感', title: '旧文', addTime: 1400000000000}"));
        server.add("infos", new JSONObject("{infoId: 31, category: '情感', title: '新文', addTime: 1600000000000}"));
    }

    /** The titles of a category page as its rows draw them (row 0 is the page's picture). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 1; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.add(((TextView) row.itemView.findViewById(R.id.tv_info_tile)).getText().toString());
        }
        return out;
    }

    @Test
    public void eachTabListsItsCategoryNewestFirstAndScrollingLoadsTheNextPage() {
        AppRun run = AppHarness.loggedIn("13800000031", "mine31");
        MainViewActivity main = (MainViewActivity) run.current();
        main.findViewById(R.id.btn_tab_info).performClick();
        InfosActivity infos = (InfosActivity) run.tab(2);
        Object[] pages = ReflectionHelpers.getField(infos, "pmrcvInfos");
        RecyclerView first = ReflectionHelpers.getField(pages[0], "recyclerView");
        AppHarness.idleUntil(() -> first.getAdapter().getItemCount() > 1);
        List<String> shown = titles(first);
        assertEquals(20, shown.size());
        assertEquals("推荐21", shown.get(0));
        assertEquals("推荐2", shown.get(19));

        run.settle(300);
        first.scrollBy(0, 100000);
        AppHarness.idleUntil(() -> first.getAdapter().getItemCount() == 22);
        assertEquals("推荐1", titles(first).get(20));

        infos.findViewById(R.id.tv_info_type_1).performClick();
        RecyclerView second = ReflectionHelpers.getField(pages[1], "recyclerView");
        AppHarness.idleUntil(() -> second.getAdapter().getItemCount() > 1);
        assertEquals(List.of("新文", "旧文"), titles(second));
    }
}
