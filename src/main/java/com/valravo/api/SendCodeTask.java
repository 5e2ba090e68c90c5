/*
 * Runs on a worker thread to ask the request endpoint to send a verification code, reporting the
 * outcome to the listener. The query carries app details, device brand and model, and identifiers
 * from DeviceInfo, and requestJson fetches it. A result of 0 passes the server's "verfiytype" as
 * the first callback argument. Any other result, or a null response, reports -1 with reason
 * 300252.
 */
package com.valravo.api;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.valravo.device.DeviceInfo;
import com.valravo.http.HttpJsonClient;
import com.valravo.listener.UcsReason;
import com.valravo.listener.VerificationCodeListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class SendCodeTask implements Runnable {

	private final String phone;
	private final VerificationCodeListener listener;
	private final String appId;
	private final Context context;
	private final String sid;
	private final String appName;
	private final int seconds;
	private final int business;
	private final String sign;
	
	/**
	 * Positional order here is phone, appId, context, sid, appName, seconds, business, sign,
	 * listener.
	 */
	SendCodeTask(String phone, String appId, final Context context, String sid, String appName, int seconds,int business, String sign,
			VerificationCodeListener listener) {
		this.phone = phone;
		this.appId = appId;
		this.context = context;
		this.sid = sid;
		this.appName = appName;
		this.seconds = seconds;
		this.business = business;
		this.sign = sign;
		this.listener = listener;
	}

	@Override
	public final void run() {
		StringBuffer url = new StringBuffer();
		url.append("https://mid.example/vfs/verify/requestverify.do");
		url.append("?");
		url.append("os=1");
		url.append("&phone=" + phone);
		url.append("&appid=" + appId);
		url.append("&mid=" + DeviceInfo.getDeviceImei(context));
		url.append("&midtype=1");
		url.append("&brand=" + Build.BRAND);
		// Spaces are stripped because the model is not URL-encoded, for example "Pixel 7" becomes
		// "Pixel7".
		url.append("&modeltype=" + Build.MODEL.replaceAll(" ", ""));
		url.append("&sid=" + sid);
		// appName and sign go through Uri.encode, so spaces and reserved characters such as & are
		// percent-escaped and cannot split the query.
		url.append("&appName=" + Uri.encode(appName));
		url.append("&seconds=" + seconds);
		url.append("&business=" + business);
		url.append("&sign=" + Uri.encode(sign));
		url.append("&mac=" + DeviceInfo.getMacAddress(context));
		try {
			Log.v(VerificationCode.TAG, "VERIFICATION_CODE_RUL:" + url.toString());
			JSONObject json = HttpJsonClient.requestJson(url);
			if (json != null) {
				Log.v(VerificationCode.TAG, "VERIFICATION_CODE_RESULT:"	+ json.toString());
				if (json.getInt("result") == 0) {
					if (listener != null) {
						// If "verfiytype" is absent, getInt throws even though result was 0, and
						// the listener gets 300003 instead.
						listener.onVerificationCode(json.getInt("verfiytype"),new UcsReason(300250).setMsg(json.has("sign") ? json.getString("sign") : ""));
					}
				} else {
					if (listener != null) {
						// The numeric result becomes the message text, so a result of 4 yields
						// message "4".
						listener.onVerificationCode(-1,new UcsReason(300252).setMsg(json.getInt("result") + ""));
					}
				}
			} else {
				if (listener != null) {
					listener.onVerificationCode(-1, new UcsReason(300252).setMsg("response json is null"));
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.v(VerificationCode.TAG, "VERIFICATION_CODE_ERROR_IO:"	+ e.toString());
			if (listener != null) {
				listener.onVerificationCode(-1,
						new UcsReason(300001).setMsg(e.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.v(VerificationCode.TAG, "VERIFICATION_CODE_ERROR_JSON:"	+ e.toString());
			if (listener != null) {
				listener.onVerificationCode(-1,
						new UcsReason(300003).setMsg(e.toString()));
			}
		}
	}
}
