/*
 * Shows one salon's details, taken from the static model field that the list screen sets, and lets
 * a logged-in user like the salon or open the sign-up form. initView parses the start and end
 * times to decide whether signing up is open, fills the text views and starts loading the salon
 * page into the WebView. onActivityCreate then configures that WebView, which stays zero-high
 * until a page finishes loading. A like tap sends the opposite of the stored state and records it
 * in sentAgreeState, and handleStateMessage applies the reply to the icon, the count and the
 * model.
 */
package cn.dalvinia.lemonheart.ui.salon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.salonLogic.AgreeSalonLogic;
import cn.dalvinia.lemonheart.model.SalonModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SalonDetailActivity extends BasicActivity implements
		View.OnClickListener {

	/**
	 * Read in initView without a null check, so it must be set before this activity starts. The
	 * like handling changes this object in place; the list screen stores its own list element
	 * here, so that same element sees the new count and state.
	 */
	public static SalonModel model;
	private WebView webview;
	private TextView tv_title_salon;
	private TextView tv_salon_speaker;
	private TextView tv_read_num;
	private TextView tv_apply_num;
	private TextView tv_time_start;
	private TextView tv_time_end;
	private TextView tv_location;
	private TextView tv_like_num;
	private TextView tv_apply_detail;

	private PullToRefreshView ptrf_view;
	private ImageView rightImg;

	private LinearLayout ll_like;
	private LinearLayout ll_apply;
	private ImageView iv_like;
	private ImageView iv_apply;
	private String isLogin;
	private AgreeSalonLogic getAgreeSalonLogic;
	private Date startDate;
	private Date endDate;
	private String id;
	private String title;
	private String host;
	private String hostTime;
	private String address;
	private String description;
	private String picture;
	private String accessType;
	private String loadUrl;
	private int viewNum;
	private int attendNum;
	private int agreeNum;
	private int agreeState;
	private String content;
	private String addTime;
	private String sharePic;
	private String shareInfo;
	private String shareName;
	private String shareUrl;
	private boolean isCanApply;
	private String startTime;
	private String endTime;
	private int orderIndex;
	private int status;
	/**
	 * The like state last sent. A reply moves the page to it only when the page still differs, so
	 * two quick taps, which send the same value, change the page once. A failed request posts no
	 * reply and leaves the page as it was.
	 */
	private int sentAgreeState;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		// webview is assigned in initView, so this relies on super.onActivityCreate having already
		// run initView.
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {// WebView跳转时增加事件处理

			// Every link is loaded in this same WebView and true is returned, so navigation stays
			// inside the page view; a null url is simply not loaded.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null)
					view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The height is set to WRAP_CONTENT only once a page has finished, undoing the
				// zero height set below, so no blank area shows while the page loads.
				android.view.ViewGroup.LayoutParams params = view
						.getLayoutParams();
				params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
				view.setLayoutParams(params);
			}

		});
		// 设置缓存，如果有缓存，请先加载缓存，没有缓存再加载网络
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 设置是否使用缓存，默认false
		setting.setAppCacheEnabled(true);
		// 使用宽视口
		setting.setUseWideViewPort(true);
		// 缩放至屏幕的大小
		setting.setLoadWithOverviewMode(true);
		android.view.ViewGroup.LayoutParams params = webview.getLayoutParams();
		// 设置网页的初始高度为0
		params.height = 0;
		webview.setLayoutParams(params);
		webview.requestFocus();// 获取焦点
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_salon_detail);

		getIntent();

		SharedPreferences sp = getSharedPreferences("LemonHeart",
				MODE_PRIVATE);
		// Read once here. onClickListener tests this value on every tap, so it is not refreshed
		// while the screen stays open.
		isLogin = sp.getString("isLogin", "0");

	}

	@Override
	protected void initView() {
		super.initView();

		initTitleLeftTextEvent(true); // 设置左侧按钮和它的事件

		titleLeftText.setText("沙龙详情");
		titleLeftText.setTextColor(getResources().getColor(R.color.white));

		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setOnClickListener(this);

		tv_title_salon = (TextView) findViewById(R.id.tv_title_salon);
		tv_salon_speaker = (TextView) findViewById(R.id.tv_salon_speaker);
		tv_read_num = (TextView) findViewById(R.id.tv_read_num);
		tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);
		tv_time_start = (TextView) findViewById(R.id.tv_time_start);
		tv_time_end = (TextView) findViewById(R.id.tv_time_end);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_like_num = (TextView) findViewById(R.id.tv_like_num);
		tv_apply_detail = (TextView) findViewById(R.id.tv_apply_detail);

		webview = (WebView) findViewById(R.id.webview);

		ll_like = (LinearLayout) findViewById(R.id.ll_like);
		ll_apply = (LinearLayout) findViewById(R.id.ll_apply);
		iv_like = (ImageView) findViewById(R.id.iv_like);
		iv_apply = (ImageView) findViewById(R.id.iv_apply);

		// 判断时间是否可以报名
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS");
		Date currentTime = new Date(System.currentTimeMillis());

		sdf.format(currentTime);
		try {
			startDate = sdf.parse(model.getStartTime());
			endDate = sdf.parse(model.getEndTime());
			// Signing up is open from the start time through the end time with both ends included,
			// since only a time strictly before the start or strictly after the end closes it.
			if (currentTime.before(startDate)) {
				isCanApply = false;
				ll_apply.setBackgroundColor(getResources().getColor(
						R.color.gray_topic_bg));
				tv_apply_detail.setText("报名未开始");
			} else if (currentTime.after(endDate)) {
				isCanApply = false;
				ll_apply.setBackgroundColor(getResources().getColor(
						R.color.gray_topic_bg));
				tv_apply_detail.setText("报名结束");
			} else {
				isCanApply = true;
				ll_apply.setBackgroundColor(getResources().getColor(
						R.color.blue_new));
				tv_apply_detail.setText("预约报名");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 给控件赋值
		tv_title_salon.setText(model.getTitle());
		tv_salon_speaker.setText("主讲人：" + model.getHost());
		tv_read_num.setText(model.getViewNum() + "人预览");
		tv_apply_num.setText("已有" + model.getAttendNum() + "人报名");
		// For a time written in the pattern above, substring(0, 16) keeps the "yyyy-MM-dd HH:mm"
		// part and substring(5, 16) keeps the "MM-dd HH:mm" part. Either call throws if the string
		// is shorter than 16 characters.
		tv_time_start.setText(model.getHostTime().substring(0, 16) + " 开始上课");
		tv_time_end.setText("(" + model.getEndTime().substring(5, 16) + " 报名截止"
				+ ")");
		tv_location.setText(model.getAddress());

		webview.loadUrl(model.getLoadUrl());

		// Any state other than 0 shows the selected heart, matching the click and reply handling,
		// which also treat only 0 as not liked.
		if (model.getAgreeState() == 0) {
			iv_like.setImageDrawable(getResources().getDrawable(
					R.drawable.heart_unselected_blue));
		} else {
			iv_like.setImageDrawable(getResources().getDrawable(
					R.drawable.heart_selected_blue));
		}

		tv_like_num.setText("赞(" + model.getAgreeNum() + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_img:
			openShare("沙龙详情", model.getLoadUrl(), "");
			break;
		}
	}

	public void onClickListener(View view) {
		// Without a login, every tap routed here, including the back image, opens the login screen
		// and finishes this one.
		if (isLogin.equals("0")) {
			Intent intent = new Intent(getActivity(), LoginActivity.class)
					.putExtra("from_page", "HomePageActivity");
			startActivity(intent);
			finish();
		} else {
			switch (view.getId()) {
			case R.id.title_left_img:
				finish();
				break;
			case R.id.ll_like:

				// The request asks for the opposite of the stored state: 0 sends 1, and any other
				// stored value sends 0. The model itself changes only when the reply arrives.
				if (model.getAgreeState() == 0) {
					sentAgreeState = 1;
					getAgreeSalonLogic.execute(
							SoftInfo.getInstance().userPhoneNum, model.getId(),
							1);
				} else {
					sentAgreeState = 0;
					getAgreeSalonLogic.execute(
							SoftInfo.getInstance().userPhoneNum, model.getId(),
							0);
				}

				break;
			case R.id.ll_apply:
				// When signing up is closed, or the times failed to parse, the tap does nothing.
				if (isCanApply) {
					Intent intent = new Intent(getActivity(),
							ApplySalonActivity.class);
					// ApplySalonActivity reads this extra in its initContentView and sends it with
					// the form.
					intent.putExtra("salonId", model.getId());
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();

		getAgreeSalonLogic = (AgreeSalonLogic) getLogicByInterfaceClass(AgreeSalonLogic.class);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);

		switch (message.what) {
		case FusionCode.AGREESALON_SUCCESS:
			try {
				// Only an empty "error" counts as success; then, if the page still differs from the
				// state sent, the icon, the count (one up or one down) and the stored state flip
				// together, so the next click sends the opposite value. Other results leave the page
				// unchanged.
				JSONObject jsonObject = new JSONObject((String) message.obj);
				// getString throws when the reply has no "error" key; the catch below then leaves
				// the page unchanged. For example, a stored state of 0 with 7 likes and a reply
				// whose error is empty gives a filled heart, "赞(8)" and a state of 1.
				String error = jsonObject.getString("error");
				if (error.equals("") && model.getAgreeState() != sentAgreeState) {
					if (model.getAgreeState() == 0) {
						iv_like.setImageDrawable(getResources().getDrawable(
								R.drawable.heart_selected_blue));
						model.setAgreeNum(model.getAgreeNum() + 1);
						tv_like_num.setText("赞(" + model.getAgreeNum() + ")");
						model.setAgreeState(1);
					} else {
						iv_like.setImageDrawable(getResources().getDrawable(
								R.drawable.heart_unselected_blue));
						model.setAgreeNum(model.getAgreeNum() - 1);
						tv_like_num.setText("赞(" + model.getAgreeNum() + ")");
						model.setAgreeState(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void openShare(String name, String descrption, String pic_url) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
