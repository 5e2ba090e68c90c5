/*
 * Binds the views of RadioDetailNewActivity's layout to that activity's fields, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view; the
 * two-argument one searches any root view it is given. Each field is looked up by resource id and
 * checked against its expected class through Utils.findRequiredViewAsType, which throws with the
 * quoted field name if the view is missing or of another type. unbind nulls the same fields and
 * this.target, so each binding can be unbound only once.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.MyListView;

public class RadioDetailNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private RadioDetailNewActivity target;

  @UiThread
  public RadioDetailNewActivity_ViewBinding(RadioDetailNewActivity target) {
    // Searching the decor view means the activity's content view must already be set before this
    // binding is created, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioDetailNewActivity_ViewBinding(RadioDetailNewActivity target, View source) {
    this.target = target;

    // The lookups below and the null assignments in unbind cover the same fields; adding a view
    // needs a line in both places so unbind clears everything bound here.
    target.ivRadioImgBg = Utils.findRequiredViewAsType(source, R.id.iv_radio_img_bg, "field 'ivRadioImgBg'", ImageView.class);
    target.llEndDialog = Utils.findRequiredViewAsType(source, R.id.ll_end_dialog, "field 'llEndDialog'", LinearLayout.class);
    target.llStartDialog = Utils.findRequiredViewAsType(source, R.id.ll_start_dialog, "field 'llStartDialog'", LinearLayout.class);
    target.ivRadioImg = Utils.findRequiredViewAsType(source, R.id.iv_radio_img, "field 'ivRadioImg'", ImageView.class);
    target.tvRadioValue = Utils.findRequiredViewAsType(source, R.id.tv_radio_value, "field 'tvRadioValue'", TextView.class);
    target.btnToBuy1 = Utils.findRequiredViewAsType(source, R.id.btn_to_buy1, "field 'btnToBuy1'", Button.class);
    target.tvAuditionTime = Utils.findRequiredViewAsType(source, R.id.tv_audition_time, "field 'tvAuditionTime'", TextView.class);
    target.btnToBuy2 = Utils.findRequiredViewAsType(source, R.id.btn_to_buy2, "field 'btnToBuy2'", Button.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.ivHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.btnCenter = Utils.findRequiredViewAsType(source, R.id.btn_center, "field 'btnCenter'", Button.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    // expert_img must be a CircleImageView in the layout; a plain ImageView at that id fails the
    // type check.
    target.expertImg = Utils.findRequiredViewAsType(source, R.id.expert_img, "field 'expertImg'", CircleImageView.class);
    target.tvExpertName = Utils.findRequiredViewAsType(source, R.id.tv_expert_name, "field 'tvExpertName'", TextView.class);
    target.tvExpertGrade = Utils.findRequiredViewAsType(source, R.id.tv_expert_grade, "field 'tvExpertGrade'", TextView.class);
    target.tvExpertMotto = Utils.findRequiredViewAsType(source, R.id.tv_expert_motto, "field 'tvExpertMotto'", TextView.class);
    target.ivFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    target.llExpert = Utils.findRequiredViewAsType(source, R.id.ll_expert, "field 'llExpert'", LinearLayout.class);
    target.tvMoreComments = Utils.findRequiredViewAsType(source, R.id.tv_more_comments, "field 'tvMoreComments'", TextView.class);
    // mlv_comments must likewise be declared as the app's MyListView, not a standard ListView.
    target.mlvComments = Utils.findRequiredViewAsType(source, R.id.mlv_comments, "field 'mlvComments'", MyListView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.ivSendComment = Utils.findRequiredViewAsType(source, R.id.iv_send_comment, "field 'ivSendComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local and nulling this.target first means a repeated call finds
    // null and throws IllegalStateException instead of clearing twice.
    RadioDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the views so they are not held after unbind; the activity
    // must not use these fields afterwards.
    target.ivRadioImgBg = null;
    target.llEndDialog = null;
    target.llStartDialog = null;
    target.ivRadioImg = null;
    target.tvRadioValue = null;
    target.btnToBuy1 = null;
    target.tvAuditionTime = null;
    target.btnToBuy2 = null;
    target.tvStartTime = null;
    target.seekbar = null;
    target.tvEndTime = null;
    target.ivHistory = null;
    target.ivLeft = null;
    target.btnCenter = null;
    target.ivRight = null;
    target.ivLike = null;
    target.expertImg = null;
    target.tvExpertName = null;
    target.tvExpertGrade = null;
    target.tvExpertMotto = null;
    target.ivFocus = null;
    target.llExpert = null;
    target.tvMoreComments = null;
    target.mlvComments = null;
    target.etComment = null;
    target.ivSendComment = null;
  }
}
