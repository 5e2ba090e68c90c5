/*
 * Shows one series course: its header details, its list of taps, its comments, a collect toggle
 * and playback controls. Each onResume requests the course detail. That reply fills the header,
 * replaces both lists and, when the screen was opened for a tap that is not the one currently
 * loaded, starts that tap through onIvClick. Footer pulls fetch more taps, and messages 1000 and
 * 1001 spin or stop the play button image. Playback is driven by startService calls to
 * MPlayerService with action strings. The current tap id and playing flag live in the AppConfigs
 * singleton, which this screen both reads and writes.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.RadioCommentListAdapter;
import cn.dalvinia.lemonheart.adapter.SerialRadiosAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.logic.http.radio.DeleteTapCommentLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetCourseDetailLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetMoreCourseLogic;
import cn.dalvinia.lemonheart.logic.http.radio.SaveCourseLogic;
import cn.dalvinia.lemonheart.model.CommentModel;
import cn.dalvinia.lemonheart.model.NewCourseModel;
import cn.dalvinia.lemonheart.model.NewTapModel;
import cn.dalvinia.lemonheart.service.MPlayerService;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.TLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系列课程的节目列表
 */
public class SerialRadiosActivity extends BasicActivity implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, SerialRadiosAdapter.OnClickCallback {
    private View ll_root_view;
    private Button btn_serials;
    private Button btn_details;
    private TextView tv_introduce;
    private TextView tv_more_comments;
    private TextView no_comment_tip;
    private PullToRefreshView ptrfv;

    private LinearLayout ll_save_serials;
    private LinearLayout ll_to_buy;
    private ImageView iv_play_or_pause;
    private ImageView iv_radios_bg;
    private TextView tv_radios_name;
    private TextView tv_radios_speaker;
    private TextView tv_radios_play_num;
    private TextView tv_radios_state;
    private TextView tv_radios_value;
    private ImageView iv_save_state;
    private TextView tv_save_serials;
    private MyListView mlv_radios;
    private MyListView mlv_comments;

    /**
     * Filled from the course detail reply and sent when the speaker line is tapped.
     */
    private int expertId;
    /**
     * Offset for the next tap page. It stays 0 until a footer pull sets it to the current list
     * size.
     */
    private int startRow = 0;
    private int courseId;
    /**
     * Nonzero when the screen was opened for a particular tap. It selects executeFromTap in
     * onResume and the auto-play step after the detail reply, and it is reset to 0 once a row is
     * opened.
     */
    private int tapId;
    private int curPosition = -1;
    /**
     * Mirrors the collected state from the last detail reply and is flipped locally after each
     * successful save request.
     */
    private boolean collectState;
    private ArrayList<NewTapModel> radioList;
    private ArrayList<CommentModel> commentList;
    private SerialRadiosAdapter radioListAdapter;
    private RadioCommentListAdapter commentAdapter;
    /**
     * Always two decimals, so a price of 9.9 shows as 9.90.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private ValueAnimator rotateAnim;

    private GetCourseDetailLogic mGetCourseDetailLogic;
    private GetMoreCourseLogic mGetMoreCourseLogic;
    private SaveCourseLogic saveCourseLogic;
    private DeleteTapCommentLogic delCommentLogic;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Both extras default to 0; a tapId of 0 means no particular tap was requested.
        courseId = getIntent().getIntExtra("courseId", 0);
        tapId = getIntent().getIntExtra("tapId", 0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_serial_radios);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(true);
        titleLeftText.setText("专辑详情");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        ll_root_view = findViewById(R.id.ll_root_view);

        ptrfv = (PullToRefreshView) findViewById(R.id.ptrfv);
        ptrfv.setFootCanLoadMore(true);
        ptrfv.setOnFooterRefreshListener(this);

        iv_play_or_pause = (ImageView) findViewById(R.id.iv_play_or_pause);
        iv_radios_bg = (ImageView) findViewById(R.id.iv_radios_bg);
        // Kept hidden until the detail reply has loaded a picture into it.
        iv_radios_bg.setVisibility(View.INVISIBLE);
        tv_radios_name = (TextView) findViewById(R.id.tv_radios_name);
        tv_radios_speaker = (TextView) findViewById(R.id.tv_radios_speaker);
        tv_radios_play_num = (TextView) findViewById(R.id.tv_radios_play_num);
        tv_radios_state = (TextView) findViewById(R.id.tv_radios_state);
        tv_radios_value = (TextView) findViewById(R.id.tv_radios_value);
        ll_save_serials = (LinearLayout) findViewById(R.id.ll_save_serials);
        iv_save_state = (ImageView) findViewById(R.id.iv_save_state);
        ll_to_buy = (LinearLayout) findViewById(R.id.ll_to_buy);
        tv_save_serials = (TextView) findViewById(R.id.tv_save_serials);
        btn_serials = (Button) findViewById(R.id.btn_serials);
        btn_details = (Button) findViewById(R.id.btn_details);
        mlv_radios = (MyListView) findViewById(R.id.mlv_radios);
        mlv_radios.setFocusable(false);

        radioList = new ArrayList<>();
        radioListAdapter = new SerialRadiosAdapter();
        radioListAdapter.init(getActivity());
        radioListAdapter.setData(radioList);
        radioListAdapter.setClickCallback(this);
        mlv_radios.setAdapter(radioListAdapter);
        mlv_radios.setOnItemClickListener(this);

        // The header holds the introduction and the comment count. The footer holds the no-comment
        // tip, which stays hidden until a detail reply shows zero comments.
        View header = getLayoutInflater().inflate(R.layout.layout_header_of_comments, null);
        View footer = getLayoutInflater().inflate(R.layout.layout_no_comment, null);

        tv_introduce = (TextView) header.findViewById(R.id.tv_introduce);
        tv_more_comments = (TextView) header.findViewById(R.id.tv_more_comments);

        no_comment_tip = (TextView) footer.findViewById(R.id.no_comment_tip);
        no_comment_tip.setVisibility(View.GONE);

        mlv_comments = (MyListView) findViewById(R.id.mlv_comments);
        mlv_comments.setFocusable(false);
        // Header and footer are added before setAdapter, which older Android versions require for
        // ListView.
        mlv_comments.addHeaderView(header);
        mlv_comments.addFooterView(footer);

        commentList = new ArrayList<>();
        commentAdapter = new RadioCommentListAdapter();
        commentAdapter.init(getActivity());
        commentAdapter.setData(commentList);
        commentAdapter.setDelCommentLogic(delCommentLogic);
        mlv_comments.setAdapter(commentAdapter);

        // Counts from 0 to 360 every 3000 ms, linearly and without end, so the play image turns
        // once every three seconds at constant speed.
        rotateAnim = ValueAnimator.ofInt(0, 360).setDuration(3000);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setRepeatMode(ValueAnimator.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int rotateValue = (int) animation.getAnimatedValue();
                iv_play_or_pause.setRotation(rotateValue);
            }
        });
    }

    /**
     * Dispatches taps by view id. The two buttons switch between the tap list and the details
     * list, which holds the introduction and comments.
     */
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_details:
                btn_serials.setTextColor(getResources().getColor(R.color.black_text));
                btn_details.setTextColor(getResources().getColor(R.color.red_new));
                mlv_radios.setVisibility(View.GONE);
                mlv_comments.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_serials:
                btn_serials.setTextColor(getResources().getColor(R.color.red_new));
                btn_details.setTextColor(getResources().getColor(R.color.black_text));
                mlv_radios.setVisibility(View.VISIBLE);
                mlv_comments.setVisibility(View.GONE);
                break;
            case R.id.iv_play_or_pause://点击进入正在播放页面
                // Opens the now-playing screen for the player's current tap, or for the last tap
                // id kept in SoftInfo when none is loaded.
                if (AppConfigs.getInstance().curTapId != 0) {
                    startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", AppConfigs.getInstance().curTapId));
                } else if (AppConfigs.getInstance().curTapId == 0) {
                    startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", SoftInfo.getInstance().lastTapId));
                }
                break;
            case R.id.ll_save_serials://收藏、取消
                // Only sends the request; the label and icon change when SAVE_COURSE_SUCCESS
                // arrives.
                saveCourseLogic.execute(courseId);
                break;
            case R.id.ll_to_buy://购买、整体
                // The course name is taken from the header text, so it stays empty until a detail
                // reply has filled it.
                startActivity(new Intent(getActivity(), SelectRadiosActivity.class)
                        .putExtra("courseId", courseId)
                        .putExtra("courseName", tv_radios_name.getText().toString()));
                break;
            case R.id.tv_radios_speaker:
                startActivity(new Intent(getActivity(), ExpertDetailActivityNew.class).putExtra("expertId", expertId));
                break;
        }
    }

    @Override
    protected void initLogic() {
        super.initLogic();

        mGetCourseDetailLogic = (GetCourseDetailLogic) getLogicByInterfaceClass(GetCourseDetailLogic.class);
        mGetMoreCourseLogic = (GetMoreCourseLogic) getLogicByInterfaceClass(GetMoreCourseLogic.class);
        saveCourseLogic = (SaveCourseLogic) getLogicByInterfaceClass(SaveCourseLogic.class);
        delCommentLogic = (DeleteTapCommentLogic) getLogicByInterfaceClass(DeleteTapCommentLogic.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新数据（更新评论、收藏状态）
        if (tapId == 0) {
            mGetCourseDetailLogic.execute(courseId);
        } else {
            mGetCourseDetailLogic.executeFromTap(courseId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when BasicActivity sent the screen back to LoadingActivity before initView ran.
        if (rotateAnim != null) {
            rotateAnim.removeAllUpdateListeners();
            rotateAnim.cancel();
        }

        //释放图片资源
        unbindDrawables(ll_root_view);
        System.gc();
    }

    /**
     * 释放图片资源
     *
     * @param view
     */
    private void unbindDrawables(View view) {
        // Walks the view tree depth first, detaching each background's callback and clearing
        // ImageView bitmaps. Children are removed from every group except AdapterView, whose
        // removeAllViews throws UnsupportedOperationException.
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(null);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 1000://PLAYING
                // The first PLAYING message starts the spin. Later ones resume from the paused
                // angle on API 19 and up, where pause and resume exist, and restart from 0 on
                // older versions.
                if (!rotateAnim.isStarted()) {
                    rotateAnim.start();
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        rotateAnim.resume();
                    } else {
                        rotateAnim.start();
                    }
                }
                break;
            case 1001://PAUSE
                // On API 19 and up the image keeps its current angle; older versions cancel the
                // animation, and PLAYING restarts it from 0.
                if (Build.VERSION.SDK_INT >= 19) {
                    rotateAnim.pause();
                } else {
                    rotateAnim.cancel();
                }
                break;
            case FusionCode.GET_MORE_RADIOLIST_SUCCESS://获得更多节目
                // The list is cleared only while startRow is 0, so with 10 taps loaded a footer
                // pull with startRow 10 appends the new page.
                if (startRow == 0) radioList.clear();
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    // An empty "error" string marks success. A missing key makes getString throw,
                    // and the catch and finally below handle that.
                    if (json.getString("error").equals("")) {
                        JSONArray array = json.optJSONArray("tapList");
                        for (int i = 0; i < array.length(); i++) {
                            NewTapModel tapModel = new NewTapModel(array.optJSONObject(i));
                            radioList.add(tapModel);
                        }
                        radioListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on parse failure alike, so the footer spinner always
                    // stops.
                    ptrfv.onFooterRefreshComplete();
                }
                break;
            case FusionCode.GET_COURSE_DETAIL_SUCCESS://获得课程详情
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    TLog.log("---msg.obj==" + msg.obj.toString());
                    if (json.optString("error").equals("")) {

                        NewCourseModel courseModel = new NewCourseModel(json.optJSONObject("course"));
                        ImageLoaderUtil.displayImage(courseModel.picture, iv_radios_bg);
                        iv_radios_bg.setVisibility(View.VISIBLE);
                        tv_radios_name.setText(courseModel.name);
                        expertId = courseModel.expertId;
                        // The label "主讲：" is three characters, so span 0 to 3 colours the label
                        // black and the rest, the speaker's name, red.
                        SpannableStringBuilder ssb_speaker = new SpannableStringBuilder("主讲：" + courseModel.realName);
                        ssb_speaker.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_text))
                                , 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb_speaker.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new))
                                , 3, ssb_speaker.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_radios_speaker.setText(ssb_speaker);
                        tv_radios_play_num.setText("播放：" + courseModel.playNum + "次");
                        tv_radios_state.setText("状态：" + courseModel.updateTime + "更新");
                        // For a total price of 12.5 the text is "价格：12.50元". Characters 0 to 3
                        // stay black, the number from 3 up to the last character is red at 18 dp,
                        // and the final "元" is black.
                        SpannableStringBuilder ssb_value = new SpannableStringBuilder("价格：" + df.format(courseModel.totalPrice) + "元");
                        ssb_value.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_text))
                                , 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb_value.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_new))
                                , 3, ssb_value.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb_value.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(getActivity(), 18))
                                , 3, ssb_value.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb_value.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_text))
                                , ssb_value.length() - 1, ssb_value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_radios_value.setText(ssb_value);
                        btn_serials.setText("节目(" + courseModel.tapNum + ")");

                        // optBoolean gives false when the key is absent, so the course then shows
                        // as not collected.
                        collectState = json.optBoolean("collectState");
                        tv_save_serials.setText(!collectState ? "收藏专辑" : "已收藏");
                        iv_save_state.setImageDrawable(getResources().getDrawable(!collectState ? R.drawable.icon_unsaved_hollow : R.drawable.icon_saved_solid));

                        tv_introduce.setText("内容简介\n\n" + courseModel.description);
                        tv_more_comments.setText("精彩评论(" + courseModel.commentNum + "条)");

                        // The tap list is rebuilt in full on each detail reply. A tap is marked as
                        // playing when it matches the player's current tap id and the player is
                        // running, so the adapter shows its state.
                        radioList.clear();
                        JSONArray array = json.optJSONArray("tapList");
                        for (int i = 0; i < array.length(); i++) {
                            NewTapModel tapModel = new NewTapModel(array.optJSONObject(i));
                            if (tapModel.tapId == AppConfigs.getInstance().curTapId && AppConfigs.getInstance().isPlaying) {
                                tapModel.playState = true;
                            }
                            radioList.add(tapModel);
                        }
                        radioListAdapter.notifyDataSetChanged();

                        commentList.clear();
                        JSONArray array2 = json.optJSONArray("commentList");
                        for (int i = 0; i < array2.length(); i++) {
                            CommentModel comment = new CommentModel(array2.optJSONObject(i));
                            commentList.add(comment);
                        }
                        commentAdapter.notifyDataSetChanged();

                        // The footer tip shows only when the reply held no comments.
                        no_comment_tip.setVisibility(commentList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse failure, using whatever radioList holds. If the
                    // requested tap is in the list, onIvClick starts it and sets AppConfigs
                    // curTapId to its id, so later resumes fail this check and do not restart it.
                    if (tapId != 0 && tapId != AppConfigs.getInstance().curTapId) {
                        for (int i = 0; i < radioList.size(); i++) {
                            if (tapId == radioList.get(i).tapId) {
                                onIvClick(i);
                            }
                        }
                    }
                }
                break;
            case FusionCode.SAVE_COURSE_SUCCESS://收藏、取消收藏课程
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.optString("error").equals("")) {
                        // The new state is inferred by flipping the local flag, not read from the
                        // reply.
                        collectState = !collectState;
                        tv_save_serials.setText(!collectState ? "收藏专辑" : "已收藏");
                        iv_save_state.setImageDrawable(getResources().getDrawable(!collectState ? R.drawable.icon_unsaved_hollow : R.drawable.icon_saved_solid));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The current tap count becomes the next offset.
        startRow = radioList.size();
        mGetMoreCourseLogic.execute(startRow, courseId);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The detail screen opens only when the stored "isLogin" value is "1"; otherwise the login
        // screen opens.
        if (AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
            startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", radioList.get(position).tapId));
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        curPosition = position;
        // Clearing tapId makes later resumes use execute and skips the auto-play step for the tap
        // the screen was opened with.
        tapId = 0;
    }

    @Override
    public void onIvClick(int position) {
        // If this tap is already loaded in the player, a pause or start action is sent depending
        // on isPlaying, this row's playState is toggled and every other row is cleared. Otherwise
        // the tap is loaded fresh and marked as the only playing row.
        if (AppConfigs.getInstance().curTapId != 0 && AppConfigs.getInstance().curTapId == radioList.get(position).tapId) {
            startService(new Intent(getActivity(), MPlayerService.class)
                    .setAction(AppConfigs.getInstance().isPlaying ? "cn.dalvinia.lemonheart.action.ACTION_PAUSE" : "cn.dalvinia.lemonheart.action.ACTION_START"));
            for (int i = 0; i < radioList.size(); i++) {
                if (i == position) {
                    radioList.get(i).playState = !radioList.get(i).playState;
                } else {
                    radioList.get(i).playState = false;
                }
            }
            radioListAdapter.notifyDataSetChanged();
        } else {
            startAPService(radioList.get(position));
            for (int i = 0; i < radioList.size(); i++) {
                radioList.get(i).playState = (i == position);
            }
            radioListAdapter.notifyDataSetChanged();
        }
        curPosition = position;
    }

    private void startAPService(NewTapModel tapModel) {
        // Sends ACTION_INIT with the tap's url, purchase flag, picture and name, and the header's
        // course name as the reader. curTapId is set afterwards, so the next tap on the same row
        // takes the pause or start branch of onIvClick.
        Intent service = new Intent(getActivity(), MPlayerService.class);
        service.setAction("cn.dalvinia.lemonheart.action.ACTION_INIT");
        service.putExtra("url", tapModel.tapUrl);
        service.putExtra("needBuy", tapModel.needBuy);
        service.putExtra("isWishes", false);
        service.putExtra("radioPic", tapModel.picture);
        service.putExtra("radioTitle", tapModel.name);
        service.putExtra("radioReader", tv_radios_name.getText().toString());
        startService(service);
        AppConfigs.getInstance().curTapId = tapModel.tapId;
    }
}
