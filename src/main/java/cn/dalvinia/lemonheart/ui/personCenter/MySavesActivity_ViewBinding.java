/*
 * Connects MySavesActivity's annotated view fields to views found by id, and clears them again on
 * unbind. The two-argument constructor searches a given root; the one-argument form uses the
 * window's decor view. Arrays are built in the listed order, so index 0 is the course button and
 * panel and index 1 the tap ones, matching curTypeNum. unbind works once, and a second call
 * throws.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

public class MySavesActivity_ViewBinding implements Unbinder {
  private MySavesActivity target;

  @UiThread
  public MySavesActivity_ViewBinding(MySavesActivity target) {
    // A required lookup throws when an id is absent or has the wrong type, rather than leaving the
    // field null.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySavesActivity_ViewBinding(MySavesActivity target, View source) {
    this.target = target;

    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.gvRadios = Utils.findRequiredViewAsType(source, R.id.gv_radios, "field 'gvRadios'", GridView.class);
    target.lvSerialRadios = Utils.findRequiredViewAsType(source, R.id.lv_serial_radios, "field 'lvSerialRadios'", ListView.class);
    target.btnTypes = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_serial, "field 'btnTypes'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_radio, "field 'btnTypes'", Button.class));
    target.ptrvs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.ptrv_serial, "field 'ptrvs'", PullToRefreshView.class), 
        Utils.findRequiredViewAsType(source, R.id.ptrv_radios, "field 'ptrvs'", PullToRefreshView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MySavesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightImg = null;
    target.gvRadios = null;
    target.lvSerialRadios = null;
    target.btnTypes = null;
    target.ptrvs = null;
  }
}
