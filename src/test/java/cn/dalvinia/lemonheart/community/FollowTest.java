package cn.dalvinia.lemonheart.community;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.ui.personCenter.FocusedExpertIcon;
import cn.dalvinia.lemonheart.ui.personCenter.MyFansActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Following people and experts: the user page's follow button, the fans list and the followed experts. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {
    static final String ME = "13900000001", OTHER = "13900000002";

    @Test
    public void followFromUserPageThenListFansAndUnfollow() throws Exception {
        StubServer server = AppHarness.server();
        server.addUser(OTHER, "pw2").put("nickName", "晚风");
        AppRun run = Community.login(ME);
        run.current().startActivity(new Intent(run.current(), UserHomePageActivity.class).putExtra("userId", OTHER));
        UserHomePageActivity page = run.until(UserHomePageActivity.class);
        run.settle(500);
        assertEquals("关注", Community.text(page, R.id.btn_focus));
        assertEquals("0", Community.text(page, R.id.fans_count));

        page.findViewById(R.id.btn_focus).performClick();
        AppHarness.idleUntil(() -> Community.count(server, "follows", "user", ME, "target", OTHER) == 1);
        run.settle(300);
        assertEquals("已关注", Community.text(page, R.id.btn_focus));
        assertEquals("1", Community.text(page, R.id.fans_count));

        page.findViewById(R.id.ll_fans).performClick();
        MyFansActivity fans = run.until(MyFansActivity.class);
        run.settle(500);
        ListView list = fans.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(server.user(ME).get("nickName"), Community.rowText(list, 0, R.id.user_name));

        // a fresh page reads the stored follow back, and a second click unfollows
        run.current().startActivity(new Intent(run.current(), UserHomePageActivity.class).putExtra("userId", OTHER));
        run.settle(300);
        page = run.until(UserHomePageActivity.class);
        run.settle(500);
        assertEquals("已关注", Community.text(page, R.id.btn_focus));
        page.findViewById(R.id.btn_focus).performClick();
        AppHarness.idleUntil(() -> Community.count(server, "follows", "user", ME) == 0);
    }

    @Test
    public void followedExpertsListedFromPersonCenter() throws Exception {
        StubServer server = AppHarness.server();
        server.add("experts", new JSONObject("{expertId: 7, realName: '林医生', slogan: '慢慢来', expertPhoneNum: '13900000007'}"));
        server.add("experts", new JSONObject("{expertId: 8, realName: '周老师', expertPhoneNum: '13900000008'}"));
        server.add("follows", new JSONObject("{user: '" + ME + "', target: '13900000007', showName: ''}"));
        AppRun run = Community.login(ME);
        LocalActivityManager tabs = ReflectionHelpers.getField((MainViewActivity) run.current(), "localActivityManager");
        tabs.getActivity("3").findViewById(R.id.ll_my_focused_expert).performClick();
        FocusedExpertIcon experts = run.until(FocusedExpertIcon.class);
        run.settle(500);
        assertEquals("关注数：1", Community.text(experts, R.id.tv_focused_experts_num));
        ListView list = experts.findViewById(R.id.listview);
        assertEquals("林医生", Community.rowText(list, 0, R.id.name));
    }
}
