package cn.dalvinia.lemonheart.community;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.logic.http.AddCommentLogic;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.DynamicDetailLogic;
import cn.dalvinia.lemonheart.logic.http.GetComunityDynamicLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.PublishSecretsLogic;
import cn.dalvinia.lemonheart.logic.http.ReportSecretLogic;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.FocusUserLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The rules the community's screens rest on: toggles kept once per user, and the requests the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class CommunityRulesTest {
    static final String ME = "13900000001", OTHER = "13900000002";
    private Application app;
    private StubServer server;
    private Recorder screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHarness.server();
        CheckNet.initNetState(app);
        server.addUser(ME, "pw");
        server.addUser(OTHER, "pw");
        Community.topic(server, 1, "情感");
        Community.post(server, 1, OTHER, 1, "别人的心事", "2026-01-01 10:00:00");
        signIn(ME);
        screen = new Recorder();
    }

    private void signIn(String phone) {
        app.getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit().putString("isLogin", phone == null ? "0" : "1").commit();
        SoftInfo.getInstance().userPhoneNum = phone;
    }

    private <T extends HttpBaseLogic> T logic(T logic) {
        logic.init(app);
        logic.addHandler(screen);
        return logic;
    }

    /** The message a logic sent with the given code, after clearing the earlier ones. */
    private Object next(int what) {
        Object obj = screen.await(what).obj;
        screen.messages.clear();
        return obj;
    }

    @Test
    public void praiseAndFollowAreKeptOncePerUser() throws Exception {
        logic(new PraiseSecretLogic()).execute("1", "praise");
        next(2097225);
        logic(new PraiseSecretLogic()).execute("1", "praise");
        next(2097225);
        assertEquals(1, server.rows("secretPraises", "secretId", 1).size());
        assertEquals(1, server.rows("secrets").get(0).getInt("praiseNum"));
        logic(new PraiseSecretLogic()).execute("1", "cancel");
        next(2097225);
        logic(new PraiseSecretLogic()).execute("1", "cancel");
        next(2097225);
        assertEquals(0, server.rows("secrets").get(0).getInt("praiseNum"));

        logic(new FocusUserLogic()).execute(OTHER, true);
        next(2097223);
        logic(new FocusUserLogic()).execute(OTHER, true);
        next(2097223);
        assertEquals(1, server.rows("follows", "user", ME, "target", OTHER).size());
        logic(new FocusUserLogic()).execute(ME, true);
        assertNotEquals("", next(2097493));
    }

    @Test
    public void refusedRequestsAnswerAnError() throws Exception {
        logic(new DynamicDetailLogic()).execute(ME, "99", false);
        assertEquals("该秘密不存在或已被删除", next(2097171));
        logic(new DeleteSecretLogic()).execute("1", false);
        assertEquals("只能删除自己的秘密", next(2097481));
        logic(new GetComunityDynamicLogic()).execute("0", 9);
        assertEquals("话题不存在", next(2097169));

        logic(new ReportSecretLogic()).execute("1");
        next(2097482);
        logic(new ReportSecretLogic()).execute("1");
        assertEquals("你已经举报过了", next(2097483));

        server.add("secretComments", new JSONObject("{commentId: 4, secretId: 2, userPhoneNum: '" + OTHER + "', user_nickname: '晚风'}"));
        logic(new AddCommentLogic()).execute(ME, "1", "你好", OTHER, 4);
        assertEquals("回复的评论不存在", next(2097173));

        signIn(null);
        logic(new PublishSecretsLogic()).excute("游客的心事", "0", "1", "", new ArrayList<String>());
        assertEquals("请先登录", next(2097167));
        assertEquals(1, server.rows("secrets").size());
    }
}
