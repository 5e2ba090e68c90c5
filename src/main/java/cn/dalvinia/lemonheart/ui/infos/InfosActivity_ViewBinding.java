package cn.dalvinia.lemonheart.ui.infos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;

/**
 * Binds InfosActivity's views and click handlers from a view tree, and releases them in
 * unbind(). Each instance serves one target. btnInfoTypes follows the id order, tab 0 to 3.
 */
public class InfosActivity_ViewBinding implements Unbinder {
  private InfosActivity target;

  private View viewTvInfoType0;

  private View viewTvInfoType1;

  private View viewTvInfoType2;

  private View viewTvInfoType3;

  @UiThread
  public InfosActivity_ViewBinding(InfosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfosActivity_ViewBinding(final InfosActivity target, View source) {
    this.target = target;

    View view;
    target.vpInfos = Utils.findRequiredViewAsType(source, R.id.vp_infos, "field 'vpInfos'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_info_type_0, "method 'onClick'");
    viewTvInfoType0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_type_1, "method 'onClick'");
    viewTvInfoType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_type_2, "method 'onClick'");
    viewTvInfoType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_type_3, "method 'onClick'");
    viewTvInfoType3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnInfoTypes = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_info_type_0, "field 'btnInfoTypes'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info_type_1, "field 'btnInfoTypes'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info_type_2, "field 'btnInfoTypes'", RadioButton.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_info_type_3, "field 'btnInfoTypes'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    InfosActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpInfos = null;
    target.btnInfoTypes = null;

    viewTvInfoType0.setOnClickListener(null);
    viewTvInfoType0 = null;
    viewTvInfoType1.setOnClickListener(null);
    viewTvInfoType1 = null;
    viewTvInfoType2.setOnClickListener(null);
    viewTvInfoType2 = null;
    viewTvInfoType3.setOnClickListener(null);
    viewTvInfoType3 = null;
  }
}
