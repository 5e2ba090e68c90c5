/*
 * Binds the views of an InfoDetailActivity layout into the activity's fields and later clears
 * them. The one-argument constructor uses the window's decor view as the search root and hands off
 * to the two-argument one, which looks up each view by id and expected type and stores it on the
 * target. unbind nulls every field set here and drops the binding's own reference to the activity,
 * so each binding can be unbound only once.
 */
package cn.dalvinia.lemonheart.ui.infos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.MyListView;

import pl.droidsonroids.gif.GifImageView;

public class InfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null means the bindings were already
   * cleared.
   */
  private InfoDetailActivity target;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    // The decor view is the window's root, so an id anywhere in the content view is found; the
    // content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws instead of yielding null when the id is absent or the view has
    // another type; the quoted field name is what that error reports.
    target.gifLoading = Utils.findRequiredViewAsType(source, R.id.gif_loading, "field 'gifLoading'", GifImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.ivInfoImg = Utils.findRequiredViewAsType(source, R.id.iv_info_img, "field 'ivInfoImg'", ImageView.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
    target.tvInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_info_time, "field 'tvInfoTime'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.wvInfoContent = Utils.findRequiredViewAsType(source, R.id.wv_info_content, "field 'wvInfoContent'", WebView.class);
    target.tvAboutRead = Utils.findRequiredViewAsType(source, R.id.tv_about_read, "field 'tvAboutRead'", TextView.class);
    target.mlvRelatedRead = Utils.findRequiredViewAsType(source, R.id.mlv_related_read, "field 'mlvRelatedRead'", MyListView.class);
    target.tvMoreComments = Utils.findRequiredViewAsType(source, R.id.tv_more_comments, "field 'tvMoreComments'", TextView.class);
    target.noCommentTip = Utils.findRequiredViewAsType(source, R.id.no_comment_tip, "field 'noCommentTip'", TextView.class);
    target.mlvComment = Utils.findRequiredViewAsType(source, R.id.mlv_comment, "field 'mlvComment'", MyListView.class);
    target.civUserImg = Utils.findRequiredViewAsType(source, R.id.civ_user_img, "field 'civUserImg'", CircleImageView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.btnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btnComment'", ImageButton.class);
    target.tvLikeIt = Utils.findRequiredViewAsType(source, R.id.tv_like_it, "field 'tvLikeIt'", TextView.class);
    target.tvLikeNumRed = Utils.findRequiredViewAsType(source, R.id.tv_like_num_red, "field 'tvLikeNumRed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoDetailActivity target = this.target;
    // A second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later call is caught by the
    // check above.
    this.target = null;

    // Nulling each field stops the activity from holding these views after unbinding.
    target.gifLoading = null;
    target.scrollView = null;
    target.ivInfoImg = null;
    target.tvInfoTitle = null;
    target.tvInfoTime = null;
    target.tvReadNum = null;
    target.tvCommentNum = null;
    target.tvLikeNum = null;
    target.wvInfoContent = null;
    target.tvAboutRead = null;
    target.mlvRelatedRead = null;
    target.tvMoreComments = null;
    target.noCommentTip = null;
    target.mlvComment = null;
    target.civUserImg = null;
    target.etComment = null;
    target.btnComment = null;
    target.tvLikeIt = null;
    target.tvLikeNumRed = null;
  }
}
