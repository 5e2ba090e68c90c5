package cn.dalvinia.lemonheart.logic.yunyanzheng;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valravo.api.VerificationCode;
import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

/**
 * 云之讯短信/语音验证码：获取验证码、提交验证码，结果转给 MyVerificationCodeListener
 */
public class YZXVerify {
	// 云之讯验证码账号（按应用配置）
	private static final String SID = "YOUR_YZX_SID";
	private static final String APP_ID = "YOUR_YZX_APP_ID";
	private static final String APP_NAME = "LemonHeart";
	// 多少秒后改为语音验证码
	private static final int VOICE_SECONDS = 60;
	private static final int BUSINESS = 0;
	// 成功时的原因码；发送成功时 type 为验证方式：1 短信，2 语音，其余为已验证
	private static final int REASON_OK = 300250;

	private Context context;
	private MyVerificationCodeListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public YZXVerify(Context context) {
		this.context = context;
	}

	public void setListener(MyVerificationCodeListener listener) {
		this.listener = listener;
	}

	public void getVerificationCode(String phone) {
		VerificationCode.getVerificationCode(context, "", SID, APP_ID, APP_NAME, VOICE_SECONDS, BUSINESS, phone,
				new VerificationCodeListener() {
					@Override
					public void onVerificationCode(final int type, final UcsReason reason) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (reason.getReason() != REASON_OK) {
									listener.onVerifyError(reason.getMsg());
								} else if (type == 1) {
									listener.onTextMsgSended();
								} else if (type == 2) {
									listener.onVoiceMsgSended();
								} else {
									listener.onAleardyVerify();
								}
							}
						});
					}
				});
	}

	public void StartVerificationCode(String phone, String code) {
		VerificationCode.doVerificationCode(context, phone, code, SID, APP_ID, new VerificationCodeListener() {
			@Override
			public void onVerificationCode(int type, final UcsReason reason) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (reason.getReason() == REASON_OK) {
							listener.onVerifySuccess(reason.getMsg());
						} else {
							listener.onVerifyError(reason.getMsg());
						}
					}
				});
			}
		});
	}
}
