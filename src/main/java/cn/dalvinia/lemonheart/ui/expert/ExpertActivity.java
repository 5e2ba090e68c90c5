/*
 * Shows a two-page pager. The first page has hot and latest topic lists. The second has four
 * expert-type tabs, each with its own list, adapter, request logic, paging offset and loaded flag,
 * all sharing the index type-1. Requests go out through logic objects set in initLogic, and
 * replies return as messages to handleStateMessage, which parses JSON into the lists and notifies
 * the adapters. A right-side drawer edits the city, price and class filters (curAddress,
 * curValues, curConsultClass). Confirming the drawer clears every expert list and requests only
 * the current type again; other types reload when their tab is next chosen.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ExpertAdapter;
import cn.dalvinia.lemonheart.adapter.ExpertsTopicsAdapter;
import cn.dalvinia.lemonheart.adapter.GVTypeAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyGridView;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertFilterParamLogic;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertLogic;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertTopicsLogic;
import cn.dalvinia.lemonheart.logic.http.expert.PraiseExpertLogic;
import cn.dalvinia.lemonheart.model.ExpertModel;
import cn.dalvinia.lemonheart.model.ExpertTypeModel;
import cn.dalvinia.lemonheart.model.ExpertsTopicModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家列表
 */
public class ExpertActivity extends BasicActivity implements ViewPager.OnPageChangeListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, ExpertAdapter.OnClickListener {
	
	private ViewPager viewpager;
	/**
	 * Holds the two pre-inflated pages in pager order: index 0 is the topics page, index 1 is the
	 * experts page.
	 */
	private ArrayList<View> viewsList;
	private TextView tv_topics_list, tv_experts_list;
	private View view_black_line_1, view_black_line_2;
	private DrawerLayout drawerLayout;
	private FrameLayout fl_container;
	
	/**
	 * 专家话题
	 */
	private Button btn_hot_topics, btn_new_topics;
	private PullToRefreshView ptrfv_hot_topics, ptrfv_new_topics;
	private ListView lv_hot_list, lv_new_list;
	private ExpertsTopicsAdapter expertsHotTopicsAdapter;
	private ArrayList<ExpertsTopicModel> expertsHotTopicsList;
	private ExpertsTopicsAdapter expertsNewTopicsAdapter;
	private ArrayList<ExpertsTopicModel> expertsNewTopicsList;
	private GetExpertTopicsLogic getExpertTopicsLogic;
	/**
	 * Paging offsets for the two topic lists; 0 means the next reply replaces the list instead of
	 * appending to it.
	 */
	private int hotStartRow, latestStartRow;
	/**
	 * Stays true until the first hot-topics reply, which then issues the one initial latest-topics
	 * request.
	 */
	private boolean isFirst = true;
	
	/**
	 * 专家列表
	 */
	/**
	 * 专家类型选择器
	 */
	private Button[] typeBtns = null;
	
	/**
	 * 下拉刷新和加载更多
	 */
	private PullToRefreshView[] pullToRefreshViews;
	
	/**
	 * 专家列表
	 */
	private ListView[] expertLVs;
	private List<ExpertModel>[] expertLists;
	private ExpertAdapter[] expertsAdapters;
	private GetExpertLogic[] getExpertLogics;
	
	/**
	 * Per expert type (index type-1), whether a first request has gone out since the last filter
	 * reset; chosetype only fetches a tab whose flag is false.
	 */
	private boolean[] hasInitDatas = {false,false,false,false};

	/**
	 * 过滤抽屉相关字段
	 */
	private ImageView iv_to_search, iv_to_filter, iv_close_drawer;
	private TextView tv_cur_city, tvHotCities[], tvPriceRanges[];
	private Button btn_more_city;
	private ScrollView scv_drawer;
	private MyGridView mgv_classes;
	private ArrayList<ExpertTypeModel> typeList;
	private GVTypeAdapter gvAdapter;
	/**
	 * Current filter values sent with every expert request; empty strings mean no filter on that
	 * field.
	 */
	private String curAddress = "", curValues = "", curConsultClass = "";
	/**
	 * curType is 1-based (1..4) and picks the expert tab, so arrays are indexed with curType - 1.
	 * curTypeNum is the selected position in typeList, which reset uses to un-highlight it.
	 */
	private int curTypeNum, curType = 1;
	private int grayTypeColor, redTypeColor, whiteColor, whitelightColor;
	/**
	 * Decides what the drawer shows on opening: the located or configured city while true, and
	 * curAddress once a city has been chosen.
	 */
	protected boolean notSelectedCity = true;// 还没有选择查看某地区专家
	/**
	 * curHotCityNum is the last chosen hot-city index (0..11), which reset un-highlights.
	 * curPriceRangeNum is -1 while a click is not a price selection.
	 */
	private int curHotCityNum = 0, curPriceRangeNum = 0, curPosition;

	private PraiseExpertLogic praiseExpertLogic;
	// 点赞请求对应的专家及其类型
	private ExpertModel praiseModel;
	/**
	 * The 1-based tab of praiseModel; the praise reply notifies this tab's adapter even if the
	 * user has since switched tabs.
	 */
	private int praiseType = 1;
	/**
	 * 专家筛选参数
	 */
	public GetExpertFilterParamLogic getFilterParamLogic;
	private int curIndex;
	// 存储专家列表中分页的起始行号
	private Integer[] startRows = {0,0,0,0};

	public void myOnResume() {
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		
		// 页面创建时初始化数据
		getExpertTopicsLogic.execute("hot", hotStartRow);// 获取热门话题数据
		// 请求专家数据
		getExpertLogics[0].execute(curType, curAddress, curValues, curConsultClass, startRows[0]);
		// 请求筛选页面的数据
		getFilterParamLogic.execute();
		// Type 1 is the default curType and was just requested, so marking it stops chosetype(1)
		// from fetching it a second time.
		hasInitDatas[0] = true;
		
		viewpager.setCurrentItem(0);
		// The listener is attached after the initial selection, so the first header state comes
		// from initView's defaults, not checkedTopicsOrExperts.
		viewpager.setOnPageChangeListener(this);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		grayTypeColor = getResources().getColor(R.color.gray);
		redTypeColor = getResources().getColor(R.color.red_new);
		whiteColor = getResources().getColor(R.color.white);
		whitelightColor = getResources().getColor(R.color.whitelight);
	}

	@Override
	protected void initView() {
		super.initView();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		fl_container = (FrameLayout) findViewById(R.id.fl_container);
		// 顶部时导航栏部分
		iv_to_search = (ImageView) findViewById(R.id.iv_to_search);
		iv_to_filter = (ImageView) findViewById(R.id.iv_to_filter);
		tv_topics_list = (TextView) findViewById(R.id.tv_topics_list);
		tv_experts_list = (TextView) findViewById(R.id.tv_experts_list);
		view_black_line_1 = (View) findViewById(R.id.view_black_line_1);
		view_black_line_2 = (View) findViewById(R.id.view_black_line_2);
		// 设置点在话题列表上
		view_black_line_1.setVisibility(View.VISIBLE);
		view_black_line_2.setVisibility(View.INVISIBLE);

		// 页面主体部分
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		LayoutInflater layoutInflater = getLayoutInflater();
		viewsList = new ArrayList<View>();
		// Inflated with no parent; ViewPagerAdapter adds each page to the pager container when it
		// is instantiated.
		viewsList.add(layoutInflater.inflate(R.layout.layout_topics_list, null));
		viewsList.add(layoutInflater.inflate(R.layout.layout_experts_list, null));
		viewpager.setAdapter(new ViewPagerAdapter(viewsList));
		
		// The topic controls live inside the inflated page, so they must be looked up on
		// viewsList.get(0), not on the activity.
		btn_hot_topics = (Button) viewsList.get(0).findViewById(R.id.btn_hot_topics);
		btn_new_topics = (Button) viewsList.get(0).findViewById(R.id.btn_new_topics);
		ptrfv_hot_topics = (PullToRefreshView) viewsList.get(0).findViewById(R.id.ptrfv_hot_topics);
		ptrfv_new_topics = (PullToRefreshView) viewsList.get(0).findViewById(R.id.ptrfv_new_topics);
		lv_hot_list = (ListView) viewsList.get(0).findViewById(R.id.lv_hot_list);
		lv_new_list = (ListView) viewsList.get(0).findViewById(R.id.lv_new_list);
		
		initPtrfv(ptrfv_hot_topics);// 初始化perfv_hot_topics
		initPtrfv(ptrfv_new_topics);// 初始化perfv_new_topics
		
		// 顶部专家类型选择器
		typeBtns = new Button[]{
				(Button) viewsList.get(1).findViewById(R.id.btn_expert_type_1),
				(Button) viewsList.get(1).findViewById(R.id.btn_expert_type_2),
				(Button) viewsList.get(1).findViewById(R.id.btn_expert_type_3),
				(Button) viewsList.get(1).findViewById(R.id.btn_expert_type_4)
		};
		
		// 下拉刷新和加载更多
		pullToRefreshViews = new PullToRefreshView[]{
				(PullToRefreshView) viewsList.get(1).findViewById(R.id.ptrfv_experts_1),
				(PullToRefreshView) viewsList.get(1).findViewById(R.id.ptrfv_experts_2),
				(PullToRefreshView) viewsList.get(1).findViewById(R.id.ptrfv_experts_3),
				(PullToRefreshView) viewsList.get(1).findViewById(R.id.ptrfv_experts_4)
		};
		
		// All four tabs share this activity as refresh listener; the handlers pick the tab from
		// curType rather than from the view that fired.
		for(int i = 0; i < 4; i++){
			// 初始化上拉加载更多及下拉刷新
			pullToRefreshViews[i].setHeadCanRefresh(true);
			pullToRefreshViews[i].setFootCanLoadMore(true);
			pullToRefreshViews[i].setOnHeaderRefreshListener(this);
			pullToRefreshViews[i].setOnFooterRefreshListener(this);
		}
		
		// 设置第一个
		pullToRefreshViews[0].setVisibility(View.VISIBLE);
		// Only the type-1 tab starts visible, matching the default curType of 1.
		pullToRefreshViews[1].setVisibility(View.GONE);
		pullToRefreshViews[2].setVisibility(View.GONE);
		pullToRefreshViews[3].setVisibility(View.GONE);
		
		// 专家列表
		expertLVs = new ListView[]{
				(ListView) viewsList.get(1).findViewById(R.id.lv_experts_list_1),
				(ListView) viewsList.get(1).findViewById(R.id.lv_experts_list_2),
				(ListView) viewsList.get(1).findViewById(R.id.lv_experts_list_3),
				(ListView) viewsList.get(1).findViewById(R.id.lv_experts_list_4)
		};
		
		expertsAdapters = new ExpertAdapter[]{new ExpertAdapter(), new ExpertAdapter(), new ExpertAdapter(), new ExpertAdapter()};
		// Each list object is shared with its adapter through setData, so later clear and add
		// calls on expertLists[i] change what that adapter shows.
		expertLists = new ArrayList[]{new ArrayList<ExpertModel>(), new ArrayList<ExpertModel>(), new ArrayList<ExpertModel>(), new ArrayList<ExpertModel>()};
		for(int i = 0; i < 4; i++){
			// 专家列表
			expertsAdapters[i].init(getActivity());
			expertsAdapters[i].setData(expertLists[i]);
			// praiseExpertLogic comes from initLogic and must already be set here, or the adapters
			// receive null.
			expertsAdapters[i].setPraiseExpertLogic(praiseExpertLogic);
			expertsAdapters[i].setListener(this);
			expertLVs[i].setAdapter(expertsAdapters[i]);
			// The same item-click handler serves all four lists; onItemClick reads the row from
			// expertLists[curType - 1].
			expertLVs[i].setOnItemClickListener(this);
		}
		
		// 专家话题热门列表
		expertsHotTopicsAdapter = new ExpertsTopicsAdapter();
		expertsHotTopicsList = new ArrayList<ExpertsTopicModel>();
		expertsHotTopicsAdapter.init(getActivity());
		expertsHotTopicsAdapter.setData(expertsHotTopicsList);
		lv_hot_list.setAdapter(expertsHotTopicsAdapter);
		lv_hot_list.setOnItemClickListener(this);
		// 专家话题最新列表
		expertsNewTopicsAdapter = new ExpertsTopicsAdapter();
		expertsNewTopicsList = new ArrayList<ExpertsTopicModel>();
		expertsNewTopicsAdapter.init(getActivity());
		expertsNewTopicsAdapter.setData(expertsNewTopicsList);
		lv_new_list.setAdapter(expertsNewTopicsAdapter);
		lv_new_list.setOnItemClickListener(this);

		// 筛选器部分
		scv_drawer = (ScrollView) findViewById(R.id.scv_drawer_filter);
		iv_close_drawer = (ImageView) findViewById(R.id.iv_close_drawer);
		tv_cur_city = (TextView) findViewById(R.id.tv_cur_city);
		tv_cur_city.setText(curAddress);
		btn_more_city = (Button) findViewById(R.id.btn_more_city);
		tvHotCities = new TextView[] {
				(TextView) findViewById(R.id.tv_hot_city_0),
				(TextView) findViewById(R.id.tv_hot_city_1),
				(TextView) findViewById(R.id.tv_hot_city_2),
				(TextView) findViewById(R.id.tv_hot_city_3),
				(TextView) findViewById(R.id.tv_hot_city_4),
				(TextView) findViewById(R.id.tv_hot_city_5),
				(TextView) findViewById(R.id.tv_hot_city_6),
				(TextView) findViewById(R.id.tv_hot_city_7),
				(TextView) findViewById(R.id.tv_hot_city_8),
				(TextView) findViewById(R.id.tv_hot_city_9),
				(TextView) findViewById(R.id.tv_hot_city_10),
				(TextView) findViewById(R.id.tv_hot_city_11) };
		// tv_hot_citys设置序号标签
		for (int i = 0; i < tvHotCities.length; i++) {
			// The tag holds the label's index, so one click case can map any of the twelve city
			// labels to selectHotCity.
			tvHotCities[i].setTag(i);
		}

		tvPriceRanges = new TextView[] {
				(TextView) findViewById(R.id.tv_price_range_0),
				(TextView) findViewById(R.id.tv_price_range_1),
				(TextView) findViewById(R.id.tv_price_range_2),
				(TextView) findViewById(R.id.tv_price_range_3),
				(TextView) findViewById(R.id.tv_price_range_4),
				(TextView) findViewById(R.id.tv_price_range_5) };
		mgv_classes = (MyGridView) findViewById(R.id.mgv_classes);

		// typeList赋值
		typeList = new ArrayList<ExpertTypeModel>();
		gvAdapter = new GVTypeAdapter();
		gvAdapter.init(getActivity());
		// typeList starts empty and is filled by the filter-param reply; the adapter sees the
		// additions because it holds the same list.
		gvAdapter.setData(typeList);
		mgv_classes.setAdapter(gvAdapter);
		mgv_classes.setOnItemClickListener(this);
		
		// Locked closed stops the user from swiping the drawer open; openDrawer from iv_to_filter
		// still opens it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
					public void onDrawerSlide(View drawerView, float slideOffset) {
					}

					public void onDrawerOpened(View drawerView) {
						if (notSelectedCity) {// 还没有选中地区的情况
							// A located city counts only if it is non-null, non-empty and contains
							// neither marker string; otherwise the city from AppConfigs is shown.
							if (SoftInfo.getInstance().city != null
									&& !SoftInfo.getInstance().city.equals("")
									&& !SoftInfo.getInstance().city
											.contains("火星")
									&& !SoftInfo.getInstance().city
											.contains("水星"))// 获取定位地址成功
								tv_cur_city
										.setText(SoftInfo.getInstance().city);
							else
								// 获取定位地址失败
								tv_cur_city.setText(AppConfigs.getInstance().city);
						} else
							// 选中地区后
							tv_cur_city
									.setText("".equals(curAddress) ? "全国" : curAddress);
					}

					public void onDrawerClosed(View drawerView) {
					}

					public void onDrawerStateChanged(int newState) {
					}
				});
	}
	
	/**
	 * Gives a topic refresh view the same head and foot settings and listeners that the four
	 * expert tabs get in initView.
	 */
	private void initPtrfv(PullToRefreshView ptrfv) {
		ptrfv.setHeadCanRefresh(true);
		ptrfv.setFootCanLoadMore(true);
		ptrfv.setOnHeaderRefreshListener(this);
		ptrfv.setOnFooterRefreshListener(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getExpertTopicsLogic = (GetExpertTopicsLogic) getLogicByInterfaceClass(GetExpertTopicsLogic.class);
		// Four separate logic instances, one per expert tab, so each tab's requests go through its
		// own object.
		getExpertLogics = new GetExpertLogic[]{
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class),
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class),
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class),
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class)
		};
		getFilterParamLogic = (GetExpertFilterParamLogic) getLogicByInterfaceClass(GetExpertFilterParamLogic.class);
		praiseExpertLogic = (PraiseExpertLogic) getLogicByInterfaceClass(PraiseExpertLogic.class);
	}

	public void onClickListener(View v) {
		curPriceRangeNum = -1;// 设为-1表示非正常的通过这里选中价格区间，而是点击在了其他按钮上却没有选中正确的价格区间
		// This one handler dispatches every clickable view on both pages and in the drawer by view
		// id.
		switch (v.getId()) {
		case R.id.btn_new_topics:// 最新话题
			btn_hot_topics.setTextColor(getResources().getColor(R.color.gray));
			btn_new_topics.setTextColor(getResources().getColor(R.color.red_new));
			ptrfv_new_topics.setVisibility(View.VISIBLE);
			ptrfv_hot_topics.setVisibility(View.GONE);
			break;
		case R.id.btn_hot_topics:// 热门话题
			btn_hot_topics.setTextColor(getResources().getColor(R.color.red_new));
			btn_new_topics.setTextColor(getResources().getColor(R.color.gray));
			ptrfv_hot_topics.setVisibility(View.VISIBLE);
			ptrfv_new_topics.setVisibility(View.GONE);
			break;
		case R.id.tv_experts_list://切换到专家列表
			viewpager.setCurrentItem(1);
			break;
		case R.id.tv_topics_list://切换到话题列表
			viewpager.setCurrentItem(0);
			break;

		case R.id.iv_close_drawer:// 收起抽屉
			drawerLayout.closeDrawer(Gravity.END);
			break;

		case R.id.btn_more_city:
			// The flag is set before leaving and cleared again when the EXPERT_FILTER_BY_CITY
			// message arrives.
			AppConfigs.getInstance().isFromFilter = true;
			// 验证是否登录
			if (AppConfigs.getInstance().getSharePreferenceData(getActivity(),
					"isLogin").equals("1"))
				startActivityForResult(new Intent(getActivity(),
						ChooseLocationActivity.class), 1);
			else
				startActivity(new Intent(getActivity(), LoginActivity.class));
			break;

		// 点击事件，选择地区
		case R.id.tv_hot_city_0:
		case R.id.tv_hot_city_1:
		case R.id.tv_hot_city_2:
		case R.id.tv_hot_city_3:
		case R.id.tv_hot_city_4:
		case R.id.tv_hot_city_5:
		case R.id.tv_hot_city_6:
		case R.id.tv_hot_city_7:
		case R.id.tv_hot_city_8:
		case R.id.tv_hot_city_9:
		case R.id.tv_hot_city_10:
		case R.id.tv_hot_city_11:
			// The tag set in initView gives the index, so tapping tv_hot_city_5 gives 5, which
			// highlights that label and copies its text into curAddress.
			curHotCityNum = Integer.parseInt(findViewById(v.getId()).getTag()
					.toString());
			selectHotCity(curHotCityNum);
			break;

		// 点击事件，选择价格范围
		case R.id.tv_price_range_0:
			// The price cases fall through on purpose. Entry starts at the tapped case, whose
			// check sees -1 and stores its own number, and later checks skip because the value is
			// no longer -1. Tapping range 3 sets 3, leaves cases 4 and 5 alone, and
			// selectPriceRange(3) sets curValues to "301,500".
			if (curPriceRangeNum == -1)
				curPriceRangeNum = 0;
		case R.id.tv_price_range_1:
			if (curPriceRangeNum == -1)
				curPriceRangeNum = 1;
		case R.id.tv_price_range_2:
			if (curPriceRangeNum == -1)
				curPriceRangeNum = 2;
		case R.id.tv_price_range_3:
			if (curPriceRangeNum == -1)
				curPriceRangeNum = 3;
		case R.id.tv_price_range_4:
			if (curPriceRangeNum == -1)
				curPriceRangeNum = 4;
		case R.id.tv_price_range_5:
			if (curPriceRangeNum == -1)
				curPriceRangeNum = 5;
			
			selectPriceRange(curPriceRangeNum);
			break;

		// Resets the filter fields and highlights but sends no request; the results change only
		// when btn_filter_ok is pressed.
		case R.id.btn_reset:
			// 清除城市的选项
			tvHotCities[curHotCityNum].setBackgroundColor(getResources().getColor(R.color.gray_f5));
			tvHotCities[curHotCityNum].setTextColor(grayTypeColor);
			curAddress = "";
			tv_cur_city.setText(curAddress.equals("") ? "全国" : curAddress);
			//  清除价格范围的选项
			curPriceRangeNum = 0;
			// Range 0 highlights the first price label and sets curValues to the empty string,
			// meaning no price filter.
			selectPriceRange(curPriceRangeNum);
			//  清除类型的选项
			if(typeList.size() > curTypeNum)
				typeList.get(curTypeNum).setBlue(false);
			gvAdapter.notifyDataSetChanged();
			curConsultClass = "";
			
			break;

		case R.id.btn_filter_ok:
			// 点击确定后，关闭抽屉，并重新给pullToRefreshView赋值
			drawerLayout.closeDrawer(Gravity.END);
			// 清空所有的状态值
			for(int i = 0; i < expertLists.length; i++){
				expertLists[i].clear();
				expertsAdapters[i].notifyDataSetChanged();
				// Clearing every flag makes each other tab fetch with the new filters on its next
				// chosetype, which also zeroes that tab's offset.
				hasInitDatas[i] = false;
			}
			
			// 请求专家数据
			startRows[curType - 1] = 0;
			getExpertLogics[curType - 1].execute(curType, curAddress, curValues, curConsultClass, startRows[curType - 1]);
			
			break;
		// 打开抽屉
		case R.id.iv_to_filter:
			drawerLayout.openDrawer(Gravity.END);
			break;

		// 搜索跳转
		case R.id.iv_to_search:
			if (AppConfigs.getInstance().getSharePreferenceData(getActivity(),
					"isLogin").equals("1"))
				startActivity(new Intent(getActivity(),
						SearchExpertActivity.class));
			else
				startActivity(new Intent(getActivity(), LoginActivity.class));
			break;

		case R.id.btn_expert_type_1:// 第一类专家
			chosetype(1);
			break;
		case R.id.btn_expert_type_2:// 第二类专家
			chosetype(2);
			break;
		case R.id.btn_expert_type_3:// 第三类专家
			chosetype(3);
			break;
		case R.id.btn_expert_type_4:// 第四类专家
			chosetype(4);
			break;
		}
	}

	/**
	 *选中某价格区间
	 * 
	 * @param num
	 */
	private void selectPriceRange(int num) {
		// Exactly one label is highlighted when num is 0..5; any other num un-highlights all six
		// and the default branch leaves curValues unchanged.
		for (int i = 0; i < tvPriceRanges.length; i++) {
			if (i == num) {
				tvPriceRanges[i].setBackgroundColor(redTypeColor);
				tvPriceRanges[i].setTextColor(whiteColor);
			} else {
				tvPriceRanges[i].setBackgroundColor(getResources().getColor(
						R.color.gray_f5));
				tvPriceRanges[i].setTextColor(grayTypeColor);
			}
		}
		switch (num) {
		case 0:
			curValues = "";
			break;
		case 1:
			// Ranges are sent as "min,max" strings in one comma-separated value; range 0 sends an
			// empty string for no limit.
			curValues = "0,199";
			break;
		case 2:
			curValues = "200,300";
			break;
		case 3:
			curValues = "301,500";
			break;
		case 4:
			curValues = "501,1000";
			break;
		case 5:
			curValues = "1001,10000";
			break;
		default:
			break;
		}
	}

	/**
	 * 选中某城市
	 * 
	 * @param num
	 */
	private void selectHotCity(int num) {
		for (int i = 0; i < tvHotCities.length; i++) {
			if (i == num) {
				tvHotCities[i].setBackgroundColor(redTypeColor);
				tvHotCities[i].setTextColor(whiteColor);
			} else {
				tvHotCities[i].setBackgroundColor(getResources().getColor(
						R.color.gray_f5));
				tvHotCities[i].setTextColor(grayTypeColor);
			}
		}
		// The chosen label's text becomes the filter, so curAddress always matches what
		// tv_cur_city shows after this call.
		tv_cur_city.setText(tvHotCities[num].getText());
		curAddress = tv_cur_city.getText().toString();
		// Later drawer openings then show curAddress instead of the located city.
		notSelectedCity = false;
	}

	/**
	 * 选中某专家类型
	 * 
	 * @param num
	 */
	private void chosetype(int num) {
		curType = num;// 存储当前选中的专家类型（1、2、3、4）
		for (int i = 0; i < typeBtns.length; i++) {
			// Only the tab at index curType - 1 is shown, and it is fetched once per filter state;
			// chosetype(3) shows index 2 and requests type 3 from row 0 if hasInitDatas[2] is
			// false.
			if (i == curType - 1) {// 选中颜色显示为红色
				typeBtns[i].setTextColor(redTypeColor);
				pullToRefreshViews[i].setVisibility(View.VISIBLE);
				// 获取该种类专家列表数据
				if(!hasInitDatas[i]){
					startRows[i] = 0;
					getExpertLogics[i].execute(curType, curAddress, curValues, curConsultClass, startRows[i]);
					hasInitDatas[i] = true;
				}
			} else {
				typeBtns[i].setTextColor(grayTypeColor);
				pullToRefreshViews[i].setVisibility(View.GONE);
				// Ending both indicators on hidden tabs stops them from staying in a refreshing
				// state while out of view.
				pullToRefreshViews[i].onHeaderRefreshComplete();
				pullToRefreshViews[i].onFooterRefreshComplete();
			}
		}
	}

	/**
	 * 设置导航栏部分那些按钮的显示状态
	 * 
	 * @param position
	 */
	private void checkedTopicsOrExperts(int position) {
		// Search and filter buttons are hidden on the topics page because the filters only apply
		// to the expert lists.
		if (position == 0) {// 点在话题列表上时，隐藏筛选和搜索按钮，并对页面进行相应刷新
			view_black_line_1.setVisibility(View.VISIBLE);
			view_black_line_2.setVisibility(View.INVISIBLE);
			tv_topics_list.setTextColor(whiteColor);
			tv_experts_list.setTextColor(whitelightColor);
			iv_to_search.setVisibility(View.GONE);
			iv_to_filter.setVisibility(View.GONE);
		} else {// 点在专家列表上时，显示筛选和搜索按钮
			view_black_line_1.setVisibility(View.INVISIBLE);
			view_black_line_2.setVisibility(View.VISIBLE);
			tv_topics_list.setTextColor(whitelightColor);
			tv_experts_list.setTextColor(whiteColor);
			iv_to_search.setVisibility(View.VISIBLE);
			iv_to_filter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 数据结果处理
	 */
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_EXPERT_TYPE1_SUCCESS:// 第一类专家列表
			// 处理数据，拼成为一个ArrayList<ExpertModel>对象
			if (startRows[0] == 0)
				expertLists[0].clear();// 请求第一页数据时
			dealType124Data((String) msg.obj, 0);
			break;
		case FusionCode.GET_EXPERT_TYPE2_SUCCESS:// 第二类专家列表
			// 处理数据，拼成为一个ArrayList<ExpertModel>对象
			if (startRows[1] == 0)
				expertLists[1].clear();// 请求第一页数据时
			dealType124Data((String) msg.obj, 1);
			break;
		case FusionCode.GET_EXPERT_TYPE3_SUCCESS:// 第三类专家列表
			// 处理数据，拼成为一个ArrayList<ExpertModel>对象
			if (startRows[2] == 0)
				expertLists[2].clear();// 请求第一页数据时
			dealType124Data((String) msg.obj, 2);
			break;
		case FusionCode.GET_EXPERT_TYPE4_SUCCESS:// 第四类专家列表
			// 处理数据，拼成为一个ArrayList<ExpertModel>对象
			if (startRows[3] == 0)
				expertLists[3].clear();// 请求第一页数据时
			dealType124Data((String) msg.obj, 3);
			break;
		case FusionCode.GET_HOT_THEMES_LIST_SUCCESS:// 热门话题
			// Same replace-or-append rule as the expert lists, using the hot list's own offset.
			if (hotStartRow == 0)// 从第一页加载时数据清空
				expertsHotTopicsList.clear();
			try {
				// 解析成jsonObject对象
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				// 获取themeList
				JSONArray jsonArray = jsonObject.optJSONArray("themeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					// 将每一条jsonObject解析成一个ExpertsTopicModel对象
					ExpertsTopicModel model = new ExpertsTopicModel(jsonArray.optJSONObject(i));
					expertsHotTopicsList.add(model);
				}

				/**
				 * 通知话题列表数据改变，刷新
				 */
				expertsHotTopicsAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// In finally so the indicators end even when the reply fails to parse.
				ptrfv_hot_topics.onHeaderRefreshComplete();
				ptrfv_hot_topics.onFooterRefreshComplete();
			}
			
			// Chains the first latest-topics request after the first hot reply, once; later hot
			// replies skip this.
			if (isFirst) {// 进入时完成最新话题列表数据的请求
				getExpertTopicsLogic.execute("latest", latestStartRow);
				isFirst = false;
			}
			break;	
			
		case FusionCode.GET_LATEST_THEMES_LIST_SUCCESS:// 最新话题
			if (latestStartRow == 0)// 从第一页加载时数据清空
				expertsNewTopicsList.clear();
			try {
				// 解析成jsonObject对象
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				// 获取themeList
				JSONArray jsonArray = jsonObject.optJSONArray("themeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					// 将每一条jsonObject解析成一个ExpertsTopicModel对象
					ExpertsTopicModel model = new ExpertsTopicModel(
							jsonArray.optJSONObject(i));
					expertsNewTopicsList.add(model);
				}

				/**
				 * 通知话题列表数据改变，刷新
				 */
				expertsNewTopicsAdapter.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				ptrfv_new_topics.onHeaderRefreshComplete();
				ptrfv_new_topics.onFooterRefreshComplete();
			}
			break;
			
		case FusionCode.PRAISE_EXPERT_SUCCESS:// 切换当前专家的点赞状态
			// The toggle uses the expert and type saved by onPraiseClick, so later tab switches,
			// refreshes or filters do not change which expert is toggled. If the expert is now
			// praised the count goes up by 1, otherwise down by 1.
			praiseModel.setPraised(!praiseModel.isPraised());
			// This runs after the toggle, so isPraised gives the new state: count 5 with praised
			// true becomes 6, and 5 with praised false becomes 4.
			praiseModel.setApproveNum(praiseModel.isPraised() ? praiseModel.getApproveNum() + 1 : praiseModel.getApproveNum() - 1);
			expertsAdapters[praiseType - 1].notifyDataSetChanged();
			break;
			
		case FusionCode.GET_FILTER_PARAM_SUCCESS:// 获取专家筛选参数
			// 解析数据，给控件赋值
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				JSONArray cityArray = jsonObject.optJSONArray("cityList");
				// Fills at most the twelve labels; extra cities in the reply are ignored, and
				// labels past a shorter list keep their layout text.
				for (int i = 0; i < tvHotCities.length && i < cityArray.length(); i++)
					tvHotCities[i].setText(cityArray.optJSONObject(i)
							.optString("city"));
				JSONArray typeArray = jsonObject.optJSONArray("expertiseList");
				// Classes are appended to typeList, which the grid adapter shares, so the grid
				// shows them after the notify below.
				for (int i = 0; i < typeArray.length(); i++) {
					// 将每一条jsonObject解析成一个ExpertTypeModel对象
					ExpertTypeModel model = new ExpertTypeModel(
							typeArray.optJSONObject(i));
					typeList.add(model);
				}
				// 通知类型标签改变
				gvAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.ON_EXPERT_COMMENT_PRAISE: { // 专家点赞成功
			// The same expert can appear in several tabs, so every list is scanned and each
			// matching entry's count is raised by one.
			int expertId = (Integer) msg.obj;
			for(int i = 0; i < expertLists.length; i++){
				for(ExpertModel model : expertLists[i]){
					if(model.getExpertId() == expertId){
						model.setApproveNum(model.getApproveNum() + 1);
					}
				}
				expertsAdapters[i].notifyDataSetChanged();
			}
			break;
		}
		case FusionCode.ON_EXPERT_COMMENT_CANCEL_PRAISE: { // 专家取消点赞成功
			// Mirrors the praise case above, lowering each matching entry's count by one in all
			// four lists.
			int expertId = (Integer) msg.obj;
			for(int i = 0; i < expertLists.length; i++){
				for(ExpertModel model : expertLists[i]){
					if(model.getExpertId() == expertId){
						model.setApproveNum(model.getApproveNum() - 1);
					}
				}
				expertsAdapters[i].notifyDataSetChanged();
			}
			break;
		}

		case FusionCode.EXPERT_FILTER_BY_CITY:// 选择城市
			curAddress = msg.obj.toString();
			tv_cur_city
					.setText(curAddress.contains("火星") || curAddress.contains("水星") ? "全国"
							: curAddress);
			notSelectedCity = false;

			// 不选中热门城市
			for (int i = 0; i < tvHotCities.length; i++) {
				// A city picked elsewhere clears all hot-city highlights, since none of them is
				// the current choice.
				tvHotCities[i].setBackgroundColor(getResources().getColor(R.color.gray_f5));
				tvHotCities[i].setTextColor(grayTypeColor);
			}

			AppConfigs.getInstance().isFromFilter = false;
			break;
			
		case FusionCode.TO_EXPERT_LIST:// 切换到专家列表
			// 把对应的专家tab设置为选中状态
			tv_experts_list.performClick();
			break;
			
		case FusionCode.RESET_EXPERT_LISTS:// 设置筛选后开始查询结果
			// 清空所有的状态值
			for(int i = 0; i < expertLists.length; i++){
				expertLists[i].clear();
				expertsAdapters[i].notifyDataSetChanged();
				hasInitDatas[i] = false;
				startRows[i] = 0;
			}
			
			// 请求专家数据
			getExpertLogics[curType - 1].execute(curType, curAddress, curValues, curConsultClass, startRows[curType - 1]);
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 from btn_more_city is handled; this sets the label only and leaves
		// curAddress as it is.
		if (data != null) {
			switch (requestCode) {
			case 1:// 用户返回地址
				String cityName = data.getStringExtra("cityName");
				tv_cur_city.setText(cityName + "");
				break;
			}
		}
	}
	
	/**
	 * Parses an expert-list reply into the list at index (type-1) and always finishes with notify
	 * and refresh-complete in finally.
	 */
	private void dealType124Data(String msg, int index) {
		try {
			// 解析成jsonObject对象
			JSONObject jsonObject = new JSONObject(msg.toString());
			// getJSONArray throws if "expertList" is absent; the catch skips parsing and finally
			// still ends both indicators.
			JSONArray jsonArray = jsonObject.getJSONArray("expertList");
			// An empty page means nothing more is available; the toast tells the user and the list
			// keeps its rows.
			if (jsonArray.length() == 0) {
				showToast("没有更多了");
				expertsAdapters[index].notifyDataSetChanged();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				// jsonObject解析成ArrayList类型的List<ExpertModel>
				ExpertModel model = new ExpertModel(
						jsonArray.getJSONObject(i));
				// A parse error on one item stops the loop but keeps the items already added from
				// this page.
				expertLists[index].add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			expertsAdapters[index].notifyDataSetChanged();
			pullToRefreshViews[index].onHeaderRefreshComplete();
			pullToRefreshViews[index].onFooterRefreshComplete();
		}
	}
	

	/**
	 * Serves the pre-inflated pages; instantiateItem adds the page view and returns it as its key,
	 * so isViewFromObject only needs identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> viewLists;

		public ViewPagerAdapter() {
			super();
		}

		public ViewPagerAdapter(ArrayList<View> viewLists) {
			super();
			this.viewLists = viewLists;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewLists.get(position));
			return viewLists.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewLists.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageSelected(int position) {
		// 设置导航栏部分那些按钮的显示状态
		checkedTopicsOrExperts(position);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.ptrfv_hot_topics:
			// The next page starts at the number of rows already held: with 20 hot topics loaded,
			// the request asks from row 20 and the reply is appended because the offset is not 0.
			hotStartRow = expertsHotTopicsList.size();
			getExpertTopicsLogic.execute("hot", hotStartRow);// 热门话题数据
			break;
			
		case R.id.ptrfv_new_topics:
			latestStartRow = expertsNewTopicsList.size();
			getExpertTopicsLogic.execute("latest", latestStartRow);// 最新话题列表数据
			break;
			
		case R.id.ptrfv_experts_1:
		case R.id.ptrfv_experts_2:
		case R.id.ptrfv_experts_3:
		case R.id.ptrfv_experts_4:
			// Tab views are matched together; the tab comes from curType, and only the visible tab
			// can be pulled.
			startRows[curType - 1] = expertLists[curType - 1].size();
			getExpertLogics[curType - 1].execute(curType, curAddress, curValues, curConsultClass, startRows[curType - 1]);
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		switch (view.getId()) {
		case R.id.ptrfv_hot_topics:
			// A zero offset re-requests the first page, and the reply handler then replaces the
			// list.
			hotStartRow = 0;
			getExpertTopicsLogic.execute("hot", hotStartRow);// 热门话题数据
			break;
			
		case R.id.ptrfv_new_topics:
			latestStartRow = 0;
			getExpertTopicsLogic.execute("latest", latestStartRow);// 最新话题列表数据
			break;
			
		case R.id.ptrfv_experts_1:
		case R.id.ptrfv_experts_2:
		case R.id.ptrfv_experts_3:
		case R.id.ptrfv_experts_4:
			// Resets the current tab's offset to 0 so its reply replaces the list with a fresh
			// first page.
			startRows[curType - 1] = 0;
			getExpertLogics[curType - 1].execute(curType, curAddress, curValues, curConsultClass, startRows[curType - 1]);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// Every row click requires login, read as the "isLogin" preference equal to "1"; otherwise
		// the login screen opens instead.
		switch (parent.getId()) {
		case R.id.lv_experts_list_1:
		case R.id.lv_experts_list_2:
		case R.id.lv_experts_list_3:
		case R.id.lv_experts_list_4:
			// 验证是否登录
			if (AppConfigs.getInstance().getSharePreferenceData(getActivity(),
					"isLogin").equals("1"))
				startActivity(new Intent(getActivity(),
						ExpertDetailActivityNew.class).putExtra("expertId",
						expertLists[curType - 1].get(position).getExpertId()));
			else
				startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
			
		case R.id.lv_hot_list:
			// 验证是否登录
			if (AppConfigs.getInstance().getSharePreferenceData(getActivity(),
					"isLogin").equals("1"))
				startActivity(new Intent(getActivity(),
						TopicDetailActivity.class).putExtra("topicsId",
						expertsHotTopicsList.get(position).getExpertsTopicsId()));
			else
				startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
			
		case R.id.lv_new_list:
			// 验证是否登录
			if (AppConfigs.getInstance().getSharePreferenceData(getActivity(),
					"isLogin").equals("1"))
				startActivity(new Intent(getActivity(),
						TopicDetailActivity.class).putExtra("topicsId",
						expertsNewTopicsList.get(position).getExpertsTopicsId()));
			else
				startActivity(new Intent(getActivity(), LoginActivity.class));
			break;

		// Single selection: only the tapped class is marked, and its name becomes curConsultClass
		// until reset or another tap.
		case R.id.mgv_classes:// 专家类型
			curTypeNum = position;
			for (int i = 0; i < typeList.size(); i++) {
				if (i == position)
					typeList.get(i).setBlue(true);
				else
					typeList.get(i).setBlue(false);
			}
			gvAdapter.notifyDataSetChanged();
			curConsultClass = typeList.get(curTypeNum).getName();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so every key is reported unhandled and the
		// Activity's default onKeyDown handling is skipped.
		return false;
	}

	@Override
	public void onPraiseClick(int position) {
		// The expert and its tab are kept so that the praise response toggles that expert.
		curPosition = position;
		// Stores the model itself, not the position, so the reply updates this object even if the
		// list is later refreshed or reordered.
		praiseModel = expertLists[curType - 1].get(position);
		praiseType = curType;
		praiseExpertLogic.execute(praiseModel.getExpertId());
	}

}
