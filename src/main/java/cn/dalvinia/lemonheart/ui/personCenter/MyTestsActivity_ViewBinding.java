/*
 * Binds the views of MyTestsActivity's layout into its fields and clears them again on unbind, in
 * the Butter Knife style. The two-argument constructor looks up each required view by id under the
 * given root view, casts it to the expected type, and groups the in-progress and ended views into
 * arrays.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

public class MyTestsActivity_ViewBinding implements Unbinder {
  private MyTestsActivity target;

  @UiThread
  public MyTestsActivity_ViewBinding(MyTestsActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTestsActivity_ViewBinding(MyTestsActivity target, View source) {
    this.target = target;

    target.ptrv = Utils.findRequiredViewAsType(source, R.id.ptrv, "field 'ptrv'", PullToRefreshView.class);
    // Index 0 holds the in-progress button and index 1 the ended one, and lvMyTests keeps the same
    // order.
    target.btnTests = Utils.arrayOf(
        Utils.<Button>findRequiredViewAsType(source, R.id.btn_test_ing, "field 'btnTests'", Button.class), 
        Utils.<Button>findRequiredViewAsType(source, R.id.btn_test_end, "field 'btnTests'", Button.class));
    target.lvMyTests = Utils.arrayOf(
        Utils.<ListView>findRequiredViewAsType(source, R.id.lv_my_test_ing, "field 'lvMyTests'", ListView.class), 
        Utils.<ListView>findRequiredViewAsType(source, R.id.lv_my_test_end, "field 'lvMyTests'", ListView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTestsActivity target = this.target;
    // A second call throws, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrv = null;
    target.btnTests = null;
    target.lvMyTests = null;
  }
}
