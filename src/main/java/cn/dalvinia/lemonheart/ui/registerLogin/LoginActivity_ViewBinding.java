package cn.dalvinia.lemonheart.ui.registerLogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;

/**
 * Binds LoginActivity's views and click handlers from a view tree, and releases them in
 * unbind(). Each instance serves one target.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewIbFindbackPwd;

  private View viewBtnLogin;

  private View viewBtnToVisitor;

  private View viewBtnWx;

  private View viewBtnQQ;

  private View viewBtnToRegister;

  private View viewTvOtherLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvMapsInfo = Utils.findRequiredViewAsType(source, R.id.tv_maps_info, "field 'tvMapsInfo'", TextView.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_findback_pwd, "field 'ibFindbackPwd' and method 'onClick'");
    target.ibFindbackPwd = Utils.castView(view, R.id.ib_findback_pwd, "field 'ibFindbackPwd'", ImageButton.class);
    viewIbFindbackPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_visitor, "field 'btnToVisitor' and method 'onClick'");
    target.btnToVisitor = Utils.castView(view, R.id.btn_to_visitor, "field 'btnToVisitor'", Button.class);
    viewBtnToVisitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx, "field 'btnWx' and method 'onClick'");
    target.btnWx = Utils.castView(view, R.id.btn_wx, "field 'btnWx'", Button.class);
    viewBtnWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_QQ, "field 'btnQQ' and method 'onClick'");
    target.btnQQ = Utils.castView(view, R.id.btn_QQ, "field 'btnQQ'", Button.class);
    viewBtnQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_register, "field 'btnToRegister' and method 'onClick'");
    target.btnToRegister = Utils.castView(view, R.id.btn_to_register, "field 'btnToRegister'", Button.class);
    viewBtnToRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'tvOtherLogin' and method 'onClick'");
    target.tvOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    viewTvOtherLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityLogin = null;
    target.ivLogo = null;
    target.tvMapsInfo = null;
    target.etPhoneNum = null;
    target.etPwd = null;
    target.ibFindbackPwd = null;
    target.btnLogin = null;
    target.btnToVisitor = null;
    target.btnWx = null;
    target.btnQQ = null;
    target.btnToRegister = null;
    target.tvOtherLogin = null;

    viewIbFindbackPwd.setOnClickListener(null);
    viewIbFindbackPwd = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnToVisitor.setOnClickListener(null);
    viewBtnToVisitor = null;
    viewBtnWx.setOnClickListener(null);
    viewBtnWx = null;
    viewBtnQQ.setOnClickListener(null);
    viewBtnQQ = null;
    viewBtnToRegister.setOnClickListener(null);
    viewBtnToRegister = null;
    viewTvOtherLogin.setOnClickListener(null);
    viewTvOtherLogin = null;
  }
}
