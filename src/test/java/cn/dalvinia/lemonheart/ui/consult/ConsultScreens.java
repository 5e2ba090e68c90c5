package cn.dalvinia.lemonheart.ui.consult;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import stubserver.StubServer;

/** Steps shared by the consult tests: the way in from the home tab, list rows, and seeded consults. */
final class ConsultScreens {
    static final String USER = "13800000001", EXPERT = "13900000001";

    private ConsultScreens() {
    }

    /** Logs in and opens "my consults" from the home tab's first module button. */
    static MyConsultListActivity myConsults(AppRun run) {
        run.tab(0).findViewById(R.id.btn_module_0).performClick();
        return run.until(MyConsultListActivity.class);
    }

    /** Settles until an activity of the class other than the given one is shown. */
    static <T extends Activity> T next(AppRun run, Class<T> cls, Activity old) {
        for (int i = 0; i < 300 && (run.current() == old || !cls.isInstance(run.current())); i++) {
            run.settle(100);
        }
        return run.until(cls);
    }

    /** The text of one view of each row the list's adapter binds, once it has at least n rows. */
    static List<String> column(ListView list, int n, int id) {
        AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < a.getCount(); i++) {
            View v = a.getView(i, null, list).findViewById(id);
            out.add(v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "");
        }
        return out;
    }

    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Idles until the condition holds, long enough for LemonService's 20 s poll to come round. */
    static void awaitPoll(java.util.function.BooleanSupplier done) {
        for (int i = 0; ; i++) {
            try {
                AppHarness.idleUntil(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** Adds a consult of the user taken by the expert (13900000001), with the given logs {publisher, content}; returns the stored row. */
    static JSONObject consult(StubServer server, int id, int status, String[]... logs) throws JSONException {
        JSONObject row = new JSONObject().put("consultId", id).put("userPhoneNum", USER).put("relationship", "本人")
                .put("gender", "女").put("age", "28").put("hidden", "0").put("description", "问题" + id)
                .put("tagList", new org.json.JSONArray().put("婚恋情感")).put("commitTime", "2017-03-01 10:00:00")
                .put("status", status).put("handler", EXPERT).put("scored", 0);
        server.add("consults", row);
        for (int i = 0; i < logs.length; i++) {
            server.add("consultLogs", new JSONObject().put("logId", id * 10 + i).put("consultId", id)
                    .put("publisher", logs[i][0]).put("content", logs[i][1]).put("recordTime", "2017-03-01 10:0" + i + ":00"));
        }
        return row;
    }

    static void expert(StubServer server) throws JSONException {
        server.add("experts", new JSONObject().put("expertId", 1).put("expertPhoneNum", EXPERT).put("realName", "王静")
                .put("gender", 2).put("city", "南京市").put("slogan", "倾听是改变的开始").put("expertise", "婚恋情感;亲子教育")
                .put("portrait", "http://api.example:8008/img/expert1.png"));
    }
}
