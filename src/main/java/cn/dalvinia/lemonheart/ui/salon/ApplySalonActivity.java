/*
 * Collects a sign-up form for one salon and submits it. initContentView takes the salon id from
 * the launching intent, initView binds the form and keeps the gender field in step with the radio
 * group, and initLogic obtains the request logic. A tap on the commit view runs commitApply, which
 * reads every field, checks them in a fixed order and sends the request only when all pass. The
 * success message then swaps the form for a confirmation panel whose button, like the back image,
 * closes the screen.
 */
package cn.dalvinia.lemonheart.ui.salon;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.salonLogic.AttendSalonLogic;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplySalonActivity extends BasicActivity {

	private String phoneNum;
	private AttendSalonLogic getAttendSalonLogic;
	private String salonId;

	private String name;
	private String weixin;
	private String age;
	private String address;
	/**
	 * Sent as it is unless the radio group reports a change; onCheckedChanged then replaces it
	 * with the checked button's label text.
	 */
	private String gender = "女";

	private EditText et_name;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	private EditText et_wx;
	private EditText et_mobile;
	private EditText et_year;
	private EditText et_address;
	private TextView btn_commit;
	private String isLogin;
	private TextView tv_info;
	private TextView tv_ok_btn;
	private RadioGroup rg_sex;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_apply_salon);

		// Read once here and passed unchanged to the request; a launch without the "salonId" extra
		// leaves it null.
		salonId = getIntent().getStringExtra("salonId");
	}

	@Override
	protected void initView() {
		super.initView();

		initTitleLeftTextEvent(true); // 设置左侧按钮和它的事件

		titleLeftText.setText("预约报名");
		titleLeftText.setTextColor(getResources().getColor(R.color.white));

		findViewById(R.id.right_img).setVisibility(View.GONE);

		et_name = (EditText) findViewById(R.id.et_name);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb_temp = (RadioButton) findViewById(checkedId);
				gender = rb_temp.getText().toString();
			}
		});
		
		et_wx = (EditText) findViewById(R.id.et_wx);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		tv_info = (TextView) findViewById(R.id.tv_info);
		et_year = (EditText) findViewById(R.id.et_year);
		et_address = (EditText) findViewById(R.id.et_address);
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		tv_ok_btn = (TextView) findViewById(R.id.tv_ok_btn);
	}

	@Override
	protected void initLogic() {
		super.initLogic();

		getAttendSalonLogic = (AttendSalonLogic) getLogicByInterfaceClass(AttendSalonLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);

		// Only the success code is acted on; any other message leaves the form on screen so the
		// user can correct it and submit again.
		switch (message.what) {
		case FusionCode.APPLYSALON_SUCCESS:
			Log.i("pwj", "报名成功");
			findViewById(R.id.scrollview).setVisibility(View.GONE);
			findViewById(R.id.ll_after_apply_ok).setVisibility(View.VISIBLE);
			titleLeftText.setText("提交成功");
			break;

		default:
			break;
		}
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			commitApply();
			break;

		case R.id.title_left_img:
			finish();
			break;

		case R.id.tv_ok_btn:
			finish();
			break;

		default:
			break;
		}
	}

	private void commitApply() {
		name = et_name.getText().toString();

		weixin = et_wx.getText().toString();
		phoneNum = et_mobile.getText().toString();
		// The pattern needs the whole value to be five or more letters, digits, underscores or
		// hyphens: "ab_12" passes, while "ab1" (too short) and "ab 12c" (space) fail. Because of
		// the anchors, find() below acts as a full match.
		String RegexWeiXin = "^[a-zA-Z\\d_-]{5,}$";
		Pattern patternWeiXin = Pattern.compile(RegexWeiXin);
		Matcher matcherWeiXin = patternWeiXin.matcher(weixin);

		age = et_year.getText().toString();
		address = et_address.getText().toString();
		// Checks run in this order: name, weixin present, weixin format, phone, age, address. Only
		// the first failure is shown as a toast, and nothing is sent. Phone and age are tested
		// only for being empty, so any non-empty text passes.
		if (name.equals("") || name == null) {
			String str = "请输入姓名";
			showToast(str);
		} else {
			if (weixin.equals("") || weixin == null) {
				String str = "请输入微信号";
				showToast(str);

			} else {
				if (!matcherWeiXin.find()) {
					String str = "您输入的微信号格式不正确";
					showToast(str);

				} else {
					if (phoneNum.equals("") || phoneNum == null) {
						String str = "请输入手机号";
						showToast(str);

					} else {
						if (age.equals("") || age == null) {
							String str = "请输入年龄";
							showToast(str);
						} else {
							if (address.equals("") || address == null) {
								String str = "请输入地址";
								showToast(str);
							} else {

								// Sends all seven values in this order; the only reaction shown in
								// this class is the APPLYSALON_SUCCESS message handled in
								// handleStateMessage.
								getAttendSalonLogic.execute(salonId, name,
										gender, weixin, phoneNum, age, address);

							}
						}
					}
				}
			}
		}

	}

}
