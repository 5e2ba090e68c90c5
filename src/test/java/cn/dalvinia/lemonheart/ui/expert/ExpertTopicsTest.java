package cn.dalvinia.lemonheart.ui.expert;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The expert tab's topic page: hot and latest topics from the records, and a topic's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTopicsTest {
    @Test
    public void hotAndLatestTopicsOpenTheTopicWithItsExpertAndSound() throws Exception {
        StubServer server = ExpertTab.threeExperts();
        server.add("themes", new JSONObject("{themeId:1,expertId:1,title:'走出失恋',orderNum:36,addTime:'2017-03-01 10:00:00',"
                + "description:'七天陪你',content:'每天一次文字咨询',tapId:7}"));
        server.add("themes", new JSONObject("{themeId:2,expertId:2,title:'职场焦虑',orderNum:58,addTime:'2017-02-20 09:30:00'}"));
        server.add("taps", new JSONObject("{tapId:7,name:'失恋第一天',totalTime:65,tapUrl:'http://api.example:8008/a.mp3'}"));
        AppRun run = ExpertTab.login();
        ExpertActivity tab = ExpertTab.open(run);
        ListView hot = ReflectionHelpers.getField(tab, "lv_hot_list");
        ListView latest = ReflectionHelpers.getField(tab, "lv_new_list");
        assertEquals(Arrays.asList("职场焦虑", "走出失恋"), ExpertTab.await(hot, 2, R.id.tv_topics_title));
        assertEquals(Arrays.asList("58人咨询过", "36人咨询过"), AppHarness.texts(hot, R.id.tv_consult_num));
        tab.findViewById(R.id.btn_new_topics).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ptrfv_new_topics).getVisibility());
        assertEquals(Arrays.asList("走出失恋", "职场焦虑"), ExpertTab.await(latest, 2, R.id.tv_topics_title));
        assertEquals("王静", AppHarness.texts(latest, R.id.tv_expert).get(0));

        AppHarness.clickRow(latest, 0);
        TopicDetailActivity topic = run.until(TopicDetailActivity.class);
        TextView title = topic.findViewById(R.id.tv_topic_title);
        AppHarness.idleUntil(() -> title.getText().toString().equals("走出失恋"));
        assertEquals("每天一次文字咨询", ((TextView) topic.findViewById(R.id.tv_service_content)).getText().toString());
        assertEquals("王静", ((TextView) topic.findViewById(R.id.tv_expert_name)).getText().toString());
        assertEquals("失恋第一天", ((TextView) topic.findViewById(R.id.tv_radio_title)).getText().toString());
        assertEquals("01:05", ((TextView) topic.findViewById(R.id.tv_radio_time)).getText().toString());

        run.settle(300);
        topic.findViewById(R.id.btn_reserve).performClick();
        ReserveConsultActivity reserve = run.until(ReserveConsultActivity.class);
        assertEquals("王静", reserve.getIntent().getStringExtra("expertName"));
        assertEquals(1, reserve.getIntent().getIntExtra("expertId", 0));
    }
}
