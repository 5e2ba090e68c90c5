package cn.dalvinia.lemonheart.unreached;

import android.app.LocalActivityManager;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.expert.SearchExpertActivity;
import cn.dalvinia.lemonheart.ui.expertMainView.ExpertChooseTopicActivity;
import cn.dalvinia.lemonheart.ui.expertMainView.ExpertExpertActivity;
import cn.dalvinia.lemonheart.ui.expertMainView.ExpertMainViewActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;

/** The expert user's main view, started by its intent: its expert page and its community topics page. */
@RunWith(RobolectricTestRunner.class)
public class ExpertMainViewTest {
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("topics", new JSONObject("{topicId: 1, title: '情感', description: '关于爱与被爱', url: 'http://api.example:8008/img/t1.png'}"));
        server.add("topics", new JSONObject("{topicId: 2, title: '职场', description: '工作里的那些事', url: 'http://api.example:8008/img/t2.png'}"));
        server.add("secrets", new JSONObject("{secretId: 1, topicId: 1, content: '想念', picList: []}"));
        server.addUser("13900000101", "expert101").put("userType", "3");
        run = AppHarness.loggedIn("13900000101", "expert101");
    }

    @Test
    public void theExpertMainViewShowsItsExpertPageAndTheCommunityTopics() {
        ExpertMainViewActivity main = Unreached.open(run, Unreached.intent(ExpertMainViewActivity.class), ExpertMainViewActivity.class);
        assertEquals("专家在线", text(main, R.id.title));
        assertEquals("全国", text(main, R.id.title_right_text));
        LocalActivityManager pages = ReflectionHelpers.getField(main, "manager");
        ExpertChooseTopicActivity topics = (ExpertChooseTopicActivity) pages.getActivity("1");
        ListView list = topics.findViewById(R.id.listview);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("关于爱与被爱", "工作里的那些事"), AppHarness.texts(list, R.id.topic_description));
        assertEquals(Arrays.asList("情感", "职场"), AppHarness.texts(list, R.id.topic_name));
        assertEquals(Arrays.asList("1", "0"), AppHarness.texts(list, R.id.secret_num));

        main.findViewById(R.id.bottom_table_2).performClick();
        assertEquals("畅所欲言", text(main, R.id.title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg_notice).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.title_right_lay).getVisibility());
        main.findViewById(R.id.bottom_table_1).performClick();
        assertEquals("专家在线", text(main, R.id.title));

        // the expert page's search opens the expert search
        ExpertExpertActivity experts = (ExpertExpertActivity) pages.getActivity("0");
        experts.findViewById(R.id.expert_title_type_3).performClick();
        assertEquals(View.VISIBLE, experts.findViewById(R.id.pull_to_refresh_view3).getVisibility());
        experts.findViewById(R.id.search_bn).performClick();
        run.until(SearchExpertActivity.class);
    }
}
