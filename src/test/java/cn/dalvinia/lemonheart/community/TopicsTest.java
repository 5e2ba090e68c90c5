package cn.dalvinia.lemonheart.community;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.HorizontalListView;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The community's topics and their posts, from the home tab's community button. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    static final String ME = "13900000001", OTHER = "13900000002";

    @Test
    public void topicsListTheirPostsNewestFirstPaged() throws Exception {
        StubServer server = AppHarness.server();
        server.addUser(OTHER, "pw");
        Community.topic(server, 0, "最新");
        Community.topic(server, 1, "情感");
        Community.topic(server, 2, "职场");
        for (int i = 1; i <= 12; i++) Community.post(server, i, OTHER, 1, "心事" + i, String.format("2026-01-%02d 10:00:00", i));
        Community.post(server, 13, OTHER, 2, "加班到十点", "2025-12-31 23:00:00");
        AppRun run = Community.login(ME);

        ChooseTopicActivityNew community = Community.openCommunity(run);
        ListView[] lists = ReflectionHelpers.getField(community, "secretsListView");
        assertEquals(3, lists.length);
        // the first topic holds every topic's posts, ten a page, newest first (the list's header is item 0)
        AppHarness.idleUntil(() -> lists[0].getAdapter().getCount() == 11);
        assertEquals("心事12", AppHarness.rowText(lists[0], 1, R.id.tv_secret_content));
        assertEquals("心事3", AppHarness.rowText(lists[0], 10, R.id.tv_secret_content));

        PullToRefreshView[] pulls = ReflectionHelpers.getField(community, "ptrfvArray");
        community.onFooterRefresh(pulls[0]);
        AppHarness.idleUntil(() -> lists[0].getAdapter().getCount() == 14);
        assertEquals("加班到十点", AppHarness.rowText(lists[0], 13, R.id.tv_secret_content));

        HorizontalListView titles = community.findViewById(R.id.hlv_topics);
        titles.performItemClick(null, 2, 2);
        AppHarness.idleUntil(() -> lists[2].getAdapter().getCount() == 2);
        assertEquals("加班到十点", AppHarness.rowText(lists[2], 1, R.id.tv_secret_content));
        assertEquals("职场的心事", AppHarness.rowText(lists[2], 0, R.id.tv_title_of_topic));
    }
}
