/*
 * Shows one expert radio topic. It loads the topic by the id passed in the intent, fills the
 * header, audio and expert views, and then asks for the expert's simple info, which the reserve
 * button needs. Playback runs in MPlayerService, driven by action intents; MPlayerReceiver listens
 * for the service's broadcasts to switch the cover icon, close the progress dialog and post an
 * ongoing notification. State is shared with other screens through the AppConfigs singleton
 * (pathUrl, isPlaying, timingNum, notificationsNum, manager). getTopicDetailLogic is used in
 * onActivityCreate, so initLogic must already have assigned it by then.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.ShareLayout;
import cn.dalvinia.lemonheart.common.dialog.ProgressBarDialog;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertSimpleInfoLogic;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertTopicDetailLogic;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.TLog;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家电台详情页
 */
public class TopicDetailActivity extends BasicActivity {

    /**
     * Layout root; onDestroy walks it to detach background drawables and remove child views.
     */
    private View rl_root_view;
    private RelativeLayout rl_topic;
    private ProgressBarDialog progressDialog;

    private ImageView iv_back, iv_share, iv_radio_img, iv_topic_detail_bg;
    private TextView tv_topic_title, tv_radio_title, tv_radio_time;
    private TextView tv_topic_desc, tv_service_content;
    private TextView tv_to_read_more;
    /**
     * 专家头像
     */
    private CircleImageView civ_expert_img;
    /**
     * 专家姓名
     */
    private TextView tv_expert_name;

    /**
     * 专家格言
     */
    private TextView tv_expert_motto;

    /**
     * 专家职位
     */
    private TextView tv_expert_position;

    /**
     * 专家所属领域
     */
    private TextView tv_expert_skill;

    private Button btn_reserve;

    private boolean isAllDisplay = false;
    /**
     * serviceContentStr starts empty and takes the theme "content" once the detail arrives; tapPic
     * is the audio picture URL, reused as the service's radioPic extra and as the share image.
     */
    private String serviceContentStr = "", tapPic;
    private int serviceContentLines;

    /**
     * Starts as "" so the equals checks against AppConfigs pathUrl work before any data arrives;
     * holds the tap's audio URL afterwards.
     */
    private String tapUrl = "";
    private Intent sIntent;
    private MPlayerReceiver mpReceiver;
    /**
     * Set by any tap on the cover; onDestroy stops MPlayerService only when this is true.
     */
    private boolean isPlayed = false;
    /**
     * isPlaying and isPrepared are only written by MPlayerReceiver from the service's broadcasts.
     */
    public boolean isPlaying;
    public boolean isPrepared;

    /**
     * topicsId comes from the intent (0 when absent); expertId stays 0 until the topic detail
     * response gives it.
     */
    private int topicsId, expertId;

    /**
     * Null until GET_EXPERT_SIMPLE_INFO_SUCCESS; while null, the reserve button opens nothing.
     */
    private JSONObject expertSimpleInfoJSO;

    /**
     * logic
     */
    private GetExpertTopicDetailLogic getTopicDetailLogic;
    private GetExpertSimpleInfoLogic getExpertSimpleInfoLogic;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Resets the shared curTapId each time this screen is created.
        AppConfigs.getInstance().curTapId = 0;

        //获取intent中传过来的数据
        topicsId = getIntent().getIntExtra("topicsId", 0);

        //获取该专家电台的详细信息
        getTopicDetailLogic.execute(topicsId);

        //创建广播接收器，监听这个服务的动作
        mpReceiver = new MPlayerReceiver();
        // Action strings must match what MPlayerService broadcasts character for character, or
        // updates are missed; this registration is paired with unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.dalvinia.lemonheart.action.ACTION_START");
        filter.addAction("cn.dalvinia.lemonheart.action.ACTION_PAUSE");
        filter.addAction("cn.dalvinia.lemonheart.action.ACTION_STOP");
        filter.addAction("cn.dalvinia.lemonheart.action.ACTION_UPDARE_CURRENT");
        filter.addAction("cn.dalvinia.lemonheart.action.ACTION_UPDATE_DURATION");
        filter.addAction("cn.dalvinia.lemonheart.action.ACTION_PREPARED");
        registerReceiver(mpReceiver, filter);
    }

    /**
     * 加载activity_topic_detail
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    protected void initView() {
        super.initView();

        rl_root_view = findViewById(R.id.rl_root_view);
        rl_topic = (RelativeLayout) findViewById(R.id.rl_topic);
        // Shown by startMPlayerService and cancelled by the receiver on ACTION_PREPARED.
        progressDialog = new ProgressBarDialog(getActivity());

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_topic_title = (TextView) findViewById(R.id.tv_topic_title);

        iv_radio_img = (ImageView) findViewById(R.id.iv_radio_img);
        tv_radio_title = (TextView) findViewById(R.id.tv_radio_title);
        tv_radio_time = (TextView) findViewById(R.id.tv_radio_time);
        tv_topic_desc = (TextView) findViewById(R.id.tv_topic_desc);

        tv_service_content = (TextView) findViewById(R.id.tv_service_content);
        tv_service_content.setText(serviceContentStr);
        // The line count is taken right after setting serviceContentStr and is only logged.
        serviceContentLines = tv_service_content.getLineCount();
        logi("serviceContentLines", serviceContentLines);

        tv_to_read_more = (TextView) findViewById(R.id.tv_to_read_more);

        //专家信息
        civ_expert_img = (CircleImageView) findViewById(R.id.civ_expert_img);
        tv_expert_name = (TextView) findViewById(R.id.tv_expert_name);
        tv_expert_motto = (TextView) findViewById(R.id.tv_expert_motto);
        tv_expert_position = (TextView) findViewById(R.id.tv_expert_position);
        tv_expert_skill = (TextView) findViewById(R.id.tv_expert_skill);

        //预约按钮
        btn_reserve = (Button) findViewById(R.id.btn_reserve);

        // setCompoundDrawables draws with the drawable's own bounds, so each icon is given
        // explicit 12dp square bounds first; without setBounds it would not be drawn at its
        // intended size.
        Drawable drawableOne = getResources()
                .getDrawable(R.drawable.icon_blue_head);
        drawableOne.setBounds(
                0,
                0,
                DensityUtil.dip2px(getActivity(), 12),
                DensityUtil.dip2px(getActivity(), 12));
        tv_expert_position.setCompoundDrawables(drawableOne, null, null, null);

        Drawable drawableTwo = getResources().getDrawable(
                R.drawable.icon_violet_tag);
        drawableTwo.setBounds(
                0,
                0,
                DensityUtil.dip2px(getActivity(), 12),
                DensityUtil.dip2px(getActivity(), 12));
        tv_expert_skill.setCompoundDrawables(drawableTwo, null, null, null);

    }

    @Override
    protected void initLogic() {
        super.initLogic();

        //专家电台
        getTopicDetailLogic = (GetExpertTopicDetailLogic) getLogicByInterfaceClass(GetExpertTopicDetailLogic.class);

        //专家个人信息
        getExpertSimpleInfoLogic = (GetExpertSimpleInfoLogic) getLogicByInterfaceClass(GetExpertSimpleInfoLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Dispatches async results: the topic detail first, then the expert info, which is
        // requested only from inside the first case.
        switch (msg.what) {
            case FusionCode.GET_THEMES_DETAIL_SUCCESS:
                // 获取专家电台数据成功
                try {
                    // msg.obj is a JSON string; the theme, its expert and its tap objects are
                    // expected to be present, since their fields are read without null checks.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject theme = jsonObject.optJSONObject("theme");
                    JSONObject expert = theme.optJSONObject("expert");
                    JSONObject tap = theme.optJSONObject("tap");

                    theme.optInt("orderNum");
                    theme.optInt("tapId");

                    // The theme background goes on the whole topic header layout, not an
                    // ImageView.
                    ImageLoaderUtil.displayBg(theme.optString("background"), rl_topic);
                    tv_topic_title.setText(theme.optString("title"));
                    tv_topic_desc.setText(theme.optString("description"));
                    serviceContentStr = theme.optString("content");
                    tv_service_content.setText(serviceContentStr);
                    tv_radio_title.setText(tap.optString("name"));
                    // totalTime is in seconds; dealTotalTime formats it, e.g. 125 gives "02:05".
                    tv_radio_time.setText(dealTotalTime(tap.optInt("totalTime")));

                    tapPic = tap.optString("picture");
                    ImageLoaderUtil.displayBg(tap.optString("picture"), iv_radio_img);
                    //显示专家相关信息
                    ImageLoaderUtil.displayImage(expert.optString("portrait"), civ_expert_img);
                    tv_expert_name.setText(expert.optString("realName"));
                    tv_expert_motto.setText(expert.optString("slogan"));
                    tv_expert_position.setText(expert.optString("position"));
                    tv_expert_skill.setText(expert.optString("expertise"));

                    //开始获取该专家更详细的信息
                    expertId = expert.optInt("expertId");
                    // Chained here so the expert info request always follows a successful topic
                    // load and uses the expertId just read.
                    getExpertSimpleInfoLogic.execute(expertId);

                    tapUrl = tap.optString("tapUrl");
                    // When the shared player is already on this same URL and playing, the cover
                    // switches to radio_bt_zanting right away, matching what the receiver shows on
                    // ACTION_START.
                    if (tapUrl.equals(AppConfigs.getInstance().pathUrl) && AppConfigs.getInstance().isPlaying) {
                        iv_radio_img.setImageResource(R.drawable.radio_bt_zanting);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case FusionCode.GET_EXPERT_SIMPLE_INFO_SUCCESS:
                //专家个人信息获取成功
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    JSONObject expert = jsonObject.optJSONObject("expert");
                    // Kept for the reserve button, which copies name, position, portrait and
                    // prices from it.
                    expertSimpleInfoJSO = expert;


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Sends ACTION_INIT with the URL, picture, title and reader. Title and reader are read from
     * the views, so this only makes sense after the topic detail has filled them; the progress
     * dialog stays up until ACTION_PREPARED arrives.
     */
    private void startMPlayerService() {
        sIntent = new Intent(getActivity(), MPlayerService.class);
        sIntent.setAction("cn.dalvinia.lemonheart.action.ACTION_INIT");
        sIntent.putExtra("url", tapUrl);
        sIntent.putExtra("needBuy", false);
        sIntent.putExtra("isWishes", false);
        sIntent.putExtra("radioPic", tapPic);
        sIntent.putExtra("radioTitle", tv_radio_title.getText()
                .toString());
        sIntent.putExtra("radioReader", tv_expert_name.getText()
                .toString());

        startService(sIntent);

        progressDialog.show();
    }

    /**
     * Formats seconds as [h:]mm:ss. Minutes are always padded to two digits; hours are unpadded
     * and left out when zero. Example: 3725 gives hh=1, mm=2, ss=5, so "2:05", then "02:05", then
     * "1:02:05"; 0 gives "00:00".
     */
    private String dealTotalTime(int seconds) {
        String totalTime = "";
        int hh, mm, ss;

        hh = seconds / 3600;
        mm = (seconds % 3600) / 60;
        ss = seconds % 60;

        if (ss < 10) {
            totalTime = mm + ":" + "0" + ss;
        } else {
            totalTime = mm + ":" + ss;
        }
        if (mm < 10) {
            totalTime = "0" + totalTime;
        }
        if (hh > 0) {
            totalTime = hh + ":" + totalTime;
        }

        return totalTime;
    }

    public void onClickListener(View view) {
        // Routes clicks by view id.
        switch (view.getId()) {
            case FusionCode.FINISH_ACTIVITY:
                finish();
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_share:
                openShare();
                break;
            case R.id.iv_radio_img:
                // A different URL from the shared pathUrl means another track: the service is told
                // to stop, the shared timingNum is reset and a fresh init is sent. The same URL
                // just toggles pause or start based on the shared isPlaying flag.
                if (!tapUrl.equals(AppConfigs.getInstance().pathUrl)) {
                    startService(new Intent(getActivity(),
                            MPlayerService.class).setAction("cn.dalvinia.lemonheart.action.ACTION_STOP"));
                    AppConfigs.getInstance().timingNum = 0;
                    startMPlayerService();
                } else {
                    startService(new Intent(getActivity(),
                            MPlayerService.class)
                            .setAction(AppConfigs.getInstance().isPlaying ? "cn.dalvinia.lemonheart.action.ACTION_PAUSE"
                                    : "cn.dalvinia.lemonheart.action.ACTION_START"));
                }

                // Set in both branches so onDestroy will stop the service.
                isPlayed = true;
                break;

            // All five expert views open the same expert detail page with expertId.
            case R.id.civ_expert_img:
            case R.id.tv_expert_motto:
            case R.id.tv_expert_name:
            case R.id.tv_expert_position:
            case R.id.tv_expert_skill:
                startActivity(new Intent(getActivity(),
                        ExpertDetailActivityNew.class).putExtra("expertId", expertId));
                break;
            case R.id.btn_reserve:
                Intent intent = new Intent(getActivity(), ReserveConsultActivity.class);
                intent.putExtra("expertId", expertId);

                // Until the expert info has arrived, the built intent is dropped and nothing
                // starts.
                if (expertSimpleInfoJSO == null) {
                    break;
                }
                intent.putExtra("expertName", expertSimpleInfoJSO.optString("realName"));
                intent.putExtra("expertGrade", expertSimpleInfoJSO.optString("position"));
                intent.putExtra("expertImgUrl", expertSimpleInfoJSO.optString("portrait"));

                // Prices are sent as ints; optInt gives 0 for a missing key.
                intent.putExtra("callPriceN", expertSimpleInfoJSO.optInt("callPriceN"));
                intent.putExtra("f2fPriceN", expertSimpleInfoJSO.optInt("f2fPriceN"));
                intent.putExtra("textPriceN", expertSimpleInfoJSO.optInt("textPriceN"));

                startActivity(intent);

            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so it updates views and this activity's flags directly. Only
     * PREPARED, START, PAUSE and STOP change anything here.
     */
    class MPlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn.dalvinia.lemonheart.action.ACTION_PREPARED".equals(action)) {
                isPrepared = true;
                // Prepared closes the loading dialog opened by startMPlayerService.
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            } else if (action.equals("cn.dalvinia.lemonheart.action.ACTION_START")) {
                // Each START broadcast swaps the cover to radio_bt_zanting and rebuilds the
                // notification.
                isPlaying = true;

                iv_radio_img.setImageResource(R.drawable.radio_bt_zanting);

                // 初始化notification
                initNotification();
            } else if (action.equals("cn.dalvinia.lemonheart.action.ACTION_PAUSE")) {
                isPlaying = false;
                // PAUSE restores the play icon on the cover.
                iv_radio_img.setImageResource(R.drawable.icon_play_blue);

            } else if (action.equals("cn.dalvinia.lemonheart.action.ACTION_STOP")) {
                // STOP only clears the flag and leaves the cover icon as it is.
                isPlaying = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The service is stopped on exit only when this screen has touched playback.
        if (isPlayed) {
            stopService(new Intent(getActivity(), MPlayerService.class));
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is guarded.
        try {
            if (mpReceiver != null) {
                unregisterReceiver(mpReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbindDrawables(rl_root_view);
        System.gc();
    }

    /**
     * Clears each background's callback so drawables drop their reference to the view. It recurses
     * into children before removeAllViews, because removing them first would leave nothing to
     * visit.
     */
    private void unbindDrawables(View view) {
        if (view == null)
            return;
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i1 = 0; i1 < ((ViewGroup) view).getChildCount(); i1++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i1));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Each outcome is logged with the platform and shown to the user as a toast.
            TLog.log("share_media==" + share_media);
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TLog.log("share_media==" + share_media);
            // The failure cause can be null, so its message is logged only when present.
            if (throwable != null) {
                TLog.warn("throw:" + throwable.getMessage());
            }
            ToastUtil.show("分享失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            TLog.log("share_media==" + share_media);
            ToastUtil.show("取消分享");

        }
    };

    /**
     * 打开分享模块
     */
    private void openShare() {
        // The share link identifies the topic by topicsId and marks the visit with from=share.
        final String shareUrl = "http://www.topicshare.example/LemonHeart/topicDetail.html?themeId=" + topicsId
                + "&from=share";

        // Opens the platform picker at the bottom of the root view. The chosen platform receives
        // the app name as text, the topic title from the view, tapPic as the image and the link;
        // results go to umShareListener.
        new ShareLayout(getActivity()) {
            @Override
            public void itemClick(SHARE_MEDIA view) {
                new ShareAction(getActivity())    // 传入上下文
                        .withText(getString(R.string.app_name))    // 分享文字介绍
                        .withTitle(tv_topic_title.getText().toString())  // 分享标题
                        .withMedia(new UMImage(getActivity(), tapPic))  // 添加分享图标
                        .withTargetUrl(shareUrl)        // 跳转链接
                        .setPlatform(view)
                        .setCallback(umShareListener)
                        .share();
            }
        }.showAtLocation((View) getActivity().findViewById(R.id.rl_root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected Bitmap radioBgBitmap;

    /**
     * Counts notifications in the shared config and posts a custom ongoing notification showing
     * the cover, title and expert name.
     */
    private void initNotification() {
        Log.i("pwj", "--->> notification");
        AppConfigs.getInstance().notificationsNum = AppConfigs.getInstance().notificationsNum + 1;
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    getApplicationContext());
            // 自定义 Notification View
            RemoteViews contentView = new RemoteViews(getPackageName(),
                    R.layout.layout_radio_notification);

            // The cover's drawing cache is enabled only long enough to snapshot it into a bitmap
            // for the RemoteViews. Any exception here, or later on, is caught and no notification
            // is posted.
            iv_radio_img.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(iv_radio_img.getDrawingCache());
            iv_radio_img.setDrawingCacheEnabled(false);

            contentView.setImageViewBitmap(R.id.iv_radio_img_in_notify, b);
            contentView.setTextViewText(R.id.tv_radio_title_in_notify, tv_radio_title.getText()
                    .toString());
            contentView.setTextViewText(R.id.tv_radio_reader_in_notify, tv_expert_name.getText()
                    .toString());
            // The notification button shows radio_bt_zanting, and tapping it sends ACTION_START to
            // the service.
            contentView.setImageViewResource(R.id.iv_radio_play_in_notify,
                    R.drawable.radio_bt_zanting);

            Intent actionIntent = new Intent(getActivity(), MPlayerService.class)
                    .setAction("cn.dalvinia.lemonheart.action.ACTION_START");
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
            // and refresh its extras.
            PendingIntent actionPendingIntent = PendingIntent.getService(
                    TopicDetailActivity.this, 0, actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.iv_radio_play_in_notify, actionPendingIntent);

            // Tapping the notification body reopens this screen for the same topicsId.
            Notification notification = builder
                    .setContent(contentView)
                    .setContentIntent(
                            PendingIntent
                                    .getActivity(
                                            getApplicationContext(),
                                            0,
                                            new Intent(
                                                    TopicDetailActivity.this,
                                                    TopicDetailActivity.class)
                                                    .putExtra("topicsId", topicsId),
                                            PendingIntent.FLAG_UPDATE_CURRENT)).build();
            // Assigning flags, rather than OR-ing them in, replaces whatever flags the builder set
            // with the ongoing flag alone; the small icon is also set after build.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.lemonheart_logo_new;
            // Fixed id 1, so each new notification replaces the previous one instead of adding
            // another.
            AppConfigs.getInstance().manager
                    .notify(
                            1,
                            notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
