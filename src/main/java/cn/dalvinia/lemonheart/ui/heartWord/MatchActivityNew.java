/*
 * Auto-match screen. A tap first asks GetLemonCodeLogic for today's match count and coin balance,
 * then matches for free, asks to spend 15 coins, or refuses. While MatchingLogic runs with the
 * theme extra and the heartbeat count, a background thread posts an index every second to
 * animationHandler, which slides four avatar images leftward and swaps a random avatar. Results
 * arrive in handleStateMessage: a match stores a MatchingInfoModel in AppConfigs, deducts coins if
 * a paid match was confirmed and opens CallConnectActivity. No match stops the animation and turns
 * the button into a link to TextChatActivity.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.MatchingLogic;
import cn.dalvinia.lemonheart.logic.http.GetLemonCodeLogic;
import cn.dalvinia.lemonheart.logic.http.UseLemonCodeLogic;
import cn.dalvinia.lemonheart.logic.model.MatchingInfoModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配界面
 */
public class MatchActivityNew extends BasicActivity {

    private MatchingLogic mMatchingLogic;

    private UseLemonCodeLogic useLogic;

    private GetLemonCodeLogic logic;

    private TextView matchingTip;

    private TextView matchFailedTip;

    private Button matchButton;

    /**
     * Decides what the button does: false runs the coin check before matching, true opens the text
     * chat screen.
     */
    private boolean isMatchFailed = false;

    /**
     * True from startMatch until a match result message arrives; while true, both back paths show
     * a toast instead of finishing.
     */
    private boolean isMatching = false;

    private String theme;

    private LinearLayout showLayout;
    private LinearLayout animationLay;

    private ImageView image0 , image1;

    private ImageView matchIcon;

    private int frameWidth;

    private int moveIconWidth;

    private int moveIconHeight;

    private ImageView[] moveImageArray;

    /**
     * Volatile because the main thread clears it while the animation thread reads it in its loop.
     */
    private volatile boolean animationMoveFlag = true;

    /**
     * -1 makes the first message start all four slides at once; after that the value cycles 0, 1,
     * 2, 3.
     */
    private int curIndex = -1;

    /**
     * One slot per moving image, replaced each time that image's slide restarts.
     */
    private AnimationSet[] normalAnimationSet = new AnimationSet[4];

    TranslateAnimation trans[] = new TranslateAnimation[4];

    private int[] imageAarray = {
            R.drawable.matching_01, R.drawable.matching_02,
            R.drawable.matching_03, R.drawable.matching_04,
            R.drawable.matching_05, R.drawable.matching_06,
            R.drawable.matching_07, R.drawable.matching_08,
            R.drawable.matching_09, R.drawable.matching_10,
            R.drawable.matching_11, R.drawable.matching_12,
            R.drawable.matching_13, R.drawable.matching_14,
            R.drawable.matching_15, R.drawable.matching_16,
            R.drawable.matching_17, R.drawable.matching_18,
            R.drawable.matching_19, R.drawable.matching_20};

    /**
     * Set only when the user confirms a paid match; matchSuccess then deducts 15 coins.
     */
    private boolean isCost = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        initMoveIcon();
        matchIcon = (ImageView) findViewById(R.id.match_user);

        // 首次进入加载随机图片
        matchIcon.setImageResource(imageAarray[(int) (Math.random() * imageAarray.length)]);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_match_new);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        theme = getIntent().getStringExtra("theme");

        // Icon size is fixed at 48×58 dp, converted to pixels for this screen's density.
        moveIconWidth = DensityUtil.dip2px(getActivity(), 48);
        moveIconHeight = DensityUtil.dip2px(getActivity(), 58);

        // Frame width is the screen width minus 12 dp on each side; for example 1080 px at density
        // 3 gives 1080 − 72 = 1008.
        frameWidth = AppConfigs.getInstance().screenWidth - DensityUtil.dip2px(getActivity(), 12) * 2;
    }

    /**
     * Uses moveIconWidth, moveIconHeight and frameWidth from initData, so it must run after them;
     * before that all three are 0 and the icons get zero size.
     */
    private void initMoveIcon() {
        moveImageArray = new ImageView[]{
                (ImageView) findViewById(R.id.img00),
                (ImageView) findViewById(R.id.img01),
                (ImageView) findViewById(R.id.img02),
                (ImageView) findViewById(R.id.img03),
        };
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) moveImageArray[0]
                .getLayoutParams();
        params0.width = moveIconWidth;
        params0.height = moveIconHeight;
        // Icon centres sit at 1/6, 3/6, 5/6 and 7/6 of the frame, one third of the frame apart.
        // With frame 1008 and icon 144 the left margins are 96, 432, 768 and 1104, so the fourth
        // icon starts past the right edge.
        params0.leftMargin = frameWidth * 1 / 6 - moveIconWidth / 2;
        moveImageArray[0].setLayoutParams(params0);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) moveImageArray[1]
                .getLayoutParams();
        params1.width = moveIconWidth;
        params1.height = moveIconHeight;
        params1.leftMargin = frameWidth * 3 / 6 - moveIconWidth / 2;
        moveImageArray[1].setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) moveImageArray[2]
                .getLayoutParams();
        params2.width = moveIconWidth;
        params2.height = moveIconHeight;
        params2.leftMargin = frameWidth * 5 / 6 - moveIconWidth / 2;
        moveImageArray[2].setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) moveImageArray[3]
                .getLayoutParams();
        params3.width = moveIconWidth;
        params3.height = moveIconHeight;
        params3.leftMargin = frameWidth * 7 / 6 - moveIconWidth / 2;
        moveImageArray[3].setLayoutParams(params3);

        showLayout = (LinearLayout) findViewById(R.id.show_lay);
        animationLay = (LinearLayout) findViewById(R.id.animation_lay_lay);

        image0 = (ImageView) findViewById(R.id.img0);
        image1 = (ImageView) findViewById(R.id.img1);
        RelativeLayout.LayoutParams params00 = (RelativeLayout.LayoutParams) image0
                .getLayoutParams();
        params00.width = moveIconWidth;
        params00.height = moveIconHeight;
        // The two static images take the first and third slot positions.
        params00.leftMargin = frameWidth * 1 / 6 - moveIconWidth / 2;
        image0.setLayoutParams(params00);

        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) image1
                .getLayoutParams();
        params11.width = moveIconWidth;
        params11.height = moveIconHeight;
        params11.leftMargin = frameWidth * 5 / 6 - moveIconWidth / 2;
        image1.setLayoutParams(params11);
    }

    private void animationThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends −1, 0, 1, 2, 3, 0, … one per second. A cleared flag is noticed only at the
                // next check, so up to one more message can be sent; an interrupted sleep is
                // ignored.
                while (animationMoveFlag) {
                    animationHandler.sendEmptyMessage(curIndex);
                    curIndex++;

                    curIndex %= 4;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch views.
     */
    private Handler animationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            startAnimation(msg.what);

            // 切换用户头像
            matchIcon.setImageResource(imageAarray[(int) (Math.random() * imageAarray.length)]);
        };
    };

    private void startAnimation(int index) {
        // oneDistance equals the gap between icon centres, so every slide moves one gap per 1000
        // ms.
        int oneDistance = frameWidth / 3;

        // On the first pass image k slides (k+1) gaps in (k+1) seconds; for example image 0 moves
        // from 1/6 to −1/6 of the frame, just off the left edge, in one second.
        if (index == -1) {
            normalAnimationSet[0] = new AnimationSet(true);
            normalAnimationSet[0].setInterpolator(new LinearInterpolator());
            trans[0] = new TranslateAnimation(0, -oneDistance, 0, 0);
            trans[0].setDuration(1000);
            normalAnimationSet[0].addAnimation(trans[0]);

            normalAnimationSet[1] = new AnimationSet(true);
            normalAnimationSet[1].setInterpolator(new LinearInterpolator());
            trans[1] = new TranslateAnimation(0, -oneDistance * 2, 0, 0);
            trans[1].setDuration(2000);
            normalAnimationSet[1].addAnimation(trans[1]);

            normalAnimationSet[2] = new AnimationSet(true);
            normalAnimationSet[2].setInterpolator(new LinearInterpolator());
            trans[2] = new TranslateAnimation(0, -oneDistance * 3, 0, 0);
            trans[2].setDuration(3000);
            normalAnimationSet[2].addAnimation(trans[2]);

            normalAnimationSet[3] = new AnimationSet(true);
            normalAnimationSet[3].setInterpolator(new LinearInterpolator());
            trans[3] = new TranslateAnimation(0, -oneDistance * 4, 0, 0);
            trans[3].setDuration(4000);
            normalAnimationSet[3].addAnimation(trans[3]);

            moveImageArray[0].startAnimation(normalAnimationSet[0]);
            moveImageArray[1].startAnimation(normalAnimationSet[1]);
            moveImageArray[2].startAnimation(normalAnimationSet[2]);
            moveImageArray[3].startAnimation(normalAnimationSet[3]);
        } else {

            normalAnimationSet[index] = new AnimationSet(true);
            normalAnimationSet[index].setInterpolator(new LinearInterpolator());
            // A restart covers four gaps in 4000 ms, from (3 − index) gaps right of its slot to
            // (index + 1) gaps left. For index 0: from 7/6 to −1/6 of the frame. Message k first
            // arrives at second k+1, exactly when image k's first slide ends, then every 4 s, when
            // each 4000 ms slide ends.
            trans[index] = new TranslateAnimation((3 - index) * oneDistance, -(index + 1) * oneDistance, 0, 0);
            trans[index].setDuration(4000);
            normalAnimationSet[index].addAnimation(trans[index]);
            moveImageArray[index].startAnimation(normalAnimationSet[index]);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(false);

        // titleLeftText comes from BasicActivity and is set up by initTitleLeftTextEvent just
        // above.
        titleLeftText.setText("自动匹配");

        matchButton = (Button) findViewById(R.id.start_match_button);
        matchingTip = (TextView) findViewById(R.id.matching_tip);
        matchFailedTip = (TextView) findViewById(R.id.matching_failed_tip);

        // Starting state: only the button shows; both tips stay hidden until a match starts or
        // fails.
        matchButton.setVisibility(View.VISIBLE);
        matchingTip.setVisibility(View.GONE);
        matchFailedTip.setVisibility(View.GONE);
    }

    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.start_match_button:
                if (!isMatchFailed) {
                    matchCheck();
                } else {
                    findTheFate();
                }
                break;

            default:
                break;
        }
    }

    private void startMatch() {
        matchButton.setVisibility(View.GONE);
        matchingTip.setVisibility(View.VISIBLE);
        matchFailedTip.setVisibility(View.GONE);

        // The theme extra may be null if the launching intent did not supply it.
        mMatchingLogic.execute(theme, SoftInfo.getInstance().heartBeatNum);
        isMatching = true;

        // Each start launches a new animation thread; curIndex keeps its last value, so only the
        // very first start triggers the all-four slide.
        animationThread();
    }

    private void matchCheck() {
        // The reply arrives as GET_LEMON_CODE_SUCCESS, and handleStateMessage decides there
        // whether to match.
        logic.execute(true);
    }

    private void findTheFate() {
        Intent intent = new Intent(getActivity(), TextChatActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so back from the text chat does not return here.
        finish();
    }

    private void matchSuccess() {
        if (isCost) {
            // A negative amount deducts coins; this runs only for a match the user agreed to pay
            // for.
            useLogic.execute(-15);
        }

        showToast("匹配成功");
        Intent intent = new Intent(getActivity(), CallConnectActivity.class);
        startActivity(intent);
        finish();
    }

    private void matchFailed() {
        // Clears any match data from an earlier attempt so other screens do not read stale data.
        AppConfigs.getInstance().matchInfoModel = null;
        matchButton.setVisibility(View.VISIBLE);
        matchingTip.setVisibility(View.GONE);
        matchFailedTip.setVisibility(View.VISIBLE);

        matchButton.setText("发现缘分");
        isMatchFailed = true;
        // The animation thread exits at its next check, and the animation area is swapped for the
        // result layout.
        animationMoveFlag = false;

        animationLay.setVisibility(View.GONE);
        showLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        mMatchingLogic = (MatchingLogic) getLogicByInterfaceClass(MatchingLogic.class);
        useLogic = (UseLemonCodeLogic) getLogicByInterfaceClass(UseLemonCodeLogic.class);
        logic = (GetLemonCodeLogic) getLogicByInterfaceClass(GetLemonCodeLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // On failure, obj holds the message text shown in the toast.
            case FusionCode.FAIL_MATCHING:
                matchFailed();
                showToast((String) msg.obj);
                isMatching = false;
                break;

            case FusionCode.SUCCESS_MATCHING:
                // A success message only means the request completed; its JSON may still report
                // that no user was found.
                dealMatchResult((String) msg.obj);
                isMatching = false;
                break;
            case FusionCode.GET_LEMON_CODE_SUCCESS:
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);

                    // Both keys are required; if either is missing a JSONException is logged and
                    // nothing starts.
                    int matchTimes = jsonObject.getInt("matchTimes");
                    int score = jsonObject.getInt("score");
                    SoftInfo.getInstance().score = score;

                    // Examples: matchTimes 3 starts at once; matchTimes 5 with score 20 asks to
                    // confirm the 6th match; matchTimes 5 with score 10 shows the not-enough-coins
                    // toast.
                    if (matchTimes < 5) {
                        startMatch();
                    } else if ((matchTimes >= 5) && (score >= 15)) {
                        final WarningDialog warningDialog = new WarningDialog(getActivity(),
                                "确认消耗",
                                "今日已满5次\n第" + (matchTimes + 1) + "次将消耗15个柠檬币", false,
                                false, false);
                        warningDialog.show();
                        warningDialog.confirmLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both statements run on the main thread, so isCost is already
                                // true before any result message is handled.
                                startMatch();
                                isCost = true;
                                warningDialog.cancel();
                            }
                        });
                    } else {
                        showToast("柠檬币不足");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void dealMatchResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Only the value "0" means no match; any other value is treated as success.
            isMatchFailed = jsonObject.getString("matchSuccess").equals("0");

            if (isMatchFailed) {
                matchFailed();
                showToast("未匹配到用户");
            } else {
                // The model parses the same JSON string and is stored in AppConfigs before the
                // next screen opens.
                AppConfigs.getInstance().matchInfoModel = new MatchingInfoModel();
                AppConfigs.getInstance().matchInfoModel.init(jsonString);
                matchSuccess();
            }

        } catch (JSONException e) {
            // On a parse error neither branch runs, so the matching tip stays on screen even
            // though isMatching is then reset.
            e.printStackTrace();
        }
    }

    @Override
    protected void onTitleBackClick() {
        super.onTitleBackClick();

        // Runs after the base handling, and finishes only when no match is in progress.
        if (!isMatching) {
            finish();
        } else {
            showToast("正在匹配中，请稍等...");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isMatching) {
                finish();
            } else {
                showToast("正在匹配中，请稍等...");
            }

            // Back is consumed in both branches, so the default handling never finishes the
            // activity during a match.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the thread and dropping queued messages keeps the handler from changing views
        // after the activity is destroyed.
        animationMoveFlag = false;
        animationHandler.removeCallbacksAndMessages(null);
    }
}
