/*
 * A full-screen dialog for turning delayed matching on or off and for setting its delay in
 * minutes. Its only result is a Message sent to the caller's Handler. what 0 carries the new value
 * as a String ("0" means off), and what 1 carries an error text to show while the dialog stays
 * open. The cancel button and backdrop taps clear SettingActivity.theme before they close the
 * dialog. The caller passes in the current value, which decides the dialog's starting state.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.ui.personCenter.setting.SettingActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 延时匹配配置对应的选择时间的dialog
 */
public class TimePickerDialog extends AlertDialog {

	private LinearLayout frameLay;
	private RelativeLayout rootLay;

	public LinearLayout confirmLay;
	public LinearLayout cancelLay;
	private Context context;

	private RadioGroup radioGroup;
	private RadioButton openRadio, closeRadio;
	private EditText edittext;
	/**
	 * Must be non-null; "0" starts the dialog with delay off and hides the input, and any other
	 * value is shown as the current minutes.
	 */
	private String curDelayTime;
	private Handler handler;

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(confirmLay)) {
				// what starts at 0 for success; the validation branches change it to 1.
				Message msg = new Message();
				msg.what = 0;
				// The input is checked only when delay is switched on. Otherwise "0" is sent.
				if (openRadio.isChecked()) {
					// 开启延时
					if (edittext.getText().toString().replace(" ", "")
							.equals("")) {
						msg.what = 1;
						msg.obj = "请输入时间";
						handler.sendMessage(msg);
						return;
					}
					int time;
					try {
						time = Integer.parseInt(edittext.getText().toString());
					} catch (NumberFormatException e) {
						// Any text that does not parse maps to -1, so the range check below
						// rejects it. For example, "abc", " 10" with a leading space, or a number
						// too large for an int all fail this way.
						time = -1;
					}
					// Accepts 5 through 60 inclusive. For example, "4" and "61" are rejected and
					// "5" is accepted.
					if (time > 60 || time < 5) {
						msg.what = 1;
						msg.obj = "请输入5~60之间的整数";
						handler.sendMessage(msg);
						return;
					}
					// The value is sent as the raw text, not the parsed int.
					msg.obj = edittext.getText().toString();
				} else {
					msg.obj = "0";
				}
				handler.sendMessage(msg);
				cancel();
			} else if (v.equals(cancelLay)) {
				SettingActivity.theme = null;
				cancel();
			}

			// This runs after the confirm and cancel checks. A click on either button matches
			// neither branch here, so cancel() is not called twice.
			if (v.equals(frameLay)) {

			} else if (v.equals(rootLay)) {
				SettingActivity.theme = null;
				cancel();
			}
		}
	};

	public TimePickerDialog(Context context, String curDelayTime, Handler handler) {
		super(context);
		this.context = context;
		this.curDelayTime = curDelayTime;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time_picker);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppConfigs.getInstance().screenWidth;
		params.height = AppConfigs.getInstance().screenHeight;
		getWindow().setAttributes(params);
		initUI();
	}

	private void initUI() {
		rootLay = (RelativeLayout) findViewById(R.id.dialog_root_lay);
		rootLay.setOnClickListener(myOnClickListener);
		frameLay = (LinearLayout) findViewById(R.id.dialog_frame_lay);
		frameLay.setOnClickListener(myOnClickListener);

		confirmLay = (LinearLayout) findViewById(R.id.dialog_confirm_lay);
		confirmLay.setOnClickListener(myOnClickListener);
		cancelLay = (LinearLayout) findViewById(R.id.dialog_cancel_lay);
		cancelLay.setOnClickListener(myOnClickListener);

		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		openRadio = (RadioButton) findViewById(R.id.open_radio);
		closeRadio = (RadioButton) findViewById(R.id.close_radio);
		edittext = (EditText) findViewById(R.id.edit_text);

		// Hides the minutes field whenever "off" is selected, which keeps the field consistent
		// with the check done on confirm.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.open_radio:
					edittext.setVisibility(View.VISIBLE);
					break;

				case R.id.close_radio:
					edittext.setVisibility(View.GONE);
					break;
				}
			}
		});

		if (!curDelayTime.equals("0")) {
			edittext.setText("" + curDelayTime);
			openRadio.setChecked(true);
		} else {
			edittext.setVisibility(View.GONE);
			openRadio.setChecked(false);
			closeRadio.setChecked(true);
		}
		// Places the cursor after any prefilled minutes.
		edittext.setSelection(edittext.getText().toString().length());
	}
}
