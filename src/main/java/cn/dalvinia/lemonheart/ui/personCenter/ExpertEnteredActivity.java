/*
 * Collects an expert's enrollment details, prefilling gender, phone and city from SoftInfo and
 * AppConfigs, then validates them on submit and sends them through ExpertEnterLogic. Picking a
 * city opens ChooseLocationActivity with request code 1, and its result updates both the city
 * button and provinceName. Replies come back in handleStateMessage: a success reply with an empty
 * error field shows a toast and closes the screen, and an error reply shows its message.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.userHomePage.ExpertEnterLogic;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertEnteredActivity extends BasicActivity {


    // 成员变量
    private ExpertEnterLogic expertEnterLogic;

    private CircleImageView civ_logo;
    private TextView tv_title;
    private TextView tv_content;


    private EditText et_expert_name;
    private Button btn_male;
    private Button btn_female;
    /**
     * Set only by the gender taps; false stands for female in the submitted gender.
     */
    private boolean isMale = false;
    private Button btn_expert_city;
    private EditText et_expert_address;
    private EditText et_expert_mobile;
    private EditText et_expert_email;

    /**
     * Province sent on submit; it starts from AppConfigs and is replaced by the province picked in
     * the location screen.
     */
    private String provinceName;
    /**
     * Stored from the picker result only; submit reads the city from the button's text instead.
     */
    private String cityName;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_expert_entered);
    }


    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("专家入驻");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        civ_logo = (CircleImageView) findViewById(R.id.civ_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        et_expert_name = (EditText) findViewById(R.id.et_expert_name);
        btn_expert_city = (Button) findViewById(R.id.btn_expert_city);
        et_expert_address = (EditText) findViewById(R.id.et_expert_address);
        et_expert_mobile = (EditText) findViewById(R.id.et_expert_mobile);
        et_expert_email = (EditText) findViewById(R.id.et_expert_email);

        btn_male = (Button) findViewById(R.id.btn_male);
        btn_female = (Button) findViewById(R.id.btn_female);


    }

    @Override
    protected void initLogic() {
        super.initLogic();
        expertEnterLogic = (ExpertEnterLogic) getLogicByInterfaceClass(ExpertEnterLogic.class);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // SoftInfo's sex must be non-null here. Performing a click makes the button's click
        // handling set the starting gender, as a tap would.
        if (SoftInfo.getInstance().sex.equals("男"))
            btn_male.performClick();
        else
            btn_female.performClick();
        et_expert_mobile.setText(SoftInfo.getInstance().userPhoneNum);
        // The stored user city is used only when it is non-empty and contains neither of the two
        // excluded names; otherwise the AppConfigs city is used, or the placeholder text when that
        // is null.
        if(SoftInfo.getInstance().city != null && !SoftInfo.getInstance().city.equals("") && !SoftInfo.getInstance().city.contains("水星") && !SoftInfo.getInstance().city.contains("火星"))
            btn_expert_city.setText(SoftInfo.getInstance().city);
        else
            btn_expert_city.setText(AppConfigs.getInstance().city == null ? "选择城市" : AppConfigs.getInstance().city);
        provinceName = AppConfigs.getInstance().province;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.EXPERT_ENTER_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    // optString yields an empty string when the key is absent, so a reply without
                    // an error field counts as success; a non-empty error leaves the screen open
                    // with no message.
                    if (jsonObject.optString("error").equals("")) {
                        showToast("入驻成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.EXPERT_ENTER_ERROR:
                // The error reply's payload is shown as the toast text.
                showToast(msg.obj.toString());
                break;
        }


    }


    /**
     * Handles taps on the gender, city and submit buttons, chosen by view id.
     */
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_male:
                isMale = true;
                btn_male.setBackgroundResource(R.drawable.icon_male_blue);
                btn_female.setBackgroundResource(R.drawable.icon_female_gray);
                break;
            case R.id.btn_female:
                isMale = false;
                btn_male.setBackgroundResource(R.drawable.icon_male_gray);
                btn_female.setBackgroundResource(R.drawable.icon_female_red);
                break;
            case R.id.btn_expert_city:
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), ChooseLocationActivity.class), 1);
                break;
            case R.id.btn_submit:
                // replaceAll removes every space, including inner ones, so "Li Ming" is sent as
                // "LiMing".
                String expertName = et_expert_name.getText().toString().replaceAll(" ", "");//专家姓名
                String expertGender = isMale ? "男" : "女"; // 专家性别
                String city = btn_expert_city.getText().toString().replaceAll(" ", ""); // 市
                String address = et_expert_address.getText().toString().replaceAll(" ", ""); // 具体地址
                String mobile = et_expert_mobile.getText().toString().replaceAll(" ", ""); // 手机号
                String email = et_expert_email.getText().toString().replaceAll(" ", ""); // 邮箱

                if (expertName.equals("")) {
                    showToast("请输入真实姓名");
                    return;
                }
                // "全国" counts as not having chosen a specific city.
                if (city.equals("") || city.equals("全国")) {
                    showToast("请选择具体城市");
                    return;
                }
                if (address.equals("")) {
                    showToast("请输入具体地址");
                    return;
                }
                // The mobile number must be at least 11 characters, start with 1, and have 3, 5, 7
                // or 8 as its second character. For example, "13800000000" passes and
                // "12800000000" fails; later characters are not checked.
                if (mobile.equals("") || mobile.length() < 11 || !mobile.substring(0, 1).equals("1") || !(mobile.substring(1, 2).equals("3") || mobile.substring(1, 2).equals("5") || mobile.substring(1, 2).equals("7") || mobile.substring(1, 2).equals("8"))) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // The email is optional: when it is blank, the six-argument call without an email
                // is used.
                if (email.equals(""))
                    expertEnterLogic.execute(expertName, expertGender, provinceName, city, address, mobile);
                else
                    expertEnterLogic.execute(expertName, expertGender, provinceName, city, address, mobile, email);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes the city; if the picker is cancelled, the previous city and
        // province are kept.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            cityName = data.getStringExtra("cityName");
            provinceName = data.getStringExtra("provinceName");
            btn_expert_city.setText(cityName);
        }
    }

}
