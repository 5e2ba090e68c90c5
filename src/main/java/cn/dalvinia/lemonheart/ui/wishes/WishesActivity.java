/*
 * Drives one wish screen, which shows an audio essay with its picture, title, timing and text, and
 * plays it through MPlayerService. onActivityCreate requests the detail JSON, and
 * handleStateMessage parses each reply into the views and ids. Each detail reply also requests the
 * surrounding list, which feeds the records popup and its pull-to-refresh paging. Playback
 * commands go to the service as started intents, and MPlayerReceiver gets the service's broadcasts
 * to update the button, the seekbar, the spinning record and the notification. The receiver flag
 * hasReceiver, the prepared/playing flags and the before/after ids are shared between these paths.
 */
package cn.dalvinia.lemonheart.ui.wishes;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FromBottomPopupWindow;
import cn.dalvinia.lemonheart.common.FromBottomTextPopupWindow;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.logic.http.wishes.GetAfterWishesListLogic;
import cn.dalvinia.lemonheart.logic.http.wishes.GetBeforeWishesListLogic;
import cn.dalvinia.lemonheart.logic.http.wishes.GetWishesDetailLogic;
import cn.dalvinia.lemonheart.logic.http.wishes.GetWishesListLogic;
import cn.dalvinia.lemonheart.model.WishModel;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.Utility;
import cn.dalvinia.lemonheart.util.file.FileDownLoader;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄语
 */
public class WishesActivity extends BasicActivity {

	private ImageView iv_menglong;	// 背景
	private FileDownLoader dlRadio;	// 下载器
	private MPlayerReceiver mpReceiver; // mediaplayer接收到消息的receiver
	private GetWishesDetailLogic getWishesDetailLogic;	// 获取寄语详情的logic
	private GetWishesListLogic getWishesListLogic;	// 获取寄语列表的logic
	private GetBeforeWishesListLogic getBeforeWishesListLogic;	// 根据ID获取寄语列表（向后加载）
	private GetAfterWishesListLogic getAfterWishesListLogic;	// 根据ID获取寄语列表（向前加载）
	private FromBottomPopupWindow popupWindow;	// 寄语弹出窗体
	private FromBottomTextPopupWindow textPopupWindow;	// 文字弹出窗体
	
	private FrameLayout fl_bg_gramophone_record;	// 唱片
	private CircleImageView civ_radio_img;	// 中间中空的广播图片
	private TextView tv_play_cur_progress;	// 电台当前播放时间
	private TextView tv_play_progress;	// 电台播放总时长
	private SeekBar seekbar;	// 电台播放进度条
	private ImageView iv_play_or_pause;	// 播放或暂停的按钮
	private ImageView iv_to_right;	// 加载下一首电台的按钮
	/**
	 * Holds the reversed afterList, then the current essay, then the beforeList, so index 0 is the
	 * far "after" end used for header paging and the last index is the far "before" end used for
	 * footer paging.
	 */
	private ArrayList<WishModel> wishesList;	// 列表中所有数据
	private String wishTitle;	// 电台名字
	private String wishContent = "";	// 寄语的内容
	private Animation rotateAnim;	// 开始唱片动画旋转的anim
	protected boolean canPlay;	// 是否可以播放
	private int totalTime;	// 电台播放时长（秒）
	/**
	 * Filled from the service's PREPARED broadcast; it is -1 when the broadcast carries no
	 * realDuration extra.
	 */
	public int realDuration;	// 电台实际播放时长（秒）
	private ProgressBarDialog progressDialog;	// 加载progressdialog
	public boolean isPlaying;	// 正在播放
	public boolean isPrepared;	// 已经缓存完毕，可以播放
	/**
	 * Seconds, as sent by the service; it is also written straight into the seekbar because the
	 * bar's max is set to totalTime in seconds.
	 */
	public int currentTime;	// 当前音频播放的时间秒数
	/**
	 * Set from the detail JSON with optInt, so a missing or zero id reads as 0, which the click
	 * handler treats as "no further essay".
	 */
	private int beforeId;	// 上页的电台id
	private int afterId;	// 下页的电台id
	private int curEssayId;	// 当前电台的id
	private String tapUrl;	// 电台的音频url
	private String essayPic;	// 电台的图片
	private boolean isFocused = false;	// 是否关注电台
	/**
	 * Guards registerReceiver/unregisterReceiver so the receiver is never registered twice or
	 * unregistered while absent.
	 */
	private boolean hasReceiver;	// 是否已经注册接收者
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		wishesList = new ArrayList<WishModel>();
		// getWishesDetailLogic is assigned only in initLogic, so that must have run before this
		// call; the request carries no id here, unlike the later calls that pass an essay id.
		getWishesDetailLogic.execute();
		// Defaults to 2 when the extra is absent; only the value 1 changes back-key handling in
		// onKeyDown.
		isKeyBack = getIntent().getIntExtra("isKeyBack", 2); 
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_wishes);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getWishesDetailLogic = (GetWishesDetailLogic) getLogicByInterfaceClass(GetWishesDetailLogic.class);
		getWishesListLogic = (GetWishesListLogic) getLogicByInterfaceClass(GetWishesListLogic.class);
		getBeforeWishesListLogic = (GetBeforeWishesListLogic) getLogicByInterfaceClass(GetBeforeWishesListLogic.class);
		getAfterWishesListLogic = (GetAfterWishesListLogic) getLogicByInterfaceClass(GetAfterWishesListLogic.class);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(false);
		titleLeftImage.setVisibility(View.GONE);
		titleLeftText.setText("寄语"); 
		titleLeftText.setSingleLine();
		titleLeftText.setFocusable(true);
		titleLeftText.setFocusableInTouchMode(true);
		titleLeftText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		ImageView right_img = (ImageView)findViewById(R.id.right_img);
		right_img.setImageResource(R.drawable.icon_share_black);
		// The share icon is sized to 40x36 dp, converted to pixels for the current screen density.
		right_img.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 40), DensityUtil.dip2px(getActivity(), 36)));
		iv_menglong = (ImageView) findViewById(R.id.iv_menglong);
		fl_bg_gramophone_record = (FrameLayout) findViewById(R.id.fl_bg_gramophone_record);
		ImageLoaderUtil.displayFromDrawable(R.drawable.bg_wish, iv_menglong);
		ImageLoaderUtil.displayFromDrawable(R.drawable.bg_gramophone_record, (ImageView) findViewById(R.id.iv_radio_bg));
		civ_radio_img = (CircleImageView) findViewById(R.id.civ_radio_img);
		// Started on the record frame when a START broadcast arrives, and cancelled on pause, on
		// stop, and when the seekbar reaches its max.
		rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anima_rotate_bg);
		// 播放时间，总时间，进度条
		tv_play_cur_progress = (TextView) findViewById(R.id.tv_play_cur_progress);
		tv_play_progress = (TextView) findViewById(R.id.tv_play_progress);
		seekbar = (SeekBar) findViewById(R.id.seekbar);

		// 停止播放和下一首
		iv_play_or_pause = (ImageView) findViewById(R.id.iv_play_or_pause);
		iv_to_right = (ImageView) findViewById(R.id.iv_to_right);
		progressDialog = new ProgressBarDialog(getActivity());
		
	}
	
	/**
	 * The first detail reply only fills the screen; playback starts later, from the play button or
	 * a later detail reply.
	 */
	private boolean isFirst = true;	// 是不是第一次进入（第一次不初始化播放服务）
	private int isKeyBack = 0;	// 页面root是否是mainviewActivity(1:是   2：不是)
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// Each success case expects msg.obj to be the response body as a JSON string.
		switch (msg.what) {
		// 重置播放状态
		case FusionCode.MUSIC_STOP:
			// Resets the play UI only while the receiver is registered; after onStop has
			// unregistered it, this message changes nothing.
			if (hasReceiver) {
				unregisterReceiver(mpReceiver);
				hasReceiver = false;
				isPrepared = false;
				rotateAnim.cancel();
				seekbar.setProgress(0);
				iv_play_or_pause.setImageResource(R.drawable.icon_play_blue);
				tv_play_cur_progress.setText("00:00");
			}
			break;

		// 播放/暂停，之后继续执行下一首
		case FusionCode.TO_THIS:
			// There is no break here, so TO_THIS clicks play/pause and then also runs the
			// WISHES_NEXT branch, clicking the next button.
			iv_play_or_pause.performClick();
			
		// 下一首
		case FusionCode.WISHES_NEXT:
			Log.i("pwj", "Wishes_next");
			iv_to_right.performClick();
			break;

		// 获取电台详情成功
		case FusionCode.GET_WISHES_DETAIL_SUCCESS:
			// Whether or not parsing succeeds, the list request below is sent with curEssayId,
			// which keeps its previous value if parsing failed before it was set.
			try {
				JSONObject rootObject = new JSONObject((String)msg.obj);
				JSONObject expertObject = rootObject.optJSONObject("expert");
				// beforeId drives the right (next) button and afterId the left button.
				beforeId = rootObject.optInt("beforeId");
				afterId = rootObject.optInt("afterId");
				isFocused = rootObject.optBoolean("isFocused");
				JSONObject essayObject = rootObject.optJSONObject("essay");
				essayPic = essayObject.optString("picture");	// 广播图片
				ImageLoaderUtil.displayImage(essayPic,civ_radio_img);
				titleLeftText.setText(essayObject.optString("name"));	// 广播标题
				totalTime = essayObject.optInt("totalTime");	// 总时长
				tv_play_progress.setText(dealTotalTimeToStr(totalTime));
				tv_play_cur_progress.setText(dealTotalTimeToStr(0));	// 开始播放默认为0秒
				wishTitle = essayObject.optString("name");		// 寄语标题
				wishContent = essayObject.optString("content");	// 寄语内容
				curEssayId = essayObject.optInt("essayId");		// 寄语ID
				tapUrl = essayObject.optString("tapUrl");
				// 设置进度条最大值
				seekbar.setMax(totalTime);
				// 改变进度条监听
				seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
				
				// Every detail reply after the first re-initialises the service with the new
				// tapUrl and totalTime, so navigating to another essay starts loading it at once.
				if (!isFirst) {
					// 初始化mediaplayer
					initMPlayerService();
				}
				isFirst = false;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// 获取电台列表
			getWishesListLogic.execute(curEssayId);

			break;
			
		// 获取列表成功
		case FusionCode.GET_WISHES_LIST_SUCCESS:
			// The whole list is rebuilt around the newly loaded essay, dropping anything paged in
			// earlier.
			wishesList.clear();
			try {
				JSONObject jObject = new JSONObject((String)msg.obj);
				JSONArray beforeArray = jObject.optJSONArray("beforeList");
				JSONArray afterArray = jObject.optJSONArray("afterList");
				JSONObject essaryObject = jObject.optJSONObject("essay");
				// afterList 逐条插到列表最前面
				for (int i = 0; i < afterArray.length(); i++) {
					// Each element is inserted at index 0, so afterList [A1, A2] ends up as [A2,
					// A1]; with current C and beforeList [B1, B2] the result is [A2, A1, C, B1,
					// B2].
					wishesList.add(0, new WishModel(afterArray.optJSONObject(i)));
				}
				// 再添加当前这条
				wishesList.add(new WishModel(essaryObject));
				// 最后把 beforeList 追加到后面
				for (int i = 0; i < beforeArray.length(); i++) {
					wishesList.add(new WishModel(beforeArray.optJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// AppConfigs now refers to this same list object, so later clears and inserts here are
			// visible through it too.
			AppConfigs.getInstance().wishesList = wishesList;
			break;
			
		// 向前加载寄语列表成功（下拉刷新）
		case FusionCode.GET_AFTER_WISHES_LIST_SUCCESS:
			try {
				JSONObject rootObject = new JSONObject((String)msg.obj);
				JSONArray listArrary = rootObject.optJSONArray("essayList");
				for (int i = 0; i < listArrary.length(); i++) {
					// Like the initial build, each page item is inserted at the front, so the new
					// page lands before index 0 in reverse of its array order.
					wishesList.add(0, new WishModel(listArrary.optJSONObject(i)));				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// popupWindow is assigned only when the records popup is opened, and these replies
			// answer that popup's own refresh listeners.
			popupWindow.getWishesAdapter().notifyDataSetChanged();
			popupWindow.getPtrfv().onHeaderRefreshComplete();
			break;
		
		// 向后加载寄语列表成功（上拉加载）
		case FusionCode.GET_BEFORE_WISHES_LIST_SUCCESS:
			try {
				JSONObject rootObject = new JSONObject((String)msg.obj);
				JSONArray listArrary = rootObject.optJSONArray("essayList");
				for (int i = 0; i < listArrary.length(); i++) {
					// Footer pages are appended in array order after the current last element.
					wishesList.add(new WishModel(listArrary.optJSONObject(i)));				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			popupWindow.getWishesAdapter().notifyDataSetChanged();
			popupWindow.getPtrfv().onFooterRefreshComplete();
			break;
		
		// 失败时提示服务端返回的信息
		case FusionCode.GET_AFTER_WISHES_LIST_ERROR:
		case FusionCode.GET_BEFORE_WISHES_LIST_ERROR:
		case FusionCode.GET_WISHES_DETAIL_ERROR:
		case FusionCode.GET_WISHES_LIST_ERROR:
			// For every error message, the object's text is shown as-is.
			showToast(msg.obj.toString());
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * 开始service注册接收者
	 */
	private void registerMPReceiver(){
		// Listens for the service's start, pause, stop, current-time, duration and prepared
		// broadcasts; all of them are handled by MPlayerReceiver.
		if (!hasReceiver) {
			mpReceiver = new MPlayerReceiver();
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_START");
			iFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_PAUSE");
			iFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_STOP");
			iFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_UPDARE_CURRENT");
			iFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_UPDATE_DURATION");
			iFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_PREPARED");
			
			registerReceiver(mpReceiver, iFilter);
		}
		// Set unconditionally, so a call while already registered leaves the state unchanged.
		hasReceiver = true;
	}
	
	/**
	 * 初始化MediaPlayer
	 */
	private void initMPlayerService(){
		// Clears the shared current tap id before this screen hands its own audio to the service.
		AppConfigs.getInstance().curTapId = 0;
		// 初始化MediaPlayer
		Intent intent = new Intent(getActivity(), MPlayerService.class);
		intent.setAction("cn.dalvinia.lemonheart.action.ACTION_INIT");
		intent.putExtra("url", tapUrl);
		intent.putExtra("currentTime", 0);
		// Passes the expected length from the detail JSON; the service's PREPARED broadcast later
		// supplies realDuration, which replaces the total-time label.
		intent.putExtra("hasDuration", totalTime);
		intent.putExtra("needBuy", false);
		intent.putExtra("isWishes", true);
		startService(intent);
		// 显示加载JUHUA
		if (!progressDialog.isShowing()) {
			// The spinner stays up until the receiver gets PREPARED or START, so the receiver
			// should be registered before this runs, as the click paths here do.
			progressDialog.show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("pwj", "wishesActivity---onPause");
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("pwj", "wishesActivity---onStop");
		// Unregistering here means broadcasts sent while the screen is stopped are not received;
		// isPrepared keeps its value.
		if (hasReceiver) {
			unregisterReceiver(mpReceiver);
			hasReceiver = false;
		}
	}
	
	
	/**
	 * 点击事件
	 * @param view 控件view
	 */
	public void onClickListener(View view){
		// If either network check fails, every button on the screen is ignored, including the ones
		// that need no network.
		if (!CheckNet.isConnect(getActivity()) || !Utility.checkNetwork(getActivity())) {
			return;
		}
		switch (view.getId()) {
		// 左边前一个语录
		case R.id.iv_to_left:
			// Zeroes the bar and registers the receiver before requesting the detail, because that
			// reply re-initialises the service and its broadcasts must reach this screen.
			if (afterId != 0) {
				seekbar.setProgress(0);
				registerMPReceiver();
				getWishesDetailLogic.execute(afterId);
			}else{
				showToast("没有下一首");
			}
			break;

		// 右边下一个语录
		case R.id.iv_to_right:
			// Also reached from the WISHES_NEXT and TO_THIS messages through performClick.
			if (beforeId != 0) {
				seekbar.setProgress(0);
				registerMPReceiver();
				getWishesDetailLogic.execute(beforeId);
			}else{
				showToast("没有上一首");
			}
			break;

		// 播放和暂停
		case R.id.iv_play_or_pause:
			// Before the service reports PREPARED, a press initialises it; afterwards the press
			// only sends ACTION_START, and the broadcast that comes back sets the icon.
			if (!isPrepared) {
				registerMPReceiver();
				// 初始化MediaPlayer
				initMPlayerService();
			} else {

				Intent intent = new Intent(getActivity(), MPlayerService.class);
				intent.setAction("cn.dalvinia.lemonheart.action.ACTION_START");
				startService(intent);
			}
			break;

		// 寄语记录
		case R.id.iv_wishes_records:
			// A new popup is built on every press over the current wishesList; choosing an item
			// loads its detail and closes the popup.
			popupWindow = new FromBottomPopupWindow(getActivity(), wishesList, curEssayId, null, 
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							registerMPReceiver();
							getWishesDetailLogic.execute(wishesList.get(position).getEssayId());
							popupWindow.dismiss();
						}
					}, new PullToRefreshView.OnHeaderRefreshListener() {
		    			@Override
		    			public void onHeaderRefresh(PullToRefreshView view) {
		    				// Asks for the page before the first element's id; the reply is
		    				// handled in GET_AFTER_WISHES_LIST_SUCCESS.
		    				getAfterWishesListLogic.execute(wishesList.get(0).getEssayId());
		    			}
		        }, new PullToRefreshView.OnFooterRefreshListener() {
		        	@Override
					public void onFooterRefresh(PullToRefreshView view) {
		        		// Asks for the page after the last element's id; the reply is handled in
		        		// GET_BEFORE_WISHES_LIST_SUCCESS.
		        		getBeforeWishesListLogic.execute(wishesList.get(wishesList.size() - 1).getEssayId());
					}
		        });
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_wishes_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		// 阅读全文
		case R.id.iv_read_text:
			textPopupWindow = new FromBottomTextPopupWindow(getActivity(), wishTitle, wishContent, null);
			textPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_wishes_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
		case R.id.right_img:
			// 分享
			openShare(titleLeftText.getText().toString(), "http://www.share-site.example/LemonHeart/send_word.html?essayId="+curEssayId+"&from=share", essayPic);
			break;
			
		default:
			break;
		}
	}
	

	/** 格式化播放时间格式 */
    private String dealTotalTimeToStr(int totalSeconds){
        // Example: 3725 gives hours 1, minutes 2, seconds 5, then "2:05", padded to "02:05",
        // returned as "1:02:05"; 75 gives "01:15"; 0 gives "00:00".
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        String str = minutes + ":";
        if (seconds < 10) {
             str +=	"0"+ seconds;
        }else{
             str +=  seconds;
        }
        if(minutes < 10){
        	 str = "0" + str;
        }
        // Hours are not zero-padded and appear only when non-zero.
        if(hours > 0){
            return hours+":"+str;
        }else{
             return str;
        }
    }
	
	/** 进度条改变监听 */
	private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		// 停止拖动后跳转到对应进度
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks are sent only after PREPARED; the progress value is in seconds because the
			// bar's max is totalTime.
			if (isPrepared) {
				Intent intent = new Intent(getActivity(), MPlayerService.class)
						.setAction("cn.dalvinia.lemonheart.action.ACTION_SEEK").putExtra("progress", seekBar.getProgress());
				startService(intent);
			}
		}

		// 开始拖动
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// 改变
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Checks the bar's own value rather than the progress argument; either way the record
			// stops turning once progress equals the max.
			if (seekBar.getProgress() == seekBar.getMax()) {
				rotateAnim.cancel();	// 进度条走完停止旋转
			}
		}
	};

	/**
	 * 创建通知
	 */
	private void initNotification() {
		Log.i("pwj", "--->> notification");
		// The count is increased before building, so it goes up even when building the
		// notification fails.
		AppConfigs.getInstance().notificationsNum ++;
		try {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_wishes_notification);
			civ_radio_img.setDrawingCacheEnabled(true);
			// Copies the circular image's drawing cache into a new bitmap; the cache is turned off
			// again at once. Any failure here or below is caught and logged, and then no
			// notification is posted.
			Bitmap bitmap = Bitmap.createBitmap(civ_radio_img.getDrawingCache());
			civ_radio_img.setDrawingCacheEnabled(false);
			rv.setImageViewBitmap(R.id.iv_wish_img_in_notify, bitmap);
			rv.setTextViewText(R.id.tv_wish_title_in_notify, wishTitle);
			rv.setTextViewText(R.id.tv_wish_reader_in_notify, "柠檬心理");
			rv.setImageViewResource(R.id.iv_wish_play_in_notify, R.drawable.radio_bt_zanting);
			rv.setImageViewResource(R.id.iv_wish_next_in_notify, R.drawable.icon_to_right_blue);
			
			// 播放暂停
			PendingIntent playPendingIntent = PendingIntent.getService(this, 0, new Intent(getActivity(), MPlayerService.class).setAction("cn.dalvinia.lemonheart.action.ACTION_START"), 
					PendingIntent.FLAG_UPDATE_CURRENT);
			rv.setOnClickPendingIntent(R.id.iv_wish_play_in_notify, playPendingIntent);
			
			// 下一首
			PendingIntent nextPendingIntent = PendingIntent.getService(this, 0, new Intent(getActivity(), MPlayerService.class)
			.setAction("cn.dalvinia.lemonheart.action.ACTION_NEXT").putExtra("url", tapUrl).putExtra("tapId", beforeId).putExtra("isWishes", true), 
			PendingIntent.FLAG_UPDATE_CURRENT);
			// Both service PendingIntents use request code 0 but different actions, so Android
			// keeps them as separate intents. The "next" intent carries beforeId, the same id the
			// right button uses.
			rv.setOnClickPendingIntent(R.id.iv_wish_next_in_notify, nextPendingIntent);
		    mBuilder.setContent(rv);
			Intent intent = new Intent(this, MainViewActivity.class).putExtra("to_page", "WishesActivity");
		    PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
		    mBuilder.setContentIntent(resultPendingIntent);
		    Notification notification = mBuilder.build();
		    // Assigning rather than OR-ing leaves FLAG_ONGOING_EVENT as the only flag, so the
		    // notification cannot be swiped away.
		    notification.flags = Notification.FLAG_ONGOING_EVENT;
		    notification.icon = R.drawable.lemonheart_logo_new;
			// A fixed id of 1 means each START broadcast replaces the previous notification
			// instead of adding another.
			AppConfigs.getInstance().manager.notify(1, notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openShare(String title, String url, String pic) {

	}
	
	class MPlayerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// PREPARED lets later play presses and seeks go straight to the service, and shows the
			// service's measured duration.
			if ("cn.dalvinia.lemonheart.action.ACTION_PREPARED".equals(action)) {
				isPrepared = true;
				realDuration = intent.getIntExtra("realDuration", -1);
				tv_play_progress.setText(dealTotalTimeToStr(realDuration));
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} else if ("cn.dalvinia.lemonheart.action.ACTION_START".equals(action)) {
				// Each START rebuilds and re-posts the notification and restarts the record
				// animation.
				isPlaying = true;
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				iv_play_or_pause.setImageResource(R.drawable.radio_bt_zanting);
				fl_bg_gramophone_record.startAnimation(rotateAnim);
				initNotification();
			} else if ("cn.dalvinia.lemonheart.action.ACTION_PAUSE".equals(action)) {
				isPlaying = false;
				iv_play_or_pause.setImageResource(R.drawable.icon_play_blue);
				rotateAnim.cancel();
			} else if ("cn.dalvinia.lemonheart.action.ACTION_UPDARE_CURRENT".equals(action)) {
				// Moves both the time label and the seekbar; that also fires onProgressChanged,
				// which stops the animation at the end.
				currentTime = intent.getIntExtra("currentTime", -1);
				tv_play_cur_progress.setText(dealTotalTimeToStr(currentTime));
				seekbar.setProgress(currentTime);
			} else if ("cn.dalvinia.lemonheart.action.ACTION_STOP".equals(action)) {
				isPlaying = false;
			} else if ("cn.dalvinia.lemonheart.action.ACTION_NEXT".equals(action)) {
				Log.i("pwj", "--->>broadcast---ACTION_NEXT");
			}
		}
	}
	
	
	
	public void myOnResume() {
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Log.i("pwj", "keyCode=="+keyCode);
    	Log.i("pwj", "isKeyBack=="+isKeyBack);
    	// When isKeyBack is 1, Back finishes this screen and is consumed.
    	if (isKeyBack == 1) {
    		// 如果该页面是启动页（也就是activity的root）
    		if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.i("pwj", "to_finish");
				finish();
				return true;
			}
		}
     	// For any other case it returns isKeyBack == 1 without calling the superclass handler.
     	return isKeyBack == 1;
    }
}
