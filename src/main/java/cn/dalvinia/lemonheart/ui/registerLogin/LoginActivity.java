/*
 * Runs the login screen. It offers phone-and-password login, a visitor entry, and QQ or WeChat
 * authorization through UMeng, whose returned id is then checked with the server. When that check
 * reports an error, a bind-phone dialog sends an SMS code to a typed number and verifies it. It
 * then registers the third-party account and repeats the check. Outcomes of the logic objects
 * arrive as message codes in handleStateMessage, which writes the login state to the "LemonHeart"
 * preferences and hands off to updateAppDialog. The shared fields channel, extraId,
 * bindPhoneNumStr and isWaiting carry this flow across clicks, callbacks and messages.
 */
package cn.dalvinia.lemonheart.ui.registerLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MobileNumCheck;
import cn.dalvinia.lemonheart.common.dialog.BindPhoneNumDialogNew;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.http.LoginLogic;
import cn.dalvinia.lemonheart.logic.http.RegisterThridLoginLogic;
import cn.dalvinia.lemonheart.logic.http.VerifyOtherLoginLogic;
import cn.dalvinia.lemonheart.logic.http.verify.SendMsgLogic;
import cn.dalvinia.lemonheart.logic.http.verify.VerifyMsgCodeLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.TLog;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AMapLocationListener only so the located city can be sent along when a third-party
 * account is registered.
 */
public class LoginActivity extends BasicActivity implements AMapLocationListener {

    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_maps_info)
    TextView tvMapsInfo;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.ib_findback_pwd)
    ImageButton ibFindbackPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_to_visitor)
    Button btnToVisitor;
    @BindView(R.id.btn_wx)
    Button btnWx;
    @BindView(R.id.btn_QQ)
    Button btnQQ;
    @BindView(R.id.btn_to_register)
    Button btnToRegister;
    @BindView(R.id.tv_other_login)
    TextView tvOtherLogin;

    /**
     * Stays empty until a successful location fix; a literal "null" or null is reset to empty
     * before registration.
     */
    private String mlocationCity = "";
    /**
     * Read from the launching intent and forwarded unchanged as "to_page" when MainViewActivity is
     * started after login.
     */
    private String from_page;
    private LoginLogic mLoginLogic;
    private VerifyOtherLoginLogic verifyOtherLoginLogic;
    private SendMsgLogic sendMsgLogic;
    private VerifyMsgCodeLogic verifyMsgCodeLogic;
    private RegisterThridLoginLogic registerThridLoginLogic;

    private SharedPreferences lemonHeartSp;

    private BindPhoneNumDialogNew bindPhoneNumDialogNew;
    /**
     * Set only when a verification code is requested, then reused when verifying that code and
     * when registering, so both use the number from the last request.
     */
    private String bindPhoneNumStr;
    private CountDownTimer countDownTimer;
    private String account;
    private String password;
    /**
     * Holds "wx" or "qq", set just before authorization starts. It is sent with each third-party
     * request and stored in preferences on third-party login success.
     */
    private String channel;
    private LocationManagerProxy mLocationManagerProxy;

    private UMAuthListener umAuthListener;
    /**
     * QQ's "uid" or WeChat's "openid" from the last completed authorization; other platforms leave
     * the previous value.
     */
    private String extraId;

    /**
     * True from the moment the server confirms an SMS was sent until the countdown finishes; while
     * true, further code requests are ignored.
     */
    private boolean isWaiting = false;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        // Each logic object is looked up from the base class by its interface type;
        // handleStateMessage reacts to the message codes that follow their requests.
        mLoginLogic = (LoginLogic) getLogicByInterfaceClass(LoginLogic.class);
        verifyOtherLoginLogic = (VerifyOtherLoginLogic) getLogicByInterfaceClass(VerifyOtherLoginLogic.class);
        sendMsgLogic = (SendMsgLogic) getLogicByInterfaceClass(SendMsgLogic.class);
        verifyMsgCodeLogic = (VerifyMsgCodeLogic) getLogicByInterfaceClass(VerifyMsgCodeLogic.class);
        registerThridLoginLogic = (RegisterThridLoginLogic) getLogicByInterfaceClass(RegisterThridLoginLogic.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        from_page = getIntent().getStringExtra("from_page");
        lemonHeartSp = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
        // Account saved by the last successful password login, or empty, used to prefill the phone
        // field.
        account = lemonHeartSp.getString("account", "");


        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Registers this activity for network-based location; only onLocationChanged(AMapLocation)
        // acts on the result, and onDestroy removes the registration.
        mLocationManagerProxy.requestLocationData(
                "lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }

    @Override
    protected void initView() {
        super.initView();
        etPhoneNum.setText(account);
        // The dialog is built once and reused each time it is shown, so its typed text and button
        // label persist between showings.
        bindPhoneNumDialogNew = new BindPhoneNumDialogNew(getActivity());
        bindPhoneNumDialogNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_get_verify_code_bind) {
                    // Spaces are stripped first, so "138 0000 0000" is checked as the 11-character
                    // "13800000000".
                    bindPhoneNumStr = bindPhoneNumDialogNew.et_phone_num_bind.getText().toString().replace
                            (" ", "");
                    if ("".equals(bindPhoneNumStr)) {
                        showToast("请先输入手机号");
                    } else if (bindPhoneNumStr.length() < 11 || !bindPhoneNumStr.substring(0, 1).equals("1")) {
                        showToast("请输入正确的手机号");
                    } else {
                        // Blocks re-sending while the 60-second countdown from a previous
                        // successful send is still running.
                        if (isWaiting) {
                            return;
                        }
                        sendMsgLogic.execute(bindPhoneNumStr);
                    }
                } else if (v.getId() == R.id.btn_bind_phone_num) {
                    // The code must be exactly 6 characters once spaces are removed.
                    String verifyCode = bindPhoneNumDialogNew.et_verify_code_bind.getText().toString().replace
                            (" ", "");
                    if (verifyCode.equals("")) {
                        showToast("请输入验证码");
                    } else if (verifyCode.length() != 6) {
                        showToast("请输入正确的验证码");
                    } else {
                        verifyMsgCodeLogic.execute(bindPhoneNumStr, verifyCode);
                    }
                }
            }
        });

        // Counts 60 seconds in 1-second ticks and shows the seconds left on the dialog button; for
        // example, 59000 ms remaining shows "59". onFinish clears isWaiting and relabels the
        // button for another request.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bindPhoneNumDialogNew.setBtnGetVerifyCodeBindText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                isWaiting = false;
                bindPhoneNumDialogNew.setBtnGetVerifyCodeBindText("再次获取");
            }
        };
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Picks the id key per platform, then asks the server to verify the channel, id and app
        // version. Errors and cancellation only show a toast and leave channel and extraId as they
        // were.
        umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                if (platform == SHARE_MEDIA.QQ) {
                    extraId = map.get("uid");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    extraId = map.get("openid");
                }
                verifyOtherLoginLogic.execute(channel, extraId, AppConfigs.getInstance().getVersion(getActivity()));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast("授权失败");
                TLog.log("throwable=" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showToast("取消授权");
            }
        };
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.LOGIN_CONTENT:  // 登录成功
                String checkAgent = (String) msg.obj;
                // An empty string means success; any other text is the server's refusal message
                // and is shown as is.
                if (checkAgent.equals("")) {
                    // 登录成功后，需要保存好账号和和密码 ，但未登录成功之前不能保存
                    SharedPreferences.Editor editor = lemonHeartSp.edit();
                    // 1表示注册用户登录
                    editor.putString("isLogin", "1");
                    // account and password were set in login() just before the request, so only
                    // credentials that actually logged in are saved.
                    editor.putString("account", account);
                    editor.putString("password", password);
                    // An empty channel marks a password login; the third-party case below does the
                    // reverse, clearing account and password and storing the channel.
                    editor.putString("channel", "");
                    editor.commit();
                    updateAppDialog();
                } else {
                    showToast(checkAgent);
                }
                break;
            case FusionCode.GET_THRID_LOGIN_SUCCESS:
                lemonHeartSp.edit().putString("isLogin", "1").putString("account", "").putString("password", "")
                        .putString("channel", channel).commit();
                updateAppDialog();
                break;
            case FusionCode.GET_THRID_LOGIN_ERROR:
                // A failed third-party verification is answered by asking the user to bind a phone
                // number.
                bindPhoneNumDialogNew.show();
                break;
            case FusionCode.RETRIEVE_MSG_CODE_VERIFY_SUCCESS:
                showToast("验证码已发送");
                //开始60s倒计时
                countDownTimer.start();
                isWaiting = true;
                break;
            case FusionCode.MSG_CODE_VERIFY_SUCCESS:
                showToast("验证成功");
                try {
                    // optString returns "" when "error" is missing, so both a missing and an empty
                    // error field count as a valid code.
                    String responseStr = new JSONObject(msg.obj.toString()).optString("error");
                    if ("".equals(responseStr)) {
                        if (mlocationCity == null || mlocationCity.equals("null")) {
                            mlocationCity = "";
                        }
                        // Registration uses the phone from the code request plus the stored
                        // channel and extraId; the dialog closes without waiting for the result.
                        registerThridLoginLogic.execute(bindPhoneNumStr, mlocationCity, channel, extraId);
                        bindPhoneNumDialogNew.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.BIND_USER_PHONE_NUM_SUCCESS:
                showToast("手机号绑定成功");
                bindPhoneNumDialogNew.dismiss();
                // After binding succeeds, the same third-party verification is repeated with the
                // unchanged channel and extraId.
                verifyOtherLoginLogic.execute(channel, extraId, AppConfigs.getInstance().getVersion(getActivity
                        ()));
                break;
            case FusionCode.BIND_USER_PHONE_NUM_ERROR:
                bindPhoneNumDialogNew.dismiss();
                showToast(msg.obj.toString());
                break;
            case FusionCode.MSG_CODE_VERIFY_ERROR:
                showToast(msg.obj.toString());
                break;
            case FusionCode.RETRIEVE_MSG_CODE_VERIFY_ERROR:
                showToast(msg.obj.toString());
                break;
        }
    }

    /**
     * Compares the server's uploaded version code with the installed one; for example, 12 against
     * 11 shows the update dialog, while equal or lower goes straight to the main screen. The
     * dialog cannot be dismissed by back press. Confirming opens the store without finishing this
     * screen, and declining continues exactly like the no-update branch.
     */
    private void updateAppDialog() {
        if (SoftInfo.getInstance().uploadedVersionCode > AppConfigs.getInstance().getVersionCode
                (getActivity())) {
            final WarningDialog warningDialog = new WarningDialog(getActivity(), "升级提示：",
                    "发现新版本", false, false, false);
            warningDialog.show();
            warningDialog.confirmText.setText("立即更新");
            warningDialog.cancelText.setText("暂不更新");

            warningDialog.setCancelable(false);

            warningDialog.confirmLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warningDialog.dismiss();
                    // An empty market package lets the system offer its own choice of store.
                    launchAppDetail(getActivity().getPackageName(), "");
                }
            });
            // With a forced update the decline row is hidden, so the only way out of the dialog is
            // the store.
            if (SoftInfo.getInstance().forceUpdate) {
                warningDialog.cancelLay.setVisibility(View.GONE);
            }
            warningDialog.cancelLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    warningDialog.dismiss();
                    startService(new Intent(getActivity(), LemonService.class));
                    startActivity(new Intent(new Intent(getActivity(),
                            MainViewActivity.class)).putExtra("to_page", from_page));
                    finish();
                }
            });

        } else {
            startService(new Intent(getActivity(), LemonService.class));
            startActivity(new Intent(new Intent(getActivity(),
                    MainViewActivity.class)).putExtra("to_page", from_page));
            finish();
        }
    }

    @OnClick({R.id.btn_login, R.id.btn_to_visitor, R.id.btn_to_register, R.id.btn_wx, R.id.btn_QQ, R.id
            .ib_findback_pwd, R.id.tv_other_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_to_register:
                // Passes whatever is in the phone field, even unvalidated, to registration and
                // closes this screen.
                startActivity(new Intent(getActivity(), RegisterActivity.class).putExtra("userPhoneNum",
                        etPhoneNum.getText().toString()));
                finish();
                break;
            case R.id.btn_to_visitor:
                // "0" marks a visitor; saved account and password are left untouched.
                lemonHeartSp.edit().putString("isLogin", "0").commit();
                startActivity(new Intent(getActivity(), MainViewActivity.class));
                finish();
                break;
            case R.id.btn_wx:
                // channel must be set before authorization, because the auth callback and the
                // later bind and register requests read it.
                channel = "wx";
                UMShareAPI.get(this).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.btn_QQ:
                channel = "qq";
                UMShareAPI.get(this).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.ib_findback_pwd:
                // 点击找回密码按钮，启动ForgetPasswordActivity
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;
            case R.id.tv_other_login:
                // Requires a completed authorization in this activity, since binding needs both
                // channel and extraId.
                if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(extraId)) {
                    showToast("请先进行第三方授权");
                    break;
                }
                bindPhoneNumDialogNew.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng needs the activity result forwarded for the QQ and WeChat authorization callbacks
        // to reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks run in order: phone format, then a password of at least 6 characters, then network
     * state. account and password change only when all three pass.
     */
    private void login() {
        if (!MobileNumCheck.isMobileNum(etPhoneNum.getText().toString())) {
            showToast("请输入正确的手机号！");
        } else if (etPwd.getText().toString().length() < 6) {
            showToast("请输入6位以上的密码");
        } else {
            if (!CheckNet.getNetEnabled()) {
                showToast("网络未连接");
            } else {
                account = etPhoneNum.getText().toString();
                password = etPwd.getText().toString();
                mLoginLogic.login(account, password, true);
            }
        }
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名, 如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
     */
    @Override
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // Needed when the context is not an activity task; harmless here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法打开应用商店");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates and releases the proxy before the activity goes away, so no location
        // callback reaches a destroyed screen.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only an error code of 0 counts as a usable fix. The city is kept both locally for
        // registration and in AppConfigs along with the province.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            mlocationCity = aMapLocation.getCity();
            AppConfigs.getInstance().city = aMapLocation.getCity();
            AppConfigs.getInstance().province = aMapLocation.getProvince();
        }
    }

    /**
     * Only the AMapLocation callback above is acted on; this and the following platform listener
     * callbacks do nothing.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
