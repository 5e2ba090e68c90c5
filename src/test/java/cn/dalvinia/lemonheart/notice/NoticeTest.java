package cn.dalvinia.lemonheart.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeMsgActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeSysDetailActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeSysMsgActivity;
import cn.dalvinia.lemonheart.ui.personCenter.MyReservedActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices, opened from the "me" tab: interaction notices the server builds from the comments and praises
 * others left on the user's posts and comments, and system notices. The community's records are seeded
 * with the fields SecretArea keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    static final String ME = "13900000151", OTHER = "13900000152", THIRD = "13900000153";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.addUser(OTHER, "pw152").put("nickName", "晚风");
        server.addUser(THIRD, "pw153").put("nickName", "山间月");
    }

    private JSONObject add(String table, String row) throws JSONException {
        JSONObject added = new JSONObject(row);
        server.add(table, added);
        return added;
    }

    /** Posts, comments and praises: the user's post 51 and comment 62, and what others left on them. */
    private void community() throws JSONException {
        add("secrets", "{secretId: 51, userPhoneNum: '" + ME + "', topicId: 1, content: '今天有点累', picList: [],"
                + " releasedTime: '2017-07-01 10:00:00'}");
        add("secrets", "{secretId: 52, userPhoneNum: '" + THIRD + "', topicId: 1, content: '下雨了', picList: [],"
                + " releasedTime: '2017-07-01 11:00:00'}");
        add("secretComments", "{commentId: 61, secretId: 51, userPhoneNum: '" + OTHER + "', content: '抱抱你', targetId: 0, commentTime: '2020-01-05 10:00:00'}");
        add("secretComments", "{commentId: 62, secretId: 52, userPhoneNum: '" + ME + "', content: '我也喜欢雨', targetId: 0, commentTime: '2020-01-05 09:00:00'}");
        add("secretComments", "{commentId: 63, secretId: 52, userPhoneNum: '" + OTHER + "', content: '同感', targetId: 62, commentTime: '2020-01-05 11:00:00'}");
        add("secretComments", "{commentId: 64, secretId: 51, userPhoneNum: '" + ME + "', content: '谢谢', targetId: 61, commentTime: '2020-01-05 12:00:00'}");
        add("secretPraises", "{user: '" + OTHER + "', secretId: '51'}");
        add("secretPraises", "{user: '" + ME + "', secretId: '51'}");
        add("commentPraises", "{user: '" + THIRD + "', commentId: '62'}");
    }

    /** System notices: an unread welcome (71) and a read one about order 21 for the user, one for another user. */
    private JSONObject notices(int welcomeStatus) throws JSONException {
        add("notices", "{noticeId: 72, user: '" + ME + "', type: 2, content: '你的预约已确认', objectId: '21', status: 0, addTime: '2020-01-05 08:00:00'}");
        add("notices", "{noticeId: 73, user: '" + OTHER + "', type: 1, content: '别人的通知', status: 1, addTime: '2020-01-06 08:00:00'}");
        return add("notices", "{noticeId: 71, user: '" + ME + "', type: 1, content: '欢迎来到柠檬心', status: " + welcomeStatus
                + ", addTime: '2020-01-04 08:00:00'}");
    }

    private JSONObject interaction(int type) throws JSONException {
        return server.rows("interactions", "user", ME, "type", type).get(0);
    }

    private static ImageView messageIcon(AppRun run) {
        run.until(MainViewActivity.class);
        return run.tab(3).findViewById(R.id.iv_new_msg);
    }

    private static boolean red(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_new_msg_red;
    }

    /** Waits for the state poll's answer to reach the "me" tab, and opens the notice center from it. */
    private static NoticeMsgActivity center(AppRun run) {
        ImageView icon = messageIcon(run);
        AppHarness.idleUntil(() -> red(icon));
        icon.performClick();
        NoticeMsgActivity center = run.until(NoticeMsgActivity.class);
        run.settle(300);
        return center;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void interactionNoticesListReadReadAllAndDelete() throws Exception {
        community();
        notices(1);
        AppRun run = AppHarness.loggedIn(ME, "pw151");
        NoticeMsgActivity center = center(run);
        ListView list = center.findViewById(R.id.lv_msg_other);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("1", text(center.getWindow().getDecorView(), R.id.tv_sys_msg_num));
        // the praises are newest (seen now), then the comments by their time
        assertEquals("山间月", text(row(list, 0), R.id.tv_other_name));
        assertEquals("赞了你的评论", text(row(list, 0), R.id.tv_notice_title));
        assertEquals("我也喜欢雨", text(row(list, 0), R.id.tv_notice_content));
        assertEquals("赞了你的秘密", text(row(list, 1), R.id.tv_notice_title));
        assertEquals("今天有点累", text(row(list, 1), R.id.tv_notice_content));
        assertEquals("回复了你的评论", text(row(list, 2), R.id.tv_notice_title));
        assertEquals("同感", text(row(list, 2), R.id.tv_notice_content));
        assertEquals("晚风", text(row(list, 3), R.id.tv_other_name));
        assertEquals("回复了你的秘密", text(row(list, 3), R.id.tv_notice_title));
        assertEquals("抱抱你", text(row(list, 3), R.id.tv_notice_content));
        for (int i = 0; i < 4; i++) assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.view_new_msg).getVisibility());

        // reading one opens its post and is stored
        list.performItemClick(row(list, 3), 3, 0);
        DynamicDetailActivity post = run.until(DynamicDetailActivity.class);
        assertEquals("51", post.getIntent().getStringExtra("dinamicID"));
        AppHarness.idleUntil(() -> interactionStatus(1) == 0);
        post.finish();
        run.until(NoticeMsgActivity.class);
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.view_new_msg).getVisibility());

        center.findViewById(R.id.right_text).performClick();
        AppHarness.idleUntil(() -> interactionStatus(4) == 0 && interactionStatus(2) == 0);
        AppHarness.idleUntil(() -> row(list, 0).findViewById(R.id.view_new_msg).getVisibility() == View.GONE);

        // deleting is offered on a long press; the deleted notice does not come back
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_delete_focus).performClick();
        AppHarness.idleUntil(() -> {
            try {
                return interaction(4).getBoolean("deleted");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(3, list.getAdapter().getCount());
        center.finish();
        center = center(AppHarness.loggedIn(ME, "pw151"));
        assertEquals(3, ((ListView) center.findViewById(R.id.lv_msg_other)).getAdapter().getCount());
    }

    private int interactionStatus(int type) {
        try {
            return interaction(type).getInt("status");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void systemNoticesListAndDetailAndReadingIsStored() throws Exception {
        notices(1);
        AppRun run = AppHarness.loggedIn(ME, "pw151");
        center(run).findViewById(R.id.ll_msg_system).performClick();
        NoticeSysMsgActivity screen = run.until(NoticeSysMsgActivity.class);
        ListView list = screen.findViewById(R.id.lv_msg_system);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("你的预约已确认", text(row(list, 0), R.id.content));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.v_red_dot).getVisibility());
        assertEquals("欢迎来到柠檬心", text(row(list, 1), R.id.content));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.v_red_dot).getVisibility());

        View welcome = row(list, 1);
        welcome.findViewById(R.id.content).performClick();
        NoticeSysDetailActivity detail = run.until(NoticeSysDetailActivity.class);
        assertEquals("欢迎来到柠檬心", text(detail.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_to_detail).getVisibility());
        AppHarness.idleUntil(() -> noticeStatus(71) == 0);
        detail.finish();
        run.until(NoticeSysMsgActivity.class);

        // a notice about an order leads to the user's reservations
        row(list, 0).findViewById(R.id.content).performClick();
        detail = run.until(NoticeSysDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_to_detail).getVisibility());
        detail.findViewById(R.id.tv_to_detail).performClick();
        assertEquals("21", run.until(MyReservedActivity.class).getIntent().getStringExtra("orderId"));
    }

    private int noticeStatus(int id) {
        try {
            return server.rows("notices", "noticeId", id).get(0).getInt("status");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void ownCommentsAndPraisesAreNoNoticesAndReadingAWithdrawnNoticeIsRefused() throws Exception {
        JSONObject welcome = notices(1);
        add("secrets", "{secretId: 51, userPhoneNum: '" + ME + "', topicId: 1, content: '今天有点累', picList: [],"
                + " releasedTime: '2017-07-01 10:00:00'}");
        add("secretComments", "{commentId: 64, secretId: 51, userPhoneNum: '" + ME + "', content: '记一下', targetId: 0, commentTime: '2020-01-05 12:00:00'}");
        add("secretPraises", "{user: '" + ME + "', secretId: '51'}");
        AppRun run = AppHarness.loggedIn(ME, "pw151");
        NoticeMsgActivity center = center(run);
        AppHarness.idleUntil(() -> "1".equals(text(center.getWindow().getDecorView(), R.id.tv_sys_msg_num)));
        assertEquals(0, ((ListView) center.findViewById(R.id.lv_msg_other)).getAdapter().getCount());
        center.findViewById(R.id.ll_msg_system).performClick();
        NoticeSysMsgActivity screen = run.until(NoticeSysMsgActivity.class);
        ListView list = screen.findViewById(R.id.lv_msg_system);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        // the notice is withdrawn on the server after the list was loaded
        welcome.put("noticeId", 99);
        row(list, 1).findViewById(R.id.content).performClick();
        AppHarness.idleUntil(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
