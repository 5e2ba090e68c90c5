/*
 * Builds and drives the app's home screen: two image banners, four shortcut buttons, a paged block
 * of four news categories, a carousel of recommended experts, a grid of radio programmes and a
 * list of hot community posts. The widgets are bound in initContentView, the request logic objects
 * are fetched in initLogic, the four news pages are inflated in initData, and the widgets and
 * adapters are set up in initView. onActivityCreate and pull-to-refresh send the home request.
 * handleStateMessage then parses the JSON reply and refills the shared lists and pages. Every
 * click handler opens LoginActivity instead of its target unless the "isLogin" preference equals
 * "1".
 */
package cn.dalvinia.lemonheart.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.GVChoiceRadiosAdapter;
import cn.dalvinia.lemonheart.adapter.HomeVpAdapter;
import cn.dalvinia.lemonheart.adapter.HotTopicsAdapter2;
import cn.dalvinia.lemonheart.adapter.NormalViewPagerAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyGridView;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.common.pagetransformer.ZoomOutPageTransformer;
import cn.dalvinia.lemonheart.logic.http.GetActivityLogic;
import cn.dalvinia.lemonheart.logic.http.GetHomeRecommendLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.model.ExpertModel;
import cn.dalvinia.lemonheart.model.HomePromoModel;
import cn.dalvinia.lemonheart.model.InfoModel;
import cn.dalvinia.lemonheart.model.SecretModel;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.ui.consult.MyConsultListActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.ui.expert.TopicDetailActivity;
import cn.dalvinia.lemonheart.ui.infos.InfoDetailActivity;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestAllActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadiosNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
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

public class HomePageActivity extends BasicActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
	@BindView(R.id.banner_top)
	Banner bannerTop;//首页顶部banner条
	@BindView(R.id.banner_bottom)
	Banner bannerBottom;//首页底部banner条
	@BindView(R.id.btn_module_0)
	Button btnModule0;//首页选择模块,找心理医生
	@BindView(R.id.btn_module_1)
	Button btnModule1;//首页选择模块,心理测评
	@BindView(R.id.btn_module_2)
	Button btnModule2;//首页选择模块,倾听电台
	@BindView(R.id.btn_module_3)
	Button btnModule3;//首页选择模块,情绪社区
	@BindView(R.id.tv_info_type)
	TextView tvInfoType;//资讯类型
	@BindView(R.id.vp_info)
	ViewPager vpInfo;//首页热点资讯
	@BindView(R.id.ll_vp_dots)
	LinearLayout llVpDots;//ViewPager的dots
	@BindView(R.id.vp_experts)
	ViewPager vpExperts;//推荐专家
	@BindView(R.id.tv_expert_recommend)
	TextView tvExpertRecommend;//专家推荐标题
	@BindView(R.id.tv_info_more)
	TextView tvInfoMore;//热点资讯标题
	@BindView(R.id.tv_radio_more)
	TextView tvRadioMore;//推荐电台标题
	@BindView(R.id.tv_hot_topics)
	TextView tvHotTopics;//情绪社区标题
	@BindView(R.id.mgv_choice_radios)
	MyGridView mgvChoiceRadios;//推荐电台GridView
	@BindView(R.id.lv_hot_topics)
	MyListView lvHotTopics;//情绪社区的热点话题ListView
	@BindView(R.id.ll_container)
	LinearLayout llContainer;//小红书一样，点击ViewPager范围之外，也能拖动ViewPager
	@BindView(R.id.ptrv)
	PullToRefreshView ptrv;
	/**
	 * Screen width in pixels, read in initData; initView sizes the banners from it and it is
	 * passed to the hot-topics adapter.
	 */
	private int pmWidth;

	private HotTopicsAdapter2 hotTopicsAdapter;//热点话题的适配器
	private GVChoiceRadiosAdapter gvAdapter;//推荐电台的适配器
	private ArrayList<TapModel> choiceRadioList;//推荐电台的数据集合
	private ArrayList<SecretModel> hotTopicsList;//热点话题的数据集合
	/**
	 * These three request objects are null until initLogic runs, so onActivityCreate and the click
	 * handlers need initLogic to have run first.
	 */
	private PraiseSecretLogic praiseSecretLoic;
	private GetActivityLogic getActivityLogic;
	private GetHomeRecommendLogic getHomeRecommendLogic;

	/**
	 * Each of these per-field lists holds one entry per news page, in page order (index 0 to 3),
	 * and each entry holds four views, one per slot. handleStateMessage addresses a view as
	 * list.get(page)[slot].
	 */
	private ArrayList<ImageView[]> picsList;//用于接收infoModels中的pic字段
	private ArrayList<TextView[]> titlesList;
	private ArrayList<TextView[]> tvReadNumsList;
	private ArrayList<TextView[]> tvCommentNumsList;
	private ArrayList<TextView[]> tvLikeNumsList;
	private ArrayList<TextView> tvInfoTypeList;
	private ArrayList<View> pageList;//每页四个资讯项
	private ArrayList<View> mExpertViewList;//每页装一个专家信息的VP
	private NormalViewPagerAdapter vpExpertAdapter;//展示推荐专家
	private HomeVpAdapter homeInfoVpAdapter;//展示热点资讯
	private ArrayList<View> dotList;//ViewPager的下部分小圆点
	/**
	 * One InfoModel[4] per news category received, in page order. A slot stays null when its
	 * category sent fewer than four items, and openInfo skips null slots.
	 */
	private ArrayList<InfoModel[]> infosList;
	/**
	 * Category name for each of the four news pages, used to retitle tvInfoType when the page
	 * changes; an entry stays null until a reply fills it.
	 */
	private String[] infoTypeList = new String[4];

	/**
	 * "1" means logged in; it is read from the "LemonHeart" preferences and passed to the home
	 * request as a parameter.
	 */
	private String isLogin;
	/**
	 * The last "naviList" array received; the bottom banner's click handler reads it, so it must
	 * match the images given to bottomBanner.
	 */
	private JSONArray recommendBannersJSA;
	/**
	 * Six background drawables for expert cards, picked by card index in handleStateMessage.
	 */
	private int[] expertBgs;
	/**
	 * Shared by all five views of every slot on every news page, so the view id gives only the
	 * slot and openInfo takes the page from vpInfo.
	 */
	private View.OnClickListener infoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			// The ids are the same on all four inflated pages, so each group of five ids maps to
			// one slot number from 0 to 3.
			switch (v.getId()) {
				case R.id.iv_info_pic_0:
				case R.id.tv_info_title_0:
				case R.id.tv_read_num_0:
				case R.id.tv_comment_num_0:
				case R.id.tv_like_num_0:
					openInfo(0);
					break;
				case R.id.iv_info_pic_1:
				case R.id.tv_info_title_1:
				case R.id.tv_read_num_1:
				case R.id.tv_comment_num_1:
				case R.id.tv_like_num_1:
					openInfo(1);
					break;
				case R.id.iv_info_pic_2:
				case R.id.tv_info_title_2:
				case R.id.tv_read_num_2:
				case R.id.tv_comment_num_2:
				case R.id.tv_like_num_2:
					openInfo(2);
					break;
				case R.id.iv_info_pic_3:
				case R.id.tv_info_title_3:
				case R.id.tv_read_num_3:
				case R.id.tv_comment_num_3:
				case R.id.tv_like_num_3:
					openInfo(3);
					break;
			}
		}
	};

	/**
	 * Opens the detail screen for one slot of the page now shown. Example: on page 2 with only two
	 * categories loaded, infosList.size() is 2, so nothing opens. A slot that had no item in the
	 * reply is null and is skipped too.
	 */
	private void openInfo(int slot) {
		int page = vpInfo.getCurrentItem();
		if (page < infosList.size() && infosList.get(page)[slot] != null) {
			startActivity(new Intent(getActivity(), InfoDetailActivity.class).putExtra("infoId", infosList.get(page)[slot].infoId));
		}
	}
	/**
	 * Keeps the dots and the category title in step with the news pager. The dot count comes from
	 * llVpDots' children, and position also indexes the four-entry infoTypeList.
	 */
	ViewPager.OnPageChangeListener vpChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < dotList.size(); i++) {
				// Exactly one dot gets the selected drawable, the one whose index equals the new
				// page; every other dot is reset.
				dotList.get(i).setBackgroundResource(i == position ? R.drawable.dot_selected : R.drawable.dot_normal);
				if (infoTypeList[position] != null) {
					tvInfoType.setText(infoTypeList[position]);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Sends the first home request with the login flag read in initData; the reply arrives as
		// a message in handleStateMessage.
		getHomeRecommendLogic.execute(isLogin);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The login flag is read again so that a login since initData takes effect.
		isLogin = getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE).getString("isLogin", "0");
		getHomeRecommendLogic.execute(isLogin);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_homepage);
		// The @BindView fields are null until this bind call, so any code that touches them must
		// run after it.
		ButterKnife.bind(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getActivityLogic = (GetActivityLogic) getLogicByInterfaceClass(GetActivityLogic.class);
		praiseSecretLoic = (PraiseSecretLogic) getLogicByInterfaceClass(PraiseSecretLogic.class);
		getHomeRecommendLogic = (GetHomeRecommendLogic) getLogicByInterfaceClass(GetHomeRecommendLogic.class);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		// Defaults to "0" (logged out) when the preference has never been written.
		isLogin = getSharedPreferences("LemonHeart", Activity.MODE_PRIVATE).getString("isLogin", "0");
		pmWidth = AppConfigs.getInstance().screenWidth;
		dotList = new ArrayList<>();
		pageList = new ArrayList<>();
		picsList = new ArrayList<>();
		titlesList = new ArrayList<>();
		tvReadNumsList = new ArrayList<>();
		tvCommentNumsList = new ArrayList<>();
		tvLikeNumsList = new ArrayList<>();
		infosList = new ArrayList<>();
		tvInfoTypeList = new ArrayList<>();
		expertBgs = new int[]{R.drawable.bg_expert_0, R.drawable.bg_expert_1, R.drawable.bg_expert_2, R.drawable.bg_expert_3, R.drawable.bg_expert_4, R.drawable.bg_expert_5};
		// Inflates four news pages up front, each with four slots. The pages are reused on every
		// refresh: handleStateMessage only rewrites their text and images.
		for (int i = 0; i < 4; i++) {
			// Inflated with no parent, because the page adapter decides where each page is
			// attached.
			View page = getActivity().getLayoutInflater().inflate(R.layout.layout_page_four_rect, null);
			ImageView[] pics = new ImageView[]{(ImageView) page.findViewById(R.id.iv_info_pic_0),
					(ImageView) page.findViewById(R.id.iv_info_pic_1),
					(ImageView) page.findViewById(R.id.iv_info_pic_2),
					(ImageView) page.findViewById(R.id.iv_info_pic_3)};
			TextView[] titles = new TextView[]{(TextView) page.findViewById(R.id.tv_info_title_0),
					(TextView) page.findViewById(R.id.tv_info_title_1),
					(TextView) page.findViewById(R.id.tv_info_title_2),
					(TextView) page.findViewById(R.id.tv_info_title_3)};
			TextView[] readNums = new TextView[]{
					(TextView) page.findViewById(R.id.tv_read_num_0),
					(TextView) page.findViewById(R.id.tv_read_num_1),
					(TextView) page.findViewById(R.id.tv_read_num_2),
					(TextView) page.findViewById(R.id.tv_read_num_3)};
			TextView[] commentNums = new TextView[]{
					(TextView) page.findViewById(R.id.tv_comment_num_0),
					(TextView) page.findViewById(R.id.tv_comment_num_1),
					(TextView) page.findViewById(R.id.tv_comment_num_2),
					(TextView) page.findViewById(R.id.tv_comment_num_3)};
			TextView[] likeNums = new TextView[]{
					(TextView) page.findViewById(R.id.tv_like_num_0),
					(TextView) page.findViewById(R.id.tv_like_num_1),
					(TextView) page.findViewById(R.id.tv_like_num_2),
					(TextView) page.findViewById(R.id.tv_like_num_3)};
			// Every view of a slot is clickable, so a tap on the picture, title or any of the
			// three counters opens the same item.
			for (int j = 0; j < 4; j++) {
				pics[j].setOnClickListener(infoClickListener);
				titles[j].setOnClickListener(infoClickListener);
				readNums[j].setOnClickListener(infoClickListener);
				commentNums[j].setOnClickListener(infoClickListener);
				likeNums[j].setOnClickListener(infoClickListener);
			}
			// This page's own title view, a separate view from the field of the same name bound on
			// the activity layout.
			TextView tvInfoType = (TextView) page.findViewById(R.id.tv_info_type);
			tvInfoTypeList.add(tvInfoType);
			picsList.add(pics);
			titlesList.add(titles);
			tvReadNumsList.add(readNums);
			tvCommentNumsList.add(commentNums);
			tvLikeNumsList.add(likeNums);
			pageList.add(page);
		}
		// Starts empty; handleStateMessage inflates one view per expert into it, and the expert
		// adapter built in initView holds this same list.
		mExpertViewList = new ArrayList<>();
	}

	@Override
	protected void initView() {
		super.initView();
		ptrv.setHeadCanRefresh(true);
		ptrv.setOnHeaderRefreshListener(this);
		btnModule0.setOnClickListener(this);
		btnModule1.setOnClickListener(this);
		btnModule2.setOnClickListener(this);
		btnModule3.setOnClickListener(this);
		// The banners use the full screen width and a 16:9 height. Example: a width of 1080 gives
		// 1080 * 9 / 16 = 607 by integer division. Both banners share one params object.
		LinearLayout.LayoutParams bannerTopParams = new LinearLayout.LayoutParams(pmWidth, pmWidth * 9 / 16);
		bannerTop.setLayoutParams(bannerTopParams);
		bannerBottom.setLayoutParams(bannerTopParams);
		bannerTop.setImageLoader(new GlideImgLoader());
		bannerBottom.setImageLoader(new GlideImgLoader());
		bannerTop.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(int position) {
				// The login check is repeated inside every handler, so logging in later takes
				// effect without rebuilding the listeners.
				if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				// Positions are handled from 1 here, matching the bottom banner's position - 1
				// indexing. Position 1 opens topic choice, 2 opens the tests, 3 sends the activity
				// request, and any other position does nothing.
				switch (position) {
					case 1:
						startActivity(new Intent(getActivity(), ChooseTopicActivityNew.class));
						break;
					case 2:
						startActivity(new Intent(getActivity(), TestAllActivity.class));
						break;
					case 3:
						getActivityLogic.execute();
						break;
				}
			}
		});
		bannerBottom.setOnBannerClickListener(new OnBannerClickListener() {

			@Override
			public void OnBannerClick(int position) {
				if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					return;
				}
				// Maps the 1-based banner position to the naviList entry at position - 1. For
				// example, the first image (position 1) reads entry 0.
				int bannerType = recommendBannersJSA.optJSONObject(position - 1).optInt("type");
				String objectId = recommendBannersJSA.optJSONObject(position - 1).optString("objectid");
				// An empty objectid or a type outside 1 to 4 opens nothing. Types 1, 2 and 4
				// expect a numeric objectid and parse it to int, while type 3 passes it on as a
				// string.
				if (!"".equals(objectId) && bannerType == 1) {//推荐专家详情
					startActivity(new Intent(getActivity(), ExpertDetailActivityNew.class).putExtra("expertId",
							Integer.parseInt(objectId)));
				} else if (!"".equals(objectId) && bannerType == 2) {//推荐话题详情
					startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtra("topicsId", Integer
							.parseInt(objectId)));
				} else if (!"".equals(objectId) && bannerType == 3) {//动态详情
					startActivity(new Intent(getActivity(), DynamicDetailActivity.class).putExtra("dinamicID",
							objectId));
				} else if (!"".equals(objectId) && bannerType == 4) {//推荐电台详情
					startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", Integer
							.parseInt(objectId)));
				}
			}
		});
		// setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
		// explicit bounds. The 14dp arrow is converted to pixels and shared by two titles.
		Drawable ivToMore = ContextCompat.getDrawable(getActivity(), R.drawable.ic_to_more);
		int paddingW = DensityUtil.dip2px(getActivity(), 14f);
		int paddingH = DensityUtil.dip2px(getActivity(), 14f);
		ivToMore.setBounds(0, 0, paddingW, paddingH);

		Drawable ivRadioRecomend = ContextCompat.getDrawable(getActivity(), R.drawable.ic_recommend_radio);
		ivRadioRecomend.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 22f), DensityUtil.dip2px(getActivity(), 22f));//适配icon的宽高
		tvRadioMore.setCompoundDrawables(ivRadioRecomend, null, ivToMore, null);
		// The radio and hot-topic titles start hidden, and handleStateMessage shows each one only
		// when its list comes back non-empty.
		tvRadioMore.setVisibility(View.GONE);
		tvRadioMore.setOnClickListener(this);

		Drawable ivEmotionTalking = ContextCompat.getDrawable(getActivity(), R.drawable.ic_hot_topics);
		ivEmotionTalking.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 22f), DensityUtil.dip2px(getActivity(), 22f));
		tvHotTopics.setCompoundDrawables(ivEmotionTalking, null, ivToMore, null);
		tvHotTopics.setVisibility(View.GONE);
		tvHotTopics.setOnClickListener(this);

		Drawable ivExpertConsultation = ContextCompat.getDrawable(getActivity(), R.drawable.icon_info_recommend_red);
		ivExpertConsultation.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 22f), DensityUtil.dip2px(getActivity(), 18f));//22×18
		tvInfoMore.setCompoundDrawables(ivExpertConsultation, null, null, null);
		//设置GridView
		mgvChoiceRadios.setFocusable(false);
		// handleStateMessage clears and refills this same list object before calling
		// notifyDataSetChanged on the adapter.
		choiceRadioList = new ArrayList<>();
		gvAdapter = new GVChoiceRadiosAdapter();
		gvAdapter.init(getActivity());
		gvAdapter.setData(choiceRadioList);
		mgvChoiceRadios.setAdapter(gvAdapter);
		mgvChoiceRadios.setOnItemClickListener(this);
		//设置ListView
		hotTopicsList = new ArrayList<>();
		hotTopicsAdapter = new HotTopicsAdapter2();
		hotTopicsAdapter.init(getActivity());
		hotTopicsAdapter.setData(hotTopicsList);
		// The adapter gets the praise request object so that its rows can send likes themselves.
		hotTopicsAdapter.setPraiseSecretLogic(praiseSecretLoic);
		hotTopicsAdapter.setPmWidth(pmWidth);
		lvHotTopics.setAdapter(hotTopicsAdapter);
		lvHotTopics.setFocusable(false);

		// The dots are taken in child order, so dot i stands for news page i in the page-change
		// listener.
		for (int i = 0; i < llVpDots.getChildCount(); i++) {
			dotList.add(llVpDots.getChildAt(i));
		}
		//热点资讯的ViewPager
		homeInfoVpAdapter = new HomeVpAdapter(pageList);
		vpInfo.setAdapter(homeInfoVpAdapter);
		vpInfo.setPageTransformer(true, new ZoomOutPageTransformer());
		vpInfo.addOnPageChangeListener(vpChangeListener);
		// Starts on the second page; after a reply that has categories, handleStateMessage moves
		// it to the first page.
		vpInfo.setCurrentItem(1);
		//设置专家推荐的ViewPager
		vpExperts.setOffscreenPageLimit(3);
		int videoWidth = AppConfigs.getInstance().screenWidth * 3 / 5;
		ViewGroup.LayoutParams videoParams = vpExperts.getLayoutParams();
		if (videoParams == null) {
			videoParams = new ViewGroup.LayoutParams(videoWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			videoParams.width = videoWidth;
		}
		vpExperts.setLayoutParams(videoParams);
		vpExperts.setPageTransformer(true, new ZoomOutPageTransformer());
		llContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards every touch on the surrounding container to the expert pager and
				// returns its result.
				return vpExperts.dispatchTouchEvent(event);
			}
		});
		vpExpertAdapter = new NormalViewPagerAdapter(mExpertViewList);
		vpExperts.setAdapter(vpExpertAdapter);
	}

	@OnClick({R.id.btn_module_0, R.id.btn_module_1, R.id.btn_module_2, R.id.btn_module_3, R.id.tv_hot_topics, R.id
			.tv_radio_more})
	@Override
	public void onClick(View v) {
		if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		// The radio title opens the same screen as module 2, and the hot-topics title opens the
		// same screen as module 3.
		switch (v.getId()) {
			case R.id.btn_module_0:
				startActivity(new Intent(getActivity(), MyConsultListActivity.class).putExtra("from_page", "HomePageActivity"));
				break;
			case R.id.btn_module_1:
				startActivity(new Intent(getActivity(), TestAllActivity.class));
				break;
			case R.id.btn_module_2:
				startActivity(new Intent(getActivity(), RadiosNewActivity.class));
				break;
			case R.id.btn_module_3:
				startActivity(new Intent(getActivity(), ChooseTopicActivityNew.class));
				break;
			case R.id.tv_radio_more:
				startActivity(new Intent(getActivity(), RadiosNewActivity.class));
				break;
			case R.id.tv_hot_topics:
				startActivity(new Intent(getActivity(), ChooseTopicActivityNew.class));
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		// A course id of 0 opens the single programme by tapId. Any other value opens the series
		// screen with both tapId and courseId.
		if (choiceRadioList.get(position).getCourseId() == 0) {//非完整系列课程
			startActivity(new Intent(getActivity(), RadioDetailNewActivity.class).putExtra("tapId", choiceRadioList
					.get(position)
					.getTapId()));
		} else {//完整系列课程
			startActivity(new Intent(getActivity(), SerialRadiosActivity.class).putExtra("tapId", choiceRadioList.get
					(position).getTapId()).putExtra("courseId", choiceRadioList.get(position).getCourseId()));
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// msg.obj must be the JSON reply as a String. The reply counts as a success when
			// "error" is absent or empty, because optString returns "" for a missing key.
			case FusionCode.GET_HOME_DATAS_SUCCESS:
				try {
					JSONObject recommendsJSO = new JSONObject((String) msg.obj);
					Log.e("recommendsJSO", recommendsJSO.toString());
					// The reply is expected to carry "promo" and the arrays tapList, secreList,
					// expertList, categoryList and naviList.
					if (recommendsJSO.optString("error").equals("")) {
						choiceRadioList.clear();
						hotTopicsList.clear();
						//设置顶部Banner广告的数据
						HomePromoModel homePromoModel = new HomePromoModel(recommendsJSO.optJSONObject("promo"));
						// The top banner always gets exactly three images, in the order url1,
						// url2, url3, which is the order behind the click positions 1 to 3.
						ArrayList<String> pics = new ArrayList<>();
						pics.add(homePromoModel.url1);
						pics.add(homePromoModel.url2);
						pics.add(homePromoModel.url3);
						bannerTop.setImages(pics);
						bannerTop.start();

						JSONArray tapListJSA = recommendsJSO.optJSONArray("tapList");
						for (int i = 0; i < tapListJSA.length(); i++) {
							TapModel tapModel = new TapModel(tapListJSA.optJSONObject(i));
							choiceRadioList.add(tapModel);
						}
						gvAdapter.notifyDataSetChanged();
						// Sections are shown when data arrives but not hidden again if a later
						// refresh is empty; only the expert pager below toggles both ways.
						if (tapListJSA.length() > 0) {
							tvRadioMore.setVisibility(View.VISIBLE);
							mgvChoiceRadios.setVisibility(View.VISIBLE);
						}
						JSONArray secreListJSA = recommendsJSO.optJSONArray("secreList");
						for (int i = 0; i < secreListJSA.length(); i++) {
							JSONObject object = secreListJSA.optJSONObject(i);
							SecretModel secretModel = new SecretModel(object);
							hotTopicsList.add(secretModel);
						}
						hotTopicsAdapter.notifyDataSetChanged();
						if (secreListJSA.length() > 0) {
							tvHotTopics.setVisibility(View.VISIBLE);
						}
						//设置专家推荐
						JSONArray expertListJSA = recommendsJSO.optJSONArray("expertList");
						// The expert views are rebuilt from scratch on each reply, because the old
						// views carry click listeners bound to the old models.
						mExpertViewList.clear();
						if (expertListJSA.length() > 0) {
							vpExperts.setVisibility(View.VISIBLE);
						} else {
							vpExperts.setVisibility(View.GONE);
						}
						for (int i = 0; i < expertListJSA.length(); i++) {
							View expertView = getLayoutInflater().inflate(R.layout.layout_expert_in_home_vp, null);
							// Declared final so that the card's click listener can capture it and
							// open this expert by id.
							final ExpertModel expertModel = new ExpertModel(expertListJSA.optJSONObject(i));
							ImageView expertBg = (ImageView) expertView.findViewById(R.id.iv_expert_bg);
							CircleImageView expertHead = (CircleImageView) expertView.findViewById(R.id
									.civ_expert_head);
							TextView expertName = (TextView) expertView.findViewById(R.id.tv_expert_name);
							TextView expertPosition = (TextView) expertView.findViewById(R.id.tv_expert_position);
							TextView expertSlogan = (TextView) expertView.findViewById(R.id.tv_expert_slogan);

							// i % 5 cycles over the first five backgrounds. Example: the sixth
							// expert (i = 5) gets index 0.
							expertBg.setImageDrawable(ContextCompat.getDrawable(getActivity(), expertBgs[i%5]));
							ImageLoaderUtil.displayImage(expertModel.getImg(), expertHead);
							expertName.setText(expertModel.getName());
							expertPosition.setText(expertModel.getGrade());
							expertSlogan.setText(expertModel.getSlogan());
							expertView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (!AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
										startActivity(new Intent(getActivity(), LoginActivity.class));
										return;
									}
									startActivity(new Intent(getActivity(), ExpertDetailActivityNew.class).putExtra
											("expertId", expertModel.getExpertId()));
								}
							});
							mExpertViewList.add(expertView);
						}
						vpExpertAdapter.notifyDataSetChanged();
						// Opens on the middle card so that neighbours show on both sides. Example:
						// five experts give item 2, and one expert gives item 0.
						vpExperts.setCurrentItem(mExpertViewList.size() / 2);
						//设置热点资讯
						JSONArray categoryListJSA = recommendsJSO.optJSONArray("categoryList");
						Log.e("categoryJSA", categoryListJSA.toString());
						infosList.clear();
						// Only as many categories as there are prebuilt pages (four) are used, and
						// extra categories are ignored.
						for (int i = 0; i < categoryListJSA.length() && i < tvInfoTypeList.size(); i++) {
							JSONObject tempJSO = categoryListJSA.optJSONObject(i);
							String category = tempJSO.optString("category");
							if (i < 4) {
								infoTypeList[i] = category;
							}
							tvInfoTypeList.get(i).setText(category);
							JSONArray infoListJSA = tempJSO.optJSONArray("infoList");
							// Holds four slots to match the page layout, so each category's
							// infoList must have at most four items. Any slots it leaves unfilled
							// stay null and keep their previous text.
							InfoModel[] infoModels = new InfoModel[4];
							for (int j = 0; j < infoListJSA.length(); j++) {
								infoModels[j] = new InfoModel(infoListJSA.optJSONObject(j));
								ImageLoaderUtil.displayImage(infoModels[j].infoPic, picsList.get(i)[j]);
								titlesList.get(i)[j].setText(infoModels[j].infoTitle);
								// The counts are turned into strings first, because setText with
								// an int would be taken as a resource id.
								tvReadNumsList.get(i)[j].setText(infoModels[j].readNum + "");
								tvCommentNumsList.get(i)[j].setText(infoModels[j].commentNum + "");
								tvLikeNumsList.get(i)[j].setText(infoModels[j].likeNum + "");
							}
							infosList.add(infoModels);
						}
						homeInfoVpAdapter.notifyDataSetChanged();
						if (categoryListJSA.length() > 0) {
							tvInfoMore.setVisibility(View.VISIBLE);
							vpInfo.setVisibility(View.VISIBLE);
							llVpDots.setVisibility(View.VISIBLE);
							vpInfo.setCurrentItem(0);
						}
						//设置底部Banner广告的数据
						recommendBannersJSA = recommendsJSO.optJSONArray("naviList");
						ArrayList<String> bannerPics = new ArrayList<>();
						for (int i = 0; i < recommendBannersJSA.length(); i++) {
							JSONObject tempObj = recommendBannersJSA.optJSONObject(i);
							String url = tempObj.optString("picture");
							bannerPics.add(url);
						}
						bannerBottom.setImages(bannerPics);
						bannerBottom.setDelayTime(5000);//轮播间隔5秒
						bannerBottom.start();
						if (recommendBannersJSA.length() > 0) {
							bannerBottom.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs whether parsing succeeds or throws, so the pull-to-refresh header
					// always closes.
					ptrv.onHeaderRefreshComplete();
				}
				break;
			case FusionCode.GET_HOME_DATAS_ERROR:
				// On error, msg.obj holds text for the user, and the header is closed here because
				// the success branch's finally does not run.
				showToast(msg.obj.toString());
				ptrv.onHeaderRefreshComplete();
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so every key is reported as unhandled and the
		// Activity's default key handling does not run here.
		return false;
	}

	/**
	 * Has no body, so calling it has no effect.
	 */
	public void myOnResume() {

	}
}
