/*
 * A Dialog subclass version of the phone-binding form whose views are created in onCreate, which
 * runs on the first show. That order matters. setOnClickListener must be called before the first
 * show, because onCreate reads the stored listener when it wires both buttons.
 * setBtnGetVerifyCodeBindText works only after the first show, when the button exists.
 */
package cn.dalvinia.lemonheart.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.dalvinia.lemonheart.R;

public class BindPhoneNumDialogNew extends Dialog{
	
	/**
	 * Stays null unless it is set before the dialog is first shown; the buttons then get a null
	 * listener.
	 */
	private View.OnClickListener onClickListener;
	public EditText et_phone_num_bind;
	public EditText et_verify_code_bind;
	//获取验证码
	private Button btn_get_verify_code_bind;
	//绑定手机号
	private Button btn_bind_phone_num;
	
	private Dialog mDialog;
	public BindPhoneNumDialogNew(Context context) {
		super(context);
	}
	
	public BindPhoneNumDialogNew(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected BindPhoneNumDialogNew(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bind_phone_num);
		// Full width with height fitted to the content, in contrast with the screen-sized windows
		// of the other dialogs here.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		
		et_phone_num_bind = (EditText)findViewById(R.id.et_phone_num_bind);
		et_verify_code_bind = (EditText)findViewById(R.id.et_verify_code_bind);
		btn_get_verify_code_bind = (Button)findViewById(R.id.btn_get_verify_code_bind);
		btn_bind_phone_num = (Button)findViewById(R.id.btn_bind_phone_num);
		
		btn_get_verify_code_bind.setOnClickListener(onClickListener);
		btn_bind_phone_num.setOnClickListener(onClickListener);
	}
	
	/**
	 * Stores the listener for onCreate to use; calling it after the first show does not rewire the
	 * buttons.
	 */
	public void setOnClickListener(View.OnClickListener mOnClickListener){
		this.onClickListener = mOnClickListener;
	}
	
	/**
	 * Throws NullPointerException if called before onCreate has found the button.
	 */
	public void setBtnGetVerifyCodeBindText(String text){
		btn_get_verify_code_bind.setText(text);
	}
	
}
