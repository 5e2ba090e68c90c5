package cn.dalvinia.lemonheart.psychtest;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;

/** A test's detail: its price, counts and comments; a comment written there is stored, shown and deleted by its writer. */
@RunWith(RobolectricTestRunner.class)
public class TestDetailTest {
    static final String ME = "13900000103";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        PsyKit.stressTest(server, 9.9);
        server.addUser("13900000199", "other99").put("nickName", "晚风");
        server.add("comments", new JSONObject("{commentId: 1, kind: test, objectId: 7, testId: 7, userPhoneNum: '13900000199',"
                + " content: '挺准的', addTime: '2026-03-01 10:00:00.0', status: 1}"));
    }

    @Test
    public void detailShowsTheTestAndANewCommentIsStoredShownAndDeleted() throws Exception {
        TestDetailActivity detail = PsyKit.openOnlyTest(AppHarness.loggedIn(ME, "mine103"));
        assertEquals("压力指数自测", text(detail, R.id.tv_test_name));
        assertEquals("测一测最近的压力", text(detail, R.id.tv_test_desc));
        assertEquals("40人", text(detail, R.id.tv_tested_num));
        assertEquals("购买 ￥9.9", text(detail, R.id.btn_test_start));
        assertEquals("3题", text(detail, R.id.tv_test_question_num));
        assertEquals("约3分钟", text(detail, R.id.tv_test_time));
        assertEquals("￥19.9", text(detail, R.id.tv_test_value_old));
        assertEquals("精彩评论(1条)", text(detail, R.id.tv_wonderful_comment));
        ListView comments = detail.findViewById(R.id.mlv_test_comment);
        assertEquals(List.of("晚风"), AppHarness.texts(comments, R.id.comment_user_names));

        ((EditText) detail.findViewById(R.id.et_test_comment)).setText("说得 对 & 有用");
        detail.findViewById(R.id.ivbtn_comment).performClick();
        AppHarness.idleUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals(List.of("说得对&有用", "挺准的"), AppHarness.texts(comments, R.id.comment_content));
        assertEquals("精彩评论(2条)", text(detail, R.id.tv_wonderful_comment));
        assertEquals("", text(detail, R.id.et_test_comment));
        assertEquals(1, server.rows("comments", "kind", "test", "objectId", 7, "userPhoneNum", ME).size());

        View mine = comments.getAdapter().getView(0, null, comments);
        assertEquals(View.GONE, comments.getAdapter().getView(1, null, comments).findViewById(R.id.iv_delete_comment).getVisibility());
        mine.findViewById(R.id.iv_delete_comment).performClick();
        AppHarness.idleUntil(() -> "精彩评论(1条)".equals(text(detail, R.id.tv_wonderful_comment)));
        assertEquals(0, server.rows("comments", "userPhoneNum", ME).size());
    }
}
