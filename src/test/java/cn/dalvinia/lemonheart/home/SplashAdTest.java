package cn.dalvinia.lemonheart.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.SplashScreenActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash screen's ad from the server's ads: shown while it counts down, its link opened on a click. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppHarness.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("LemonHeart", Context.MODE_PRIVATE).edit()
                .putBoolean("guidepage", true).commit();
    }

    @Test
    public void splashShowsTheAdCountsDownAndOpensItsLink() {
        server.addSplashAd("http://api.example:8008/img/ad1.png", "http://api.example:8008/activity/1.html");
        server.addSplashAd("http://api.example:8008/img/ad2.png", "http://api.example:8008/activity/2.html");
        AppRun run = AppRun.launch(null);
        SplashScreenActivity splash = run.until(SplashScreenActivity.class);
        ImageView ad = splash.findViewById(R.id.iv_ads);
        // the ad's picture, fetched from the server, replaces the placeholder
        AppHarness.idleUntil(() -> shadowOf(ad.getDrawable()).getCreatedFromResId() != R.drawable.img_default);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_countdown).getVisibility());

        ad.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://api.example:8008/activity/1.html", link.getDataString());

        TextView countdown = splash.findViewById(R.id.tv_countdown);
        run.until(LoginActivity.class);
        assertEquals("0", countdown.getText().toString());
    }

    @Test
    public void withoutAnAdTheSplashHidesItAndMovesOn() {
        AppRun run = AppRun.launch(null);
        SplashScreenActivity splash = run.until(SplashScreenActivity.class);
        View ad = splash.findViewById(R.id.iv_ads);
        AppHarness.idleUntil(() -> ad.getVisibility() == View.GONE);
        assertEquals(View.GONE, splash.findViewById(R.id.tv_countdown).getVisibility());
        run.until(LoginActivity.class);
    }
}
