/*
 * Runs on a worker thread to submit a phone number and a received code to the check endpoint, then
 * reports the outcome to the listener. run builds a GET query that includes device identifiers
 * from DeviceInfo and fetches it through HttpJsonClient.requestJson. It then turns the server's
 * integer "result" into a UcsReason code, always with -1 as the first argument. IO and JSON
 * failures become reasons 300001 and 300003, while a result outside 0..6 produces no callback at
 * all.
 */
package com.valravo.api;

import android.content.Context;
import android.util.Log;

import com.valravo.device.DeviceInfo;
import com.valravo.http.HttpJsonClient;
import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckCodeTask implements Runnable{

	private final String phone;
	private final String verifyCode;
	private final String appId;
	private final VerificationCodeListener listener;
	private final Context context;
	private final String sid;
	
	/**
	 * Argument order is phone, context, verifyCode, appId, sid, which differs from SendCodeTask,
	 * so callers must match it positionally.
	 */
	CheckCodeTask(String phone, final Context context, String verifyCode, String appId, String sid,
			VerificationCodeListener listener) {
		this.phone = phone;
		this.context = context;
		this.verifyCode = verifyCode;
		this.appId = appId;
		this.sid = sid;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		StringBuffer url = new StringBuffer();
		url.append("https://mid.example/vfs/verify/checkcode.do");
		url.append("?");
		url.append("phone=" + phone);
		// mid is the device id, or the subscriber id when that is empty, or "" when both are
		// missing, so the parameter is always present.
		url.append("&mid=" + DeviceInfo.getDeviceImei(context));
		url.append("&verifycode=" + verifyCode);
		url.append("&appid=" + appId);
		url.append("&sid=" + sid);
		// Sends "" when Wi-Fi connection info or its MAC is unavailable.
		url.append("&mac=" + DeviceInfo.getMacAddress(context));
		try {
			Log.v(VerificationCode.TAG, "DO_VERIFICATION_CODE_RUL:" + url.toString());
			// A non-200 response yields null rather than an exception, which is handled by the
			// else branch below.
			JSONObject json = HttpJsonClient.requestJson(url);
			if (json != null) {
				Log.v(VerificationCode.TAG, "DO_VERIFICATION_CODE_RESULT:" + json.toString());
				// getInt throws JSONException when "result" is missing or not numeric, which lands
				// in the JSON catch with reason 300003.
				switch (json.getInt("result")) {
				case 0:
					if (listener != null) {
						// The has("sign") guard turns a missing field into an empty message
						// instead of a JSONException.
						listener.onVerificationCode(-1,new UcsReason(300250).setMsg(json.has("sign") ? json .getString("sign") : ""));
					}
					break;
				case 1:
					if (listener != null) {
						listener.onVerificationCode(-1,new UcsReason(300251).setMsg("Developers account is invalid"));
					}
					break;
				case 2:
					if (listener != null) {
						listener.onVerificationCode(-1,new UcsReason(300252).setMsg("Verification code error"));
					}
					break;
				case 3:
					if (listener != null) {
						listener.onVerificationCode(-1,new UcsReason(300253).setMsg("Verification code expired"));
					}
					break;
				case 4:
					if (listener != null) {
						listener.onVerificationCode(-1,new UcsReason(300254).setMsg("30 seconds, repeat request"));
					}
					break;
				case 5:
					if (listener != null) {
						listener.onVerificationCode(-1,new UcsReason(300255).setMsg("Signature error"));
					}
					break;
				case 6:
					if (listener != null) {
						listener.onVerificationCode(-1,new UcsReason(300256).setMsg("Mobile phone number is invalid"));
					}
					break;
				// Any other result, for example 7, leaves the listener without a callback.
				default:
					break;
				}
			} else {
				if (listener != null) {
					listener.onVerificationCode(-1,new UcsReason(300258).setMsg("response json is null"));
				}
			}
		} catch (IOException e) {
			// Covers connection failures and the 10-second connect/read timeouts set in
			// requestJson.
			e.printStackTrace();
			Log.v(VerificationCode.TAG, "DO_VERIFICATION_CODE_ERROR_IO:" + e.toString());
			if (listener != null) {
				listener.onVerificationCode(-1,new UcsReason(300001) .setMsg(e.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.v(VerificationCode.TAG, "DO_VERIFICATION_CODE_ERROR_JSON:"+ e.toString());
			if (listener != null) {
				listener.onVerificationCode(-1,new UcsReason(300003).setMsg(e.toString()));
			}
		}
	}
}
