package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;

/**
 * Confirm/cancel dialog built from R.layout.dialog_warning. The public views are assigned only in
 * onCreate, so they stay null until the dialog is first shown.
 */
public class WarningDialog extends AlertDialog {
	private TextView warningText;
	public TextView title;
	public TextView confirmText;
	public TextView cancelText;
	public CheckBox checkbox;

	private RelativeLayout rootLay;
	private LinearLayout frameLay;
	public LinearLayout confirmLay;
	public LinearLayout cancelLay;

	private String dialogWarning;
	private String dialogTitle;
	private boolean isSystemAlert;

	private boolean isCheckBoxShow;

	private boolean cancelLayGone;

	private Context context;

	public WarningDialog(Context context, String dialogTitle,
			String dialogWarning, boolean isSystemAlert, boolean isCheckBoxShow,
			boolean cancelLayGone) {
		super(context);
		this.context=context;
		this.dialogTitle = dialogTitle;
		this.dialogWarning = dialogWarning;
		this.isSystemAlert = isSystemAlert;
		this.isCheckBoxShow=isCheckBoxShow;
		this.cancelLayGone=cancelLayGone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_warning);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(lp);
		// Only a system alert gets this window type, which lets it appear outside an activity; the
		// matching permission is needed for it.
		if (isSystemAlert) {
			this.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);// 添加权限
		}
		initUI();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A system alert swallows Back so it stays up until a button is pressed; other dialogs
			// return false here without calling super.
			if (isSystemAlert) {
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initUI() {

		title = (TextView) findViewById(R.id.dialog_title);
		warningText = (TextView) findViewById(R.id.dialog_warning);

		title.setText(this.dialogTitle);
		warningText.setText(dialogWarning);

		confirmLay = (LinearLayout) findViewById(R.id.dialog_confirm_lay);
		confirmLay.setOnClickListener(myOnClickListener);
		confirmText = (TextView) findViewById(R.id.confirm_text);
		cancelText = (TextView) findViewById(R.id.cancel_text);
		cancelLay = (LinearLayout) findViewById(R.id.dialog_cancel_lay);
		cancelLay.setOnClickListener(myOnClickListener);
		if (cancelLayGone == true) {
			cancelLay.setVisibility(View.GONE);
		}
		rootLay = (RelativeLayout) findViewById(R.id.dialog_root_lay);
		// A tap on the root counts as a tap outside the card and cancels, unless this is a system
		// alert.
		rootLay.setOnClickListener(myOnClickListener);
		frameLay = (LinearLayout) findViewById(R.id.dialog_frame_lay);
		// The frame listener takes clicks on the card itself, so they never reach rootLay and do
		// nothing.
		frameLay.setOnClickListener(myOnClickListener);
		
		checkbox = (CheckBox) findViewById(R.id.nolongger_tip_check);
	
		// Only switched on here; the hidden default comes from the layout.
		if (isCheckBoxShow) {
			checkbox.setVisibility(View.VISIBLE);
		}

	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both buttons only cancel. Callers that need different actions set their own listener
			// on the public confirmLay or cancelLay, which replaces this one.
			if (v.equals(confirmLay)) {
				WarningDialog.this.cancel();
			} else if (v.equals(cancelLay)) {
				WarningDialog.this.cancel();
			}
			if (!isSystemAlert) {
				if (v.equals(rootLay)) {
					WarningDialog.this.cancel();
				}
			}

		}
	};

}
