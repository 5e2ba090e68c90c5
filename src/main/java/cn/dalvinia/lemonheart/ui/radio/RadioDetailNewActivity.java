/*
 * Shows one audio programme ("tap"): it loads the programme's detail, comments and expert, drives
 * playback through MPlayerService, and reflects the service's state on screen. Clicks and seekbar
 * moves become intents sent to the service. The service reports back through broadcasts caught by
 * MPlayerReceiver, and server replies arrive as messages in handleStateMessage. Shared playback
 * state lives in the AppConfigs singleton: isPlaying, pathUrl, curTapId, auditionTime, timingNum
 * and the notification manager. Fetching the detail is the hub: the initial load, a new intent,
 * previous/next, returning from payment and posting a comment all go through
 * mGetTapdetailLogic.execute and end in the GET_TAPDETAIL_SUCCESS branch.
 */
package cn.dalvinia.lemonheart.ui.radio;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.RadioCommentListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.common.ShareLayout;
import cn.dalvinia.lemonheart.logic.http.radio.AddTapCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.DeleteTapCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapdetailLogic;
import cn.dalvinia.lemonheart.logic.http.radio.PraiseTapCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.UpdateTapPlayNumLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.FocusUserLogic;
import cn.dalvinia.lemonheart.model.CommentModel;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.MyProgressDialog;
import cn.dalvinia.lemonheart.util.StringUtil;
import cn.dalvinia.lemonheart.util.TLog;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目详情页
 */
public class RadioDetailNewActivity extends BasicActivity {

    @BindView(R.id.iv_radio_img_bg)
    ImageView ivRadioImgBg;
    @BindView(R.id.iv_radio_img)
    ImageView ivRadioImg;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.ll_start_dialog)
    LinearLayout llStartDialog;
    @BindView(R.id.ll_end_dialog)
    LinearLayout llEndDialog;
    @BindView(R.id.tv_audition_time)
    TextView tvAuditionTime;
    @BindView(R.id.btn_to_buy1)
    Button btnToBuy1;
    @BindView(R.id.tv_radio_value)
    TextView tvRadioValue;
    @BindView(R.id.btn_to_buy2)
    Button btnToBuy2;
    @BindView(R.id.btn_center)
    Button btnCenter;
    @BindView(R.id.tv_more_comments)
    TextView tvMoreComments;
    @BindView(R.id.mlv_comments)
    MyListView mlvComments;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.iv_send_comment)
    ImageView ivSendComment;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.expert_img)
    CircleImageView expertImg;
    @BindView(R.id.tv_expert_name)
    TextView tvExpertName;
    @BindView(R.id.tv_expert_grade)
    TextView tvExpertGrade;
    @BindView(R.id.tv_expert_motto)
    TextView tvExpertMotto;
    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    @BindView(R.id.ll_expert)
    LinearLayout llExpert;

    /**
     * Created and registered in onActivityCreate and unregistered in onDestroy, so it gets player
     * broadcasts only while the activity exists.
     */
    private MPlayerReceiver mpReceiver;
    private boolean isPrepared;//判断缓冲是否完成，是否可以操作

    private int auditionTime;//试听时长
    private int realDuration;//真实时长
    private int currentTime;//当前播放时长

    private int courseId;
    private int tapId;
    /**
     * Ids of the neighbouring programmes in the same course, taken from each detail response; 0
     * means there is no neighbour, and the prev/next buttons then show a toast.
     */
    private int nextId = 0;
    private int preId = 0;
    private double price;
    private String qualification;
    private String expertImgUrl;
    private String expertName;
    private String expertPhoneNum;
    private String picture;
    private String title_name;

    private int expertId;
    private int totalTime;

    private String tapUrl;
    /**
     * Taken from the detail response; it selects whether the start-of-audition banner shows and is
     * passed to both the player and the payment screen.
     */
    private boolean needBuy;
    private boolean isFocused;
    /**
     * Raised only in the ADD_TAP_COMMENT_SUCCESS branch and cleared at the end of every detail
     * response.
     */
    private boolean isAddTapComment;
    private boolean isPraised;///是否点过赞

    /**
     * The "tap" object of the latest detail response; every programme field below is read from it.
     */
    private JSONObject tapJSO;

    private ArrayList<CommentModel> commentList;
    private RadioCommentListAdapter mRadioCommentListAdapter;
    private MyProgressDialog progressDialog;

    private DeleteTapCommentLogic delCommentLogic;

    private UpdateTapPlayNumLogic mUpdateTapPlayNumLogic;
    private GetTapdetailLogic mGetTapdetailLogic;
    private PraiseTapCommentLogic mPraiseTapCommentLogic;
    private AddTapCommentLogic mAddTapCommentLogic;
    private FocusUserLogic mFocusExpertLogic;
    /**
     * Only the end of a drag counts: the final progress is sent to the service as a seek, and only
     * once isPrepared is true, so drags made while buffering are ignored.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isPrepared) {
                startService(new Intent(getActivity(),
                        MPlayerService.class).setAction("cn.dalvinia.lemonheart.action.ACTION_SEEK")
                        .putExtra("progress", seekBar.getProgress()));
            }
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_radio_detail_new);
        ButterKnife.bind(this);
    }

    /**
     * Each logic object is fetched once here and reused for every request this screen makes; their
     * replies come back through handleStateMessage.
     */
    @Override
    protected void initLogic() {
        super.initLogic();
        mGetTapdetailLogic = (GetTapdetailLogic) getLogicByInterfaceClass(GetTapdetailLogic.class);
        mPraiseTapCommentLogic = (PraiseTapCommentLogic) getLogicByInterfaceClass(PraiseTapCommentLogic.class);
        mAddTapCommentLogic = (AddTapCommentLogic) getLogicByInterfaceClass(AddTapCommentLogic.class);
        mUpdateTapPlayNumLogic = (UpdateTapPlayNumLogic) getLogicByInterfaceClass(UpdateTapPlayNumLogic.class);
        mFocusExpertLogic = (FocusUserLogic) getLogicByInterfaceClass(FocusUserLogic.class);

        delCommentLogic = (DeleteTapCommentLogic) getLogicByInterfaceClass(DeleteTapCommentLogic.class);
    }

    /**
     * tapId defaults to 0 when the launching intent has no "tapId" extra.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tapId = getIntent().getIntExtra("tapId", 0);
        commentList = new ArrayList<CommentModel>();
    }

    /**
     * setIntent replaces the stored intent so that getIntent returns the new one; the detail is
     * then fetched again for its tapId without recreating the screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        tapId = getIntent().getIntExtra("tapId", 0);
        mGetTapdetailLogic.execute(tapId);
    }


    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setSingleLine();
        titleLeftText.setFocusable(true);
        titleLeftText.setFocusableInTouchMode(true);
        titleLeftText.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // This local is the title bar's right image (the share button), not the bound ivRight
        // field used for "next".
        ImageView ivRight = (ImageView) findViewById(R.id.right_img);
        ivRight.setImageResource(R.drawable.icon_share_black);

        progressDialog = new MyProgressDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        mRadioCommentListAdapter = new RadioCommentListAdapter();
        mRadioCommentListAdapter.init(getActivity());
        // The adapter gets the list once; later responses clear and refill commentList and call
        // notifyDataSetChanged instead of calling setData again.
        mRadioCommentListAdapter.setData(commentList);
        mRadioCommentListAdapter.setDelCommentLogic(delCommentLogic);
        mlvComments.setAdapter(mRadioCommentListAdapter);
        seekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * The first detail fetch starts here, and the player broadcast receiver is registered in the
     * same step.
     */
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        mGetTapdetailLogic.execute(tapId);

        mpReceiver = new MPlayerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_PREPARED");
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_START");
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_PAUSE");
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_STOP");
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_UPDARE_CURRENT");
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_UPDATE_DURATION");
        intentFilter.addAction("cn.dalvinia.lemonheart.action.ACTION_AUDITON_END");
        registerReceiver(mpReceiver, intentFilter);
    }

    /**
     * Each branch is picked by the id of the clicked view.
     */
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.right_img:
                // The shared link carries the current tapId as a query parameter.
                openShare(title_name, picture, "http://www.radio-share.example/LemonHeart/corse_details.html?tapId="
                        + tapId + "&from=share");
                break;
            case R.id.iv_focus:
                // The opposite of the current state is requested; isFocused itself flips only when
                // FOCUS_REQUEST_SUCCESS arrives.
                mFocusExpertLogic.execute(expertPhoneNum, !isFocused);
                break;
            case R.id.tv_more_comments:
                startActivity(new Intent(getActivity(), CommentMoreActivity.class).putExtra("tapId", tapId));
                break;
            case R.id.btn_to_buy1:
            case R.id.btn_to_buy2:
                Bundle bundle = new Bundle();
                bundle.putInt("tapId", tapId);
                bundle.putString("picture", picture);
                bundle.putBoolean("needBuy", needBuy);
                bundle.putString("title_name", title_name);
                bundle.putDouble("price", price);
                // Request code 1 is the one onActivityResult checks for, to reload after payment.
                startActivityForResult(new Intent(getActivity(), ToPayRadioActivity.class).putExtras(bundle), 1);
                break;
            case R.id.iv_history:
                startActivity(new Intent(getActivity(), RadioRecordsActivity.class).putExtra("tapId", tapId));
                break;
            case R.id.iv_send_comment:
                // Only space characters are stripped, both for the emptiness check and in the
                // posted text, so "a b" is posted as "ab", while tabs and newlines stay.
                if (etComment.getText().toString().replaceAll(" ", "").equals("")) {
                    showToast("评论内容不能为空");
                } else {
                    mAddTapCommentLogic.execute(tapId, etComment.getText().toString().replaceAll(" ", ""));
                }
                break;
            case R.id.btn_center:
                // The global isPlaying flag picks the action: pause if playing, otherwise start.
                // The button icon changes only when the service broadcasts START or PAUSE.
                startService(new Intent(getActivity(), MPlayerService.class).setAction(AppConfigs.getInstance().isPlaying ? "cn.dalvinia.lemonheart.action.ACTION_PAUSE" : "cn.dalvinia.lemonheart.action.ACTION_START"));
                break;
            case R.id.iv_like:
                mPraiseTapCommentLogic.execute(tapId);
                break;
            case R.id.iv_left:
                // Both the course id and the neighbour id must be non-zero; a programme outside a
                // course (courseId 0) never navigates.
                if (courseId == 0 || preId == 0) {
                    showToast("没有上一首");
                } else {
                    mGetTapdetailLogic.execute(preId);
                }
                break;
            case R.id.iv_right:
                if (courseId == 0 || nextId == 0) {
                    showToast("没有下一首");
                } else {
                    mGetTapdetailLogic.execute(nextId);
                }
                break;
            case R.id.ll_expert:
                startActivity(new Intent(getActivity(), ExpertDetailActivityNew.class).putExtra("expertId", expertId));
                break;
        }
    }

    /**
     * Any return from the payment screen, whatever its resultCode, stops playback, resets the
     * global timingNum and reloads the detail, so a changed needBuy from the server takes effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            startService(new Intent(getActivity(), MPlayerService.class).setAction("cn.dalvinia.lemonheart.action.ACTION_STOP"));
            AppConfigs.getInstance().timingNum = 0;
            mGetTapdetailLogic.execute(tapId);
        }
    }

    /**
     * Dispatches server replies by msg.what; the detail and comment replies carry their JSON text
     * as a String in msg.obj.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.FINISH_ACTIVITY:
                finish();
                break;
            case FusionCode.FOCUS_REQUEST_SUCCESS:
                isFocused = !isFocused;
                showToast(isFocused ? "关注成功" : "取消关注");
                ivFocus.setImageResource(isFocused ? R.drawable.icon_focused_gray : R.drawable.icon_focus_yellow);
                break;
            case FusionCode.GET_TAPDETAIL_SUCCESS:
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    String error = obj.optString("error");
                    JSONObject expertObj = obj.optJSONObject("expert");
                    needBuy = obj.optBoolean("needBuy");
                    JSONArray relatedListJSA = obj.optJSONArray("relatedList");
                    isFocused = obj.optBoolean("isFocused");
                    tapJSO = obj.optJSONObject("tap");
                    //根据专辑id判断上一首和下一首
                    courseId = tapJSO.optInt("courseId");
                    // tapId is overwritten from the response, so after prev/next it holds the
                    // programme actually shown, which later share, comment and like requests use.
                    tapId = tapJSO.optInt("tapId");
                    nextId = tapJSO.optInt("nextId");
                    preId = tapJSO.optInt("preId");

                    JSONArray commentListJSA = obj.optJSONArray("commentList");
                    // The flag is read from the key "isPraied" exactly as spelled here.
                    isPraised = obj.optBoolean("isPraied");

                    tvMoreComments.setText("精彩评论(" + tapJSO.optInt("commentNum") + "条)");

                    commentList.clear();
                    JSONObject jsonObject;
                    CommentModel commentModel;
                    // Inserting each item at index 0 reverses the server order: [A, B, C] ends up
                    // as [C, B, A].
                    for (int i = 0; i < commentListJSA.length(); i++) {
                        jsonObject = commentListJSA.optJSONObject(i);
                        commentModel = new CommentModel(jsonObject);
                        commentList.add(0, commentModel);//把数据新增到头部
                    }

                    mRadioCommentListAdapter.notifyDataSetChanged();
                    // The "no comment" tip is visible only when the refilled list is empty.
                    findViewById(R.id.no_comment_tip).setVisibility(commentList.size() > 0 ? View.GONE : View.VISIBLE);

                    // While isAddTapComment is true, a detail response refreshes only the ids,
                    // like flag and comment list. The header, expert block and player are left
                    // untouched. It is set only after posting a comment, and only for the reload
                    // that the comment causes.
                    if (!isAddTapComment) {
                        expertImgUrl = expertObj.optString("portrait");
                        expertName = expertObj.optString("realName");
                        qualification = expertObj.optString("position");
                        expertPhoneNum = expertObj.optString("expertPhoneNum");

                        expertId = expertObj.optInt("expertId");
                        ivFocus.setImageResource(isFocused ? R.drawable.icon_focused_gray : R.drawable.icon_focus_yellow);
                        title_name = tapJSO.optString("name");
                        titleLeftText.setText(title_name);
                        picture = tapJSO.optString("picture");
                        // Interpolated into the after-audition banner text; optDouble gives NaN if
                        // the key is missing.
                        price = tapJSO.optDouble("price");
                        tvRadioValue.setText("试听结束\n支付" + price + "元即可收听本节目");

                        totalTime = tapJSO.optInt("totalTime");
                        // Integer division happens before scaling: totalTime 605 gives 605 / 10 =
                        // 60, then 60 * 1000 = 60000, which setAuditionTimeString treats as
                        // milliseconds.
                        auditionTime = totalTime / 10 * 1000;
                        // The audition length is also stored in AppConfigs for code outside this
                        // screen.
                        AppConfigs.getInstance().auditionTime = auditionTime;
                        setAuditionTimeString(tvAuditionTime, auditionTime);
                        tapUrl = tapJSO.optString("tapUrl");
                        ivLike.setImageResource(isPraised ? R.drawable.icon_heart28r : R.drawable.icon_heart30l);

                        ImageLoaderUtil.displayImage(picture, ivRadioImgBg);
                        ImageLoaderUtil.displayImage(picture, ivRadioImg);
                        seekbar.setEnabled(true);
                        // The seekbar range is totalTime, so progress values from
                        // ACTION_UPDARE_CURRENT and seek requests share that unit.
                        seekbar.setMax(totalTime);
                        realDuration = totalTime;
                        tvEndTime.setText(StringUtil.dealTimeToStr(totalTime));
                        tvStartTime.setText(StringUtil.dealTimeToStr(0));
                        // If the service's current URL differs, this programme is not the one
                        // loaded: playback stops, timingNum resets and a new init is sent.
                        // Otherwise the service is already on this URL and only the play/pause
                        // icon is synced with isPlaying.
                        if (!tapUrl.equals(AppConfigs.getInstance().pathUrl)) {
                            startService(new Intent(getActivity(),
                                    MPlayerService.class).setAction("cn.dalvinia.lemonheart.action.ACTION_STOP"));
                            AppConfigs.getInstance().timingNum = 0;
                            startMPlayerService();
                            // Paid programmes show the start-of-audition banner; the end banner
                            // appears only once ACTION_AUDITON_END is broadcast.
                            if (needBuy) {
                                llStartDialog.setVisibility(View.VISIBLE);
                                llEndDialog.setVisibility(View.GONE);
                            } else {
                                llStartDialog.setVisibility(View.GONE);
                                llEndDialog.setVisibility(View.GONE);
                            }
                        } else {
                            if (needBuy) {
                                llStartDialog.setVisibility(View.VISIBLE);
                                llEndDialog.setVisibility(View.GONE);
                            } else {
                                llStartDialog.setVisibility(View.GONE);
                                llEndDialog.setVisibility(View.GONE);
                            }
                            if (AppConfigs.getInstance().isPlaying) {
                                btnCenter.setBackgroundResource(R.drawable.radio_bt_zanting);
                            } else {
                                btnCenter.setBackgroundResource(R.drawable.icon_play_blue);
                            }
                        }
                        ImageLoaderUtil.displayImage(expertImgUrl, expertImg);
                        tvExpertName.setText(expertName);
                        tvExpertGrade.setText(qualification);
                        tvExpertMotto.setText(expertObj.optString("slogan"));
                        // The play count is reported only on a full refresh, so the reload after
                        // posting a comment does not count as a play.
                        mUpdateTapPlayNumLogic.execute(tapId);
                    }
                    // Cleared after every detail response, so only the one reload started by a
                    // comment is partial.
                    isAddTapComment = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.PRAISE_TAP_COMMENT_SUCCESS:
                // The like state flips locally on success, with no re-fetch.
                isPraised = !isPraised;
                ivLike.setImageResource(isPraised ? R.drawable.icon_heart28r : R.drawable.icon_heart30l);
                break;
            case FusionCode.ADD_TAP_COMMENT_SUCCESS:
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    // The success toast needs an empty "error" field, but the flag, input clearing
                    // and reload below run either way.
                    if (obj.optString("error").equals("")) {
                        showToast("评论成功");
                    }
                    // The detail reload below refreshes only the comment area; see the check on
                    // isAddTapComment.
                    isAddTapComment = true;
                    etComment.setText("");
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // The keyboard is hidden with the decor view's window token; peekDecorView
                    // returns the view without creating one.
                    inputMethodManager.hideSoftInputFromWindow(this.getWindow().peekDecorView().getWindowToken(), 0);

                    // This reload takes the partial path, because isAddTapComment is now true.
                    mGetTapdetailLogic.execute(tapId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }


    }


    /**
     * The parameter shadows the field of the same name; the caller passes auditionTime in
     * milliseconds. Seconds below 10 are zero-padded: 65000 gives 65 s, m = 1, s = 5, shown as
     * "1分05秒"; 60000 gives "1分00秒".
     */
    private void setAuditionTimeString(TextView textView, int totalTime) {
        totalTime = totalTime / 1000;
        int m = totalTime / 60;
        int s = totalTime % 60;
        String time = m + "分";
        if (s < 10) time += "0";
        time += s + "秒";
        textView.setText("你可以免费试听" + time + "，收听完整版请");
    }


    /**
     * The receiver is unregistered only if it was created, then image references in the root
     * layout are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpReceiver != null) unregisterReceiver(mpReceiver);
        unbindDrawables(findViewById(R.id.ll_root_view));
        System.gc();
    }

    /**
     * Walks the view tree depth-first: it detaches background callbacks and clears ImageView
     * bitmaps. Children are removed only from plain ViewGroups, because AdapterView throws
     * UnsupportedOperationException on removeAllViews.
     */
    private void unbindDrawables(View view) {// 删除该界面所引用的所有图片资源
        if (view == null) return;
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                unbindDrawables(vg.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) vg.removeAllViews();
        }
    }

    /**
     * curTapId is set to 0 here and set to tapId again only when ACTION_PREPARED arrives, so while
     * buffering no programme counts as current. The progress dialog shown here is cancelled by
     * that same broadcast.
     */
    private void startMPlayerService() {
        AppConfigs.getInstance().curTapId = 0;
        Intent intent = new Intent(getActivity(), MPlayerService.class);
        intent.setAction("cn.dalvinia.lemonheart.action.ACTION_INIT");
        intent.putExtra("url", tapUrl);
        intent.putExtra("needBuy", needBuy);
        intent.putExtra("isWishes", false);
        intent.putExtra("radioPic", picture);
        intent.putExtra("radioTitle", title_name);
        intent.putExtra("radioReader", expertName);
        startService(intent);
        progressDialog.show();
    }


    /**
     * Maps player broadcasts onto the screen; it runs on the main thread, so it can touch views
     * directly.
     */
    class MPlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.dalvinia.lemonheart.action.ACTION_PREPARED"://当准备好之后
                    isPrepared = true;
                    AppConfigs.getInstance().curTapId = tapId;
                    // A missing extra gives -1, which is passed to the time formatter as is.
                    realDuration = intent.getIntExtra("realDuration", -1);
                    tvEndTime.setText(StringUtil.dealTimeToStr(realDuration));
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.cancel();
                    break;
                case "cn.dalvinia.lemonheart.action.ACTION_START":
                    btnCenter.setBackgroundResource(R.drawable.radio_bt_zanting);
                    initNotification();
                    break;
                case "cn.dalvinia.lemonheart.action.ACTION_PAUSE":
                    btnCenter.setBackgroundResource(R.drawable.icon_play_blue);
                    break;
                case "cn.dalvinia.lemonheart.action.ACTION_UPDARE_CURRENT":
                    int cTime = intent.getIntExtra("currentTime", -1);
                    // isPrepared is set again whenever the reported position changes, so seeking
                    // works after a reopen that got no PREPARED broadcast. The label and seekbar
                    // are refreshed on every update, even when the position is unchanged.
                    if (currentTime != cTime) {
                        isPrepared = true;
                        currentTime = intent.getIntExtra("currentTime", -1);
                    }
                    tvStartTime.setText(StringUtil.dealTimeToStr(currentTime));
                    seekbar.setProgress(currentTime);
                    break;
                // Swaps to the end-of-audition banner with the payment prompt.
                case "cn.dalvinia.lemonheart.action.ACTION_AUDITON_END":
                    llEndDialog.setVisibility(View.VISIBLE);
                    llStartDialog.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Runs on each START broadcast and posts under id 1, so each call replaces the previous
     * notification. FLAG_ONGOING_EVENT keeps it from being swiped away. Any exception, such as
     * createBitmap on a null drawing cache, is caught and printed, and no notification is posted
     * that time.
     */
    private void initNotification() {
        AppConfigs.getInstance().notificationsNum++;
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.layout_radio_notification);
            // The cover is captured from the background image's drawing cache, and caching is
            // turned off again straight after.
            ivRadioImgBg.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(ivRadioImgBg.getDrawingCache());
            ivRadioImgBg.setDrawingCacheEnabled(false);
            contentView.setImageViewBitmap(R.id.iv_radio_img_in_notify, bitmap);
            contentView.setTextViewText(R.id.tv_radio_title_in_notify, titleLeftText.getText().toString());
            contentView.setTextViewText(R.id.tv_radio_reader_in_notify, expertName);
            contentView.setImageViewResource(R.id.iv_radio_play_in_notify, R.drawable.radio_bt_zanting);
            // The notification's button sends ACTION_START to the service, and tapping the body
            // reopens this screen with the current tapId.
            PendingIntent playPIntent = PendingIntent.getService(this, 0, new Intent(getActivity(),
                            MPlayerService.class).setAction("cn.dalvinia.lemonheart.action.ACTION_START"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            contentView.setOnClickPendingIntent(R.id.iv_radio_play_in_notify, playPIntent);
            NotificationCompat.Builder builder1 = builder.setContent(contentView);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", tapId),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder1.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.lemonheart_logo_new;
            AppConfigs.getInstance().manager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each share outcome is logged with its platform and reported to the user as a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            TLog.log("share_media==" + share_media);
            ToastUtil.show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TLog.log("share_media==" + share_media);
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
     * Shows the share panel at the bottom of the root layout. A picked platform gets a ShareAction
     * with the app name as text plus the given title, image and link, and umShareListener receives
     * the result.
     */
    private void openShare(final String shareTitle, final String shareImage, final String shareUrl) {
        new ShareLayout(getActivity()) {
            @Override
            public void itemClick(SHARE_MEDIA share_media) {
                new ShareAction(getActivity()).withText(getString(R.string.app_name))
                        .withTitle(shareTitle)
                        .withMedia(new UMImage(getActivity(), shareImage))
                        .withTargetUrl(shareUrl)
                        .setPlatform(share_media).setCallback(umShareListener)
                        .share();
            }
        }.showAtLocation((View) getActivity().findViewById(R.id.ll_root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
