/*
 * A bottom-anchored share popup that lays out four share-target buttons and a cancel button, and
 * hands the chosen target to the subclass through itemClick. The constructor dims the host
 * activity's window as soon as the popup is built, and the dismiss listener restores full opacity.
 * Because of this, an instance should be created right before it is shown. Every button click,
 * including cancel, ends in dismiss(), so the dimming is always undone.
 */
package cn.dalvinia.lemonheart.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.dalvinia.lemonheart.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareLayout extends PopupWindow implements View.OnClickListener {

	private View mainView;
	private Button btnCancelShare;

	/**
	 * Holds the four share buttons only so the loop can give them all the same listener; the
	 * cancel button is wired separately.
	 */
	private Button[] btnShares;

	/**
	 * Called from onClick with the matching platform, before the popup dismisses itself.
	 */
	public abstract void itemClick(SHARE_MEDIA shareMedia);

	@SuppressWarnings("deprecation")
	public ShareLayout(final Activity context) {
		super(context);

		mainView = View.inflate(context,
				R.layout.share_layout_popupwindow_from_bottom, null);
		btnCancelShare = (Button) mainView.findViewById(R.id.btn_cancel_share);
		btnCancelShare.setOnClickListener(this);
		btnShares = new Button[] {
				(Button) mainView.findViewById(R.id.btn_wx_share),
				(Button) mainView.findViewById(R.id.btn_wxcircle_share),
				(Button) mainView.findViewById(R.id.btn_qzone_share),
				(Button) mainView.findViewById(R.id.btn_sina_share) };

		for (int i = 0; i < btnShares.length; i++) {
			btnShares[i].setOnClickListener(this);
		}

		// Full width with height fitted to the content, so the layout sits as a strip across the
		// screen.
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setContentView(mainView);
		// Focusable so the popup can take key input, such as the back key, while it is shown.
		setFocusable(true);

		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The dimming takes effect at construction time, not at show time.
		setBgAlpha(context, 0.6f);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBgAlpha(context, 1.0f);
			}
		});
	}

	/**
	 * Changes the alpha of the whole activity window by writing it back into its layout params;
	 * 0.6f dims the window and 1.0f restores it.
	 */
	public void setBgAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {

		// The view id selects the platform; the cancel button falls through to default and only
		// dismisses.
		switch (v.getId()) {
		case R.id.btn_wx_share:
			itemClick(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.btn_wxcircle_share:
			itemClick(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.btn_qzone_share:
			itemClick(SHARE_MEDIA.QZONE);
			break;
		case R.id.btn_sina_share:
			itemClick(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
		// Runs after itemClick for every button, so a subclass must not rely on the popup still
		// being shown once itemClick returns.
		dismiss();
	}
}
