/*
 * Runs a one-to-one chat screen with the friend stored in the app config. It first loads the
 * stored history for this user and friend from lemonheart.db and marks unread rows as read. After
 * that it appends every message the handler reports as sent, plus received messages whose sender
 * is that friend. Text is sent from the input field. Voice is recorded while the record image is
 * held and is sent from the recorder's finish callback when the press lasted over a second and
 * ended inside the image. A three-value send state decides which input is visible, and a repeating
 * timer posts handler messages that cycle the volume animation frames.
 */
package cn.dalvinia.lemonheart.ui.heartWord.IM;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.javabean.sqlite.ChatMessage;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.ui.IM.IMHelper;
import cn.dalvinia.lemonheart.ui.ActivityBases.TitleImgTextTextBaseActivity;
import cn.dalvinia.lemonheart.ui.heartWord.IM.fragment.MyPourOutActivityNew;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yzx.api.UCSMessage;
import com.yzx.listenerInterface.RecordListener;
import com.yzx.tcp.packet.UcsMessage;
import com.yzx.tools.FileTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

/**
 * Chat screen with the friend held in AppConfigs.friendsModel. It sends text and hold-to-record
 * voice messages, and lists this pair's history from lemonheart.db.
 */
public class ChatActivity extends TitleImgTextTextBaseActivity implements
		TextWatcher, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnGetmoreListener,
		View.OnTouchListener, RecordListener {
	/**
	 * Holds the open chat's client ID from initData until onDestroy resets it to empty.
	 */
	public static String curChatClientID = "";
	private ImageView recordVolumeImg;
	private PullToRefreshListView refreshAbleListView;
	private MyFriendsAdapter.FriendsModel model;
	private ListView listview;
	private ChatAdapter adapter;
	private List<Object> list;
	private EditText edittext;
	private ImageView recordImg, sendBn;
	/**
	 * Values for curSendBnState: NORMAL shows the text field with a greyed send button, RECORD
	 * swaps in the hold-to-record image, and SEND shows the text field with an active send button.
	 */
	private final int NORMAL_STATE = 1, RECORD_STATE = 2, SEND_STATE = 3;
	private Button recordBn;
	private int curSendBnState = NORMAL_STATE;
	/**
	 * Time of the most recent ACTION_DOWN. It is compared with startTime so that only the release
	 * of the press that began recording can stop it.
	 */
	private long curDownTime;
	private boolean isRecord;
	private long startTime = 0;
	/**
	 * Set on release only when the recording should be sent. onFinishedRecordingVoice reads it and
	 * clears it.
	 */
	private boolean needSend = false;

	private ImageView recordTipImg;
	private boolean isVolumeShow = false;

	/**
	 * Six volume animation frames, filled by startVolumeTask and indexed by curVolumeState modulo
	 * 6.
	 */
	private int[] volumeImg;
	private int curVolumeState = 0;
	private Timer timer;

	/**
	 * Reads model for the title, so initData must have set model before this runs.
	 */
	@Override
	protected void initView() {
		super.initView();
		titleText.setText(model.getNickName());

		titleRightText.setVisibility(View.INVISIBLE);

		edittext = (EditText) findViewById(R.id.edittext);
		recordImg = (ImageView) findViewById(R.id.record_img);
		sendBn = (ImageView) findViewById(R.id.send_bn);
		recordBn = (Button) findViewById(R.id.record_bn);

		recordTipImg = (ImageView) findViewById(R.id.record_tip_img);
		recordTipImg.setVisibility(View.GONE);

		refreshAbleListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		refreshAbleListView.setOnRefreshListener(this);
		refreshAbleListView.setOnGetmoreListener(this);
		listview = refreshAbleListView.getRefreshableView();
		listview.setCacheColorHint(getResources().getColor(
				R.color.transparent));
		adapter = new ChatAdapter();
		adapter.init(this);
		list = new ArrayList<Object>();
		adapter.setData(list);
		listview.setAdapter(adapter);
		setSendState(NORMAL_STATE);
		
		recordVolumeImg = (ImageView)findViewById(R.id.record_volume_img);
	}

	/**
	 * Toggles record_bn through the states: NORMAL goes to RECORD, SEND goes to RECORD, and RECORD
	 * goes to SEND if text remains or to NORMAL if it does not. send_bn acts only in SEND_STATE.
	 */
	@Override
	public void onClickListener(View view) {
		super.onClickListener(view);
		switch (view.getId()) {
		case R.id.record_bn:
			switch (curSendBnState) {
			case NORMAL_STATE:
				setSendState(RECORD_STATE);
				break;
			case RECORD_STATE:
				if (edittext.getText().toString().equals("")) {
					setSendState(NORMAL_STATE);
				} else {
					setSendState(SEND_STATE);
				}
				break;
			case SEND_STATE:
				setSendState(RECORD_STATE);
				break;
			}
			break;
		case R.id.send_bn:
			switch (curSendBnState) {
			case NORMAL_STATE:

				break;
			case RECORD_STATE:

				break;
			case SEND_STATE:

				// Wraps the typed text with this user's nickname and phone number into the
				// payload. delaMsg later uses a non-empty phone number to recognise text messages.
				String content = IMHelper.getJsonMsg(
						SoftInfo.getInstance().nickName, edittext.getText()
								.toString(), IMHelper.NORMAL_MSG,
						SoftInfo.getInstance().userPhoneNum);
				UCSMessage.sendUcsMessage(model.getClientID(), content, "",
						IMHelper.TEXT_TYPE_MSG);
				setSendState(NORMAL_STATE);
				// Clearing the field also fires onTextChanged, which sets NORMAL_STATE again.
				edittext.setText("");
				break;
			}
			break;
		}

	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		initListViewData();
		startVolumeTask();
		// Asks LemonService to cancel its notification once this chat is open.
		sendMessage(FusionCode.CACEL_NOTFICATION, "", LemonService.class);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_chat);
	}

	@Override
	protected void initSystem(Bundle savedInstanceState) {
		super.initSystem(savedInstanceState);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		model = AppConfigs.getInstance().friendsModel;
		curChatClientID = model.getClientID();
	}

	@Override
	protected void initViewEvent() {
		super.initViewEvent();
		edittext.addTextChangedListener(this);
		recordImg.setOnTouchListener(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
	}

	/**
	 * Sent messages are always shown, but received ones are shown only when their sender ID
	 * matches this chat's friend.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.ON_SEND_UCS_MESSAGE:
			UcsMessage message = (UcsMessage) msg.obj;
			delaMsg(message, true);
			break;
		case FusionCode.ON_RECEIVE_UCS_MESSAGE:
			UcsMessage m = (UcsMessage) msg.obj;
			if (m.getFormuid().equals(model.getClientID())) {
				delaMsg(m, false);
			}
			break;
		case FusionCode.ON_DOWNLOAD_ATTACHED_SUCCESS:
			showToast("下载完成");
			refreshList((Map) msg.obj);
			break;
		// Posted, possibly after a delay, by the short-press path in onTouch to stop a recording
		// that will not be sent.
		case 0:
			UCSMessage.stopVoiceRecord();
			break;
		// Posted every 600 ms by the volume timer. For example, after 7 ticks the index is 7 % 6 =
		// 1, which is the second frame. The counter keeps climbing even when no recording is
		// running.
		case 1193046:
			recordVolumeImg.setImageResource(volumeImg[curVolumeState%6]);
			curVolumeState++;
			Log.i("curVolumeState",curVolumeState+"");
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * An empty field means NORMAL_STATE and any text means SEND_STATE, so the send button is
	 * active only while there is text.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (edittext.getText().toString().equals("")) {
			setSendState(NORMAL_STATE);
		} else {
			setSendState(SEND_STATE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void setSendState(int state) {
		curSendBnState = state;
		switch (state) {
		case NORMAL_STATE:
			edittext.setVisibility(View.VISIBLE);
			recordImg.setVisibility(View.GONE);
			// 更改为灰色
			sendBn.setImageResource(R.color.white40);
			recordBn.setBackgroundResource(R.drawable.chat_text_state_img);
			break;
		case RECORD_STATE:
			edittext.setVisibility(View.GONE);
			recordImg.setVisibility(View.VISIBLE);
			// 更改为灰色
			sendBn.setImageResource(R.color.white40);
			recordBn.setBackgroundResource(R.drawable.chat_recod_state_img);
			break;
		case SEND_STATE:
			edittext.setVisibility(View.VISIBLE);
			recordImg.setVisibility(View.GONE);
			sendBn.setImageResource(R.color.transparent);
			recordBn.setBackgroundResource(R.drawable.chat_text_state_img);
			break;
		}
	}

	/**
	 * Builds a list row for a sent or received message and then copies the sender details and type
	 * onto the stored row with the same msgID. The update happens only if that row already exists,
	 * because nothing is inserted here.
	 */
	private void delaMsg(UcsMessage m, boolean isSend) {
		String msgContent = m.getMsg();
		boolean isRead = true;
		String headImg = "", nickName = "", userPhoneNum = "", time = "";
		if (isSend) {
			headImg = SoftInfo.getInstance().headImg;
			userPhoneNum = SoftInfo.getInstance().userPhoneNum;
			nickName = SoftInfo.getInstance().nickName;
		} else {
			headImg = model.getHeadImg();
			userPhoneNum = model.getUserPhoneNum();
			nickName = model.getNickName();
		}
		String msgType = "", filePath = "";
		int fileSize = 0;
		String msgID = m.getMsgId();
		// A payload with no embedded phone number is treated as voice, since text payloads built
		// by getJsonMsg carry one.
		if (IMHelper.getUserPhoneNum(m.getMsg()).equals("")) {
			msgType = IMHelper.VOICE_TYPE_MSG + "";
			msgContent = m.getMsg();
			if (isSend) {
				// The tag holds the path of the last recording. Its duration in milliseconds is
				// divided by 1000, so 3500 ms is stored as 3 seconds.
				filePath = (String) recordImg.getTag();
				if (filePath != null) {
					fileSize = UCSMessage.getVoiceDuration(filePath) / 1000;
				} else {
					fileSize = 0;
				}

				FinalDb db = FinalDb.create(this, "lemonheart.db");
				List<ChatMessage> list = db.findAllByWhere(ChatMessage.class,
						"msgID=" + sqlValue(msgID));
				if (list.size() > 0) {
					ChatMessage chatMsg = list.get(0);
					chatMsg.setFileSize(fileSize);
					db.update(chatMsg, "msgID=" + sqlValue(msgID));
				}
			}
		} else {
			msgType = IMHelper.TEXT_TYPE_MSG + "";
			msgContent = IMHelper.getMsgContent(msgContent);
		}
		time = System.currentTimeMillis() + "";
		isRead = true;

		ChatAdapter.ChatModel cm = adapter.new ChatModel(userPhoneNum, headImg, nickName,
				msgID, msgType, msgContent, time, isRead, filePath, fileSize);
		list.add(cm);
		adapter.notifyDataSetChanged();

		// Scrolls to the newest row, which was just added at the end.
		listview.setSelection(list.size() - 1);

		FinalDb db = FinalDb.create(this, "lemonheart.db");

		List<ChatMessage> listm = db.findAllByWhere(ChatMessage.class,
				"msgID=" + sqlValue(msgID));
		if (listm.size() > 0) {
			ChatMessage message = listm.get(0);
			message.setNickName(nickName);
			message.setHeadImg(headImg);
			message.setPhoneNum(userPhoneNum);
			message.setMsgType(msgType);
			message.setFilePath(filePath);
			db.update(message, "msgID=" + sqlValue(msgID));
		}
	}

	private boolean isMe(String userPhoneNum) {
		return userPhoneNum.equals(SoftInfo.getInstance().userPhoneNum);
	}

	/**
	 * Quotes the value for inlining into a where clause. For example, O'Neil becomes 'O''Neil',
	 * and a null value becomes the quoted text null.
	 */
	private static String sqlValue(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public void onGetmore() {
		refreshAbleListView.onRefreshComplete();
	}

	@Override
	public void onRefresh() {
		refreshAbleListView.onRefreshComplete();
	}

	/**
	 * Holding record_img records voice and releasing it stops the recording. Every branch returns
	 * false, so the touch is not consumed here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// 长按录音
		switch (view.getId()) {
		case R.id.record_img:
			if (checkYunZhiXun(event.getAction())) {
				switch (event.getAction()) {
				// A down press while a recording is already running only updates curDownTime, so
				// its later release is ignored by the startTime check.
				case MotionEvent.ACTION_DOWN:
					curDownTime = System.currentTimeMillis();
					if (!isRecord) {
						String path = FileTools
								.createAudioFileName(SoftInfo.getInstance().clientNumber);
						isRecord = true;
						// isRecord takes the recorder's result, so a failed start leaves it false
						// and the next press tries again.
						isRecord = UCSMessage.startVoiceRecord(path, this);
						// The file path is kept on the view for onFinishedRecordingVoice and
						// delaMsg.
						recordImg.setTag(path);
						recordImg
								.setBackgroundResource(R.drawable.chat_release_record);

						startTime = curDownTime;
						recordTipImg.setVisibility(View.VISIBLE);
						curVolumeState = 0;
						setRecordImgState(true);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (isRecord) {
						if (curDownTime == startTime) {
							needSend = false;
							// If the press lasted more than 1000 ms, the recording is sent only
							// when the finger lifts inside the image. Lifting outside cancels the
							// send but still stops the recording.
							if (System.currentTimeMillis() - startTime > 1000) {
								if (isInside(view, event)) {
									needSend = true;
								}
								UCSMessage.stopVoiceRecord();
							} else {
								if (isInside(view, event)) {
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											needSend = false;
											getHandler().sendEmptyMessage(0);
										}
									}, System.currentTimeMillis() - startTime);
								} else {
									getHandler().sendEmptyMessageDelayed(0, System.currentTimeMillis() - startTime);
								}
							}
							setRecordImgState(false);
							recordTipImg.setVisibility(View.GONE);
						}
					}
					recordImg.setBackgroundResource(R.drawable.chat_record_normal);
					break;

				// Switches the tip between its recording and cancel looks as the finger leaves or
				// re-enters the image.
				case MotionEvent.ACTION_MOVE:
					if (isInside(view, event)) {
						setRecordImgState(true);
					} else {
						setRecordImgState(false);
					}
				}
			}
			break;
		}
		return false;
	}

	/**
	 * 返回true，通讯正常，false断开
	 * 
	 * @param action
	 * @return
	 */
	private boolean checkYunZhiXun(int action) {
		// Action 0 is ACTION_DOWN, so the disconnection toast shows once per press rather than on
		// every move.
		if (AppConfigs.getInstance().yunzhixunState) {
			return true;
		}
		if (action == 0) {
			showToast("通话服务已断开，请稍后重试");
		}
		return false;
	}

	/**
	 * Uses view-local coordinates. A point counts as inside when 0 ≤ x ≤ width and 0 ≤ y ≤ height,
	 * with the edges included.
	 */
	private boolean isInside(View v, MotionEvent event) {
		if (event.getX() > v.getWidth()) {
			return false;
		}
		if (event.getX() < 0) {
			return false;
		}
		if (event.getY() > v.getHeight()) {
			return false;
		}
		if (event.getY() < 0) {
			return false;
		}
		return true;
	}

	@Override
	public void onFinishedPlayingVoice() {
	}

	/**
	 * Called by the recorder when recording ends. Clearing isRecord here lets the next down press
	 * start a new recording.
	 */
	@Override
	public void onFinishedRecordingVoice(int duration) {
		if (needSend) {
			String path = (String) recordImg.getTag();
			UCSMessage.sendUcsMessage(model.getClientID(), null, path,
					IMHelper.VOICE_TYPE_MSG);
			needSend = false;
		}
		isRecord = false;
	}

	/**
	 * Handles a finished attachment download: it finds the first row with the same msgId, then
	 * stores the file path and duration in whole seconds.
	 */
	private void refreshList(Map<String, String> map) {
		String msgID = map.get("msgId");
		String filePath = map.get("filePath");
		for (int i = 0; i < list.size(); i++) {
			ChatAdapter.ChatModel cm = (ChatAdapter.ChatModel) list.get(i);
			if (cm.getMsgID().equals(msgID)) {
				cm.setFilePath(filePath);
				int fileSize = 0;
				fileSize = UCSMessage.getVoiceDuration(filePath);
				fileSize = fileSize / 1000;
				cm.setFileSize(fileSize);
				list.set(i, cm);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Loads rows stored for this user and this friend. Rows with an empty phone number from the
	 * friend take the friend's name, avatar and number, and their type is read from the content,
	 * falling back to voice.
	 */
	private void initListViewData() {
		FinalDb db = FinalDb.create(this, "lemonheart.db");
		List<ChatMessage> listm = db.findAllByWhere(ChatMessage.class,
				"userPhoneNum=" + sqlValue(SoftInfo.getInstance().userPhoneNum)
						+ " and toUserClientID=" + sqlValue(model.getClientID()));
		List<ChatMessage> updateList = new ArrayList<ChatMessage>();
		for (int i = 0; i < listm.size(); i++) {
			ChatMessage message = listm.get(i);
			String headImg = message.getHeadImg();
			String nickName = message.getNickName();
			String userPhoneNum = message.getPhoneNum();
			String msgType = message.getMsgType();
			String clientID = message.getClientID();
			String msgContent = message.getMsgContent();
			if (userPhoneNum.equals("")
					&& clientID.equals(model.getClientID())) {
				headImg = model.getHeadImg();
				userPhoneNum = model.getUserPhoneNum();
				nickName = model.getNickName();
				String type = IMHelper.getMsgType(message.getMsgContent());
				if (!type.equals("")) {
					msgType = type;
				} else {
					msgType = IMHelper.VOICE_TYPE_MSG + "";
				}
			}
			// Unwraps the payload text only when extraction yields something, otherwise the stored
			// content is kept as is.
			if (!IMHelper.getMsgContent(msgContent).equals("")) {
				msgContent = IMHelper.getMsgContent(msgContent);
			}
			ChatAdapter.ChatModel cm = adapter.new ChatModel(userPhoneNum, headImg,
					nickName, message.getMsgID(), msgType, msgContent,
					message.getMsgTime() + "", message.isRead(),
					message.getFilePath(), message.getFileSize());
			list.add(cm);
			// Rows are still listed with their old unread flag and are then marked read in one
			// batch below.
			if (!message.isRead()) {
				updateList.add(message);
			}
		}
		adapter.notifyDataSetChanged();
		listview.setSelection(listview.getCount() - 1);

		String condition = "";
		for (ChatMessage chatMessage : updateList) {
			condition = condition + "msgID=" + sqlValue(chatMessage.getMsgID())
					+ " or ";
		}
		if (!condition.equals("")) {
			// Cuts the trailing separator. For example, with ids a and b, "msgID='a' or msgID='b'
			// or " becomes "msgID='a' or msgID='b' " once the last three characters are removed.
			condition = condition.substring(0, condition.length() - 3);
			String sql = "update Chat_Message"
					+ " set isRead=1 where (" + condition + ")";
			db.execSQL(sql);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		curChatClientID = "";
	}

	/**
	 * Tells MyPourOutActivityNew to refresh its new-message count before the screen closes.
	 */
	@Override
	public void finish() {
		sendMessage(FusionCode.REFRESH_NEW_MSG_NUM, "", MyPourOutActivityNew.class);
		super.finish();
	}

	private void setRecordImgState(boolean isRecord) {
		if (isRecord) {
			recordTipImg.setBackgroundResource(R.drawable.chat_record_img);
			recordVolumeImg.setVisibility(View.VISIBLE);
		} else {
			recordTipImg.setBackgroundResource(R.drawable.chat_cancel_record_img);
			recordVolumeImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The first tick fires immediately and later ticks follow every 600 ms on the timer thread.
	 * Ticks are handed to the handler, so the image is changed in handleStateMessage.
	 */
	private void startVolumeTask(){
		volumeImg = new int[]{R.drawable.message_interphone01,
							  R.drawable.message_interphone02,
							  R.drawable.message_interphone03,
							  R.drawable.message_interphone04,
							  R.drawable.message_interphone05,
							  R.drawable.message_interphone06,};
		timer = new Timer();
		int time = 600;
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				getHandler().sendEmptyMessage(1193046);
			}
		}, 0, time);
	}
	
	@Override
	protected void onPause() {
		
		// The timer is cancelled and set to null on pause so that onResume starts a fresh one. A
		// cancelled Timer cannot schedule again.
		timer.cancel();
		timer = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after create the timer already exists, so only resumes after a pause
		// start a new one.
		if (timer == null) {
			startVolumeTask();
		}
	}
}
