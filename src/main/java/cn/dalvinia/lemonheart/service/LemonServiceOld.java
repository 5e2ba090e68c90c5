/*
 * A background service that, once home page data exists, connects the instant-messaging SDK and
 * reports the user's online state to an HTTP server about every 20 seconds. Type "2" users get
 * that report from a repeating alarm that restarts this service; other users get it from a polling
 * thread. SDK callbacks for login, connection status, conversations and messages update the
 * AppConfigs and SoftInfo singletons and forward data to activities through the base class's
 * sendMessage. Background threads post to the main-thread handler, which shows toasts, toggles the
 * offline banner and runs the forced-logout flow (message 4, then 5). Incoming chat messages go
 * through getHandler() into handleStateMessage, which shows notifications or vibrates.
 */
package cn.dalvinia.lemonheart.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.MCActivityManager;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.IM.ConversationListActivity;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.consult.MyConsultListActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginAndRegActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.FileTools;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.ToastUtil;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.listener.IConversationListener;
import com.yzxIM.listener.MessageListener;
import com.yzxIM.listener.RecordListener;
import com.welrato.UCSManager;
import com.welrato.data.UcsReason;
import com.welrato.listener.ILoginListener;
import com.welrato.listener.ISdkStatusListener;
import com.welrato.tools.CustomLog;
import com.welrato.tools.tcp.receiver.AlarmReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State lives partly in instance fields and partly in static fields and the AppConfigs and
 * SoftInfo singletons. A later instance created after the SDK flag is set still runs init(), but
 * skips the SDK setup in onCreate.
 */
public class LemonServiceOld extends BasicService{
	/**
	 * Guards iteration of the consult map in updateUserState and updates to newConsultInfoMap.
	 * Several request threads can touch the same map at once, because AppConfigs.consultInfoMap is
	 * pointed at newConsultInfoMap after the first response.
	 */
	private Object lock = new Object();
	/** 电源锁对象 */
	private PowerManager.WakeLock wakeLock = null;
	private PowerManager.WakeLock wakeLockLightScreen = null;
	
	private WarningDialog operatorCallingDialog = null;
	/**用于判断是否已经处于重连状态*/
	private boolean isReConnectFlag = false;
	/**震动时间间隔*/
	private long[] vibratorTimeArray = {0x190,0x12C,0x190};
	/** 创建一个Map对象（用来存放所有的信息只要key值相同就添加到list中去） */
	private Map<String, List<String>> msgMap;
	/**
	 * Set to the service itself in onCreate; used as the dialog context in handler case 4 and for
	 * CheckNet.
	 */
	private  Context context;
	/**
	 * Static preferences file "LemonHeart"; its shared editor is written by the login listener and
	 * by the logout runnable in handler case 5.
	 */
	private static SharedPreferences sharedPreferences;
	private static SharedPreferences.Editor editor;
	protected MediaPlayer mMediaPlayer;
	/**
	 * Obtained in init() and used for the foreground vibration in handleStateMessage.
	 */
	private static Vibrator vibrator;
	private NotificationManager manager;
	/**
	 * 记录当前需要notification提示的标题
	 */
	private String notificationTitle;
	/**
	 * 需要notification提示的详细内容
	 */
	private String notificationDetail;
	public static boolean isRinggingFlag = false;
	private String clientID;
	private  SoundPool pool ;
	private int sourceid;
	//每隔20秒更新一次用户在线状态
	private AlarmManager am;//闹钟
	private PendingIntent pendingIntent;//更新意图
	/**
	 * Re-read from preference "isRemind" (default 1) just before each use; only the value 1
	 * triggers a notification or vibration.
	 */
	private int isRemind;//是否需要震动
	/**
	 * Total of queued notification texts, recomputed by getNotifyType on each call.
	 */
	private int notificationMsgNum;//未读消息数量
	/**
	 * Indexed by hour / 12 in getCurTime, so hours 0–11 pick the first entry and 12–23 the second.
	 */
	static final String[] amPmNames = new String[]{"上午","下午"};
	public static int reCallTimes = 0;
	private final String FORCED_OFFLINE_SERVER = "forced offline server";
	private final int OPERATE_NOTIFY = 0;
	private final int FRIENDS_NOTIFY = 1;
	private final int MSG_NOTIFY =2;//消息通知
	private String preSendMessageID = "";
	private boolean isCall = false;
	private String savePath = "";
	private String srcPath = "";
	/** 用于记录某个咨询对应的日志编号最新值 */
	private HashMap<Integer,Integer> newConsultInfoMap = new HashMap<Integer, Integer>();
	
	/**
	 * Stops at once when no home page content is loaded. init() runs on every creation, but SDK
	 * init, connect and listener registration run only while AppConfigs.isLemonServiceInitFlag is
	 * still false. manager and msgMap are assigned only on that first-run path.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if(SoftInfo.getInstance().homePageContent==null){
			this.stopSelf();
			return;
		}
		context = this;
		sharedPreferences = getSharedPreferences("LemonHeart",MODE_PRIVATE);
		editor = sharedPreferences.edit();
		init();
		// Once the flag is set, it stays set in this class: onDestroy does not reset it, so a
		// recreated service reuses the existing SDK connection and listeners.
		if(AppConfigs.getInstance().isLemonServiceInitFlag){
			return;
		}
		AppConfigs.getInstance().isLemonServiceInitFlag = true;
		// 初始化
		UCSManager.init(context);
		//初始化IM功能
		IMManager.getInstance(context);
		// 连接
		UCSManager.connect(SoftInfo.getInstance().yzxToken, iLoginListener);
		// Registered after connect, together with the two listeners below; each listener feeds
		// this service's handlers.
		IMManager.getInstance(context).setSendMsgListener(imMsgListener);
		//设置会话列表更新监听器
		IMManager.getInstance(context).setConversationListener(iConversationListener);
		//设置连接状态监听器
		IMManager.getInstance(context).setISdkStatusListener(iSdkStatusListener);
		
		// Also published through AppConfigs, so other classes can post or cancel notifications on
		// the same manager.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		AppConfigs.getInstance().manager = manager;
		//创建集合
		msgMap = new HashMap<String, List<String>>();
	}


	/**
	 * Creates the partial wake lock that onStartCommand acquires. For type "2" users, the
	 * repeating alarm fires PendingIntent.getService, which calls onStartCommand and so
	 * updateUserState. Other users get a polling thread instead.
	 */
	private void init() {
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
		vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
		//20秒更新一次在线状态
		if(SoftInfo.getInstance().userType.equals("2")){
			Intent intent = new Intent(this, LemonServiceOld.class);
			pendingIntent = PendingIntent.getService(this, 0, intent, 0);
			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The first tick comes 5000 ms after now, then every 20000 ms; RTC_WAKEUP wakes the
			// device for each tick.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+5*1000, 20*1000, pendingIntent);
		}else{
			// Must be set true before keepUserState starts, because the thread's loop tests this
			// flag. onDestroy sets it false to end the loop.
			AppConfigs.getInstance().normaUserUpdateState = true;
			keepUserState();
		}
		wakeLockLightScreen = pm.newWakeLock(0x1a, "MyWakeLock");
	}

	/**
	 * Cancelling uses the same pendingIntent that init() registered. Notification id 0 is the one
	 * used by showNotify and showNotify2. Clearing normaUserUpdateState ends the polling loop
	 * after its current sleep, which can take up to 20 s.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(am != null){
			am.cancel(pendingIntent);
			am = null;
			pendingIntent = null;
		}
		if(manager != null){
			manager.cancel(0);
		}
		//终止线程
		AppConfigs.getInstance().normaUserUpdateState = false;
	}
	
	/**
	 * Runs on an explicit start and on every alarm tick. wakeLock is still null when onCreate
	 * returned early, so nothing is reported then. The 30-second acquire keeps the CPU awake while
	 * the request thread runs and releases itself on timeout. START_STICKY asks the system to
	 * recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(SoftInfo.getInstance().homePageContent==null){
			return START_NOT_STICKY;
		}
		if(wakeLock == null)
		{
			return START_NOT_STICKY;
		}
		wakeLock.acquire(30*1000);
		// state stays null until the login listener sets "1" or "0", so no report is sent before
		// the first login result.
		if(SoftInfo.getInstance().userPhoneNum != null&&AppConfigs.getInstance().state != null){
			updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state, AppConfigs.getInstance().consultInfoMap);
		}
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Allows up to 10 streams on the system audio stream; sourceid keeps the handle that
	 * SoundPool.play needs.
	 */
	private void initSoundPool() {
		pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		sourceid = pool.load(this, R.raw.a, 1);
	}
	
	/**
	 * 发送普通消息
	 * @param msgText 需要发送的文字
	 */
	private void sendMsg(String msgText){
		// what = 0 makes the handler show msgText as a toast on the main thread. This lets the
		// HTTP worker thread report to the user.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = msgText;
		handler.sendMessage(msg);	
	}
	
	/**
	 * 发送消息
	 * @param what
	 * @param obj
	 */
	private void sendMsg(int what,Object obj){
		// Carries any what/obj pair to the main-thread handler below.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * 声明handler对象
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The handler is bound to the looper of the thread that builds the service, the main
			// thread. Background threads and SDK callbacks therefore route view and dialog work
			// through these cases.
			switch (msg.what) {
			case 0:
				/** 显示操作的提示信息 */
				ToastUtil.show((String) msg.obj);
				break;
			case 2://隐藏离线菜单提醒
				// The banner layout is registered by UI code and can be absent; the null check
				// makes these cases no-ops then.
				if(AppConfigs.getInstance().offlineNotificationLayout!=null){
					AppConfigs.getInstance().offlineNotificationLayout.setVisibility(View.GONE);
				}
				break;
			case 3://显示离线菜单提醒
				if(AppConfigs.getInstance().offlineNotificationLayout!=null){
					AppConfigs.getInstance().offlineNotificationLayout.setVisibility(View.VISIBLE);
				}
				break;
			// Clears the SDK preference file first, then shows a non-dismissable-style warning.
			// Nothing else changes until the user confirms.
			case 4:
				SharedPreferences sharedPreferences = getSharedPreferences("yunzhixun_preference",
						MODE_PRIVATE);
				if (sharedPreferences != null) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.clear();
					editor.commit();
				}
				final WarningDialog warningDialog = new WarningDialog(context, "被迫下线",
						"账号已在其他地方登陆！", true, false, true);
				warningDialog.show();
				// Confirming posts message 5 before cancelling the dialog, so the logout below
				// runs only after user confirmation.
				warningDialog.confirmLay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LemonServiceOld.this.handler.sendEmptyMessage(5);
						warningDialog.cancel();
					}
				});
				break;
			case 5:
				// Runs the logout 100 ms later, after the click handler has cancelled the dialog.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Resets the stored login flag and the shared online state, so the next
						// launch and other screens treat the user as logged out.
						editor.putString("isLogin", "0");
						editor.commit();
						AppConfigs.getInstance().state = "0";
						AppConfigs.getInstance().isGoToLoginFlag = true;
						AppConfigs.getInstance().yunzhixunState = false;
						AppConfigs.getInstance().isNoLonggerTip = false;
						//刷新状态气泡
						AppConfigs.getInstance().refreshState();
						try {
							MCActivityManager.getInstance().clearActivities();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent(LemonServiceOld.this, LoginAndRegActivity.class);
						// NEW_TASK is required when an activity is started from a Service context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LemonServiceOld.this.startActivity(intent);
						try{
							// Stopping the service triggers onDestroy, which cancels the alarm and
							// ends the polling thread.
							LemonServiceOld.this.stopService(new Intent(LemonServiceOld.this, LemonServiceOld.class));
						}catch(Exception e){
							Log.e("Exception", e.toString());
						}
					}
				}, 100);
				break;
			// Removes notification 0 and empties msgMap, so the next getNotifyType call starts
			// again from its first case.
			case FusionCode.CACEL_NOTFICATION:
				if(manager!=null){
					manager.cancel(0);
				}
				msgMap.clear();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses the first ConversationInfo as the chat to open. Nothing is posted when the conversation
	 * list is null or empty. FLAG_CANCEL_CURRENT replaces any earlier pending intent, and id 0
	 * makes each call replace the previous notification.
	 */
	public void showNotify() {
		Notification n = new Notification(R.drawable.lemonheart_logo_new, "柠檬心理", System.currentTimeMillis());
		n.contentView = new RemoteViews(getPackageName(), R.layout.notify_layout); 	
		//点击通知进入聊天界面 ChatActivityNew
		if(AppConfigs.getInstance().conversationInfoList == null || AppConfigs.getInstance().conversationInfoList.isEmpty()){
			return;
		}
		ConversationInfo cInfo = AppConfigs.getInstance().conversationInfoList.get(0);
		Intent resultIntent = new Intent(this, ChatActivityNew.class).putExtra("conversationInfo", cInfo);
		PendingIntent pintent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);;

		n.contentView.setTextViewText(R.id.notify_title, "消息提醒");
		// For example, 2 conversations and 5 messages in the last batch give "2个人发来5条消息".
		n.contentView.setTextViewText(R.id.notify_text,getNotifyCotent());
		n.contentView.setTextViewText(R.id.notify_time, getCurTime());
		n.contentIntent = pintent;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults =  Notification.DEFAULT_ALL;

		manager.notify(0, n);
	}
	
	
	/**
	 * Same layout as showNotify, but it opens DynamicDetailActivity without extras and shows str.
	 * Sharing id 0 means it replaces a chat notification, and the reverse.
	 */
	public void showNotify2(String str) {
		Notification n = new Notification(R.drawable.lemonheart_logo_new, "柠檬心理", System.currentTimeMillis());
		n.contentView = new RemoteViews(getPackageName(), R.layout.notify_layout); 	
		Intent resultIntent = new Intent(this, DynamicDetailActivity.class);
		PendingIntent pintent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);;
		
		n.contentView.setTextViewText(R.id.notify_title, "消息提醒");
		n.contentView.setTextViewText(R.id.notify_text,str);
		n.contentView.setTextViewText(R.id.notify_time, getCurTime());
		n.contentIntent = pintent;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults =  Notification.DEFAULT_ALL;
		
		manager.notify(0, n);
	}
	
	/**
	 * Counts use the whole conversation list and the most recent received batch; returns "" when
	 * there is no conversation list.
	 */
	private String getNotifyCotent(){
		String ret = "";
		if(AppConfigs.getInstance().conversationInfoList != null){
			ret = AppConfigs.getInstance().conversationInfoList.size()+"个人发来"+AppConfigs.getInstance().messageList.size()+"条消息";
		}
		return ret;
	}
	/**
	 * Builds a 12-hour time with the hour unpadded and the minutes padded to two digits. Traces:
	 * 00:05 gives " 上午 00:05", 12:30 gives " 下午 12:30", 13:07 gives " 下午 1:07".
	 */
	private String getCurTime(){
		 long sysTime = System.currentTimeMillis();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date curDate = new Date(sysTime); 
		 Date Date = new Date();
		String strAmPm = amPmNames[curDate.getHours() / 12];
		String timeStr = " " + strAmPm + " " + (strAmPm.equals(amPmNames[0])?(curDate.getHours()%12==0?"00":""+curDate.getHours()%12):(curDate.getHours()%12==0?"12":""+curDate.getHours()%12))+
				":"+(curDate.getMinutes()>=10?curDate.getMinutes():"0"+curDate.getMinutes());
		return timeStr;
		
	}
	
	/**
	 * 记录notification消息并返回通知类型
	 * @param title
	 * @param value
	 * @param type
	 * @return 通知类型（NotifyType）
	 */
	private int getNotifyType(String title,String value,int type){
		// msgMap groups values by title. Empty map: the first entry, count 1, returns the single
		// type chosen by the type argument. Only key equals title: append, and count is that
		// list's size. Otherwise a new title is added or appended; the title becomes "新消息", detail
		// is the sender count, and count is the sum of all lists. Example: A"hi", A"yo" returns 2
		// with count 2; then B"x" returns 3, detail "2", count 3.
		if(msgMap.size()==0){
			List<String> list = new ArrayList<String>();
			list.add(value);
			msgMap.put(title,list);
			notificationTitle = title;
			notificationDetail = value;
			notificationMsgNum =1;
			if(type == NotifyType.SINGLE_ADD_FRIEND_MSG){
				return NotifyType.SINGLE_ADD_FRIEND_MSG;
			}else{
				return NotifyType.SINGLE_CHAT_MSG;//私信
			}
		}else if(msgMap.size()==1&&msgMap.containsKey(title)){
			msgMap.get(title).add(value);
			notificationTitle = title;
			notificationDetail = value;
			notificationMsgNum = msgMap.get(title).size();
			return NotifyType.SINGLE_PERSON_MULTIPLE_CHAT_MSG;
		}else{
			if(msgMap.containsKey(title)==false){
				ArrayList<String> ar = new ArrayList<String>();
				msgMap.put(title, ar);
			}
			msgMap.get(title).add(value);
			notificationTitle = "新消息";
			notificationDetail = ""+msgMap.size();
			notificationMsgNum =0;
			Iterator<String> iter = msgMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				notificationMsgNum += msgMap.get(key).size();
			}
			return NotifyType.MULTIPLE_PERSON_MULTIPLE_CHAT_MSG;
		}
	}
	
	/**
	 * Return codes of getNotifyType; only MULTIPLE_PERSON_MULTIPLE_CHAT_MSG covers more than one
	 * title.
	 */
	private class NotifyType{
		static final int SINGLE_CHAT_MSG = 0; 
		static final int SINGLE_ADD_FRIEND_MSG = 1; 
		static final int SINGLE_PERSON_MULTIPLE_CHAT_MSG = 2; 
		static final int MULTIPLE_PERSON_MULTIPLE_CHAT_MSG = 3; 
	}
	
	/**
	 * 持续更新用户状态
	 */
	private void keepUserState(){
		// Reports once immediately, then every 20 s while the flag holds. Each iteration starts
		// its own request thread through updateUserState, so this loop only does the scheduling.
		new Thread(){
			@Override
			public void run() {
				while(AppConfigs.getInstance().normaUserUpdateState){
					if(SoftInfo.getInstance().userPhoneNum != null&&AppConfigs.getInstance().state != null){
						updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state, AppConfigs.getInstance().consultInfoMap);
					}
					try {
						// An interrupt is only logged; the loop goes on until normaUserUpdateState
						// is false.
						Thread.sleep(20*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	/**
	 * Convenience overload that reads the current phone number, state and consult map from the
	 * singletons.
	 */
	private void updateUserState(){
		updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state, AppConfigs.getInstance().consultInfoMap);
	}
	/** 用于存放最新的一批新产生的咨询信息 */
	protected String newConsultInfo = "";
	/**
	 * 更新用户状态
	 * @param userPhoneNum
	 * @param state
	 * @param consultInfoMap
	 */
	private void updateUserState(final String userPhoneNum,final String state,final HashMap<Integer,Integer> consultInfoMap){
		// Each call starts a new thread. isConnectedFlag is true while the request is in flight
		// and reset on success or failure. Consult map entries are joined as "consultId:logId;",
		// so {12=40, 7=3} becomes "12:40;7:3;" in HashMap iteration order. This tells the server
		// the latest log id seen per consult.
		new Thread(){
			@Override
			public void run() {
				AppConfigs.getInstance().isConnectedFlag = true;
				HttpClient client = new DefaultHttpClient();
				String consultInfoStr = "";
				synchronized (lock) {
				Iterator iterator = consultInfoMap.entrySet().iterator();
				while(iterator.hasNext()){
				    Map.Entry entry = (Map.Entry)iterator.next();
				    Integer consultId = (Integer) entry.getKey();
				    Integer logId = (Integer) entry.getValue();
					consultInfoStr+=consultId+":"+logId+";";
				}
				}
				// phone number and state come from the caller; consultInfo is empty on the first
				// report when the map is empty.
				final String url = "http://app-server.example:8008/UpdateUserStateServlet?userPhoneNum="+userPhoneNum+"&state="+state+"&debug=1&consultInfo="+consultInfoStr;
				final HttpGet get = new HttpGet(url);
				FileTools.addLogText("keepState");
				BufferedReader reader = null;
				try{
					
					HttpResponse response = client.execute(get);
					
					HttpEntity entity =response.getEntity();
					reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
					StringBuffer sb = new StringBuffer();
					String line ="";
					// Reads the whole body, adding "\n" after each line, before parsing it as one
					// JSON object.
					while((line = reader.readLine())!=null){
					sb.append(line+"\n");
					}
					reader.close();
					Log.i("results", "LemonService_1071=="+sb.toString());

					// getJSONArray and getBoolean throw when "consultIdList" or "hasNewNotice" is
					// missing. Execution then jumps to the catch, which skips every notification
					// below.
					JSONObject jsonRootObj = new JSONObject(sb.toString());
					JSONArray consultIdListArray = jsonRootObj.getJSONArray("consultIdList");
					boolean hasNewNotice = jsonRootObj.getBoolean("hasNewNotice");
					// hasUncheckNotice is only ever set true here; hasNewNotice follows each
					// response.
					if(hasNewNotice){
						SoftInfo.getInstance().hasNewNotice = true;
						SoftInfo.getInstance().hasUncheckNotice = true;
						sendMessage(FusionCode.HAS_NEW_NOTICE_MSG,"",MainViewActivity.class);
						sendMessage(FusionCode.HAS_NEW_NOTICE_MSG,"",PersonCenterActivity.class);
					}else{
						SoftInfo.getInstance().hasNewNotice = false;
					}
					// A non-empty list means new consult replies. MyConsultListActivity receives
					// the whole JSON object, and a toast is shown through the main handler.
					if(consultIdListArray.length()>0){
						//查看是否需要震动
						isRemind = sharedPreferences.getInt("isRemind", 1);
						AppConfigs.getInstance().newConsultNum = consultIdListArray.length();
						sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS, jsonRootObj, MyConsultListActivity.class);
						sendMsg("您有新的咨询回复");
						
						String newConsultInfoStr = "";
						// Remove-then-put leaves one entry per consultId holding the newest logId.
						// newConsultInfo holds only this response's pairs, while newConsultInfoMap
						// accumulates across responses.
						for (int i = 0; i < consultIdListArray.length(); i++) {
							JSONObject tmpJsonRootObj = consultIdListArray.getJSONObject(i);
							int consultId = tmpJsonRootObj.getInt("consultId");
							int logId = tmpJsonRootObj.getInt("logId");
							synchronized (lock) {
							if(newConsultInfoMap.containsKey(consultId)){
								newConsultInfoMap.remove(consultId);
							}
							newConsultInfoMap.put(consultId, logId);
							}
							newConsultInfoStr+= consultId+":"+logId+";";
						}
						newConsultInfo = newConsultInfoStr;
					}

					// Sent on every successful parse, including a count of 0.
					sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS, consultIdListArray.length(), PersonCenterActivity.class);
					sendMessage(FusionCode.GET_NEW_CONSULT_SUCCESS, consultIdListArray.length(), MainViewActivity.class);
					
					// Publishes the same map object, so later calls serialize it under lock while
					// other threads may update it.
					AppConfigs.getInstance().consultInfoMap = newConsultInfoMap;
					FileTools.addLogText("【results, "+sb.toString()+"】");
					AppConfigs.getInstance().isConnectedFlag = false;
				}catch(Exception ex){
					ex.printStackTrace();
					AppConfigs.getInstance().isConnectedFlag = false;
				}finally{
					// The connection manager is shut down whether or not the request succeeded.
					client.getConnectionManager().shutdown();
					if(reader != null){
						try{
							reader.close();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Uses id 3, separate from the chat notifications' id 0. FLAG_UPDATE_CURRENT reuses the
	 * existing pending intent, and NEW_TASK | CLEAR_TOP brings an existing MyConsultListActivity
	 * to the top.
	 */
	private void showNotification(){
		Intent notificationIntent = new Intent(context,
				MyConsultListActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(LemonServiceOld.this);
		builder.setLargeIcon(
				BitmapFactory.decodeResource(
						getResources(),
						R.drawable.icon_user));
		builder.setContentTitle("您有新的咨询回复");
		builder.setContentText("新的咨询回复");
		builder.setTicker("新的咨询回复");
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(contentIntent);
		Notification notify = builder.getNotification();
		manager.notify(3, notify);
	}

	/**
	 * The start time is now with the seconds field forced to 5. The earlier broadcast with an
	 * identical intent is cancelled before rescheduling, so repeated calls leave one alarm. The
	 * inexact repeat every 5 s lets the system batch deliveries.
	 */
	private void setRecurringAlarm() {
	     Calendar calendar = Calendar.getInstance();
	     calendar.set(Calendar.SECOND, 5);
	     //进行广播循环调用
	     Intent alarmIntent = new Intent(LemonServiceOld.this, AlarmReceiver.class);

	     PendingIntent recurringAlarm = PendingIntent.getBroadcast(LemonServiceOld.this, 0, alarmIntent,
	         PendingIntent.FLAG_CANCEL_CURRENT);

	     AlarmManager alarms = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	     alarms.cancel(recurringAlarm);//取消之前的广播
	     alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
	         5*1000, recurringAlarm);//不精确获取更新广播
	 }

	/**
	 * Receives what imMsgListener posts through getHandler(). Sent-message results go straight to
	 * ChatActivityNew. Download-complete messages have no case here and fall through to default.
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case FusionCode.ON_SEND_YZX_MSG:
			{
				ChatMessage chatMessage = (ChatMessage) msg.obj;
				sendMessage(FusionCode.ON_SEND_YZX_MSG, chatMessage, ChatActivityNew.class);
			}
			break;
			case FusionCode.ON_RECEIVE_YZX_MSG:
			{
				List<ChatMessage> messageList = (List<ChatMessage>) msg.obj;
				// Each received message is forwarded separately. In the background, every message
				// schedules its own notification, each replacing id 0. In the foreground, every
				// message vibrates once.
				for (int j = 0;j<messageList.size();j++) {
					sendMessage(FusionCode.ON_RECEIVE_YZX_MSG, messageList.get(j), ChatActivityNew.class);
					if(AppConfigs.getInstance().isAppInBackground ){
						// isRemind and the conversation list are read when the runnable fires 600
						// ms later, not when the message arrived.
						new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isRemind = sharedPreferences.getInt("isRemind", 1);
									if(isRemind==1){//开关选中，通知提醒
										showNotify();
									}
								}
							}, 600);
					}else{
						isRemind = sharedPreferences.getInt("isRemind", 1);
						if(isRemind==1){//开关选中，震动
							// Waits 0 ms, then vibrates 200 ms, pauses 170 ms and vibrates 200 ms.
							// A repeat index of -1 plays the pattern once.
							long[] vibratorTimeArray = {0,200,170,200};
							vibrator.vibrate(vibratorTimeArray, -1);
						}
					}
				}
			}
			break;
		default:break;
		}
	}
	
	ILoginListener iLoginListener = new ILoginListener() {
		// OnLogin
		@Override
		public void onLogin(UcsReason ucsReason) {
			// Code 300107 is the only success branch. It sets state "1", hides the banner, reports
			// the state, tells any calling screen and saves the client credentials. The listener
			// then removes itself, so only the first success is handled.
			if (ucsReason.getReason() == 300107) {
				AppConfigs.getInstance().yunzhixunState = true;
				AppConfigs.getInstance().state = "1";
				LemonServiceOld.this.handler.sendEmptyMessage(2);//隐藏离线菜单提醒
				updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state, AppConfigs.getInstance().consultInfoMap);
				if(AppConfigs.getInstance().callingHandler != null){
					AppConfigs.getInstance().callingHandler.sendEmptyMessage(FusionCode.CONNECT_SUCCESS);
				}
				editor.putString("ClientNumber", SoftInfo.getInstance().clientNumber);
				editor.putString("ClientPwd", SoftInfo.getInstance().clientPwd);
				editor.commit();
				FileTools.addLogText("连接成功&&"+AppConfigs.getInstance().getStringTypeTime(System.currentTimeMillis()));
				//只监听一次
				UCSManager.removeLoginListener(this);
			} else {
				// Code 300207 starts the forced-offline dialog and clears the SDK preferences. The
				// later isLogin write uses the LemonHeart editor field, because the local editor's
				// scope ends with its if block.
				if(ucsReason.getReason() == 300207){
					sendMsg(getResources().getString(R.string.login_account_in_other_place));
					LemonServiceOld.this.handler.sendEmptyMessage(4);
					SharedPreferences sharedPreferences = getSharedPreferences("yunzhixun_preference",
							MODE_PRIVATE);
					if (sharedPreferences != null) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.clear();
						editor.commit();
					}
					editor.putString("isLogin", "0");
					editor.commit();
				}
				// Any failure code marks the user offline and shows the banner. The offline state
				// is reported only when CheckNet finds the network enabled.
				AppConfigs.getInstance().yunzhixunState = false;
				AppConfigs.getInstance().state = "0";
				LemonServiceOld.this.handler.sendEmptyMessage(3);//显示离线菜单提醒
				//检测网络
				CheckNet.initNetState(context);
				if(AppConfigs.getInstance().callingHandler != null){
					AppConfigs.getInstance().callingHandler.sendEmptyMessage(FusionCode.CONNECT_FAILED);
				}
				if(CheckNet.getNetEnabled()){
					updateUserState(SoftInfo.getInstance().userPhoneNum, AppConfigs.getInstance().state, AppConfigs.getInstance().consultInfoMap);
				}
				FileTools.addLogText("连接失败&&"+ucsReason.getMsg()+"&&"+AppConfigs.getInstance().getStringTypeTime(System.currentTimeMillis()));
			}
		}
	};

	IConversationListener iConversationListener = new IConversationListener() {
		@Override
		public void onUpdateConversation(List conversationInfoList) {
			AppConfigs.getInstance().conversationInfoList = conversationInfoList;
			String ccIds = "";
			for (int i=0;i<conversationInfoList.size();i++){
				ConversationInfo conversationInfo = (ConversationInfo) conversationInfoList.get(i);
				String ccId = conversationInfo.getTargetId();
				ccIds += ccId+";";
			}
			sendMessage(FusionCode.REFREASH_MESSAGE_LIST, conversationInfoList, ConversationListActivity.class);
		}

		@Override
		public void onCreateConversation(ConversationInfo conversationInfo) {

		}

		@Override
		public void onUpdateConversation(ConversationInfo conversationInfo) {

		}

		@Override
		public void onDeleteConversation(ConversationInfo conversationInfo) {
			//更新会话列表
			sendMessage(FusionCode.DELET_CONVERSATION, conversationInfo, ConversationListActivity.class);
		}
	};

	ISdkStatusListener iSdkStatusListener = new ISdkStatusListener() {
		@Override
		public void onSdkStatus(UcsReason reason) {
			if (reason.getReason() == 300102){
				Log.i("YZX", "服务器强制下线通知，账号在别处登录");
				//	强制下线
				LemonServiceOld.this.handler.sendEmptyMessage(4);
			}else if(reason.getReason() == 300103){
				CustomLog.i("token超时,请重新登录");
				AppConfigs.getInstance().yunzhixunState = false;
			}else if(reason.getReason() == 300108){
				Log.i("YZX", "连接服务器成功");
				AppConfigs.getInstance().yunzhixunState = true;
			}else if(reason.getReason() == 300109){
				Log.i("YZX", "连接服务器失败");
				AppConfigs.getInstance().yunzhixunState = false;
			}else if(reason.getReason() == 300110){
				Log.i("YZX", "正在连接服务器");
			}else if(reason.getReason() == 300602){
				Log.i("YZX", "网络断开");
				AppConfigs.getInstance().yunzhixunState = false;
			}else if(reason.getReason() == 300605){
				Log.i("YZX", "网络连接上");
				AppConfigs.getInstance().yunzhixunState = true;
			}
		}
	};

	RecordListener voiceRecordListener = new RecordListener() {
		@Override
		public void onFinishedRecordingVoice(int i) {

		}

		@Override
		public void onFinishedPlayingVoice() {

		}
	};
	RecordListener voicePlayListener = new RecordListener() {
		@Override
		public void onFinishedRecordingVoice(int i) {

		}

		@Override
		public void onFinishedPlayingVoice() {

		}
	};
	MessageListener imMsgListener = new MessageListener() {
		@Override
		public void onReceiveMessage(List messageList) {
			AppConfigs.getInstance().messageList = messageList;
			Message msg = new Message();
			msg.what = FusionCode.ON_RECEIVE_YZX_MSG;
			msg.obj = messageList;
			getHandler().sendMessage(msg);
		}

		@Override
		public void onSendMsgRespone(ChatMessage chatMessage) {
			chatMessage.getSendStatus();
			Message msg = new Message();
			msg.what = FusionCode.ON_SEND_YZX_MSG;
			msg.obj = chatMessage;
			getHandler().sendMessage(msg);
		}

		@Override
		public void onDownloadAttachedProgress(String s, String s1, int i, int j) {
			// Reports only when the two progress counters are equal; the map carries msgId,
			// filePath and size as strings.
			if (i == j){
				Message msg = new Message();
				msg.what = FusionCode.ON_DOWNLOAD_ATTACHED_SUCCESS;
				Map<String,String> map = new HashMap<String, String>();
				map.put("msgId",s);
				map.put("filePath",s1);
				map.put("size",i+"");
				msg.obj = map;
				getHandler().sendMessage(msg);
			}
		}
	};
}
