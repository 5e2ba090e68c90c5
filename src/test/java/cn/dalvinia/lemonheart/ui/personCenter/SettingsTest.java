package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.SingleChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.ui.personCenter.setting.RelativeUsActivity;
import cn.dalvinia.lemonheart.ui.personCenter.setting.SettingActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs, opened from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String PHONE = "13800000031";
    private StubServer server;
    private AppRun run;
    private SettingActivity settings;

    @Before
    public void setUp() throws IOException {
        server = AppHarness.server();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[30000]);
        }
        run = AppHarness.loggedIn(PHONE, "secret31");
        run.tab(3).findViewById(R.id.ll_settings).performClick();
        settings = run.until(SettingActivity.class);
    }

    /** Clicks a row that asks first, then the dialog's confirm. */
    private void confirm(int row) {
        settings.findViewById(row).performClick();
        ((WarningDialog) ShadowDialog.getLatestDialog()).confirmLay.performClick();
    }

    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void remindersTurnOffAndOnAndAreStored() {
        ImageView icon = settings.findViewById(R.id.iv_remind_close_or_open);
        assertEquals(R.drawable.icon_open_blue, icon(icon));
        settings.findViewById(R.id.interact_remind).performClick();
        AppHarness.idleUntil(() -> icon(icon) == R.drawable.icon_close_gray);
        assertEquals("0", server.user(PHONE).get("msgRemind"));
        assertEquals("关闭提醒", ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).getInt("isRemind", 1));

        settings.findViewById(R.id.interact_remind).performClick();
        AppHarness.idleUntil(() -> icon(icon) == R.drawable.icon_open_blue);
        assertEquals("1", server.user(PHONE).get("msgRemind"));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() {
        TextView size = settings.findViewById(R.id.cache_size);
        assertFalse(size.getText().toString().equals("0KB"));

        confirm(R.id.clear_cache);
        assertEquals("0KB", size.getText().toString());
        assertEquals(0, settings.getCacheDir().listFiles().length);
    }

    @Test
    public void updateCheckOpensTheStorePageAndAboutShowsTheVersion() {
        settings.findViewById(R.id.check_for_update).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());

        settings.findViewById(R.id.about_us).performClick();
        RelativeUsActivity about = run.until(RelativeUsActivity.class);
        assertEquals("版本：2.5.21", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void clearingRecordsEmptiesTheConversations() {
        SingleChat message = new SingleChat();
        message.setTargetId("13800000032");
        message.setContent("你好");
        IMManager.getInstance(settings).sendmessage(message);
        assertEquals(1, IMManager.getInstance(settings).getConversationList().size());

        confirm(R.id.clear_info_record);
        assertTrue(IMManager.getInstance(settings).getConversationList().isEmpty());
    }

    @Test
    public void logOutClearsTheLoginSetsTheStateAndOpensLogin() {
        AppHarness.idleUntil(() -> "1".equals(server.user(PHONE).get("state")));
        confirm(R.id.btn_zxdl);
        run.until(LoginActivity.class);
        SharedPreferences sp = settings.getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
        assertEquals("0", sp.getString("isLogin", ""));
        assertEquals("", sp.getString("password", "x"));
        AppHarness.idleUntil(() -> "0".equals(server.user(PHONE).get("state")));
    }
}
