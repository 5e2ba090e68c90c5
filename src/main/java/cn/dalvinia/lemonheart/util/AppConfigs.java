/*
 * Keeps app-wide mutable state (call, match, playback, theme and screen values) in one lazily
 * created shared instance that screens read and write directly, and offers helpers around it. The
 * helpers compute bitmap sample sizes, map image URLs to local cache paths, look up theme text,
 * colour and icon, read version info, and read or write the private "LemonHeart" preferences.
 * Network helpers each start a new thread and send an HTTP GET to a server whose base can be
 * overridden through the lemonheart.legacy.server system property. Only submitRquest reports back,
 * through the caller's Handler; the other requests just log or drop their results.
 */
package cn.dalvinia.lemonheart.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.model.HeartTopicModel;
import cn.dalvinia.lemonheart.model.WishModel;
import cn.dalvinia.lemonheart.ui.IM.MessageModel;
import cn.dalvinia.lemonheart.ui.IM.emoji.EmojiModel;
import cn.dalvinia.lemonheart.ui.heartWord.IM.MyFriendsAdapter;

import com.yzx.api.UCSCall;
import com.yzxIM.data.db.ConversationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Most methods reach the shared state through getInstance() rather than this, so calling them on a
 * separately constructed object still touches the shared instance.
 */
public class AppConfigs {

	public String preUserType; //用户之间切换类别

	public String calledClientID; //被呼叫端ID号

	public int delayMatchTime; //延迟匹配时间

	public boolean isFromWait; //是否是从待定界面过来的

	public boolean isSendMatchTextMsg; //是否发送匹配文字信息给界面

	public boolean isMatchActivityAlive; //匹配界面是否存活

	public boolean isHeartBeatActivityAlive; //心跳界面是否存活

	public boolean isCallConnectActivityAlive; //通话界面是否存活

	public boolean isMatchFailed; //是否匹配失败

	public boolean isNoLonggerTip; //是否屏蔽提示

	public boolean isCallingActivityAlive; //通话界面是否存活

	public String curMatchID; //当前匹配ID

	public boolean isRecordOpen; //数据上传功能是否打开，默认是false，测试时可以打开

	/**
	 * Set on the first getInstance() call; the constructor stays public, so other instances are
	 * possible but are not the one getInstance() returns.
	 */
	private static AppConfigs instance;

	public boolean yunzhixunState; //标记初始化云之讯

	public Handler callingHandler = null;

	/**
	 * Message codes declared as instance constants, so they are read through an instance, e.g.
	 * getInstance().CONNECT_SUCCESS.
	 */
	public final int CONNECT_SUCCESS = 0x0801;

	public final int CONNECT_FAILED = 0x0802;

	public Handler hangupHandler = null;

	public Handler answerHandler = null;

	public Activity welcomeActivity = null;

	public Activity heartWordActivity = null;

	public Activity personalActivity = null;

	public String clientID; //云之讯账号

	public boolean isNeedRefreshTopicData; //判断是否有新主题，则刷新数据

	public String state; //当前用户状态,用于在线，忙碌，离开 状态的查询

	public NotificationManager manager; //全局通知管理类

	public boolean isUpdateServiceInit;

	public boolean isConnectedFlag;

	public boolean isGoToLoginFlag;

	public boolean isLemonServiceInitFlag;

	public List<EmojiModel> emojiList = new ArrayList<EmojiModel>(); //当前store下的emoji列表

	public RelativeLayout offlineNotificationLayout; //掉线通知浮层

	public boolean normaUserUpdateState;

	public boolean isCallingState; //是否正在通话中

	public boolean isChatReady; //消息服务是否可用.

	public MatchingInfoModel matchInfoModel;

	public List<MessageModel> messageList;

	public MyFriendsAdapter.FriendsModel friendsModel; //当前聊天的好友

	public boolean isAppInBackground;

	public String city;

	public String province;

	public String myLocationCity;

	public int lemonCodeNum;

	public Map<String, String> showName = new HashMap<String, String>();

	public int screenHeight;

	public int screenWidth;

	public boolean isAlive = false;

	public boolean isNeedAnswer = false; //是否需要接听

	public final boolean IS_DEBUG = false; //调试模式标志位

	public HashMap<Integer, Integer> consultInfoMap = new HashMap<Integer, Integer>(); //已读咨询 consultId -> logId

	public int newConsultNum; //新咨询回复数

	public List<ConversationInfo> conversationInfoList;

	public ConversationInfo curConversationInfo; //当前会话

	public ArrayList<HeartTopicModel> topicsList = new ArrayList<HeartTopicModel>();

	public ArrayList<WishModel> wishesList = new ArrayList<WishModel>();

	public int curTapId; //当前播放音频ID

	public int curWishId = -1;

	public String pathUrl = ""; //当前播放音频地址

	public boolean isPlaying;

	public boolean isPrepared;

	public boolean isCanAudition;

	public int auditionTime; //试听时长

	public int timingNum; //定时关闭

	public int notificationsNum;

	public boolean isFromFilter;

	public double discount = 1;

	public int textOpenNum;

	public int voiceOpenNum;

	public int faceOpenNum;

	/**
	 * Rounds the initial estimate so that small factors become powers of two and larger ones
	 * become multiples of eight. For example 5 goes 1, 2, 4, 8 and returns 8, while 13 gives (13 +
	 * 7) / 8 * 8 = 16.
	 */
	public int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * Passing -1 for either limit means that limit is not applied; options must already hold the
	 * decoded bounds in outWidth and outHeight.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// The smallest factor that keeps the pixel count under the cap: a 4000x3000 image with a
		// cap of 1,000,000 gives ceil(sqrt(12)) = 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// The largest factor that still leaves both sides at least minSideLength; with 500 on
		// 4000x3000 it is min(8, 6) = 6. With no side limit it defaults to 128.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h
				/ minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// When both limits apply and overlap, the side limit wins. The example above returns 6,
		// which computeSampleSize then rounds to 8.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	/**
	 * Builds the local cache path for an image URL and creates its folders, but does not create
	 * the file itself. A null URL yields an empty string.
	 */
	public String getDownFilePath(String URLString) {
		
		String path = "";
		if (URLString == null) {
			path = "";
		} else {
			
			
			// The base image folder is created even when the URL later routes the file into the
			// emotions subfolder.
			String dir1 = getInstance().getSDPath()+"/wo/.images/";    
	        File path1 = new File(dir1);    
	        if (!path1.exists()) {    
	            path1.mkdirs();  
	        }  
			
			

			String[] imgArray = URLString.split("/");
			String fileName = "";
			// URLs containing "interest" keep only the last path segment. Others join the last two
			// segments, so ".../abc/def.png" becomes "abc_def.png"; this branch needs at least one
			// "/" in the URL.
			if(URLString.contains("interest")||URLString.equals("")){
				fileName = imgArray[imgArray.length - 1];
			}else{
				fileName = imgArray[imgArray.length - 2] + "_" + imgArray[imgArray.length - 1];
			}
			
			if(URLString.contains("Emoticon")){//表情图片目录
				// Emoticon URLs switch to a separate subfolder; the file name is the one already
				// chosen above.
				dir1 = getInstance().getSDPath()+"/wo"+"/.images/emotions/";   
			}
			
			File file = new File(dir1, fileName);
			// Only the parent folders are made here; the caller is expected to write the file at
			// the returned path.
			if (!file.exists()) { // 如果图片不存在,生成文件夹
				file.getParentFile().mkdirs();
			}
			path = file.toString();
		}

		return path;
	}
	
	
	/**
	 * Uses the external storage root when it is mounted, otherwise the public Pictures folder. It
	 * returns null only if the chosen directory is null, and that null then appears as "null" in
	 * the paths built by getDownFilePath.
	 */
	public String getSDPath(){ 
        File sdDir = null; 
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
        if(sdCardExist){                               
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        else{
        	sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return sdDir != null ? sdDir.toString() : null;    
    } 

	/**
	 * Lazily creates the shared instance on first call; there is no locking around the null check.
	 */
	public static AppConfigs getInstance() {
		if (instance == null) {
			instance = new AppConfigs();
		}
		return instance;
	}

	/**
	 * Sets starting values for the shared state, including the "1" online status and a default
	 * city and province, before any screen changes them.
	 */
	public AppConfigs() {
		yunzhixunState = false;
		curMatchID = "";
		isRecordOpen = false;
		delayMatchTime = 0;
		isMatchFailed = false;
		isNoLonggerTip = false;
		isFromWait = false;
		isMatchActivityAlive = false;

		isHeartBeatActivityAlive = false;
		isCallConnectActivityAlive = false;

		isCallingActivityAlive = false;

		myLocationCity = null;
		isNeedRefreshTopicData = false;

		state = "1"; //在线状态

		isUpdateServiceInit = false;

		isConnectedFlag = false;

		isGoToLoginFlag = false;

		isLemonServiceInitFlag = false;

		offlineNotificationLayout = null;

		clientID = null; //云之讯账号

		preUserType = null; //用户之间切换类别

		normaUserUpdateState = false;

		isCallingState = false;

		isChatReady = false;

		calledClientID = "";

		isAppInBackground = false;
		city = "南京市";
		province = "江苏省";
		
		isSendMatchTextMsg = false;
	}

	/** 所有主题 */
	public String[] themeTitle = { "", "", "", "", "" };

	/**
	 * Index-aligned with themeTitle and themeTextColorID: entry i of each describes the same
	 * theme, five themes in all.
	 */
	private int[] themeImageID = { R.drawable.theme1_icon, R.drawable.theme2_icon, R.drawable.theme3_icon,
			R.drawable.theme4_icon, R.drawable.theme5_icon };

	public int[] themeTextColorID = { R.color.theme1, R.color.theme2, R.color.theme3, R.color.theme4, R.color.theme5 };

	/**
	 * The context must be an Activity because the cast is needed to reach its window manager; the
	 * size is stored on the shared instance.
	 */
	public void initScreen(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		getInstance().screenHeight = dm.heightPixels;
		getInstance().screenWidth = dm.widthPixels;
	}

	/**
	 * The new array replaces the titles outright, so it should keep at most five entries to stay
	 * within the colour and icon arrays indexed alongside it.
	 */
	public void setThemeTitle(String[] titleArray) {
		this.themeTitle = titleArray;
	}

	/**
	 * Finds the theme by exact title match, with the last match winning; an unknown title falls
	 * back to theme 0. Text, colour and icon are then all taken from that one index.
	 */
	public void setTextAndImageByTitle(Context context, TextView text, ImageView image, String title) {
		int index = 0;
		for (int i = 0; i < themeTitle.length; i++) {
			if (themeTitle[i].equals(title)) {
				index = i;
			}
		}
		text.setText(themeTitle[index]);
		text.setTextColor(context.getResources().getColor(themeTextColorID[index]));
		image.setImageResource(themeImageID[index]);
	}

	/**
	 * @function 刷新用户状态
	 */
	public void refreshState() {
		// read now: the log-out clears SoftInfo right after this call
		final String userPhoneNum = SoftInfo.getInstance().userPhoneNum;
		// The state is read from the shared instance when the thread runs, not when refreshState
		// is called, so a later change to state before the request goes out is what gets sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 提交参数
				String path = System.getProperty("lemonheart.legacy.server", "http://203.0.113.10:80") + "/LemonHeart/UpdateUserStateServlet?userPhoneNum="
						+ userPhoneNum + "&state=" + AppConfigs.this.state + "&debug=1";
				HttpClientConnect connect = new HttpClientConnect(path);
				String results = connect.doGet(); // 执行数据上传请求	
				
				Message msg = new Message();
				msg.what = FusionCode.GETUSERINFO;
				msg.obj = results;
			}
		}).start();
	}

	/**
	 * @function 判断是否切换到后台。
	 * @param context
	 * @return 程序是否切换到后台,true表示已经切换到后台
	 */
	public boolean isApplicationBroughtToBackground(Context context) {
		// Looks only at the single most recent task: the app counts as in the background when that
		// task's top activity belongs to another package. An empty task list counts as foreground.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @function 获取程序的版本号
	 */
	public String getVersion(Context context) {
		// Returns null when the package info cannot be read, so callers must handle a missing
		// version name.
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getVersionCode(Context context) {
		// Returns 0 on failure, which no installed build will have as a real version code.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public NotificationManager getNotificationManager(Context context) {
		// Cached after the first call, so later calls ignore the context they pass.
		if (manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return manager;
	}

	/**
	 * @function 得到时间的string表示（后台设定格式）
	 * @param time
	 * @return
	 */
	public String getStringTypeTime(long time) {
		// A new formatter is made per call, using the device's default time zone, and it puts an
		// asterisk between date and time.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd*HH:mm:ss");
		String timeString = sf.format(new Date(time));
		return timeString;
	}

	/**
	 * @function 记录用户操作到后台
	 * @param action
	 */
	public void updateUserAction(final String action) {
		// Logging is off by default, since the constructor sets isRecordOpen to false, so nothing
		// is sent unless a screen enables it.
		if (isRecordOpen) { //是否打开记录
			new Thread() {
				@Override
				public void run() {
					HttpClient httpClient = new DefaultHttpClient();
					String matchID = "";
					// An empty match id is sent as "-1" so the server always gets a matchid value.
					if (AppConfigs.this.curMatchID.equals("")) {
						matchID = "-1";
					} else {
						matchID = AppConfigs.this.curMatchID;
					}
					String url = System.getProperty("lemonheart.legacy.server", "http://203.0.113.10:80") + "/LemonHeart/AddUserOpeLogServlet?" + "userPhoneNum="
							+ SoftInfo.getInstance().userPhoneNum + "&debug=1" + "&matchid=" + matchID + "&record_time="
							+ getStringTypeTime(System.currentTimeMillis()) + "&opeDesc=" + action + "&client="
							+ AppConfigs.this.calledClientID;
					Log.i("url", url);

					// 新建HttpGet对象
					HttpGet httprequest = new HttpGet(url);
					// The response is read only to be logged; any failure is logged and swallowed,
					// and the caller is never told.
					try {
						// 获取HttpResponse实例
						HttpResponse httpResponse = httpClient.execute(httprequest);
						// 获得响应信息
						HttpEntity entity = httpResponse.getEntity();
						BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
						StringBuffer sb = new StringBuffer();
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						reader.close();
						String results = sb.toString();
						Log.i("results", results);
					} catch (Exception e) {
						Log.i("error: ", e.toString());
					}
				};
			}.start();
		}
	}

	/**
	 * @function 发送请求
	 * @param url
	 * @param handler
	 * @param msgCode
	 */
	public void submitRquest(final String url, final Handler handler, final int msgCode) {
		// The handler must not be null: every path ends in sendMessage, which delivers the result
		// on the handler's own thread.
		new Thread() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();

				// 新建HttpGet对象
				Log.i("url", url);
				HttpGet httprequest = new HttpGet(url);
				Message msg = new Message();
				msg.what = msgCode;
				// On success msg.obj is the response's "error" field; an HTTP, read or JSON
				// failure, including a missing "error" key, puts the exception text there instead.
				try {
					// 获取HttpResponse实例
					HttpResponse httpResponse = httpClient.execute(httprequest);
					// 获得响应信息
					HttpEntity entity = httpResponse.getEntity();
					BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
					StringBuffer sb = new StringBuffer();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					reader.close();
					String results = sb.toString();

					JSONObject jsonObject = new JSONObject(results);
					Log.i("results", jsonObject.getString("error"));
					msg.obj = jsonObject.getString("error");
				} catch (Exception e) {
					Log.i("error: ", e.toString());
					msg.obj = e.toString();
				} finally {
					// The finally block makes sure the caller always gets exactly one message and
					// that the client's connections are shut down, on success or failure alike.
					handler.sendMessage(msg);
					httpClient.getConnectionManager().shutdown();
				}
			};
		}.start();
	}

	/**
	 * The user action is logged before the hang-up, so the log records why the call ended: a
	 * timeout or the user.
	 */
	public void hangUp(boolean isOverTime) {
		if (isOverTime) {
			getInstance().updateUserAction("超时，自动挂断");
		} else {
			getInstance().updateUserAction("用户挂断");
		}

		UCSCall.hangUp(""); //结束云之讯通话
	}

	/**
	 * Logs the answer first, then answers through UCSCall with an empty id, the same empty id form
	 * that hangUp uses.
	 */
	public void answer() {
		getInstance().updateUserAction("用户接听");
		UCSCall.answer("");
	}

	/**
	 * @function 获取SharePreference数据
	 * @return
	 */
	public String getSharePreferenceData(Context context, String name) {
		// The context must be an Activity here, or this cast throws. A missing key reads as an
		// empty string.
		Activity activity = (Activity) context;
		SharedPreferences sharePreference = context.getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE);
		return sharePreference.getString(name, "");
	}

	/**
	 * Same preferences file as the other overload, but with no Activity cast and a caller-chosen
	 * default.
	 */
	public String getSharePreferenceData(Context context, String name, String defValue) {
		return context.getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE).getString(name, defValue);
	}

	/**
	 * @function 添加SharePreference数据
	 * @param key
	 * @param value
	 */
	public void addSharePreferenceData(Context context, String key, String value) {
		// Null arguments are silently ignored rather than rejected, so the caller gets no signal
		// that nothing was stored.
		if (context == null || key == null || value == null) {
			return;
		}
		Activity activity = (Activity) context;
		SharedPreferences sharePreference = context.getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString(key, value);
		// commit() writes synchronously, so the value is on disk before this method returns.
		editor.commit();
	}

	/**
	 * @function 动态添加SharePreference数据（空数据不能添加）
	 * @param map
	 */
	public void addSharePreferenceData(Context context, Map<String, String> map) {
		if (context == null || map == null) {
			return;
		}

		Activity activity = (Activity) context;
		SharedPreferences sharePreference = context.getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		// All entries go through one editor and are written by a single commit at the end.
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String key = it.next();
			editor.putString(key, map.get(key));
		}
		editor.commit();
	}
}
