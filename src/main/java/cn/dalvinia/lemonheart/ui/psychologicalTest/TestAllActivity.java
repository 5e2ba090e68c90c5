/*
 * Shows the test home screen: a banner carousel and a paged hot-test list, both loaded through
 * GetAllTestLogic, plus category shortcuts that open a list for one test type. onActivityCreate
 * requests from startRow 0, and each footer pull requests again from the current list size.
 * handleStateMessage appends each page, clears the list first only when startRow is 0, and fills
 * the banner only on the first successful load. startRow is shared by the request and reply sides,
 * so it also decides which refresh indicator is closed. Tapping a banner or list item opens
 * TestDetailActivity only when the stored isLogin flag is "1", and the login screen otherwise.
 */
package cn.dalvinia.lemonheart.ui.psychologicalTest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.HotTestAdapter;
import cn.dalvinia.lemonheart.adapter.TestVpAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.ChildViewPager;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.test.GetAllTestLogic;
import cn.dalvinia.lemonheart.model.TestBannerModel;
import cn.dalvinia.lemonheart.model.TestModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.GlideImgLoader;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TestAllActivity
 */
public class TestAllActivity extends BasicActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private Banner bannerTest;
    private TestVpAdapter viewPagerAdapter;

    /**
     * bannerList also works as the "banners already loaded" flag: handleStateMessage fills banners
     * only while it is empty.
     */
    private ArrayList<TestBannerModel> bannerList;
    /**
     * Receives one center-cropped ImageView per banner from getIv; the banner widget itself is fed
     * bannerPicList and bannerTitleList.
     */
    private ArrayList<ImageView> viewList;
    /**
     * bannerPicList and bannerTitleList run parallel to bannerList: index i holds the picture and
     * the title of banner i.
     */
    private ArrayList<String> bannerPicList;
    private ArrayList<String> bannerTitleList;
    private ArrayList<TestModel> hotTestList;

    private PullToRefreshView ptrv;

    private LinearLayout llVpDots;
    private HotTestAdapter hotTestAdapter;
    private ListView lv_hot_test;

    /**
     * Offset of the next page request, where 0 means a fresh load. onHeaderRefresh and
     * onFooterRefresh set it before each request, and handleStateMessage reads it again when the
     * reply arrives.
     */
    private int startRow = 0;
    private ChildViewPager cvpTest;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private GetAllTestLogic getAllTestLogic;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The first load starts at row 0, so its reply replaces the list and fills the banner.
        getAllTestLogic.execute(startRow);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_test_all);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getAllTestLogic = (GetAllTestLogic) getLogicByInterfaceClass(GetAllTestLogic.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bannerList = new ArrayList<TestBannerModel>();
        viewList = new ArrayList<ImageView>();
        hotTestList = new ArrayList<TestModel>();

        bannerPicList = new ArrayList<String>();
        bannerTitleList = new ArrayList<String>();

        viewPagerAdapter = new TestVpAdapter();
        hotTestAdapter = new HotTestAdapter();
        hotTestAdapter.init(getActivity());
        // The adapter gets hotTestList by reference, so pages appended to it show up after
        // notifyDataSetChanged.
        hotTestAdapter.setData(hotTestList);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        titleLeftText.setText("心理测试");

        ptrv = (PullToRefreshView) findViewById(R.id.ptrv);
        // Pull-down refresh is turned off and only footer load-more is on, but both listeners are
        // still registered.
        ptrv.setHeadCanRefresh(false);
        ptrv.setFootCanLoadMore(true);
        ptrv.setOnHeaderRefreshListener(this);
        ptrv.setOnFooterRefreshListener(this);

        bannerTest = (Banner) findViewById(R.id.banner_test);
        // The banner height keeps a 16:9 ratio to the screen width. For example, a 1080 px wide
        // screen gives 1080*9/16 = 607 px after integer division.
        LinearLayout.LayoutParams lp_banner = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppConfigs.getInstance().screenWidth * 9 / 16);
        bannerTest.setLayoutParams(lp_banner);
        bannerTest.setImageLoader(new GlideImgLoader());//设置图片加载器
        bannerTest.setBannerStyle(5);
        bannerTest.setIndicatorGravity(7);
        bannerTest.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Login state is read as a shared-preference string, and only the exact value "1"
                // counts as logged in.
                if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) { //当前未登录状态，点击查看某个测试列表时，跳转至登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // The click position is treated as one-based: position 1 maps to bannerList
                    // index 0.
                    startActivity(new Intent(getActivity(), TestDetailActivity.class).putExtra("testId", bannerList.get(position - 1).testId));
                }
            }
        });

        cvpTest = (ChildViewPager) findViewById(R.id.cvp_test);
        cvpTest.setAdapter(viewPagerAdapter);
        cvpTest.addOnPageChangeListener(pageChangeListener);

        llVpDots = (LinearLayout) findViewById(R.id.ll_vp_dots);
        lv_hot_test = (ListView) findViewById(R.id.lv_hot_test);
        lv_hot_test.setFocusable(false);
        lv_hot_test.setAdapter(hotTestAdapter);
        lv_hot_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("qa_tag", "position=" + position);
                if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) { //当前未登录状态，点击查看某个测试列表时，跳转至登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // position is used directly as the hotTestList index.
                    TestModel bean = hotTestList.get(position);
                    startActivity(new Intent(getActivity(), TestDetailActivity.class).putExtra("testId", bean.testId));
                }
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_ALL_TEST_SUCCESS:
                // A reply for startRow 0 replaces the list, so a reload does not add duplicates.
                // The list is cleared before parsing, so a first-page reply that fails to parse
                // leaves it empty.
                if (startRow == 0) {
                    hotTestList.clear();
                }
                try {
                    JSONObject jObject = new JSONObject(msg.obj.toString());
                    if (jObject.optString("error").equals("")) {
                        //轮播图只在首次加载时填充
                        JSONArray bannerArray = jObject.optJSONArray("bannerList");
                        // Banners are filled only while bannerList is empty, so later pages and
                        // reloads never add the banners again.
                        if (bannerList.size() == 0) {
                            for (int i = 0; i < bannerArray.length(); i++) {
                                JSONObject object = bannerArray.optJSONObject(i);
                                TestBannerModel bean = new TestBannerModel(object);
                                bannerList.add(bean);
                                bannerPicList.add(object.optString("picture"));
                                bannerTitleList.add(object.optString("title"));
                                viewList.add(getIv(bean.picture));

                            }
                            bannerTest.setImages(bannerPicList);
                            bannerTest.setBannerTitles(bannerTitleList);
                            bannerTest.setDelayTime(5000);  // 设置图片轮播时间
                            bannerTest.start();
                        }


                        JSONArray testArray = jObject.optJSONArray("testList");

                        // Each page's tests are appended after the rows already loaded.
                        for (int j = 0; j < testArray.length(); j++) {
                            TestModel bean = new TestModel(testArray.optJSONObject(j));
                            hotTestList.add(bean);
                        }

                        hotTestAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the indicator chosen by startRow even when parsing
                    // throws: header for offset 0, footer for any later page.
                    if (startRow == 0) {
                        ptrv.onHeaderRefreshComplete();
                    } else {
                        ptrv.onFooterRefreshComplete();
                    }
                }

                break;
            case FusionCode.GET_ALL_TEST_ERROR:
                // A failed request also closes the matching indicator, using the same startRow
                // rule.
                if (startRow == 0) {
                    ptrv.onHeaderRefreshComplete();
                } else {
                    ptrv.onFooterRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件 查看一类测试的列表
     */
    public void onClickListener(View v) {
        String type = "";
        switch (v.getId()) {
            case R.id.tv_skill_test:
                type = "能力测试";
                break;
            case R.id.tv_love_test:
                type = "爱情测试";
                break;
            case R.id.tv_special_test:
                type = "专业测试";
                break;
            case R.id.tv_horoscope_test:
                type = "兴趣测试";
                break;
            case R.id.tv_character_test:
                type = "性格测试";
                break;
        }
        // An empty type means the view id matched no case above, and then nothing is launched.
        if (!type.equals("")) {
            // The Chinese category label itself is passed as test_type to the per-type list
            // screen.
            startActivity(new Intent(getActivity(), TestListOfTypeActivity.class).putExtra("test_type", type));
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        startRow = 0;
        getAllTestLogic.execute(startRow);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page starts after the items already shown. For example, with 20 tests loaded
        // the request asks from row 20.
        startRow = hotTestList.size();
        getAllTestLogic.execute(startRow);
    }


    /**
     * Appends daoNum dot views of 5 dp each to llVpDots, using the selected drawable only at index
     * currentDao. For daoNum 3 and currentDao 1, the middle dot is the selected one. Existing
     * children are not removed first.
     */
    private void setRedDots(int daoNum, int currentDao) {
        for (int i = 0; i < daoNum; i++) {
            ImageView iv1 = new ImageView(getActivity());
            iv1.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 5.0F), DensityUtil.dip2px(getActivity(), 5.0F)));
            if (i == currentDao) {
                iv1.setImageResource(R.drawable.dot_selected);
            } else {
                iv1.setImageResource(R.drawable.dot_normal);
            }
            llVpDots.addView(iv1);
        }
    }

    /**
     * Builds an ImageView that fills its parent, center-crops the image and starts loading path
     * into it.
     */
    private ImageView getIv(String path) {
        ImageView localImageView = new ImageView(getActivity());
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        localImageView.setLayoutParams(localLayoutParams);
        localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.displayImage(path, localImageView);
        return localImageView;
    }
}
