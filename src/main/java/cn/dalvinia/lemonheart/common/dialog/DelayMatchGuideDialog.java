/*
 * A full-screen guide shown for delayed matching, with two tips that have colored key phrases. The
 * close button and taps on the backdrop both go through dialogCancel. That method notifies the
 * IDialogCallBackListener before cancelling, so the caller can react to the guide closing. Taps
 * inside the frame are consumed and ignored.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.IDialogCallBackListener;
import cn.dalvinia.lemonheart.util.AppConfigs;

/**
 * 延时匹配引导界面
 */
public class DelayMatchGuideDialog extends AlertDialog {

	private LinearLayout frameLay;
	private RelativeLayout rootLay;
	private TextView tipText2,tipText3;
	private Button closeDialog;
	private Context context;
	/**
	 * Must be non-null, because dialogCancel calls it without a check.
	 */
	private IDialogCallBackListener iListener;

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.equals(closeDialog)) {
				// An empty frame branch keeps taps inside the panel from falling through to the
				// backdrop's cancel.
				dialogCancel();
			} else if (v.equals(frameLay)) {

			} else if (v.equals(rootLay)) {
				dialogCancel();
			}
		}
	};

	public DelayMatchGuideDialog(Context context,IDialogCallBackListener mListener) {
		super(context);
		this.context = context;
		this.iListener = mListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delay_match_guide);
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
		
		closeDialog = (Button) findViewById(R.id.close_dialog);
		closeDialog.setOnClickListener(myOnClickListener);
		tipText2 = (TextView) findViewById(R.id.tip_text2);
		tipText3 = (TextView) findViewById(R.id.tip_text3);
		
		SpannableStringBuilder str2 = new SpannableStringBuilder("不用灰心不锁屏状态下15分钟内都会帮您自动匹配滴");
		// Characters 10 to 14 cover "15分钟", so only the duration is drawn in blue. The indices
		// must be updated if the text changes.
		str2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 10, 14,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipText2.setText(str2);
		
		SpannableStringBuilder str3 = new SpannableStringBuilder("延时时间可以在设置里面修改哦");
		// Characters 7 to 9 cover "设置", which highlights where the setting can be changed.
		str3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 7, 9,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipText3.setText(str3);
	}

	/**
	 * Notifies the listener first and then cancels, so the callback runs while the dialog is still
	 * showing.
	 */
	private void dialogCancel(){
		iListener.onDialogCancel();
		cancel();
	}
}
