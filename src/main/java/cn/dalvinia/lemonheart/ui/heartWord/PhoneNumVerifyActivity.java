/*
 * Binds a phone number by SMS code: the user enters a number, which is prefilled from SoftInfo,
 * asks for a code and submits the six-digit code received. Code requests and checks go through
 * YZXVerify, which answers through the MyVerificationCodeListener methods. A successful check runs
 * PassVerifyLogic with the number, and that logic's success message closes the screen.
 * curVerifyState and a Timer-driven 60-second countdown block new requests while a code is
 * pending, and getVerifyCodeTimes caps requests at ten per screen.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.verify.PassVerifyLogic;
import cn.dalvinia.lemonheart.logic.yunyanzheng.MyVerificationCodeListener;
import cn.dalvinia.lemonheart.logic.yunyanzheng.YZXVerify;
import cn.dalvinia.lemonheart.ui.ActivityBases.TitleImgTextTextBaseActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneNumVerifyActivity extends TitleImgTextTextBaseActivity
		implements MyVerificationCodeListener {

	private EditText userPhoneNum;
	private EditText verifyCodeEdit;
	private Button getVerifyCodeBn;
	private ImageView verifyBnTopLay;

	private YZXVerify yzxVerify;
	// 流程逻辑类
	private PassVerifyLogic passVerifyLogic;

	// 初始获取验证码
	private final int FIRST_GET_VERIFY_CODE = 0;
	// 验证码倒计时状态
	private final int COUNT_DOWN = 1;
	// 重新获取验证码
	private final int GET_VERIFY_CODE = 2;

	private int curVerifyState = FIRST_GET_VERIFY_CODE;

	/**
	 * Seconds left in the countdown; decremented on the Timer thread and read on the main thread
	 * by countDownHandler.
	 */
	private int curRemainTime;

	/**
	 * Code requests made by this screen instance; checkTimes refuses any more once it reaches 10.
	 */
	private int getVerifyCodeTimes = 0;

	@Override
	protected void initView() {
		super.initView();
		userPhoneNum = (EditText) findViewById(R.id.phone_num);
		verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
		getVerifyCodeBn = (Button) findViewById(R.id.get_verify_code_bn);
		verifyBnTopLay = (ImageView) findViewById(R.id.get_verify_code_bn_top_lay);
		verifyBnTopLay.setVisibility(View.GONE);
		
		userPhoneNum.setText(SoftInfo.getInstance().userPhoneNum);

		titleText.setText("手机绑定");
		titleRightText.setText("");
	}

	@Override
	public void onClickListener(View view) {
		super.onClickListener(view);
		switch (view.getId()) {
		case R.id.get_verify_code_bn:
			if (checkMobileAvailbel() && checkTimes()) {
				// A press during COUNT_DOWN does nothing, so a new request has to wait until the
				// countdown ends.
				switch (curVerifyState) {
				case FIRST_GET_VERIFY_CODE:
					getVerifyCode();
					break;
				case GET_VERIFY_CODE:
					getVerifyCode();
					break;
				case COUNT_DOWN:
					break;
				}
			}

			break;
		case R.id.click_to_submit:
			phoneNumVerify();
			break;
		}
	}

	private boolean checkEdit() {
		boolean isVerifyCodeLengthOK = false;
		// Only the length is checked here, exactly 6 characters; the characters themselves are not
		// inspected.
		if (verifyCodeEdit.getText().toString().length() != 6) {
			showToast("请输入6位验证码");
		} else {
			isVerifyCodeLengthOK = true;
		}

		return isVerifyCodeLengthOK;
	}

	private void phoneNumVerify() {
		if (checkEdit()) {
			// YZXVerify checks the pair and answers through onVerifySuccess or onVerifyError.
			yzxVerify
					.StartVerificationCode(userPhoneNum.getText().toString(),
							verifyCodeEdit.getText().toString());
		}
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_phone_num_verify);
	}

	@Override
	protected void initSystem(Bundle savedInstanceState) {
		super.initSystem(savedInstanceState);
		yzxVerify = new YZXVerify(this);
		// The listener is set right after construction, before any button press can reach
		// yzxVerify.
		yzxVerify.setListener((MyVerificationCodeListener) this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		passVerifyLogic = (PassVerifyLogic) getLogicByInterfaceClass(PassVerifyLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.ON_IS_USER_EXIST_REQUEST_SUCCESS:
			try {
				// Only an existing user gets a code. A body that fails to parse or lacks
				// isUserExist ends in the empty catch, so nothing is shown.
				JSONObject jo = new JSONObject((String) msg.obj);

				boolean isTexExist;

				isTexExist = jo.getBoolean("isUserExist");

				if (isTexExist) {
					getVerifyCode();
				} else {
					showToast("该手机号未注册");
				}
			} catch (Exception e) {
			}

			break;
		case FusionCode.ON_PHONE_NUM_VERIFY_SUCCESS:
			showToast("绑定成功");
			finish();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		if (checkMobileAvailbel() && checkTimes()) {
			// Shown while a code is pending and hidden again when the countdown reaches zero.
			verifyBnTopLay.setVisibility(View.VISIBLE);
			// 获取次数加1
			getVerifyCodeTimes++;
			// 点击按钮进行倒计时
			countDown();
			// 调用云验证
			yzxVerify.getVerificationCode(userPhoneNum.getText().toString());

		}

	}

	private Timer timer;

	private void countDown() {
		curVerifyState = COUNT_DOWN;
		// The first tick runs at once and then one runs every second; after about 60 ticks
		// curRemainTime reaches 0, and the handler restores the button and cancels this timer.
		curRemainTime = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// The Timer thread does not touch views; each tick only messages countDownHandler,
				// which updates the button on the main thread.
				countDownHandler.sendEmptyMessage(0);
				curRemainTime--;
			}

		}, 0, 1000);
	}

	private Handler countDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (curRemainTime > 0) {
				getVerifyCodeBn.setText(curRemainTime + "秒后重获");
			} else {
				// At zero the button text reverts, GET_VERIFY_CODE allows new requests again, and
				// the timer stops.
				getVerifyCodeBn.setText("重获验证码");
				curVerifyState = GET_VERIFY_CODE;
				timer.cancel();
				verifyBnTopLay.setVisibility(View.GONE);
			}
		};
	};

	private boolean checkMobileAvailbel() {
		boolean checkOK;
		// An empty field and one shorter than 11 characters get the same message; longer input
		// passes.
		if (userPhoneNum.getText().toString().equals("")) {
			showToast("请输入11位手机号码");
			checkOK = false;
		} else if (userPhoneNum.getText().toString().length() < 11) {
			showToast("请输入11位手机号码");
			checkOK = false;
		} else {
			checkOK = true;
		}
		return checkOK;
	}

	private boolean checkTimes() {
		boolean checkOK;
		if (getVerifyCodeTimes >= 10) {
			showToast("最多获取十次");
			checkOK = false;
		} else {
			checkOK = true;
		}
		return checkOK;
	}

	@Override
	public void onAleardyVerify() {
		showToast("账号已验证,暂时无法发送验证短信");
	}

	@Override
	public void onTextMsgSended() {
		showToast("正在发送验证短信");
	}

	@Override
	public void onVoiceMsgSended() {
		showToast("正在发送验证语音");
	}

	@Override
	public void onVerifySuccess(String sign) {
		showToast("验证成功");
		// Passes the number in the phone field, the one that was verified.
		passVerifyLogic.execute(userPhoneNum.getText().toString());
	}

	@Override
	public void onVerifyError(String msg) {
		showToast(msg);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued ticks before teardown, so no late message updates the
		// button of a closed screen.
		if (timer != null) {
			timer.cancel();
		}
		countDownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
