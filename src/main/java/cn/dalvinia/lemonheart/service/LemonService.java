/*
 * Keeps the logged-in user's state on the server and passes the replies on to screens. init picks
 * a polling mode: for user type "2" a repeating alarm starts the service every 20 s and
 * onStartCommand sends one update per start, while other users get a thread in keepUserState that
 * polls every 20 s as long as AppConfigs.normaUserUpdateState is true. updateUserState sends the
 * stored consult map, parses the reply, updates shared flags in SoftInfo and AppConfigs, and
 * reports to screens through sendMessage. The chat listener forwards chat messages to
 * ChatActivityNew, and onDestroy cancels the alarm and clears the flag so polling stops.
 */
package cn.dalvinia.lemonheart.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.consult.MyConsultListActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.FileTools;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.StringUtil;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.welrato.tools.tcp.receiver.AlarmReceiver;
import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.listener.MessageListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background service that periodically updates the user state.
 * 
 */
public class LemonService extends BasicService {
	// 强制下线服务端
	private final String FORCED_OFFLINE_SERVER = "forced offline server";

	private AlarmManager am;

	private static Vibrator vibrator;

	private Context context;

	private static SharedPreferences.Editor editor;

	private static SharedPreferences sharedPreferences;

	public static boolean isRinggingFlag;

	// 保持CPU运行的唤醒锁
	private PowerManager.WakeLock wakeLock = null;

	// 点亮屏幕的唤醒锁
	private PowerManager.WakeLock wakeLockLightScreen = null;

	private WarningDialog operatorCallingDialog = null;

	private SoundPool pool;

	private int sourceid;

	public static int reCallTimes;

	private NotificationManager manager;

	private boolean isReConnectFlag = false;

	private long[] vibratorTimeArray = { 400, 300, 400 };

	private int totalRefreshTime = 0;
	
	private final int OPERATE_NOTIFY = 0;

	private final int FRIENDS_NOTIFY = 1;

	private final int MSG_NOTIFY = 2;

	private String clientID;

	private int notificationMsgNum;

	private String notificationTitle;

	private String notificationDetail;

	private String preSendMessageID = "";

	private boolean isCall = false;
	// 文件保存路径
	private String savePath = "";
	// 源文件路径
	private String srcPath = "";

	/**
	 * Collects consultId to logId pairs from replies; after each successful update it becomes
	 * AppConfigs.consultInfoMap, so the next request reports these pairs back to the server.
	 */
	private HashMap<Integer, Integer> newConsultInfoMap = new HashMap<Integer, Integer>();

	private PendingIntent pendingIntent;

	private Object lock = new Object();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.context = this;

		sharedPreferences = this.getSharedPreferences("LemonHeart",
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// init runs before manager is set; the polling it may start does not use manager.
		init();

		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		AppConfigs.getInstance().manager = manager;
		// imMsgListener is a field initializer, so it already exists when onCreate runs and
		// registers it.
		IMManager.getInstance(context).setSendMsgListener(imMsgListener);
	}

	// Chat messages go on to the chat screen: 2097313 sent, 2097314 received.
	private MessageListener imMsgListener = new MessageListener() {
		@Override
		public void onReceiveMessage(List<ChatMessage> messages) {
			// A batch is forwarded one message at a time, so the chat screen gets one message per
			// ChatMessage.
			for (ChatMessage message : messages) {
				sendMessage(FusionCode.ON_RECEIVE_YZX_MSG, message, ChatActivityNew.class);
			}
		}

		@Override
		public void onSendMsgRespone(ChatMessage message) {
			sendMessage(FusionCode.ON_SEND_YZX_MSG, message, ChatActivityNew.class);
		}

		@Override
		public void onDownloadAttachedProgress(String msgId, String filePath, int sizeDone, int sizeTotal) {
		}
	};

	private void init() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// This partial wake lock keeps the CPU running; onStartCommand acquires it with a timeout
		// and never releases it explicitly.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		if ("2".equals(SoftInfo.getInstance().userType)) {
			Intent intent = new Intent(this, LemonService.class);
			pendingIntent = PendingIntent.getService(this, 0, intent, 0);
			am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP wakes the device: the first start comes 5 s from now and then one every
			// 20 s, each delivered to onStartCommand.
			am.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 5 * 1000, 20 * 1000,
					pendingIntent);
		} else {
			// The flag must be true before keepUserState starts, because its loop tests it first
			// and would end at once if it were false.
			AppConfigs.getInstance().normaUserUpdateState = true;
			keepUserState();
		}
		wakeLockLightScreen = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "MyWakeLock");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Until home page content is loaded, starts are ignored without taking the wake lock, and
		// the system is asked not to recreate the service.
		if (SoftInfo.getInstance().homePageContent == null) {
			return Service.START_NOT_STICKY;
		}
		if (wakeLock != null) {
			// The 30 s timeout releases the lock on its own, so each start holds the CPU for at
			// most 30 s.
			wakeLock.acquire(30000);
		} else {
			return Service.START_NOT_STICKY;
		}
		// the repeating alarm restarts this service for user type 2: each start sends the state once
		if ("2".equals(SoftInfo.getInstance().userType) && SoftInfo.getInstance().userPhoneNum != null) {
			new Thread() {
				public void run() {
					updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state,
							AppConfigs.getInstance().consultInfoMap);
				}
			}.start();
		}
		// START_STICKY asks the system to recreate the service if it is killed after this point.
		return Service.START_STICKY;
	}
	private boolean isUpdate=true;
	private void updateState() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(isUpdate){
					if (StringUtil.isNullOrEmpty(SoftInfo
							.getInstance().userPhoneNum)) {
					} else {
						if ("1".equals(AppConfigs.getInstance().state)) {
							updateUserState(SoftInfo.getInstance().userPhoneNum,
									AppConfigs.getInstance().state,
									AppConfigs.getInstance().consultInfoMap);
						}
					}
					
				}
				try {
					Thread.sleep(20 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the alarm ends the 20 s restarts used for user type "2".
		if (am != null) {
			am.cancel(pendingIntent);
			am = null;
			pendingIntent = null;
		}
		if (manager != null) {
			manager.cancel(KeepStateBiaoZhi);
		}
		// Ends the keepUserState loop, which notices the change at its next check, after its
		// current sleep.
		AppConfigs.getInstance().normaUserUpdateState = false;
	}

	private void initSoundPool() {
		// Up to 10 streams at once on the system stream; sourceid holds the sample id to pass to
		// later play calls.
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		sourceid = pool.load(this, R.raw.a, 1);
	}

	private void sendMsg(int msgType, Object o) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = o;
		// Messages go to the handler below, so UI work asked for from polling threads runs on the
		// thread that created the service.
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only what == 0 is handled; it shows msg.obj, which must be a String, as a toast.
			case 0:
				ToastUtil.show((String) msg.obj);
				break;

			}
		}
	};
	static final String[] amPmNames = { "上午", "下午" };

	private String getCurTime() {
		long nowTime = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(nowTime);

		// Example: at 14:05, 14 / 12 = 1 picks "下午", 14 % 12 = 2, and the result is " 下午 2:05"; at
		// 00:07 it gives " 上午 00:07", and at 12:30 it gives " 下午 12:30". Minutes are padded to two
		// digits, hours only in the "00" case.
		String amPmName = amPmNames[date.getHours() / 12];
		String formatHOurstr;
		if (amPmName.equals(amPmNames[0])) {
			formatHOurstr = (date.getHours() % 12 == 0) ? "00" : ""
					+ date.getHours() % 12;
		} else {
			formatHOurstr = (date.getHours() % 12 == 0) ? "12" : ""
					+ date.getHours() % 12;
		}

		String szCurDate = " "
				+ amPmName
				+ " "
				+ formatHOurstr
				+ ":"
				+ ""
				+ ((date.getMinutes() >= 10) ? date.getMinutes() : "0"
						+ date.getMinutes());
		return szCurDate;
	}

	private static final int KeepStateBiaoZhi = 0;

	// 处理咨询列表的数据
	private void keepUserState() {
		new Thread() {
			public void run() {
				// The flag is read again on each pass, so clearing it in onDestroy ends the thread
				// within one 20 s sleep.
				while (AppConfigs.getInstance().normaUserUpdateState) {
					// With no phone number yet, the pass skips the request but still sleeps before
					// retrying.
					if (SoftInfo.getInstance().userPhoneNum == null) {
					} else {
						if (AppConfigs.getInstance().normaUserUpdateState) {
							updateUserState(
									SoftInfo.getInstance().userPhoneNum,
									AppConfigs.getInstance().state,
									AppConfigs.getInstance().consultInfoMap);
						}
					}
					try {
						Thread.sleep(20 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void updateUserState(String userPhoneNum, String state,
			final HashMap<Integer, Integer> infoMap) {
		// Set before the request is made, so it stays true even when the request fails.
		AppConfigs.getInstance().isConnectedFlag = true;
		Iterator iterator = infoMap.entrySet().iterator();
		String consultInfo = "";
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();

			Integer key = (Integer) entry.getKey();
			Integer value = (Integer) entry.getValue();
			// Example: a map of {12=340, 15=7} gives "12:340;15:7;", in HashMap iteration order;
			// an empty map gives "".
			consultInfo += key + ":" + value + ";";
		}
		FileTools.addLogText("keepState");
		String urlStr = "http://api.example:8008/UpdateUserStateServlet?userPhoneNum="
				+ userPhoneNum + "&state=" + state + "&debug=1"
				+ "&consultInfo=" + consultInfo;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(urlStr);
			HttpResponse response = client.execute(get);
			HttpEntity resEntity = response.getEntity();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					resEntity.getContent()));
			StringBuffer sb1 = new StringBuffer();
			String str = "";
			while ((str = in.readLine()) != null) {
				sb1.append(str + "\n");
			}
			in.close();
			Log.i("results", "LemonService_1071==" + sb1.toString());
			// The reply must be a JSON object with a "consultIdList" array and a "hasNewNotice"
			// boolean; if either is missing the thrown JSONException is caught below, and none of
			// the later updates happen.
			JSONObject jo = new JSONObject(sb1.toString());
			JSONArray ja = jo.getJSONArray("consultIdList");
			boolean hasNewNotice = jo.getBoolean("hasNewNotice");
			// Both flags are set on a new notice, but only hasNewNotice is reset here; this code
			// never sets hasUncheckNotice back to false.
			if (hasNewNotice) {
				SoftInfo.getInstance().hasNewNotice = true;
				SoftInfo.getInstance().hasUncheckNotice = true;
				sendMessage(FusionCode.HAS_NEW_NOTICE_MSG,
						"", MainViewActivity.class);
				sendMessage(FusionCode.HAS_NEW_NOTICE_MSG,
						"", PersonCenterActivity.class);
			} else {
				SoftInfo.getInstance().hasNewNotice = false;
			}
			if (ja.length() > 0) {
				// Changed only when the list is non-empty, so an empty reply leaves the previous
				// count in place.
				AppConfigs.getInstance().newConsultNum = ja.length();
				sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS, jo,
						MyConsultListActivity.class);
				// a toast needs the main thread: the service's handler shows it
				sendMsg(0, "您有新的咨询回复");
				for (int x = 0; x < ja.length(); x++) {
					JSONObject job = ja.getJSONObject(x);
					
					int consultId=job.getInt("consultId");
					int logID = job.getInt("logId");
					
					// Removing and then putting has the same effect as a plain put: the latest
					// logId for each consultId replaces any earlier one.
					if(newConsultInfoMap.containsKey(consultId)){
						newConsultInfoMap.remove(consultId);
					}
					newConsultInfoMap.put(consultId, logID);
				}
			}
			// The count goes to both screens after every parsed reply, including 0, so they can
			// clear an earlier badge.
			sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS,
					ja.length(), PersonCenterActivity.class);
			sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS,
					ja.length(), MainViewActivity.class);
			// Assigns this service's own map object, so the next call's infoMap is the same map
			// this call filled.
			AppConfigs.getInstance().consultInfoMap=newConsultInfoMap;
			FileTools.addLogText("【results, " + sb1.toString() + "】");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the client's connections are released either way.
			client.getConnectionManager().shutdown();
		}
	}


	/**
	 * 显示新咨询回复的通知
	 */
	private void showNotification() {

		Intent notificationIntent = new Intent(context, MyConsultListActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and updates its
		// extras; tapping opens MyConsultListActivity in a new task and clears the activities
		// above it.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_user);
		Notification.Builder builder = new Notification.Builder(this);
		builder.setLargeIcon(bitmap2);
		builder.setContentTitle("您有新的咨询回复");
		// 设置通知内容
		builder.setContentText("新的咨询回复");
		builder.setTicker("新的咨询回复");
		// 设置点击通知栏后自动清除通知栏
		builder.setAutoCancel(true);
		// 使用默认震动
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		// 设置notification发生的时间
		builder.setWhen(System.currentTimeMillis());
		// 设置一个intent
		builder.setContentIntent(intent);
		Notification notification = builder.getNotification();
		// Fixed id 3, so a new reply notification replaces the one already shown instead of adding
		// another.
		manager.notify(3, notification);

	}

	private void setRecurringAlarm() {
		Calendar updateTime = Calendar.getInstance();
		// The first trigger is second 5 of the current minute; if that time has already passed,
		// AlarmManager fires it at once.
		updateTime.set(Calendar.SECOND, 5);

		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Cancelling the matching broadcast, together with FLAG_CANCEL_CURRENT, replaces any
		// earlier schedule instead of adding a second one; the new one repeats inexactly about
		// every 5 s.
		am.cancel(sender);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				updateTime.getTimeInMillis(), 5 * 1000, sender);
	}

}
