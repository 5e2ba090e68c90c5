package cn.dalvinia.lemonheart.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;

import cn.dalvinia.lemonheart.AppHarness.AppRun;
import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import stubserver.StubServer;

/** The "me" tab of the main view, where the app offers the paid side; the rows of a list as shown; a stored order. */
final class PayKit {
    private PayKit() {
    }

    /** Switches the main view to its "me" tab and returns the tab's activity. */
    static PersonCenterActivity open(AppRun run) {
        MainViewActivity main = run.until(MainViewActivity.class);
        main.findViewById(R.id.btn_tab_me).performClick();
        return (PersonCenterActivity) run.tab(3);
    }

    /** Opens an entry of the "me" tab and settles on the screen it starts. */
    static <T extends Activity> T entry(AppRun run, int id, Class<T> screen) {
        open(run).findViewById(id).performClick();
        return run.until(screen);
    }

    /** Lays the screen out on a tall window and returns the list's row at the position. */
    static View row(Activity screen, ListView list, int position) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 20000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The stored order with the id. */
    static JSONObject order(StubServer server, Object orderId) {
        return server.rows("orders", "orderId", orderId).get(0);
    }
}
