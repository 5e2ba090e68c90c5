package cn.dalvinia.lemonheart.radio;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.personCenter.MySavesActivity;
import cn.dalvinia.lemonheart.ui.radio.CommentMoreActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialListActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Praising a programme, saving a course, commenting; the comments in full and the saves in the me tab. */
@RunWith(RobolectricTestRunner.class)
public class RadioShareTest {
    static final String OTHER = "13800000032";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.addUser(OTHER, "other32").put("nickName", "晚风");
        RadioKit.course(server, 2, "情绪急救箱", "亲子课堂", 4, "2017-07-02 09:00:00");
        RadioKit.tap(server, 21, 2, 1, "焦虑来的时候", 0, 120, "2017-07-03 09:00:00", "");
        RadioKit.tap(server, 7, 0, 0, "一分钟呼吸", 0, 90, "2017-07-01 08:00:00", ", courseType: '亲子课堂', expertId: 4");
        RadioKit.decoder(7, 90);
        RadioKit.decoder(21, 120);
        for (int i = 1; i <= 3; i++) {
            server.add("comments", new JSONObject().put("commentId", i).put("kind", "tap").put("objectId", 7).put("tapId", 7)
                    .put("userPhoneNum", OTHER).put("content", "第" + i + "条").put("addTime", "2017-07-14 10:0" + i + ":00.0"));
        }
    }

    static RadioDetailNewActivity detailOf7(AppRun run) {
        RadioDetailNewActivity detail = RadioKit.choose(run, 2, 1, RadioDetailNewActivity.class);
        run.until(() -> "一分钟呼吸".equals(AppHarness.text(detail, R.id.back_text)));
        return detail;
    }

    static int icon(RadioDetailNewActivity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void commentIsStoredShownFirstAndListedInFull() throws Exception {
        AppRun run = RadioKit.start(server);
        RadioDetailNewActivity detail = detailOf7(run);
        ListView comments = detail.findViewById(R.id.mlv_comments);
        assertEquals(List.of("第3条", "第2条", "第1条"), AppHarness.texts(comments, R.id.comment_content));
        assertEquals("精彩评论(3条)", AppHarness.text(detail, R.id.tv_more_comments));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("听完 很 放松");
        detail.findViewById(R.id.iv_send_comment).performClick();
        run.until(() -> "精彩评论(4条)".equals(AppHarness.text(detail, R.id.tv_more_comments)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("听完很放松", "第3条", "第2条"), AppHarness.texts(comments, R.id.comment_content));
        assertEquals("", AppHarness.text(detail, R.id.et_comment));
        assertEquals(1, server.rows("comments", "objectId", 7, "userPhoneNum", RadioKit.ME).size());

        detail.findViewById(R.id.tv_more_comments).performClick();
        CommentMoreActivity more = run.until(CommentMoreActivity.class);
        ListView all = more.findViewById(R.id.lv_comment_more);
        AppHarness.idleUntil(() -> all.getAdapter().getCount() == 4);
        assertEquals(List.of("听完很放松", "第3条", "第2条", "第1条"), AppHarness.texts(all, R.id.comment_content));
        assertEquals(List.of(server.user(RadioKit.ME).get("nickName"), "晚风", "晚风", "晚风"),
                AppHarness.texts(all, R.id.comment_user_names));

        all.getAdapter().getView(0, null, all).findViewById(R.id.iv_delete_comment).performClick();
        AppHarness.idleUntil(() -> server.rows("comments", "objectId", 7).size() == 3);
        assertEquals(3, all.getAdapter().getCount());
    }

    @Test
    public void praiseAndCourseSaveToggleAndTheSavesAreListedInTheMeTab() throws Exception {
        server.add("saves", new JSONObject().put("user", RadioKit.ME).put("kind", "tap").put("objectId", 7));
        AppRun run = RadioKit.start(server);
        RadioDetailNewActivity detail = detailOf7(run);
        assertEquals(R.drawable.icon_heart30l, icon(detail));
        detail.findViewById(R.id.iv_like).performClick();
        AppHarness.idleUntil(() -> icon(detail) == R.drawable.icon_heart28r);
        assertEquals(1, server.rows("tapPraises", "user", RadioKit.ME, "tapId", 7).size());
        assertEquals(1, server.rows("taps", "tapId", 7).get(0).getInt("praiseNum"));
        detail.findViewById(R.id.iv_like).performClick();
        AppHarness.idleUntil(() -> icon(detail) == R.drawable.icon_heart30l);
        assertEquals(0, server.rows("tapPraises").size());

        ReflectionHelpers.<android.view.View[]>getField(run.last(RadiosNewActivity.class), "serialFls")[0].performClick();
        ListView list = run.until(SerialListActivity.class).findViewById(R.id.lv_serial_radios);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 1);
        AppHarness.clickRow(list, 0);
        SerialRadiosActivity series = run.until(SerialRadiosActivity.class);
        run.until(() -> "收藏专辑".equals(AppHarness.text(series, R.id.tv_save_serials)));
        series.findViewById(R.id.ll_save_serials).performClick();
        AppHarness.idleUntil(() -> "已收藏".equals(AppHarness.text(series, R.id.tv_save_serials)));
        assertEquals(1, server.rows("saves", "user", RadioKit.ME, "kind", "course", "objectId", 2).size());

        run.last(MainViewActivity.class).findViewById(R.id.btn_tab_me).performClick();
        run.tab(3).findViewById(R.id.ll_my_save).performClick();
        MySavesActivity saves = run.until(MySavesActivity.class);
        ListView courses = saves.findViewById(R.id.lv_serial_radios);
        AppHarness.idleUntil(() -> courses.getAdapter().getCount() == 1);
        assertEquals(List.of("情绪急救箱"), AppHarness.texts(courses, R.id.tv_serial_title));
        saves.findViewById(R.id.btn_radio).performClick();
        GridView taps = saves.findViewById(R.id.gv_radios);
        AppHarness.idleUntil(() -> taps.getAdapter().getCount() == 1);
        assertEquals(List.of("一分钟呼吸"), AppHarness.texts(taps, R.id.tv_choice_radio_title));
    }
}
