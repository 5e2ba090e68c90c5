/*
 * Runs the voice call screen for both sides of a match, driven by the UCSCall VoIP SDK and by
 * messages posted to callHandler through AppConfigs. The caller path (userType "1" and not
 * isFromWait) takes the match from the launching intent and starts the call clock, while the other
 * path answers through AppConfigs. Both paths fetch the partner's profile on a background thread
 * and show it through userInfoHandler. A one-second runnable redraws the mm:ss clock while the
 * screen is alive, a 3 s check closes the screen if no call connected, and back only leaves after
 * hanging up.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.ChatLogLogic;
import cn.dalvinia.lemonheart.logic.home.RecordChatLogic;
import cn.dalvinia.lemonheart.logic.home.ReportLogic;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.util.FileTools;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.HttpClientConnect;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话界面
 */

public class CallingActivity extends BasicActivity implements View.OnClickListener{

	private ImageView mBack;
	private TextView mTitleName;
	private TextView mReport;
	private TextView mTime;
	private ImageView mCallingIcon, mThemeIcon, mHandsFree, mHangUp;
	private TextView mNickName, mSex, mLocation, mThemeName, callingText;
	/**
	 * Start of the call clock; reset when the caller path begins and again on ON_ANSWER.
	 */
	private long startime = System.currentTimeMillis();
	private String userPhoneNum, heartbeat = null, theme = null,targetPhoneNum = null, chatId = null;
	Bundle bundle;
	private Intent intent;
	private Context context;
	private RecordChatLogic mRecordChatLogic;
	private ChatLogLogic mChatLogLogic;
	private ReportLogic mReportLogic;

	private MatchingInfoModel matching;
	/**
	 * isActivityAlive ends the clock loop and the 3 s check after onDestroy; isCallConnect, seeded
	 * from AppConfigs.isCallingState and set on ON_ANSWER, decides whether that check closes the
	 * screen.
	 */
	private boolean isActivityAlive = false,isCallConnect = false, calledState = false;


	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setContentView(R.layout.calling_layout);
		context = this;
		intent = getIntent();
		isActivityAlive = true;
		isCallConnect = AppConfigs.getInstance().isCallingState;
		
		// Publishes callHandler through the shared singleton so call events reach this screen;
		// onDestroy clears it again.
		AppConfigs.getInstance().callingHandler = callHandler;
		FileTools.addLogText("UserType:" + SoftInfo.getInstance().userType);
		FileTools.addLogText("isFromWait:" + AppConfigs.getInstance().isFromWait);
		// Caller path: the launching intent must carry a "matching" bundle holding a serialized
		// MatchingInfoModel under the same key.
		if(SoftInfo.getInstance().userType.equals("1") && !AppConfigs.getInstance().isFromWait){
			isCallingFlag = true;
			startime=System.currentTimeMillis();
			bundle = intent.getBundleExtra("matching");
			matching = (MatchingInfoModel) bundle.getSerializable("matching");
			theme = matching.getTheme();
			targetPhoneNum=matching.getTargetPhoneNum();
			heartbeat = SoftInfo.getInstance().heartBeatNum;
			userPhoneNum=intent.getStringExtra("userPhoneNum");
			isDialing = intent.getBooleanExtra("isDialing", false);	
		}else{
			String client = AppConfigs.getInstance().calledClientID;
			getUserInfo(SoftInfo.getInstance().userPhoneNum, client);
			// Callee path answers the incoming call through AppConfigs; matching stays null here,
			// so every read of it sits behind the caller condition.
			AppConfigs.getInstance().answer();
			isDialing = false;
		}		
		
		String client = AppConfigs.getInstance().calledClientID;
		getUserInfo(SoftInfo.getInstance().userPhoneNum, client);
		initview();
		// If no answer has been seen 3 s after opening, the call is treated as unavailable and the
		// screen closes.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(isActivityAlive && !isCallConnect){
					ToastUtil.show(context, getResources().getString(R.string.calling_disabled), 0);
					finish();
				}
			}
		}, 3000);
		// Calls start on the earpiece; the hands-free button toggles this.
		UCSCall.setSpeakerphone(false);
	}


	// 初始化View
	private void initview() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitleName = (TextView) findViewById(R.id.title_name);
		mTitleName.setText(R.string.calling);
		mThemeIcon = (ImageView) findViewById(R.id.theme_icon);
		mThemeName = (TextView) findViewById(R.id.theme_name);
		mCallingIcon = (ImageView) findViewById(R.id.calling_icon);
		mReport = (TextView) findViewById(R.id.report);
		mNickName = (TextView) findViewById(R.id.nickname);
		mSex = (TextView) findViewById(R.id.sex);
		mLocation = (TextView) findViewById(R.id.localtion);
		mTime = (TextView) findViewById(R.id.time);
		callingText = (TextView) findViewById(R.id.is_calling);
		mHandsFree = (ImageView) findViewById(R.id.hands_free);
		mHangUp = (ImageView) findViewById(R.id.hang_up);
		
		// Theme and partner details come from matching only on the caller path; otherwise
		// userInfoHandler fills them when the profile reply arrives.
		if (SoftInfo.getInstance().userType.equals("1") && !AppConfigs.getInstance().isFromWait) {
			AppConfigs.getInstance().setTextAndImageByTitle(context, mThemeName, mThemeIcon,
				theme);
			FileTools.addLogText("SetTheme" + theme);
		} 
		
		if(SoftInfo.getInstance().userType.equals("1") && !AppConfigs.getInstance().isFromWait){
			String imageUrl = matching.getHeadImg();
			FinalBitmapTool.getInstance().display(mCallingIcon, imageUrl, 3);
			mNickName.setText(matching.getNickName());
			if(matching.getSex().equals("男")){
				mSex.setText(R.string.man);
			}else{
				mSex.setText(R.string.woman);
			}	
		}

		// 添加监听事件
		mBack.setOnClickListener(this);
		mReport.setOnClickListener(this);
		mHandsFree.setOnClickListener(this);
		mHangUp.setOnClickListener(this);

		// Draws the clock once now; run() then reposts itself every second.
		runnable.run();

	}
	
	private boolean isDialing;

	/**
	 * 开始拨号
	 */
	private void dealCalling() {
		String client = matching.getClientNumber();
		// Dials only when AppConfigs reports the VoIP connection up (yunzhixunState).
		if (AppConfigs.getInstance().yunzhixunState) {
			calling();
		}
	}

	/**
	 * 拨号
	 */
	private void calling() {
		// Requires matching, so it works only on the caller path; places a VoIP call to the
		// partner's client number.
		String client = matching.getClientNumber();
			Log.e("开始拨号", client + "");
			UCSCall.dial(context, CallType.VOIP, client);
	
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		mChatLogLogic = (ChatLogLogic) getLogicByInterfaceClass(ChatLogLogic.class);
		mRecordChatLogic = (RecordChatLogic) getLogicByInterfaceClass(RecordChatLogic.class);   
		mReportLogic = (ReportLogic) getLogicByInterfaceClass(ReportLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {		
		super.handleStateMessage(msg);		
        switch (msg.what) {
        // The chat log id gates two things: ON_HANG_UP closes the screen only once it is known,
        // and hanging up sets AppConfigs.state to "1" only then.
        case FusionCode.SUCCESS_ADDCHATLOG:
        	chatId = (String)(msg.obj);
    		Log.d("chatId", "chatId=" + chatId);
        	break;
        case FusionCode.FAIL_ADDCHATLOG:
        	String error = (String)(msg.obj);
    		showToast(error, Toast.LENGTH_LONG);
        	break;
        case FusionCode.RECORDCHAT:
        	String count = (String)(msg.obj);        	
        	break;
        case FusionCode.REPORT:        	
        	// An empty reply means the report succeeded; any other text is shown as the error.
        	String responseState = (String)(msg.obj);
        	if(!responseState.equals("")){
        		showToast(responseState, Toast.LENGTH_LONG);
        	}else{
        		ToastUtil.show(context, getResources().getString(R.string.report_success), 0);	
        	}        	
        	break;
		// While the call clock runs, this message ends the VoIP call.
		case FusionCode.CALL_STATE_OFFHOOK:
			if (isCallingFlag) {
				UCSCall.hangUp("");
			}
			break;
		}
	}

	private boolean isHangup;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.report:
			break;
		case R.id.hands_free:			
			// Toggles from the SDK's current speaker state rather than a local flag, so the icon
			// follows what the SDK reports.
			if (!UCSCall.isSpeakerphoneOn()) {
				UCSCall.setSpeakerphone(true);
				mHandsFree.setImageResource(R.drawable.handsfree_press);
			} else {
				UCSCall.setSpeakerphone(false);
				mHandsFree.setImageResource(R.drawable.handsfree_unpress);
			}
			break;
		case R.id.hang_up:
			// Ends the call through AppConfigs; isHangup then lets back and the title back close
			// the screen.
			AppConfigs.getInstance().hangUp(false);
			Log.i("手动挂断", System.currentTimeMillis()+"");
			isHangup = true;
			if (chatId != null) {
				AppConfigs.getInstance().state = "1";
			}
			break;
		case R.id.back:
			// Leaving is blocked until the user has hung up with the button.
			if (isHangup) {
				finish();
			} else {
				showToast(getResources().getString(R.string.please_call_off_first), Toast.LENGTH_LONG);
			}			
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared handler keeps call events from reaching a destroyed screen;
		// isActivityAlive false ends the clock loop and makes the pending 3 s check do nothing.
		AppConfigs.getInstance().callingHandler = null;
		isActivityAlive = false;
		// Reset so the next opening takes the caller branch again when userType is "1".
		AppConfigs.getInstance().isFromWait = false;
	}

	/**
	 * 计算聊天时间
	 */
	private boolean isCallingFlag;
	/**
	 * Created on the main thread, so the clock runnable it posts runs on the UI thread and may
	 * update views.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定時器
			if (isCallingFlag) {

				// Elapsed ms as mm:ss: 125000 gives 125000/60000 = 2 and 125 % 60 = 5, shown
				// "02:05"; minutes are not wrapped, so 3700000 shows "61:40".
				long time01 = System.currentTimeMillis() - startime;
				String time02 = String.format("%02d:%02d", time01 / 60000, (time01 / 1000) % 60);
				mTime.setText(time02);
				callingText.setVisibility(View.GONE);
				mTime.setVisibility(View.VISIBLE);
			} else {
				callingText.setVisibility(View.VISIBLE);
				mTime.setVisibility(View.GONE);
			}
			// Stops rescheduling once onDestroy clears the flag.
			if (isActivityAlive) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 获取对方用户ID
	 */
	public void getUserInfo(final String userPhoneNum, final String client) {
		FileTools.addLogText("getUserInfo");
		// Network I/O runs off the main thread; the raw doGet result is handed to userInfoHandler
		// as GETUSERINFO.
		new Thread() {
			public void run() {
				// The base URL comes from the lemonheart.legacy.server system property with a
				// built-in default; both ids go into the query unencoded.
				String path = System.getProperty("lemonheart.legacy.server", "http://203.0.113.10:80") + "/LemonHeart/GetInfoByClientServlet?debug=1&userPhoneNum="
						+ userPhoneNum + "&client=" + client;

				// 连接到服务器
				HttpClientConnect connect = new HttpClientConnect(path);
				String results = connect.doGet();
				// 返回信息
				Message msg = new Message();
				msg.what = FusionCode.GETUSERINFO;
				msg.obj = results;
				userInfoHandler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * 处理用户信息
	 */
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String userInfo = (String) msg.obj;
			try {
				// Fields are applied only when "error" is empty; a parse failure or missing key is
				// logged and stops updates at that key.
				JSONObject jsonObject = new JSONObject(userInfo);
				if (jsonObject.getString("error").equals("")) {
					theme = jsonObject.getString("theme");
					heartbeat = jsonObject.getString("hb");
					targetPhoneNum = jsonObject.getString("userPhoneNum");
					mThemeName.setText(theme);
					mNickName.setText(jsonObject.getString("nickName"));
					if (jsonObject.getString("sex").equals("男")) {
						mSex.setText(R.string.man);
					} else {
						mSex.setText(R.string.woman);
					}
					String url = jsonObject.getString("headImg");
					FinalBitmapTool.getInstance().display(mCallingIcon, url, 3);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
	
	private Handler callHandler = new Handler () {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The screen answers incoming calls at once without user action.
			case FusionCode.ON_IN_COMING_CALL:
				UCSCall.answer("");
				break;
			// Closes only once a chat log id is known; otherwise it only shows the toast.
			case FusionCode.ON_HANG_UP:
				ToastUtil.show(context, getResources().getString(R.string.calling_finish), 0);
				if (chatId != null) {
					finish();
				}
				break;
			case FusionCode.ON_DAIL_FAILED:
				finish();
				break;
			// Marks the call connected, which defuses the 3 s check, and restarts the clock from
			// zero.
			case FusionCode.ON_ANSWER:
				isCallConnect = true;
				isCallingFlag = true;
				startime= System.currentTimeMillis();
				if(SoftInfo.getInstance().userType.equals("1") && !AppConfigs.getInstance().isFromWait){
				}
				break;
			case FusionCode.CONNECT_SUCCESS:
				if (isActivityAlive) {
					boolean callingEstablished = AppConfigs.getInstance().yunzhixunState;
				}
				break;
			// Losing the VoIP connection ends the screen.
			case FusionCode.CONNECT_FAILED:
				ToastUtil.show(context, getResources().getString(R.string.yunzhixun_connect_failed_calling_finish), 0);
				finish();
				break;
			// If the partner is online, this dials only when this user's own VoIP connection is
			// up; if offline, a further toast follows after 5 s.
			case FusionCode.QUERY_USER_STATE:
				if (isActivityAlive) {
					if (calledState) {
						ToastUtil.show(context, "对方在线", 0);
						if(AppConfigs.getInstance().yunzhixunState){
							calling();
						}else{
							ToastUtil.show(context, "我不在线", 0);
						}
					} else {
						ToastUtil.show(context, "对方离线", 0);
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								CallingActivity.this.showToast("查询对方状态", 0);
							}
						}, 5000);
					}

				}
				break;

			}
		}
		
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; it closes the screen only after a hang-up from the button.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (isHangup) {
				finish();
			} else {
				showToast(getResources().getString(R.string.please_call_off_first), Toast.LENGTH_LONG);
			}		    
		    return true;
		}    	
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
