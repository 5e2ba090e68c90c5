/*
 * Hosts a login form and a phone-number registration form on one screen, switching between them
 * with two tab buttons. To get a code, a click checks the phone field and the send count, then
 * asks IsUserExistLogic whether the number is taken; if it is free, getVerifyCode starts a
 * 60-second countdown and sends the SMS. Registering first verifies the SMS code, and
 * MSG_CODE_VERIFY_SUCCESS then calls startRegister with the chosen sex and the located city.
 * Replies arrive in handleStateMessage, where an empty result string means success: registration
 * then logs in, and login saves the credentials and opens the next screen.
 */
package cn.dalvinia.lemonheart.ui.registerLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MobileNumCheck;
import cn.dalvinia.lemonheart.logic.home.PhoneNumRegisterLogic;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.logic.http.verify.IsUserExistLogic;
import cn.dalvinia.lemonheart.logic.http.verify.PassVerifyLogic;
import cn.dalvinia.lemonheart.logic.http.verify.SendMsgLogic;
import cn.dalvinia.lemonheart.logic.http.verify.VerifyMsgCodeLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.expertMainView.ExpertMainViewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AMapLocationListener so the location request in onActivityCreate reports back here;
 * only the AMapLocation overload of onLocationChanged does any work.
 */
public class LoginAndRegActivity extends BasicActivity implements
		AMapLocationListener {

	private EditText regPhone, regPwd, regVerifyCode, loginPhone, loginPwd;
	private Button reg, login, getVerifyCodeBn;
	private LinearLayout regLay, loginLay;
	private ImageView rootLay, boyImg, girlImg;
	private TextView boyText, girlText;
	/**
	 * Starts true to match setUserSex("男") in initView; startRegister reads it to send the sex.
	 */
	private boolean isBoy = true;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private LoginLogic mLoginLogic;
	private PhoneNumRegisterLogic mPhoneNumRegisterLogic;
	/**
	 * Credentials of the latest login attempt, kept so the LOGIN_CONTENT reply can store them.
	 */
	private String account, password;
	private IsUserExistLogic isUserExistLogic;
	private PassVerifyLogic passVerifyLogic;
	private LocationManagerProxy mLocationManagerProxy;// 高德地图
	/**
	 * Stays null until a successful location fix arrives; startRegister sends "" in that case.
	 */
	private String mlocation;// 定位地
	private SendMsgLogic sendMsgLogic;
	private Timer timer;// 点击获取验证码按钮倒计时用计时器
	/**
	 * States of the get-code button; curVerifyState starts at 0, which is FIRST_GET_VERIFY_CODE.
	 */
	private final int FIRST_GET_VERIFY_CODE = 0, COUNT_DOWN = 1,
			GET_VERIFY_CODE = 2;
	/**
	 * getVerifyCodeTimes counts SMS sends and checkTimes caps it at 10; curRemainTime holds the
	 * countdown seconds.
	 */
	private int curVerifyState = 0, getVerifyCodeTimes = 0, curRemainTime;
	private VerifyMsgCodeLogic verifyMsgCodeLogic;// 发送短信验证码验证
	private String from_page;// 来源界面，登录成功后作为 to_page 传给主界面

	/**
	 * The timer thread posts to this handler so the button text changes on the main thread. The
	 * timer decrements right after posting, so the label shows whatever value is current when the
	 * message is handled. At zero, the state becomes GET_VERIFY_CODE so clicks work again, and the
	 * timer is stopped.
	 */
	private Handler countDownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (curRemainTime > 0) {
				getVerifyCodeBn.setText(curRemainTime + "秒后重获");
			} else {
				getVerifyCodeBn.setText("重获验证码");
				curVerifyState = GET_VERIFY_CODE;
				timer.cancel();
			}
		}
	};

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		// Same preferences file that the LOGIN_CONTENT branch writes the saved login into.
		sp = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
		editor = sp.edit();

		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Asks for network-based ("lbs") location, with GPS turned off on the next line; fixes
		// arrive in onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
		// Gives countDown and onDestroy a timer to cancel even before the first countdown.
		timer = new Timer();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_login_and_reg);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// May be null; it is passed on unchanged as "to_page" after a non-expert login.
		from_page = getIntent().getStringExtra("from_page");
	}

	@Override
	protected void initView() {
		super.initView();
		rootLay = (ImageView) findViewById(R.id.root_lay);
		ImageLoaderUtil.displayFromDrawable(R.drawable.login_page_bg, rootLay);
		reg = (Button) findViewById(R.id.reg);
		login = (Button) findViewById(R.id.login);
		regLay = (LinearLayout) findViewById(R.id.reg_lay);
		loginLay = (LinearLayout) findViewById(R.id.login_lay);

		// The login form is shown first, with its tab drawn as selected.
		loginLay.setVisibility(View.VISIBLE);
		regLay.setVisibility(View.GONE);
		reg.setBackgroundResource(R.drawable.register_normal_2);
		login.setBackgroundResource(R.drawable.login_selected_2);

		boyText = (TextView) findViewById(R.id.boy_text);
		girlText = (TextView) findViewById(R.id.girl_text);

		boyImg = (ImageView) findViewById(R.id.boy_img);
		girlImg = (ImageView) findViewById(R.id.girl_img);

		// Must run after the boy and girl views are found, because it restyles them.
		setUserSex("男");
		regPhone = (EditText) findViewById(R.id.reg_phone);
		regPwd = (EditText) findViewById(R.id.reg_pwd);
		regVerifyCode = (EditText) findViewById(R.id.verify_code);
		getVerifyCodeBn = (Button) findViewById(R.id.get_verify);

		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginPwd = (EditText) findViewById(R.id.login_pwd);
	}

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

	/**
	 * Handles clicks by view id; the reg and login tabs only swap which form is visible and which
	 * tab image is highlighted.
	 */
	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd:
			startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
			break;
		case R.id.reg:
			regLay.setVisibility(View.VISIBLE);
			loginLay.setVisibility(View.GONE);
			reg.setBackgroundResource(R.drawable.register_selected_2);
			login.setBackgroundResource(R.drawable.login_normal_2);
			break;
		case R.id.login:
			regLay.setVisibility(View.GONE);
			loginLay.setVisibility(View.VISIBLE);
			reg.setBackgroundResource(R.drawable.register_normal_2);
			login.setBackgroundResource(R.drawable.login_selected_2);
			break;
		case R.id.login_bn:
			// Music is stopped before validation, so it stops even if login() then rejects the
			// input.
			sendMessage(FusionCode.MUSIC_STOP, "", MPlayerService.class);
			login();
			break;
		case R.id.reg_bn:
			reg();
			break;
		case R.id.get_verify:
			// Both checks run here before any server call, and they run again in getVerifyCode
			// because that method runs later, from the server reply.
			if (checkMobileAvailbel() == false) {
				return;
			}
			if (checkTimes() == false) {
				return;
			}
			// During COUNT_DOWN clicks do nothing; the other two states both start by asking
			// whether the number is already registered.
			switch (curVerifyState) {
			case FIRST_GET_VERIFY_CODE:
				isUserExistLogic.excute(regPhone.getText().toString());
				break;
			case GET_VERIFY_CODE:
				isUserExistLogic.excute(regPhone.getText().toString());
				break;
			case COUNT_DOWN:
				break;
			}
			break;
		case R.id.boy_lay:
			setUserSex("男");
			break;
		case R.id.girl_lay:
			setUserSex("女");
			break;
		}
	}

	/**
	 * Only verifies the SMS code; the account is created after the MSG_CODE_VERIFY_SUCCESS reply,
	 * using the field values at that moment.
	 */
	private void reg() {
		if (MobileNumCheck.isMobileNum(regPhone.getText().toString()) == false) {
			showToast("请输入正确的手机号！");
			return;
		}
		// Counts characters only, so "12345" is rejected and any six characters pass.
		if (regPwd.getText().toString().length() < 6) {
			showToast("请输入6位以上的密码");
			return;
		}
		if (regVerifyCode.getText().toString().length() < 6) {
			showToast("请输入正确的验证码");
			return;
		}
		verifyMsgCodeLogic.execute(regPhone.getText().toString(), regVerifyCode
				.getText().toString());
	}

	/**
	 * Checks run in order: phone format, password length, then network. The credentials are stored
	 * in fields for the success handler.
	 */
	private void login() {
		if (MobileNumCheck.isMobileNum(loginPhone.getText().toString()) == false) {
			showToast("请输入正确的手机号！");
			return;
		}
		if (loginPwd.getText().toString().length() < 6) {
			showToast("请输入6位以上的密码");
			return;
		}
		if (CheckNet.getNetEnabled() == false) {
			showToast("网络未连接", 0);
			return;
		}
		account = loginPhone.getText().toString();
		password = loginPwd.getText().toString();
		mLoginLogic.login(account, password, true);
	}

	/**
	 * Reached from the is-user-exist reply when the number is not registered.
	 */
	private void getVerifyCode() {
		if (checkMobileAvailbel() == false) {
			return;
		}
		if (checkTimes() == false) {
			return;
		}
		// The counter rises before sending, so the first send (count 1, odd) uses execute2, the
		// second uses execute, and so on alternately. The countdown starts without waiting for the
		// send result.
		getVerifyCodeTimes++;
		countDown();
		if (getVerifyCodeTimes % 2 == 0) {
			sendMsgLogic.execute(regPhone.getText().toString());
		} else {
			sendMsgLogic.execute2(regPhone.getText().toString());
		}
	}

	/** 检验次数是否超过 */
	private boolean checkTimes() {
		// After the tenth send the count is 10, and every later request is refused while this
		// activity lives.
		if (getVerifyCodeTimes >= 10) {
			showToast("最多获取十次");
			return false;
		}
		return true;
	}

	/** 检验手机号是否有效 */
	private boolean checkMobileAvailbel() {
		// Only the length is checked: "" and a 10-character entry are refused, and longer or
		// non-digit text passes.
		if (regPhone.getText().toString().equals("")) {
			showToast("请输入11位手机号码");
			return false;
		}
		if (regPhone.getText().toString().length() < 11) {
			showToast("请输入11位手机号码");
			return false;
		}
		return true;
	}

	/** 发送验证码后的倒计时,防止重复点击 */
	private void countDown() {
		// COUNT_DOWN turns get-code clicks into no-ops until the handler resets the state.
		curVerifyState = COUNT_DOWN;
		curRemainTime = 60;
		// Cancelling the old timer keeps two countdowns from decrementing the same counter.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Runs at once, then every 1000 ms.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				countDownHandler.sendEmptyMessage(0);
				curRemainTime--;
			}
		}, 0, 1000);
	}

	/**
	 * Stops the timer and removes queued messages so the handler cannot touch the button after
	 * destroy. It then releases location updates and detaches drawables.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		countDownHandler.removeCallbacksAndMessages(null);
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		unbindDrawables(findViewById(R.id.FL_root_view));
		System.gc();
	}

	/**
	 * Recurses over the view tree, clearing each background's callback, then empties every
	 * ViewGroup once its children are done; a null view does nothing.
	 */
	private void unbindDrawables(View view) {
		if (view != null && view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view != null && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Any value other than "男" selects the girl option.
	 */
	private void setUserSex(String sex) {
		if (sex.equals("男")) {
			isBoy = true;
			boyText.setTextColor(getResources().getColor(R.color.boy_selected));
			boyImg.setImageResource(R.drawable.boy_selected);
			girlText.setTextColor(getResources().getColor(R.color.color_normal));
			girlImg.setImageResource(R.drawable.girl_normal);
		} else {
			isBoy = false;
			boyText.setTextColor(getResources().getColor(R.color.color_normal));
			boyImg.setImageResource(R.drawable.boy_normal);
			girlText.setTextColor(getResources().getColor(R.color.girl_selected));
			girlImg.setImageResource(R.drawable.girl_selected);
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		String result = "";
		switch (msg.what) {
		case FusionCode.PHONE_NUM_REGISTER:
			result = (String) msg.obj;
			if (result.equals("")) {
				// After a successful registration it logs in with the same phone and password,
				// which leads on to the LOGIN_CONTENT branch.
				passVerifyLogic.execute(regPhone.getText().toString());
				showToast("注册完成");
				account = regPhone.getText().toString();
				password = regPwd.getText().toString();
				mLoginLogic.login(account, password, true);
			} else {
				showToast(result, Toast.LENGTH_LONG);
			}
			break;
		case FusionCode.LOGIN_CONTENT:
			result = (String) msg.obj;
			if (result.equals("")) {
				// "0" turns recording off; any other value turns it on.
				if (SoftInfo.getInstance().isRecordOpen.equals("0")) {
					AppConfigs.getInstance().isRecordOpen = false;
				} else {
					AppConfigs.getInstance().isRecordOpen = true;
				}
				// Marks the user as logged in and stores the account and password in plain
				// preferences.
				SharedPreferences.Editor editor = getSharedPreferences(
						"LemonHeart", Context.MODE_PRIVATE).edit();
				editor.putString("isLogin", "1");
				editor.putString("account", account);
				editor.putString("password", password);
				editor.commit();
				// userType "3" opens the expert screen. Any other type starts LemonService and
				// opens the main view with from_page.
				if (SoftInfo.getInstance().userType.equals("3")) {
					startActivity(new Intent(new Intent(getActivity(),
							ExpertMainViewActivity.class)));
				} else {
					startService(new Intent(getActivity(), LemonService.class));
					startActivity(new Intent(new Intent(getActivity(),
							MainViewActivity.class)).putExtra("to_page",
							from_page));
				}
				// Finishing means Back does not return to the login screen.
				finish();
			} else {
				showToast(result, Toast.LENGTH_SHORT);
			}
			break;
		case FusionCode.ON_IS_USER_EXIST_REQUEST_ERROR:
			showToast(msg.obj.toString());
			break;
		case FusionCode.ON_IS_USER_EXIST_REQUEST_SUCCESS:
			try {
				// If "isUserExist" is missing, optBoolean returns false and a code is sent. A
				// parse error is only printed, and no message is shown to the user.
				JSONObject j = new JSONObject((String) msg.obj);
				if (j.optBoolean("isUserExist")) {
					showToast("该手机号已注册");
				} else {
					getVerifyCode();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.MSG_CODE_VERIFY_SUCCESS:
			startRegister();
			break;
		}
	}

	private void startRegister() {
		String sex = "";
		if (isBoy) {
			sex = "男";
		} else {
			sex = "女";
		}
		// A null city or the literal text "null" is sent as an empty string.
		if (mlocation == null || mlocation.equals("null")) {
			mlocation = "";
		}
		// The network is checked only here, after the code has already been verified.
		if (CheckNet.getNetEnabled()) {
			mPhoneNumRegisterLogic.execute(regPhone.getText().toString(),
					regPwd.getText().toString(), sex, mlocation);
		} else {
			showToast("网络未连接", 0);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only fixes with error code 0 are used; the city is kept for registration and copied,
		// with the province, into AppConfigs.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			mlocation = amapLocation.getCity();
			AppConfigs.getInstance().city = amapLocation.getCity();
			AppConfigs.getInstance().province = amapLocation.getProvince();
		}
		
	}

	/**
	 * The remaining listener callbacks are left empty.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
