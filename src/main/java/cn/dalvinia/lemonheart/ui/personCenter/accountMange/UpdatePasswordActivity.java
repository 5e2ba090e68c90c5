/*
 * Lets the user change the password. The form checks the original password against
 * SoftInfo.userPwd and requires both new entries to be at least six characters and equal. It also
 * needs the network before UpdatePasswordLogic is called with the phone number from the launching
 * intent and the new password. The result arrives in handleStateMessage as UPDATEPASSWORD. On
 * success the new password goes into SoftInfo and the LemonHeart preferences, with isLogin set to
 * 1, and the screen closes. The pwd field carries the submitted value from the click to the reply.
 */
package cn.dalvinia.lemonheart.ui.personCenter.accountMange;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.logic.home.UpdatePasswordLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

/**
 * 个人中心 - 修改密码
 */

public class UpdatePasswordActivity extends BasicActivity implements View.OnClickListener {

	private Button mConfirm;                            // 确认按钮
	private EditText   oriPwd,mUpdatePassword,mConfirmUpdatePassword;       //原密码,新密码,重新输入新密码
	private ImageView  rightImg;

	private String ori,pwd,repwd,userPhoneNum;          // 原始密码，新密码，重复新密码，用户手机号

	private Intent intent;

	private ProgressBarDialog dialog;                   // 进度条

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.update_password_layout_new);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("修改密码");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		initMyView();
	}

	private void initMyView() {
		oriPwd=(EditText)findViewById(R.id.ori_password);
		mUpdatePassword = (EditText) findViewById(R.id.update_password);
		mConfirmUpdatePassword = (EditText) findViewById(R.id.confirm_update_password);
		mConfirm = (Button) findViewById(R.id.confirm);

		intent=this.getIntent();
		// The phone number is read from the userPhoneNum extra of the launching intent and passed
		// unchanged to the update request.
		userPhoneNum = intent.getStringExtra("userPhoneNum");
		mConfirm.setOnClickListener(this);
		dialog=new ProgressBarDialog(UpdatePasswordActivity.this);
	}

	// 交互
	private UpdatePasswordLogic mUpdatePasswordLogic;

	@Override
	protected void initLogic() {
		super.initLogic();
		mUpdatePasswordLogic = (UpdatePasswordLogic) getLogicByInterfaceClass(UpdatePasswordLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {

		// 修改密码结果，空字符串表示成功
		case FusionCode.UPDATEPASSWORD:
			// An empty string means success; any other text is the server's error message. The
			// dialog is cancelled in both branches.
			if (msg.obj.equals("")) {
				showToast("修改密码成功", 1);
				// pwd is the value captured when confirm was tapped, not read again from the
				// field.
				SoftInfo.getInstance().userPwd = pwd;
				
				// 修改密码后保持自动登录
				SharedPreferences sp = getSharedPreferences("LemonHeart", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("isLogin", "1");

				// The stored password and isLogin 1 let the saved login state match the new
				// password.
				editor.putString("password", SoftInfo.getInstance().userPwd);
				editor.commit();
				finish();
			} else {
				showToast(msg.obj.toString(), 1);
			}			
			dialog.cancel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回 退出
		case R.id.back:
			finish();
			break;

		// 确认
		case R.id.confirm:
			ori=oriPwd.getText().toString();
			pwd=mUpdatePassword.getText().toString();
			repwd=mConfirmUpdatePassword.getText().toString();
			// The checks run in order and only the first failure is reported. Example: an original
			// of 12345 fails on length; new entries abcdef and abcdeg pass the length check but
			// fail the equality check.
			if (!(ori.length()>=6)||!(ori.equals(SoftInfo.getInstance().userPwd))) {
				showToast("原密码有误",0);
			}else if (!(pwd.length()>=6)||!(repwd.length()>=6)){
				showToast("请输入6位以上的密码", 0);
			}else if (!pwd.equals(repwd)) {
				showToast("两次密码不相同！", 0);
			}else if (!CheckNet.getNetEnabled()) {
				showToast("网络未连接", 0);
			}else {
				// The dialog stays up until the UPDATEPASSWORD reply cancels it.
				mUpdatePasswordLogic.execute(userPhoneNum, pwd);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}
}
