package cn.dalvinia.lemonheart.ui.expert;

import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The expert tab: the list in its four orders, paging, the filter drawer, the city picker and praise. */
@RunWith(RobolectricTestRunner.class)
public class ExpertListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = ExpertTab.threeExperts();
        server.add("follows", new JSONObject("{user:'13800000009',target:'13900000003'}"));
        server.add("expertPraises", new JSONObject("{user:'13800000009',expertId:'2'}"));
        server.add("expertPraises", new JSONObject("{user:'13800000008',expertId:'2'}"));
        server.add("expertPraises", new JSONObject("{user:'13800000008',expertId:'1'}"));
    }

    @Test
    public void eachOrderTypeGivesItsOwnList() {
        AppRun run = ExpertTab.login();
        ExpertActivity tab = ExpertTab.openList(run, 3);
        // overall: praise + follows + consults, then by id
        assertEquals(Arrays.asList("李明", "王静", "陈晓"), AppHarness.texts(ExpertTab.list(tab, 1), R.id.expert_name));
        int[] buttons = {R.id.btn_expert_type_2, R.id.btn_expert_type_3, R.id.btn_expert_type_4};
        String[][] expected = {{"陈晓", "王静", "李明"}, {"王静", "陈晓", "李明"}, {"李明", "王静", "陈晓"}};
        for (int i = 0; i < 3; i++) {
            tab.findViewById(buttons[i]).performClick();
            assertEquals(Arrays.asList(expected[i]), ExpertTab.await(ExpertTab.list(tab, i + 2), 3, R.id.expert_name));
        }
        assertEquals("2", AppHarness.texts(ExpertTab.list(tab, 4), R.id.praise_num).get(0));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        for (int i = 4; i <= 12; i++) {
            ExpertTab.expert(server, i, "专家" + i, "北京市", 100 + i, "焦虑抑郁", "");
        }
        AppRun run = ExpertTab.login();
        ExpertActivity tab = ExpertTab.openList(run, 10);
        ExpertTab.pullUp(tab.findViewById(R.id.ptrfv_experts_1), ExpertTab.list(tab, 1));
        List<String> names = ExpertTab.await(ExpertTab.list(tab, 1), 12, R.id.expert_name);
        assertEquals("专家12", names.get(11));
    }

    @Test
    public void filterDrawerNarrowsTheListByHotCityPriceAndExpertise() throws Exception {
        ExpertTab.expert(server, 4, "赵四", "南京市", 300, "亲子教育", "");
        server.add("hotCities", new JSONObject("{city:'南京市'}"));
        server.add("hotCities", new JSONObject("{city:'上海市'}"));
        server.add("expertiseTypes", new JSONObject("{name:'亲子教育',orderNum:2}"));
        server.add("expertiseTypes", new JSONObject("{name:'婚恋情感',orderNum:1}"));
        AppRun run = ExpertTab.login();
        ExpertActivity tab = ExpertTab.openList(run, 4);
        tab.findViewById(R.id.iv_to_filter).performClick();
        GridView types = tab.findViewById(R.id.mgv_classes);
        assertEquals(Arrays.asList("婚恋情感", "亲子教育"), ExpertTab.await(types, 2, R.id.tv_expert_type));
        assertEquals("上海市", ((TextView) tab.findViewById(R.id.tv_hot_city_1)).getText().toString());

        tab.findViewById(R.id.tv_hot_city_0).performClick();
        tab.findViewById(R.id.tv_price_range_1).performClick();
        AppHarness.clickRow(types, 1);
        tab.findViewById(R.id.btn_filter_ok).performClick();
        assertEquals(Arrays.asList("王静"), ExpertTab.await(ExpertTab.list(tab, 1), 1, R.id.expert_name));

        tab.findViewById(R.id.btn_reset).performClick();
        tab.findViewById(R.id.btn_filter_ok).performClick();
        ExpertTab.await(ExpertTab.list(tab, 1), 4, R.id.expert_name);
    }

    @Test
    public void cityChosenInThePickerFiltersTheList() throws Exception {
        server.add("provinces", new JSONObject("{province:'江苏省',cityList:['南京市','苏州市']}"));
        server.add("provinces", new JSONObject("{province:'上海市',cityList:[]}"));
        AppRun run = ExpertTab.login();
        ExpertActivity tab = ExpertTab.openList(run, 3);
        tab.findViewById(R.id.iv_to_filter).performClick();
        tab.findViewById(R.id.btn_more_city).performClick();

        ChooseLocationActivity provinces = run.until(ChooseLocationActivity.class);
        ListView rows = provinces.findViewById(R.id.listview);
        List<String> names = ExpertTab.await(rows, 4, R.id.title);
        assertEquals(Arrays.asList("全国", "江苏省", "上海市"), names.subList(1, 4));
        AppHarness.clickRow(rows, 2);
        ChooseLocationActivity2 cities = run.until(ChooseLocationActivity2.class);
        ListView cityRows = cities.findViewById(R.id.listview);
        assertEquals(Arrays.asList("南京市", "苏州市"), AppHarness.texts(cityRows, R.id.title));
        AppHarness.clickRow(cityRows, 1);
        assertTrue(cities.isFinishing());

        AppHarness.idleUntil(() -> "苏州市".equals(((TextView) tab.findViewById(R.id.tv_cur_city)).getText().toString()));
        tab.findViewById(R.id.btn_filter_ok).performClick();
        assertEquals(Arrays.asList("陈晓"), ExpertTab.await(ExpertTab.list(tab, 1), 1, R.id.expert_name));
    }

    @Test
    public void praiseFromTheListIsStoredPerUserAndTogglesBack() throws Exception {
        AppRun run = ExpertTab.login();
        ListView lv = ExpertTab.list(ExpertTab.openList(run, 3), 1);
        // 李明, first in the overall order, has two praises of other users
        assertEquals("2", AppHarness.texts(lv, R.id.praise_num).get(0));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.praise_num).performClick();
        AppHarness.idleUntil(() -> AppHarness.texts(lv, R.id.praise_num).get(0).equals("3"));
        assertEquals(1, server.rows("expertPraises", "user", ExpertTab.USER, "expertId", "2").size());

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.praise_num).performClick();
        AppHarness.idleUntil(() -> AppHarness.texts(lv, R.id.praise_num).get(0).equals("2"));
        assertEquals(0, server.rows("expertPraises", "user", ExpertTab.USER).size());
        assertEquals(2, server.rows("expertPraises", "expertId", "2").size());
    }

    @Test
    public void aVisitorSeesTheListButPraiseAndDetailAskForLogin() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).commit();
        AppRun run = AppRun.launch(null);
        run.until(LoginActivity.class).findViewById(R.id.btn_to_visitor).performClick();
        run.until(MainViewActivity.class);
        ListView lv = ExpertTab.list(ExpertTab.openList(run, 3), 1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.praise_num).performClick();
        run.until(LoginActivity.class);
        assertEquals(0, server.rows("expertPraises", "user", "12312341234").size());
        AppHarness.clickRow(lv, 0);
        run.settle(200);
        assertTrue(run.current() instanceof LoginActivity);
    }
}
