/*
 * A full-screen dialog for choosing the motor sound mode that exposes its two option views to the
 * caller. It sizes its window to the screen size stored in AppConfigs, so the root layout spans
 * the whole screen. Taps on that area outside the inner frame cancel the dialog. The option views
 * exist only after onCreate, which runs when the dialog is first shown.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 马达发声模式
 */
public class AudioModelDialog extends AlertDialog {

	private LinearLayout frameLay;
	private RelativeLayout rootLay;

	/**
	 * Public so the caller can attach click listeners; it stays null until the dialog has been
	 * shown.
	 */
	public TextView audio1;
	public TextView audio2;

	/**
	 * Both the root and the frame use this listener, but only the root cancels. Because the frame
	 * has a listener, it consumes its own taps, so tapping inside the panel never reaches the
	 * root.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(rootLay)) {
				cancel();
			}
		}
	};

	public AudioModelDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AudioModelDialog(Context context, int theme) {
		super(context, theme);
	}

	public AudioModelDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog);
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
		audio1 = (TextView) findViewById(R.id.audio_1);
		audio2 = (TextView) findViewById(R.id.audio_2);
	}
}
