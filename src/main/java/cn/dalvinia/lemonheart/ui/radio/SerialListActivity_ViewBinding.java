/*
 * Butter Knife view binding for SerialListActivity. The constructor finds the two views in the
 * source view, which defaults to the window's decor view, and assigns them to the activity's
 * fields. unbind clears those fields and its own target reference, and a second unbind call
 * throws.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

public class SerialListActivity_ViewBinding implements Unbinder {
    private SerialListActivity target;

    @UiThread
    public SerialListActivity_ViewBinding(SerialListActivity target) {
        // The decor view is used as the lookup root, so setContentView must have run before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SerialListActivity_ViewBinding(SerialListActivity target, View source) {
        this.target = target;

        target.lvSerialRadios = Utils.findRequiredViewAsType(source, R.id.lv_serial_radios, "field 'lvSerialRadios'", ListView.class);
        target.ptrv = Utils.findRequiredViewAsType(source, R.id.ptrv, "field 'ptrv'", PullToRefreshView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SerialListActivity target = this.target;
        // The target reference is cleared below, so a second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvSerialRadios = null;
        target.ptrv = null;
    }
}
