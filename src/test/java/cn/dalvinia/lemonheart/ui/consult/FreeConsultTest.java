package cn.dalvinia.lemonheart.ui.consult;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import stubserver.StubServer;

import static cn.dalvinia.lemonheart.ui.consult.ConsultScreens.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Asking a free consult: from "my consults" on the home tab, the form, its checks and what it costs. */
@RunWith(RobolectricTestRunner.class)
public class FreeConsultTest {
    static final String DESCRIPTION = "孩子上初中以后不愿意和我们说话，回家就关上房门，成绩也在下滑，我们该怎么和他沟通？";
    private StubServer server;
    private MyConsultListActivity list;

    @Before
    public void setUp() {
        server = AppHarness.server();
    }

    private FreeConsultActivity form(Map<String, String> fields) {
        server.addUser(USER, "secret1").putAll(fields);
        AppRun run = AppHarness.loggedIn(USER, "secret1");
        list = ConsultScreens.myConsults(run);
        list.findViewById(R.id.tv_free_consult).performClick();
        return run.until(FreeConsultActivity.class);
    }

    private static void fill(FreeConsultActivity form, String description) {
        ((EditText) form.findViewById(R.id.et_relationship)).setText("母 亲");
        ((RadioGroup) form.findViewById(R.id.rg_sex)).check(R.id.rb_man);
        ((EditText) form.findViewById(R.id.et_age)).setText("45");
        form.findViewById(R.id.btn_tag_6).performClick();
        ((EditText) form.findViewById(R.id.et_problem_details)).setText(description);
        form.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void askingStoresTheConsultAndUsesAFreeChance() throws Exception {
        FreeConsultActivity form = form(Map.of("freeConsultChance", "2"));
        assertEquals("还可免费咨询2次", ((TextView) form.findViewById(R.id.tv_how_to_get_lemon_coin)).getText().toString());
        fill(form, DESCRIPTION);
        AppHarness.idleUntil(form::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));

        List<JSONObject> rows = server.rows("consults", "userPhoneNum", USER);
        assertEquals(1, rows.size());
        JSONObject c = rows.get(0);
        assertEquals(Arrays.asList("母亲", "男", "45", "0", DESCRIPTION, "[\"亲子教育\"]", "1", ""),
                Arrays.asList(c.getString("relationship"), c.getString("gender"), c.getString("age"), c.getString("hidden"),
                        c.getString("description"), c.getJSONArray("tagList").toString(), c.getString("status"),
                        c.getString("handler")));
        assertEquals("1", server.user(USER).get("freeConsultChance"));
        // the list reloads when the form closes
        ListView rowsShown = list.findViewById(R.id.lv_my_consult_list);
        assertEquals(Arrays.asList("未接单"), ConsultScreens.column(rowsShown, 1, R.id.tv_consult_status));
    }

    @Test
    public void formRefusesEmptyOrShortTextAndCoinsPayWhenNoChanceIsLeft() throws Exception {
        Map<String, String> u = server.addUser(USER, "secret1");
        FreeConsultActivity form = form(Map.of("freeConsultConsume", "10", "score", "5"));
        assertEquals("剩余不足5柠檬币", ((TextView) form.findViewById(R.id.tv_lemon_coin_not_enough)).getText().toString());

        fill(form, "  ");
        assertEquals("请输入详细的问题描述", ShadowToast.getTextOfLatestToast());
        fill(form, "孩子不愿意和我们说话");
        assertEquals("问题描述不能少于30个字", ShadowToast.getTextOfLatestToast());
        fill(form, DESCRIPTION);
        AppHarness.idleUntil(() -> ShadowToast.showedToast("柠檬币不足"));
        assertTrue(server.rows("consults").isEmpty());

        u.put("score", "15");
        form.findViewById(R.id.btn_commit).performClick();
        AppHarness.idleUntil(form::isFinishing);
        assertEquals(1, server.rows("consults", "userPhoneNum", USER).size());
        assertEquals("5", server.user(USER).get("score"));
        assertEquals(-10, server.rows("scoreLog", "user", USER).get(0).getInt("score"));
    }
}
