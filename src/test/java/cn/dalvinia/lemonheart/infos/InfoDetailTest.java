package cn.dalvinia.lemonheart.infos;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.http.infos.AgreeInfoLogic;
import cn.dalvinia.lemonheart.logic.http.infos.GetInfoDetailLogic;
import cn.dalvinia.lemonheart.ui.infos.InfoDetailActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.infos.InfoCommentTest.openFirstArticle;
import static cn.dalvinia.lemonheart.AppHarness.texts;
import static cn.dalvinia.lemonheart.infos.InfoCommentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's detail: its page, view count, related articles and likes. */
@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {
    static final String ME = "13800000041";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.server();
        server.add("infos", new JSONObject("{infoId: 7, category: '推荐', title: '学会倾听', content: '倾听是<一种>能力',"
                + " viewNum: 3, agreeNum: 1, commentNum: 0, addTime: 1500000000000}"));
        server.add("infos", new JSONObject("{infoId: 8, category: '推荐', title: '好好睡觉', addTime: 1400000000000}"));
        server.add("infos", new JSONObject("{infoId: 9, category: '推荐', title: '慢慢来', addTime: 1300000000000}"));
        server.add("infos", new JSONObject("{infoId: 10, category: '职场', title: '别处的文章', addTime: 1450000000000}"));
    }

    @Test
    public void detailShowsItsServedPageCountsTheViewAndOpensRelatedArticles() throws Exception {
        AppRun run = AppHarness.loggedIn(ME, "mine41");
        InfoDetailActivity detail = openFirstArticle(run);
        assertEquals("学会倾听", text(detail, R.id.tv_info_title));
        assertEquals("4", text(detail, R.id.tv_read_num));
        assertEquals(4, server.rows("infos", "infoId", 7).get(0).getInt("viewNum"));
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_info_content)).getLastLoadedUrl();
        assertEquals("http://api.example:8008/page/info/7.html", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>学会倾听</h1>") && page.contains("倾听是&lt;一种&gt;能力"));
        }

        ListView related = detail.findViewById(R.id.mlv_related_read);
        assertEquals(List.of("好好睡觉", "慢慢来"), texts(related, R.id.tv_info_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_about_read).getVisibility());
        related.performItemClick(null, 1, 1);
        for (int i = 0; i < 50 && run.current() == detail; i++) run.settle(100);
        InfoDetailActivity next = (InfoDetailActivity) run.current();
        assertTrue(detail.isFinishing());
        AppHarness.idleUntil(() -> text(next, R.id.tv_info_title).equals("慢慢来"));
    }

    @Test
    public void likeIsStoredPerUserAndTappingAgainTakesItBack() throws Exception {
        server.addUser("13800000042", "other42");
        server.add("infoAgrees", new JSONObject("{user: '13800000042', infoId: 7}"));
        InfoDetailActivity detail = openFirstArticle(AppHarness.loggedIn(ME, "mine41"));
        assertEquals("1人已赞", text(detail, R.id.tv_like_num_red));
        assertEquals("喜欢就给文章点赞吧", text(detail, R.id.tv_like_it));

        detail.findViewById(R.id.tv_like_it).performClick();
        AppHarness.idleUntil(() -> text(detail, R.id.tv_like_num_red).equals("2人已赞"));
        assertEquals("作者已收到，谢谢您", text(detail, R.id.tv_like_it));
        assertEquals(2, server.rows("infos", "infoId", 7).get(0).getInt("agreeNum"));
        assertEquals(2, server.rows("infoAgrees", "infoId", 7).size());

        detail.findViewById(R.id.tv_like_it).performClick();
        AppHarness.idleUntil(() -> text(detail, R.id.tv_like_num_red).equals("1人已赞"));
        assertEquals(List.of("13800000042"), List.of(server.rows("infoAgrees", "infoId", 7).get(0).getString("user")));
        assertEquals(1, server.rows("infos", "infoId", 7).get(0).getInt("agreeNum"));
    }

    @Test
    public void unknownArticleAndLikeWithoutAccountAnswerAnError() {
        Recorder screen = new Recorder();
        InfoCommentTest.logic(new GetInfoDetailLogic(), screen).execute(404);
        assertEquals("该资讯不存在", screen.await(2097462).obj);
        InfoCommentTest.logic(new AgreeInfoLogic(), screen).execute(7);
        assertEquals("用户不存在", screen.await(2097470).obj);
    }
}
