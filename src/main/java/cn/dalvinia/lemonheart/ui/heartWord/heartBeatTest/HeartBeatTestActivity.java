/*
 * Measures pulse with the camera. Tapping the heart view opens the camera with the torch on in a
 * small preview surface. Each preview frame's average red value decides whether a finger covers
 * the lens, and while it does, a dip below a rolling average counts one beat. Three timed windows
 * of 6, 5 and 5 seconds each turn their beat count into a per-minute rate; the mean of those rates
 * is shown, saved to SoftInfo, sent through UpdateHBLogic and handed to ChooseThemeActivityNew.
 * The frame callback, the UI handler and a 2-second timer all share the counters and flags
 * declared below. closeCamera undoes startCamera, releasing the camera, the preview surface and
 * the wake lock.
 */
package cn.dalvinia.lemonheart.ui.heartWord.heartBeatTest;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.UpdateHBLogic;
import cn.dalvinia.lemonheart.ui.heartWord.ChooseThemeActivityNew;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class HeartBeatTestActivity extends BasicActivity implements
        View.OnClickListener, LovingHeart.LovingHeartCallBack {

    /**
     * avoid multi thread operate data.
     */
    private final AtomicBoolean processing = new AtomicBoolean(false);
    
    /**
     * camera and view
     */
    private SurfaceView preview = null;
    /**
     * Created by startCamera and nulled by closeCamera. Its callback attaches the camera only once
     * the surface exists.
     */
    private SurfaceHolder previewHolder = null;
    /**
     * Opened in startCamera and released and nulled in closeCamera. surfaceChanged does nothing
     * while it is null.
     */
    private Camera camera = null;

    /**
     * keep power up
     */
    private PowerManager.WakeLock wakeLock = null;
    
    /**
     * 平均值检测
     */
    private int averageIndex = 0;
    /**
     * 平均值检测数组长度
     */
    private final int averageArraySize = 4;
    /**
     * 用于平均值检测的数组
     */
    private final int[] averageArray = new int[averageArraySize];

    /**
     * 心跳频率计算类
     */
    public enum TYPE {
        /**
         * GREEN means a frame's red average is above the rolling mean and RED means below it. Only
         * a change from GREEN to RED adds a beat.
         */
        GREEN, RED
    };
    /**
     * State of the last covered frame. The reset branch in onPreviewFrame leaves it alone, so a
     * new covered period continues from the old state.
     */
    private TYPE currentType = TYPE.GREEN;

    /**
     * 用于计算当前脉率的数组类
     */
    private int beatsIndex = 0;
    private final int beatsArraySize = 3;
    /**
     * Holds up to three per-window rates. Zero slots are left out of the mean, so after the first
     * window the mean is that window's rate alone.
     */
    private final int[] beatsArray = new int[beatsArraySize];

    /**
     * GREEN-to-RED transitions counted since startTime. It is cleared after each window and on
     * every uncovered frame.
     */
    private double beats = 0;
    /**
     * 0 means no window is running. The first covered frame sets it, and every finished window
     * restarts it.
     */
    private long startTime = 0;
    /**
     * Window lengths in seconds, indexed by curTestTimes. Its length of three is the number of
     * windows that ends a test.
     */
    private final int[] testHeartReatArray = new int[] { 6, 5, 5 };
    private int curTestTimes = 0;
    /**
     * True while the latest processed frame counted as covered. Both handlers read it to choose
     * the tip text and whether to vary the shown count.
     */
    private boolean isRedFlag = false;
    /**
     * Time the finger was first seen off the lens after covering it, or 0. Handler message 1 fails
     * the test once this is more than 8000 ms old.
     */
    private long releaseTime = 0;
    private int beatsAvg = 0;
    private int curTextBeats = 0;
    private boolean isTestBeatsCompleted = false;
    /**
     * Time of the last cover-the-lens toast, or 0 before the first one. Handler message 1 uses it
     * to space toasts more than 3 seconds apart.
     */
    private long lastToastTipTime = 0;
    private boolean isTest = false;
    private TextView tip;
    private Button skipTestBn;
    private LinearLayout root;
    private LovingHeart lovingHeart;
    private TextView testGuide;
    private TextView mCounts;
    private int surfaceViewWidth = 0;
    private int surfaceViewHeight = 0;
    private ImageView heartBeatDot;
    /**
     * Rate passed to ChooseThemeActivityNew as "heartBeatCount". It starts as the rate stored in
     * SoftInfo and becomes the mean once a test finishes.
     */
    private int enableTestBeat = 0;
    private ImageView heartBeatTestFaild;
    private UpdateHBLogic mUpdatehbLogic;
    private Timer beatsTimer;
    
    private Handler beatsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isRedFlag){
                /*
                 * 显示虚拟脉率
                 */
                if(beatsAvg != 0){
                    // Shows beatsAvg minus 1 to 5 on each timer tick. For example, beatsAvg 70
                    // gives 65 + 5 * random, which truncates to one of 65 to 69, so the number
                    // moves between measured windows.
                    curTextBeats = (int) (beatsAvg - 5 + 5 * Math.random());
                    mCounts.setText(getShowBeatCount(curTextBeats));
                }
            }
        }
        
    };

    /**
     * Returns the GREEN/RED state of the last covered frame.
     */
    public TYPE getCurrent() {
        return currentType;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_heart_beat_test);
    }
    
    @Override
    protected void initView() {
        super.initView();
        lovingHeart = (LovingHeart) findViewById(R.id.loving_heart);
        lovingHeart.setCallback(this);
        lovingHeart.setOnClickListener(this);
        heartBeatDot = (ImageView) findViewById(R.id.heart_beat_dot);
        heartBeatDot.setVisibility(View.GONE);
        heartBeatTestFaild = (ImageView) findViewById(R.id.test_heart_faild);
        mCounts = (TextView) findViewById(R.id.heartbeat_count);
        tip = (TextView) findViewById(R.id.beat_test_tip);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen at full brightness while held. It is acquired in
        // startCamera and released in closeCamera.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "DoNotDimScreen");
        root = (LinearLayout) findViewById(R.id.root);
        testGuide = (TextView) findViewById(R.id.test_guide);
        skipTestBn = (Button) findViewById(R.id.skip_test_bn);
        // "0" marks that no rate is stored, so skipping is hidden and the guide is shown.
        // Otherwise the stored string is parsed, and parseInt throws NumberFormatException if it
        // is not numeric; the result becomes the value the skip button passes on.
        if (SoftInfo.getInstance().heartBeatNum.equals("0")) {
            skipTestBn.setVisibility(View.GONE);
            testGuide.setVisibility(View.VISIBLE);
        } else {
            skipTestBn.setVisibility(View.VISIBLE);
            testGuide.setVisibility(View.GONE);
            curTextBeats = Integer.parseInt(SoftInfo.getInstance().heartBeatNum);
            enableTestBeat = curTextBeats;
        }
        /*
         * 进入页面时，心跳检测框内显示“000”作为视觉引导
         */
        mCounts.setText("000");
        skipTestBn.setOnClickListener(this);
        initBeatsThread();
        
        // The layout is kept on the AppConfigs singleton rather than in a field of this activity.
        AppConfigs.getInstance().offlineNotificationLayout = (RelativeLayout) findViewById(R.id.offline_notification_lay);
        /*
         * 在线状态时隐藏页面下方的离线通知栏
         */
        if(AppConfigs.getInstance().yunzhixunState){
            AppConfigs.getInstance().offlineNotificationLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * The timer fires immediately and then every 2 seconds on its own thread for the life of the
     * activity. It posts to beatsHandler only while isTest is set, and onDestroy cancels it.
     */
    private void initBeatsThread(){
        beatsTimer = new Timer();
        beatsTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (isTest) {
                    beatsHandler.sendEmptyMessage(0);
                }
            }
        }, 0, 2*1000);
        
    }
    
    private void setVirtualBeats() {
        int curBeats = curTextBeats;
        if (curBeats <= 60) {
            int multiple = 0;
            if (curBeats == 0) {
                multiple = 0;
            } else if (curBeats < 20) {
                multiple = 1;
            } else if (curBeats < 40) {
                multiple = 2;
            } else if (curBeats > 40) {
                return;
            }
            curTextBeats = (int) (multiple * 20 + 10 + 10 * Math.random());
            mCounts.setText(getShowBeatCount(curTextBeats));
        }
    }

    @Override
    public void onDestroy() {
        // A Timer's thread keeps running until cancelled, so this stops the ticks once the
        // activity is destroyed.
        if (beatsTimer != null) {
            beatsTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clears the measuring counters, adds the preview surface to root, takes the wake lock and
     * opens the first back-facing camera. Frames start arriving only after the surface callbacks
     * set the display and start the preview.
     */
    private void startCamera() {
        /*
         * used variables
         */
        curTestTimes = 0;
        averageIndex = 0;
        beatsIndex = 0;
        beats = 0;
        startTime = 0;
        curTestTimes = 0;
        beatsAvg = 0;
        /*
         * create surfaceView and surface holder.
         */
        preview = new SurfaceView(getActivity());
        // Width and height are in pixels, and surfaceChanged receives them as the limit when it
        // picks a preview size.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(101, 173);
        preview.setLayoutParams(params);
        root.addView(preview);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        preview.getVisibility();
        wakeLock.acquire();
        try {
            camera = Camera.open();
        } catch (Exception e) {
            showToast("请开启相机权限");
            WarningDialog warningDialog = new WarningDialog(getActivity(),"相机异常",
                    "柠檬心理没有获得系统权限，无法正常工作。"
                            + "请在“"
                            + "设置-应用-"
                            + "柠檬心理"
                            + "-权限管理-"
                            + "拍照和录像"
                            + "”开启摄像头权限。",false,false,false);
            warningDialog.show();
            warningDialog.cancelLay.setVisibility(View.GONE);
            // Runs 500 ms later while camera is still null. closeCamera then removes the surface
            // and releases the wake lock acquired above.
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    closeCamera();
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the activity leaves the foreground, so a new test needs
        // another tap on the heart.
        closeCamera();
    }
    
    public void myOnPause(){
        
    }

    /**
     * Stops the heart animation and test mode, then removes the surface and releases the camera
     * and wake lock. All steps share one try block, so a step that throws skips every step after
     * it.
     */
    private void closeCamera() {
        try {
            lovingHeart.reset();
            lovingHeart.setTest(false);
            isTest = false;
            heartBeatDot.setVisibility(View.GONE);
            releaseTime = 0;
            lastToastTipTime = 0;
            root.removeView(preview);
            previewHolder.removeCallback(surfaceCallback);
            previewHolder = null;
            preview = null;
            if (camera != null) {
                // Clearing the preview callback before stopping and releasing the camera keeps
                // further frames out of onPreviewFrame.
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            wakeLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the tip with the failure image for 3 seconds. It then restores the idle tip and the
     * skip-or-guide choice, based on whether SoftInfo holds a rate.
     */
    private void showTestFailedTip() {
        tip.setVisibility(View.GONE);
        heartBeatTestFaild.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                heartBeatTestFaild.setVisibility(View.GONE);
                tip.setVisibility(View.VISIBLE);
                tip.setText("点击屏幕即开测");
                if (SoftInfo.getInstance().heartBeatNum.equals("0")) {
                    skipTestBn.setVisibility(View.GONE);
                    testGuide.setVisibility(View.VISIBLE);
                } else {
                    skipTestBn.setVisibility(View.VISIBLE);
                    testGuide.setVisibility(View.GONE);
                }
            }
        }, 3000);

    }

    /**
     * Runs once for each preview frame. It keeps the covered/uncovered state, counts beats against
     * a rolling average of the last four covered frames, and closes a window once its length from
     * testHeartReatArray has passed; after the third window it stores and sends the result.
     */
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            if (data == null)
                throw new NullPointerException();
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (size == null)
                throw new NullPointerException();

            if (!processing.compareAndSet(false, true))
                return;
            int width = size.width;
            int height = size.height;
            // Passes a copy of the frame buffer, so the decoder never works on the array the
            // camera handed over.
            int imgAvg = ImageProcessing.decodeYUV420SPtoRedAvg(
                    data.clone(), height, width);
            // Frames whose average red is above 180 count as a finger covering the lit lens; the
            // others run this reset branch and skip the measuring branch below.
            if (imgAvg > 180) {
                if (releaseTime != 0) {
                    releaseTime = 0;
                }
                isRedFlag = true;
            } else {
                // Only the first uncovered frame after a covered one stamps releaseTime. Later
                // uncovered frames keep that time so the 8-second limit runs from the lift.
                if (releaseTime == 0 && isRedFlag) {
                    releaseTime = System.currentTimeMillis();
                }
                isRedFlag = false;
                // reset
                startTime = 0;
                beatsAvg = 0;
                curTextBeats = 0;
                curTestTimes = 0;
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
            // Sent for every processed frame, covered or not, so the UI handler re-checks tips and
            // timeouts at the frame rate.
            handler.sendEmptyMessage(1);
            if (imgAvg > 180) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                int averageArrayAvg = 0;
                int averageArrayCnt = 0;
                for (int i = 0; i < averageArray.length; i++) {
                    if (averageArray[i] > 0) {
                        averageArrayAvg += averageArray[i];
                        averageArrayCnt++;
                    }
                }

                // Mean of the nonzero stored values. For example, with [200, 202, 198, 0] it is
                // 600 / 3 = 200, and it is 0 for the first frame, which therefore counts as GREEN.
                int rollingAverage = (averageArrayCnt > 0) ? (averageArrayAvg / averageArrayCnt)
                        : 0;
                TYPE newType = currentType;
                // Continuing the example, a frame of 195 is below 200 and turns RED, adding a beat
                // if the last state was GREEN. A frame exactly equal to the mean keeps the old
                // state.
                if (imgAvg < rollingAverage) {
                    newType = TYPE.RED;
                    if (newType != currentType) {
                        beats++;
                    }
                } else if (imgAvg > rollingAverage) {
                    newType = TYPE.GREEN;
                }

                // The new value is written only after the comparison, so each frame is compared
                // with up to four earlier ones and never with itself.
                if (averageIndex == averageArraySize)
                    averageIndex = 0;
                averageArray[averageIndex] = imgAvg;
                averageIndex++;

                // Transitioned from one state to another to the same
                if (newType != currentType) {
                    currentType = newType;
                }

                long endTime = System.currentTimeMillis();
                double totalTimeInSecs = (endTime - startTime) / 1000d;
                Log.w("totalTimeInSecs",totalTimeInSecs+"");
                // Example: 7 beats over a 6.0-second first window give 7 / 6 = 1.167 beats per
                // second, which is 70 per minute.
                if (totalTimeInSecs >= testHeartReatArray[curTestTimes]) {
                    double bps = (beats / totalTimeInSecs);
                    Log.w("totalTimeInSecs",totalTimeInSecs+"");
                    int dpm = (int) (60 * bps);
                    Log.w("dpm",dpm+"");
                    // A rate outside 56 to 120 is replaced by 58 + 18 * random, which truncates to
                    // a value from 58 to 75.
                    if (dpm < 56 || dpm > 120) {
                        dpm = (int) (58 + 18 * Math.random());
                    }
                    if (beatsIndex == beatsArraySize)
                        beatsIndex = 0;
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
                    // The count is at least 1 here because the rate just stored is at least 56.
                    // With 70 and then 72 stored, the mean is 142 / 2 = 71.
                    beatsAvg = (beatsArrayAvg / beatsArrayCnt);
                    curTextBeats = beatsAvg;
                    mCounts.setText(getShowBeatCount(curTextBeats));
                    startTime = System.currentTimeMillis();
                    beats = 0;
                    curTestTimes++;
                    // True after the third window, which ends the test.
                    if (curTestTimes >= testHeartReatArray.length) {
                        isTestBeatsCompleted = true;
                        SoftInfo.getInstance().heartBeatNum = String
                                .valueOf(beatsAvg);
                        mUpdatehbLogic.execute(String.valueOf(beatsAvg));
                        closeCamera();
                        isRedFlag = false;
                        enableTestBeat = curTextBeats;
                        // Handler message 0 shows completion and opens the result screen.
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            processing.set(false);
        }
    };

    /*
     * 0: 测量完成；1: 根据手指是否盖住摄像头刷新状态；2: 离线提示并退出
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Stores the completion time under the user's phone number in the "heart_beat"
                // preferences. commit writes synchronously before the tip changes.
                SharedPreferences sp = getSharedPreferences("heart_beat", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong(SoftInfo.getInstance().userPhoneNum, System.currentTimeMillis());
                editor.commit();
                tip.setText("测量完毕");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Opens the result screen 1 second after the tip reads completed. The idle
                        // display is restored a further second later.
                        startTestResultActivity();
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        skipTestBn.setVisibility(View.VISIBLE);
                        mCounts.setText("000");
                        testGuide.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            case 1:
                // Nothing is updated unless a test is running. While covered, only the tip, the
                // count and the heart animation are refreshed.
                if (isTest) {
                    if (isRedFlag) {
                        tip.setText("正在测量心率");
                        mCounts.setText(getShowBeatCount(curTextBeats));
                        if (!lovingHeart.isActive()) {
                            lovingHeart.start();
                        }
                        break;
                    }
                    if (!isTestBeatsCompleted) {
                        tip.setText("正在搜索心率");
                        lovingHeart.reset();
                        heartBeatDot.setVisibility(View.GONE);
                        mCounts.setText(getShowBeatCount(0));
                        // The first uncovered message only stamps the time, so the first toast
                        // comes more than 3 seconds later.
                        if (lastToastTipTime == 0) {
                            lastToastTipTime = System.currentTimeMillis();
                            break;
                        }
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastToastTipTime > 3000) {
                            showToast("请用手指盖住摄像头", 0);
                            lastToastTipTime = System.currentTimeMillis();
                            if (releaseTime == 0) {
                                releaseTime = curTime;
                            }
                        }
                        // If the finger never covers the lens, the first toast sets releaseTime.
                        // The test then fails about 8 seconds after that toast, roughly 11 seconds
                        // after the tap.
                        if (curTime - releaseTime > 8000 && releaseTime != 0) {
                            if (isTest) {
                                showToast("测量失败，请调整手指的位置后重试！", 0);
                            }
                            closeCamera();
                            showTestFailedTip();
                        }
                    }
                }
                break;
            case 2:
                // Shows the offline text and finishes the activity.
                showToast(getResources().getString(R.string.yunzhixun_offline_can_not_match), 0);
                finish();
                break;
            default:
                break;
            }
        }
    };

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Errors are only logged here, and then no frames reach previewCallback.
            try {
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Throwable t) {
                Log.e("PreviewDemo-surfaceCallback", "Exception in setPreviewDisplay()", t);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            // Turns on the torch and picks the smallest supported preview size that fits the
            // surface, which leaves fewer pixels to average per frame. If no size fits, the
            // camera's current size is kept.
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                Camera.Size size = getSmallestPreviewSize(width, height,
                        parameters);
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);
                }
                camera.setParameters(parameters);
                camera.startPreview();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Ignore
        }

    };

    /**
     * Returns the supported size with the smallest area whose width and height both fit, or null
     * if none fits. Ties keep the earlier size. For example, on a 400 by 300 surface with sizes
     * 320x240 and 176x144 it returns 176x144.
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

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
        case FusionCode.ACTIVITY_ON_PAUSE:
            // isTest is cleared at once so the timer and handler message 1 stop acting. The camera
            // is closed and the idle display restored 1 second later.
            if (isTest) {
            	isTest = false;
            	new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        closeCamera();
                        mCounts.setText("000");
                        tip.setText("点击屏幕即开测");
                        if (SoftInfo.getInstance().heartBeatNum.equals("0")) {
                            skipTestBn.setVisibility(View.GONE);
                            testGuide.setVisibility(View.VISIBLE);
                        } else {
                            skipTestBn.setVisibility(View.VISIBLE);
                            testGuide.setVisibility(View.GONE);
                        }
                    }
                }, 1000);
            }
            break;

        default:
            break;
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.loving_heart:
            // Taps on the heart during a test are ignored, so startCamera never runs twice without
            // a closeCamera in between.
            if (!isTest) {
                startHeartBeatTest();
            }
            break;
        case R.id.skip_test_bn:
            // Skipping passes enableTestBeat, the stored or last measured rate, without running a
            // test.
            startTestResultActivity();
            break;
        default:
            break;
        }
    }

    private void startHeartBeatTest() {
        /*
         * 开测瞬间状态正常更新逻辑
         */
        startCamera();
        isTestBeatsCompleted = false;
        lovingHeart.start();
        lovingHeart.setTest(true);
        isTest = true;
        skipTestBn.setVisibility(View.GONE);
        testGuide.setVisibility(View.VISIBLE);
        mCounts.setText(getShowBeatCount(0));
        curTextBeats = 0;
        tip.setVisibility(View.VISIBLE);
        heartBeatTestFaild.setVisibility(View.GONE);
    }

    private void startTestResultActivity() {
        Intent intent = new Intent(getActivity(), ChooseThemeActivityNew.class);
        intent.putExtra("heartBeatCount", enableTestBeat);
        startActivity(intent);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        mUpdatehbLogic = (UpdateHBLogic) getLogicByInterfaceClass(UpdateHBLogic.class);
    }
    
    
    /**
     * Pads to three digits. For example, 7 becomes "007", 72 becomes "072", and 120 stays "120".
     */
    private String getShowBeatCount(int beatCount){
        String showBeatCountString;
        if(beatCount<10){
            showBeatCountString = "00"+beatCount;
        }else if(beatCount<100){
           showBeatCountString = "0"+beatCount;
        }else{
           showBeatCountString = ""+beatCount;
        }
        return showBeatCountString;
    }

    @Override
    public void onDotMove(int x, int y, int state) {
        if (heartBeatDot.getVisibility() != View.VISIBLE) {
            heartBeatDot.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) heartBeatDot
                .getLayoutParams();
        int imageWidth = heartBeatDot.getWidth();
        int imageHeight = heartBeatDot.getHeight();
        params.leftMargin = x - imageWidth / 2;
        params.topMargin = y - imageHeight / 2;
        heartBeatDot.setLayoutParams(params);
        if (state % 13 == 0) {
            if ((state / 13) % 2 == 0) {
                heartBeatDot.setImageResource(R.drawable.heart_beat_dot_normal);
            } else {
                heartBeatDot.setImageResource(R.drawable.heart_beat_dot_light);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
