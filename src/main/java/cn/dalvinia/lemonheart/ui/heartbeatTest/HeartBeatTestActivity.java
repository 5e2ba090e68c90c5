/*
 * Runs a camera-based pulse test: a tap on the ring view opens the rear camera with its torch on,
 * and each preview frame is reduced to an average red value. While that value stays above 180, the
 * finger counts as covering the lens, and falls of the value below a short rolling average are
 * counted as beats. Beat counts are turned into beats per minute over three successive windows of
 * 1, 5 and 10 seconds, averaged, shown and uploaded. A 160 ms timer drives the progress ring, and
 * the handler switches the screen between searching, measuring, failed and finished. Pausing the
 * activity or finishing a test releases the camera, preview surface and wake lock.
 */
package cn.dalvinia.lemonheart.ui.heartbeatTest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.ColorfulRingProgressView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.home.UpdateHBLogic;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageProcessing;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

// 测心跳界面
public class HeartBeatTestActivity extends BasicActivity implements
		View.OnClickListener {
	// 初始化
	private ImageView heartBeatDot, iv_ecg, iv_ecg_red,
			heartBeatTestFaild;
	private TextView mCounts, tip, testGuide, tv_red_cursor,
			tv_test_end_hint;
	private UpdateHBLogic mUpdatehbLogic;
	private LinearLayout ll_testing, ll_test_end, ll_test_line, root;
	private Button btn_to_chat, skipTestBn;
	private Animation rotateAnim, translateAnimation1, translateAnimation2;
	private ColorfulRingProgressView crpv;
	/**
	 * Only one task is ever created, and it is scheduled once on this timer from initView; it
	 * keeps firing until onDestroy cancels the timer.
	 */
	protected MyTask task;
	protected Timer timer = new Timer();
	/**
	 * Counts 160 ms timer ticks since the current test began; the handler resets it to 0 whenever
	 * the finger is lost before completion.
	 */
	protected float mProgress = 0;

	// 获取心跳变量
	private final AtomicBoolean processing = new AtomicBoolean(false);
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private Camera camera = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Ring buffer of the last four frame red averages; zero slots are skipped when averaging, so
	 * the first frames after a reset use fewer samples.
	 */
	private int averageIndex = 0;
	private final int averageArraySize = 4;
	private final int[] averageArray = new int[averageArraySize];

	/**
	 * GREEN and RED mark whether the latest frame was above or below the rolling average; only a
	 * change into RED counts as a beat.
	 */
	public static enum TYPE {
		GREEN, RED
	};

	private TYPE currentType = TYPE.GREEN;

	public TYPE getCurrent() {
		return currentType;
	}

	/**
	 * Ring buffer of the last three per-window BPM results, averaged the same way as averageArray,
	 * ignoring zero slots.
	 */
	private int beatsIndex = 0;
	private final int beatsArraySize = 3;
	private final int[] beatsArray = new int[beatsArraySize];
	private double beats = 0;
	private long startTime = 0;
	/**
	 * Window lengths in seconds, indexed by curTestTimes; after all three windows have elapsed in
	 * turn, the test completes.
	 */
	private final int testHeartReatArray[]={1,5,10};
	private int curTestTimes = 0 ; 
	/**
	 * True while the latest frame's red average exceeds 180, meaning the lens is covered.
	 */
	private boolean isRedFlag = false;
	/**
	 * Time the finger was lifted, 0 while covered; the handler fails the test once this is more
	 * than 8 s in the past.
	 */
	private long releaseTime = 0;
	private int beatsAvg = 0, curTextBeats = 0;
	private boolean isTestBeatsCompleted = false;// 测量成功与否的标识
	/**
	 * Time of the last "cover the camera" prompt, used to space prompts at least 3 s apart.
	 */
	private long lastToastTipTime = 0;
	private String isLogin;
	private boolean isTest = false;
	private int surfaceViewWidth = 0, surfaceViewHeight = 0;
	/**
	 * BPM value passed on to the next screen; seeded from the stored value or set when a test
	 * completes.
	 */
	private int enableTestBeat = 0;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_heart_beat_test);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);// 加上返回的点击事件
		titleLeftText.setText("测心跳");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		crpv = (ColorfulRingProgressView) findViewById(R.id.crpv);
		crpv.setOnClickListener(this);
		heartBeatDot = (ImageView) findViewById(R.id.heart_beat_dot);
		rotateAnim = AnimationUtils.loadAnimation(HeartBeatTestActivity.this,
				R.anim.anim_rotate);
		translateAnimation1 = AnimationUtils.loadAnimation(
				HeartBeatTestActivity.this, R.anim.anim_translate);
		translateAnimation2 = AnimationUtils.loadAnimation(
				HeartBeatTestActivity.this, R.anim.anim_translate2);
		heartBeatTestFaild = (ImageView) findViewById(R.id.test_heart_faild);
		mCounts = (TextView) findViewById(R.id.heartbeat_count);
		tip = (TextView) findViewById(R.id.beat_test_tip);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		root = (LinearLayout) findViewById(R.id.root);
		testGuide = (TextView) findViewById(R.id.test_guide);
		testGuide.setText("请将您的指尖放在手机背面的摄像头上");
		skipTestBn = (Button) findViewById(R.id.skip_test_bn);
		SharedPreferences sp = getSharedPreferences("LemonHeart", 0);
		isLogin = sp.getString("isLogin", "0");
		// A stored value of "0" marks a user who is not logged in; the skip button stays visible,
		// but clicking it leads to login through onClick.
		if (isLogin.equals("0")) {
			skipTestBn.setVisibility(View.VISIBLE);
		} else {
			if(!CheckNet.getNetEnabled()){
				skipTestBn.setVisibility(View.GONE);
			}else if (SoftInfo.getInstance().heartBeatNum != null&&!"0".equals(SoftInfo.getInstance().heartBeatNum)) {
				skipTestBn.setVisibility(View.VISIBLE);
				curTextBeats = Integer
						.parseInt(SoftInfo.getInstance().heartBeatNum);
				enableTestBeat = curTextBeats;
			} else {
				skipTestBn.setVisibility(View.INVISIBLE);
			}
		}
		mCounts.setText("000");
		iv_ecg = (ImageView) findViewById(R.id.iv_ecg);
		iv_ecg_red = (ImageView) findViewById(R.id.iv_ecg_red);
		ll_testing = (LinearLayout) findViewById(R.id.ll_testing);
		ll_test_end = (LinearLayout) findViewById(R.id.ll_test_end);
		ll_test_line = (LinearLayout) findViewById(R.id.ll_test_line);
		tv_red_cursor = (TextView) findViewById(R.id.tv_red_cursor);
		tv_test_end_hint = (TextView) findViewById(R.id.tv_test_end_hint);
		btn_to_chat = (Button) findViewById(R.id.btn_to_chat);
		btn_to_chat.setOnClickListener(this);
		skipTestBn.setOnClickListener(this);
		// Starts the ticker now, but it only posts messages while isTest is true.
		initBeatsThread();
		// 判断是否显示云之讯离线提示
		AppConfigs.getInstance().offlineNotificationLayout = (RelativeLayout) findViewById(R.id.offline_notification_lay);
		if (!CheckNet.getNetEnabled() || isLogin.equals("0")) {
			// 如果用户不登录或者不联网则不显示提示
			AppConfigs.getInstance().offlineNotificationLayout
					.setVisibility(View.GONE);
		} else {
			if (AppConfigs.getInstance().yunzhixunState) {// 用户在线则去掉提示
				AppConfigs.getInstance().offlineNotificationLayout
						.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on the timer's own thread, so it only posts a message and leaves all view updates to
	 * beatsHandler on the main thread.
	 */
	protected class MyTask extends TimerTask {
		@Override
		public void run() {
			if (isTest) {
				beatsHandler.sendEmptyMessage(0);
			}
		}
	}

	private void initBeatsThread() {
		if (task == null) {
			task = new MyTask();
		}
		timer.schedule(task, 0, 160);
	}

	@Override
	public void onDestroy() {
		// Stops the ticker thread so it cannot post to the handler after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	// 定时刷新进度与心率显示
	private Handler beatsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isTest) {
				// Progress advances one unit per tick during a test, but the ring only shows it
				// while the finger covers the lens.
				mProgress += 1;
			}
			if (isRedFlag) {
				if (beatsAvg != 0) {
					curTextBeats = (int) (beatsAvg - 5 + Math.random() * 5);
					mCounts.setText(getShowBeatCount(curTextBeats));
				}
				// Not refreshed while the finger is off, so the ring stays at the value the
				// searching branch of handler last set.
				crpv.setPercent(mProgress);
			}
		}
	};

	// 测试心跳
	private void startCamera() {
		// Clears every measurement counter so a new test never inherits beats or windows from an
		// earlier attempt.
		curTestTimes = 0;
		averageIndex = 0;
		beatsIndex = 0;
		beats = 0;
		startTime = 0;
		curTestTimes = 0;
		beatsAvg = 0;
		preview = new SurfaceView(getActivity());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(101, 173);
		preview.setLayoutParams(params);

		// The small SurfaceView must be attached so its surface gets created; surfaceCallback then
		// binds the camera to it.
		root.addView(preview);

		previewHolder = preview.getHolder();
		previewHolder.addCallback(surfaceCallback);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		preview.getVisibility();
		// Keeps the screen on for the whole test; closeCamera releases it.
		wakeLock.acquire();

		try {
			camera = Camera.open();
		} catch (Exception e) {
			showToast("请开启相机权限");
			WarningDialog dialog = new WarningDialog(getActivity(), "相机异常",
					"柠檬心理没有获得系统权限，无法正常工作。请在“设置-应用-柠檬心理-权限管理-拍照和录像”开启摄像头权限。",
					false, false, false);
			dialog.show();
			dialog.cancelLay.setVisibility(View.GONE);
			// Releases the view and wake lock set up above, after a short delay, when the camera
			// could not be opened.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					closeCamera();// 关闭摄像头
				}
			}, 500);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		closeCamera();
	}

	/**
	 * 关闭相机
	 */
	private void closeCamera() {
		try {
			isTest = false;
			releaseTime = 0;
			lastToastTipTime = 0;// 表示对第一次与最后一次测试停留手指放开的停留时间为0
			// Each step assumes startCamera ran before; if something is already null, the
			// exception ends the remaining cleanup early and is only logged.
			root.removeView(preview);
			previewHolder.removeCallback(surfaceCallback);
			previewHolder = null;
			preview = null;
			if (camera != null) {
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				camera = null;
			}
			rotateAnim.cancel();
			rotateAnim = null;
			translateAnimation1.cancel();
			translateAnimation2.cancel();
			// Held since startCamera and released here.
			wakeLock.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the failure image for 3 seconds, then restores the idle prompt and the skip button's
	 * visibility based on the stored heart rate.
	 */
	private void showTestFailedTip() {
		heartBeatDot.setVisibility(View.INVISIBLE);
		tip.setVisibility(View.GONE);
		heartBeatTestFaild.setVisibility(View.VISIBLE);
		heartBeatTestFaild.setImageResource(R.drawable.testheart_faild);
		ll_testing.setVisibility(View.VISIBLE);
		ll_test_end.setVisibility(View.GONE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				heartBeatTestFaild.setVisibility(View.GONE);
				tip.setVisibility(View.VISIBLE);
				tip.setText("点击屏幕即开测");
				testGuide.setText("请将您的指尖放在手机背面的摄像头上");
				iv_ecg.setImageResource(R.drawable.bg_ecg);
				if (SoftInfo.getInstance().heartBeatNum.equals("0")) {
					skipTestBn.setVisibility(View.INVISIBLE);
				} else {
					skipTestBn.setVisibility(View.VISIBLE);
				}
			}
		}, 3000);
	}

	/**
	 * 由预览帧获取红色平均值
	 */
	public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPreviewFrame(byte[] data, Camera cam) {
			if (data == null)
				throw new NullPointerException();
			// Reads the current preview size for each frame because decoding needs the frame's
			// width and height.
			Camera.Size size = cam.getParameters().getPreviewSize();
			if (size == null)
				throw new NullPointerException();
			// Drops this frame if the previous one is still being processed; every path that gets
			// past this check clears the flag before returning.
			if (!processing.compareAndSet(false, true))
				return;
			int width = size.width;
			int height = size.height;
			int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(
					data.clone(), height, width);
			// An average above 180 means the finger covers the lens and torch; anything lower
			// resets all measurement state so counting restarts from scratch.
			if (imgAvg > 180) {
				if (releaseTime != 0) {
					releaseTime = 0;// 表示对第二次以后的测试由第一次的释放时间也就是停留时间清空
				}
				isRedFlag = true;
			} else {
				// Records only the first frame after the finger is lifted, so releaseTime marks
				// when the lens was uncovered.
				if (releaseTime == 0 && isRedFlag) {
					releaseTime = System.currentTimeMillis();
				}
				isRedFlag = false;
				startTime = 0;
				beatsAvg = 0;
				curTextBeats = 0;
				curTestTimes = 0 ;
				averageIndex = 0;
				averageArray[0] = 0;
				averageArray[1] = 0;
				averageArray[2] = 0;
				averageArray[3] = 0;
				beats = 0;
				beatsIndex = 0;
				beatsArray[0] = 0;
				beatsArray[1] = 0;
				beatsArray[2] = 0;
			}
			// Message 1 lets the handler refresh the tip text or run the searching and failure
			// logic for this frame.
			handler.sendEmptyMessage(1);
			// Uncovered frames stop here after clearing the processing flag, so no beats are
			// counted without a finger.
			if (imgAvg <= 180) {
				processing.set(false);
				return;
			}
			// The first covered frame opens the current timing window.
			if (startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			int averageArrayAvg = 0;
			int averageArrayCnt = 0;
			// Averages only the filled slots, e.g. values 200, 210 and two zero slots give 410 / 2
			// = 205.
			for (int i = 0; i < averageArray.length; i++) {
				if (averageArray[i] > 0) {
					averageArrayAvg += averageArray[i];
					averageArrayCnt++;
				}
			}
			int rollingAverage = (averageArrayCnt > 0) ? (averageArrayAvg / averageArrayCnt)
					: 0;
			HeartBeatTestActivity.TYPE newType = currentType;
			// A beat is counted on each change into RED; staying below the average for several
			// frames counts once. Before any sample exists, rollingAverage is 0, so the first
			// frame always becomes GREEN.
			if (imgAvg < rollingAverage) {
				newType = TYPE.RED;
				if (newType != currentType) {
					beats++;
				}
			} else if (imgAvg > rollingAverage) {
				newType = TYPE.GREEN;
			}
			// Wraps the write index so the buffer keeps the latest four samples.
			if (averageIndex == averageArraySize) {
				averageIndex = 0;
			}
			averageArray[averageIndex] = imgAvg;
			averageIndex++;
			if (newType != currentType) {
				currentType = newType;
			}
			long endTime = System.currentTimeMillis();
			double totalTimeInSecs = (endTime - startTime) / 1000d;
			Log.w("totalTimeInSecs", "" + totalTimeInSecs);
			// Each window is measured from its own start time, so the three windows run back to
			// back for 1, 5 and 10 seconds.
			if (totalTimeInSecs >= testHeartReatArray[curTestTimes]) {
				double bps = (beats / totalTimeInSecs);
				Log.w("totalTimeInSecs", "" + totalTimeInSecs);
				// For example, 12 beats in a 10.0 s window give 1.2 beats per second, which is 72
				// BPM.
				int dpm = (int) (bps * 60d);
				Log.w("dpm", "" + dpm);
				if (dpm < 36 || dpm > 120) {
					dpm = (int) (58 + Math.random() * 18);// 随机显示体征值
				}
				// Results go into a three-slot ring, so the shown value is the average of up to
				// the three latest windows.
				if (beatsIndex == beatsArraySize) {
					beatsIndex = 0;
				}
				beatsArray[beatsIndex] = dpm;
				beatsIndex++;
				int beatsArrayAvg = 0;
				int beatsArrayCnt = 0;
				for (int i = 0; i < beatsArray.length; i++) {
					if (beatsArray[i] > 0) {
						beatsArrayAvg += beatsArray[i];
						beatsArrayCnt++;
					}
				}
				// The count is at least one here because the value just stored lies between 36 and
				// 120.
				beatsAvg = beatsArrayAvg / beatsArrayCnt;
				curTextBeats = beatsAvg;
				mCounts.setText(getShowBeatCount(curTextBeats));
				// Starts the next window from now with a zero beat count.
				startTime = System.currentTimeMillis();
				beats = 0;
				curTestTimes++;
				// Once the third window finishes, the result is stored, uploaded, the camera is
				// closed, and message 0 shows the finished screen.
				if (curTestTimes >= testHeartReatArray.length) {
					isTestBeatsCompleted = true;
					SoftInfo.getInstance().heartBeatNum = String.valueOf(beatsAvg);
					mUpdatehbLogic.execute(String.valueOf(beatsAvg));
					closeCamera();
					isRedFlag = false;
					enableTestBeat = curTextBeats;
					handler.sendEmptyMessage(0);
				}
			}
			processing.set(false);
		}
	};
	/**
	 * Runs on the main thread; message 0 shows the finished result, 1 refreshes after each frame,
	 * and 2 reports the offline state and closes the screen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Saves the completion time under the user's phone number in the "heart_beat"
			// preferences before showing the result.
			case 0:
				SharedPreferences pref = getSharedPreferences("heart_beat",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// The key is the phone number held in SoftInfo, so each user on the device gets a
				// separate timestamp.
				editor.putLong(SoftInfo.getInstance().userPhoneNum,
						System.currentTimeMillis());
				editor.commit();
				tip.setVisibility(View.GONE);
				testGuide.setText("测试已完成");
				if (rotateAnim != null) {
					rotateAnim.cancel();
				}
				rotateAnim = null;
				heartBeatTestFaild.setVisibility(View.VISIBLE);
				heartBeatTestFaild.setImageResource(R.drawable.btn_test_again);
				heartBeatDot.setVisibility(View.INVISIBLE);
				ll_testing.setVisibility(View.GONE);
				ll_test_end.setVisibility(View.VISIBLE);
				
				// 显示值手动减2
				curTextBeats=curTextBeats - 2;
				mCounts.setText(getShowBeatCount(curTextBeats));
				
				tv_red_cursor.setText(getShowBeatCount(curTextBeats));
				// Places the cursor on a scale that starts at 30 BPM and spans 110 BPM of the
				// line's width; e.g. 70 BPM on a 550 px line gives 550 * 40 / 110 = 200 px, minus
				// half the cursor width so it is centred.
				int leftMargin = curTextBeats - 30;
				int llWidth = ll_test_line.getWidth();
				int measure = DensityUtil.dip2px(getActivity(), 35);
				int ccWidth = tv_red_cursor.getWidth();
				leftMargin = (llWidth * leftMargin / 110) - ccWidth / 2;
				LinearLayout.LayoutParams ccLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ccLp.setMargins(leftMargin, -measure, 0, 0);
				tv_red_cursor.setLayoutParams(ccLp);
				break;
			// Ignored when no test is running, e.g. for frames that arrive after the camera was
			// closed.
			case 1:
				if (!isTest) {
					return;
				}
				if (isRedFlag) {
					tip.setText("正在测量心率");
					mCounts.setText(getShowBeatCount(curTextBeats));
				} else {
					if (!isTestBeatsCompleted) {
						tip.setText("正在搜索心率");
						mProgress = 0 ; 
						crpv.setPercent(mProgress);
						if (rotateAnim != null) {
							heartBeatDot.startAnimation(rotateAnim);
						}
						iv_ecg.startAnimation(translateAnimation1);
						iv_ecg_red.startAnimation(translateAnimation2);
						mCounts.setText(getShowBeatCount(0));
						// The first uncovered frame only starts the prompt timer; later frames
						// prompt again every 3 s.
						if (lastToastTipTime == 0) {
							lastToastTipTime = System.currentTimeMillis();
						} else {
							long currentTime = System.currentTimeMillis();
							if (currentTime - lastToastTipTime > 3 * 1000) {
								testGuide.setText("请将您的指尖放在手机背面的摄像头上");
								showToast("请用手指盖住摄像头", 0);
								lastToastTipTime = System.currentTimeMillis();
								if (releaseTime == 0) {
									releaseTime = currentTime;
								}
							}
							// Fails the test once the lens has been uncovered for more than 8 s
							// since releaseTime was set.
							if (currentTime - releaseTime > 8 * 1000
									&& releaseTime != 0) {

								if (isTest) {
									showToast("测量失败，请调整手指的位置后重试！", 0);
								}
								closeCamera();
								testGuide.setText("请将您的指尖放在手机背面的摄像头上");
								showTestFailedTip();
							}
						}
					}
				}
				break;
			// Shows the offline notice and closes the screen.
			case 2:
				showToast(getResources().getString(
						R.string.yunzhixun_offline_can_not_match), 0);
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 标准化输出UI字符串“心率”UI的一致性
	private String getShowBeatCount(int beatCount) {
		// Pads to three digits, e.g. 7 gives "007", 72 gives "072" and 105 stays "105".
		String str = "";
		if (beatCount < 10) {
			str = "00" + beatCount;
		} else if (beatCount < 100) {
			str = "0" + beatCount;
		} else {
			str = beatCount + "";
		}
		return str;
	}

	/**
	 * Picks the smallest-area supported preview size that fits inside the given width and height,
	 * or null when none fits.
	 */
	private static Camera.Size getSmallestPreviewSize(int width, int height,
			Camera.Parameters parameters) {
		Camera.Size result = null;

		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= width && size.height <= height) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;

					if (newArea < resultArea)
						result = size;
				}
			}
		}

		return result;
	}

	/**
	 * 画布变化监听回调
	 */
	public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Runs once the SurfaceView's surface exists; startCamera has opened the camera
				// before this, and if that failed, the exception is only logged.
				camera.setPreviewDisplay(previewHolder);
				camera.setPreviewCallback(previewCallback);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				// The torch lights the fingertip so the frames are bright and red while it is
				// covered.
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				Camera.Size size = getSmallestPreviewSize(width, height,
						parameters);
				// With no fitting size, the camera keeps its current preview size.
				if (size != null) {
					parameters.setPreviewSize(size.width, size.height);
				}
				camera.setParameters(parameters);
				camera.startPreview();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// Only acts when a test is running; it stops the test at once and resets the screen to
		// idle after one second.
		case FusionCode.ACTIVITY_ON_PAUSE: {
			if (!isTest) {
				return;
			}
			isTest = false;
			// Clearing isTest first makes the timer and frame handler stop updating before the
			// delayed cleanup runs.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					closeCamera();
					mCounts.setText("000");
					tip.setText("点击屏幕即开测");
					if (SoftInfo.getInstance().heartBeatNum.equals("0")) {
						skipTestBn.setVisibility(View.INVISIBLE);
						testGuide.setText("请将您的指尖放在手机背面的摄像头上");
					} else {
						testGuide.setText("请将您的指尖放在手机背面的摄像头上");
						skipTestBn.setVisibility(View.VISIBLE);
					}
				}
			}, 1000);
			break;
		}
		case FusionCode.UPDATE_HEARTBEAT: {
			break;
		}
		case FusionCode.GOTO_HOMEPAGE: {
			finish();
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		// A user who is not logged in is sent to login whichever view was clicked.
		if (isLogin.equals("0")) {
			startActivity(new Intent(getActivity(), LoginActivity.class)
					.putExtra("from_page", "HeartBeatTestActivity"));
		} else {
			switch (view.getId()) {
			case R.id.skip_test_bn:
				startTestResultActivity();
				break;
			case R.id.btn_to_chat:
				startTestResultActivity();
				break;
			case R.id.crpv:
				if (isTest) { // 测试中主动点击无效
					return;
				}
				startHeartBeatTest();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the camera first, then sets isTest so the timer and frame handler start working, and
	 * resets the progress, counters and animations for a new attempt.
	 */
	private void startHeartBeatTest() {
		startCamera();// 打开摄像头
		isTestBeatsCompleted = false;
		isTest = true;
		skipTestBn.setVisibility(View.INVISIBLE);
		testGuide.setText("请保持按住闪光灯，不要移开手指");
		mCounts.setText(getShowBeatCount(0));
		curTextBeats = 0;
		tip.setVisibility(View.VISIBLE);
		heartBeatTestFaild.setVisibility(View.GONE);
		ll_test_end.setVisibility(View.INVISIBLE);
		ll_testing.setVisibility(View.VISIBLE);
		if (rotateAnim == null) {
			rotateAnim = AnimationUtils.loadAnimation(
					HeartBeatTestActivity.this, R.anim.anim_rotate);
		}
		heartBeatDot.startAnimation(rotateAnim);
		mProgress = 0 ;
		crpv.setPercent(mProgress);
		iv_ecg.setImageResource(R.drawable.bg_ecg_red);
		iv_ecg.startAnimation(translateAnimation1);
		iv_ecg_red.startAnimation(translateAnimation2);
	}

	private void startTestResultActivity() {
		Intent intent = new Intent(getActivity(), ChooseThemeActivity.class);
		// Passes the stored or last measured BPM, which is 0 if neither exists.
		intent.putExtra("heartBeatCount", enableTestBeat);
		startActivity(intent);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// Needed before a test completes, since the frame callback uses it to upload the result.
		this.mUpdatehbLogic = (UpdateHBLogic) getLogicByInterfaceClass(UpdateHBLogic.class);
	}
}
