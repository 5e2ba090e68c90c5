/*
 * Shows a matched user's profile and a countdown, and sends this user's accept or decline for the
 * match to the server. A daemon Timer ticks every 100 ms. Each tick lowers totalRemainTime and
 * posts message 0 to the handler. The handler redraws the progress bar and declines on its own
 * when about 4 s remain; once an answer is sent, it instead polls the answer state about once a
 * second. A poll result of "answer" opens CallingActivityNew and "refused" closes the screen, and
 * onDestroy cancels the timer so no ticks outlive the screen.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.CheckAnswerStateLogic;
import cn.dalvinia.lemonheart.logic.http.SubmitAnswerStateLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetUserHomePageLogic;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配成功，接通电话界面
 * 
 * 
 */
public class CallConnectActivity extends BasicActivity {

	private ImageView callingUserHeaderImg;
	private TextView callingUserName;
	private ImageView userSexImg;
	private TextView userLocationText;
	private Button callConnectBn;
	private Button callBarringBn;
	private ProgressBar progressBar;
	private TextView progressText;
	private TimerTask task;
	private Timer timer;
	private boolean isConnectPressed = false;
	private boolean isConnectSuccess = false;
	private boolean hasToastSorryFlag = false;// 表示是否提示过对方拒绝接听
	private boolean isDialing = false;// 是否打电话
	private boolean isCallSuccess = false;// 是否拔号成功

	/**
	 * Milliseconds left, starting at 10000; the timer thread lowers it by 100 per tick while the
	 * handler reads it on the UI thread, and it can go below zero.
	 */
	private int totalRemainTime;
	/**
	 * Also the denominator for the progress bar after a press, so it must be non-zero when
	 * isConnectPressed is true.
	 */
	private int pressedTime;// 记录点击接听/挂断时的时间
	private int totalProgressTime;
	private MatchingInfoModel matchingInFoModel;
	private CheckAnswerStateLogic checkAnswerStateLogic;
	private SubmitAnswerStateLogic submitAnswerStateLogic;
	private GetUserHomePageLogic getInfoLogic;
	private Intent calling;

	/**
	 * ANSWER and CALL_BARRING are sent as "1" and "0" through callButtonClick and are the values
	 * matched in the answer-state reply; any other reply value, such as DONT_DECLARE, leaves the
	 * poll running.
	 */
	private class ConnectState {
		static final int DONT_DECLARE = -1;
		static final int CALL_BARRING = 0;
		static final int ANSWER = 1;
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Relies on timer and task already built in initData; 10000 ms gives a 100 ms tick period.
		initTimeTask(10000);
		// The partner's home page reply arrives as GET_USER_HOMEPAGE_SUCCESS and fills city and
		// sex.
		getInfoLogic.execute(matchingInFoModel.getTargetPhoneNum(), false);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_call_connect_new);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		timer = new Timer(true);

		// Runs on the timer thread, so it only posts message 0 and lowers the remaining time,
		// leaving all view work to handleStateMessage.
		task = new TimerTask() {
			@Override
			public void run() {
				getHandler().sendEmptyMessage(0);
				totalRemainTime = totalRemainTime - 100;
			}
		};
		// Match details come from the shared AppConfigs instance, not from the launching intent;
		// initView reads them for name and avatar.
		matchingInFoModel = AppConfigs.getInstance().matchInfoModel;
		calling=new Intent(this, CallingActivityNew.class);
	}

	@Override
	protected void initView() {
		super.initView();
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressText = (TextView) findViewById(R.id.progress_text);
		callConnectBn = (Button) findViewById(R.id.connect_bn);
		callBarringBn = (Button) findViewById(R.id.call_barring_bn);

		callingUserHeaderImg = (ImageView) findViewById(R.id.calling_icon);
		callingUserName = (TextView) findViewById(R.id.calling_name);
		FinalBitmapTool.getInstance().display(callingUserHeaderImg,
				matchingInFoModel.getHeadImg(), 3);
		callingUserName.setText(matchingInFoModel.getNickName());
		initTitleLeftTextEvent(false);
		titleLeftText.setText("匹配成功");

		userSexImg = (ImageView) findViewById(R.id.user_sex);
		userLocationText = (TextView) findViewById(R.id.user_location);

		ImageView imageView = (ImageView) findViewById(R.id.calling_bg_new);
		FinalBitmapTool.getInstance().display(imageView,
				R.drawable.calling_bg_new, 1);
	}

	@Override
	protected void initViewEvent() {
		super.initViewEvent();
		callConnectBn.setOnClickListener(onClickListener);
		callBarringBn.setOnClickListener(onClickListener);
	}

	@Override
	protected void initLogic() {
		super.initLogic();

		checkAnswerStateLogic = (CheckAnswerStateLogic) getLogicByInterfaceClass(CheckAnswerStateLogic.class);
		submitAnswerStateLogic = (SubmitAnswerStateLogic) getLogicByInterfaceClass(SubmitAnswerStateLogic.class);
		getInfoLogic = (GetUserHomePageLogic) getLogicByInterfaceClass(GetUserHomePageLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 0:
			// After an answer is sent the bar drains toward 0 over the time left at the press:
			// with pressedTime 7000 and 3500 remaining, progress = 3500*100/7000 = 50.
			if (isConnectPressed) {
				int progress = totalRemainTime * 100 / pressedTime;
				progressBar.setProgress(progress);
				progressText.setText("正在连接...");
				// Elapsed time since the press moves in 100 ms steps, so this holds on every tenth
				// tick, giving one answer-state poll per second.
				if ((pressedTime - totalRemainTime) % 1000 == 0) {
					Log.i("pressedTime", pressedTime + "");
					Log.i("totalRemainTime", totalRemainTime + "");
					checkAnswerStateLogic.execute(SoftInfo.getInstance()
							.userPhoneNum, matchingInFoModel.getMatchID(),
							matchingInFoModel.getTargetPhoneNum());
				}
			} else {
				// Before any press the user has 6 s: at 10000 ms the bar shows (10000-4000)/60 =
				// 100 and the label 6000/1000+1 = 7s; at 4100 it shows 1 and 1s.
				if (totalRemainTime > 4000) {
					int progress = (totalRemainTime - 4000) / 60;
					progressBar.setProgress(progress);
					int curRemainTime = (totalRemainTime - 4000) / 1000;
					progressText.setText((curRemainTime + 1) + "s后自动放弃");
				} else {
					callButtonClick(ConnectState.CALL_BARRING + "");
					AppConfigs.getInstance().isMatchFailed = true;
					finish();
				}
			}
			// Final guard once time runs out, whichever branch ran above.
			if (totalRemainTime < 0) {
				timer.cancel();
				if (!isConnectSuccess) {
					AppConfigs.getInstance().isMatchFailed = true;
					finish();
				}
			}
			break;
		case FusionCode.CHECK_ANSWER_REQUEST_SUCCESS:
			String connectState = (String) (msg.obj);
			// parseInt throws NumberFormatException if the reply is not a whole number.
			int state = Integer.parseInt(connectState);
			// 1 opens the call screen, 0 closes with a refusal toast, and any other value is
			// ignored so the per-second poll continues.
			switch (state) {
			case ConnectState.ANSWER:
				calling();
				break;
			case ConnectState.CALL_BARRING:
				finish();
				showToast("很抱歉，对方拒绝接听！");
				break;
			}
			break;
		case FusionCode.GET_USER_HOMEPAGE_SUCCESS:
			// Expects a top-level "user" object with user_city and user_sex; any sex other than
			// "男" gets the girl icon, and a parse error leaves the remaining views unchanged.
			try {
				JSONObject userObject = new JSONObject((String) msg.obj)
						.getJSONObject("user");
				String userLocation = userObject.getString("user_city");
				userLocationText.setText(userLocation);
				String userSex = userObject.getString("user_sex");
				if (userSex.equals("男")) {
					userSexImg.setImageResource(R.drawable.boy);
				} else {
					userSexImg.setImageResource(R.drawable.girl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Shows whatever the server put in the "error" field of the submit reply.
		case FusionCode.SUBMIT_ANSWER_REQUEST_SUCCESS:
			try {
				JSONObject jsonObject = new JSONObject((String)msg.obj);
				showToast(jsonObject.getString("error"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels the timer before finishing so no further ticks reach the handler during the switch
	 * to the call screen.
	 */
	private void calling() {
		startActivity(calling);
		timer.cancel();
		finish();
	}

	/**
	 * 定时器，每 time/100 毫秒触发一次
	 * 
	 * @param time
	 *            总时长(单位ms)
	 */
	private void initTimeTask(int time) {
		totalProgressTime = time;
		totalRemainTime = time;
		// Delay 0 fires the first tick at once; the period is time/100, so a full run is 100
		// ticks.
		timer.schedule(task, 0, time / 100);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.connect_bn:
				// Polls right away rather than waiting for the first whole-second tick after the
				// press.
				callButtonClick(ConnectState.ANSWER + "");
				checkAnswerStateLogic.execute(SoftInfo.getInstance()
						.userPhoneNum, matchingInFoModel.getMatchID(),
						matchingInFoModel.getTargetPhoneNum());
				break;
			case R.id.call_barring_bn:
				// Closes at once; the decline request was already started by callButtonClick.
				callButtonClick(ConnectState.CALL_BARRING + "");
				finish();
				break;
			case R.id.back:
				showToast("正在连接中...");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shared by accept, decline and timeout: sends the state string, disables both buttons so only
	 * one answer goes out, and switches the tick handler into polling mode from the current
	 * remaining time.
	 */
	private void callButtonClick(String state) {
		submitAnswerStateLogic.execute(SoftInfo.getInstance()
				.userPhoneNum, matchingInFoModel.getMatchID(), state);
		callConnectBn.setClickable(false);
		callBarringBn.setClickable(false);
		isConnectPressed = true;
		pressedTime = totalRemainTime;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks on every exit; Timer.cancel has no effect if the timer is already cancelled.
		timer.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandle = false;
		switch (keyCode) {
		// Back is consumed with a toast so the screen stays during connection; other keys go to
		// the base class.
		case KeyEvent.KEYCODE_BACK:
			showToast("正在连接中...", Toast.LENGTH_SHORT);
			isHandle = true;
			break;

		default:
			isHandle = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandle;
	}

	@Override
	protected void onTitleBackClick() {
		super.onTitleBackClick();
		showToast("正在连接中...");
	}
}
