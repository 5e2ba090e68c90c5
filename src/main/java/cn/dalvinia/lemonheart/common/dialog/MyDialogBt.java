package cn.dalvinia.lemonheart.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;

/**
 * 底部选图对话框：拍照 / 从相册选择 / 取消。按钮的点击由调用方设置（按 id 区分）
 */
public class MyDialogBt extends Dialog {

	public Button btnCamera;
	public Button btnPhoto;
	public Button btnCancel;

	public MyDialogBt(Activity activity, String title) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_my_bt);
		TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
		// 标题为空时不显示
		if (TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		btnCamera = (Button) findViewById(R.id.btn_camera);
		btnPhoto = (Button) findViewById(R.id.btn_photo);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		// 贴底、铺满宽度
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
}
