package cn.dalvinia.lemonheart.infos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen opens the page it is given, as the home banner's activity link opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void webViewLoadsTheGivenPageUnderItsTitle() throws Exception {
        AppHarness.server().add("infos", new JSONObject("{infoId: 3, category: '推荐', title: '周末沙龙', addTime: 1500000000000}"));
        AppRun run = AppHarness.loggedIn("13800000051", "mine51");
        Activity main = run.current();
        // the extras GetActivityLogic puts for the page the server names
        main.startActivity(new Intent(main, WebViewActivity.class).putExtra("url", "http://api.example:8008/page/info/3.html")
                .putExtra("titleName", "周末沙龙").putExtra("isShowShare", true));
        WebViewActivity page = run.until(WebViewActivity.class);

        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://api.example:8008/page/info/3.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("周末沙龙", InfoCommentTest.text(page, R.id.back_text));
        assertEquals(View.VISIBLE, page.findViewById(R.id.right_img).getVisibility());
    }
}
