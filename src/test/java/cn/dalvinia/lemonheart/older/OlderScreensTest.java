package cn.dalvinia.lemonheart.older;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.model.FocusedPeopleModel;
import cn.dalvinia.lemonheart.ui.IM.FocusedPeopleActivity;
import cn.dalvinia.lemonheart.ui.IM.ModifyShowNameActivity;
import cn.dalvinia.lemonheart.ui.LoginAndRegActivity;
import cn.dalvinia.lemonheart.ui.heartCommunity.ChooseTopicActivity;
import cn.dalvinia.lemonheart.ui.heartCommunity.PublishSecretsActivity;
import cn.dalvinia.lemonheart.ui.personCenter.setting.FeedBackAvtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The older community, chat, settings and login screens, each started by its intent with the extras its callers put. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    private AppRun run;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        AppHarness.server();
        run = AppHarness.loggedIn("13800000027", "secret27");
        OlderScreens.login("13800000027", "secret27");
    }

    @After
    public void tearDown() {
        OlderScreens.close(screen);
    }

    /** Opens the screen as the system does, lets it run a while and checks it shows its layout. */
    private Activity opens(Class<? extends Activity> cls, int viewId, Intent extras) {
        screen = OlderScreens.start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras));
        run.settle(1500);
        assertNotNull(screen.get().findViewById(viewId));
        return screen.get();
    }

    /** It lists the community topics (GetTopicServlet); when they cannot be read it says so and closes, as its code does. */
    @Test
    public void chooseTopicOpens() {
        opens(ChooseTopicActivity.class, R.id.listview, new Intent());
    }

    @Test
    public void publishSecretsOpens() {
        assertFalse(opens(PublishSecretsActivity.class, R.id.content_edittext, new Intent().putExtra("topicId", 1)).isFinishing());
    }

    @Test
    public void modifyShowNameOpens() throws Exception {
        FocusedPeopleActivity.curSelctedModel = new FocusedPeopleModel(new JSONObject().put("userHeadImg", "")
                .put("userNickName", "柚子").put("showName", "小柚").put("userPhoneNum", "13800000028").put("clientNumber", "c13800000028"));
        Activity modify = opens(ModifyShowNameActivity.class, R.id.edit, new Intent());
        assertEquals("小柚", ((EditText) modify.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void oldSettingsOpens() {
        assertFalse(opens(FeedBackAvtivity.class, R.id.feedback, new Intent()).isFinishing());
    }

    @Test
    public void loginAndRegOpens() {
        assertFalse(opens(LoginAndRegActivity.class, R.id.login_bn, new Intent().putExtra("isLogin", true)).isFinishing());
    }
}
