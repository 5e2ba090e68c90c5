/*
 * Hosts the settings screen: it binds the setting rows, shows the app version and cache size, and
 * sends each row's click through onClick to a dialog, another screen, the app market or a request.
 * The reminder toggle is a round trip: onClick sends the opposite of value through
 * SetMsgRemindLogic, and handleStateMessage flips value, the icon and the stored "isRemind" only
 * on a successful reply. Logging out resets stored login data and shared singletons before opening
 * the login screen. A "theme" extra opens the delay-match time picker, whose results come back
 * through handler as toasts.
 */
package cn.dalvinia.lemonheart.ui.personCenter.setting;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.dialog.WarningDialog;
import cn.dalvinia.lemonheart.logic.http.userHomePage.ClearInfoRecordsLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.SetMsgRemindLogic;
import cn.dalvinia.lemonheart.service.LemonService;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.IM.ConversationListActivity;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DataCleanManager;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yzxIM.IMManager;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the rows bound in initview, so each id handled in onClick also
 * needs this listener set on its view there.
 */
public class SettingActivity extends BasicActivity implements View.OnClickListener {
    private View mClearCache;
    private View mInteractRemind;
    private ImageView ivRemindCoO;
    private TextView cacheSize;
    private View mChangePwd;
    private View mFeedback;
    private View mCheckFoUpdate;
    private View mAboutUs;
    private Button btn_zxdl;
    private TextView tv_version;
    private View mClearInfoRecord;
    private ImageView rightImg;
    private SetMsgRemindLogic setMsgRemindLogic;
    private ClearInfoRecordsLogic clearInfoRecordsLogic;
    private SharedPreferences sp;
    protected SharedPreferences.Editor editor;
    private String channelName;
    private SHARE_MEDIA share_media;
    private UMAuthListener umAuthListener;
    private int value;// value值是1或0，1启动提醒，0不提醒
    private Context context;
    public static String theme;//主题
    private View openDelayMatchLay;
    private boolean hasToastFlag=false;


    private Intent updatepassword=new Intent("cn.dalvinia.UPDATEPASSWORD");
    /** 意图进行跳转到设置密码界面 **/

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The same "LemonHeart" preferences file holds the login fields cleared on logout; editor
        // is created again before each reminder write.
        sp = getSharedPreferences("LemonHeart", Context.MODE_PRIVATE);
        editor = sp.edit();
        // A missing "isRemind" defaults to 1, so reminders show as on until turned off; this
        // relies on ivRemindCoO already being bound by initview.
        value = sp.getInt("isRemind",1);
        if (value == 1) {
            ivRemindCoO.setImageResource(R.drawable.icon_open_blue);
        } else {
            ivRemindCoO.setImageResource(R.drawable.icon_close_gray);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_setting);
        // context is this activity and is used later by dialogs, toasts and the cast to Activity
        // in showSetDealyMatchDialog.
        context = this;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The stored login channel picks the platform and its display name; for any value other
        // than "qq" or "wx", share_media and channelName stay null.
        String channel = AppConfigs.getInstance().getSharePreferenceData(getActivity(), "channel");
        if (channel.equals("qq")){
            share_media = SHARE_MEDIA.QQ;
            channelName = "QQ";
        } else if (channel.equals("wx")){
            share_media = SHARE_MEDIA.WEIXIN;
            channelName = "微信";
        }
        // onComplete shows a toast naming channelName as the platform whose authorization was
        // cancelled; errors and cancellation are ignored.
        umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                showToast("取消了" + channelName + "授权");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        // initview binds views and click listeners before the title is set; right_img is hidden
        // because this screen has no right-hand action.
        initview();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("设置");
        rightImg = (ImageView) findViewById(R.id.right_img);
        rightImg.setVisibility(View.GONE);
    }

    private void initview() {
        mClearCache = findViewById(R.id.clear_cache);//清除缓存
        cacheSize = (TextView) findViewById(R.id.cache_size);
        mClearInfoRecord = findViewById(R.id.clear_info_record);//清除消息记录
        mInteractRemind =findViewById(R.id.interact_remind);//互动提醒
        ivRemindCoO = (ImageView) findViewById(R.id.iv_remind_close_or_open);
        mChangePwd = findViewById(R.id.change_password);//修改密码
        mFeedback = findViewById(R.id.feedback);//意见反馈
        mCheckFoUpdate = findViewById(R.id.check_for_update);//检查更新
        mAboutUs = findViewById(R.id.about_us);//关于我们
        btn_zxdl = (Button) findViewById(R.id.btn_zxdl);//注销登录
        tv_version = (TextView) findViewById(R.id.tv_version);
        // If the package lookup fails, the version text keeps its layout default.
        try {
            tv_version.setText("版本：" + getVersion()+"\n@2016示例应用版权所有");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only getCacheDir() is measured, and its byte count is shown through
        // Formatter.formatFileSize in human-readable units.
        logi("DataCleanManager.getFolderSize(context.getCacheDir())==", DataCleanManager.getFolderSize(context.getCacheDir()) + "");
        cacheSize.setText("" + Formatter.formatFileSize(context, DataCleanManager.getFolderSize(context.getCacheDir())));
        // The phone number is put into the password intent once here, so the intent carries the
        // value SoftInfo held when the screen was built.
        updatepassword.putExtra("userPhoneNum", SoftInfo.getInstance().userPhoneNum);
        //添加监听
        mFeedback.setOnClickListener(SettingActivity.this);
        mChangePwd.setOnClickListener(SettingActivity.this);
        mInteractRemind.setOnClickListener(SettingActivity.this);
        mClearCache.setOnClickListener(SettingActivity.this);
        mClearInfoRecord.setOnClickListener(this);
        mCheckFoUpdate.setOnClickListener(SettingActivity.this);
        mAboutUs.setOnClickListener(SettingActivity.this);
        btn_zxdl.setOnClickListener(SettingActivity.this);
        // A "theme" extra is stored in the static field, and the delay-match dialog is posted to
        // open 230 ms after this setup.
        if (getIntent().hasExtra("theme")){
            theme = getIntent().getStringExtra("theme");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSetDealyMatchDialog();
                }
            },230);
        }

    }

    /**
     * Returns the versionName of this app's own package; flags 0 requests no extra package data.
     */
    private String getVersion() throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://点击返回按钮
                finish();
                break;
            case R.id.clear_cache://清除缓存
                // Clearing sets the text to "0KB", so tapping again after a clear returns at once
                // without a dialog.
                if (cacheSize.getText().toString().equals("0KB")){
                return;
                }
                // Only the confirm row is wired, so closing the dialog any other way leaves the
                // cache alone; the message embeds the size text shown now.
                final WarningDialog cacheDialog = new WarningDialog(context,"清除缓存","确定要清除"+cacheSize.getText().toString()+"缓存？",false,false,false);
                cacheDialog.show();
                cacheDialog.confirmLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the internal cache, then resets the shown size without measuring
                        // again.
                        DataCleanManager.cleanInternalCache(getApplicationContext());
                        cacheSize.setText("0KB");
                        cacheDialog.cancel();
                    }
                });

                break;
            case R.id.interact_remind://互动提醒
                // The opposite state is sent. value, the icon and the "isRemind" preference only
                // change when reply 2097307 comes back with an empty "error".
                setMsgRemindLogic.execute(value == 1 ? 0 : 1);
                break;
            case R.id.change_password://修改密码
                /**use system to jump**/
                startActivity(updatepassword);
                break;
            case R.id.check_for_update://检查更新
                // Without a network a toast is shown instead of opening the market.
                if (CheckNet.getNetEnabled()){
                    launchAppDetail(getActivity().getPackageName(),"");//去市场更新
                }else{
                    showToast("网络未连接",Toast.LENGTH_SHORT);
                }
                break;
            case R.id.about_us://关于我们
                startActivity(new Intent(this, RelativeUsActivity.class));
                break;
            case R.id.clear_info_record://清除消息记录
               final WarningDialog clearRecordDialog = new WarningDialog(context,"清空消息记录","确定要清空所有聊天内容?",false,false,false);
                clearRecordDialog.show();
                clearRecordDialog.confirmLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every IM conversation on this device, then tells the conversation
                        // list and chat screens that records were cleared and sends false to the
                        // main screen to refresh its new-message dot.
                        IMManager.getInstance(getActivity()).clearAllConversations();
                        sendMessage(FusionCode.CLEAR_INFO_RECORDS_SUCCESS,"", ConversationListActivity.class);
                        sendMessage(FusionCode.CLEAR_INFO_RECORDS_SUCCESS,"", ChatActivityNew.class);
                        sendMessage(FusionCode.REFRESH_NEW_MSG_TIP_DOT,false,MainViewActivity.class);
                        clearRecordDialog.cancel();

                    }
                });
                break;
            case R.id.btn_zxdl://注销登录
                final WarningDialog dialog = new WarningDialog(context,"退出账号","确定要退出账号？",false,false,false);
                dialog.show();
                dialog.confirmLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously, so the cleared login fields are stored
                        // before the login screen starts.
                        editor.putString("isLogin","0");
                        editor.putString("password","");
                        editor.putString("channel","");
                        editor.commit();
                        // The in-memory login state and SoftInfo user data are reset as well, so
                        // they match the cleared preferences.
                        AppConfigs.getInstance().state = "0";
                        AppConfigs.getInstance().refreshState();
                        SoftInfo.getInstance().setNull();
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                        // Stopping the services is wrapped so that a failure there still lets
                        // finish and the dialog cancel run.
                        try {
                            stopService(new Intent(getActivity(),LemonService.class));
                            stopService(new Intent(getActivity(),MPlayerService.class));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        finish();

                        dialog.cancel();
                    }
                });

                break;
        }
    }

    @Override
    public void launchAppDetail(String packageName, String marketPkg) {
        try {
            // Returns without action for an empty package name; any exception, such as no app
            // handling the market link, is caught and logged.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // FLAG_ACTIVITY_NEW_TASK starts the market page in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the direct entries of a directory; a subdirectory that still has files fails to
     * delete and stays, and a null, missing or non-directory argument is ignored.
     */
    protected static void deleteCacheFiles(File file) {
        if (null != file && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                file2.delete();
            }
        }
    }
    /**
     * Receives results from the delay-match time picker built in showSetDealyMatchDialog; every
     * handled case casts message.obj to String.
     */
    private  Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what){
                case 1:
                    Toast.makeText(SettingActivity.this.context, (String) message.obj, Toast.LENGTH_SHORT).show();
                    break;
                // An empty string means the time was saved and shows a success toast; any other
                // text is shown as the error.
                case FusionCode.SET_DELAY_MATCH_TIME:
                    String msg = (String)message.obj;
                    if (msg.equals("")){
                        Toast.makeText(context,"设置成功",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // An empty string is silent; any other text is shown as a toast.
                case FusionCode.SET_DELAY_MATCH_OPERATOR:
                    String msgg = (String)message.obj;
                    if (msgg.equals("")){
                        return;
                    }else {
                        Toast.makeText(context,(String) message.obj,Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    private TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int i, int i1) {
        }
    };
    private void showSetDealyMatchDialog(){
        // Uses the app's own TimePickerDialog, not the platform one, seeded with the stored
        // delay-match time and given handler to report back; the cast to Activity holds because
        // initContentView sets context to this.
        cn.dalvinia.lemonheart.common.dialog.TimePickerDialog timePickerDialog = new cn.dalvinia.lemonheart.common.dialog.TimePickerDialog(context,SoftInfo.getInstance().delayMatchTime,handler);
        timePickerDialog.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_time_picker,null));
        timePickerDialog.show();
    }
    @Override
    protected void initLogic() {
        super.initLogic();
        // Both logic objects come from the base class lookup; setMsgRemindLogic must be set before
        // the reminder row is tapped.
        setMsgRemindLogic = (SetMsgRemindLogic) getLogicByInterfaceClass(SetMsgRemindLogic.class);
        clearInfoRecordsLogic = (ClearInfoRecordsLogic) getLogicByInterfaceClass(ClearInfoRecordsLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // Replies arrive as JSON text, and an "error" equal to "" marks success.
            case FusionCode.SET_MSG_REMIND:// 设置互动提醒
                JSONObject object;
                try {
                    object = new JSONObject((String) msg.obj);
                    // A reply without "error" throws JSONException, which is caught, leaving
                    // value, icon and preference unchanged.
                    String error = object.getString("error");
                    if (error.equals("")) {
                        editor = sp.edit();
                        // Worked example: with value 1, a tap sends 0; a reply with an empty error
                        // flips value to 0, shows the closed icon and stores isRemind 0. A
                        // non-empty error changes nothing and shows no toast.
                        value = value == 1 ? 0 : 1;
                        if (value == 1) {
                            showToast("开启提醒", Toast.LENGTH_SHORT);
                            ivRemindCoO.setImageResource(R.drawable.icon_open_blue);
                        } else {
                            showToast("关闭提醒", Toast.LENGTH_SHORT);
                            ivRemindCoO.setImageResource(R.drawable.icon_close_gray);
                        }
                        editor.putInt("isRemind", value);
                        editor.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
