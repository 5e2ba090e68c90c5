package cn.dalvinia.lemonheart.unreached;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.CommentAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.ui.consult.ScoreConsultActivity;
import cn.dalvinia.lemonheart.ui.expert.ShowProtocolActivity;
import cn.dalvinia.lemonheart.ui.home.WebViewInHomeActivity;
import cn.dalvinia.lemonheart.ui.personCenter.AllianceActivity;
import cn.dalvinia.lemonheart.ui.personCenter.accountMange.UpdateNickNameActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single screens nothing opens, each started by its intent with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    private static final String ME = "13800000091";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        // a consult of the user's that an expert answered, and one that no expert has taken
        server.add("consults", new JSONObject("{consultId: 5, userPhoneNum: '" + ME + "', handler: '13900000001', status: 0,"
                + " scored: 0, description: '最近总是失眠'}"));
        server.add("consults", new JSONObject("{consultId: 6, userPhoneNum: '" + ME + "', handler: '', status: 1, scored: 0,"
                + " description: '和父母沟通困难'}"));
        run = AppHarness.loggedIn(ME, "secret91");
    }

    private ScoreConsultActivity score(int consultId) {
        return Unreached.open(run, Unreached.intent(ScoreConsultActivity.class).putExtra("consultId", consultId),
                ScoreConsultActivity.class);
    }

    /** Gives the stars, picks the tags and writes the comment, then sends. */
    private static void rate(ScoreConsultActivity screen, float stars, String comment, int... tags) {
        ((RatingBar) screen.findViewById(R.id.rtb)).setRating(stars);
        for (int tag : tags) {
            screen.findViewById(tag).performClick();
        }
        Unreached.type(screen, R.id.et_score_content, comment);
        screen.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void anAnsweredConsultIsRated() throws Exception {
        ScoreConsultActivity screen = score(5);
        rate(screen, 4.5f, "很耐心，建议很实用", R.id.tv_score_4, R.id.tv_score_2);
        AppHarness.idleUntil(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject consult = server.rows("consults", "consultId", 5).get(0);
        assertEquals(1, consult.getInt("scored"));
        assertEquals(9, consult.getJSONObject("score").getInt("rate"));
        assertEquals("2;4;", consult.getJSONObject("score").getString("tags"));
        assertEquals("很耐心，建议很实用", consult.getJSONObject("score").getString("comment"));
    }

    @Test
    public void aConsultIsRatedOnceWithStarsAndOnlyWhenAnsweredByItsOwner() throws Exception {
        ScoreConsultActivity screen = score(5);
        rate(screen, 0f, "还没想好", R.id.tv_score_1);
        AppHarness.idleUntil(() -> "请为专家打分".equals(ShadowToast.getTextOfLatestToast()));
        // the refusal lets the user send again (tag 1 is still picked)
        rate(screen, 3f, "还可以");
        AppHarness.idleUntil(screen::isFinishing);
        run.settle(200);
        ScoreConsultActivity again = score(5);
        rate(again, 5f, "再评一次", R.id.tv_score_3);
        AppHarness.idleUntil(() -> "您已评价过该咨询".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, server.rows("consults", "consultId", 5).get(0).getJSONObject("score").getInt("rate"));
        run.back();
        ScoreConsultActivity unanswered = score(6);
        rate(unanswered, 5f, "谢谢", R.id.tv_score_3);
        AppHarness.idleUntil(() -> "还没有专家解答，暂不能评价".equals(ShadowToast.getTextOfLatestToast()));
        run.back();
        server.addUser("13800000092", "secret92");
        server.add("consults", new JSONObject("{consultId: 7, userPhoneNum: '13800000092', handler: '13900000001', scored: 0}"));
        ScoreConsultActivity others = score(7);
        rate(others, 5f, "谢谢", R.id.tv_score_3);
        AppHarness.idleUntil(() -> "咨询不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.rows("consults", "consultId", 7).get(0).getInt("scored"));
    }

    @Test
    public void theNicknameScreenGivesTheNextName() {
        String before = server.user(ME).get("nickName");
        UpdateNickNameActivity screen = Unreached.open(run, Unreached.intent(UpdateNickNameActivity.class).putExtra("userPhoneNum", ME),
                UpdateNickNameActivity.class);
        assertEquals(before, text(screen, R.id.current_nick));
        screen.findViewById(R.id.update_nickname).performClick();
        AppHarness.idleUntil(() -> !before.equals(text(screen, R.id.current_nick)));
        assertEquals(server.user(ME).get("nickName"), text(screen, R.id.current_nick));
        assertEquals(server.user(ME).get("nickName"), SoftInfo.getInstance().nickName);
        assertNotEquals(before, server.user(ME).get("nickName"));
    }

    @Test
    public void theHomeWebScreenLoadsTheGivenPageOrTheUsersTestPage() {
        WebViewInHomeActivity given = Unreached.open(run, Unreached.intent(WebViewInHomeActivity.class)
                .putExtra("url", "http://api.example:8008/page/info/1.html"), WebViewInHomeActivity.class);
        assertEquals("http://api.example:8008/page/info/1.html", shadowOf((WebView) given.findViewById(R.id.webview)).getLastLoadedUrl());
        run.back();
        WebViewInHomeActivity plain = Unreached.open(run, Unreached.intent(WebViewInHomeActivity.class), WebViewInHomeActivity.class);
        assertEquals("http://www.mobile-host.example:9000/mobile/?userId=" + ME,
                shadowOf((WebView) plain.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theStaticPagesShowTheirText() {
        AllianceActivity alliance = Unreached.open(run, Unreached.intent(AllianceActivity.class), AllianceActivity.class);
        assertEquals("创业联盟", text(alliance, R.id.back_text));
        assertEquals(View.GONE, alliance.findViewById(R.id.right_img).getVisibility());
        run.back();
        ShowProtocolActivity protocol = Unreached.open(run, Unreached.intent(ShowProtocolActivity.class), ShowProtocolActivity.class);
        ViewGroup scroll = (ViewGroup) ((ViewGroup) ((ViewGroup) protocol.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("咨询服务协议"));
        assertFalse(protocol.isFinishing());
    }

    @Test
    public void theCommentListBindsItsTitleOnTheFirstRowAndEachPlace() {
        CommentAdapter comments = new CommentAdapter(run.current());
        comments.setData(Arrays.asList(comments.new AdapterData("", "小林", "10:00", "杭州市", "3", "说得好", false, "1"),
                comments.new AdapterData("", "小周", "10:05", "南京市", "0", "同意", true, "2")));
        ViewGroup parent = new ListView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            View row = comments.getView(i, null, parent);
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.comment_title_lay).getVisibility());
            assertEquals(i == 0 ? "杭州市" : "南京市", ((TextView) row.findViewById(R.id.comment_location)).getText().toString());
        }
    }

    @Test
    public void theAppCountsAsInTheBackgroundOnceItsProcessLeavesTheForeground() {
        assertFalse(BasicActivity.isApplicationBroughtToBackground());
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Arrays.asList(process));
        assertTrue(BasicActivity.isApplicationBroughtToBackground());
    }
}
