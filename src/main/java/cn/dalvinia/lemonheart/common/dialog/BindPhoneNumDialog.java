/*
 * A wrapper around a plain Dialog for binding a phone number, built from the bind-phone layout. A
 * single caller-supplied listener serves both the get-code button and the bind button, so the
 * caller tells them apart by view id. The entered phone and code are read from the public EditText
 * fields.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dalvinia.lemonheart.R;

public class BindPhoneNumDialog {
	
	public EditText et_phone_num_bind;
	public EditText et_verify_code_bind;
	
	//获取验证码
	private Button btn_get_verify_code_bind;
	
	//绑定手机号
	private Button btn_bind_phone_num;
	
	private Dialog mDialog;
	
	public BindPhoneNumDialog(Context context,View.OnClickListener listener){
		View view = LayoutInflater.from(context).inflate(R.layout.layout_bind_phone_num, null);
		// The dialog can be closed with the back key but not by touching outside it.
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		
		et_phone_num_bind = (EditText)view.findViewById(R.id.et_phone_num_bind);
		et_verify_code_bind = (EditText)view.findViewById(R.id.et_verify_code_bind);
		btn_get_verify_code_bind = (Button)view.findViewById(R.id.btn_get_verify_code_bind);
		btn_bind_phone_num = (Button)view.findViewById(R.id.btn_bind_phone_num);
		
		btn_get_verify_code_bind.setOnClickListener(listener);
		btn_bind_phone_num.setOnClickListener(listener);
	}
	
	
	/**
	 * The null checks guard against a missing dialog; the constructor always assigns mDialog, so
	 * both methods act on it.
	 */
	public void showDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
