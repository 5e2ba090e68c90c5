package cn.dalvinia.lemonheart.older;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.ui.heartWord.CallConnectActivity;
import cn.dalvinia.lemonheart.ui.heartWord.CallingActivity;
import cn.dalvinia.lemonheart.ui.heartWord.CallingActivityNew;
import cn.dalvinia.lemonheart.ui.heartWord.ChooseThemeActivity;
import cn.dalvinia.lemonheart.ui.heartWord.ChooseThemeActivityNew;
import cn.dalvinia.lemonheart.ui.heartWord.HeartWordActivity;
import cn.dalvinia.lemonheart.ui.heartWord.MatchActivityNew;
import cn.dalvinia.lemonheart.ui.heartWord.MatchingActivity;
import cn.dalvinia.lemonheart.ui.heartWord.PhoneNumVerifyActivity;
import cn.dalvinia.lemonheart.ui.heartWord.TextChatActivity;
import cn.dalvinia.lemonheart.ui.heartWord.IM.CallRecordsActivity;
import cn.dalvinia.lemonheart.ui.heartWord.IM.ChatActivity;
import cn.dalvinia.lemonheart.ui.heartWord.IM.MyFriendsAdapter;
import cn.dalvinia.lemonheart.ui.heartWord.IM.fragment.MyPourOutActivityNew;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The voice matching and calling screens, each started by its intent with the extras its callers put. */
@RunWith(RobolectricTestRunner.class)
public class HeartWordScreensTest {
    private AppRun run;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        StubServer server = AppHarness.server();
        String[] themes = {"情感", "家庭", "职场", "学业", "其他"};
        for (int i = 0; i < themes.length; i++) {
            server.addTheme(String.valueOf(i + 1), themes[i]);
        }
        run = AppHarness.loggedIn("13800000017", "secret17");
        // the main view shows while the saved login is still on its way
        OlderScreens.login("13800000017", "secret17");
    }

    /** Opens the screen as the system does, lets it run a while and checks it still shows its layout. */
    private Activity opens(Intent intent, int viewId) {
        screen = OlderScreens.start(intent);
        run.settle(1500);
        assertNotNull(screen.get().findViewById(viewId));
        assertFalse(screen.get().isFinishing());
        return screen.get();
    }

    @After
    public void tearDown() {
        OlderScreens.close(screen);
    }

    private Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static MatchingInfoModel match() {
        MatchingInfoModel model = new MatchingInfoModel();
        model.init("{\"targetPhoneNum\":\"13800000018\",\"clientNumber\":\"c13800000018\",\"nickName\":\"柚子\","
                + "\"headImg\":\"http://api.example:8008/img/u18.png\",\"sex\":\"男\",\"theme\":\"情感\",\"matchID\":\"7\",\"isDial\":\"1\"}");
        return model;
    }

    @Test
    public void heartWordHomeOpens() {
        opens(intent(HeartWordActivity.class), R.id.start);
    }

    @Test
    public void heartWordActionsOpenDeclaredScreens() {
        Activity home = opens(intent(HeartWordActivity.class), R.id.start);
        home.findViewById(R.id.start).performClick();
        assertEquals(ChooseThemeActivity.class.getName(), declared(shadowOf(home).getNextStartedActivity()));
        home.findViewById(R.id.call_records_img).performClick();
        assertEquals(CallRecordsActivity.class.getName(), declared(shadowOf(home).getNextStartedActivity()));
        home.findViewById(R.id.personal_img).performClick();
        Intent personal = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), declared(personal));
        OlderScreens.close(screen);
        opens(new Intent(personal).setClassName(RuntimeEnvironment.getApplication(), declared(personal)), R.id.tv_user_name);
        // the theme screen's delayed matching
        assertEquals(MatchingActivity.class.getName(), declared(new Intent("cn.dalvinia.MATCHING")));
    }

    private static String declared(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void chooseThemeOpens() {
        Activity screen = opens(intent(ChooseThemeActivity.class), R.id.theme1_lay);
        assertEquals(screen.getString(R.string.choose_theme), ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
    }

    @Test
    public void chooseThemeNewOpens() {
        opens(intent(ChooseThemeActivityNew.class).putExtra("heartBeatCount", 72), R.id.topic_1);
    }

    @Test
    public void matchingOpens() {
        opens(intent(MatchingActivity.class).putExtra("theme", "情感"), R.id.matching_img);
    }

    @Test
    public void matchNewOpens() {
        opens(intent(MatchActivityNew.class).putExtra("theme", "情感"), R.id.start_match_button);
    }

    @Test
    public void callConnectOpens() {
        AppConfigs.getInstance().matchInfoModel = match();
        opens(intent(CallConnectActivity.class).putExtra("matching", match()), R.id.connect_bn);
    }

    @Test
    public void callingOpens() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("matching", match());
        opens(intent(CallingActivity.class).putExtra("matching", bundle).putExtra("userPhoneNum", "13800000017"), R.id.hang_up);
    }

    @Test
    public void callingNewOpens() {
        AppConfigs.getInstance().matchInfoModel = match();
        opens(intent(CallingActivityNew.class).putExtra("heartBeatCount", 72), R.id.hang_up);
    }

    @Test
    public void phoneNumVerifyOpens() {
        Activity verify = opens(intent(PhoneNumVerifyActivity.class), R.id.get_verify_code_bn);
        // the verification cloud cannot be reached here: its error comes back through YZXVerify as a toast
        verify.findViewById(R.id.get_verify_code_bn).performClick();
        AppHarness.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Exception"));
    }

    @Test
    public void textChatOpens() {
        opens(intent(TextChatActivity.class).putExtra("theme", "情感"), R.id.back_to_homepage);
    }

    @Test
    public void chatOpens() throws Exception {
        AppConfigs.getInstance().friendsModel = new MyFriendsAdapter.FriendsModel(new JSONObject()
                .put("userPhoneNum", "13800000018").put("nickName", "柚子").put("clientNumber", "c13800000018"));
        opens(intent(ChatActivity.class), R.id.send_bn);
    }

    @Test
    public void callRecordsOpens() {
        opens(intent(CallRecordsActivity.class), R.id.call_records_listview);
    }

    @Test
    public void myPourOutOpens() {
        opens(intent(MyPourOutActivityNew.class), R.id.viewpager);
    }
}
