/*
 * Collects the client's name, age, sex, phone and question for an existing order, then submits
 * them with SubmitPersonalInfosLogic. A gender button pair sets the sex string and restyles both
 * buttons, and a checkbox image holds the agreement flag that must be on before submitting. A
 * success reply with an empty error field opens ToPayActivity with the same extras this screen
 * received, so the order id travels on. The intent must carry extras with the order id, and the
 * user's stored nickname and phone prefill the form.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.pay.SubmitPersonalInfosLogic;
import cn.dalvinia.lemonheart.ui.WebViewActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderValidationInfosActivity extends BasicActivity {
	private SubmitPersonalInfosLogic getSubmitPersonalInfosLogic;
	private TextView tv_reserve_date;
	private TextView tv_reserve_time;
	private EditText et_name;
	private EditText et_age;
	private EditText et_phone;
	private EditText et_question_desc;
	private Button btn_male;
	private Button btn_female;
	/**
	 * Holds the literal later sent to the server; the two gender buttons switch it between the two
	 * values.
	 */
	private String sex = "男";
	private Button btn_submit;
	private String orderId;
	private Bundle extras;
	private TextView tv_consult_agreement;
	private String agreementUri;
	/**
	 * Starts false, so the user must tap the checkbox once before a submit gets through.
	 */
	private boolean isAgree = false;
	private ImageView iv_agree_or_not;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Selects the gender button matching the stored profile sex, so the same styling code runs
		// as for a tap; any value other than the male string selects the female button, and a null
		// profile sex throws here.
		if (SoftInfo.getInstance().sex.equals("男")) {
			btn_male.performClick();
		} else {
			btn_female.performClick();
		}
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_order_validation_infos);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// the legacy server's address is a setting, as in AppConfigs.refreshState
		agreementUri = System.getProperty("lemonheart.legacy.server", "http://203.0.113.10") + "/LemonHeart/consult_protocol.html";
		extras = getIntent().getExtras();
		// The extras bundle must be present or this call throws; it is kept whole to be forwarded
		// to the payment screen.
		orderId = extras.getString("orderId");
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("确认信息");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(SoftInfo.getInstance().nickName);
		et_age = (EditText) findViewById(R.id.et_age);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setText(SoftInfo.getInstance().userPhoneNum);
		et_question_desc = (EditText) findViewById(R.id.et_question_desc);
		btn_male = (Button) findViewById(R.id.btn_male);
		btn_female = (Button) findViewById(R.id.btn_female);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		tv_reserve_date = (TextView) findViewById(R.id.tv_reserve_date);
		tv_reserve_time = (TextView) findViewById(R.id.tv_reserve_time);
		tv_consult_agreement = (TextView) findViewById(R.id.tv_consult_agreement);
		// OR-ing with the current flags adds the underline while keeping the paint's other flags.
		tv_consult_agreement.getPaint().setFlags(tv_consult_agreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		iv_agree_or_not = (ImageView) findViewById(R.id.iv_agree_or_not);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getSubmitPersonalInfosLogic = (SubmitPersonalInfosLogic) getLogicByInterfaceClass(SubmitPersonalInfosLogic.class);
	}

	/**
	 * Gender, submit, agreement link and checkbox clicks all pass through this method, switched on
	 * the view id.
	 */
	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_male:
			sex = "男";
			// Each gender case restyles both buttons, filling the chosen one and outlining the
			// other, so the pair always shows a single selection.
			btn_male.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_blue_fillet_text_border));
			btn_male.setTextColor(getResources().getColor(R.color.white));
			btn_female.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_fillet_text_border_red));
			btn_female.setTextColor(getResources().getColor(R.color.red_new));
			break;

		case R.id.btn_female:
			sex = "女";
			btn_male.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_fillet_text_border_blue));
			btn_male.setTextColor(getResources().getColor(R.color.blue_in_tab));
			btn_female.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_red_fillet_text_border));
			btn_female.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.btn_submit:
			// Only ASCII spaces are stripped before the emptiness check, so a field of spaces
			// counts as empty but tabs or full-width spaces do not.
			if (et_name.getText().toString().replace(" ", "").equals("")) {
				showToast("请输入姓名");
				return;
			}
			if (et_age.getText().toString().replace(" ", "").equals("")) {
				showToast("请输入年龄");
				return;
			}
			if (et_age.getText().toString().replace(" ", "").equals("")) {
				showToast("请输入年龄");
				return;
			}
			if (et_phone.getText().toString().replace(" ", "").equals("")) {
				showToast("请输入手机号");
				return;
			}
			if (et_question_desc.getText().toString().replace(" ", "")
					.equals("")) {
				showToast("请输入咨询内容");
				return;
			}
			// Checked after the fields, so a form with empty fields reports those before the
			// missing agreement.
			if (!isAgree) {
				showToast("您还未同意《心理咨询预约协议》");
				return;
			}
			// Every space is removed from the submitted values, including inside the text, so a
			// description typed as "a b" is sent as "ab".
			getSubmitPersonalInfosLogic.execute(orderId, et_name.getText()
					.toString().replace(" ", ""), et_age.getText().toString()
					.replace(" ", ""), sex, et_phone.getText().toString()
					.replace(" ", ""), et_question_desc.getText().toString()
					.replace(" ", ""));
			break;
		case R.id.tv_consult_agreement:
			// Opens the agreement page built in initData in the shared web view screen with its
			// own title.
			startActivity(new Intent(getActivity(), WebViewActivity.class)
					.putExtra("url", agreementUri).putExtra("titleName",
							"《心理咨询预约协议》"));
			break;
		case R.id.iv_agree_or_not:
			// Each tap flips the flag and swaps the icon to match, so the image always shows the
			// current state.
			isAgree = !isAgree;
			iv_agree_or_not
					.setImageResource(isAgree ? R.drawable.icon_checked_blue
							: R.drawable.icon_unchecked_gray);
			break;

		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_SUBMIT_PERSONAL_INFOS_SUCCESS:// 提交个人信息成功
			try {
				// The reply payload is cast to String, so a payload of another type throws a
				// ClassCastException rather than a JSONException.
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				Log.i("pwj", "msg.obj==" + msg.obj.toString());
				// Proceeds only when the error field is an empty string; a non-empty error does
				// nothing, and a missing field throws and is caught below.
				if ("".equals(jsonObject.getString("error"))) {
					Intent intent = new Intent(getActivity(),ToPayActivity.class);
					// Forwarding the whole bundle passes the order id and any other caller extras
					// to the payment screen.
					intent.putExtras(extras);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.GET_SUBMIT_PERSONAL_INFOS_ERROR:
			showToast("提交个人信息失败");
			break;
		// Lets another part of the app close this screen by sending this code.
		case FusionCode.FINISH_ACTIVITY:
			finish();
			break;
		}

	}

}
