package cn.dalvinia.lemonheart.ui.personCenter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;
import cn.dalvinia.lemonheart.ui.personCenter.accountMange.AccountManagerActivity;
import cn.dalvinia.lemonheart.ui.personCenter.accountMange.UpdatePasswordActivity;
import cn.dalvinia.lemonheart.ui.personCenter.setting.SettingActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person center's profile, password and expert sign-up jobs, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PHONE = "13800000021";
    private StubServer server;
    private AppRun run;

    @Before
    public void setUp() {
        server = AppHarness.server();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        server.addUser(PHONE, "secret21").put("city", "南京市");
        run = AppHarness.loggedIn(PHONE, "secret21");
    }

    private PersonCenterActivity me() {
        return (PersonCenterActivity) run.tab(3);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap on the title bar's back image (the screens' own back button). */
    static void tapTitleBack(Activity a) {
        View back = a.findViewById(R.id.back_img);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            back.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, back.getWidth() / 2f, back.getHeight() / 2f, 0));
        }
    }

    @Test
    public void profileEditsAreStoredAndShowOnPersonCenter() {
        me().findViewById(R.id.tv_user_name).performClick();
        AccountManagerActivity account = run.until(AccountManagerActivity.class);
        String oldName = server.user(PHONE).get("nickName"), oldHead = server.user(PHONE).get("headImg");

        account.findViewById(R.id.iv_refresh_name).performClick();
        AppHarness.idleUntil(() -> !text(account, R.id.tv_user_name).equals(oldName));
        assertEquals(server.user(PHONE).get("nickName"), text(account, R.id.tv_user_name));

        account.findViewById(R.id.iv_refresh_user_img).performClick();
        AppHarness.idleUntil(() -> !oldHead.equals(SoftInfo.getInstance().headImg));
        String head = server.user(PHONE).get("headImg");
        assertEquals(head, SoftInfo.getInstance().headImg);
        AppHarness.idleUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(head,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());

        account.findViewById(R.id.iv_male).performClick();
        AppHarness.idleUntil(() -> "男".equals(server.user(PHONE).get("sex")));
        AppHarness.idleUntil(() -> "修改性别成功".equals(ShadowToast.getTextOfLatestToast()));

        account.findViewById(R.id.ll_city).performClick();
        ChooseLocationActivity chooser = run.until(ChooseLocationActivity.class);
        // its city list (GetCityListServlet) is the experts area's: the pick comes back as the chooser returns one
        Intent picked = new Intent().putExtra("cityName", "杭州市").putExtra("provinceName", "浙江省");
        chooser.setResult(Activity.RESULT_OK, picked);
        chooser.finish();
        run.until(AccountManagerActivity.class);
        shadowOf(account).receiveResult(chooser.getIntent(), Activity.RESULT_OK, picked);
        AppHarness.idleUntil(() -> "杭州市".equals(server.user(PHONE).get("city")));

        ((EditText) account.findViewById(R.id.et_slogan)).setText("今天也要开心");
        server.addUser(PHONE, "secret21").put("score", "25"); // coins earned meanwhile
        tapTitleBack(account);
        AppHarness.idleUntil(() -> "今天也要开心".equals(server.user(PHONE).get("slogan")));

        run.until(MainViewActivity.class);
        PersonCenterActivity me = me();
        assertEquals(server.user(PHONE).get("nickName"), text(me, R.id.tv_user_name));
        assertEquals("杭州市", text(me, R.id.tv_location));
        AppHarness.idleUntil(() -> text(me, R.id.tv_lemon_coin_num).equals("25"));
        ImageView sex = me.findViewById(R.id.iv_user_sex);
        assertEquals(R.drawable.ic_male, shadowOf(sex.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void passwordChangeChecksOldAndRepeatThenNewOneLogsIn() {
        me().findViewById(R.id.ll_settings).performClick();
        run.until(SettingActivity.class).findViewById(R.id.change_password).performClick();
        UpdatePasswordActivity pwd = run.until(UpdatePasswordActivity.class);

        String[][] tries = {{"secret99", "newpass1", "newpass1", "原密码有误"},
                {"secret21", "newpass1", "newpass2", "两次密码不相同！"},
                {"secret21", "new", "new", "请输入6位以上的密码"}};
        for (String[] t : tries) {
            ((EditText) pwd.findViewById(R.id.ori_password)).setText(t[0]);
            ((EditText) pwd.findViewById(R.id.update_password)).setText(t[1]);
            ((EditText) pwd.findViewById(R.id.confirm_update_password)).setText(t[2]);
            pwd.findViewById(R.id.confirm).performClick();
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("secret21", server.user(PHONE).get("pwd"));

        ((EditText) pwd.findViewById(R.id.update_password)).setText("newpass1");
        ((EditText) pwd.findViewById(R.id.confirm_update_password)).setText("newpass1");
        pwd.findViewById(R.id.confirm).performClick();
        AppHarness.idleUntil(pwd::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.user(PHONE).get("pwd"));

        AppHarness.Recorder screen = new AppHarness.Recorder();
        LoginLogic login = new LoginLogic();
        login.init(pwd.getApplication());
        login.addHandler(screen);
        login.login(PHONE, "secret21", false);
        assertNotEquals("", screen.await(1048579).obj);
        screen.messages.clear();
        login.login(PHONE, "newpass1", false);
        assertEquals("", screen.await(1048579).obj);
    }

    @Test
    public void expertSignUpIsStoredOnceAndErrorsShow() throws Exception {
        me().findViewById(R.id.ll_expert_entered).performClick();
        ExpertEnteredActivity form = run.until(ExpertEnteredActivity.class);
        assertEquals("南京市", text(form, R.id.btn_expert_city));
        assertEquals(PHONE, text(form, R.id.et_expert_mobile));

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_expert_name)).setText("王 心");
        ((EditText) form.findViewById(R.id.et_expert_address)).setText("鼓楼区中山路1号");
        ((EditText) form.findViewById(R.id.et_expert_email)).setText("wx@example.com");
        form.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(form::isFinishing);
        assertEquals("入驻成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> want = Map.of("realName", "王心", "gender", "女", "city", "南京市",
                "address", "鼓楼区中山路1号", "contactPhone", PHONE, "mail", "wx@example.com");
        assertEquals(1, server.rows("joinRequests", "userPhoneNum", PHONE).size());
        for (Map.Entry<String, String> e : want.entrySet()) {
            assertEquals(e.getValue(), server.rows("joinRequests", "userPhoneNum", PHONE).get(0).getString(e.getKey()));
        }

        run.until(MainViewActivity.class);
        me().findViewById(R.id.ll_expert_entered).performClick();
        ExpertEnteredActivity again = run.until(ExpertEnteredActivity.class);
        ((EditText) again.findViewById(R.id.et_expert_name)).setText("王心");
        ((EditText) again.findViewById(R.id.et_expert_address)).setText("鼓楼区");
        again.findViewById(R.id.btn_submit).performClick();
        AppHarness.idleUntil(() -> "入驻申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertTrue(server.rows("joinRequests", "userPhoneNum", PHONE).size() == 1);
    }
}
