/*
 * Builds a consultation request form and keeps it as a draft while the user types, then submits
 * it. Every edit, type choice or sex choice is written right away to the "LemonHeart"
 * SharedPreferences under cg_* keys together with a fresh cg_consult_time, and initView reads
 * those keys back to restore the form. Submitting re-checks the login flag, validates the fields
 * and calls CommitConsultLogic. The reply comes back through handleStateMessage, which clears the
 * draft and closes the screen on success. Coin and free-chance figures come from the shared
 * SoftInfo instance.
 */
package cn.dalvinia.lemonheart.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.consultLogic.CommitConsultLogic;
import cn.dalvinia.lemonheart.ui.personCenter.LemonCodeActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeConsultActivity extends BasicActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup rg_sex;
	/**
	 * sex is set to the rb_man label in initView and afterwards changes only in onCheckedChanged.
	 */
	private String relationship,age="25",sex="女",description,tags="";
	private EditText et_relationship,et_age,et_problem_details;
	private Button btn_commit;
	private TextView tv_characters_hint,tv_how_to_get_lemon_coin,tv_lemon_coin_not_enough;
	private Button[] btnTags;
	private int curBtnTagNum=0;
	/**
	 * isOpen is never reassigned in this class, so the commit always sends 0 for that flag.
	 */
	private boolean isOpen=true,isSave,refreshDraft=true;
	private ImageView rightImg;
	private SharedPreferences sp;
	private String isLogin,curTimeStr;
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
	}
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_free_consult);
	}
	private CommitConsultLogic commitConsultLogic;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The same preferences file holds both the login flag and the draft keys.
		sp = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
		isLogin = sp.getString("isLogin", "0");
		// These three values are read once here, so the coin text set up in initView does not
		// change while the screen is open.
		curLemonCoinSum = SoftInfo.getInstance().score;
		freeConsultChance = SoftInfo.getInstance().freeConsultChance;
		freeConsultConsume = SoftInfo.getInstance().freeConsultConsume;
	}
	private SharedPreferences.Editor editor;
	private int curLemonCoinSum,freeConsultChance,freeConsultConsume;
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("免费咨询");
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.INVISIBLE);
		et_relationship = (EditText) findViewById(R.id.et_relationship);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_sex.setOnCheckedChangeListener(this);
		sex = ((RadioButton)findViewById(R.id.rb_man)).getText().toString();
		et_age = (EditText) findViewById(R.id.et_age);
		tv_characters_hint = (TextView) findViewById(R.id.tv_characters_hint);
		et_problem_details = (EditText) findViewById(R.id.et_problem_details);
		// This 1500 limit is only the starting value; the description watcher replaces the filter
		// on every change.
		et_problem_details.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1500)});
		btnTags = new Button[]{(Button)findViewById(R.id.btn_tag_1),(Button)findViewById(R.id.btn_tag_2),(Button)findViewById(R.id.btn_tag_3),(Button)findViewById(R.id.btn_tag_4),
				(Button)findViewById(R.id.btn_tag_5),(Button)findViewById(R.id.btn_tag_6),(Button)findViewById(R.id.btn_tag_7),(Button)findViewById(R.id.btn_tag_8)};
		btn_commit = (Button) findViewById(R.id.btn_commit);
		tv_lemon_coin_not_enough = (TextView) findViewById(R.id.tv_lemon_coin_not_enough);
		tv_how_to_get_lemon_coin = (TextView) findViewById(R.id.tv_how_to_get_lemon_coin);
		// A draft is restored only when a description was saved. Otherwise the relationship, age,
		// sex and type entries are ignored, even if they exist.
		if(!sp.getString("cg_consult_desc", "").equals("")){
			et_problem_details.setText(sp.getString("cg_consult_desc", ""));
			if(!sp.getString("cg_relationship", "").equals("")){
				et_relationship.setText(sp.getString("cg_relationship", ""));
			}
			// rg_sex already has this class as its listener, so check() runs onCheckedChanged,
			// which restyles the buttons, sets sex and rewrites cg_sex and the time.
			if(sp.getInt("cg_sex", R.id.rb_man)!=R.id.rb_man){
				rg_sex.check(sp.getInt("cg_sex", R.id.rb_man));
			}
			if(!sp.getString("cg_age", "").equals("")){
				et_age.setText(sp.getString("cg_age", ""));
			}
			// If no button label matches the saved type, no tag is highlighted and tags stays "".
			for(int i=0;i<btnTags.length;i++){
				if(sp.getString("cg_consult_type", "").equals(btnTags[i].getText().toString())){
					checkedType(i);
				}
			}
		}else {
			// Selecting the first tag also writes cg_consult_type and the time, so draft keys
			// exist even before the user types.
			checkedType(0);
		}
		if(freeConsultChance>0){
			tv_how_to_get_lemon_coin.setText("还可免费咨询"+freeConsultChance+"次");
		}else {
			// With no free chances left, the score is compared to the cost. For example, a score
			// of 10 against a cost of 20 shows the shortage line and the "how to earn" text.
			if(curLemonCoinSum<freeConsultConsume){
				tv_lemon_coin_not_enough.setVisibility(View.VISIBLE);
				tv_lemon_coin_not_enough.setText("剩余不足"+curLemonCoinSum+"柠檬币");
				tv_how_to_get_lemon_coin.setText("如何赚取柠檬币");
			}else{
				tv_lemon_coin_not_enough.setVisibility(View.GONE);
				tv_how_to_get_lemon_coin.setText("剩余"+curLemonCoinSum+"柠檬币，本次咨询消耗"+freeConsultConsume+"柠檬币");
			}
		}
	}
	/**
	 * Resets all eight tags, highlights the chosen one, stores its label in tags and saves it as
	 * the draft type with a new timestamp.
	 */
	private void checkedType(int currentItem){
		setAllTagsToDefault();
		btnTags[currentItem].setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_fillet_text_border));
		btnTags[currentItem].setTextColor(getResources().getColor(R.color.white));
		tags = btnTags[currentItem].getText().toString();
		editor = sp.edit();
		editor.putString("cg_consult_type", tags);
		editor.putString("cg_consult_time", getCurTimeStr());
		editor.commit();
	}
	@Override
	protected void initViewEvent() {
		super.initViewEvent();
		et_relationship.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The relationship draft is stored with spaces removed.
				saveCGData("cg_relationship", s.toString().replace(" ", ""));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			}		
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_age.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				saveCGData("cg_age", s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_problem_details.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// n counts characters other than spaces and newlines, and k counts those
				// whitespace characters. For example, 100 characters with 10 spaces and 2 newlines
				// give n=88, k=12, a hint of "88/1500" and a new limit of 1512.
				int n = s.toString().replace(" ", "").replace("\n", "").length(); 
				int k = s.length()-n; 
				tv_characters_hint.setText(String.valueOf(n)+"/1500");
				// The limit is raised by k so that whitespace does not use up the 1500 counted
				// characters.
				et_problem_details.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1500+k)});
				// The description draft is saved with spaces and newlines stripped, so a restored
				// draft comes back without them.
				saveCGData("cg_consult_desc", s.toString().replace(" ", "").replace("\n", ""));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	@Override
	protected void initLogic() {
		super.initLogic();
		commitConsultLogic = (CommitConsultLogic) getLogicByInterfaceClass(CommitConsultLogic.class);
	}
	@Override
	public void finish() {
		// Every way of closing this screen, including the submit-success and right_img paths,
		// sends a refresh request to MyConsultListActivity first.
		sendMessage(FusionCode.REFRESH_MY_CONSULT_LIST, "", MyConsultListActivity.class);
		super.finish();
	}
	public void onClickListener(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_tag_1:
			curBtnTagNum = 0;
			checkedType(0);
			break;
		case R.id.btn_tag_2:
			curBtnTagNum = 1;
			checkedType(1);
			break;
		case R.id.btn_tag_3:
			curBtnTagNum = 2;
			checkedType(2);
			break;
		case R.id.btn_tag_4:
			curBtnTagNum = 3;
			checkedType(3);
			break;
		case R.id.btn_tag_5:
			curBtnTagNum = 4;
			checkedType(4);
			break;
		case R.id.btn_tag_6:
			curBtnTagNum = 5;
			checkedType(5);
			break;
		case R.id.btn_tag_7:
			curBtnTagNum = 6;
			checkedType(6);
			break;
		case R.id.btn_tag_8:
			curBtnTagNum = 7;
			checkedType(7);
			break;
		case R.id.btn_commit:
			// isLogin is re-read here, so it reflects the current login state.
			isLogin = sp.getString("isLogin", "0");
			if(isLogin.equals("0")){
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else{
				relationship = et_relationship.getText().toString();
				// replaceAll with a single space removes only plain spaces. Newlines stay in the
				// description and count toward its length.
				relationship = relationship.replaceAll(" ", "").toString();
				age = et_age.getText().toString();
				description = et_problem_details.getText().toString();
				description = description.replaceAll(" ", "").toString();
				// The checks run in order, and the first one that fails shows its toast and stops
				// the submit.
				if(relationship.equals("") || relationship==null){
					showToast("请输入咨询者关系");
				}else if(age.equals("") || age==null){
					showToast("请输入咨询者年龄");
				}else if(description.equals("") || description==null){
					showToast("请输入详细的问题描述");
				}else if(description.length()<30){
					showToast("问题描述不能少于30个字");
				}else{
					// The button stays unclickable until a success or error message re-enables it,
					// which blocks a second submit while one is in flight.
					btn_commit.setClickable(false);
					commitConsultLogic.execute(SoftInfo.getInstance().userPhoneNum, relationship, sex, age, isOpen?0:1, description, tags);
				}
			}
			break;
		case R.id.tv_how_to_get_lemon_coin:
			// This only navigates when coins are short, even if free chances remain.
			if(curLemonCoinSum<freeConsultConsume){
				intent = new Intent(getActivity(), LemonCodeActivity.class);
				intent.putExtra("from_page", "FreeConsultActivity");
				startActivity(intent);
			}
			break;
		case R.id.right_img:
			// isLogin here is whichever value was read last, either in initData or on the latest
			// commit click.
			if(isLogin.equals("0")){
				intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("from_page", "HomePageActivity");
				startActivity(intent);
			}else{
				sendMessage(FusionCode.TO_SEE_MY_CONSULT_LIST, "", MyConsultListActivity.class);
				intent = new Intent(getActivity(), MyConsultListActivity.class);
				intent.putExtra("from_page", "FreeConsultActivity");
				startActivity(intent);
			}
			// The screen closes in both branches.
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_NEW_CONSULT_SUCCESS:
			// Only the drawable changes; the view stays invisible as set in initView.
			rightImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_right_img_red_small));
			break;
		case FusionCode.COMMITCONSULT_SUCCESS:
			try {
				// msg.obj is expected to be a JSON string with an "error" field. A parse failure
				// is only printed.
				JSONObject jsonObject = new JSONObject((String)msg.obj);
				String error = jsonObject.getString("error");
				// An empty error means success: all draft keys are removed in one commit before
				// the screen closes.
				if(error.equals("")){
					showToast("提交成功");
					btn_commit.setClickable(true);
					editor = sp.edit();
					editor.remove("cg_relationship");
					editor.remove("cg_sex");
					editor.remove("cg_age");
					editor.remove("cg_consult_desc");
					editor.remove("cg_consult_type");
					editor.remove("cg_consult_time");
					editor.commit();
					// The decrement is made on the shared SoftInfo instance, so other screens see
					// the reduced count.
					SoftInfo.getInstance().freeConsultChance -= 1;
					finish();
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.COMMITCONSULT_ERROR:
			// Re-enabling the button lets the user retry, and the message object's text is shown
			// as the toast.
			btn_commit.setClickable(true);
			showToast(msg.obj.toString());
			break;
		default:
			break;
		}
	}
	private void setAllTagsToDefault(){
		// The fixed 8 matches the eight buttons put into btnTags in initView.
		for(int i=0;i<8;i++){
			btnTags[i].setTextColor(getResources().getColor(R.color.gray_secret));
			btnTags[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_fillet_text_border_touming));
		}

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton)findViewById(checkedId);
		RadioButton rb_man = (RadioButton)findViewById(R.id.rb_man);
		RadioButton rb_woman = (RadioButton)findViewById(R.id.rb_woman);
		if(checkedId==R.id.rb_man){
			rb_man.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_blue_fillet_text_border));
			rb_woman.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_fillet_text_border_red));
			rb_man.setTextColor(getResources().getColor(R.color.white));
			rb_woman.setTextColor(getResources().getColor(R.color.red_new));
		}else{
			rb_woman.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_fillet_text_border));
			rb_man.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_fillet_text_border_blue));
			rb_woman.setTextColor(getResources().getColor(R.color.white));
			rb_man.setTextColor(getResources().getColor(R.color.blue_in_tab));
		}
		// sex takes the label text of the checked button. cg_sex stores the view id, which
		// initView compares with R.id.rb_man on restore.
		sex = rb.getText().toString();
		editor = sp.edit();
		editor.putInt("cg_sex", checkedId);
		editor.putString("cg_consult_time", getCurTimeStr());
		editor.commit();
		logi("radiobutton", "changed");
	}
	/***
	 * 保存咨询草稿
	 */
	private void saveCGData(String key,String value){
		// commit() writes synchronously, and this runs on every text change of the three fields.
		editor = sp.edit();
		editor.putString(key, value);
		editor.putString("cg_consult_time", getCurTimeStr());
		editor.commit();
	}
	private void saveTimeData(){
		editor = sp.edit();
		editor.putString("cg_consult_time", getCurTimeStr());
		editor.commit();
	}
	private String getCurTimeStr(){
		// S prints milliseconds without padding, so 5 ms gives ".5" and 123 ms gives ".123". The
		// result is also kept in curTimeStr.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		long curTime = System.currentTimeMillis();
		Date date = new Date(curTime);
		curTimeStr = dataFormat.format(date);
		return curTimeStr;
	}
}
