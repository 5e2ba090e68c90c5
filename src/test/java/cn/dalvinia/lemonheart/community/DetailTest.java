package cn.dalvinia.lemonheart.community;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.ui.ShowImageActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail page, opened from the community list: comments, replies, praise, report, share, pictures, delete. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    static final String ME = "13900000001", OTHER = "13900000002";
    static final String PIC = "http://api.example:8008/img/sea.png";

    private StubServer server;
    private AppRun run;
    private ChooseTopicActivityNew community;

    /** Starts logged in with the given posts stored, and opens the detail of the first one in the community list. */
    private DynamicDetailActivity openFirstPost() throws Exception {
        run = Community.login(ME);
        community = Community.openCommunity(run);
        ListView list = ((ListView[]) ReflectionHelpers.getField(community, "secretsListView"))[0];
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_secret_content).performClick();
        DynamicDetailActivity detail = run.until(DynamicDetailActivity.class);
        AppHarness.idleUntil(() -> detail.findViewById(R.id.listview) != null
                && ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        return detail;
    }

    private static View row(DynamicDetailActivity detail, int position) {
        ListView list = detail.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(DynamicDetailActivity detail) {
        return ((ListView) detail.findViewById(R.id.listview)).getAdapter().getCount();
    }

    /** Opens the title bar's more menu and clicks one of its entries. */
    private static void more(DynamicDetailActivity detail, int entry) {
        detail.findViewById(R.id.right_img).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(entry).performClick();
    }

    private void seedPostWithComment() throws Exception {
        server = AppHarness.server();
        server.addUser(OTHER, "pw").put("nickName", "晚风");
        Community.topic(server, 0, "最新");
        Community.post(server, 5, OTHER, 0, "一个人看海", "2026-01-05 20:00:00", PIC);
        server.add("secretComments", new JSONObject("{commentId: 1, secretId: 5, userPhoneNum: '" + OTHER + "', "
                + "user_headimg: '', user_nickname: '晚风', clientNumber: 'c" + OTHER + "', commentTime: '2026-01-05 21:00:00', "
                + "user_city: '', praiseNum: 0, content: '谢谢大家', user_type: 1, reportNum: 0, shareNum: 0, "
                + "isExpertComment: '0', targetPhoneNum: '" + OTHER + "', targetId: 0}"));
    }

    @Test
    public void commentReplyAndPraiseAreStoredAndShown() throws Exception {
        seedPostWithComment();
        DynamicDetailActivity detail = openFirstPost();
        assertEquals(2, rows(detail));
        assertEquals("一个人看海", AppHarness.rowText(detail.findViewById(R.id.listview), 0, R.id.dyanamic_content_text));

        EditText input = detail.findViewById(R.id.comment_edittext);
        input.setText("抱抱你");
        detail.findViewById(R.id.publish_comment_bn).performClick();
        AppHarness.idleUntil(() -> rows(detail) == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.rows("secrets").get(0).getInt("commentNum"));

        // a reply to the first comment names its author
        row(detail, 1).findViewById(R.id.comment_content).performClick();
        assertEquals("回复 晚风 :", input.getHint().toString());
        input.setText("加油");
        detail.findViewById(R.id.publish_comment_bn).performClick();
        AppHarness.idleUntil(() -> rows(detail) == 4);
        assertEquals(1, server.rows("secretComments", "targetId", 1, "userPhoneNum", ME).size());
        assertEquals("回复 晚风 : 加油", AppHarness.rowText(detail.findViewById(R.id.listview), 3, R.id.comment_content));

        row(detail, 0).findViewById(R.id.approve_img).performClick();
        row(detail, 1).findViewById(R.id.comment_approve_img).performClick();
        AppHarness.idleUntil(() -> server.rows("secretPraises", "user", ME, "secretId", 5).size() == 1
                && server.rows("commentPraises", "user", ME, "commentId", 1).size() == 1);
        assertEquals(1, server.rows("secrets").get(0).getInt("praiseNum"));
        assertEquals(1, server.rows("secretComments", "commentId", 1).get(0).getInt("praiseNum"));
    }

    @Test
    public void commentWithAmpersandIsStoredWhole() throws Exception {
        // a comment holding '&' reaches the server whole, not cut at the '&'
        seedPostWithComment();
        DynamicDetailActivity detail = openFirstPost();
        ((EditText) detail.findViewById(R.id.comment_edittext)).setText("加油&努力");
        detail.findViewById(R.id.publish_comment_bn).performClick();
        AppHarness.idleUntil(() -> server.rows("secretComments", "userPhoneNum", ME).size() == 1);
        assertEquals("加油&努力", server.rows("secretComments", "userPhoneNum", ME).get(0).getString("content"));
    }

    @Test
    public void reportShareAndPicture() throws Exception {
        seedPostWithComment();
        DynamicDetailActivity detail = openFirstPost();

        more(detail, R.id.report_lay);
        AppHarness.idleUntil(() -> server.rows("reports", "user", ME, "secretId", 5).size() == 1);

        // the share stand-in answers with an error, which the screen shows
        more(detail, R.id.share_lay);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_wx_share).performClick();
        AppHarness.idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        row(detail, 0).findViewById(R.id.iv_secret_content_1).performClick();
        ShowImageActivity image = run.until(ShowImageActivity.class);
        assertArrayEquals(new String[] {PIC}, image.getIntent().getStringArrayExtra("imgPaths"));
        List<View> pages = ReflectionHelpers.getField(image, "viewList");
        AppHarness.idleUntil(() -> ((ImageView) pages.get(0)).getDrawable() != null);
    }

    @Test
    public void ownerDeletesPost() throws Exception {
        server = AppHarness.server();
        Community.topic(server, 0, "最新");
        server.addUser(ME, "pw" + ME);
        Community.post(server, 7, ME, 0, "不想说了", "2026-01-05 20:00:00");
        Community.post(server, 6, ME, 0, "留着这条", "2026-01-04 20:00:00");
        DynamicDetailActivity detail = openFirstPost();

        more(detail, R.id.delete_lay);
        WarningDialog confirm = (WarningDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定", confirm.cancelText.getText().toString());
        AppHarness.idleUntil(() -> confirm.cancelLay.getWidth() > 1 && confirm.cancelLay.getHeight() > 1);
        long now = SystemClock.uptimeMillis();
        confirm.cancelLay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHarness.idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.rows("secrets", "secretId", 7).size());

        // the community drops the post it opened
        ListView list = ((ListView[]) ReflectionHelpers.getField(community, "secretsListView"))[0];
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, server.rows("secrets", "secretId", 6).size());
        assertEquals("留着这条", AppHarness.rowText(list, 1, R.id.tv_secret_content));
    }
}
