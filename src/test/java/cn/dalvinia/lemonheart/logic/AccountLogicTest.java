package cn.dalvinia.lemonheart.logic;

import android.app.Application;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.Recorder;
import cn.dalvinia.lemonheart.component.http.RequestParams;
import cn.dalvinia.lemonheart.logic.home.PhoneNumRegisterLogic;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.logic.http.baseLogic.HttpBaseLogic;
import cn.dalvinia.lemonheart.logic.http.verify.IsUserExistLogic;
import cn.dalvinia.lemonheart.logic.http.verify.SendMsgLogic;
import cn.dalvinia.lemonheart.logic.http.verify.VerifyMsgCodeLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The account request logics, with a Handler registered as a screen registers one. */
@RunWith(RobolectricTestRunner.class)
public class AccountLogicTest {
    private Application app;
    private StubServer server;
    private Recorder screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppHarness.server();
        CheckNet.initNetState(app);
        SoftInfo.getInstance().setNull();
        screen = new Recorder();
    }

    private <T extends HttpBaseLogic> T logic(T logic) {
        logic.init(app);
        logic.addHandler(screen);
        return logic;
    }

    @Test
    public void loginWithRightPasswordFillsSoftInfo() {
        server.addUser("13800000001", "secret1");
        logic(new LoginLogic()).login("13800000001", "secret1", false);
        assertEquals("", screen.await(1048579).obj);
        assertEquals("13800000001", SoftInfo.getInstance().userPhoneNum);
        assertNotNull(SoftInfo.getInstance().nickName);
    }

    @Test
    public void loginWithWrongPasswordSendsServerError() {
        server.addUser("13800000002", "secret2");
        logic(new LoginLogic()).login("13800000002", "wrong", false);
        Object error = screen.await(1048579).obj;
        assertNotEquals("", error);
        assertEquals(null, SoftInfo.getInstance().userPhoneNum);
    }

    @Test
    public void registerWithCheckedSmsCodeThenLogin() throws Exception {
        String phone = "13800000003";
        logic(new IsUserExistLogic()).excute(phone);
        assertFalse(new JSONObject((String) screen.await(2097201).obj).optBoolean("isUserExist"));

        logic(new SendMsgLogic()).execute(phone);
        screen.await(2097312);
        String code = server.smsCode(phone);
        assertNotNull(code);

        logic(new VerifyMsgCodeLogic()).execute(phone, code.equals("000000") ? "111111" : "000000");
        assertNotEquals("", screen.await(2097479).obj);

        logic(new VerifyMsgCodeLogic()).execute(phone, code);
        screen.await(2097209);
        logic(new PhoneNumRegisterLogic()).execute(phone, "pass123", "女", "南京市");
        assertEquals("", screen.await(1048578).obj);

        logic(new LoginLogic()).login(phone, "pass123", false);
        assertEquals("", screen.await(1048579).obj);
        assertEquals(phone, SoftInfo.getInstance().userPhoneNum);

        screen.messages.clear();
        logic(new IsUserExistLogic()).excute(phone);
        assertTrue(new JSONObject((String) screen.await(2097201).obj).optBoolean("isUserExist"));
    }

    @Test
    public void registerWithoutSmsCheckIsRefused() {
        logic(new PhoneNumRegisterLogic()).execute("13800000004", "pass123", "男", "");
        assertNotEquals("", screen.await(1048578).obj);
    }

    /** A request logic whose failures land in onRequestError, as every HttpBaseLogic's do. */
    static class ProbeLogic extends HttpBaseLogic {
        final List<String> errors = new ArrayList<>();

        void get(String url) {
            startRequest(new RequestParams(url, 1), false);
        }

        @Override
        protected void onRequestSuccess(String result) {
        }

        @Override
        protected void onRequestError(String error) {
            errors.add(error);
        }
    }

    @Test
    public void httpFailuresReachOnRequestError() {
        ProbeLogic probe = logic(new ProbeLogic());
        probe.get("http://api.example:8008/NoSuchServlet?debug=1");
        AppHarness.idleUntil(() -> probe.errors.size() == 1);
        assertTrue(probe.errors.get(0).contains("404"));

        probe.get("http://localhost:1/UserLoginServlet?debug=1");
        AppHarness.idleUntil(() -> probe.errors.size() == 2);
        assertNotNull(probe.errors.get(1));
    }
}
