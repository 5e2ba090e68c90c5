package cn.dalvinia.lemonheart.ui;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.registerLogin.GuidePageActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoadingActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.SplashScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start from its launcher: loading, splash, then the guide on a first run, else login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppHarness.server();
    }

    @Test
    public void firstRunShowsTheGuide() {
        AppRun run = AppRun.launch(null);
        assertTrue(run.current() instanceof LoadingActivity);
        run.until(SplashScreenActivity.class);
        run.until(GuidePageActivity.class);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE)
                .getBoolean("guidepage", false));
    }

    @Test
    public void laterRunWithoutLoginShowsLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).commit();
        AppRun run = AppRun.launch(null);
        run.until(LoginActivity.class);
        assertEquals(3, run.shown.size());
    }

    @Test
    public void savedLoginWhosePasswordNoLongerMatchesShowsLogin() {
        // a saved login the server refuses ends logged out, on the login screen with the account filled in
        AppHarness.server().addUser("13800000031", "newSecret");
        AppHarness.saveLogin("13800000031", "oldSecret");
        AppRun run = AppRun.launch(null);
        LoginActivity login = run.until(LoginActivity.class);
        assertEquals("13800000031", AppHarness.text(login, R.id.et_phone_num));
        assertEquals("0", RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE)
                .getString("isLogin", ""));
    }
}
