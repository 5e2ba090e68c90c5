/*
 * Runs a screen that switches between a login form and a phone-number registration form, and
 * carries each through its asynchronous steps. Registration first asks the server whether the
 * number is taken, then requests an SMS code from YZXVerify with a 60-second countdown. When the
 * code is checked, it registers the user and then logs in with the same credentials. Login results
 * come back through handleStateMessage, which stores the account in preferences, opens a screen
 * chosen by user type and closes this one. The network location callback supplies the city sent
 * along with registration.
 */
package cn.dalvinia.lemonheart.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MobileNumCheck;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.PhoneNumRegisterLogic;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.logic.http.verify.IsUserExistLogic;
import cn.dalvinia.lemonheart.logic.http.verify.PassVerifyLogic;
import cn.dalvinia.lemonheart.logic.yunyanzheng.MyVerificationCodeListener;
import cn.dalvinia.lemonheart.logic.yunyanzheng.YZXVerify;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.expertMainView.ExpertMainViewActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.ForgetPasswordActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.yzx.api.UCSService;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.bitmap.core.BitmapDecoder;

import org.json.JSONObject;

/**
 * 登录注册页面
 */
public class LoginAndRegActivity extends BasicActivity implements
		AMapLocationListener, MyVerificationCodeListener {
	// 是不是显示登录界面
	private boolean isLogin;
	private ImageView boyImg, girlImg;
	private TextView boyText, girlText;
	private Button login, reg, getVerifyCodeBn;
	private LoginLogic mLoginLogic;
	private PhoneNumRegisterLogic mPhoneNumRegisterLogic;
	private LocationManagerProxy mLocationManagerProxy;
	// 注册区域
	private LinearLayout regLay, loginLay, rootLay;
	/**
	 * The register fields are read again when each asynchronous result arrives, not captured at
	 * click time, so the phone and password used are whatever the fields hold at that moment.
	 */
	private EditText regPhone, regPwd, regVerifyCode, loginPhone, loginPwd;
	/**
	 * Kept in step with the highlighted icons by setUserSex; startRegister turns it into the sex
	 * string sent to the server.
	 */
	private boolean isBoy = true;// 性别(默认为男)

	/**
	 * City from the latest successful location fix; stays null until one arrives, and
	 * startRegister then sends an empty string.
	 */
	private String mlocation;
	private ProgressBarDialog dialog;

	private IsUserExistLogic isUserExistLogic;
	private PassVerifyLogic passVerifyLogic;
	// 从云之讯获取验证码的步骤
	private final int FIRST_GET_VERIFY_CODE = 0;
	private final int COUNT_DOWN = 1;
	private final int GET_VERIFY_CODE = 2;
	// 当前验证码获取状态
	private int curVerifyState = FIRST_GET_VERIFY_CODE;
	
	// 当前剩余时间
	private int curRemainTime;
	// 获取验证码次数
	private int getVerifyCodeTimes = 0;
	// 发送验证码计时器
	private Timer timer;

	private YZXVerify yzxVerify;
	private SharedPreferences sp;
	private Editor editor;
	
	private Bitmap bitmap;
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Same preferences file that a successful login writes with the account and password.
		sp = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
		editor = sp.edit();
		// 请求网络定位
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Network-only location; results arrive in onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
		// 不启用GPS
		mLocationManagerProxy.setGpsEnable(false);
		timer = new Timer();
		yzxVerify = new YZXVerify(this);
		yzxVerify.setListener(LoginAndRegActivity.this);
		dialog = new ProgressBarDialog(this);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_login_and_reg);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		isLogin = getIntent().getBooleanExtra("isLogin", true);
	}

	@Override
	protected void initView() {
		super.initView();
		rootLay = (LinearLayout) findViewById(R.id.root_lay);
		// Decoded to about screen size to limit memory; onDestroy recycles this bitmap.
		bitmap = BitmapDecoder.decodeSampledBitmapFromResource(getResources(),  R.drawable.login_page_bg,
				AppConfigs.getInstance().screenWidth,  AppConfigs.getInstance().screenHeight);
		rootLay.setBackgroundDrawable(new BitmapDrawable(bitmap));
		reg = (Button) findViewById(R.id.reg);
		login = (Button) findViewById(R.id.login);
		regLay = (LinearLayout) findViewById(R.id.reg_lay);
		loginLay = (LinearLayout) findViewById(R.id.login_lay);
		// isLogin comes from the intent and defaults to true, so the login form shows unless the
		// caller asks otherwise.
		if (isLogin) {
			loginLay.setVisibility(View.VISIBLE);
			regLay.setVisibility(View.GONE);
			reg.setBackgroundResource(R.drawable.register_normal_2);
			login.setBackgroundResource(R.drawable.login_selected_2);
		} else {
			loginLay.setVisibility(View.GONE);
			regLay.setVisibility(View.VISIBLE);
			reg.setBackgroundResource(R.drawable.register_selected_2);
			login.setBackgroundResource(R.drawable.login_normal_2);
		}
		boyText = (TextView) findViewById(R.id.boy_text);
		girlText = (TextView) findViewById(R.id.girl_text);
		boyImg = (ImageView) findViewById(R.id.boy_img);
		girlImg = (ImageView) findViewById(R.id.girl_img);
		// Must run after the four sex views are found, since setUserSex styles them; male is the
		// default choice.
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
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.boy_lay:
			setUserSex("男");
			break;
		case R.id.girl_lay:
			setUserSex("女");
		break;
		case R.id.login:
			regLay.setVisibility(View.GONE);
			loginLay.setVisibility(View.VISIBLE);
			reg.setBackgroundResource(R.drawable.register_normal_2);
			login.setBackgroundResource(R.drawable.login_selected_2);
			break;
		case R.id.reg:
			regLay.setVisibility(View.VISIBLE);
			loginLay.setVisibility(View.GONE);
			reg.setBackgroundResource(R.drawable.register_selected_2);
			login.setBackgroundResource(R.drawable.login_normal_2);
			break;
		case R.id.get_verify:
			// Both checks run even while counting down, so an empty or short number still shows a
			// toast in that state.
			if (checkMobileAvailbel()&&checkTimes()) {// 手机号正确且获取次数没有达到上限
				switch (curVerifyState) {// 区分状态
				case FIRST_GET_VERIFY_CODE:// 首次获取
					 // Doesn't request a code yet: the existence check answers in
					 // handleStateMessage, which calls getVerifyCode only for an unregistered
					 // number.
					 isUserExistLogic.excute(regPhone.getText().toString());
					break;
				case COUNT_DOWN://计算过程中
					break;
				case GET_VERIFY_CODE://从新获取
					isUserExistLogic.excute(regPhone.getText().toString());// 判断一下是否存在
					break;
				}
			}
			break;
		case R.id.reg_bn://注册验证
			reg();
			break;
		case R.id.forget_pwd:
			forgetPwd();
			break;
		case R.id.login_bn:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册功能
	 */
	private void reg(){
		if (!MobileNumCheck.isMobileNum(regPhone.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号！",  Toast.LENGTH_LONG).show();
		} else if (regPwd.getText().toString().length() < 6) {
			Toast.makeText(this, "请输入6位以上的密码",  Toast.LENGTH_LONG).show();
		} else if(regVerifyCode.getText().toString().length() < 6){
			Toast.makeText(this, "请输入验证码",  Toast.LENGTH_LONG).show();
		}else{
			// The check is asynchronous; onVerifySuccess or onVerifyError closes the dialog shown
			// next.
			yzxVerify.StartVerificationCode(regPhone.getText().toString(), regVerifyCode.getText().toString());
			// 转菊花
			dialog.show();
		}
	}
	
	/**
	 * 登录功能
	 */
	private void login(){
		if (!MobileNumCheck.isMobileNum(loginPhone.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号！",  Toast.LENGTH_LONG).show();
		} else if (loginPwd.getText().toString().length() < 6) {
			Toast.makeText(this, "请输入6位以上的密码",  Toast.LENGTH_LONG).show();
		} else if (!CheckNet.getNetEnabled()) {//网络状态判断
			showToast("网络未连接", Toast.LENGTH_SHORT);
		} else {
			mLoginLogic.login(loginPhone.getText().toString(),  loginPwd.getText().toString());
		}
	}
	
	/**
	 * 点击忘记密码
	 */
	private void forgetPwd(){
			startActivity(new Intent(getActivity(),ForgetPasswordActivity.class));
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		//限制发送短信次数
		if(checkMobileAvailbel()&&checkTimes()){
			// The count goes up before the SMS is sent, so a failed send still uses one of the ten
			// requests.
			getVerifyCodeTimes++;
			countDown();		
			yzxVerify.getVerificationCode(regPhone.getText().toString());
		}
	}
	
	/**
	 * 检测验证码获取次数
	 * 
	 * @return 未达到上限时为true
	 */
	private boolean checkTimes(){
		// With 10 requests made, 10 >= 10 returns false and blocks the eleventh.
		if (getVerifyCodeTimes >= 10) {
			showToast("最多获取十次");
			return false;
		}
		return true;
	}
	
	/**
	 * 检测注册手机号是否已填写完整
	 * 
	 * @return 手机号不为空且不少于11位时为true
	 */
	private boolean checkMobileAvailbel(){
		if (regPhone.getText().toString().equals("")) {
			showToast("请输入11位手机号码");
			return false;
		} else {
			// Only emptiness and a length under 11 are checked here; a longer string passes, while
			// reg() validates the format separately with MobileNumCheck.
			if (regPhone.getText().toString().length() < 11) {
				showToast("请输入11位手机号码");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 开始60秒的验证码倒计时
	 */
	private void countDown() {
		curVerifyState = COUNT_DOWN;
		curRemainTime = 60;
		// A cancelled java.util.Timer cannot be scheduled again, and the handler cancels it at
		// zero, so each countdown needs a fresh Timer; cancelling the old one stops two tasks from
		// decrementing the same counter.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// 计时器，立即开始，每秒更新一次
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The message is queued before the decrement, so the handler shows the value as it
				// stands when it runs on the main thread.
				countDownHandler.sendEmptyMessage(0);
				curRemainTime--;
			}
		}, 0, 1000);
	}
	
	//更新计时器显示信息
	private Handler countDownHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (curRemainTime > 0) {
				getVerifyCodeBn.setText(curRemainTime + "秒后重获");
			} else {
				getVerifyCodeBn.setText("重获验证码");
				curVerifyState = GET_VERIFY_CODE;
				// Stops the ticks; the button label and the GET_VERIFY_CODE state let the next
				// click start over.
				timer.cancel();
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued countdown messages so none reach the button after destruction.
		countDownHandler.removeCallbacksAndMessages(null);
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		if(bitmap != null&& !bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
			// The background is cleared after recycling so the view never draws a recycled bitmap.
			rootLay.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * 设置性别的选择
	 * 
	 * @param sex
	 */
	private void setUserSex(String sex) {
		// Any value other than "男" selects female.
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
		Intent it = new Intent(getActivity(), MainViewActivity.class);
		switch (msg.what) {
		case FusionCode.PHONE_NUM_REGISTER:// 注册结果
			String error1 = (String) msg.obj;
			// An empty string means success; any other text is the error shown to the user.
			if (error1.equals("")) {
				passVerifyLogic.execute(regPhone.getText().toString());
				showToast("注册完成");
				// 注册成功后自动登录
				loginPhone.setText(regPhone.getText().toString());
				loginPwd.setText(regPwd.getText().toString());
				mLoginLogic.login(regPhone.getText().toString(), regPwd.getText().toString());
			} else {
				showToast(error1, Toast.LENGTH_LONG);
			}
			break;
		case FusionCode.LOGIN_CONTENT:// 登录结果
			String error = (String) msg.obj;
			if (error.equals("")) {
				// "0" turns recording off; any other value turns it on.
				if(SoftInfo.getInstance().isRecordOpen.equals("0")){
					AppConfigs.getInstance().isRecordOpen = false;
				} else {
					AppConfigs.getInstance().isRecordOpen = true;
				}
				//清除云之讯的缓存信息
				SharedPreferences yunzhixunSp = getSharedPreferences("yunzhixun_preference", Activity.MODE_PRIVATE);
				if(yunzhixunSp != null) {
					Editor yunzhixunEditor = yunzhixunSp.edit();
					yunzhixunEditor.clear();
					yunzhixunEditor.commit();
				}
				
				SharedPreferences userInfoSp = getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE);
				Editor userInfoEditor = userInfoSp.edit();
				userInfoEditor.putString("isLogin", "1");
				userInfoEditor.putString("account", loginPhone.getText().toString());
				userInfoEditor.putString("password", loginPwd.getText().toString());
				userInfoEditor.commit();
				// Type "3" opens ExpertMainViewActivity without starting LemonService or
				// connecting UCSService; all other types get the service, MainViewActivity, and a
				// UCSService connection one second later.
				if (SoftInfo.getInstance().userType.equals("3")) {
					startActivity(new Intent(new Intent(getActivity(), ExpertMainViewActivity.class)));
				} else {
					startService(new Intent(getActivity(), LemonService.class));
					startActivity(new Intent(it));
					new Handler().postDelayed(new Runnable(){
						public void run() {
							UCSService.connect("YOUR_UCS_ACCOUNT_SID", "YOUR_UCS_ACCOUNT_TOKEN",SoftInfo.getInstance().clientNumber, SoftInfo.getInstance().clientPwd);
						}
					}, 1000);
				}
				// Reached for both user types, so this screen closes after any successful login.
				finish();
			} else {
				showToast(error, Toast.LENGTH_LONG);
			}
			break;
		case FusionCode.ON_IS_USER_EXIST_REQUEST_SUCCESS://用户是否存在
			try {
				// Expects an object such as {"isUserExist":false}, which leads to getVerifyCode;
				// bad JSON or a missing key lands in the catch and asks the user to retry.
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				boolean isUserExist = jsonObject.getBoolean("isUserExist");
				if(isUserExist){//用户已存在
					showToast("该手机号已注册");
				}else{
					getVerifyCode();
				}
			} catch (Exception e) {
				showToast("获取验证码失败，请重试");
			}
			break;
		}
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
		//到这里已经是验证成功
		//验证通过后注册
		startRegister();
		// 隐藏转菊花
		dialog.cancel();
	}

	@Override
	public void onVerifyError(String error) {
		// 隐藏转菊花
		showToast(error);
		dialog.cancel();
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

	private void startRegister() {
		String userSex;// 用户的性别
		if (isBoy) {
			userSex = "男";
		} else {
			userSex = "女";
		}
		// A literal "null" string is treated the same as no fix and sent as an empty city.
		if (mlocation == null || mlocation.equals("null")) {
			mlocation = "";
		}
		// Connectivity is checked only here, after the code check succeeds, so losing the network
		// at this point means registering again, code step included.
		if (!CheckNet.getNetEnabled()) {// 网络状态判断
			showToast("网络未连接", Toast.LENGTH_SHORT);
		} else {
			mPhoneNumRegisterLogic.execute(regPhone.getText().toString(),
					regPwd.getText().toString(), userSex, mlocation);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			mlocation = amapLocation.getCity();
			AppConfigs.getInstance().city = amapLocation.getCity();
			AppConfigs.getInstance().province = amapLocation.getProvince();
		}
	}
}
