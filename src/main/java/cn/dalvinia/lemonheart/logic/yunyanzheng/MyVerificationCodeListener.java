package cn.dalvinia.lemonheart.logic.yunyanzheng;

/**
 * 云验证结果回调（在主线程调用）
 */
public interface MyVerificationCodeListener {
	void onTextMsgSended();

	void onVoiceMsgSended();

	void onAleardyVerify();

	void onVerifySuccess(String sign);

	void onVerifyError(String msg);
}
