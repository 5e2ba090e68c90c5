package cn.dalvinia.lemonheart.community;

import android.app.Activity;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.ui.personCenter.FocusedExpertIcon;
import cn.dalvinia.lemonheart.ui.personCenter.MyFansActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PublishedActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** User pages: a poster's page with follow and fans, and the person center's own posts, fans and followed experts. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    static final String ME = "13900000001", OTHER = "13900000002";

    @Test
    public void posterPageShowsRecordAndPostsAndFollows() throws Exception {
        StubServer server = AppHarness.server();
        server.addUser(OTHER, "pw2").put("nickName", "晚风");
        Community.topic(server, 0, "最新");
        Community.post(server, 1, OTHER, 0, "第一条", "2026-01-01 10:00:00");
        Community.post(server, 2, OTHER, 0, "第二条", "2026-01-02 10:00:00");
        AppRun run = Community.login(ME);
        ChooseTopicActivityNew community = Community.openCommunity(run);
        ListView posts = ((ListView[]) ReflectionHelpers.getField(community, "secretsListView"))[0];
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.civ_user_img).performClick();
        UserHomePageActivity page = run.until(UserHomePageActivity.class);
        AppHarness.idleUntil(() -> "晚风".equals(AppHarness.text(page, R.id.user_name)));
        ListView list = page.findViewById(R.id.lv_user_published);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("第二条", AppHarness.rowText(list, 1, R.id.tv_secret_content));
        assertEquals("关注", AppHarness.text(page, R.id.btn_focus));
        assertEquals("0", AppHarness.text(page, R.id.fans_count));

        page.findViewById(R.id.btn_focus).performClick();
        AppHarness.idleUntil(() -> "已关注".equals(AppHarness.text(page, R.id.btn_focus)));
        assertEquals(1, server.rows("follows", "user", ME, "target", OTHER).size());
        assertEquals("1", AppHarness.text(page, R.id.fans_count));

        page.findViewById(R.id.ll_fans).performClick();
        MyFansActivity fans = run.until(MyFansActivity.class);
        ListView fanList = fans.findViewById(R.id.listview);
        AppHarness.idleUntil(() -> fanList.getAdapter().getCount() == 1);
        assertEquals(server.user(ME).get("nickName"), AppHarness.rowText(fanList, 0, R.id.user_name));

        // the page reads the stored follow back, and a second click unfollows
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.tv_user_name).performClick();
        UserHomePageActivity again = run.until(UserHomePageActivity.class);
        AppHarness.idleUntil(() -> "已关注".equals(AppHarness.text(again, R.id.btn_focus)));
        again.findViewById(R.id.btn_focus).performClick();
        AppHarness.idleUntil(() -> "0".equals(AppHarness.text(again, R.id.fans_count)));
        assertEquals(0, server.rows("follows", "user", ME).size());
    }

    @Test
    public void personCenterListsOwnPostsFansAndFollowedExperts() throws Exception {
        StubServer server = AppHarness.server();
        server.addUser(ME, "pw" + ME);
        server.addUser(OTHER, "pw2").put("nickName", "晚风");
        Community.post(server, 1, ME, 1, "我的第一条", "2026-01-01 10:00:00");
        Community.post(server, 2, ME, 1, "我的第二条", "2026-01-02 10:00:00");
        Community.post(server, 3, OTHER, 1, "别人的", "2026-01-03 10:00:00");
        server.add("follows", new JSONObject("{user: '" + OTHER + "', target: '" + ME + "', showName: ''}"));
        server.add("experts", new JSONObject("{expertId: 7, realName: '林医生', slogan: '慢慢来', expertPhoneNum: '13900000007'}"));
        server.add("experts", new JSONObject("{expertId: 8, realName: '周老师', expertPhoneNum: '13900000008'}"));
        server.add("follows", new JSONObject("{user: '" + ME + "', target: '13900000007', showName: ''}"));
        AppRun run = Community.login(ME);
        Activity me = run.tab(3);

        me.findViewById(R.id.ll_my_published).performClick();
        PublishedActivity published = run.until(PublishedActivity.class);
        ListView mine = published.findViewById(R.id.listview);
        AppHarness.idleUntil(() -> mine.getAdapter().getCount() == 2);
        assertEquals("我的第二条", AppHarness.rowText(mine, 0, R.id.tv_secret_content));
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_delete).performClick();
        AppHarness.idleUntil(() -> server.rows("secrets", "userPhoneNum", ME).size() == 1);
        AppHarness.idleUntil(() -> mine.getAdapter().getCount() == 1);
        assertEquals("我的第一条", AppHarness.rowText(mine, 0, R.id.tv_secret_content));

        me.findViewById(R.id.ll_my_fans).performClick();
        MyFansActivity fans = run.until(MyFansActivity.class);
        ListView fanList = fans.findViewById(R.id.listview);
        AppHarness.idleUntil(() -> fanList.getAdapter().getCount() == 1);
        assertEquals("晚风", AppHarness.rowText(fanList, 0, R.id.user_name));

        me.findViewById(R.id.ll_my_focused_expert).performClick();
        FocusedExpertIcon experts = run.until(FocusedExpertIcon.class);
        AppHarness.idleUntil(() -> "关注数：1".equals(AppHarness.text(experts, R.id.tv_focused_experts_num)));
        assertEquals("林医生", AppHarness.rowText(experts.findViewById(R.id.listview), 0, R.id.name));
    }
}
