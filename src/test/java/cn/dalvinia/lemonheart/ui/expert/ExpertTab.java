package cn.dalvinia.lemonheart.ui.expert;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.dalvinia.lemonheart.AppHarness;
import cn.dalvinia.lemonheart.AppHarness.AppRun;
import stubserver.StubServer;

/** Test helpers for the expert screens: expert records, the expert tab, rows as shown, a pull gesture. */
final class ExpertTab {
    static final String USER = "13800000001";

    private ExpertTab() {
    }

    /** Adds an expert record with the fields the tests read; more fields as "key:value,..." JSON text. */
    static void expert(StubServer server, int id, String name, String city, int minPrice, String expertise, String more)
            throws JSONException {
        server.add("experts", new JSONObject("{" + more + "}").put("expertId", id).put("expertPhoneNum", "1390000000" + id)
                .put("realName", name).put("city", city).put("minPrice", minPrice).put("expertise", expertise));
    }

    /** A fresh server holding three experts: 王静 (南京市, 50), 李明 (上海市, 350) and 陈晓 (苏州市, 250). */
    static StubServer threeExperts() throws JSONException {
        StubServer server = AppHarness.server();
        expert(server, 1, "王静", "南京市", 50, "婚恋情感;亲子教育", "");
        expert(server, 2, "李明", "上海市", 350, "职场压力", "");
        expert(server, 3, "陈晓", "苏州市", 250, "亲子教育", "");
        return server;
    }

    /** Starts the app with the saved login of 13800000001 and waits until it is signed in. */
    static AppRun login() {
        return AppHarness.loggedIn(USER, "secret1");
    }

    /** The expert tab's list page (type 1) once it shows the given number of rows. */
    static ExpertActivity openList(AppRun run, int rows) {
        ExpertActivity tab = open(run);
        tab.findViewById(cn.dalvinia.lemonheart.R.id.tv_experts_list).performClick();
        AppHarness.idleUntil(() -> list(tab, 1).getAdapter().getCount() == rows);
        return tab;
    }

    static ListView list(ExpertActivity tab, int type) {
        return ((ListView[]) ReflectionHelpers.getField(tab, "expertLVs"))[type - 1];
    }

    /** The expert tab of the main view, logged in as the given user. */
    static ExpertActivity open(AppRun run) {
        return (ExpertActivity) run.tab(1);
    }

    /** Waits until the list shows the given number of rows. */
    static List<String> await(AdapterView<?> list, int rows, int viewId) {
        AppHarness.idleUntil(() -> list.getAdapter().getCount() == rows);
        return AppHarness.texts(list, viewId);
    }

    /** A finger scrolling the list to its end, then pulling on (PullToRefreshView's load-more gesture). */
    static void pullUp(View view, AbsListView list) {
        for (int i = 0; i < 200 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            MotionEvent e = MotionEvent.obtain(t, t, m[0], 100, m[1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
