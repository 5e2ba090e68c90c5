/*
 * Shows four course categories as pages of a ViewPager, each page holding a series banner above a
 * pull-to-refresh grid of taps. A page loads its first data when the activity starts, on its first
 * selection, or on a header pull, and loads more on a footer pull. Replies come back as Messages
 * in handleStateMessage and carry no tab index, so each request first sets loadIndex and the reply
 * is written into that tab's list, adapter and refresh view. Messages 1000 and 1001 start or
 * resume, and pause, the spinning of the play button. Every click and grid tap first checks the
 * stored login flag and opens LoginActivity when it is not "1".
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.GVChoiceRadiosAdapter;
import cn.dalvinia.lemonheart.adapter.TapsVpAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyGridView;
import cn.dalvinia.lemonheart.logic.http.radio.GetCourseByTypeLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetNewRadioHomeLogic;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.OnVpChangeListener;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadiosNewActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bound with the other annotated views by ButterKnife.bind in initContentView, so these fields
     * are set only after that call.
     */
    @BindView(R.id.vp_radios)
    ViewPager vpRadios;
    private TapsVpAdapter tapsAdapter;
    //顶部切换按钮相关
    @BindViews({R.id.btn_type_0, R.id.btn_type_1, R.id.btn_type_2, R.id.btn_type_3})
    Button[] btnTypes;
    /**
     * Underline indicators under the tab buttons, in the same order as btnTypes; selectPage shows
     * only the one at the selected index.
     */
    @BindViews({R.id.view_type_0, R.id.view_type_1, R.id.view_type_2, R.id.view_type_3})
    View[] lines;

    @BindView(R.id.iv_play_or_pause)
    ImageView ivPlayOrPause;
    private ValueAnimator rotateAnim;

    @BindView(R.id.root_view)
    FrameLayout rootView;

    //页面内容
    private ArrayList<TapModel>[] tapLists = new ArrayList[4];
    /**
     * Each adapter is given its tab's list object in initData, so adding to or clearing
     * tapLists[i] and then calling notifyDataSetChanged refreshes that grid.
     */
    private GVChoiceRadiosAdapter[] adapters = new GVChoiceRadiosAdapter[4];

    /**
     * Used as the button labels, as the category sent with every request, and as the count for the
     * page-building loop; the per-tab arrays are all sized 4, so this must have four entries.
     */
    private String[] titles = new String[]{"亲子课堂", "恋爱社群", "婚姻围城", "心理之声"};

    /**
     * Offset for the next more-items request, set to the tab's current list size before each
     * footer load; e.g. 20 taps shown gives start row 20.
     */
    private int[] startRows = new int[]{0, 0, 0, 0};
    /**
     * A tab stays true until a home reply for it is handled (the finally block clears it even on a
     * JSON failure), so selecting the page again reloads only after a home error.
     */
    private boolean[] isFirst = new boolean[]{true, true, true, true};

    //view数据
    private View[] pageViews = new View[4];
    private PullToRefreshView[] ptrvs = new PullToRefreshView[4];
    private FrameLayout[] serialFls = new FrameLayout[4];
    private ImageView[] serialIvs = new ImageView[4];
    private TextView[] serialTvs = new TextView[4];
    private MyGridView[] radiosGvs = new MyGridView[4];

    /**
     * The visible tab, which requests are sent for.
     */
    private int curIndex = 0;
    /**
     * Responses carry no tab index, so the tab of the last request is kept here and its reply
     * goes there.
     */
    private int loadIndex = 0;
    /**
     * Passed unchanged as the third argument of every course-by-type request.
     */
    private String method = "default";

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_radios_new);
        // Must follow setContentView, since the bindings look the views up in the content just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        mGetRadiosHomeLogic = (GetNewRadioHomeLogic) getLogicByInterfaceClass(GetNewRadioHomeLogic.class);
        mGetCourseByTypeLogic = (GetCourseByTypeLogic) getLogicByInterfaceClass(GetCourseByTypeLogic.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Builds one page per category: labels its tab button, creates its empty list, inflates
        // its layout and wires its refresh view, banner and grid.
        for (int i = 0; i < titles.length; i++) {
            btnTypes[i].setText(titles[i]);
            btnTypes[i].setOnClickListener(this);

            tapLists[i] = new ArrayList<>();

            // Inflated with no parent; the pages are handed to TapsVpAdapter in initView.
            pageViews[i] = View.inflate(getActivity(), R.layout.layout_taps_of_type, null);

            ptrvs[i] = (PullToRefreshView) pageViews[i].findViewById(R.id.ptrv);
            ptrvs[i].setHeadCanRefresh(true);
            ptrvs[i].setFootCanLoadMore(true);
            ptrvs[i].setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
                @Override
                public void onHeaderRefresh(PullToRefreshView view) {
                    // Uses curIndex rather than the loop index so the request is for the visible
                    // tab, and sets loadIndex first so the reply is written to that tab.
                    loadIndex = curIndex;
                    mGetRadiosHomeLogic.execute(titles[curIndex]);
                }
            });
            ptrvs[i].setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
                @Override
                public void onFooterRefresh(PullToRefreshView view) {
                    loadIndex = curIndex;
                    // Starts after the items already shown, so the reply is appended rather than
                    // replacing the list.
                    startRows[curIndex] = tapLists[curIndex].size();
                    mGetCourseByTypeLogic.execute(startRows[curIndex], titles[curIndex], method);
                }
            });

            serialFls[i] = (FrameLayout) pageViews[i].findViewById(R.id.fl_into_serials);
            serialIvs[i] = (ImageView) pageViews[i].findViewById(R.id.iv_serials_img);
            serialTvs[i] = (TextView) pageViews[i].findViewById(R.id.tv_serial_title);
            radiosGvs[i] = (MyGridView) pageViews[i].findViewById(R.id.gv_radios);
            // Banner clicks go to onClick, which opens the series list for the current tab's
            // category.
            serialFls[i].setOnClickListener(this);
            radiosGvs[i].setFocusable(false);
            adapters[i] = new GVChoiceRadiosAdapter();
            adapters[i].init(getActivity());
            // The adapter keeps this same list object, which the message handler later fills.
            adapters[i].setData(tapLists[i]);
            radiosGvs[i].setAdapter(adapters[i]);
            radiosGvs[i].setOnItemClickListener(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("世说心语");
        final View rightIv = findViewById(R.id.right_img);
        rightIv.setVisibility(View.INVISIBLE);

        //顶部按钮相关
        ivPlayOrPause.setOnClickListener(this);

        //设置顶部viewpager的适配器和切换监听
        tapsAdapter = new TapsVpAdapter(getActivity(), pageViews, titles);
        vpRadios.setAdapter(tapsAdapter);
        // A limit of 4 covers the other three pages, so all four stay alive with their lists and
        // refresh state when switching tabs.
        vpRadios.setOffscreenPageLimit(4);
        // Called for swipes and for setCurrentItem from the tab buttons; the first visit to each
        // tab triggers its home load.
        vpRadios.addOnPageChangeListener(new OnVpChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs before the isFirst check because it updates curIndex, which the check and
                // the request use.
                selectPage(position);
                if (isFirst[curIndex]) {
                    loadIndex = curIndex;
                    mGetRadiosHomeLogic.execute(titles[curIndex]);
                }
            }
        });

        // Animates 0 to 360 linearly every 3000 ms and repeats forever, so the button turns at a
        // steady one revolution per 3 seconds through setRotation below.
        rotateAnim = ValueAnimator.ofInt(0, 360).setDuration(3000);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setRepeatMode(ValueAnimator.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ivPlayOrPause.setRotation(value);
            }
        });
    }

    /**
     * Records the selected tab as curIndex and highlights only its button text and underline.
     */
    private void selectPage(int position) {
        curIndex = position;
        for (int i = 0; i < 4; i++) {
            lines[i].setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
            btnTypes[i].setTextColor(ContextCompat.getColor(getActivity(), i == position ? R.color.red_new : R.color.black_text_light));
        }
    }

    private GetNewRadioHomeLogic mGetRadiosHomeLogic;
    private GetCourseByTypeLogic mGetCourseByTypeLogic;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Initial load for tab 0; loadIndex already starts at 0, so the reply goes to the first
        // page.
        mGetRadiosHomeLogic.execute(titles[curIndex]);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        int what = msg.what;
        switch (what) {
            case 1000:
                // Starts the animator when it is not running; when it is, resumes it on API 19 and
                // above, where ValueAnimator has pause and resume, and restarts it below that.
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

            case 1001:
                // Pauses so the next 1000 resumes at the same angle; below API 19 there is no
                // pause, so the animation is cancelled and the next 1000 starts it again.
                if (Build.VERSION.SDK_INT >= 19) {
                    rotateAnim.pause();
                } else {
                    rotateAnim.cancel();
                }
                break;

            //获取第一页信息
            case FusionCode.GET_NEW_RADIOLIST_HOME_SUCCESS:
                // The tab is cleared before parsing, so a reply with a non-empty error or bad JSON
                // leaves that tab empty.
                tapLists[loadIndex].clear();
                try {
                    JSONObject object = new JSONObject((String) msg.obj);
                    String error = object.getString("error");
                    // An empty "error" string marks success; only then are the banner and taps
                    // filled.
                    if (error.equals("")) {
                        JSONObject course = object.optJSONObject("course");
                        ImageLoaderUtil.displayImage(course.optString("picture"), serialIvs[loadIndex]);
                        serialTvs[loadIndex].setText(course.optString("name"));
                        JSONArray array = object.optJSONArray("tapList");
                        for (int i = 0; i < array.length(); i++) {
                            TapModel model = new TapModel(array.optJSONObject(i));
                            tapLists[loadIndex].add(model);
                        }
                        adapters[loadIndex].notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and on JSON failure alike, so the tab is marked loaded and
                    // the header spinner is always closed.
                    isFirst[loadIndex] = false;
                    adapters[loadIndex].notifyDataSetChanged();
                    ptrvs[loadIndex].onHeaderRefreshComplete();
                }
                break;

            case FusionCode.GET_NEW_RADIOLIST_HOME_ERROR:
                // isFirst stays true here, so selecting this tab again retries the home load.
                showToast(msg.obj.toString());
                ptrvs[loadIndex].onHeaderRefreshComplete();
                break;

            //获取第二页以后信息
            case FusionCode.GET_MORE_RADIOLIST_SUCCESS:
                // Unlike the home reply, the list is not cleared, so new taps are appended after
                // the existing ones.
                try {
                    JSONObject object2 = new JSONObject((String) msg.obj);
                    String error = object2.getString("error");
                    if (error.equals("")) {
                        JSONArray array = object2.optJSONArray("tapList");
                        for (int i = 0; i < array.length(); i++) {
                            TapModel model = new TapModel(array.optJSONObject(i));
                            tapLists[loadIndex].add(model);
                        }
                        adapters[loadIndex].notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    ptrvs[loadIndex].onFooterRefreshComplete();
                }

                break;

            case FusionCode.GET_MORE_RADIOLIST_ERROR:
                showToast(msg.obj.toString());
                ptrvs[loadIndex].onFooterRefreshComplete();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes first, so a user who is not logged in is sent to LoginActivity
        // even by the tab buttons.
        if (!"1".equals(AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin"))) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (v.getId() == R.id.fl_into_serials) {
            startActivity(new Intent(getActivity(), SerialListActivity.class).putExtra("courseType", titles[curIndex]));
        } else if (v.getId() == R.id.iv_play_or_pause) {
            // Falls back to SoftInfo's lastTapId when curTapId is 0.
            startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", AppConfigs.getInstance().curTapId == 0 ? SoftInfo.getInstance().lastTapId : AppConfigs.getInstance().curTapId));
        } else if (v.getId() == R.id.btn_type_0) {
            // selectPage updates the highlight at once; setCurrentItem then fires onPageSelected
            // when the page changes, which loads the tab if it is still unloaded.
            selectPage(0);
            vpRadios.setCurrentItem(0);
        } else if (v.getId() == R.id.btn_type_1) {
            selectPage(1);
            vpRadios.setCurrentItem(1);
        } else if (v.getId() == R.id.btn_type_2) {
            selectPage(2);
            vpRadios.setCurrentItem(2);
        } else if (v.getId() == R.id.btn_type_3) {
            selectPage(3);
            vpRadios.setCurrentItem(3);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the infinitely repeating animator so it stops updating the button once the
        // activity is gone.
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same login gate as onClick; position indexes the current tab's list, matching the grid
        // of the visible page.
        if (AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
            // A courseId of 0 opens the single tap's detail; any other value opens the series
            // screen with both the tapId and the courseId.
            if (tapLists[curIndex].get(position).getCourseId() == 0) {
                startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", tapLists[curIndex].get(position).getTapId()));
            } else {
                startActivity(new Intent(getActivity(), SerialRadiosActivity.class).putExtra("tapId", tapLists[curIndex].get(position).getTapId()).putExtra("courseId", tapLists[curIndex].get(position).getCourseId()));
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
}
