/*
 * Hosts the app's four main tabs as embedded activities inside a ViewPager. The
 * LocalActivityManager created in initData starts each tab activity under the id "0" to "3", and
 * that activity's decor view becomes a pager page, so initViewPager depends on initData having run
 * first. Tab buttons, the "to_page" intent extra and handler messages all move the pager.
 * onPageSelected then highlights the matching tab and calls that tab activity's myOnResume. The
 * same handler toggles the notice dot and runs or pauses a spin on the playing button, and a
 * pressed-twice back key exits.
 */
package cn.dalvinia.lemonheart.ui;

import android.animation.ValueAnimator;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.MainViewPagerAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.base.MCActivityManager;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.expert.ExpertActivity;
import cn.dalvinia.lemonheart.ui.home.HomePageActivity;
import cn.dalvinia.lemonheart.ui.infos.InfosActivity;
import cn.dalvinia.lemonheart.ui.personCenter.PersonCenterActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.StatusBarUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主页面管理类
 */

public class MainViewActivity extends BasicActivity implements AMapLocationListener, View.OnClickListener {
    @BindView(R.id.iv_notice_dot)
    ImageView iv_notice_dot;
    @BindView(R.id.btn_to_playing)
    Button btnToPlaying;

    @BindViews({R.id.btn_tab_home, R.id.btn_tab_expert, R.id.btn_tab_info, R.id.btn_tab_me})
    Button[] btnTabs;


    /**
     * Owns the four tab activities, keyed "0" to "3". onPageSelected, onResume and onDestroy look
     * them up by those keys. The second constructor argument true is the single-mode flag of
     * LocalActivityManager.
     */
    private LocalActivityManager localActivityManager;
    private ViewPager viewPager;
    /**
     * Index of the shown page, from 0 (home) to 3 (person center). selectTab keeps it equal to the
     * highlighted tab.
     */
    private int curPageNum = 0;
    /**
     * selectTab loops up to this count, so it must match both the four bound tab buttons and the
     * four pager pages.
     */
    private final int PAGE_NUM = 4;
    protected String consultInfo = "";
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Page name from the launching intent. It is matched against the tab activity class names to
     * pick the starting page.
     */
    private String to_page;

    /**
     * Login flag from shared preferences, loaded in onResume with the default "0". The playing
     * button opens the radio screen only when it is "1".
     */
    private String isLogin;
    /**
     * Spins btnToPlaying one full turn every 3 seconds. Handler message 1000 runs it and 1001
     * pauses or stops it.
     */
    private ValueAnimator rotateAnim;


    @Override
    protected void initContentView() {
        super.initContentView();
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.red_new), 100);
        setContentView(R.layout.activity_main_view);
        // Binding must follow setContentView so the @BindView fields find their views in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initSystem(Bundle savedInstanceState) {
        super.initSystem(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        localActivityManager = new LocalActivityManager(this, true);
        // Passes the saved state on so the embedded tab activities can restore their own state.
        localActivityManager.dispatchCreate(savedInstanceState);
        // Read here so initViewPager can choose the starting page.
        to_page = getIntent().getStringExtra("to_page");
    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the dot from the unread-notice flag at startup. onResume later resets it from the
        // login state and the consult count.
        if(SoftInfo.getInstance().hasUncheckNotice) {
            iv_notice_dot.setVisibility(View.VISIBLE);
        }else{
            iv_notice_dot.setVisibility(View.GONE);
        }
        // With values 0 to 360 over 3000 ms, a linear interpolator and infinite restarts, the
        // angle grows at a steady 120 degrees per second and jumps back to 0 each cycle.
        rotateAnim = ValueAnimator.ofInt(0,360).setDuration(3000);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setRepeatMode(ValueAnimator.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                btnToPlaying.setRotation(val);
            }
        });
        btnToPlaying.setOnClickListener(this);
        initViewPager();
        for (int i=0;i<btnTabs.length;i++) {
            btnTabs[i].setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState){
        super.onActivityCreate(savedInstanceState);
        MobclickAgent.updateOnlineConfig(this);
        initLocation();
    }

    @Override
    protected void initViewEvent() {
        super.initViewEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new extras instead of
        // the original launch intent.
        setIntent(intent);
        to_page = getIntent().getStringExtra("to_page");
        // "PersonCenterActivity" maps to 3, "InfosActivity" to 2 and "ExpertActivity" to 1. Any
        // other value, or a missing extra, falls back to 0. This mapping repeats the one in
        // initViewPager and must follow the order of its intents array.
        if ("PersonCenterActivity".equals(to_page)) {
            curPageNum = 3;
        } else if ("InfosActivity".equals(to_page)) {
            curPageNum = 2;
        } else if ("ExpertActivity".equals(to_page)) {
            curPageNum = 1;
        } else {
            curPageNum = 0;
        }
        viewPager.setCurrentItem(curPageNum);
    }

    /**
     * Builds one page per tab activity. Each page's id is its array index as a string, so
     * HomePageActivity is "0" and PersonCenterActivity is "3", which are the keys the page
     * listener and onDestroy use.
     */
    private void initViewPager(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ArrayList<View> viewList = new ArrayList<>();
        Intent[] intents = {new Intent(this, HomePageActivity.class),
                new Intent(this, ExpertActivity.class),
                new Intent(this, InfosActivity.class),
                new Intent(this, PersonCenterActivity.class)};
        for (int i=0;i<intents.length;i++){
            viewList.add(getView(""+i,intents[i]));
        }
        MainViewPagerAdapter vpAdapter = new MainViewPagerAdapter(viewList);
        viewPager.setAdapter(vpAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps one page on each side of the current page attached to the pager.
        viewPager.setOffscreenPageLimit(1);
        if ("PersonCenterActivity".equals(to_page)) {
            curPageNum = 3;
        } else if ("InfosActivity".equals(to_page)) {
            curPageNum = 2;
        } else if ("ExpertActivity".equals(to_page)) {
            curPageNum = 1;
        } else {
            curPageNum = 0;
        }
        viewPager.setCurrentItem(curPageNum);
    }

    /**
     * Starts the activity under the given id through the manager, or brings back the one already
     * running there, and returns its window's decor view to use as a page.
     */
    private View getView(String id, Intent intent) {
        return localActivityManager.startActivity(id,intent).getDecorView();
    }

    /**
     * The parameter shadows the field. It is stored first, then only the button at that index is
     * marked selected and coloured red_new, and the rest turn black. For example, selectTab(2)
     * turns only the info button red.
     */
    private void selectTab(int curPageNum) {
        this.curPageNum = curPageNum;
        for (int i=0;i<PAGE_NUM;i++) {
            btnTabs[i].setSelected(curPageNum == i);
            btnTabs[i].setTextColor(getResources().getColor(curPageNum == i ? R.color.red_new : R.color.black_mainview));
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {}
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (position == 0) {
                HomePageActivity activity0 = (HomePageActivity) localActivityManager.getActivity("0");
                activity0.myOnResume();
            }else if (position == 1) {
                ExpertActivity activity1 = (ExpertActivity) localActivityManager.getActivity("1");
                activity1.myOnResume();
            }else if (position == 2) {
                InfosActivity activity2 = (InfosActivity) localActivityManager.getActivity("2");
                activity2.myOnResume();
            }else if (position == 3) {
                PersonCenterActivity activity3 = (PersonCenterActivity) localActivityManager.getActivity("3");
                activity3.myOnResume();
            }
        }
    };

    @Override
    @OnClick({R.id.btn_tab_home,R.id.btn_tab_expert,R.id.btn_tab_info,R.id.btn_tab_me,R.id.btn_to_playing})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_playing:
                if (!isLogin.equals("1")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // A curTapId of 0 means no tap is current, so the last one played is used instead.
                // For example, curTapId 0 with lastTapId 7 opens tapId 7.
                if (AppConfigs.getInstance().curTapId == 0) {
                    startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", SoftInfo.getInstance().lastTapId));
                } else {
                    startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", AppConfigs.getInstance().curTapId));
                }
                break;
            case R.id.btn_tab_expert:
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.btn_tab_info:
                viewPager.setCurrentItem(2,false);
                break;
            case R.id.btn_tab_me:
                viewPager.setCurrentItem(3,false);
                break;
            case R.id.btn_tab_home:
                viewPager.setCurrentItem(0,false);
                break;
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GOTO_HOMEPAGE:
                viewPager.setCurrentItem(0,false);
                break;
            case FusionCode.SET_MAIN_VIEWPAGER://跳转到指定页
                // msg.obj must be an Integer page index from 0 to 3, because it is cast and passed
                // straight to the pager.
                viewPager.setCurrentItem((Integer) msg.obj, false);
                break;
            case FusionCode.SET_MSG_TO_MAIN://查看过消息栏中的消息
                iv_notice_dot.setVisibility(View.GONE);
                break;
            case FusionCode.HAS_NEW_NOTICE_MSG://有新的notice
                iv_notice_dot.setVisibility(View.VISIBLE);
                break;
            case FusionCode.NO_UNCHECKED_NOTICE://刷新消息栏信息
                // Hides the dot only when the new-notice flag is also clear.
                if (!SoftInfo.getInstance().hasNewNotice) {
                    iv_notice_dot.setVisibility(View.GONE);
                }
                break;
            case FusionCode.TO_EXPERT_LIST://进入心理测试
                // Clicking the expert button goes through onClick to switch to page 1. The same
                // code is then forwarded to ExpertActivity.
                btnTabs[1].performClick();
                sendMessage(FusionCode.TO_EXPERT_LIST,"",ExpertActivity.class);
                break;
            case FusionCode.GET_NEW_CONSULT_SUCCESS://显示小圆点消息
                iv_notice_dot.setVisibility(AppConfigs.getInstance().newConsultNum > 0 ? View.VISIBLE : View.GONE);
                break;
            // Message 1000 starts the spin if it has never started. If it has, it resumes on API
            // 19 and up, where pause and resume exist. Older versions restart the spin from angle
            // 0.
            case 1000:
                if (!rotateAnim.isStarted()) {
                    rotateAnim.start();
                }else if (Build.VERSION.SDK_INT>=19) {
                    rotateAnim.resume();
                }else {
                    rotateAnim.start();
                }
                break;
            case 1001:
                // Message 1001 pauses on API 19 and up, keeping the current angle for resume.
                // Older versions cancel the spin, so the next 1000 starts it again from 0.
                if (Build.VERSION.SDK_INT>=19) {
                    rotateAnim.pause();
                }else {
                    rotateAnim.cancel();
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        // Each time the host resumes, the person-center page refreshes and the login flag is
        // reloaded. When logged out ("0") the dot is hidden; when logged in it shows only if
        // newConsultNum is above 0.
        super.onResume();
        PersonCenterActivity activity3 = (PersonCenterActivity) localActivityManager.getActivity("3");
        activity3.myOnResume();
        isLogin = AppConfigs.getInstance().getSharePreferenceData(getActivity(),"isLogin","0");
        if (isLogin.equals("0")) {
            iv_notice_dot.setVisibility(View.GONE);
        }else{
            iv_notice_dot.setVisibility(AppConfigs.getInstance().newConsultNum>0? View.VISIBLE:View.GONE);
        }
    }

    private void initLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Registers this activity for AMap location updates on the "lbs" provider, then turns GPS
        // off for the proxy.
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }

    /**
     * Only the AMapLocation overload below does any work; these platform listener callbacks are
     * left empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stores the located city and province in the AppConfigs singleton, where other screens
        // can read them.
        AppConfigs.getInstance().city = aMapLocation.getCity();
        AppConfigs.getInstance().province = aMapLocation.getProvince();
    }

    /**
     * Time of the previous back press in ms. Starting at 0 makes the first press always show the
     * toast.
     */
    private long preTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            if (curTime - preTime > MAX_TIME) {
                showToast("连按两次退出！");
            } else {
                MCActivityManager.getInstance().exit();
            }
            preTime = curTime;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final int MAX_TIME = 1000;

    @Override
    protected void onDestroy() {
        // Removing updates and destroying the proxy stops location callbacks. Cancelling the
        // animator stops its update listener from touching the button.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destory();
            mLocationManagerProxy = null;
        }
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        super.onDestroy();
        // Finishes the embedded tab activities in reverse order. An exception on one key is
        // printed and skips the keys after it.
        try {
            localActivityManager.getActivity("3").finish();
            localActivityManager.getActivity("2").finish();
            localActivityManager.getActivity("1").finish();
            localActivityManager.getActivity("0").finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
