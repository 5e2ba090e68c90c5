/*
 * Runs the in-call screen for a VoIP call with a matched user. On creation it arms an 8-second
 * watchdog, requests the peer's profile, answers if AppConfigs asks it to, and dials after
 * initView when the model marks this side as the caller. Call events arrive through callHandler,
 * which is published in AppConfigs. ON_ANSWER starts a one-second duration timer and creates a
 * chat log, whose id comes back through handleStateMessage. ON_HANG_UP records the chat and the
 * call, then finishes. Back navigation finishes only when isHangup is set.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.ChatLogLogic;
import cn.dalvinia.lemonheart.logic.home.RecordChatLogic;
import cn.dalvinia.lemonheart.logic.home.ReportLogic;
import cn.dalvinia.lemonheart.logic.http.IM.UploadMsgLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetUserHomePageLogic;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.ui.IM.ChatMsgModel;
import cn.dalvinia.lemonheart.ui.IM.IMHelper;
import cn.dalvinia.lemonheart.ui.IM.ConversationListActivity;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.yzx.api.CallType;
import com.yzx.api.UCSCall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打电话界面改版
 */
public class CallingActivityNew extends BasicActivity {

	private boolean isCallConnect = false;

	private boolean isHangup = false;

	/**
	 * Becomes true only on ON_ANSWER; the watchdog and the hang-up branch both read it to tell
	 * whether the call ever connected.
	 */
	private boolean isCallingFlag = false;

	/**
	 * Cleared in onDestroy so the delayed watchdog does nothing once the screen is gone;
	 * CONNECT_SUCCESS may also overwrite it.
	 */
	private boolean isActivityAlive = true;

	/**
	 * Starts false to match the setSpeakerphone(false) call made on creation; handFree() keeps the
	 * two in step.
	 */
	private boolean isHandsFree = false;

	/**
	 * Starts at -1 because each timer tick increments before displaying, so the first tick shows
	 * 00:00; after that it counts whole seconds since the answer.
	 */
	private int curTime = -1;

	private TextView userNickText; // 昵称

	private TextView userLocationText; // 位置

	private TextView holdingTimeText; // 通话时长

	private ImageView userImg; // 头像

	private ImageView userSexImg;

	private MatchingInfoModel model;

	private ChatLogLogic mChatLogLogic;

	private RecordChatLogic mRecordChatLogic;

	private ReportLogic mReportLogic; // 举报

	private Button handFree;

	/**
	 * Null until SUCCESS_ADDCHATLOG delivers the id of the log created on answer, so a call that
	 * never connected records no chat.
	 */
	private String chatId;

	private int heartBeatCount;

	private GetUserHomePageLogic getInfoLogic;

	private UploadMsgLogic uploadMsgLogic;

	/**
	 * Kept as a field so onDestroy can remove the self-reposting timer runnable.
	 */
	private final Handler timeHandler = new Handler();

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Watchdog: if ON_ANSWER has not set isCallingFlag within 8000 ms while the screen is
		// alive, it hangs up and closes.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isActivityAlive && !isCallingFlag) {
					showToast(getResources().getString(
							R.string.calling_connect_fail));
					UCSCall.hangUp("");
					finish();
				}
			}
		}, 8000);
		UCSCall.setSpeakerphone(false);
		// Uses getInfoLogic, so initLogic must already have run; the reply arrives as
		// GET_USER_HOMEPAGE_SUCCESS.
		getInfoLogic.execute(AppConfigs.getInstance().matchInfoModel
				.getTargetPhoneNum(), false);
		// The flag is reset in onDestroy, so it applies to this screen only.
		if (AppConfigs.getInstance().isNeedAnswer) {
			UCSCall.answer("");
		}
		handFree = (Button) findViewById(R.id.hands_free);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		isCallConnect = AppConfigs.getInstance().isCallingState;
		// Registers callHandler so call events can be posted to this screen; onDestroy clears the
		// reference.
		AppConfigs.getInstance().callingHandler = callHandler;
		// Defaults to 70 when the intent carries no count; it is sent with the chat log on answer.
		heartBeatCount = getIntent().getIntExtra("heartBeatCount", 70);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_calling_new);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(false);
		titleLeftText.setText("匹配成功");
		FinalBitmapTool.getInstance().display(
				(ImageView) findViewById(R.id.calling_bg_new),
				R.drawable.calling_bg_new, 1);
		userImg = (ImageView) findViewById(R.id.user_img);
		userSexImg = (ImageView) findViewById(R.id.user_sex);
		userNickText = (TextView) findViewById(R.id.user_nick);
		userLocationText = (TextView) findViewById(R.id.user_location);
		holdingTimeText = (TextView) findViewById(R.id.holding_time);
		// With no match model, model stays null and the views stay empty; the report branch guards
		// against this.
		if (AppConfigs.getInstance().matchInfoModel != null) {
			model = AppConfigs.getInstance().matchInfoModel;
			FinalBitmapTool.getInstance().display(userImg, model.getHeadImg(),
					4);
			model.getSex().equals("0");
			userNickText.setText(model.getNickName());
			userLocationText.setText("南京市");		
			showToast("连接中...");
			// 主叫的情况下
			if (model.getIsDial().equals("1")) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						calling();
					}
				}, 0);
			}
		}
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.report:
			// 举报
			if (SoftInfo.getInstance().userType.equals("1") && model != null) {
				mReportLogic.execute(model.getTargetPhoneNum());
			}
			break;
		case R.id.hands_free:
			handFree();
			break;
		case R.id.hang_up:
			hangUp();
			break;
		}
	}

	private void handFree() {
		if (isHandsFree) {
			UCSCall.setSpeakerphone(false);
			isHandsFree = false;
			handFree.setBackgroundResource(R.drawable.speakerphone);
		} else {
			UCSCall.setSpeakerphone(true);
			isHandsFree = true;
			handFree.setBackgroundResource(R.drawable.speakerphone_active);
		}
	}

	/**
	 * Ends the call locally and finishes without waiting for ON_HANG_UP, so recordPhoneCall() is
	 * not run from this path.
	 */
	private void hangUp() {
		UCSCall.hangUp("");
		if (chatId != null) {
			mRecordChatLogic.execute(chatId);

		}
		finish();
	}

	/**
	 * 拨号
	 */
	private void calling() {
		String client = model.getClientNumber();
		Log.e("开始拨号", client + "");
		UCSCall.dial(getActivity(), CallType.VOIP, client);
	}



	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {

		case FusionCode.GET_USER_HOMEPAGE_SUCCESS:
			try {
				// Expects msg.obj to be a JSON string whose "user" object holds user_city and
				// user_sex; "男" picks the boy icon and any other value the girl icon. A parse
				// error is only printed, and the location keeps its placeholder text.
				JSONObject response = new JSONObject((String) msg.obj);
				JSONObject user = response.getJSONObject("user");
				String user_location = user.getString("user_city");
				userLocationText.setText(user_location);
				boolean isBoy = user.getString("user_sex").equals("男");
				if (isBoy) {
					userSexImg.setImageResource(R.drawable.boy);
				} else {
					userSexImg.setImageResource(R.drawable.girl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.SUCCESS_ADDCHATLOG: {
			chatId = (String) msg.obj;
		}
			break;
		default:
			break;
		}
	}

	private void startTime() {
		final Handler handler = timeHandler;
		// Reposts itself every 1000 ms until onDestroy removes callbacks; each startTime() call
		// adds another runnable.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// handler自带方法实现定时器
				curTime++;
				setTime();
				handler.postDelayed(this, 1000);

			}
		};
		handler.post(runnable);
	}

	private void setTime() {
		// For example, curTime 125 gives minute 2 and second 5, shown as "02:05". Minutes are not
		// capped, so 6000 shows "100:00".
		int second = curTime % 60;
		int minute = curTime / 60;
		String secondStr = "";
		String minuteStr = "";
		if (second < 10) {
			secondStr = "0" + second;
		} else {
			secondStr = second + "";
		}

		if (minute < 10) {
			minuteStr = "0" + minute;
		} else {
			minuteStr = minute + "";
		}

		holdingTimeText.setText(minuteStr + ":" + secondStr);
	}

	/**
	 * Stores the call with curTime as its length, uploads it, adds it to the local IM messages,
	 * then asks the conversation list to refresh and the main view to switch its pager to index 2.
	 */
	private void recordPhoneCall() {
		ChatMsgModel msgModel = new ChatMsgModel();
		msgModel.setPhoneCall(this.model.getTargetPhoneNum(),
				this.model.getClientNumber(), this.model.getHeadImg(),
				this.model.getNickName(), curTime);
		uploadMsgLogic.execute(msgModel);
		IMHelper.addPhoneCallMsg(getActivity(), msgModel);
		// 刷新会话界面和消息列表界面
		sendMessage(FusionCode.REFREASH_MESSAGE_LIST, null,
				ConversationListActivity.class);
		sendMessage(FusionCode.SET_MAIN_VIEWPAGER, 2,
				MainViewActivity.class);
	}

	private void finishActivity() {
		// Otherwise a long toast asks the user to end the call first.
		if (isHangup) {
			finish();
		} else {
			showToast(getResources().getString(R.string.please_call_off_first),
					Toast.LENGTH_LONG);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed here, so the default back behaviour never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onTitleBackClick() {
		super.onTitleBackClick();
		finishActivity();
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfigs.getInstance().callingHandler = null;
		// Stops the duration timer.
		timeHandler.removeCallbacksAndMessages(null);
		isActivityAlive = false;
		AppConfigs.getInstance().isNeedAnswer = false;
	}

	@Override
	protected void initLogic() {
		super.initLogic();

		mChatLogLogic = (ChatLogLogic) getLogicByInterfaceClass(ChatLogLogic.class);
		mRecordChatLogic = (RecordChatLogic) getLogicByInterfaceClass(RecordChatLogic.class);
		mReportLogic = (ReportLogic) getLogicByInterfaceClass(ReportLogic.class);
		getInfoLogic = (GetUserHomePageLogic) getLogicByInterfaceClass(GetUserHomePageLogic.class);
		uploadMsgLogic = (UploadMsgLogic) getLogicByInterfaceClass(UploadMsgLogic.class);
	}

	private Handler callHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Connection confirmed: marks the call connected, starts the timer, and creates a chat
			// log from the theme, heartbeat count and target number.
			case FusionCode.ON_ANSWER:
				showToast("连接成功", Toast.LENGTH_SHORT);
				isCallConnect = true;
				isCallingFlag = true;
				startTime();
				mChatLogLogic.execute(model.getTheme(), heartBeatCount,
						model.getTargetPhoneNum());
				break;

			case FusionCode.ON_DAIL_FAILED:
				showToast("连接失败", Toast.LENGTH_SHORT);
				finish();
				break;

			case FusionCode.ON_HANG_UP:
				showToast("电话挂断", Toast.LENGTH_SHORT);
				ToastUtil.show(getActivity(),
						getResources().getString(R.string.calling_finish),
						Toast.LENGTH_SHORT);
				// Posts the chat log to mRecordChatLogic only when its id came back after the
				// answer.
				if (chatId != null) {
					mRecordChatLogic.execute(chatId);
				}
				// Uses curTime as the call length, so it is only recorded once the call connected.
				if (isCallingFlag) {
					recordPhoneCall();
				}
				finish();
				break;

			case FusionCode.ON_IN_COMING_CALL:
				// Incoming calls are answered automatically while this screen is registered.
				UCSCall.answer("");
				break;
			case FusionCode.CONNECT_SUCCESS:
				// When the stored state is false, the watchdog no longer closes the screen.
				isActivityAlive = AppConfigs.getInstance().yunzhixunState;
				break;

			case FusionCode.CONNECT_FAILED:
				// Losing the connection ends the screen with a toast.
				ToastUtil.show(getActivity(),
						getResources()
								.getString(
										R.string.yunzhixun_connect_failed_calling_finish),
						Toast.LENGTH_SHORT);
				finish();
				break;
			default:
				break;
			}
		}

	};
}
