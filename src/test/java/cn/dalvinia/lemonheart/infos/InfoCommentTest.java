package cn.dalvinia.lemonheart.infos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.logic.http.infos.DelInfoCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.AddTapCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapCommentListLogic;
import cn.dalvinia.lemonheart.logic.http.test.AddTestCommentLogic;
import cn.dalvinia.lemonheart.logic.http.test.DeleteTestCommentLogic;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.infos.InfoDetailActivity;
import cn.dalvinia.lemonheart.ui.infos.InfosActivity;
import cn.dalvinia.lemonheart.ui.radio.CommentMoreActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** Comments on an article, written and read on its detail screen, reached from the articles tab. */
@RunWith(RobolectricTestRunner.class)
public class InfoCommentTest {
    static final String ME = "13800000021";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.addUser("13800000022", "other22").put("nickName", "晚风");
        server.add("infos", new JSONObject("{infoId: 7, category: '推荐', title: '学会倾听', content: '倾听是一种能力',"
                + " viewNum: 3, agreeNum: 1, commentNum: 1, addTime: 1500000000000}"));
        server.add("comments", new JSONObject("{commentId: 1, kind: info, objectId: 7, infoId: 7,"
                + " userPhoneNum: '13800000022', content: '说得好', addTime: '2017-07-14 10:00:00.0', status: 1}"));
    }

    /** Logs in, opens the articles tab and taps its first article. */
    static InfoDetailActivity openFirstArticle(AppRun run) {
        MainViewActivity main = (MainViewActivity) run.current();
        main.findViewById(R.id.btn_tab_info).performClick();
        InfosActivity infos = (InfosActivity) run.tab(2);
        RecyclerView list = ReflectionHelpers.getField(((Object[]) ReflectionHelpers.getField(infos, "pmrcvInfos"))[0], "recyclerView");
        AppHarness.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        run.settle(300);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        InfoDetailActivity detail = run.until(InfoDetailActivity.class);
        AppHarness.idleUntil(() -> text(detail, R.id.tv_info_title).length() > 0);
        return detail;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A request logic reporting to the given handler, as a screen sets one up. */
    static <T extends HttpBaseLogic> T logic(T logic, Recorder screen) {
        logic.init(RuntimeEnvironment.getApplication());
        logic.addHandler(screen);
        return logic;
    }

    @Test
    public void newCommentIsStoredAndShowsFirst() throws Exception {
        InfoDetailActivity detail = openFirstArticle(AppHarness.loggedIn(ME, "mine21"));
        ListView comments = detail.findViewById(R.id.mlv_comment);
        assertEquals(List.of("说得好"), AppHarness.texts(comments, R.id.comment_content));
        assertEquals(List.of("晚风"), AppHarness.texts(comments, R.id.comment_user_names));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("我也这么想 & 谢谢");
        detail.findViewById(R.id.btn_comment).performClick();
        AppHarness.idleUntil(() -> comments.getAdapter().getCount() == 2);

        assertEquals(List.of("我也这么想 & 谢谢", "说得好"), AppHarness.texts(comments, R.id.comment_content));
        assertEquals("2", text(detail, R.id.tv_comment_num));
        assertEquals("", text(detail, R.id.et_comment));
        assertEquals(1, server.rows("comments", "kind", "info", "objectId", 7, "userPhoneNum", ME).size());
    }

    @Test
    public void emptyCommentIsRefusedOnTheScreen() throws Exception {
        InfoDetailActivity detail = openFirstArticle(AppHarness.loggedIn(ME, "mine21"));
        ((EditText) detail.findViewById(R.id.et_comment)).setText("   ");
        detail.findViewById(R.id.btn_comment).performClick();
        AppHarness.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rows("comments").size());
    }

    @Test
    public void writerDeletesOwnCommentAndMoreCommentsListsAll() throws Exception {
        for (int i = 2; i <= 6; i++)
            server.add("comments", new JSONObject().put("commentId", i).put("kind", "info").put("objectId", 7).put("infoId", 7)
                    .put("userPhoneNum", i == 6 ? ME : "13800000022").put("content", "第" + i + "条")
                    .put("addTime", "2017-07-14 10:0" + i + ":00.0"));
        AppRun run = AppHarness.loggedIn(ME, "mine21");
        InfoDetailActivity detail = openFirstArticle(run);
        ListView comments = detail.findViewById(R.id.mlv_comment);
        assertEquals(List.of("第6条", "第5条", "第4条", "第3条", "第2条"), AppHarness.texts(comments, R.id.comment_content));

        detail.findViewById(R.id.tv_more_comments).performClick();
        CommentMoreActivity more = run.until(CommentMoreActivity.class);
        ListView all = more.findViewById(R.id.lv_comment_more);
        AppHarness.idleUntil(() -> all.getAdapter().getCount() == 6);
        assertEquals("说得好", AppHarness.texts(all, R.id.comment_content).get(5));

        View mine = comments.getAdapter().getView(0, null, comments);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_delete_comment).getVisibility());
        assertEquals(View.GONE, comments.getAdapter().getView(1, null, comments).findViewById(R.id.iv_delete_comment).getVisibility());
        mine.findViewById(R.id.iv_delete_comment).performClick();
        AppHarness.idleUntil(() -> server.rows("comments", "commentId", 6).isEmpty());
        assertEquals(5, server.rows("comments", "objectId", 7).size());
    }

    /** The comments on programmes and tests, through the logics their screens call. */
    @Test
    public void programmeAndTestCommentsAreAddedListedInPagesAndDeletedByTheirWriter() throws Exception {
        AppHarness.loggedIn(ME, "mine21");
        server.add("taps", new JSONObject("{tapId: 5, name: '晚安'}"));
        server.add("tests", new JSONObject("{testId: 9, title: '压力测试'}"));
        for (int i = 10; i < 30; i++)
            server.add("comments", new JSONObject().put("commentId", i).put("kind", "tap").put("objectId", 5).put("tapId", 5)
                    .put("userPhoneNum", "13800000022").put("content", "c" + i).put("addTime", "2017-07-14 10:" + i + ":00.0"));
        Recorder screen = new Recorder();

        AddTapCommentLogic addTap = logic(new AddTapCommentLogic(), screen);
        addTap.execute(5, "好听的节目");
        screen.await(2097328);
        GetTapCommentListLogic list = logic(new GetTapCommentListLogic(), screen);
        list.execute("tap", 5, 0);
        JSONArray first = new JSONObject((String) screen.await(2097324).obj).getJSONArray("commentList");
        assertEquals(20, first.length());
        assertEquals("好听的节目", first.getJSONObject(0).getString("content"));
        assertEquals(5, first.getJSONObject(0).getInt("tapId"));
        assertEquals("c29", first.getJSONObject(1).getString("content"));
        screen.messages.clear();
        list.execute(5, 20);
        assertEquals("c10", new JSONObject((String) screen.await(2097324).obj).getJSONArray("commentList").getJSONObject(0).getString("content"));
        screen.messages.clear();
        list.execute("tap", 404, 0);
        assertEquals("该内容不存在", screen.await(2097325).obj);

        AddTestCommentLogic addTest = logic(new AddTestCommentLogic(), screen);
        addTest.execute(9, "");
        assertEquals("评论内容不能为空", screen.await(2097428).obj);
        addTest.execute(9, "很准");
        screen.await(2097427);
        int id = server.rows("comments", "kind", "test", "objectId", 9).get(0).getInt("commentId");
        DelInfoCommentLogic delOther = logic(new DelInfoCommentLogic(), screen);
        delOther.execute(1);
        assertEquals("只能删除自己的评论", screen.await(2097466).obj);
        DeleteTestCommentLogic delTest = logic(new DeleteTestCommentLogic(), screen);
        delTest.execute(9, id);
        screen.await(2097429);
        assertEquals(0, server.rows("comments", "kind", "test").size());
    }
}
