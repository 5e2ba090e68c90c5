/*
 * A full-screen guide for the community section that can only be closed with its close button.
 * setCancelable(false) blocks the back key. The listener deliberately ignores taps on both the
 * frame and the backdrop. The window takes the screen size stored in AppConfigs.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 心灵社区引导界面
 */
public class HeartCommunityTipDialog extends AlertDialog {

	private LinearLayout frameLay;
	private RelativeLayout rootLay;
	private Button closeDialog;
	private Context context;

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// The close button is the only control that closes this dialog.
			if (v.equals(closeDialog)) {
				dialogCancel();
			} else if (v.equals(frameLay)) {

			} else if (v.equals(rootLay)) {

			}
		}
	};

	public HeartCommunityTipDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_heart_community_tip);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppConfigs.getInstance().screenWidth;
		params.height = AppConfigs.getInstance().screenHeight;
		getWindow().setAttributes(params);
		// Blocks the back key, and it is set before initUI so the dialog cannot be cancelled
		// before its views are wired.
		setCancelable(false);
		initUI();
	}

	private void initUI() {
		rootLay = (RelativeLayout) findViewById(R.id.dialog_root_lay);
		rootLay.setOnClickListener(myOnClickListener);
		
		frameLay = (LinearLayout) findViewById(R.id.dialog_frame_lay);
		frameLay.setOnClickListener(myOnClickListener);
		
		closeDialog = (Button) findViewById(R.id.close_dialog);
		closeDialog.setOnClickListener(myOnClickListener);
	}

	private void dialogCancel(){
		cancel();
	}
}
