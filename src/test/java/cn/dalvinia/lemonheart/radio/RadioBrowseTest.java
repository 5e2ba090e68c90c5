package cn.dalvinia.lemonheart.radio;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.logic.ILogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioGVActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialListActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Browsing the radio: the four type tabs and their programmes in pages, the courses of a type, a course's programmes. */
@RunWith(RobolectricTestRunner.class)
public class RadioBrowseTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        RadioKit.course(server, 1, "好好睡觉", "心理之声", 1, "2017-07-01 09:00:00");
        RadioKit.course(server, 2, "情绪急救箱", "心理之声", 1, "2017-07-02 09:00:00");
        RadioKit.course(server, 3, "和孩子好好说话", "亲子课堂", 1, "2017-07-03 09:00:00");
        RadioKit.tap(server, 30, 3, 1, "倾听孩子", 0, 300, "2017-07-04 09:00:00", "");
        RadioKit.tap(server, 31, 0, 0, "睡前故事", 0, 240, "2017-07-05 09:00:00", ", courseType: '亲子课堂', expertId: 1");
        for (int i = 1; i <= 12; i++) {
            RadioKit.tap(server, i, i <= 4 ? 1 : 2, i, "第" + i + "讲", i % 2 == 0 ? 1.5 : 0, 600, "2017-07-" + (10 + i) + " 09:00:00", "");
        }
    }

    @Test
    public void typeTabsListTheirProgrammesNewestFirstInPages() {
        AppRun run = RadioKit.start(server);
        RadiosNewActivity radio = RadioKit.radio(run);
        GridView[] grids = ReflectionHelpers.getField(radio, "radiosGvs");
        AppHarness.idleUntil(() -> grids[0].getAdapter().getCount() == 2);
        assertEquals(List.of("睡前故事", "倾听孩子"), AppHarness.texts(grids[0], R.id.tv_choice_radio_title));
        assertEquals("和孩子好好说话", AppHarness.text(radio, R.id.tv_serial_title));

        radio.findViewById(R.id.btn_type_3).performClick();
        AppHarness.idleUntil(() -> grids[3].getAdapter().getCount() == 10);
        assertEquals("第12讲", AppHarness.texts(grids[3], R.id.tv_choice_radio_title).get(0));
        PullToRefreshView[] pulls = ReflectionHelpers.getField(radio, "ptrvs");
        RadioKit.pullUp(pulls[3]);
        AppHarness.idleUntil(() -> grids[3].getAdapter().getCount() == 12);
        assertEquals(List.of("第2讲", "第1讲"), AppHarness.texts(grids[3], R.id.tv_choice_radio_title).subList(10, 12));

        // the last tab is refreshed, and the first tab is shown before the reply is in: the reply stays in the last tab
        AppHarness.Recorder replies = new AppHarness.Recorder();
        ReflectionHelpers.<ILogic>getField(radio, "mGetRadiosHomeLogic").addHandler(replies);
        ReflectionHelpers.<PullToRefreshView.OnHeaderRefreshListener>getField(pulls[3], "mOnHeaderRefreshListener")
                .onHeaderRefresh(pulls[3]);
        radio.findViewById(R.id.btn_type_0).performClick();
        replies.await(FusionCode.GET_NEW_RADIOLIST_HOME_SUCCESS);
        assertEquals(List.of("睡前故事", "倾听孩子"), AppHarness.texts(grids[0], R.id.tv_choice_radio_title));
        assertEquals(10, grids[3].getAdapter().getCount());
    }

    @Test
    public void coursesOfATypeOpenTheirProgrammesInOrderWithPrices() {
        AppRun run = RadioKit.start(server);
        RadiosNewActivity radio = RadioKit.radio(run);
        radio.findViewById(R.id.btn_type_3).performClick();
        run.settle(300);
        ReflectionHelpers.<android.view.View[]>getField(radio, "serialFls")[3].performClick();
        SerialListActivity serials = run.until(SerialListActivity.class);
        ListView courses = serials.findViewById(R.id.lv_serial_radios);
        AppHarness.idleUntil(() -> courses.getAdapter().getCount() == 2);
        assertEquals(List.of("情绪急救箱", "好好睡觉"), AppHarness.texts(courses, R.id.tv_serial_title));
        assertEquals(List.of("共8期", "共4期"), AppHarness.texts(courses, R.id.tv_tap_num));

        AppHarness.clickRow(courses, 1);
        SerialRadiosActivity series = run.until(SerialRadiosActivity.class);
        ListView taps = series.findViewById(R.id.mlv_radios);
        AppHarness.idleUntil(() -> taps.getAdapter().getCount() == 4);
        assertEquals(List.of("第1讲", "第2讲", "第3讲", "第4讲"), AppHarness.texts(taps, R.id.tv_radio_title));
        assertEquals(List.of("", "1.50元", "", "1.50元"), AppHarness.texts(taps, R.id.tv_radio_value));
        assertEquals("好好睡觉", AppHarness.text(series, R.id.tv_radios_name));
        assertEquals("价格：3.00元", AppHarness.text(series, R.id.tv_radios_value));
        assertEquals("节目(4)", AppHarness.text(series, R.id.btn_serials));
    }

    /** The expert detail's "more sounds" opens the grid with the expert's id (that screen's data is the experts' area). */
    @Test
    public void anExpertsProgrammesAreListedNewestFirstInPages() throws Exception {
        server.add("experts", new org.json.JSONObject("{expertId: 1, realName: '林静'}"));
        AppRun run = RadioKit.start(server);
        run.current().startActivity(new Intent(run.current(), RadioGVActivity.class).putExtra("expertId", 1));
        RadioGVActivity grid = run.until(RadioGVActivity.class);
        GridView taps = grid.findViewById(R.id.gv_radios);
        AppHarness.idleUntil(() -> taps.getAdapter().getCount() == 10);
        assertEquals("更多声音", AppHarness.text(grid, R.id.back_text));
        assertEquals(List.of("第12讲", "第11讲"), AppHarness.texts(taps, R.id.tv_choice_radio_title).subList(0, 2));
        RadioKit.pullUp(grid.findViewById(R.id.ptrfv));
        AppHarness.idleUntil(() -> taps.getAdapter().getCount() == 14);
        assertEquals(List.of("第1讲", "睡前故事", "倾听孩子"), AppHarness.texts(taps, R.id.tv_choice_radio_title).subList(11, 14));
        AppHarness.clickRow(taps, 11);
        RadioDetailNewActivity detail = run.until(RadioDetailNewActivity.class);
        assertEquals(1, detail.getIntent().getIntExtra("tapId", 0));
    }
}
