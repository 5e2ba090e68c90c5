/*
 * Shows a waiting screen while a match is sought, and leaves it through a match result, a failure
 * result, an error message or a 12-second timeout. A background thread ticks once a second through
 * animationHandler, which runs on the main thread, restarts one of four sliding images and swaps
 * the centre picture at random. Match results arrive in handleStateMessage. A success starts
 * CallConnectActivity with the parsed model, while failure and timeout go through toastSorry,
 * which shows at most one notice and closes the screen. The shared AppConfigs.isMatchActivityAlive
 * flag is true from creation until onDestroy, and the timeout and toastSorry check it before
 * acting.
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
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.MatchingLogic;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class MatchingActivity extends BasicActivity {
    private MatchingLogic mMatchingLogic;

    // 标题左边的图片
    private ImageView mBack;

    // 标题
    private TextView mTitleName;

    private Context context;

    private Intent intent;
    // 用户主题参数
    private String theme;
    // 心跳参数
    private String heartbeat;
    private String sessionid;
    private static final int CONNECT_SUCCESS = 0x801;
    private static final int CONNECT_FAILED = 0x802;

    private Intent calling;

    private int reCallTimes = 0;

    private boolean isDialing;

    private Handler callingHandler = null;

    private Handler timeoutHandler = new Handler();

    /**
     * -1 makes the first tick build the staggered start; after that only the animation thread
     * changes it, keeping it within 0 to 3.
     */
    private int curIndex = -1; // 起始值

    /**
     * One animation set and one translation per sliding image, indexed like moveImageArray; a slot
     * is replaced each time its image is restarted.
     */
    private AnimationSet[] normalAnimationSet = new AnimationSet[4];

    TranslateAnimation[] trans = new TranslateAnimation[4];

    private MatchingInfoModel matching;

    private ImageView matchingImg;

    // 开始动画的一行图片
    private ImageView[] moveImageArray;

    private int imgSize;

    /**
     * Sixteen pictures for the centre image; each tick truncates Math.random() * 16 to an index
     * from 0 to 15, so the same picture can come up twice in a row.
     */
    private int[] imageAarray = new int[] { R.drawable.matching_01,
            R.drawable.matching_02, R.drawable.matching_03,
            R.drawable.matching_04, R.drawable.matching_05,
            R.drawable.matching_06, R.drawable.matching_07,
            R.drawable.matching_08, R.drawable.matching_09,
            R.drawable.matching_10, R.drawable.matching_11,
            R.drawable.matching_12, R.drawable.matching_13,
            R.drawable.matching_14, R.drawable.matching_15,
            R.drawable.matching_16 };

    private boolean canBackFlag = false;

    /**
     * Once true, toastSorry shows no further notice; the error case sets it as well, so its own
     * toast is not followed by a second one.
     */
    private boolean hasToastSorryFlag;

    private boolean hasToastFlag = false;

    /**
     * volatile because the animation thread reads it while onDestroy clears it on the main thread;
     * the loop sees the change at its next check, after up to one second of sleep.
     */
    private volatile boolean animationMoveFlag = true;

    private boolean isCallSuccess = false;

    private boolean hasMatched = false;

    private long activityStartTime = System.currentTimeMillis();

    // 匹配成功标记
    private boolean isMatchSuccess = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.matching_layout);
        context = this;

        // Set before the timeout is posted, so the timeout and toastSorry treat the screen as
        // alive until onDestroy clears the flag.
        AppConfigs.getInstance().isMatchActivityAlive = true;

        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText(R.string.matching01);
        mBack = (ImageView) findViewById(R.id.back);
        // The title back image does not close the screen; like onKeyDown, it only tells the user
        // that matching is under way.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast(getResources().getString(R.string.matching_now), 0);
            }

        });

        intent = getIntent();
        calling = new Intent(this, CallingActivity.class);
        theme = intent.getStringExtra("theme");
        heartbeat = SoftInfo.getInstance().heartBeatNum;
        Log.d("match", "matching.getClientNumber()="
                + SoftInfo.getInstance().clientNumber);

        matchingImg = (ImageView) findViewById(R.id.matching_img);

        initMove();

        // Gives up after 12 seconds if no result has closed the screen. It marks the match as
        // failed and calls toastSorry with an empty tip, so the matching_nobody text is used when
        // delayMatchTime is "0". onDestroy removes this callback, so it cannot fire once the
        // screen is gone.
        timeoutHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                canBackFlag = true;
                if (AppConfigs.getInstance().isMatchActivityAlive) {
                    AppConfigs.getInstance().isMatchFailed = true;
                    toastSorry("");
                }
            }

        }, 12 * 1000); // 12s后
    }

    private void initMove() {
        moveImageArray = new ImageView[] { (ImageView) findViewById(R.id.img00),
                (ImageView) findViewById(R.id.img01),
                (ImageView) findViewById(R.id.img02),
                (ImageView) findViewById(R.id.img03) };
        // Width of one sliding image, 46 dp converted to pixels; every path reaches half the
        // screen width plus this size on either side of the image's laid-out position.
        imgSize = DensityUtil.dip2px(this, 46);

        animationThread();
    }

    // 四条移动的线程
    private void animationThread() {
        // The loop touches no views itself; it sends the index to animationHandler so that each
        // animation starts on the main thread. The first message carries -1, then the index runs
        // 0, 1, 2, 3, 0 and so on, one per second.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (animationMoveFlag) {
                    animationHandler.sendEmptyMessage(curIndex);
                    curIndex++;
                    curIndex = curIndex % 4; // index每次递增，但总是在0-3中间变化，用于切换4条循环线程
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there;
     * msg.what is an image index, or -1 for the first tick.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startAnimation(msg.what);
            matchingImg.setImageResource(imageAarray[(int) (Math.random() * imageAarray.length)]);
        }
    };

    private void startAnimation(int index) {
        // With a 1080 px screen and imgSize 138, oneDistance = (1080 + 138) / 4 = 304 by integer
        // division, and every path ends at -(540 + 138) = -678.
        int oneDistance = (AppConfigs.getInstance().screenWidth + imgSize) / 4; // 每份距离
        if (index == -1) {
            // 起始动画
            normalAnimationSet[0] = new AnimationSet(true);
            normalAnimationSet[0].setInterpolator(new LinearInterpolator());
            trans[0] = new TranslateAnimation(-oneDistance,
                    -(AppConfigs.getInstance().screenWidth / 2 + imgSize),
                    0, 0);
            trans[0].setDuration(1000);
            normalAnimationSet[0].addAnimation(trans[0]);

            normalAnimationSet[1] = new AnimationSet(true);
            normalAnimationSet[1].setInterpolator(new LinearInterpolator());
            trans[1] = new TranslateAnimation(0,
                    -(AppConfigs.getInstance().screenWidth / 2 + imgSize),
                    0, 0);
            trans[1].setDuration(2000);
            normalAnimationSet[1].addAnimation(trans[1]);

            normalAnimationSet[2] = new AnimationSet(true);
            normalAnimationSet[2].setInterpolator(new LinearInterpolator());
            trans[2] = new TranslateAnimation(oneDistance,
                    -(AppConfigs.getInstance().screenWidth / 2 + imgSize),
                    0, 0);
            trans[2].setDuration(3000);
            normalAnimationSet[2].addAnimation(trans[2]);

            normalAnimationSet[3] = new AnimationSet(true);
            normalAnimationSet[3].setInterpolator(new LinearInterpolator());
            trans[3] = new TranslateAnimation(
                    AppConfigs.getInstance().screenWidth / 2 + imgSize,
                    -(AppConfigs.getInstance().screenWidth / 2 + imgSize),
                    0, 0);
            trans[3].setDuration(4000);
            normalAnimationSet[3].addAnimation(trans[3]);

            moveImageArray[0].startAnimation(normalAnimationSet[0]);
            moveImageArray[1].startAnimation(normalAnimationSet[1]);
            moveImageArray[2].startAnimation(normalAnimationSet[2]);
            moveImageArray[3].startAnimation(normalAnimationSet[3]);

        } else {
            // 正常流程
            normalAnimationSet[index] = new AnimationSet(true);
            normalAnimationSet[index].setInterpolator(new LinearInterpolator());
            trans[index] = new TranslateAnimation(
                    AppConfigs.getInstance().screenWidth / 2 + imgSize,
                    -(AppConfigs.getInstance().screenWidth / 2 + imgSize),
                    0, 0);
            trans[index].setDuration(4000);
            normalAnimationSet[index].addAnimation(trans[index]);
            moveImageArray[index].startAnimation(normalAnimationSet[index]);
        }
    }

    /**
     * The message goes to handler, which shows the text as a toast on the main thread.
     */
    private void sendMsg(String msgString) {
        // 告诉handler什么时候该操作
        Message msg = new Message();
        msg.what = 0;
        msg.obj = msgString;
        handler.sendMessage(msg);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        mMatchingLogic = (MatchingLogic) getLogicByInterfaceClass(MatchingLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
        // msg.obj carries an error text, which is shown at once. Setting hasToastSorryFlag keeps
        // toastSorry from adding a second notice, and the screen closes 800 ms later.
        case 1048576:
            String exceptionString = (String) msg.obj;
            Log.d("EXCEPTION_MATCHING", exceptionString);
            Toast.makeText(context, exceptionString, Toast.LENGTH_SHORT).show();
            hasToastSorryFlag = true;

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    MatchingActivity.this.finish();
                }

            }, 800); // 800毫秒后关闭
            break;
        case FusionCode.FAIL_MATCHING:
            // toastSorry may call finish before isMatchFailed is set; finish only schedules
            // teardown, so the following lines still run.
            String channel = (String) msg.obj;
            Log.d("FAIL_MATCHING", "未匹配到");
            toastSorry(channel);
            AppConfigs.getInstance().isMatchFailed = true;
            break;
        case FusionCode.SUCCESS_MATCHING:
            // Set before the model is built; calling() reads it to tell a direct match from a
            // delayed one.
            isMatchSuccess = true;

            String data = (String) msg.obj;
            matching = new MatchingInfoModel();
            // The model is parsed from the raw result string and handed to CallConnectActivity as
            // the "matching" extra, after which this screen closes.
            matching.init(data);

            Intent intent = new Intent(this, CallConnectActivity.class);
            intent.putExtra("matching", matching);
            startActivity(intent);
            finish();

            break;

        default:
            break;
        }
    }

    /**
     * Shows msg.obj as a toast when what is 0; other codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

            case 0:
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
                        .show();
                break;
            default:
                break;
            }
        }

    };

    /**
     * Only the first call shows anything. With delayMatchTime "0" it toasts tip, or the
     * matching_nobody text when tip is empty. With any other value it shows no toast and calls
     * getSharePreferenceData with a key built from the user's phone number. Every call, first or
     * not, finishes the screen while it is still marked alive.
     */
    private void toastSorry(String tip) {
        if (!hasToastSorryFlag) {
            hasToastSorryFlag = true;
            if (SoftInfo.getInstance().delayMatchTime.equals("0")) {
                if (tip.equals("")) {
                    Toast.makeText(context,
                            getResources().getString(R.string.matching_nobody),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                }

            } else {
                AppConfigs
                        .getInstance()
                        .getSharePreferenceData(
                                context,
                                "delayMatchGuide"
                                        + SoftInfo.getInstance().userPhoneNum); // 延迟匹配开启,记录引导成功
            }
        }
        if (AppConfigs.getInstance().isMatchActivityAlive) {
            this.finish();
        }
    }

    /**
     * 呼叫主叫（发起呼叫）
     */
    private void calling() {
        if (!isMatchSuccess) { // 延迟匹配时，轮询标记
            AppConfigs.getInstance().isFromWait = true;
        }
        isCallSuccess = true;
        Bundle bundle = new Bundle();
        // The model is wrapped in a Bundle under "matching", and that Bundle is itself the
        // "matching" extra, so the receiver has to unwrap it in two steps.
        bundle.putSerializable("matching", matching);

        calling.putExtra("matching", bundle);
        calling.putExtra("sessionid", sessionid);

        calling.putExtra("heartbeat", heartbeat);
        calling.putExtra("userPhoneNum", SoftInfo.getInstance().userPhoneNum);
        calling.putExtra("isDialing", isDialing);

        // The calling intent was created once in onActivityCreate and gets its extras here; it is
        // started before this screen finishes.
        startActivity(calling);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the animation thread and cancels the pending timeout.
        animationMoveFlag = false;
        timeoutHandler.removeCallbacksAndMessages(null);
        // Cleared last, so any later check of the flag sees the screen as gone.
        AppConfigs.getInstance().isMatchActivityAlive = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while matching, so the back key can never close this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            showToast(getResources().getString(R.string.matching_now), 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
