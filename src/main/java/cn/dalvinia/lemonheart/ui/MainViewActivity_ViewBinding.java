package cn.dalvinia.lemonheart.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;

/**
 * Binds MainViewActivity's views and click handlers from a view tree, and releases them in
 * unbind(). Each instance serves one target. btnTabs follows the id order: home, expert,
 * info, me.
 */
public class MainViewActivity_ViewBinding implements Unbinder {
  private MainViewActivity target;

  private View viewBtnToPlaying;

  private View viewBtnTabHome;

  private View viewBtnTabExpert;

  private View viewBtnTabInfo;

  private View viewBtnTabMe;

  @UiThread
  public MainViewActivity_ViewBinding(MainViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainViewActivity_ViewBinding(final MainViewActivity target, View source) {
    this.target = target;

    View view;
    target.iv_notice_dot = Utils.findRequiredViewAsType(source, R.id.iv_notice_dot, "field 'iv_notice_dot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_playing, "field 'btnToPlaying' and method 'onClick'");
    target.btnToPlaying = Utils.castView(view, R.id.btn_to_playing, "field 'btnToPlaying'", Button.class);
    viewBtnToPlaying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_home, "method 'onClick'");
    viewBtnTabHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_expert, "method 'onClick'");
    viewBtnTabExpert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_info, "method 'onClick'");
    viewBtnTabInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab_me, "method 'onClick'");
    viewBtnTabMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnTabs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_tab_home, "field 'btnTabs'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_tab_expert, "field 'btnTabs'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_tab_info, "field 'btnTabs'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_tab_me, "field 'btnTabs'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_notice_dot = null;
    target.btnToPlaying = null;
    target.btnTabs = null;

    viewBtnToPlaying.setOnClickListener(null);
    viewBtnToPlaying = null;
    viewBtnTabHome.setOnClickListener(null);
    viewBtnTabHome = null;
    viewBtnTabExpert.setOnClickListener(null);
    viewBtnTabExpert = null;
    viewBtnTabInfo.setOnClickListener(null);
    viewBtnTabInfo = null;
    viewBtnTabMe.setOnClickListener(null);
    viewBtnTabMe = null;
  }
}
