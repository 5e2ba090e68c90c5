/*
 * Shows four categories of info items as the pages of a ViewPager, each page holding its own
 * pull-to-refresh, load-more list in a two-column staggered grid. Radio-button taps and page
 * swipes both go through selectType, which syncs the page, the checked button and a one-time first
 * fetch for that category. GetInfosLogic replies arrive in handleStateMessage with msg.what as the
 * category index. Parallel four-slot arrays keep each category's list, adapter, request offset and
 * flags. Refresh restarts a category at offset 0, and load-more continues from the current list
 * size.
 */
package cn.dalvinia.lemonheart.ui.infos;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.InfoRcvAdapter;
import cn.dalvinia.lemonheart.adapter.InfosVpAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.infos.GetInfosLogic;
import cn.dalvinia.lemonheart.model.InfoModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.TLog;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener instance serves all four lists, so onRefresh and onLoadMore act on curPosition
 * rather than on the list that fired.
 */
public class InfosActivity extends BasicActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    @BindView(R.id.vp_infos)
    ViewPager vpInfos;
    @BindViews({R.id.tv_info_type_0, R.id.tv_info_type_1, R.id.tv_info_type_2, R.id.tv_info_type_3})
    RadioButton[] btnInfoTypes;

    private InfosVpAdapter vpAdapter;
    /**
     * Every four-slot array here is indexed by category 0 to 3, in the same order as btnInfoTypes
     * and the pager pages.
     */
    private View[] infosLayouts = new View[4];
    private PullLoadMoreRecyclerView[] pmrcvInfos = new PullLoadMoreRecyclerView[4];
    private ArrayList<InfoModel>[] mInfosArray = new ArrayList[4];
    private InfoRcvAdapter[] mInfoAdapters = new InfoRcvAdapter[4];
    /**
     * Offset for the next request per category; 0 means the next reply replaces the list instead
     * of appending to it.
     */
    private int[] startRows = {0, 0, 0, 0};
    /**
     * True until a category's reply parses successfully; while true, selecting that category
     * fetches its first batch.
     */
    private boolean[] isFirst = {true, true, true, true};

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping takes the same path as tapping a button, so the checked button and the first
            // fetch stay in step with the page.
            selectType(position);
        }
    };


    private GetInfosLogic getInfosLogic;
    private String isLogin;


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_infos);
        ButterKnife.bind(this);
    }

    public void myOnResume() {

    }

    @Override
    protected void initView() {
        super.initView();
        // pics[i] is the header image for category i, inserted as the first item when that
        // category's list is filled from empty.
        pics = new int[]{R.drawable.item_first_00,
                R.drawable.item_first_01,
                R.drawable.item_first_02,
                R.drawable.item_first_03};
        for (int i = 0; i < 4; i++) {
            mInfosArray[i] = new ArrayList<>();
            infosLayouts[i] = getLayoutInflater().inflate(R.layout.layout_infos_new, null);
            /** 找控件 */
            pmrcvInfos[i] = (PullLoadMoreRecyclerView) infosLayouts[i].findViewById(R.id.rcv_info);
            // Two columns in a staggered grid.
            pmrcvInfos[i].setStaggeredGridLayout(2);
            mInfoAdapters[i] = new InfoRcvAdapter(getActivity(), mInfosArray[i]);
            mInfoAdapters[i].setIsLogin(isLogin);
            pmrcvInfos[i].setAdapter(mInfoAdapters[i]);
            pmrcvInfos[i].setOnPullLoadMoreListener(this);
        }
        vpAdapter = new InfosVpAdapter(getActivity(), infosLayouts);
        vpInfos.setAdapter(vpAdapter);
        vpInfos.addOnPageChangeListener(pageChangeListener);
        // A limit of 3 keeps all four pages alive whichever one is shown, so their lists are not
        // rebuilt when switching.
        vpInfos.setOffscreenPageLimit(3);
        vpInfos.setCurrentItem(0);
    }


    @Override
    protected void initLogic() {
        super.initLogic();
        getInfosLogic = (GetInfosLogic) getLogicByInterfaceClass(GetInfosLogic.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isLogin = AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin");
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The click runs onClick and then selectType(0), which shows the first category and starts
        // its first fetch.
        btnInfoTypes[0].performClick();
    }

    @OnClick({R.id.tv_info_type_0, R.id.tv_info_type_1, R.id.tv_info_type_2, R.id.tv_info_type_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_info_type_0:
                selectType(0);
                break;
            case R.id.tv_info_type_1:
                selectType(1);
                break;
            case R.id.tv_info_type_2:
                selectType(2);
                break;
            case R.id.tv_info_type_3:
                selectType(3);
                break;
        }
    }

    private int curPosition = 0;

    private void selectType(int position) {
        curPosition = position;
        vpInfos.setCurrentItem(position);
        for (int i = 0; i < 4; i++) {
            btnInfoTypes[i].setChecked(i == position);
        }
        // The button's label is sent as the category name, with the category index and its current
        // offset.
        if (isFirst[position])
            getInfosLogic.execute(position, btnInfoTypes[position].getText().toString(), startRows[position]);
    }

    private int[] pics;
    private boolean[] isLoadMores = {false, false, false, false};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        // Only what codes from 0 up to 4 are treated as category replies; other codes are left to
        // the base class.
        if (msg.what < 5 && msg.what > -1) {

            // Offset 0, on a first load or a refresh, means the old items are discarded before the
            // new ones are added.
            if (startRows[msg.what] == 0) {
                mInfosArray[msg.what].clear();
            }
            // msg.obj must be non-null here; it is dereferenced before the try block.
            TLog.log("msg.obj==" + msg.obj.toString());
            try {
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                JSONArray array = jsonObject.optJSONArray("infoList");
                if (array == null) {
                    array = new JSONArray();
                }

                // On a non-empty page the header item goes in only when the list is empty.
                // Example: a first load of category 1 with 10 items gives the header for pics[1]
                // plus 10 items, 11 entries in all.
                if (array.length() > 0) {
                    if (mInfosArray[msg.what].size() == 0) {
                        mInfosArray[msg.what].add(new InfoModel(pics[msg.what]));
                    }
                    // An empty reply turns load-more off for that category until a later non-empty
                    // reply turns it back on.
                    isLoadMores[msg.what] = true;
                } else {
                    showToast("没有更多数据");
                    isLoadMores[msg.what] = false;
                }
                InfoModel model;
                for (int i = 0; i < array.length(); i++) {

                    model = new InfoModel(array.optJSONObject(i));
                    mInfosArray[msg.what].add(model);
                }
                mInfoAdapters[msg.what].notifyDataSetChanged();
                // Set only after a full parse, so a reply that fails to parse leaves the category
                // eligible for another first fetch.
                isFirst[msg.what] = false;
            } catch (JSONException e) {
                e.printStackTrace();
                mInfoAdapters[msg.what].notifyDataSetChanged();
            } finally {
                // Runs after success and after a parse error alike, so the list's loading
                // indicator always stops.
                pmrcvInfos[msg.what].setPullLoadMoreCompleted();
            }

        }

    }

    @Override
    public void onRefresh() {
        // Resetting the offset makes handleStateMessage clear the list before adding the refreshed
        // items.
        startRows[curPosition] = 0;
        getInfosLogic.execute(curPosition, btnInfoTypes[curPosition].getText().toString(), startRows[curPosition]);
    }

    @Override
    public void onLoadMore() {
        if (isLoadMores[curPosition]) {

            // The list size counts the header item, so one is subtracted for the request. Example:
            // a header plus 10 items gives 11, and the request starts at row 10.
            startRows[curPosition] = mInfosArray[curPosition].size();
            getInfosLogic.execute(curPosition, btnInfoTypes[curPosition].getText().toString(), startRows[curPosition] - 1);
        } else {
            // With load-more off, no request is sent; only the loading indicator is stopped.
            pmrcvInfos[curPosition].setPullLoadMoreCompleted();
        }
    }

}
