/*
 * ButterKnife view binding for MyConsultListActivity. The constructor finds the list view and the
 * count text view in the given root and assigns them to the activity's fields; unbind sets those
 * fields back to null.
 */
package cn.dalvinia.lemonheart.ui.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.MyListView;

public class MyConsultListActivity_ViewBinding implements Unbinder {
  private MyConsultListActivity target;

  @UiThread
  public MyConsultListActivity_ViewBinding(MyConsultListActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConsultListActivity_ViewBinding(MyConsultListActivity target, View source) {
    this.target = target;

    target.lv_my_consult_list = Utils.findRequiredViewAsType(source, R.id.lv_my_consult_list, "field 'lv_my_consult_list'", MyListView.class);
    target.tv_consult_sum = Utils.findRequiredViewAsType(source, R.id.tv_consult_sum, "field 'tv_consult_sum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsultListActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_my_consult_list = null;
    target.tv_consult_sum = null;
  }
}
