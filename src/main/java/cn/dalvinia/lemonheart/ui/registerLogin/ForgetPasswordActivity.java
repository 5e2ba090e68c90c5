/*
 * Runs the forgot-password screen in two server round trips, with each reply arriving in
 * handleStateMessage. The get-code button first asks whether the phone number is registered, and
 * only a positive reply sends the SMS and starts a 60-second countdown. A background Timer and a
 * main-thread Handler share curRemainTime and curVerifyState to drive the button label and block
 * clicks during the countdown. Submitting is allowed only after a RETRIEVE_MSG_CODE_VERIFY_SUCCESS
 * message sets isRetrieveCodeMsg. Submitting verifies the code and then updates the password.
 */
package cn.dalvinia.lemonheart.ui.registerLogin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.home.UpdatePasswordLogic;
import cn.dalvinia.lemonheart.logic.http.verify.IsUserExistLogic;
import cn.dalvinia.lemonheart.logic.http.verify.PassVerifyLogic;
import cn.dalvinia.lemonheart.logic.http.verify.SendMsgLogic;
import cn.dalvinia.lemonheart.logic.http.verify.VerifyMsgCodeLogic;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BasicActivity {

    //手机号码
    private EditText userPhoneNum;
    //验证码输入框
    private EditText verifyCodeEdit;
    //新密码输入框
    private EditText newPwdEdit;
    //确认新密码输入框
    private EditText confirmPwdEdit;
    private UpdatePasswordLogic mUpdatePasswordLogic;
    //判断用户是否存在
    private IsUserExistLogic isUserExistLogic;
    private PassVerifyLogic passVerifyLogic;
    private SendMsgLogic sendMsgLogic;
    private VerifyMsgCodeLogic verifyMsgCodeLogic;

    //分别为刚开始获取验证码、倒计时、60秒后可以重新获取验证码三种状态
    private final int FIRST_GET_VERIFY_CODE = 0;
    private final int COUNT_DOWN = 1;
    private final int GET_VERIFY_CODE = 2;

    private Button getVerifyCodeBn;
    /**
     * Holds one of the three state constants, but countDown and the handler assign the literals 1
     * and 2 instead of the constant names.
     */
    private int curVerifyState = 0;
    //一次界面获取验证码次数
    private int getVerifyCodeTimes = 0;
    /**
     * Set only by a RETRIEVE_MSG_CODE_VERIFY_SUCCESS message and never cleared, so it gates the
     * submit button for the rest of this screen's life.
     */
    private boolean isRetrieveCodeMsg = false;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and dropping queued ticks keeps a pending tick from touching the
        // button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        countDownHandler.removeMessages(0);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_title_style).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_new));
        titleLeftText.setText("找回密码");
        titleLeftText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        titleLeftImage.setImageResource(R.drawable.icon_back_white);

        userPhoneNum = (EditText) findViewById(R.id.phone_num);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_code);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.confirm_new_pwd);
        getVerifyCodeBn = (Button) findViewById(R.id.get_verify_code_bn);
    }

    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.get_verify_code_bn:
                //如果电话号码有效且次数10次以下
                if (checkMobileAvailbel() && checkTimes()) {
                    // While the countdown runs, clicks are ignored. Both other states only ask
                    // whether the number is registered; the SMS itself is sent from
                    // handleStateMessage once that reply is positive.
                    switch (curVerifyState) {
                        case GET_VERIFY_CODE:
                            isUserExistLogic.excute(userPhoneNum.getText().toString());
                            break;
                        case FIRST_GET_VERIFY_CODE:
                            isUserExistLogic.excute(userPhoneNum.getText().toString());
                            break;
                        case COUNT_DOWN:
                            break;
                    }
                } else {
                    return;
                }
                break;
            case R.id.click_to_submit:
                if (isRetrieveCodeMsg) {
                    updatePassword();
                } else {
                    showToast("请输入正确的验证码");
                }
                break;
        }
    }

    private boolean checkEdit() {
        // Stricter than checkMobileAvailbel: the number must be exactly 11 characters and start
        // with "1", so "23800000000" is rejected. The code must be 6 characters, and the two
        // passwords must be at least 6 characters and equal.
        if (userPhoneNum.getText().toString().length() != 11) {
            showToast("请输入完整的手机号码");
            return false;
        } else if (!("1").equals(userPhoneNum.getText().toString().substring(0, 1))) {
            showToast("请输入正确的手机号码");
            return false;
        } else if (verifyCodeEdit.getText().toString().length() != 6) {
            showToast("请输入6位验证码");
            return false;
        } else if (newPwdEdit.getText().toString().length() < 6 || confirmPwdEdit.getText().toString().length() < 6) {
            showToast("密码不得少于6位");
            return false;
        } else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
            showToast("两次输入的密码不相同");
            return false;
        }
        return true;
    }

    private void updatePassword() {
        if (checkEdit()) {
            // Only the code is checked here; the password update waits for the
            // MSG_CODE_VERIFY_SUCCESS reply.
            verifyMsgCodeLogic.execute(userPhoneNum.getText().toString(), verifyCodeEdit.getText().toString());
            return;
        }
    }

    @Override
    protected void initSystem(Bundle savedInstanceState) {
        super.initSystem(savedInstanceState);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        isUserExistLogic = (IsUserExistLogic) getLogicByInterfaceClass(IsUserExistLogic.class);
        mUpdatePasswordLogic = (UpdatePasswordLogic) getLogicByInterfaceClass(UpdatePasswordLogic.class);
        passVerifyLogic = (PassVerifyLogic) getLogicByInterfaceClass(PassVerifyLogic.class);
        sendMsgLogic = (SendMsgLogic) getLogicByInterfaceClass(SendMsgLogic.class);
        verifyMsgCodeLogic = (VerifyMsgCodeLogic) getLogicByInterfaceClass(VerifyMsgCodeLogic.class);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            //查询手机号是否已注册的结果
            case FusionCode.ON_IS_USER_EXIST_REQUEST_SUCCESS:
                try {
                    // The reply body is expected to be a JSON string carrying a boolean
                    // "isUserExist".
                    JSONObject jsonObj = new JSONObject((String) message.obj);
                    boolean isUserExist = jsonObj.getBoolean("isUserExist");
                    if (isUserExist) {
                        //该手机号存在，可以获取验证码
                        getVerifyCode();
                    } else {
                        //该手机号不存在
                        showToast("该手机号未注册");
                    }
                } catch (Exception e) {

                }
                break;
            case FusionCode.MSG_CODE_VERIFY_SUCCESS:
                // Both calls re-read the text fields when the reply arrives, so they use whatever
                // the fields hold at that moment, not at submit time.
                passVerifyLogic.execute(userPhoneNum.getText().toString());
                mUpdatePasswordLogic.execute(userPhoneNum.getText().toString(), newPwdEdit.getText().toString());
                break;
            case FusionCode.UPDATEPASSWORD:
                showToast("重置密码成功");
                finish();
                break;
            case FusionCode.RETRIEVE_MSG_CODE_VERIFY_SUCCESS:
                isRetrieveCodeMsg = true;
                break;
            case FusionCode.ON_IS_USER_EXIST_REQUEST_ERROR:
                showToast(message.obj.toString());
                break;
        }
    }

    private void getVerifyCode() {
        //如果电话号码有效且次数10次以下
        if (checkMobileAvailbel() && checkTimes()) {
            // The attempt is counted before the SMS request goes out, so a failed send still uses
            // one of the 10. The check runs before the increment, so the 10th request is allowed
            // and the 11th is refused.
            getVerifyCodeTimes++;
            //倒计时
            countDown();

            sendMsgLogic.execute(userPhoneNum.getText().toString());
        }
    }

    //总共60秒的倒计时
    private volatile int curRemainTime;

    private void countDown() {
        // 1 is COUNT_DOWN, which makes further button clicks do nothing until the handler sets
        // state 2.
        curVerifyState = 1;
        curRemainTime = 60;
        // Cancelling an earlier timer keeps two timers from decrementing the same counter.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer thread. The tick is posted before the
        // decrement, so the label can show 60 or 59 first, and curRemainTime reaches 0 after about
        // 60 ticks.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countDownHandler.sendEmptyMessage(0);
                curRemainTime--;
            }
        }, 0, 1000);
    }

    private Timer timer;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the timer's ticks update the button on the UI thread.
     */
    private Handler countDownHandler = (new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the counter reaches 0, the label resets, the state becomes 2 (GET_VERIFY_CODE)
            // so clicks work again, and the timer is stopped.
            if (curRemainTime > 0) {
                //还未倒计时完
                getVerifyCodeBn.setText(curRemainTime + "秒后重新获取");
            } else {
                //倒计时完毕
                getVerifyCodeBn.setText("重新获取验证码");
                curVerifyState = 2;
                timer.cancel();
            }
        }
    });

    //检验输入电话号码是否有效，有效为true，无效false
    private boolean checkMobileAvailbel() {
        // An empty field and a short number get the same prompt. A number longer than 11 passes
        // here and is only caught by checkEdit at submit.
        if (userPhoneNum.getText().toString().equals("")) {
            showToast("请输入11位手机号码");
            return false;
        } else if (userPhoneNum.getText().toString().length() < 11) {
            showToast("请输入11位手机号码");
            return false;
        }
        return true;
    }

    //检验获取验证码次数是否可以，可以为true，无效false
    private boolean checkTimes() {
        // The counter is a plain field and is never reset, so the limit applies to each instance
        // of this screen.
        if (getVerifyCodeTimes >= 10) {
            showToast("最多获取十次");
            return false;
        } else {
            return true;
        }
    }


}
