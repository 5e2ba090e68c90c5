/*
 * Lets the user pick one of five conversation themes and then either start a heart-beat test or
 * start fast matching on that theme. A tap on a theme sets preThemeIndex and theme, and every
 * later action checks theme before it launches anything. Fast-find also needs a nonzero count in
 * mCounts, a network connection and the shared yunzhixunState flag. onResume reads the shared
 * AppConfigs.isMatchFailed flag to offer delay matching, either through a one-time guide, a
 * warning dialog or a direct operator request whose reply arrives on handler. The count from a
 * finished heart-beat test comes back through onActivityResult.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.IDialogCallBackListener;
import cn.dalvinia.lemonheart.common.dialog.DelayMatchGuideDialog;
import cn.dalvinia.lemonheart.common.dialog.TestBeatsTipDialog;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.ui.personCenter.setting.SettingActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

public class ChooseThemeActivity extends BasicActivity implements
        View.OnClickListener {

    private ImageView mImgBack;
    private TextView mTitleName;
    private TextView mCounts;
    /**
     * Parallel arrays indexed by theme position 0–4; refreshTheme uses one index into all four of
     * them and into AppConfigs.themeTextColorID and themeTitle.
     */
    private LinearLayout[] themeLay;
    private TextView[] themeText;
    private int[] themeLayFrameSelected, themeLayFrameUnSelected;
    private Button mStartTestBtn, mFastFindBtn;
    /**
     * -1 means nothing has been selected yet, so refreshTheme has no previous frame to reset.
     */
    private int preThemeIndex = -1;
    private Context context;
    private Intent intent;
    private View nevertext, hastested;
    public TextView[] textview = null;
    /**
     * Reused for every test launch; putExtra replaces the "theme" extra each time, so the latest
     * selection is the one sent.
     */
    private Intent heartreat = new Intent("cn.dalvinia.HEARTREATPRO");
    /**
     * Null until a theme is tapped; onResume, gotoBeatsActivity and the fast-find branch all
     * depend on it, and it is appended to the operator request query.
     */
    String theme = null;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.choose_theme_layout);
        context = this;
        intent = this.getIntent();
        initview();
        // heartBeatNum is a string; when it is "0" the text already set in initview stays.
        if (!SoftInfo.getInstance().heartBeatNum.equals("0")) {
            mCounts.setText(SoftInfo.getInstance().heartBeatNum);
        }
        // Fast-find starts grey and only gets its selector drawable once a theme is picked with a
        // nonzero count, or on resume or on a test result.
        mFastFindBtn.setBackgroundColor(getResources().getColor(R.color.greey));
        // The displayed count decides between the "never tested" and the "has tested" views.
        if (mCounts.getText().equals("0")) {
            nevertext.setVisibility(View.VISIBLE);
            hastested.setVisibility(View.GONE);
        } else {
            nevertext.setVisibility(View.GONE);
            hastested.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfigs.getInstance().callingHandler = null;
        // Requiring theme keeps fast-find disabled until a theme is picked, which matches
        // refreshTheme.
        if (!SoftInfo.getInstance().heartBeatNum.equals("0") && theme != null) {
            mCounts.setText(SoftInfo.getInstance().heartBeatNum);
            mFastFindBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.fastfind_selector));
            nevertext.setVisibility(View.GONE);
            hastested.setVisibility(View.VISIBLE);
        }
        /** 判断延时匹配引导是否显示过 */
        String isGuideFlag = AppConfigs.getInstance().getSharePreferenceData(
                context, "delayMatchGuide" + SoftInfo.getInstance().userPhoneNum);
        /** 判断是否显示延时匹配设置引导 */
        if (AppConfigs.getInstance().isMatchFailed
                && SoftInfo.getInstance().userType.equals("1")
                && !SoftInfo.getInstance().delayMatchTime.equals("0")
                && !isGuideFlag.equals("true")) {
            // Reached only after a failed match, for userType "1", with a delay time set, and only
            // once per phone number, because the preference "delayMatchGuide"+phone is set to
            // "true" right after.
            DelayMatchGuideDialog dialog = new DelayMatchGuideDialog(
                    context, new IDialogCallBackListener() {

                @Override
                public void onDialogCancel() {
                    Toast.makeText(
                            context,
                            getResources()
                                    .getString(R.string.delay_matching_now),
                            Toast.LENGTH_SHORT).show();
                }
            });
            dialog.show();
            // Saved as soon as the dialog is shown, so the guide does not come back even if it is
            // dismissed.
            AppConfigs.getInstance().addSharePreferenceData(context,
                    "delayMatchGuide" + SoftInfo.getInstance().userPhoneNum, "true");
            // Clearing the flag here stops the following isMatchFailed check from also opening the
            // delay-match dialog or sending a second request.
            AppConfigs.getInstance().isMatchFailed = false;
            // Registers the user as a temporary operator with the configured delay time and the
            // current theme. The base URL comes from the system property
            // "lemonheart.legacy.server" or a default, and the reply reaches handler as
            // SET_DELAY_MATCH_OPERATOR.
            AppConfigs.getInstance().submitRquest(
                    System.getProperty("lemonheart.legacy.server", "http://203.0.113.10:80") + "/LemonHeart/BecomeTempOperatorServlet?" + "userPhoneNum="
                            + SoftInfo.getInstance().userPhoneNum + "&debug="
                            + "1" + "&time="
                            + SoftInfo.getInstance().delayMatchTime
                            + "&theme=" + theme, handler, FusionCode.SET_DELAY_MATCH_OPERATOR);
        }
        // Runs only when the guide block above did not, since that block resets the flag.
        if (AppConfigs.getInstance().isMatchFailed
                && SoftInfo.getInstance().userType.equals("1")) {
            dearDelayMatchDialog();
            Log.i("dearDelayMatchDialog", SoftInfo.getInstance().userType.equals("1") + "");
        }
        // Reset on every resume, so a failed match prompts only on the first resume after it.
        AppConfigs.getInstance().isMatchFailed = false;
    }

    /**
     * With no delay time ("0") and no opt-out, asks whether to set delay matching, and confirming
     * opens SettingActivity with the current theme. With a delay time set, sends the operator
     * request directly. With "0" and isNoLonggerTip set, does nothing.
     */
    private void dearDelayMatchDialog() {
        if (SoftInfo.getInstance().delayMatchTime.equals("0")
                && !AppConfigs.getInstance().isNoLonggerTip) {
            final WarningDialog dialog = new WarningDialog(context, "延时匹配",
                    "是否设置延时匹配？", false, true, false);
            dialog.show();
            dialog.confirmLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent setIntent = new Intent(ChooseThemeActivity.this,
                            SettingActivity.class);
                    setIntent.putExtra("theme", theme);
                    startActivity(setIntent);
                    // The checkbox is the "don't ask again" choice; it sets the singleton flag
                    // that the condition above checks.
                    if (dialog.checkbox.isChecked()) {
                        AppConfigs.getInstance().isNoLonggerTip = true;
                    }
                    dialog.cancel();
                    AppConfigs.getInstance().isMatchFailed = false;
                }
            });
            dialog.cancelLay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.checkbox.isChecked()) {
                        AppConfigs.getInstance().isNoLonggerTip = true;
                    }
                    dialog.cancel();
                    AppConfigs.getInstance().isMatchFailed = false;
                }
            });
        } else if (!SoftInfo.getInstance().delayMatchTime.equals("0")) {
            AppConfigs.getInstance().submitRquest(
                    System.getProperty("lemonheart.legacy.server", "http://203.0.113.10:80") + "/LemonHeart/BecomeTempOperatorServlet?" + "userPhoneNum="
                            + SoftInfo.getInstance().userPhoneNum + "&debug="
                            + "1" + "&time="
                            + SoftInfo.getInstance().delayMatchTime
                            + "&theme=" + theme, handler, FusionCode.SET_DELAY_MATCH_OPERATOR);
        }
    }

    /**
     * Finds the views, labels the five themes from themeMap keys "1"–"5" (index i shows key i+1)
     * and registers click listeners. setThemeTitle stores the same list so that refreshTheme can
     * turn an index back into a title.
     */
    private void initview() {
        nevertext = findViewById(R.id.nevertest);
        hastested = findViewById(R.id.hastested);
        /** 初始化TopBar部分 */
        mImgBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleName.setText(R.string.choose_theme);
        mCounts = (TextView) findViewById(R.id.counts);
        mCounts.setText(SoftInfo.getInstance().heartBeatNum);

        /** ThemeLay初始化 */
        String[] themelist = {SoftInfo.getInstance().themeMap.get("1"),
                SoftInfo.getInstance().themeMap.get("2"),
                SoftInfo.getInstance().themeMap.get("3"),
                SoftInfo.getInstance().themeMap.get("4"),
                SoftInfo.getInstance().themeMap.get("5")};
        AppConfigs.getInstance().setThemeTitle(themelist);
        themeLay = new LinearLayout[]{
                (LinearLayout) findViewById(R.id.theme1_lay),
                (LinearLayout) findViewById(R.id.theme2_lay),
                (LinearLayout) findViewById(R.id.theme3_lay),
                (LinearLayout) findViewById(R.id.theme4_lay),
                (LinearLayout) findViewById(R.id.theme5_lay)};
        themeText = new TextView[]{(TextView) findViewById(R.id.theme1_text),
                (TextView) findViewById(R.id.theme2_text),
                (TextView) findViewById(R.id.theme3_text),
                (TextView) findViewById(R.id.theme4_text),
                (TextView) findViewById(R.id.theme5_text)};
        themeLayFrameSelected = new int[]{R.drawable.theme1_press_frame,
                R.drawable.theme2_press_frame, R.drawable.theme3_press_frame,
                R.drawable.theme4_press_frame, R.drawable.theme5_press_frame};
        themeLayFrameUnSelected = new int[]{R.drawable.theme1_normal_frame,
                R.drawable.theme1_normal_frame, R.drawable.theme1_normal_frame,
                R.drawable.theme1_normal_frame, R.drawable.theme5_normal_frame};
        int i = 0;
        // Relies on themelist and themeText both holding five entries.
        for (i = 0; i < themeText.length; i++) {
            themeText[i].setText(themelist[i]);
        }

        // Every theme layout goes to this.onClick, which tells them apart by identity.
        for (int j = 0; j < themeLay.length; j++) {
            themeLay[j].setOnClickListener(this);
        }


        /** 初始化BottomBar部分 */
        mStartTestBtn = (Button) findViewById(R.id.start_test_btn);
        // Start test looks disabled (grey) until refreshTheme applies its selector.
        mStartTestBtn.setBackgroundColor(getResources().getColor(R.color.greey));
        mFastFindBtn = (Button) findViewById(R.id.fast_find_btn);

        /** 设置按钮的Click监听器 */
        mImgBack.setOnClickListener(this);
        mStartTestBtn.setOnClickListener(this);
        mFastFindBtn.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
    }

    @Override
    public void onClick(View v) {
        // Theme layouts are matched first; a match updates the selection and returns before the id
        // switch.
        for (int i = 0; i < themeLay.length; i++) {
            if (v.equals(themeLay[i])) {
                refreshTheme(i);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.start_test_btn:
                // Only userType "1" reacts; for other types the click does nothing.
                if (SoftInfo.getInstance().userType.equals("1")) {
                    // At count "0" a tip dialog appears first. Tapping it or waiting 6000 ms both
                    // go on to the test, and the isShowing check stops the timer from launching a
                    // second time after a tap.
                    if (mCounts.getText().equals("0")) {
                        final TestBeatsTipDialog dialog = new TestBeatsTipDialog(
                                context);
                        dialog.show();
                        dialog.tipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.destroyGif();
                                dialog.cancel();
                                gotoBeatsActivity();
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.destroyGif();
                                    dialog.cancel();
                                    gotoBeatsActivity();
                                }
                            }
                        }, 6000);
                    } else {
                        gotoBeatsActivity();
                    }
                }
                break;
            case R.id.fast_find_btn:
                if (SoftInfo.getInstance().userType.equals("1")) {
                    // The checks run in order: count, network, selected theme, yunzhixunState. The
                    // first one that fails shows its toast and nothing starts.
                    if (mCounts.getText().equals("0")) {
                        showToast("请先测试一次心跳", Toast.LENGTH_LONG);
                    } else {
                        if (!CheckNet.getNetEnabled()) {
                            showToast("网络未连接", Toast.LENGTH_SHORT);
                        }else {
                            if (theme != null) {
                                if (!AppConfigs.getInstance().yunzhixunState) {
                                    showToast(getResources().getString(R.string.yunzhixun_offline_can_not_match), Toast.LENGTH_SHORT);
                                } else {
                                    // Matching is started by the implicit action
                                    // "cn.dalvinia.MATCHING" with the theme title as extra.
                                    Intent matching = new Intent(
                                            "cn.dalvinia.MATCHING");
                                    matching.putExtra("theme", theme);
                                    context.startActivity(matching);
                                }
                            } else {
                                showToast("请选择一个主题", Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Example: choosing index 2 after index 0 resets layout 0 to themeLayFrameUnSelected[0] with
     * black text. Layout 2 then gets theme3_press_frame and colour themeTextColorID[2],
     * preThemeIndex becomes 2, and theme becomes themeTitle[2], which initview filled from
     * themeMap "3".
     */
    private void refreshTheme(int index) {
        if (preThemeIndex != -1) {
            themeLay[preThemeIndex]
                    .setBackgroundResource(themeLayFrameUnSelected[preThemeIndex]);
            themeText[preThemeIndex].setTextColor(getResources().getColor(
                    R.color.black_text));
        }
        themeLay[index].setBackgroundResource(themeLayFrameSelected[index]);
        themeText[index].setTextColor(getResources().getColor(
                AppConfigs.getInstance().themeTextColorID[index]));
        preThemeIndex = index;
        // Start test is enabled by any selection, whatever the count.
        mStartTestBtn.setBackgroundResource(R.drawable.starttest_selector);

        if (!mCounts.getText().equals("0")) {
            mFastFindBtn.setBackgroundResource(R.drawable.fastfind_selector);
        }
        theme = AppConfigs.getInstance().themeTitle[index];
    }

    /**
     * The screen is started for a result, and onActivityResult reads the result code of that
     * activity.
     */
    private void gotoBeatsActivity() {
        if (theme == null) {
            showToast("请选择一个主题", Toast.LENGTH_LONG);
        }
        if (theme != null) {
            heartreat.putExtra("theme", theme);
            startActivityForResult(heartreat, FusionCode.ONRESULT_REQUEST_HEART_RATE_PRO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode; BACK_TO_CHOOSE_THEME is expected to carry a
        // "counts" string, and data must then be non-null.
        switch (resultCode) {
            case FusionCode.ONRESULT_REQUEST_BACK_TO_CHOOSE_THEME:
                // A returned count of "0" leaves both the button and the displayed count
                // unchanged.
                if (data.getExtras().containsKey("counts") && !data.getExtras().getString("counts").equals("0")) {
                    mFastFindBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.fastfind_selector));
                    mCounts.setText(data.getExtras().getString("counts"));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag keeps an old failure from prompting the next time this screen opens.
        AppConfigs.getInstance().isMatchFailed = false;
    }


    /**
     * Receives the operator-request reply. An empty string means success and shows "delay matching
     * enabled"; any other text is shown as the server sent it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies with any other what value are ignored.
            switch (msg.what) {
                case FusionCode.SET_DELAY_MATCH_OPERATOR:
                    String results = (String) msg.obj;
                    if (results.equals("")) {
                        Toast.makeText(context, "延时匹配已开启！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, results,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
