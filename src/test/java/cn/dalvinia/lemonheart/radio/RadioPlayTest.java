package cn.dalvinia.lemonheart.radio;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.LockScreenActivity;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioRecordsActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a programme: the detail screen, the player service on the served sound, the main view's now-playing button, the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("experts", new org.json.JSONObject("{expertId: 4, realName: '林静', position: '心理咨询师', slogan: '慢慢来',"
                + " expertPhoneNum: '13800000044', portrait: 'http://api.example:8008/img/e4.png'}"));
        RadioKit.tap(server, 7, 0, 0, "一分钟呼吸", 0, 90, "2017-07-10 08:00:00", ", courseType: '亲子课堂', expertId: 4");
        RadioKit.decoder(7, 90);
    }

    @Test
    public void programmePlaysPausesSeeksAndIsCountedInTheHistory() throws Exception {
        AppRun run = RadioKit.start(server);
        RadioDetailNewActivity detail = RadioKit.choose(run, 1, 0, RadioDetailNewActivity.class);
        run.until(RadioKit::playing);
        run.settle(300);
        assertEquals("一分钟呼吸", AppHarness.text(detail, R.id.back_text));
        assertEquals("林静", AppHarness.text(detail, R.id.tv_expert_name));
        assertEquals("01:30", AppHarness.text(detail, R.id.tv_end_time));
        assertEquals(7, AppConfigs.getInstance().curTapId);
        assertEquals(8, server.rows("taps", "tapId", 7).get(0).getInt("playNum"));
        assertEquals(1, server.rows("playHistory", "user", RadioKit.ME, "tapId", 7).size());

        SeekBar seek = detail.findViewById(R.id.seekbar);
        seek.setProgress(60);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(detail, "onSeekBarChangeListener").onStopTrackingTouch(seek);
        run.settle(1100);
        assertTrue(AppHarness.text(detail, R.id.tv_start_time).matches("01:0[01]"));

        detail.findViewById(R.id.btn_center).performClick();
        run.settle(1100);
        assertFalse(RadioKit.playing());
        String paused = AppHarness.text(detail, R.id.tv_start_time);
        run.settle(2000);
        assertEquals(paused, AppHarness.text(detail, R.id.tv_start_time));
        detail.findViewById(R.id.btn_center).performClick();
        run.settle(200);
        assertTrue(RadioKit.playing());
    }

    @Test
    public void seriesPlaysTheChosenProgrammeAndDetailMovesToItsNeighbours() throws Exception {
        RadioKit.course(server, 2, "情绪急救箱", "亲子课堂", 4, "2017-07-02 09:00:00");
        for (int i = 21; i <= 23; i++) {
            RadioKit.tap(server, i, 2, i - 20, "第" + (i - 20) + "讲", 0, 120, "2017-07-0" + (i - 18) + " 09:00:00", "");
            RadioKit.decoder(i, 120);
        }
        AppRun run = RadioKit.start(server);
        SerialRadiosActivity series = RadioKit.choose(run, 4, 2, SerialRadiosActivity.class);
        run.until(RadioKit::playing);
        assertEquals(22, AppConfigs.getInstance().curTapId);
        assertEquals(RadioKit.url(22), AppConfigs.getInstance().pathUrl);

        ListView taps = series.findViewById(R.id.mlv_radios);
        AppHarness.clickRow(taps, 1);
        RadioDetailNewActivity detail = run.until(RadioDetailNewActivity.class);
        run.until(() -> "第2讲".equals(AppHarness.text(detail, R.id.back_text)));
        assertTrue(RadioKit.playing());
        // a comment reloads only the comments; the next move after it takes the whole screen along
        ((EditText) detail.findViewById(R.id.et_comment)).setText("很实用");
        detail.findViewById(R.id.iv_send_comment).performClick();
        run.until(() -> "精彩评论(1条)".equals(AppHarness.text(detail, R.id.tv_more_comments)));
        detail.findViewById(R.id.iv_right).performClick();
        run.until(() -> RadioKit.url(23).equals(AppConfigs.getInstance().pathUrl) && RadioKit.playing());
        assertEquals("第3讲", AppHarness.text(detail, R.id.back_text));
        assertEquals(23, AppConfigs.getInstance().curTapId);
        detail.findViewById(R.id.iv_right).performClick();
        assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.iv_left).performClick();
        run.until(() -> AppConfigs.getInstance().curTapId == 22 && RadioKit.playing());
        assertEquals("第2讲", AppHarness.text(detail, R.id.back_text));

        // back on the main view, its now-playing button returns to what plays
        run.last(MainViewActivity.class).findViewById(R.id.btn_to_playing).performClick();
        RadioDetailNewActivity again = run.until(RadioDetailNewActivity.class);
        assertEquals(22, again.getIntent().getIntExtra("tapId", 0));
        run.until(() -> "第2讲".equals(AppHarness.text(again, R.id.back_text)));
        assertTrue(RadioKit.playing());
    }

    @Test
    public void screenOffWhilePlayingShowsTheLockScreenThatPauses() {
        AppRun run = RadioKit.start(server);
        RadioKit.choose(run, 1, 0, RadioDetailNewActivity.class);
        run.until(RadioKit::playing);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockScreenActivity lock = run.until(LockScreenActivity.class);
        assertEquals("一分钟呼吸", AppHarness.text(lock, R.id.tv_title_in_lockscreen));
        assertEquals("林静", AppHarness.text(lock, R.id.tv_radio_reader_in_lockscreen));
        lock.findViewById(R.id.btn_play_or_pause).performClick();
        run.settle(300);
        assertFalse(RadioKit.playing());
        lock.findViewById(R.id.btn_play_or_pause).performClick();
        run.settle(300);
        assertTrue(RadioKit.playing());
        // closed, it no longer listens to the player
        lock.finish();
        run.settle(300);
        assertTrue(lock.isDestroyed());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver.getClass().getEnclosingClass() == LockScreenActivity.class));
    }

    @Test
    public void historyListsPlaysNewestFirstEachOnceAndOpensOne() throws Exception {
        RadioKit.tap(server, 8, 0, 0, "睡前故事", 0, 60, "2017-07-01 08:00:00", ", courseType: '婚姻围城', expertId: 4");
        RadioKit.decoder(8, 60);
        String played = "{user: '" + RadioKit.ME + "', playTime: '2017-07-2";
        server.add("playHistory", new org.json.JSONObject(played + "0 22:00:00', tapId: 7}"));
        server.add("playHistory", new org.json.JSONObject(played + "1 22:00:00', tapId: 8}"));
        server.add("playHistory", new org.json.JSONObject("{user: '13800000032', tapId: 7, playTime: '2017-07-22 22:00:00'}"));
        AppRun run = RadioKit.start(server);
        RadioDetailNewActivity detail = RadioKit.choose(run, 1, 0, RadioDetailNewActivity.class);
        run.until(RadioKit::playing);

        detail.findViewById(R.id.iv_history).performClick();
        RadioRecordsActivity records = run.until(RadioRecordsActivity.class);
        ListView list = records.findViewById(R.id.lv_radio_list);
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(java.util.List.of("一分钟呼吸", "睡前故事"), AppHarness.texts(list, R.id.tv_tap_title));
        assertEquals(java.util.List.of("01:30", "01:00"), AppHarness.texts(list, R.id.tv_tap_time));

        AppHarness.clickRow(list, 1);
        RadioDetailNewActivity other = run.until(RadioDetailNewActivity.class);
        assertTrue(detail.isFinishing() && records.isFinishing());
        run.until(() -> AppConfigs.getInstance().curTapId == 8 && RadioKit.playing());
        assertEquals("睡前故事", AppHarness.text(other, R.id.back_text));
        assertEquals(java.util.List.of(8, 7), historyOf(RadioKit.ME));
    }

    private java.util.List<Integer> historyOf(String user) throws Exception {
        java.util.List<Integer> out = new java.util.ArrayList<>();
        for (org.json.JSONObject row : server.rows("playHistory", "user", user)) {
            out.add(0, row.getInt("tapId"));
        }
        return out;
    }
}
