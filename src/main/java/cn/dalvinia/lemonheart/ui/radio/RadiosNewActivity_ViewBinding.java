/*
 * Looks up the ViewPager, play button, root layout, four tab buttons and four underline views of
 * RadiosNewActivity by id and stores them in its fields; unbind clears them again.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;

public class RadiosNewActivity_ViewBinding implements Unbinder {
  private RadiosNewActivity target;

  @UiThread
  public RadiosNewActivity_ViewBinding(RadiosNewActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadiosNewActivity_ViewBinding(RadiosNewActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the given type; the quoted field name
    // identifies which binding failed.
    target.vpRadios = Utils.findRequiredViewAsType(source, R.id.vp_radios, "field 'vpRadios'", ViewPager.class);
    target.ivPlayOrPause = Utils.findRequiredViewAsType(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
    // Array order follows the ids 0 to 3, which the activity relies on when it indexes buttons and
    // underlines by tab.
    target.btnTypes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.btn_type_0, "field 'btnTypes'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.btn_type_1, "field 'btnTypes'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.btn_type_2, "field 'btnTypes'", Button.class),
        Utils.findRequiredViewAsType(source, R.id.btn_type_3, "field 'btnTypes'", Button.class));
    target.lines = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.view_type_0, "field 'lines'"),
        Utils.findRequiredView(source, R.id.view_type_1, "field 'lines'"),
        Utils.findRequiredView(source, R.id.view_type_2, "field 'lines'"),
        Utils.findRequiredView(source, R.id.view_type_3, "field 'lines'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    RadiosNewActivity target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the bound fields so the activity no longer holds its views.
    target.vpRadios = null;
    target.ivPlayOrPause = null;
    target.rootView = null;
    target.btnTypes = null;
    target.lines = null;
  }
}
