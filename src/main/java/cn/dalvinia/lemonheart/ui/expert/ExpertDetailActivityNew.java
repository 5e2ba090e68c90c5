/*
 * Shows one expert's profile page. The expert id comes from the launching intent, and a single
 * detail request fills the header, the sound grid, the hot-consult list and the special-consult
 * pager. Clicks lead to booking, sharing, following or the detail pages of those items. Replies
 * arrive in handleStateMessage, which parses the JSON and appends to the lists that initView bound
 * to their adapters, so those lists are shared between view setup and data loading. The follow
 * button mirrors isFocused, which is set by the detail reply and flipped only after a follow
 * request succeeds.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.GVChoiceRadiosAdapter;
import cn.dalvinia.lemonheart.adapter.SelectedConsultAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyGridView;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.common.ShareLayout;
import cn.dalvinia.lemonheart.logic.http.CallExpertLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.logic.http.expert.GetCommentLogic;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertDetailLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.FocusUserLogic;
import cn.dalvinia.lemonheart.model.SecretCommentModel;
import cn.dalvinia.lemonheart.model.SelectedConsultModel;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.ui.consult.ConsultDetailActivity;
import cn.dalvinia.lemonheart.ui.consult.HotConsultForExpertActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioGVActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.TLog;
import cn.dalvinia.lemonheart.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:专家详情界面
 * 
 */
public class ExpertDetailActivityNew extends BasicActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	private ImageView iv_expert_bg;// 背景底图
	private CircleImageView expert_img;// 头像
	private ImageView expert_sex;// 性别
	private TextView expert_name;// 名字
	private TextView tv_experts_motto;// 座右铭
	private TextView tv_consult_sum;// 咨询人次
	private TextView tv_praise_sum;// 点赞数
	private TextView tv_consult_value;// 咨询价格
	private TextView tv_consult_time;// 单次咨询时间
	private TextView tv_experts_qualification;// 专家资质
	private TextView tv_experts_skill;// 专家擅长
	private TextView tv_experts_bg;// 专家背景
	private Button focusBn;// 关注按钮
	private MyListView lv_hot_consult;// 已咨询当中热度最高的listview
	private SelectedConsultAdapter selectedConsultAdapter;// 已咨询当中热度最高的适配器
	/**
	 * Declared here, but no code in this class reads or fills it.
	 */
	private List<SecretCommentModel> list;
	private CallExpertLogic logic;// 咨询当前专家
	private Button btn_reserve;// 预约咨询按钮
	/**
	 * Whether the current user follows this expert. It is false until the detail reply arrives, so
	 * the button first shows the unfollowed state, and it is flipped only in
	 * FOCUS_REQUEST_SUCCESS.
	 */
	private boolean isFocused;
	private GetExpertDetailLogic getExpertDetailLogic;
	private FocusUserLogic focusLogic;// 关注逻辑
	private GetCommentLogic getCommentLogic;// 取得评论逻辑
	private PraiseCommentLogic approveLogic;// 评论点赞逻辑
	/** 更多话题 **/
	private TextView tv_radio_more, tv_special_consult, tv_hot_consult;
	/** 精选声音 **/
	private MyGridView mgv_choice_radios;
	private GVChoiceRadiosAdapter gvAdapter;
	private ArrayList<TapModel> choiceRadioList;
	/**
	 * Holds the string stored under "isLogin"; "0", which is also the default when the key is
	 * absent, is treated as not logged in.
	 */
	private String isLogin;// 是否已经登录
	private boolean isDescStatus = true;// 简介展开状态(默认展开)
	private boolean hasComment = false;// 是否有评论
	/**
	 * Null until the detail reply is parsed, which is why the booking click checks it before
	 * reading prices and portrait.
	 */
	private JSONObject expertJSO;// 专家类
	/**
	 * Kept after loading because grid clicks index into it by position to choose between a single
	 * sound and a course. That works only because choiceRadioList is built from it in the same
	 * order.
	 */
	private JSONArray tapListJSA;// 声音数组
	private LinearLayout noCommentTip;
	private ImageView rightImg;// 右上角分享
	private boolean isFirst = true;
	private int expertId;// 专家id
	/**
	 * Used as the key for both the follow request and the hot-consult list page; it stays empty
	 * until the detail reply sets it.
	 */
	private String expertPhoneNum = "";// 专家电话号码
	/** 专家申请 **/
	private TextView phoneNum;
	/** 专项咨询 **/
	private ViewPager vp_special_consult;// 滑动指示器
	private TextView expertHome;
	/**
	 * Backing list handed to VPAdapter in initView; loading appends inflated pages to this same
	 * instance and then notifies the adapter, so it must not be replaced.
	 */
	private ArrayList<View> specialConsultViewList;// 页卡视图集合
	/**
	 * Only the dots actually shown are added here, so its size can be smaller than the page count.
	 */
	private ArrayList<ImageView> ivDotList;// 圆点图片的集合
	private VPAdapter vpAdapter;// 滑动指示器的适配器
	/** 已咨询 **/
	private LinearLayout ll_hot_consult, ll_special_consult,
			ll_recommend_radio;
	private ArrayList<SelectedConsultModel> selectedConsultList;// 当前推荐中

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Needs getExpertDetailLogic from initLogic and expertId from initData to be set before
		// this call. The reply comes back as GET_EXPERT_DETAIL_SUCCESS or GET_EXPERT_DETAIL_ERROR
		// in handleStateMessage.
		getExpertDetailLogic.execute(expertId);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("LemonHeart",
				Activity.MODE_PRIVATE);
		isLogin = sp.getString("isLogin", "0");
		// 0 is used when the launching intent carries no "expertId" extra.
		expertId = getIntent().getIntExtra("expertId", 0);
	}

	@Override
	protected void initView() {
		super.initView();

		initTitleLeftTextEvent(true);

		// 加载分享按钮
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setImageDrawable(getActivity().getResources().getDrawable(
				R.drawable.icon_share_black));
		// Pads the share icon by 8dp left and right and 10dp top and bottom, converted to pixels
		// for the current screen density.
		rightImg.setPadding(DensityUtil.dip2px(getActivity(), 8),
				DensityUtil.dip2px(getActivity(), 10),
				DensityUtil.dip2px(getActivity(), 8),
				DensityUtil.dip2px(getActivity(), 10));

		// 初始化专家资料
		iv_expert_bg = (ImageView) findViewById(R.id.iv_expert_bg);
		expert_img = (CircleImageView) findViewById(R.id.expert_img);
		expert_sex = (ImageView) findViewById(R.id.expert_sex);
		expert_name = (TextView) findViewById(R.id.expert_name);
		tv_experts_motto = (TextView) findViewById(R.id.tv_experts_motto);
		tv_consult_sum = (TextView) findViewById(R.id.tv_consult_sum);
		tv_praise_sum = (TextView) findViewById(R.id.tv_praise_sum);
		tv_consult_value = (TextView) findViewById(R.id.tv_consult_value);
		tv_consult_time = (TextView) findViewById(R.id.tv_consult_time);
		tv_experts_qualification = (TextView) findViewById(R.id.tv_experts_qualification);
		tv_experts_skill = (TextView) findViewById(R.id.tv_experts_skill);
		tv_experts_bg = (TextView) findViewById(R.id.tv_experts_bg);
		// 推荐声音
		ll_recommend_radio = (LinearLayout) findViewById(R.id.ll_recommend_radio);
		// Hidden until the reply shows there is at least one sound, so an empty section never
		// flashes on screen.
		ll_recommend_radio.setVisibility(View.GONE);
		tv_radio_more = (TextView) findViewById(R.id.tv_radio_more);
		mgv_choice_radios = (MyGridView) findViewById(R.id.mgv_choice_radios);
		// Grid and list are made unfocusable so they do not take focus from the surrounding page.
		mgv_choice_radios.setFocusable(false);
		choiceRadioList = new ArrayList<TapModel>();
		gvAdapter = new GVChoiceRadiosAdapter();
		gvAdapter.init(getActivity());
		// The adapter keeps the same list object that handleStateMessage later appends to;
		// notifyDataSetChanged then shows the new items.
		gvAdapter.setData(choiceRadioList);
		mgv_choice_radios.setAdapter(gvAdapter);
		mgv_choice_radios.setOnItemClickListener(this);
		// 专项咨询 相应的控件加载
		ll_special_consult = (LinearLayout) findViewById(R.id.ll_special_consult);
		tv_special_consult = (TextView) findViewById(R.id.tv_special_consult);
		vp_special_consult = (ViewPager) findViewById(R.id.vp_special_consult);
		specialConsultViewList = new ArrayList<View>();
		ivDotList = new ArrayList<ImageView>();
		vpAdapter = new VPAdapter(specialConsultViewList);
		vp_special_consult.setAdapter(vpAdapter);
		vp_special_consult.setOnPageChangeListener(this);
		// 已有咨询 相应的控件加载
		ll_hot_consult = (LinearLayout) findViewById(R.id.ll_hot_consult);
		tv_hot_consult = (TextView) findViewById(R.id.tv_hot_consult);
		lv_hot_consult = (MyListView) findViewById(R.id.lv_hot_consult);
		lv_hot_consult.setFocusable(false);
		selectedConsultList = new ArrayList<SelectedConsultModel>();
		selectedConsultAdapter = new SelectedConsultAdapter();
		selectedConsultAdapter.init(getActivity());
		selectedConsultAdapter.setData(selectedConsultList);
		lv_hot_consult.setAdapter(selectedConsultAdapter);
		lv_hot_consult.setOnItemClickListener(this);
		focusBn = (Button) findViewById(R.id.focus_bn);
		btn_reserve = (Button) findViewById(R.id.btn_reserve);
		// Runs before any data has arrived, so it shows the default unfollowed look.
		setFocusBn();
	}

	/**
	 * 改变关注按钮内容
	 */
	private void setFocusBn() {
		// Both branches set the text and a 15dp heart icon. setBounds is required because
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws a drawable only
		// within the bounds it already has.
		if (!isFocused) {
			focusBn.setText("关注");
			Drawable d = getResources().getDrawable(R.drawable.icon_heart30l);
			d.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 15),
					DensityUtil.dip2px(getActivity(), 15));
			focusBn.setCompoundDrawables(d, null, null, null);
		} else {
			focusBn.setText("已关注");
			Drawable d = getResources().getDrawable(R.drawable.icon_heart28r);
			d.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 15),
					DensityUtil.dip2px(getActivity(), 15));
			focusBn.setCompoundDrawables(d, null, null, null);
		}
		// Assigned here but not read anywhere in this class.
		isFirst = false;
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.focus_bn:
			// Preferences are read again on each click because the user may have logged in since
			// initData ran.
			isLogin = getSharedPreferences("LemonHeart",
					Activity.MODE_PRIVATE).getString("isLogin", "0");
			if (isLogin.equals("0")) {
				startActivity(new Intent(getActivity(), LoginActivity.class)
						.putExtra("from_page", "HomePageActivity"));
			} else {
				// 关注或取消关注
				focusLogic.execute(expertPhoneNum, !isFocused);
			}
			break;
		case R.id.right_img:
			openShare();
			break;
		case R.id.btn_reserve:
			if (expertJSO == null) {
				break;
			}
			// 预约咨询
			Intent intent = new Intent(getActivity(),
					ReserveConsultActivity.class);
			intent.putExtra("expertId", expertId);
			// The title text holds the expert's realName once loading has finished, so the booking
			// page receives the same name.
			intent.putExtra("expertName", titleLeftText.getText().toString());
			intent.putExtra("expertGrade", tv_experts_qualification.getText()
					.toString());
			intent.putExtra("expertImgUrl", expertJSO.optString("portrait"));
			intent.putExtra("callPriceN", expertJSO.optInt("callPriceN"));
			intent.putExtra("f2fPriceN", expertJSO.optInt("f2fPriceN"));
			intent.putExtra("textPriceN", expertJSO.optInt("textPriceN"));
			startActivity(intent);
			break;
		case R.id.tv_radio_more:
			// 精选声音判断
			if (tapListJSA.length() < 4) {
				showToast("没有更多声音");
			} else {
				startActivity(new Intent(getActivity(), RadioGVActivity.class)
						.putExtra("expertId", expertId));
			}
			break;
		case R.id.tv_special_consult:
			// 这里需要判断是否有更多专项
			if (specialConsultViewList.size() < 4) {
				showToast("没有更多专项咨询");
			} else {
				// 有更多专项咨询
				startActivity(new Intent(getActivity(),
						ExpertTopicListActivity.class).putExtra("expertId",
						expertId));
			}
			break;
		case R.id.tv_hot_consult:
			// 判断是否有更高热度咨询
			if (selectedConsultList.size() < 3) {
				showToast("没有更多咨询");
			} else {
				// 有更多热度咨询
				startActivity(new Intent(getActivity(),
						HotConsultForExpertActivity.class).putExtra(
						"expertPhoneNum", expertPhoneNum));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 分享
	 */
	private void openShare() {
		// Builds the share link from expertId with a from=share marker, so the shared page
		// identifies both the expert and the share origin.
		final String url = "http://www.app-site.example/LemonHeart/expertDetail.html?expertId=" + expertId
				+ "&from=share";
				
		ShareLayout shareLayout = new ShareLayout(getActivity()) {

			@Override
			public void itemClick(SHARE_MEDIA shareMedia) {
				// Each chosen platform gets the app name as text, the expert's name from the title
				// bar as title, the portrait as image, the link above as target and
				// umShareListener for the outcome.
				new ShareAction(ExpertDetailActivityNew.this.getActivity())
						.withText(ExpertDetailActivityNew.this.getString(R.string.app_name))
						.withTitle(titleLeftText.getText().toString())
						.withMedia(
								new UMImage(ExpertDetailActivityNew.this.getActivity(), expertJSO
										.optString("portrait")))
						.withTargetUrl(url).setPlatform(shareMedia)
						.setCallback(umShareListener).share();
			}
		};
		// Shows the share panel at the bottom centre, anchored to the page's root layout.
		shareLayout.showAtLocation((View) getActivity().findViewById(R.id.ll_root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Reports the share outcome only as a toast and a log line; it changes no page state.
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

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		JSONObject json;
		switch (msg.what) {
		case FusionCode.FINISH_ACTIVITY:
			finish();
			break;
		// 取得当前专家详情
		case FusionCode.GET_EXPERT_DETAIL_SUCCESS: {
			try {
				// msg.obj is expected to be the JSON text of the reply. A JSONException jumps to
				// the catch, so the remaining steps of this block are skipped.
				json = new JSONObject(msg.obj.toString());
				expertJSO = json.optJSONObject("expert");
				// setFocusBn must come after this assignment so the button shows the server's
				// follow state.
				isFocused = json.optBoolean("isFocused");
				// 修改关注按钮状态
				setFocusBn();
				JSONArray consultListJSA = json.optJSONArray("consultList");// 已有数组
				JSONArray themeListJSA = json.optJSONArray("themeList");// 专项数组
				tapListJSA = json.optJSONArray("tapList");// 声音数组
				expertPhoneNum = expertJSO.optString("expertPhoneNum");
				// 加载专家头像背景
				ImageLoaderUtil.displayImage(
						expertJSO.optString("backgroundPic"), iv_expert_bg);
				// 加载头像
				ImageLoaderUtil.displayImage(expertJSO.optString("portrait"),
						expert_img);
				// 加载性别
				if (expertJSO.optInt("gender") == 1) {
					expert_sex
							.setImageDrawable(getResources().getDrawable
									(R.drawable.ic_male));
				} else {
					expert_sex.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_female));
				}
				// 加载头像下方咨询数和赞数
				tv_consult_sum.setText(expertJSO.optInt("freeConsultNum") + expertJSO.optInt("chargeConsultNum") + "人咨询");
				tv_praise_sum.setText(expertJSO.optInt("agreeNum") + "个赞");
				// 加载座右铭
				tv_experts_motto.setText(expertJSO.optString("slogan"));
				// 加载咨询价格和时间
				tv_consult_value.setText(expertJSO.optString("minPrice") + "-"
						+ expertJSO.optString("maxPrice") + "/次");
				tv_consult_time.setText("(每次"
						+ expertJSO.optString("timeUnit") + "分钟)");
				// 加载专家职位背景等简述
				tv_experts_qualification
						.setText(expertJSO.optString("position"));
				tv_experts_skill.setText(expertJSO.optString("expertise"));
				tv_experts_bg.setText(expertJSO.optString("background"));
				// 标题显示专家姓名
				titleLeftText.setText(expertJSO.optString("realName"));

				// 加载声音数据
				for (int i = 0; i < tapListJSA.length(); i++) {
					// Items are appended, not replaced, and the grid order matches tapListJSA
					// index for index.
					choiceRadioList
							.add(new TapModel(tapListJSA.getJSONObject(i)));
				}
				// 刷新适配器
				gvAdapter.notifyDataSetChanged();
				// 判断精品推荐是否加载
				if (tapListJSA.length() > 0) {
					ll_recommend_radio.setVisibility(View.VISIBLE);
				}

				// 加载已咨询的热度列表数据
				for (int i = 0; i < consultListJSA.length(); i++) {
					SelectedConsultModel selectedConsultModel = new SelectedConsultModel(
							consultListJSA.optJSONObject(i));
					selectedConsultList.add(selectedConsultModel);
				}
				// 刷新适配器
				selectedConsultAdapter.setData(selectedConsultList);
				// 加载专家身份到职业资格后
				selectedConsultAdapter.setPosition(expertJSO
						.optString("position"));
				// 通知适配器刷新
				selectedConsultAdapter.notifyDataSetChanged();
				// 判断咨询热度是否加载
				ll_hot_consult
						.setVisibility(consultListJSA.length() == 0 ? View.GONE
								: View.VISIBLE);

				// 加载专项咨询数据
				// 判断专项咨询是否加载
				ll_special_consult
						.setVisibility(themeListJSA.length() == 0 ? View.GONE
								: View.VISIBLE);
				// Each theme becomes one inflated pager page with its picture, title and order
				// count, plus the expert's own name and portrait.
				for (int i = 0; i < themeListJSA.length(); i++) {
					// Declared final so each page's click listener captures its own theme and
					// opens the matching themeId.
					final JSONObject themeJSO = themeListJSA.optJSONObject(i);
					View v = getLayoutInflater().inflate(
							R.layout.item_special_consult, null);
					ImageView iv_consult_bg = (ImageView) v
							.findViewById(R.id.iv_consult_bg);
					TextView tv_topics_title = (TextView) v
							.findViewById(R.id.tv_topics_title);
					TextView tv_consult_num = (TextView) v
							.findViewById(R.id.tv_consult_num);
					TextView tv_expert = (TextView) v
							.findViewById(R.id.tv_expert);
					CircleImageView iv_user_img = (CircleImageView) v
							.findViewById(R.id.iv_expert_img);
					// 加载背景图
					ImageLoaderUtil.displayImage(
							themeJSO.optString("picture"), iv_consult_bg);
					// 加载标题
					tv_topics_title.setText(themeJSO.optString("title"));
					// 总人数
					tv_consult_num.setText(themeJSO.optInt("orderNum") + "人咨询过");
					// 专家名字
					tv_expert.setText(expertJSO.optString("realName"));
					// 加载专家头像
					ImageLoaderUtil.displayImage(
							expertJSO.optString("portrait"), iv_user_img);
					specialConsultViewList.add(v);
					// 添加每个页卡点击事件
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends FINISH_ACTIVITY, the same code this activity answers with
							// finish(), addressed to the topic and sound detail classes, before
							// the new topic page opens.
							sendMessage(FusionCode.FINISH_ACTIVITY,
									"", TopicDetailActivity.class);
							sendMessage(FusionCode.FINISH_ACTIVITY,
									"", RadioDetailNewActivity.class);
							startActivity(new Intent(getActivity(),
									TopicDetailActivity.class).putExtra(
									"topicsId", themeJSO.optInt("themeId")));
						}
					});
				}
				LinearLayout ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
				// 加载轮播图按钮
				for (int i = 0; i < themeListJSA.length()
						&& i < ll_dots.getChildCount(); i++) {
					ll_dots.getChildAt(i).setVisibility(View.VISIBLE);
					ivDotList.add((ImageView) ll_dots.getChildAt(i));
				}
				// 设置切换
				vpAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case FusionCode.GET_EXPERT_DETAIL_ERROR:
			// 专家不存在时关闭页面
			if (msg.obj.toString().contains("不存在")) {
				finish();
			}
			break;
		// 关注或取消关注成功
		case FusionCode.FOCUS_REQUEST_SUCCESS: {
			// Moves the shared follow counter in the direction of the change before flipping. For
			// example, if isFocused was true, unfollowing decrements the count, isFocused becomes
			// false and the button shows "关注" again.
			if (isFocused) {
				SoftInfo.getInstance().focusExpertNum--;
			} else {
				SoftInfo.getInstance().focusExpertNum++;
			}
			isFocused = !isFocused;
			// 修改关注按钮状态
			setFocusBn();
			break;
		}
		// 打印服务器返回信息
		case FusionCode.FOCUS_REQUEST_ERROR: {
			// The server's error text is shown as is, and isFocused stays unchanged.
			showToast(msg.obj.toString());
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		// Each logic object is looked up by its interface class and must be in place before
		// onActivityCreate starts the detail request.
		getExpertDetailLogic = (GetExpertDetailLogic) getLogicByInterfaceClass(GetExpertDetailLogic.class);
		focusLogic = (FocusUserLogic) getLogicByInterfaceClass(FocusUserLogic.class);
		getCommentLogic = (GetCommentLogic) getLogicByInterfaceClass(GetCommentLogic.class);
		approveLogic = (PraiseCommentLogic) getLogicByInterfaceClass(PraiseCommentLogic.class);
		logic = (CallExpertLogic) getLogicByInterfaceClass(CallExpertLogic.class);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// 常规状态
		for (int i = 0; i < ivDotList.size(); i++) {
			ivDotList.get(i).setImageResource(R.drawable.dot_normal);
		}
		// 页卡数可能多于圆点数
		if (position < ivDotList.size()) {
			ivDotList.get(position).setImageResource(R.drawable.dot_selected);
		}
	}

	/**
	 * Pager adapter that shows pre-inflated views directly. The same view object serves as the
	 * page key, which is why isViewFromObject compares by identity.
	 */
	class VPAdapter extends PagerAdapter {

		private ArrayList<View> viewLists;

		public VPAdapter() {
			super();
		}

		public VPAdapter(ArrayList<View> viewLists) {
			super();
			this.viewLists = viewLists;
		}

		@Override
		public int getCount() {
			// Reads the shared list's size, so appended pages count after notifyDataSetChanged.
			return viewLists.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view itself rather than creating a new one, and returns that view as
			// the key.
			container.addView(viewLists.get(position));
			return viewLists.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added, leaving it in the list for later
			// reuse.
			container.removeView(viewLists.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_hot_consult:
			Intent detailIntent = new Intent(getActivity(),
					ConsultDetailActivity.class);// 跳转目标Activity
			// Position indexes selectedConsultList directly, because the adapter was given that
			// same list.
			SelectedConsultModel consultModel = selectedConsultList
					.get(position);// 取得对应项目对象
			Log.i("pwj", "selected_consult_list_" + "点击了第" + position + "个");
			detailIntent.putExtra("isHot", true);
			detailIntent.putExtra("consultId", consultModel.getConsultId());
			detailIntent.putExtra("user_headimg",
					consultModel.getUser_headimg());
			detailIntent.putExtra("status", consultModel.getStatus());
			detailIntent.putExtra("handler", consultModel.getHandler());
			startActivity(detailIntent);
			break;
		case R.id.mgv_choice_radios:
			// Finishes existing topic and sound detail pages the same way as the special-consult
			// page click does, before opening a new one.
			sendMessage(FusionCode.FINISH_ACTIVITY, "",
					TopicDetailActivity.class);
			sendMessage(FusionCode.FINISH_ACTIVITY, "",
					RadioDetailNewActivity.class);
			// 判定是否是系列课程
			if (tapListJSA.optJSONObject(position).optInt("courseId") == 0) {
				startActivity(new Intent(
						getActivity(),
						RadioDetailNewActivity.class)
						.putExtra("tapId", tapListJSA.optJSONObject(position)
								.optInt("tapId")));// 跳转到相应声音详情页
			} else {
				// 跳转声音课程
				startActivity(new Intent(
						getActivity(),
						SerialRadiosActivity.class)
						.putExtra("tapId", tapListJSA.optJSONObject(position)
								.optInt("tapId"))
						.putExtra("courseId",
								tapListJSA.optJSONObject(position).optInt(
										"courseId")));
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 从界面上卸载所有已经加载的图片 @param view 不在被使用的组件
	 */
	private void unbindDrawables(View view) {
		// Detaching the callback stops the background drawable from keeping a reference to this
		// view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null); // 所有从Android Drawable类衍生出来的类都有Callback参数。
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			// Recurses depth first, so every descendant is cleared before its parent removes its
			// children.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			// AdapterView subclasses throw UnsupportedOperationException on removeAllViews, so
			// their children are cleared but not removed.
			if (!(view instanceof AdapterView<?>))
				((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放内存
		unbindDrawables(findViewById(R.id.ll_root_view));
		System.gc();
	}

}
