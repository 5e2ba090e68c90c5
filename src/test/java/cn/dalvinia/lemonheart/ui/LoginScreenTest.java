package cn.dalvinia.lemonheart.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.expert.ExpertActivity;
import cn.dalvinia.lemonheart.ui.home.HomePageActivity;
import cn.dalvinia.lemonheart.ui.infos.InfosActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Logging in from the login screen opens the main view with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    @Test
    public void loginOpensMainViewWithFourTabs() {
        AppHarness.server().addUser("13912345678", "lemon123");
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).commit();
        AppRun run = AppRun.launch(null);
        LoginActivity login = run.until(LoginActivity.class);

        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("lemon123");
        login.findViewById(R.id.btn_login).performClick();

        MainViewActivity main = run.until(MainViewActivity.class);
        assertEquals("13912345678", SoftInfo.getInstance().userPhoneNum);
        assertEquals("1", login.getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).getString("isLogin", ""));
        Class<?>[] expected = {HomePageActivity.class, ExpertActivity.class, InfosActivity.class, PersonCenterActivity.class};
        for (int i = 0; i < expected.length; i++) {
            Activity tab = run.tab(i);
            assertTrue(expected[i].isInstance(tab));
        }
    }
}
