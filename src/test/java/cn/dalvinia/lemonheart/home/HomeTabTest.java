package cn.dalvinia.lemonheart.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.WebViewActivity;
import cn.dalvinia.lemonheart.ui.consult.MyConsultListActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.ui.expert.TopicDetailActivity;
import cn.dalvinia.lemonheart.ui.home.HomePageActivity;
import cn.dalvinia.lemonheart.ui.infos.InfoDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestAllActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its lists come from the server's records, and each item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String PHONE = "13800000011";
    private StubServer server;

    @Before
    public void setUp() throws JSONException {
        server = AppHarness.server();
        add("homePromo", "{url1: 'http://api.example:8008/img/p1.png', url2: 'http://api.example:8008/img/p2.png', url3: 'http://api.example:8008/img/p3.png'}");
        add("experts", "{expertId: 1, realName: '林静', slogan: '倾听'}");
        add("experts", "{expertId: 2, realName: '周远', slogan: '理解'}");
        add("expertPraises", "{user: '13800000012', expertId: '2'}");
        add("taps", "{tapId: 1, addTime: '2017-07-01 10:00:00', courseId: 0, name: '睡前放松', type: 1, playNum: 50}");
        add("taps", "{tapId: 2, addTime: '2017-07-02 10:00:00', courseId: 0, name: '走出失恋', type: 2, playNum: 40}");
        add("taps", "{tapId: 3, addTime: '2017-07-03 10:00:00', courseId: 1, name: '第一讲', orderIndex: 1, type: 1, playNum: 5}");
        add("taps", "{tapId: 4, addTime: '2017-07-04 10:00:00', courseId: 1, name: '第二讲', orderIndex: 2, type: 2, playNum: 5}");
        add("courses", "{courseId: 1, name: '情绪管理八讲', playNum: 60}");
        String author = "userPhoneNum: '13800000012', userNickName: '晚风', userHeadimg: '', userSex: '男', clientNumber: 'c13800000012', "
                + "topicId: 1, address: '南京市', imagePath: '', picList: [], releasedTime: '2024-03-10 22:15:00', commentNum: 0, ";
        add("topics", "{topicId: 0, title: '最新'}");
        add("topics", "{topicId: 1, title: '情感'}");
        add("secrets", "{secretId: 1, " + author + "content: '睡不着', praiseNum: 2}");
        add("secrets", "{secretId: 2, " + author + "content: '谈了一次', praiseNum: 7}");
        add("infos", "{infoId: 1, category: '情感', title: '分手之后', addTime: 1000}");
        add("infos", "{infoId: 2, category: '职场', title: '职场倦怠', addTime: 2000}");
        add("infos", "{infoId: 3, category: '情感', title: '边界感', addTime: 3000}");
        add("navi", "{picture: 'http://api.example:8008/img/n1.png', type: 1, objectid: '2'}");
        add("navi", "{picture: 'http://api.example:8008/img/n2.png', type: 2, objectid: '5'}");
        add("navi", "{picture: 'http://api.example:8008/img/n3.png', type: 3, objectid: '1'}");
        add("navi", "{picture: 'http://api.example:8008/img/n4.png', type: 4, objectid: '1'}");
    }

    private void add(String table, String row) throws JSONException {
        server.add(table, new JSONObject(row));
    }

    @Test
    public void homeShowsTheRecordsOfEachKind() {
        HomePageActivity home = home(AppHarness.loggedIn(PHONE, "lemon123"));

        // programmes and series by play count, experts by praise count, hot posts by praise count
        assertEquals(List.of("情绪管理八讲", "睡前放松", "走出失恋"), texts(home, R.id.tv_choice_radio_title));
        assertEquals(List.of("周远", "林静"), texts(home, R.id.tv_expert_name));
        assertEquals(List.of("谈了一次", "睡不着"), texts(home, R.id.tv_secret_content));
        // articles grouped by category, newest first
        Map<String, List<String>> pages = new HashMap<>();
        ViewGroup infoPager = home.findViewById(R.id.vp_info);
        for (int i = 0; i < infoPager.getChildCount(); i++) {
            View page = infoPager.getChildAt(i);
            pages.put(texts(page, R.id.tv_info_type).get(0), texts(page, R.id.tv_info_title_0, R.id.tv_info_title_1,
                    R.id.tv_info_title_2, R.id.tv_info_title_3));
        }
        assertEquals(List.of("边界感", "分手之后", "", ""), pages.get("情感"));
        assertEquals(List.of("职场倦怠", "", "", ""), pages.get("职场"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_bottom).getVisibility());
        // the banners take the screen's width measured at the start (16:9)
        assertTrue(home.findViewById(R.id.banner_top).getHeight() > 0);
    }

    @Test
    public void eachItemOpensItsScreen() throws JSONException {
        add("activities", "{activityId: 1, title: '旧活动', url: 'http://api.example:8008/activity/1.html'}");
        add("activities", "{activityId: 2, title: '春季沙龙', url: 'http://api.example:8008/activity/2.html'}");
        AppRun run = AppHarness.loggedIn(PHONE, "lemon123");
        HomePageActivity home = home(run);

        assertEquals(2, opened(run, textView(home, R.id.tv_expert_name, "周远"), ExpertDetailActivityNew.class).getIntExtra("expertId", 0));
        assertEquals("2", opened(run, textView(home, R.id.tv_secret_content, "谈了一次"), DynamicDetailActivity.class).getStringExtra("dinamicID"));
        assertEquals(3, opened(run, textView(home, R.id.tv_info_title_0, "边界感"), InfoDetailActivity.class).getIntExtra("infoId", 0));
        assertEquals(1, opened(run, gridItem(home, "睡前放松"), RadioDetailNewActivity.class).getIntExtra("tapId", 0));
        Intent series = opened(run, gridItem(home, "情绪管理八讲"), SerialRadiosActivity.class);
        assertEquals(1, series.getIntExtra("courseId", 0));
        assertEquals(3, series.getIntExtra("tapId", 0));

        opened(run, home.findViewById(R.id.btn_module_0), MyConsultListActivity.class);
        opened(run, home.findViewById(R.id.btn_module_1), TestAllActivity.class);
        opened(run, home.findViewById(R.id.btn_module_2), RadiosNewActivity.class);
        opened(run, home.findViewById(R.id.btn_module_3), ChooseTopicActivityNew.class);

        // the bottom banner: one slide per navi record, opening its kind's screen
        View navi = home.findViewById(R.id.banner_bottom);
        assertEquals(2, opened(run, slide(run, navi, 0), ExpertDetailActivityNew.class).getIntExtra("expertId", 0));
        assertEquals(5, opened(run, slide(run, navi, 1), TopicDetailActivity.class).getIntExtra("topicsId", 0));
        assertEquals("1", opened(run, slide(run, navi, 2), DynamicDetailActivity.class).getStringExtra("dinamicID"));
        assertEquals(1, opened(run, slide(run, navi, 3), RadioDetailNewActivity.class).getIntExtra("tapId", 0));
        // the top banner: community, tests, then the current activity's page
        View promo = home.findViewById(R.id.banner_top);
        opened(run, slide(run, promo, 0), ChooseTopicActivityNew.class);
        opened(run, slide(run, promo, 1), TestAllActivity.class);
        Intent page = opened(run, slide(run, promo, 2), WebViewActivity.class);
        assertEquals("http://api.example:8008/activity/2.html", page.getStringExtra("url"));
        assertEquals("春季沙龙", page.getStringExtra("titleName"));
    }

    @Test
    public void praisingAHotPostIsStoredAndShownPraisedNextTime() {
        TextView count = (TextView) textView(home(AppHarness.loggedIn(PHONE, "lemon123")), R.id.tv_praise_num, "7");
        count.performClick();
        assertEquals("8", count.getText().toString());
        AppHarness.idleUntil(() -> server.rows("secretPraises", "user", PHONE, "secretId", 2).size() == 1);
        assertEquals(8, server.rows("secrets", "secretId", 2).get(0).optInt("praiseNum"));

        HomePageActivity home = home(AppHarness.loggedIn(PHONE, "lemon123"));
        View post = (View) textView(home, R.id.tv_praise_num, "8").getParent();
        assertEquals(R.drawable.icon_heart28r, shadowOf(((ImageView) post.findViewById(R.id.iv_praise_icon)).getDrawable()).getCreatedFromResId());
        post.findViewById(R.id.iv_praise_icon).performClick();
        AppHarness.idleUntil(() -> server.rows("secretPraises", "user", PHONE).isEmpty());
        assertEquals(7, server.rows("secrets", "secretId", 2).get(0).optInt("praiseNum"));
    }

    @Test
    public void asAVisitorTheItemsOpenTheLoginScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).commit();
        AppRun run = AppRun.launch(null);
        run.until(LoginActivity.class).findViewById(R.id.btn_to_visitor).performClick();
        MainViewActivity main = run.until(MainViewActivity.class);
        HomePageActivity home = home(run);
        assertEquals(List.of("谈了一次", "睡不着"), texts(home, R.id.tv_secret_content));

        opened(run, textView(home, R.id.tv_expert_name, "周远"), LoginActivity.class);
        opened(run, textView(home, R.id.tv_praise_num, "7"), LoginActivity.class);
        opened(run, gridItem(home, "睡前放松"), LoginActivity.class);
        opened(run, home.findViewById(R.id.btn_module_1), LoginActivity.class);
        opened(run, main.findViewById(R.id.btn_to_playing), LoginActivity.class);
    }

    /** A programme is marked bought for whoever paid for it; with no activity stored, the promo's third slide opens nothing. */
    @Test
    public void paidProgrammeIsMarkedForItsBuyerOnlyAndNoActivityOpensNothing() throws JSONException {
        add("orders", "{orderId: 1, user: '" + PHONE + "', kind: 'tap', objectId: 2, status: 1}");
        add("orders", "{orderId: 2, user: '13800000013', kind: 'tap', objectId: 2, status: 0}");
        HomePageActivity home = home(AppHarness.loggedIn(PHONE, "lemon123"));
        assertEquals(R.drawable.ic_has_buy, tag(home, "走出失恋"));

        AppRun other = AppHarness.loggedIn("13800000013", "lemon123");
        HomePageActivity otherHome = home(other);
        assertEquals(R.drawable.ic_tag_pay, tag(otherHome, "走出失恋"));
        int shown = other.shown.size();
        slide(other, otherHome.findViewById(R.id.banner_top), 2).run();
        other.settle(500);
        assertEquals(shown, other.shown.size());
    }

    /** Tapping an article slot left empty by a category with fewer than four articles opens nothing. */
    @Test
    public void emptyArticleSlotOpensNothing() {
        AppRun run = AppHarness.loggedIn(PHONE, "lemon123");
        HomePageActivity home = home(run);
        ViewGroup infoPager = home.findViewById(R.id.vp_info);
        View page = null;
        for (int i = 0; i < infoPager.getChildCount(); i++) {
            if (texts(infoPager.getChildAt(i), R.id.tv_info_type).get(0).equals("情感")) {
                page = infoPager.getChildAt(i);
            }
        }
        // the first category's page (two articles) is the one shown
        assertEquals(0, ((ViewPager) infoPager).getCurrentItem());
        int shown = run.shown.size();
        page.findViewById(R.id.tv_info_title_3).performClick();
        page.findViewById(R.id.iv_info_pic_2).performClick();
        run.settle(500);
        assertEquals(shown, run.shown.size());
        assertTrue(run.current() instanceof MainViewActivity);
    }

    static HomePageActivity home(AppRun run) {
        HomePageActivity home = (HomePageActivity) run.tab(0);
        AppHarness.idleUntil(() -> ((ViewPager) home.findViewById(R.id.vp_experts)).getAdapter().getCount() > 0);
        layout(home);
        return home;
    }

    /** Lays the screen out (a scroll view lays out all of its content). */
    static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The texts of the views with these ids, in layout order. */
    static List<String> texts(Activity screen, int... ids) {
        return texts(screen.getWindow().getDecorView(), ids);
    }

    static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        collect(root, ids, out, new ArrayList<>());
        return out;
    }

    private static void collect(View v, int[] ids, List<String> texts, List<View> views) {
        for (int id : ids) {
            if (v.getId() == id) {
                texts.add(((TextView) v).getText().toString());
                views.add(v);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), ids, texts, views);
            }
        }
    }

    static View textView(Activity screen, int id, String text) {
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), new int[] {id}, new ArrayList<>(), views);
        for (View v : views) {
            if (((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** A click on the grid item that shows the text. */
    static Runnable gridItem(Activity home, String title) {
        AdapterView<?> grid = home.findViewById(R.id.mgv_choice_radios);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (((TextView) item.findViewById(R.id.tv_choice_radio_title)).getText().toString().equals(title)) {
                int position = i;
                return () -> grid.performItemClick(item, position, position);
            }
        }
        throw new AssertionError("no " + title);
    }

    static int tag(Activity home, String title) {
        View item = (View) textView(home, R.id.tv_choice_radio_title, title).getParent();
        return shadowOf(((ImageView) item.findViewById(R.id.iv_radio_tag)).getDrawable()).getCreatedFromResId();
    }

    /** A click on the banner once it shows the slide at this index (the banner moves on with the clock). */
    static Runnable slide(AppRun run, View banner, int index) {
        return () -> {
            for (int i = 0; i < 200 && (int) ReflectionHelpers.getField(banner, "current") != index; i++) {
                run.settle(100);
            }
            banner.performClick();
        };
    }

    /** Clicks the view (or runs the click), waits for the screen it opens and returns that screen's intent. */
    static Intent opened(AppRun run, Object click, Class<? extends Activity> screen) {
        int before = run.shown.size();
        if (click instanceof View) {
            View v = (View) click;
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            v.performClick();
        } else {
            ((Runnable) click).run();
        }
        for (int i = 0; i < 50 && run.shown.size() == before; i++) {
            run.settle(100);
        }
        assertTrue("opened " + run.current(), screen.isInstance(run.current()));
        return run.current().getIntent();
    }
}
