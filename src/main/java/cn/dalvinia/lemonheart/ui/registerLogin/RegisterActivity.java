/*
 * Drives phone-number registration as a chain of asynchronous requests whose results come back as
 * messages to handleStateMessage. Asking for a code first checks whether the number is already
 * registered. If it is not, an SMS is sent, and a 60-second resend lockout starts once the send is
 * confirmed. Registering first verifies the SMS code, then submits number, password, sex and city,
 * and on success logs in with the same credentials. A successful login is saved to the LemonHeart
 * preferences, and then the upgrade check opens the main screen either directly or through an
 * update dialog.
 */
package cn.dalvinia.lemonheart.ui.registerLogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MobileNumCheck;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.home.PhoneNumRegisterLogic;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.logic.http.verify.IsUserExistLogic;
import cn.dalvinia.lemonheart.logic.http.verify.PassVerifyLogic;
import cn.dalvinia.lemonheart.logic.http.verify.SendMsgLogic;
import cn.dalvinia.lemonheart.logic.http.verify.VerifyMsgCodeLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.StringUtil;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BasicActivity implements AMapLocationListener {

	@BindView(R.id.rb_man)
	RadioButton rbMan;
	@BindView(R.id.rb_woman)
	RadioButton rbWoman;
	@BindView(R.id.rg_sex)
	RadioGroup rgSex;
	@BindView(R.id.et_phone_num)
	EditText etPhoneNum;
	@BindView(R.id.btn_get_verify_code)
	Button btnGetVerifyCode;
	@BindView(R.id.et_verify_code)
	EditText etVerifyCode;
	@BindView(R.id.et_pwd)
	EditText etPwd;
	@BindView(R.id.btn_register)
	Button btnRegister;
	@BindView(R.id.btn_to_login)
	Button btnToLogin;
	@BindView(R.id.btn_wx)
	Button btnWx;
	@BindView(R.id.btn_QQ)
	Button btnQQ;
	@BindView(R.id.iv_logo)
	ImageView ivLogo;
	@BindView(R.id.tv_other_login)
	TextView tvOtherLogin;
	@BindView(R.id.activity_register)
	LinearLayout activityRegister;

	private LoginLogic mLoginLogic;
	private PhoneNumRegisterLogic mPhoneNumRegisterLogic;
	private IsUserExistLogic isUserExistLogic;
	private PassVerifyLogic passVerifyLogic;

	private SendMsgLogic sendMsgLogic;
	private VerifyMsgCodeLogic verifyMsgCodeLogic;

	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * City from the latest successful location fix; replaced by an empty string before
	 * registration if it is still null or holds the text "null".
	 */
	private String mlocation;
	/**
	 * Built on each accepted code request but only started when the send-success message arrives;
	 * cancelled in onDestroy.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * True from the confirmed send until the timer finishes, and blocks new code requests
	 * meanwhile.
	 */
	private boolean isWaiting;
	private boolean isBoy;
	private String userPhoneNum;
	private String pwd;
	/**
	 * Counts accepted code requests; its parity picks which SMS send call is used.
	 */
	private int getVerifyCodeTimes = 0;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Optional number passed by the caller and prefilled into the phone field in initView; a
		// null value leaves the field empty.
		userPhoneNum = this.getIntent().getStringExtra("userPhoneNum");
	}

	/**
	 * 初始化逻辑
	 */
	@Override
	protected void initLogic() {
		super.initLogic();
		mLoginLogic = (LoginLogic) getLogicByInterfaceClass(LoginLogic.class);
		mPhoneNumRegisterLogic = (PhoneNumRegisterLogic) getLogicByInterfaceClass(PhoneNumRegisterLogic.class);
		isUserExistLogic = (IsUserExistLogic) getLogicByInterfaceClass(IsUserExistLogic.class);
		passVerifyLogic = (PassVerifyLogic) getLogicByInterfaceClass(PassVerifyLogic.class);

		sendMsgLogic = (SendMsgLogic) getLogicByInterfaceClass(SendMsgLogic.class);
		verifyMsgCodeLogic = (VerifyMsgCodeLogic) getLogicByInterfaceClass(VerifyMsgCodeLogic.class);
	}

	@Override
	protected void initView() {
		super.initView();
		etPhoneNum.setText(userPhoneNum);
	}

	@OnClick({ R.id.btn_get_verify_code, R.id.btn_register, R.id.btn_to_login,
			R.id.btn_wx, R.id.btn_QQ })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			// Ignored while a countdown runs or the field is empty; the number is not
			// format-checked here, and only spaces are stripped before the existence query.
			if (!isWaiting
					&& !StringUtil.isNullOrEmpty(etPhoneNum.getText()
							.toString())) {
				countDownTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Shows whole seconds left; for example, 59999 ms displays 59.
						btnGetVerifyCode.setText(String.valueOf(millisUntilFinished / 1000));
					}

					@Override
					public void onFinish() {
						isWaiting = false;
						btnGetVerifyCode.setText("再次获取");
					}
				};
				// Incremented before the request, so the first request already has the value 1
				// (odd) when its reply is handled.
				getVerifyCodeTimes++;
				isUserExistLogic.excute(etPhoneNum.getText().toString()
						.replaceAll(" ", ""));
			}
			break;
		case R.id.btn_register:
			// Checks run in order and only the first failure shows its toast; both the password
			// and the verification code must be at least six characters.
			if (!MobileNumCheck.isMobileNum(etPhoneNum.getText().toString())) {
				showToast("请输入正确的手机号！");
			} else if (etPwd.getText().toString().length() < 6) {
				showToast("请输入6位以上的密码");
			} else if (etVerifyCode.getText().toString().length() < 6) {
				showToast("请输入正确的验证码");
			} else {
				 // This only verifies the code; the registration itself is sent when
				 // MSG_CODE_VERIFY_SUCCESS comes back.
				 verifyMsgCodeLogic.execute(etPhoneNum.getText().toString(),
				 etVerifyCode.getText().toString());
			}
			break;
		case R.id.btn_to_login:
			startActivity(new Intent(getActivity(), LoginActivity.class));
			finish();
			break;
		}
	}

	/**
	 * 解析Message，分发
	 * 
	 * @param msg
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 验证码校验通过，提交注册
		case FusionCode.MSG_CODE_VERIFY_SUCCESS:
			// Sex is read when the code is verified; anything other than rbMan being checked
			// counts as female.
			isBoy = rbMan.isChecked();
			String sex = isBoy ? "男" : "女";
			if (mlocation == null || mlocation.equals("null")) {
				mlocation = "";
			}
			// Without a network nothing is submitted, and the user must tap register again, which
			// repeats code verification.
			if (CheckNet.getNetEnabled()) {
				mPhoneNumRegisterLogic.execute(etPhoneNum.getText()
						.toString(), etPwd.getText().toString(), sex, mlocation);
			} else {
				showToast("网络未连接", 0);
			}

			break;
		// 手机号是否已注册的查询结果
		case FusionCode.ON_IS_USER_EXIST_REQUEST_SUCCESS:
			try {
				JSONObject result = new JSONObject((String) msg.obj);
				// An absent or empty error field means the query succeeded; any other error
				// produces no feedback here.
				if ("".equals(result.optString("error"))) {
					if (result.optBoolean("isUserExist")) {
						showToast("该手机号已注册");
					} else {
						// Alternates the two send calls: count 1 uses execute, count 2 uses
						// execute2, and count 3 uses execute again.
						if (getVerifyCodeTimes % 2 == 0) {
							sendMsgLogic.execute2(etPhoneNum.getText()
									.toString().replace(" ", ""));
						}else{
							sendMsgLogic.execute(etPhoneNum.getText()
									.toString().replace(" ", ""));
						}
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// 验证码已发送
		case FusionCode.RETRIEVE_MSG_CODE_VERIFY_SUCCESS:
			isWaiting = true;
			// Starts the timer built by the last accepted click, and the button label then counts
			// down from 59.
			countDownTimer.start();
			break;
		// 验证码发送失败
		case FusionCode.ON_IS_USER_EXIST_REQUEST_ERROR:
			showToast(msg.obj.toString());
			break;

		// 注册结果
		case FusionCode.PHONE_NUM_REGISTER:
			String obj = (String) msg.obj;
			// An empty string from the register call means success; any other text is shown to the
			// user as the error.
			if (obj.equals("")) {
				passVerifyLogic.execute(etPhoneNum.getText().toString());
				RegisterActivity.this.showToast("注册完成");

				userPhoneNum = etPhoneNum.getText().toString();
				pwd = etPwd.getText().toString();

				// Number and password are kept in fields so the login-result branch saves exactly
				// what was used.
				mLoginLogic.login(userPhoneNum, pwd, true);
			} else {
				RegisterActivity.this.showToast(obj);
			}

			break;
		// 登录结果
		case FusionCode.LOGIN_CONTENT:
			// An empty result means the login succeeded; on failure nothing is saved and this
			// screen stays open.
			if ("".equals(msg.obj.toString())) {
				SharedPreferences preSettings = getSharedPreferences(
						"LemonHeart", 0);
				SharedPreferences.Editor editor = preSettings.edit();
				editor.putString("isLogin", "1");
				editor.putString("account", userPhoneNum);
				editor.putString("password", pwd);
				editor.putString("channel", "");
				// commit writes synchronously, so the saved login is on disk before the next
				// screen starts.
				editor.commit();
				updateAppDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Compares the server's uploaded version code with the installed one. If the server's is
	 * newer, it shows a non-cancellable dialog. Confirm calls launchAppDetail with the package
	 * name. Cancel, which is hidden when forceUpdate is set, starts LemonService and
	 * MainViewActivity and finishes this screen. If no update is needed, those last steps run at
	 * once.
	 */
	private void updateAppDialog() {
		if (SoftInfo.getInstance().uploadedVersionCode > AppConfigs
				.getInstance().getVersionCode(getActivity())) {
			final WarningDialog warningDialog = new WarningDialog(
					getActivity(), "升级提示：", "发现新版本", false, false, false);
			warningDialog.show();
			warningDialog.confirmText.setText("立即更新");
			warningDialog.cancelText.setText("暂不更新");
			warningDialog.setCancelable(false);
			warningDialog.confirmLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warningDialog.dismiss();
					launchAppDetail(getActivity().getPackageName(), "");
				}
			});

			if (SoftInfo.getInstance().forceUpdate) {
				warningDialog.cancelLay.setVisibility(View.GONE);
			}
			warningDialog.cancelLay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warningDialog.dismiss();
					startService(new Intent(getActivity(), LemonService.class));
					startActivity(new Intent(new Intent(getActivity(),
							MainViewActivity.class)));
					finish();
				}
			});

		} else {
			startService(new Intent(getActivity(), LemonService.class));
			startActivity(new Intent(new Intent(getActivity(),
					MainViewActivity.class)));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Still null if no code was ever requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Stops location updates and releases the proxy so it no longer holds this activity as
		// listener.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}

	private void initLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);

		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only fixes with error code 0 are used; the city is kept for registration, and the city
		// and province are also stored in AppConfigs.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			mlocation = location.getCity();
			AppConfigs.getInstance().city = location.getCity();
			AppConfigs.getInstance().province = location.getProvince();
		}
	}
}
