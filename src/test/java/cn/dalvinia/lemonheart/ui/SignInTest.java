package cn.dalvinia.lemonheart.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.dialog.BindPhoneNumDialogNew;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.RegisterActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QQ/WeChat sign-in with its bind-phone dialog, and the version record the login answers with. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StubServer server;
    private AppRun run;
    private LoginActivity login;

    @Before
    public void setUp() {
        server = AppHarness.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).commit();
        run = AppRun.launch(null);
        login = run.until(LoginActivity.class);
    }

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void qqSignInIsRefusedAndABoundAccountSignsInThroughTheBindDialog() {
        login.findViewById(R.id.btn_QQ).performClick();
        AppHarness.idleUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        // the test's own call stands for QQ's answer: an account that no phone is bound to yet
        UMAuthListener qq = ReflectionHelpers.getField(login, "umAuthListener");
        qq.onComplete(SHARE_MEDIA.QQ, 0, Collections.singletonMap("uid", "qq-777"));
        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneNumDialogNew
                && ShadowDialog.getLatestDialog().isShowing());
        BindPhoneNumDialogNew bind = (BindPhoneNumDialogNew) ShadowDialog.getLatestDialog();
        View dialog = bind.getWindow().getDecorView();

        assertEquals("获取验证码", ((TextView) dialog.findViewById(R.id.btn_get_verify_code_bind)).getText().toString());
        type(dialog, R.id.et_phone_num_bind, "13800000041");
        dialog.findViewById(R.id.btn_get_verify_code_bind).performClick();
        AppHarness.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.smsCode("13800000041");

        type(dialog, R.id.et_verify_code_bind, code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.btn_bind_phone_num).performClick();
        AppHarness.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(dialog, R.id.et_verify_code_bind, code);
        dialog.findViewById(R.id.btn_bind_phone_num).performClick();
        run.until(MainViewActivity.class);
        assertEquals("13800000041", SoftInfo.getInstance().userPhoneNum);
        assertEquals("qq", login.getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).getString("channel", ""));
        assertTrue(server.user("13800000041") != null);
    }

    @Test
    public void aNewerForcedVersionAtLoginAsksOnlyToUpdate() throws Exception {
        server.addUser("13800000042", "secret42");
        server.add("appVersions", new JSONObject("{versionCode: 30, versionName: '2.5.21', forceUpdate: false}"));
        server.add("appVersions", new JSONObject("{versionCode: 31, versionName: '2.6.0', forceUpdate: true}"));
        type(login.getWindow().getDecorView(), R.id.et_phone_num, "13800000042");
        type(login.getWindow().getDecorView(), R.id.et_pwd, "secret42");
        login.findViewById(R.id.btn_login).performClick();

        AppHarness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WarningDialog);
        WarningDialog update = (WarningDialog) ShadowDialog.getLatestDialog();
        assertEquals(31, SoftInfo.getInstance().uploadedVersionCode);
        assertEquals("发现新版本", ((android.widget.TextView) update.findViewById(R.id.dialog_warning)).getText().toString());
        assertEquals(View.GONE, update.cancelLay.getVisibility());

        update.confirmLay.performClick();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("market://details?id=" + login.getPackageName(), store.getDataString());
        assertTrue(run.current() instanceof LoginActivity);
    }

    @Test
    public void registeringWithManChosenStoresTheUserAsMale() {
        // the sex chosen on the register screen is the sex the new account is stored with
        login.findViewById(R.id.btn_to_register).performClick();
        RegisterActivity register = run.until(RegisterActivity.class);
        View root = register.getWindow().getDecorView();
        register.findViewById(R.id.rb_man).performClick();
        type(root, R.id.et_phone_num, "13800000043");
        register.findViewById(R.id.btn_get_verify_code).performClick();
        AppHarness.idleUntil(() -> server.smsCode("13800000043") != null);

        type(root, R.id.et_verify_code, server.smsCode("13800000043"));
        type(root, R.id.et_pwd, "secret43");
        register.findViewById(R.id.btn_register).performClick();
        run.until(MainViewActivity.class);
        assertEquals("13800000043", SoftInfo.getInstance().userPhoneNum);
        assertEquals("男", server.user("13800000043").get("sex"));
    }
}
