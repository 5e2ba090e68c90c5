/*
 * Home screen: taps on three image buttons open the theme choice, call records and personal
 * screens. On creation it sets the user state to "1" in AppConfigs, registers its answer handler
 * and itself there, starts a network-only location request, and shows a bind-phone dialog one
 * second later if SMS verification has not passed. A city from the AMap location callback is
 * written to AppConfigs and sent to the server at most once per instance, on a background GET.
 * Back must be pressed twice within two seconds to leave. onDestroy clears a preference file,
 * stops location and ends the process unless the login flag is set.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.home.UpdateUserStateLogic;
import cn.dalvinia.lemonheart.util.HttpClientConnect;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 聊天首页
 */
public class HeartWordActivity extends BasicActivity implements View.OnClickListener,
        AMapLocationListener {

    /**
     * Static reference to the most recently created instance, assigned in onActivityCreate and
     * never cleared here.
     */
    private static Context context;

    private Intent intent;
    /**
     * Implicit action intents built once and reused on every tap; each resolves to whichever
     * activity declares that action.
     */
    private Intent themeIntent = new Intent("cn.dalvinia.CHOOSETHEME");// 选择主题
    private Intent recordChatLog = new Intent("cn.dalvinia.CALLRECORDS");// 聊天记录
    private Intent personal = new Intent("cn.dalvinia.PERSONAL");// 个人

    private ImageView mStart;
    private ImageView mCallRecords;
    private ImageView mPersonal;

    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press always falls
     * into the toast branch.
     */
    private long mExitTime;

    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Stays empty until a successful location fix replaces it with the city name.
     */
    private String mLocation = "";
    /**
     * Set once the server update thread has been started, so later fixes in the same instance
     * never send it again.
     */
    private boolean hasUpdateLocationFlag = false;

    private UpdateUserStateLogic mUpdateUserStateLogic;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.heartword_layout);
        context = this;

        // "1" marks this screen as active; both exit paths (double back and onDestroy) put it back
        // to "0".
        AppConfigs.getInstance().state = "1";

        // answerHandler is a field initializer, so it already exists here and other code can reach
        // it through AppConfigs.
        AppConfigs.getInstance().answerHandler = answerHandler;

        // 初始化位置信息
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // 关闭gps
        mLocationManagerProxy.setGpsEnable(false);
        // Results are delivered to onLocationChanged(AMapLocation) below; GPS was switched off
        // just before, so only the network provider is used.
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);

        initview();

        AppConfigs.getInstance().heartWordActivity = this;

        AppConfigs.getInstance().offlineNotificationLayout =
                (RelativeLayout) findViewById(R.id.offline_notification_lay);

        // The offline banner is hidden only when yunzhixunState is true; otherwise it keeps the
        // visibility the layout gives it.
        if(AppConfigs.getInstance().yunzhixunState) {
            AppConfigs.getInstance().offlineNotificationLayout.setVisibility(View.GONE);
        }

        // 如果手机未绑定则弹出提示绑定手机的对话框
        if(! SoftInfo.getInstance().isSMSVerifyPassed) {
            // The Handler is created on the main thread, so the dialog runnable runs on the UI
            // thread 1000 ms later, with this activity as its context.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final WarningDialog dialog = new WarningDialog(HeartWordActivity.this,
                            "手机绑定", "为了您的账号安全，请尽快将账号绑定到您的手机。", false, false,
                            false);
                    dialog.show();
                    dialog.confirmLay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming opens the phone verification screen and then dismisses
                            // the dialog.
                            startActivity(new Intent(HeartWordActivity.this, PhoneNumVerifyActivity.class));
                            dialog.cancel();
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: mExitTime 0 and a press at 10000 ms show the toast and store 10000; a press
            // at 11500 (gap 1500 ≤ 2000) exits, while a press at 12100 (gap 2100) shows the toast
            // again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出程序", 0);
                mExitTime = System.currentTimeMillis();
            } else {
                // The state is reset and pushed through refreshState before finishing, ahead of
                // the same reset in onDestroy.
                AppConfigs.getInstance().state = "0";
                AppConfigs.getInstance().refreshState();
                finish();
            }
            // Back is consumed on both paths, so the default behaviour never finishes the activity
            // on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    private Handler answerHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(HeartWordActivity.this,
                            CallingActivity.class);
                    intent.putExtra("client", (String) msg.obj);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    private void initview() {

        mStart = (ImageView) findViewById(R.id.start);
        mCallRecords = (ImageView) findViewById(R.id.call_records_img);
        mPersonal = (ImageView) findViewById(R.id.personal_img);

        intent = getIntent();
        // The "content" extra is read, but its value is not kept.
        intent.getStringExtra("content");

        mStart.setOnClickListener(this);
        mCallRecords.setOnClickListener(this);
        mPersonal.setOnClickListener(this);

    }

    @Override
    protected void initLogic() {
        super.initLogic();
        mUpdateUserStateLogic = (UpdateUserStateLogic) getLogicByInterfaceClass(UpdateUserStateLogic.class);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.start:
                startActivity(themeIntent);
                break;

            case R.id.call_records_img:
                // Call records open only for userType "1" and only while CheckNet reports a
                // connection; other user types get no response.
                if (SoftInfo.getInstance().userType.equals("1")) {
                    if (CheckNet.getNetEnabled()) {
                        startActivity(recordChatLog);
                    } else {
                        showToast("网络未连接", 0);
                    }
                }

                break;

            case R.id.personal_img:
                startActivity(personal);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Every destroy empties this preference file; commit writes synchronously before the
        // location teardown.
        SharedPreferences yunzhixunSp = getSharedPreferences("yunzhixun_preference",
                Context.MODE_PRIVATE);

        if(yunzhixunSp != null) {
            SharedPreferences.Editor yunzhixunEditor = yunzhixunSp.edit();
            yunzhixunEditor.clear();
            yunzhixunEditor.commit();
        }

        Log.e("EXIT", "EXIT");

        // Location updates are removed before the proxy is destroyed, and the field is nulled so a
        // repeated call skips this block.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destory();
            mLocationManagerProxy = null;
        }

        super.onDestroy();

        // The state is cleared after super.onDestroy. The process is then killed unless
        // isGoToLoginFlag is set, and that flag is reset so the next destroy exits again.
        AppConfigs.getInstance().state = "0";

        if(!AppConfigs.getInstance().isGoToLoginFlag) {
            System.exit(0);
        }
        AppConfigs.getInstance().isGoToLoginFlag = false;

    }

    /**
     * The four android.location callbacks are empty; only the AMap overload below reacts.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only error code 0 counts as a fix; any other code leaves mLocation and AppConfigs
        // unchanged.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            mLocation = amapLocation.getCity();
            updateLocation();
        }
    }

    public void updateLocation() {
        // The city is stored in AppConfigs on every call, even when the server update below is
        // skipped.
        AppConfigs.getInstance().myLocationCity = mLocation;
        // The server update needs all of these: not yet sent, a real city (not null, empty or
        // "null"), and a stored user city equal to one of two fixed values.
        if (!hasUpdateLocationFlag && mLocation != null
                && !mLocation.equals("")
                && !mLocation.equals("null")
                && (SoftInfo.getInstance().city.equals("火星") || SoftInfo.getInstance().city
                .equals("水星"))) {
            hasUpdateLocationFlag = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The base address comes from a system property with a built-in default; phone
                    // number and city are appended to the query as they are.
                    String path = System.getProperty("lemonheart.legacy.server", "http://203.0.113.205:80") + "/LemonHeart/UpdateUserCityServlet?userPhoneNum="
                            + SoftInfo.getInstance().userPhoneNum
                            + "&debug=1"
                            + "&userCity=" + mLocation;
                    HttpClientConnect connect = new HttpClientConnect(path);
                    // The request runs on its own thread because Android forbids network calls on
                    // the main thread; the response is ignored.
                    connect.doGet();
                }
            }).start();
        }
    }
}
