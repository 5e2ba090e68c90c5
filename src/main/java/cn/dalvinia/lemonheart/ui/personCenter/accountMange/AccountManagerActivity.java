/*
 * Shows and edits the signed-in user's profile (avatar, nickname, sex, city, phone number and
 * slogan), filling the views from the shared SoftInfo singleton when the view is built. Taps on
 * the refresh, sex and city controls hand work to logic objects fetched in initLogic. Their
 * results come back as Messages to handleStateMessage, which updates both the views and SoftInfo.
 * Sex is switched at once, and the old value is kept in previousSex so that a failure reply can
 * restore it. The city comes back from ChooseLocationActivity through onActivityResult, and the
 * slogan is sent only when the screen finishes.
 */
package cn.dalvinia.lemonheart.ui.personCenter.accountMange;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.logic.home.UpdateNickNameLogic;
import cn.dalvinia.lemonheart.logic.home.UpdateUserCityLogic;
import cn.dalvinia.lemonheart.logic.home.UpdateUserSexLogic;
import cn.dalvinia.lemonheart.logic.home.UpdateUserSloganLogic;
import cn.dalvinia.lemonheart.logic.home.UpdateUserStateLogic;
import cn.dalvinia.lemonheart.logic.http.RefreshHeadImgLogic;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 - 个人信息界面
 */

public class AccountManagerActivity extends BasicActivity{

	private CircleImageView civ_user_img;                               // 用户头像
	private EditText et_slogan;                                         // 签名
	private TextView tv_user_name;                                      // 用户昵称
	private ImageView iv_male, iv_female;                               // 男，女
	private TextView tv_city_name;                                      // 地址城市
	private TextView tv_my_phone_num;                                   // 手机号码

	private ProgressBarDialog dialog;                                   // 进度条

	/**
	 * Action-string intent; initView adds the user's phone number under the userPhoneNum key, the
	 * same key UpdatePasswordActivity reads from its launching intent.
	 */
	private Intent updatepassword = new Intent("cn.dalvinia.UPDATEPASSWORD");

	private Context context;
	private SharedPreferences sp; // 用于保存选择的城市
	private SharedPreferences.Editor editor;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_account_manager);
		context = this;
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("个人信息");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		// Same preferences file name that UpdatePasswordActivity writes to; here it holds the
		// chosen city under the cityName key.
		sp = getSharedPreferences("LemonHeart", MODE_PRIVATE);
		editor = sp.edit();

		// 1.init my view
		civ_user_img = (CircleImageView)findViewById(R.id.civ_user_img);
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		iv_male = (ImageView)findViewById(R.id.iv_male);
		iv_female = (ImageView)findViewById(R.id.iv_female);
		tv_city_name = (TextView)findViewById(R.id.tv_city_name);
		tv_my_phone_num = (TextView)findViewById(R.id.tv_my_phone_num);
		et_slogan = (EditText)findViewById(R.id.et_slogan);

		// 2.load data to my view
		ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civ_user_img);
		tv_user_name.setText(SoftInfo.getInstance().nickName);
		// setUserSex both paints the icons and writes the value back into SoftInfo; it calls
		// equals on it, so SoftInfo's sex must not be null here.
		setUserSex(SoftInfo.getInstance().sex);
		tv_city_name.setText(SoftInfo.getInstance().city);
		tv_my_phone_num.setText(SoftInfo.getInstance().userPhoneNum);
		// The slogan loaded at start; finish sends whatever the EditText holds, not this field.
		slogan = SoftInfo.getInstance().slogan;
		et_slogan.setText(slogan);

		// Shown while a nickname refresh is pending and cancelled by either the success or the
		// failure reply.
		dialog = new ProgressBarDialog(AccountManagerActivity.this);

		updatepassword.putExtra("userPhoneNum", SoftInfo.getInstance().userPhoneNum);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 初始化与网络数据交互的类
	private UpdateUserSexLogic mUpdateUserSexLogic;
	private UpdateUserStateLogic mUpdateUserStateLogic;
	private UpdateNickNameLogic mUpdateNickNameLogic;
	private RefreshHeadImgLogic logic;
	private UpdateUserCityLogic updateUserCityLogic;
	private UpdateUserSloganLogic updateSloganLogic;

	@Override
	protected void initLogic() {
		super.initLogic();

		// Each logic object is looked up by its interface class; the click handler,
		// onActivityResult and finish call through these fields, so they must be set before any of
		// those run.
		mUpdateUserSexLogic = (UpdateUserSexLogic) getLogicByInterfaceClass(UpdateUserSexLogic.class);
		mUpdateUserStateLogic = (UpdateUserStateLogic) getLogicByInterfaceClass(UpdateUserStateLogic.class);
		mUpdateNickNameLogic = (UpdateNickNameLogic) getLogicByInterfaceClass(UpdateNickNameLogic.class);
		logic = (RefreshHeadImgLogic) getLogicByInterfaceClass(RefreshHeadImgLogic.class);
		updateUserCityLogic = (UpdateUserCityLogic) getLogicByInterfaceClass(UpdateUserCityLogic.class);
		updateSloganLogic = (UpdateUserSloganLogic) getLogicByInterfaceClass(UpdateUserSloganLogic.class);

	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// 修改性别结果
			case FusionCode.UPDATEUSERSEX:
				// An empty string means the server accepted the change; any other text is the
				// error to show. Example: previous sex 女, the user taps 男 and the blue icon shows
				// at once; on a non-empty reply, setUserSex(女) repaints the red icon and restores
				// SoftInfo.sex.
				String sex = (String)msg.obj;
				if (!sex.equals("")) {
					if (previousSex != null) {
						setUserSex(previousSex);
					}
					ToastUtil.show(sex);
				} else {
					ToastUtil.show("修改性别成功");
				}
				break;

			// 刷新昵称成功
			case FusionCode.SUCCESS_UPDATENICKNAME:
				// On success msg.obj carries the new nickname, which goes to both the view and
				// SoftInfo.
				tv_user_name.setText(msg.obj.toString());
				SoftInfo.getInstance().nickName = msg.obj.toString();
				dialog.cancel();
				break;

			// 刷新昵称失败
			case FusionCode.FAIL_UPDATENICKNAME:
				showToast(msg.obj.toString(), 1);
				dialog.cancel();
				break;

			// 刷新头像成功
			case FusionCode.REFRESH_IMG_SUCCESS:
				try {
					JSONObject obj = null;
					// msg.obj is a JSON string and only its user_headimg key is read; a parse
					// error or a missing key is printed and leaves the old avatar and SoftInfo
					// unchanged.
					obj = new JSONObject((String) msg.obj);
					String userHeadImg = obj.getString("user_headimg");
					SoftInfo.getInstance().headImg = userHeadImg;
					ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civ_user_img);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	// 点击事件处理
	public void onClickListener(View v) {
		// Dispatches on the clicked view's id; unknown ids are ignored.
		switch (v.getId()) {
		//刷新昵称
		case R.id.iv_refresh_name:
			// The refresh is keyed by the phone number; the dialog stays up until a nickname
			// success or failure message cancels it.
			mUpdateNickNameLogic.updatenickname(SoftInfo.getInstance().userPhoneNum);
			dialog.show();
			break;

		case R.id.iv_refresh_user_img:
			// 请求服务器刷新头像
			logic.execute();
			break;

		case R.id.iv_male:
			// The current sex is saved before the request is sent so that a failure reply in
			// handleStateMessage can roll the icons and SoftInfo back.
			previousSex = SoftInfo.getInstance().sex;
			mUpdateUserSexLogic.updateusersex("男");
			setUserSex("男");
			break;

		case R.id.iv_female:
			previousSex = SoftInfo.getInstance().sex;
			mUpdateUserSexLogic.updateusersex("女");
			setUserSex("女");
			break;

		case R.id.ll_city:
			// Request code 1 is the value onActivityResult checks for.
			startActivityForResult(new Intent(getActivity(), ChooseLocationActivity.class), 1);
			break;

		default:
			break;
		}
	}

	// 选择城市成功之后，通过返回数据显示市区名
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with returned data is handled; the city name is then put in the text
		// view, sent to the server, stored in SoftInfo and saved in preferences.
		if (data != null && requestCode == 1) {
			tv_city_name.setText("" + data.getStringExtra("cityName"));
			updateUserCityLogic.execute(data.getStringExtra("cityName"));
			SoftInfo.getInstance().city = data.getStringExtra("cityName");
			editor.putString("cityName", data.getStringExtra("cityName"));
			editor.commit();
		}
	}

	// 根据性别设置图标，非"男"时显示女生
	private void setUserSex(String sex) {
		// SoftInfo is written first; any value other than 男, such as 女 or an empty string, shows
		// the female icon.
		SoftInfo.getInstance().sex = sex;
		if (sex.equals("男")) {
			iv_male.setImageResource(R.drawable.icon_male_blue);
			iv_female.setImageResource(R.drawable.icon_female_gray);
		} else {
			iv_male.setImageResource(R.drawable.icon_male_gray);
			iv_female.setImageResource(R.drawable.icon_female_red);
		}
	}

	// 标语内容
	private String slogan = "";

	// 修改性别前的性别
	private String previousSex;

	@Override
	public void finish() {
		// Runs on every finish, whether or not the slogan changed; an empty field is replaced with
		// the placeholder 这家伙很懒什么都没填, and the request is made before super.finish().
		updateSloganLogic.execute(et_slogan.getText().toString()==null||et_slogan.getText().toString().equals("") ? "这家伙很懒什么都没填" : et_slogan.getText().toString());
		super.finish();
	}
}
