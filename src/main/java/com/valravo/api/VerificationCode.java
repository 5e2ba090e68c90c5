package com.valravo.api;

import android.content.Context;

import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The operation class of verification api include get the verification code and submit it to server to validate.
 *
 * For detailed description, please refer to {@link SendCodeTask} and {@link CheckCodeTask}.
 *
 **/
public class VerificationCode {
	
	/**
	 * Log tag shared by the send and check tasks.
	 */
	static String TAG = "VERIFICATION_CODE";
	
	/**
	 * Get the verification code.
	 * 
	 * @param context The application's context
	 * @param sign keys or other string.
	 * @param sid  the sid of the application.
	 * @param appId user application Id.
	 * @param appName  user application name.
	 * @param seconds  After how many seconds to call the voice.
	 * @param business  The business type of the request.
	 * @param phone user's mobile phone number.
	 * @param listener the verification code listener object 
	 */
	public static void getVerificationCode(final Context context, String sign, String sid, String appId, String appName, int seconds,int business, String phone,
			VerificationCodeListener listener){
		
			// Each failed precondition reports -1 through the listener and returns before any
			// thread starts. With a null listener the call silently does nothing. The context,
			// sid, appId and appName checks all use reason 300251.
			if(null==context){
				UcsReason reason=new UcsReason(300251).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
				return;
			}
			if(null==sid||sid.length()<=0){
				UcsReason reason=new UcsReason(300251).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
				return;
			}
			if(null==appId||appId.length()<=0){
				UcsReason reason=new UcsReason(300251).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
				return;
			}
			if(null==appName||appName.length()<=0){
				UcsReason reason=new UcsReason(300251).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
				return;
			}
			
			boolean correct = false;
			if (null != phone) {
				// Accepts exactly 11 digits: the first is 1, and the second is 3, 4, 5, 7 or 8.
				Pattern p = Pattern.compile("^1[34578]\\d{9}$");
				Matcher m = p.matcher(phone);
				correct = m.matches();
			}
			// A null or non-matching phone is reported with reason 300253.
			if(!correct){
				UcsReason reason=new UcsReason(300253).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
			}else{
				// The request runs on a new thread, so the listener is called off the caller's
				// thread.
				new Thread(new  SendCodeTask(phone, appId, context, sid, appName, seconds, business, sign, listener)).start();
			}
	
	}
	
	/**
	 * submit the verification code to server to validate.
	 * 
	 * @param context The application's context
	 * @param phone user's mobile phone number.
	 * @param code  the verification code.
	 * @param sid  the sid of the application.
	 * @param application user application Id.
	 * @param listener the verification code listener object
	 */
	public static void doVerificationCode(final Context context, String phone, String code, String sid, String application,
			VerificationCodeListener listener){
		
			// Only phone, application and sid are checked here, and each failure uses reason
			// 300257.
			boolean correct = false;
		if(null!=phone&&phone.length()>0){
			correct = true;
		}
			if(!correct){
			UcsReason reason=new UcsReason(300257).setMsg("");
			if (listener != null) {
				listener.onVerificationCode(-1, reason);
			}
				return;			
			}
			
			correct = false;
			if(null!=application&&application.length()>0){
				correct = true;
			}
			if(!correct){
				UcsReason reason=new UcsReason(300257).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
					return;			
				}
			
			correct = false;
			if(null!=sid&&sid.length()>0){
				correct = true;
			}
			if(!correct){
				UcsReason reason=new UcsReason(300257).setMsg("");
				if (listener != null) {
					listener.onVerificationCode(-1, reason);
				}
					return;			
				}
			
			// Like sending, the check runs on a new thread and reports through the listener from
			// there.
			new Thread(new CheckCodeTask(phone, context, code, application, sid, listener)).start();
	}
}
