/*
 * Connects HomePageActivity's view fields to the views of its layout, and routes clicks from six
 * of those views to the activity's single onClick handler. The constructor looks up each view by
 * id in the source view, casts it to the field's type and stores it on the target. The six
 * clickable views are also kept in this object's own fields, so unbind can remove their listeners
 * later. unbind must run after construction and at most once; it clears both the target's fields
 * and the kept views.
 */
package cn.dalvinia.lemonheart.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.MyGridView;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import com.youth.banner.Banner;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which is how a second
   * unbind is detected.
   */
  private HomePageActivity target;

  /**
   * The Button behind btnModule0, kept only so unbind can remove its click listener; each of the
   * other View fields below does the same job for its own clickable view.
   */
  private View view2131230818;

  private View view2131230819;

  private View view2131230820;

  private View view2131230821;

  private View view2131231845;

  private View view2131231783;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // With no explicit source, lookups start from the window's decor view, so every view in the
    // activity's content can be found; the content must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an exception naming the quoted field when the id is missing
    // from source, so a layout lacking any of these ids stops binding at that point instead of
    // leaving a null field.
    target.bannerTop = Utils.findRequiredViewAsType(source, R.id.banner_top, "field 'bannerTop'", Banner.class);
    // For clickable views, lookup and cast are separate steps: the untyped View is kept here for
    // unbind and given a listener, while the typed reference goes to the target.
    view = Utils.findRequiredView(source, R.id.btn_module_0, "field 'btnModule0' and method 'onClick'");
    target.btnModule0 = Utils.castView(view, R.id.btn_module_0, "field 'btnModule0'", Button.class);
    view2131230818 = view;
    // DebouncingOnClickListener ignores extra clicks posted in the same frame. Every listener here
    // passes the clicked view on, so onClick tells the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_module_1, "field 'btnModule1' and method 'onClick'");
    target.btnModule1 = Utils.castView(view, R.id.btn_module_1, "field 'btnModule1'", Button.class);
    view2131230819 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_module_2, "field 'btnModule2' and method 'onClick'");
    target.btnModule2 = Utils.castView(view, R.id.btn_module_2, "field 'btnModule2'", Button.class);
    view2131230820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_module_3, "field 'btnModule3' and method 'onClick'");
    target.btnModule3 = Utils.castView(view, R.id.btn_module_3, "field 'btnModule3'", Button.class);
    view2131230821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_radio_more, "field 'tvRadioMore' and method 'onClick'");
    target.tvRadioMore = Utils.castView(view, R.id.tv_radio_more, "field 'tvRadioMore'", TextView.class);
    view2131231845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener are not kept in this object; that holds for every view from
    // here on except tvHotTopics.
    target.mgvChoiceRadios = Utils.findRequiredViewAsType(source, R.id.mgv_choice_radios, "field 'mgvChoiceRadios'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_hot_topics, "field 'tvHotTopics' and method 'onClick'");
    target.tvHotTopics = Utils.castView(view, R.id.tv_hot_topics, "field 'tvHotTopics'", TextView.class);
    view2131231783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvHotTopics = Utils.findRequiredViewAsType(source, R.id.lv_hot_topics, "field 'lvHotTopics'", MyListView.class);
    target.tvExpertRecommend = Utils.findRequiredViewAsType(source, R.id.tv_expert_recommend, "field 'tvExpertRecommend'", TextView.class);
    target.tvInfoMore = Utils.findRequiredViewAsType(source, R.id.tv_info_more, "field 'tvInfoMore'", TextView.class);
    target.vpInfo = Utils.findRequiredViewAsType(source, R.id.vp_info, "field 'vpInfo'", ViewPager.class);
    target.llVpDots = Utils.findRequiredViewAsType(source, R.id.ll_vp_dots, "field 'llVpDots'", LinearLayout.class);
    target.tvInfoType = Utils.findRequiredViewAsType(source, R.id.tv_info_type, "field 'tvInfoType'", TextView.class);
    target.bannerBottom = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'bannerBottom'", Banner.class);
    target.ptrv = Utils.findRequiredViewAsType(source, R.id.ptrv, "field 'ptrv'", PullToRefreshView.class);
    target.vpExperts = Utils.findRequiredViewAsType(source, R.id.vp_experts, "field 'vpExperts'", ViewPager.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before any other work, so the binding counts as cleared even if a
    // later step fails.
    this.target = null;

    // Nulling the fields releases the activity's view references; activity code that reads them
    // after unbind sees null.
    target.bannerTop = null;
    target.btnModule0 = null;
    target.btnModule1 = null;
    target.btnModule2 = null;
    target.btnModule3 = null;
    target.tvRadioMore = null;
    target.mgvChoiceRadios = null;
    target.tvHotTopics = null;
    target.lvHotTopics = null;
    target.tvExpertRecommend = null;
    target.tvInfoMore = null;
    target.vpInfo = null;
    target.llVpDots = null;
    target.tvInfoType = null;
    target.bannerBottom = null;
    target.ptrv = null;
    target.vpExperts = null;
    target.llContainer = null;

    // Each listener holds a reference to the target, so it is detached before the kept view itself
    // is released.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230819.setOnClickListener(null);
    view2131230819 = null;
    view2131230820.setOnClickListener(null);
    view2131230820 = null;
    view2131230821.setOnClickListener(null);
    view2131230821 = null;
    view2131231845.setOnClickListener(null);
    view2131231845 = null;
    view2131231783.setOnClickListener(null);
    view2131231783 = null;
  }
}
