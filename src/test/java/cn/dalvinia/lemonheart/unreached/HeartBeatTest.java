package cn.dalvinia.lemonheart.unreached;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.heartbeatTest.ChooseThemeActivity;
import cn.dalvinia.lemonheart.ui.heartbeatTest.HeartBeatTestActivity;
import cn.dalvinia.lemonheart.ui.heartbeatTest.TextChatActivity;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart-beat test, started by its action: the camera's preview frames measured, the result stored, then topics and a text chat. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {
    private static final String ME = "13800000061";
    private static final List<String> THEMES = Arrays.asList("情感", "家庭", "职场", "学业", "健康", "其他");
    /** Brightness (Y, with neutral colour) of a frame whose red average is 230 (a lit finger) or 209 (a pulse). */
    private static final int FINGER = 214, PULSE = 196, NO_FINGER = 59;
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() {
        server = AppHarness.server();
        for (int i = 0; i < THEMES.size(); i++) {
            server.addTheme(String.valueOf(i + 1), THEMES.get(i));
        }
        server.addUser("13800000062", "secret62");
        server.addUser("13800000063", "secret63");
        IMManager.getInstance(RuntimeEnvironment.getApplication()).clearAllConversations();
    }

    private HeartBeatTestActivity test() {
        run = AppHarness.loggedIn(ME, "secret61");
        return Unreached.open(run, new Intent("cn.dalvinia.HEARTREATPRO"), HeartBeatTestActivity.class);
    }

    /** Touches the ring to start; the preview's surface comes up as the view is shown; returns the camera it previews. */
    private Camera start(HeartBeatTestActivity screen) {
        // the display's frames come as the clock moves, so the clock moves only by the frames' 100 ms
        ShadowChoreographer.setPaused(true);
        screen.findViewById(R.id.crpv).performClick();
        LinearLayout root = screen.findViewById(R.id.root);
        SurfaceView preview = (SurfaceView) root.getChildAt(root.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 101, 173);
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        return camera;
    }

    /** One preview frame (NV21, the camera's 640x480) of even brightness, then 100 ms of the app's clock. */
    private static void frame(Camera camera, int brightness) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, 0, size.width * size.height, (byte) brightness);
        Arrays.fill(data, size.width * size.height, data.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void beatsAreMeasuredStoredAndLeadToTopicsAndATextChat() {
        HeartBeatTestActivity screen = test();
        Camera camera = start(screen);
        // a finger on the lens, its pulse every 800 ms (75 a minute); measured over 1, 5 and 10 seconds: 60, 84, 72
        for (int i = 0; !"测试已完成".equals(text(screen, R.id.test_guide)) && i < 300; i++) {
            frame(camera, i >= 4 && (i - 4) % 8 == 0 ? PULSE : FINGER);
        }
        ShadowChoreographer.setPaused(false);
        // the measured 72 is stored; the screen shows it less 2
        AppHarness.idleUntil(() -> "72".equals(server.user(ME).get("hbNum")));
        assertEquals("070", text(screen, R.id.heartbeat_count));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_test_end).getVisibility());
        assertTrue(shadowOf(camera).isReleased());

        screen.findViewById(R.id.btn_to_chat).performClick();
        ChooseThemeActivity topics = run.until(ChooseThemeActivity.class);
        assertEquals(72, topics.getIntent().getIntExtra("heartBeatCount", 0));
        AppHarness.idleUntil(() -> THEMES.contains(text(topics, R.id.topic_5)));
        // five of the matching topics, at random
        Set<String> shown = new HashSet<>();
        for (int id : new int[] {R.id.topic_1, R.id.topic_2, R.id.topic_3, R.id.topic_4, R.id.topic_5}) {
            shown.add(text(topics, id));
        }
        assertEquals(5, shown.size());
        assertTrue(THEMES.containsAll(shown));
        assertEquals(View.INVISIBLE, topics.findViewById(R.id.topic_6).getVisibility());

        topics.findViewById(R.id.topic_3).performClick();
        String theme = text(topics, R.id.topic_3);
        topics.findViewById(R.id.text_chat).performClick();
        TextChatActivity chat = run.until(TextChatActivity.class);
        // the chosen topic goes as a text to the other users
        AppHarness.idleUntil(() -> IMManager.getInstance(chat).getConversationList().size() == 2);
        Set<String> to = new HashSet<>();
        for (ConversationInfo c : IMManager.getInstance(chat).getConversationList()) {
            to.add(c.getTargetId());
            assertEquals(theme, c.getAllMessage().get(0).getContent());
        }
        assertEquals(new HashSet<>(Arrays.asList("13800000062", "13800000063")), to);

        // back to the home page: the test screen closes too
        chat.findViewById(R.id.back_to_homepage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLensLeftUncoveredFailsTheTestAndStoresNothing() {
        HeartBeatTestActivity screen = test();
        Camera camera = start(screen);
        for (int i = 0; i < 130 && screen.findViewById(R.id.test_heart_faild).getVisibility() != View.VISIBLE; i++) {
            frame(camera, NO_FINGER);
        }
        assertEquals("测量失败，请调整手指的位置后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals("000", text(screen, R.id.heartbeat_count));
        assertEquals("0", server.user(ME).get("hbNum"));
    }

    @Test
    public void theHeartWordThemeScreenOpensThisTestWhichASavedResultMaySkip() {
        server.addUser(ME, "secret61").put("hbNum", "70");
        run = AppHarness.loggedIn(ME, "secret61");
        Activity themes = Unreached.open(run, Unreached.intent(cn.dalvinia.lemonheart.ui.heartWord.ChooseThemeActivity.class),
                cn.dalvinia.lemonheart.ui.heartWord.ChooseThemeActivity.class);
        themes.findViewById(R.id.theme2_lay).performClick();
        themes.findViewById(R.id.start_test_btn).performClick();
        HeartBeatTestActivity screen = run.until(HeartBeatTestActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.skip_test_bn).getVisibility());
        screen.findViewById(R.id.skip_test_bn).performClick();
        assertEquals(70, run.until(ChooseThemeActivity.class).getIntent().getIntExtra("heartBeatCount", 0));
    }
}
