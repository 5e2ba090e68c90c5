package cn.dalvinia.lemonheart.unreached;

import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.logic.ILogic;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.radio.RadioAboutMoreActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioListOfTypeActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;

/** The programme grid of one course type, one course or one expert, started by its intent with the extra it reads. */
@RunWith(RobolectricTestRunner.class)
public class RadioListOfTypeTest {
    private StubServer server;
    private AppRun run;

    private void tap(int id, int courseId, String name, double price, String addTime, String extra) throws Exception {
        server.add("taps", new JSONObject("{tapId: " + id + ", courseId: " + courseId + ", orderIndex: " + id + ", name: '" + name
                + "', price: " + price + ", type: " + (price > 0 ? 2 : 1) + ", totalTime: 300, playNum: " + id
                + ", tapUrl: 'http://api.example:8008/audio/tap" + id + ".mp3', addTime: '" + addTime + "'" + extra + "}"));
    }

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("experts", new JSONObject("{expertId: 4, realName: '林静', expertPhoneNum: '13900000044'}"));
        server.add("courses", new JSONObject("{courseId: 2, name: '亲密关系七讲', courseType: '恋爱社群', expertId: 4,"
                + " addTime: '2017-07-02 09:00:00'}"));
        tap(21, 2, "心动之后", 0, "2017-07-06 20:00:00", "");
        tap(22, 2, "吵架也是沟通", 2.0, "2017-07-08 20:00:00", "");
        tap(23, 0, "分手以后", 0, "2017-07-10 20:00:00", ", courseType: '恋爱社群', expertId: 4");
        run = AppHarness.loggedIn("13800000111", "secret111");
    }

    /** The programme names of one of the screen's three pages, once it holds as many as given. */
    private static List<String> page(RadioListOfTypeActivity screen, int index, int count) {
        GridView grid = ReflectionHelpers.<GridView[]>getField(screen, "gv_radios")[index];
        AppHarness.idleUntil(() -> grid.getAdapter().getCount() == count);
        return AppHarness.texts(grid, R.id.tv_choice_radio_title);
    }

    @Test
    public void aCourseTypeListsItsProgrammesAllFreeAndPaid() {
        RadioListOfTypeActivity screen = Unreached.open(run, Unreached.intent(RadioListOfTypeActivity.class)
                .putExtra("courseType", "恋爱社群"), RadioListOfTypeActivity.class);
        assertEquals("恋爱社群", text(screen, R.id.back_text));
        assertEquals(Arrays.asList("分手以后", "吵架也是沟通", "心动之后"), page(screen, 0, 3));
        screen.findViewById(R.id.btn_free).performClick();
        assertEquals(Arrays.asList("分手以后", "心动之后"), page(screen, 1, 2));
        screen.findViewById(R.id.btn_unfree).performClick();
        assertEquals(Arrays.asList("吵架也是沟通"), page(screen, 2, 1));

        GridView paid = ReflectionHelpers.<GridView[]>getField(screen, "gv_radios")[2];
        paid.performItemClick(paid.getAdapter().getView(0, null, paid), 0, 0);
        assertEquals(22, run.until(RadioDetailNewActivity.class).getIntent().getIntExtra("tapId", 0));
    }

    @Test
    public void aReplyFillsThePageItWasAskedForThoughAnotherIsShownMeanwhile() {
        RadioListOfTypeActivity screen = Unreached.open(run, Unreached.intent(RadioListOfTypeActivity.class)
                .putExtra("courseType", "恋爱社群"), RadioListOfTypeActivity.class);
        page(screen, 0, 3);
        screen.findViewById(R.id.btn_free).performClick();
        page(screen, 1, 2);
        screen.findViewById(R.id.btn_default).performClick();
        AppHarness.Recorder replies = new AppHarness.Recorder();
        ReflectionHelpers.<ILogic>getField(screen, "mGetCourseByTypeLogic").addHandler(replies);
        // more of the first page is asked for, and the free page is shown before the (empty) reply is in
        screen.onFooterRefresh(ReflectionHelpers.<PullToRefreshView[]>getField(screen, "ptrfvs")[0]);
        screen.findViewById(R.id.btn_free).performClick();
        replies.await(FusionCode.GET_MORE_RADIOLIST_SUCCESS);
        assertEquals(Arrays.asList("分手以后", "心动之后"), page(screen, 1, 2));
        assertEquals(3, page(screen, 0, 3).size());
    }

    @Test
    public void aCourseOrAnExpertListsItsProgrammes() {
        RadioListOfTypeActivity course = Unreached.open(run, Unreached.intent(RadioListOfTypeActivity.class).putExtra("courseId", 2),
                RadioListOfTypeActivity.class);
        assertEquals(Arrays.asList("心动之后", "吵架也是沟通"), page(course, 0, 2));
        run.back();
        RadioListOfTypeActivity expert = Unreached.open(run, Unreached.intent(RadioListOfTypeActivity.class).putExtra("expertId", 4),
                RadioListOfTypeActivity.class);
        assertEquals(Arrays.asList("分手以后", "吵架也是沟通", "心动之后"), page(expert, 0, 3));
        assertEquals("更多声音", text(expert, R.id.back_text));
    }

    @Test
    public void aProgrammesMoreCoursesAreItsSpeakersOtherCourses() throws Exception {
        server.add("courses", new JSONObject("{courseId: 3, name: '好好说再见', courseType: '婚姻围城', expertId: 4,"
                + " addTime: '2017-07-03 09:00:00'}"));
        server.add("courses", new JSONObject("{courseId: 4, name: '别人的课', courseType: '婚姻围城', expertId: 5,"
                + " addTime: '2017-07-04 09:00:00'}"));
        RadioAboutMoreActivity more = Unreached.open(run, Unreached.intent(RadioAboutMoreActivity.class).putExtra("tapId", 21)
                .putExtra("expertName", "林静"), RadioAboutMoreActivity.class);
        ListView list = more.findViewById(R.id.lv_radio_list);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("好好说再见"), AppHarness.texts(list, R.id.tv_course_title));
    }
}
