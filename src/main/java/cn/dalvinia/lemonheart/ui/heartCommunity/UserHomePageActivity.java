/*
 * Profile page for another user, loaded by the userId intent extra as soon as the screen is
 * created. The profile JSON fills the avatar, name, city, post count, follower count and sex icon.
 * The follow state decides whether the main button shows follow or message. Follow and unfollow go
 * through FocusUserLogic, and each success flips isFocus and moves the shown follower count by
 * one. Message either closes the page when it was opened from a chat, or stores the user in
 * AppConfigs.curChat and opens ChatActivityNew.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.userHomePage.FocusUserLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetUserHomePageLogic;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.IM.MessageModel;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomePageActivity extends BasicActivity {

	private GetUserHomePageLogic getInfoLogic;
	
	private FocusUserLogic focusLogic;
	
	private CircleImageView userImageView;
	
	private ImageView userSexImg;
	
	private TextView userNickText;
	
	private TextView userLocationText;
	
	private TextView publishNumText;
	
	private TextView focusNumText;
	
	private Button focusBn;
	
	private Button cancelFocusBn;
	
	private int publishNum;
	
	private int focusNum;
	
	private String userSex;
	
	private String userLocation;
	
	private String userImg;
	
	private String userNick;
	
	private String userId;
	
	private String clientId;
	
	private String phoneNum;
	
	private boolean isFocus;
	
	/**
	 * Set from the "isFromChat" extra. When true, the message button returns to the chat that
	 * opened this page instead of starting a new one.
	 */
	private boolean isFromChat = false;
	
	/**
	 * Marks the first setFocus call, which shows the server count unchanged. Later calls come from
	 * follow toggles and adjust it by one.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// This needs initData and initLogic to have already set userId and getInfoLogic. Without a
		// userId extra the page closes at once.
		if(userId == null){
			finish();
		}else{
			getInfoLogic.execute(userId, true);
		}
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_user_homepage);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		isFromChat = getIntent().getBooleanExtra("isFromChat", false);
	}
	
	@Override
	protected void initView() {
		super.initView();
		userImageView = (CircleImageView)findViewById(R.id.user_img);
		userSexImg = (ImageView)findViewById(R.id.user_sex);
		userNickText = (TextView)findViewById(R.id.user_name);
		userLocationText = (TextView)findViewById(R.id.location_text);
		publishNumText = (TextView)findViewById(R.id.publish_count);
		focusNumText = (TextView)findViewById(R.id.fans_count);
		cancelFocusBn = (Button)findViewById(R.id.cancel_focus_bn);
		focusBn = (Button)findViewById(R.id.focus_bn);
		// A default avatar shows until the loaded profile replaces it.
		userImageView.setImageResource(R.drawable.user);
		initTitleLeftTextEvent(true);
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		getInfoLogic = (GetUserHomePageLogic)getLogicByInterfaceClass(GetUserHomePageLogic.class);
		focusLogic = (FocusUserLogic)getLogicByInterfaceClass(FocusUserLogic.class);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_USER_HOMEPAGE_SUCCESS:
			setUserInfo((String)msg.obj);
			break;
			
		// The request is not checked here to see whether it was a follow or an unfollow. The state
		// just flips, which matches because the button offered always depends on the current
		// state.
		case FusionCode.FOCUS_REQUEST_SUCCESS:
			if(isFocus){
				isFocus = false;
			}else{
				isFocus = true;
			}
			setFocus();
			break;
		}
	}
	
	private void setUserInfo(String content){
		try {
			JSONObject jsonObject = new JSONObject(content);
			// Every field is read with a throwing getter. One missing key or wrong type raises
			// JSONException, and all view updates after that point are skipped.
			JSONObject msgObject = jsonObject.getJSONObject("user");
			userImg = msgObject.getString("user_headimg");
			userNick = msgObject.getString("user_nickname");
			userLocation = msgObject.getString("user_city");
			publishNum = msgObject.getInt("secretNum");
			focusNum = msgObject.getInt("focusNum");
			isFocus = msgObject.getBoolean("focusState");
			userSex = msgObject.getString("user_sex");
			clientId = msgObject.getString("clientNumber");
			phoneNum = msgObject.getString("user_phonenum");
			// A non-empty display name stored locally for this phone number replaces the server
			// nickname, both on the page and in the title.
			if(AppConfigs.getInstance().showName.containsKey(phoneNum)){
				if(!AppConfigs.getInstance().showName.get(phoneNum).equals("")){
					userNick = AppConfigs.getInstance().showName.get(phoneNum);
				}
			}
			FinalBitmapTool.getInstance().display(userImageView, userImg, 3);
			userNickText.setText(userNick);
			titleLeftText.setText(userNick);
			userLocationText.setText(userLocation);
			publishNumText.setText(String.valueOf(publishNum));
			focusNumText.setText(String.valueOf(focusNum));
			setFocus();
			// Only "男" gets the boy icon, and any other value gets the girl icon.
			if(userSex.equals("男")){
				userSexImg.setImageResource(R.drawable.boy);
			}else{
				userSexImg.setImageResource(R.drawable.girl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When followed, the main button becomes "发消息" and the cancel button appears. When not
	 * followed, the main button becomes "+关注" and the cancel button is hidden.
	 */
	private void setFocus(){
		if(isFocus){
			focusBn.setVisibility(View.VISIBLE);
			focusBn.setText("发消息");
			cancelFocusBn.setVisibility(View.VISIBLE);
			// For example, with a server count of 5 and not followed, a successful follow flips
			// isFocus to true, and this adds 1 to show 6.
			if(!isFirst)
				focusNum += 1;
		}else{
			focusBn.setVisibility(View.VISIBLE);
			focusBn.setText("+关注");
			cancelFocusBn.setVisibility(View.GONE);
			if(!isFirst)
				focusNum -= 1;
		}
		focusNumText.setText(String.valueOf(focusNum));
		isFirst = false;
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		// One button does two jobs: it opens the chat when following and sends a follow request
		// otherwise.
		case R.id.focus_bn:
			if(isFocus){
				chat();
			}else{
				focus();
			}
			break;
			
		case R.id.cancel_focus_bn:
			cancelFocus();
			break;
			
		default:
			break;
		}
	}
	
	private void focus(){
		// Following is blocked when the profile id equals the signed-in user's phone number.
		if(userId.equals(SoftInfo.getInstance().userPhoneNum)){
			showToast("不可以关注自己哦！");
		}else{
			// true asks to follow, and cancelFocus sends false through the same logic.
			focusLogic.execute(userId, true);
		}
	}
	
	private void chat(){
		if(isFromChat){
			finish();
		}else{
			// The chat screen is opened only after the app reports chat as ready. Otherwise a
			// toast asks the user to wait.
			if(AppConfigs.getInstance().isChatReady){
				MessageModel model = new MessageModel();
				model.setClientId(clientId);
				model.setImg(userImg);
				model.setPhoneNum(phoneNum);
				model.setShowName(userNick);
				// The chat target goes through the shared AppConfigs.curChat, not intent extras,
				// so it must be set before ChatActivityNew starts.
				AppConfigs.getInstance().curChat = model;
				startActivity(new Intent(getActivity(), ChatActivityNew.class));
			}else{
				showToast("正在初始化聊天，请稍后！");
			}
		}
	}
	
	private void cancelFocus(){
		focusLogic.execute(userId, false);
	}
	
}
