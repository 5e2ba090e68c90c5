/*
 * Shows the current nickname from SoftInfo. When the submit button is tapped and the network is
 * up, it asks UpdateNickNameLogic for a new nickname, using the phone number from the launching
 * intent. The reply comes back to handleStateMessage, which shows the new name, stores it in
 * SoftInfo and closes the progress dialog, or shows the error text on failure. Unlike
 * AccountManagerActivity, it sets its layout and views inside onActivityCreate and registers
 * itself as the click listener for the back and submit buttons.
 */
package cn.dalvinia.lemonheart.ui.personCenter.accountMange;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.logic.home.UpdateNickNameLogic;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

//修改用户昵称界面
public class UpdateNickNameActivity extends BasicActivity implements View.OnClickListener{

	private ImageView mBack;                      // 返回按钮
	private Button mUpdateNickName;               // 提交修改昵称按钮
	private TextView mCurrentNick, mTitleName;    // 分别显示当前的昵称，以及标题

	private String nickname,userPhoneNum;         // 昵称，用户手机号
	private Intent intent;                        // 用于接收当前用户的手机号

	private ProgressBarDialog dialog;             // 进度条

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setContentView(R.layout.update_nickname_layout);

		initview();
	}

	// 初始化控件
	private void initview() {
		mBack = (ImageView) findViewById(R.id.back);
		mUpdateNickName = (Button) findViewById(R.id.update_nickname);
		mCurrentNick = (TextView) findViewById(R.id.current_nick);
		mTitleName = (TextView) findViewById(R.id.title_name);	
		mTitleName.setText(R.string.update_nickname);
		
		// 接收Intent传过来的数据
		intent=this.getIntent();
		nickname = SoftInfo.getInstance().nickName;
		mCurrentNick.setText(nickname);
		// The phone number comes only from the userPhoneNum extra; it is null if the caller did
		// not supply it.
		userPhoneNum = intent.getStringExtra("userPhoneNum");

		mBack.setOnClickListener(this);
		mUpdateNickName.setOnClickListener(this);
		dialog=new ProgressBarDialog(UpdateNickNameActivity.this);
	}
	

	private UpdateNickNameLogic mUpdateNickNameLogic;

	@Override
	protected void initLogic() {
		super.initLogic();

		// Set here and used by onClick, so the submit button works only after initLogic has run.
		mUpdateNickNameLogic = (UpdateNickNameLogic) getLogicByInterfaceClass(UpdateNickNameLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 成功
		case FusionCode.SUCCESS_UPDATENICKNAME:
			// The success payload is the new nickname; SoftInfo is updated too, so other screens
			// that read it see the change.
			mCurrentNick.setText(msg.obj.toString());
			SoftInfo.getInstance().nickName =msg.obj.toString();
			dialog.cancel();
			break;
			// 失败
		case FusionCode.FAIL_UPDATENICKNAME:
			showToast(msg.obj.toString(), 1);
			dialog.cancel();
			break;
		default :
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回 退出
		case R.id.back:
			finish();
			break;
			//修改昵称
		case R.id.update_nickname:
			// When offline no request is sent and no dialog is shown; only a toast appears.
			if (CheckNet.getNetEnabled()) {
				mUpdateNickNameLogic.updatenickname(userPhoneNum);
				dialog.show();
			}else {
				showToast("网络未连接", 0);
			}
			break;
		default:
			break;
		}	
	}

}
