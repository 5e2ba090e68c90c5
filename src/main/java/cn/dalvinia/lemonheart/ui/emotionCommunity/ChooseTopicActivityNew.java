/*
 * Shows community posts grouped by topic: one swipeable page per topic, each a pull-to-refresh
 * list, plus a horizontal title strip kept in step with the pager. The topic list is fetched
 * first, and its success message builds every page, adapter and per-topic list at matching
 * indexes. Post lists load lazily, the first time a topic's page is shown, then on pull-down
 * (reload from row 0) or pull-up (append from the current size). Responses arrive through
 * handleStateMessage without naming their topic, so pendingTopicNums queues topic indexes in
 * request order and each response or error takes the oldest one.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.SecretsListAdapter2;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.HorizontalListView;
import cn.dalvinia.lemonheart.logic.http.GetComunityDynamicLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.ReportSecretLogic;
import cn.dalvinia.lemonheart.logic.http.secret.GetTopicLogic;
import cn.dalvinia.lemonheart.model.HeartTopicModel;
import cn.dalvinia.lemonheart.model.SecretModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 情感树洞Activity */
public class ChooseTopicActivityNew extends BasicActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private GetTopicLogic getTopicLogic;
	private GetComunityDynamicLogic getSecrestListLogic;
	private PraiseSecretLogic praiseSecretLoic;
	private ReportSecretLogic reportLogic;

	private TopicsHLVAdapter topicsHLVAdapter; // 标题适配器
	private VPAdapter vpAdapter; // VP适配器
	private ArrayList<Button> btnTypeList; // 标题按钮数组
	private HorizontalListView hlv_topics; // 标题横向listView
	private ViewPager vp_topics; // VP
	private Bitmap bitmap;
	private RelativeLayout rootLay;// 根布局
	private TextView curBtnType; // 当前按钮类型

	private LinearLayout ll_topics;
	/**
	 * Assigned nowhere in the shown code; the current topic is tracked by curTopicTypeNum instead.
	 */
	private int curTopicId;
	private SecretsListAdapter2[] secretsAdapterArray; // adapter数组
	private ListView[] secretsListView; // ListView数组
	private PullToRefreshView[] ptrfvArray;
	private ArrayList<SecretModel>[] secretListArray; // secretList数组
	private ArrayList<ArrayList<SecretModel>> secretListList; // secretList集合
	private ArrayList<SecretModel> curSecretList; // 当前secretList
	/**
	 * Per-topic row offset sent as the first request argument; a value of 0 also tells the success
	 * handler to clear that topic's list before appending.
	 */
	private int[] curStartRowArray; // 启始行数组
	/**
	 * Shared by the refresh handlers, the publish button and the delete handler, which all act on
	 * the page currently shown.
	 */
	private int curTopicTypeNum = 0; // 当前话题type的num，用于存放不同话题时，数组的下标
	private ArrayList<HeartTopicModel> topicsList; // topic集合(横向HeartTopicModel集合)
	private JSONArray topicListJSA; // topic中的JSA
	private ArrayList<View> viewList; // view集合
	/**
	 * Lets onPageSelected request a topic's first page only once, however often the user swipes
	 * back to it.
	 */
	private ArrayList<Integer> topicTypeNumList; // 已请求过secretList的话题下标
	private ArrayList<Integer> pendingTopicNums = new ArrayList<Integer>(); // 已发出请求、尚未返回的话题下标，按请求顺序

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		// The topic list must arrive before anything else works, because the per-topic arrays are
		// sized and filled only in the GET_TOPIC_SUCCESS handler.
		getTopicLogic.execute();// 获取topic列表

	}

	// 初始化布局
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_choose_topic);
	}

	// 初始化网络请求logic
	@Override
	protected void initLogic() {
		super.initLogic();
		// The logic objects are looked up by interface class; their results come back as messages
		// to handleStateMessage rather than as return values.
		getTopicLogic = (GetTopicLogic) getLogicByInterfaceClass(GetTopicLogic.class);
		getSecrestListLogic = (GetComunityDynamicLogic) getLogicByInterfaceClass(GetComunityDynamicLogic.class);
		praiseSecretLoic = (PraiseSecretLogic) getLogicByInterfaceClass(PraiseSecretLogic.class);
		reportLogic = (ReportSecretLogic) getLogicByInterfaceClass(ReportSecretLogic.class);

	}

	// 初始化布局中的view控件
	@Override
	protected void initView() {
		super.initView();

		initTitleLeftTextEvent(true);
		titleLeftText.setText("情感树洞");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		btnTypeList = new ArrayList<Button>();

		hlv_topics = (HorizontalListView) findViewById(R.id.hlv_topics);

		topicsList = new ArrayList<HeartTopicModel>();
		topicsHLVAdapter = new TopicsHLVAdapter();
		topicsHLVAdapter.init(getActivity());
		topicsHLVAdapter.setData(topicsList);
		// Highlights the first title because the pager also starts on page 0.
		topicsHLVAdapter.setIsCheckedNum(0);
		hlv_topics.setAdapter(topicsHLVAdapter);
		hlv_topics.setOnItemClickListener(this);

		vp_topics = (ViewPager) findViewById(R.id.vp_topics);

		// Starts empty; one list per topic is added once topics arrive, and each adapter is bound
		// to its list at the same index.
		secretListList = new ArrayList<ArrayList<SecretModel>>();
		topicTypeNumList = new ArrayList<Integer>();
		vpAdapter = new VPAdapter();
		viewList = new ArrayList<View>();
		vpAdapter.setViewList(viewList);
		vp_topics.setAdapter(vpAdapter);
		vp_topics.addOnPageChangeListener(this);

		curSecretList = new ArrayList<SecretModel>();

	}

	// 处理消息
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_TOPIC_SUCCESS: // 获取topics成功
			try {
				// Builds the topic models and copies them into the AppConfigs singleton so other
				// screens can read the same topics.
				topicListJSA = new JSONObject((String) msg.obj).optJSONArray("topicList");
				Log.e("topicList", topicListJSA.toString());
				for (int i = 0; i < topicListJSA.length(); i++) {
					HeartTopicModel heartTopicModel = new HeartTopicModel(topicListJSA.optJSONObject(i));
					topicsList.add(heartTopicModel);
				}
				topicsHLVAdapter.notifyDataSetChanged();
				AppConfigs.getInstance().topicsList.clear();
				AppConfigs.getInstance().topicsList.addAll(topicsList);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			// All per-topic arrays share one index: topic i owns ptrfvArray[i],
			// secretsListView[i], secretsAdapterArray[i], secretListList.get(i) and
			// viewList.get(i).
			curStartRowArray = new int[topicListJSA.length()]; // 各个话题某一个时刻的行数
			secretsAdapterArray = new SecretsListAdapter2[topicListJSA.length()];
			secretsListView = new ListView[topicListJSA.length()];
			ptrfvArray = new PullToRefreshView[topicListJSA.length()];
			for (int i = 0; i < topicListJSA.length(); i++) {
				ArrayList<SecretModel> secretList = new ArrayList<SecretModel>();
				View viewOfVp = getLayoutInflater().inflate(R.layout.layout_topics_details, null);
				ptrfvArray[i] = (PullToRefreshView) viewOfVp.findViewById(R.id.ptrfview);
				// Each pull view is tagged with its topic id; the refresh handlers still pick the
				// topic through curTopicTypeNum, not through this tag.
				ptrfvArray[i].setTag(topicListJSA.optJSONObject(i).optInt("topicId"));
				ListView lv = (ListView) viewOfVp.findViewById(R.id.lv_topics_list);

				View headView = getLayoutInflater().inflate(R.layout.headview_of_secretslist, null);
				ImageView iv_headOfTopic = (ImageView) headView.findViewById(R.id.iv_head_img_of_topic);
				TextView tv_titleOfTopic = (TextView) headView.findViewById(R.id.tv_title_of_topic);
				ImageLoaderUtil.displayImage(topicListJSA.optJSONObject(i).optString("url"), iv_headOfTopic);// 加载头部图片
				tv_titleOfTopic.setText(topicListJSA.optJSONObject(i).optString("description"));// 加载头部文字
				// The header row shows the topic's image and description above its posts.
				lv.addHeaderView(headView);

				secretsListView[i] = lv;

				ptrfvArray[i].setHeadCanRefresh(true);
				ptrfvArray[i].setFootCanLoadMore(true);
				ptrfvArray[i].setOnHeaderRefreshListener(this);
				ptrfvArray[i].setOnFooterRefreshListener(this);

				viewList.add(viewOfVp);
				secretListList.add(i, secretList);

				secretsAdapterArray[i] = new SecretsListAdapter2();
				secretsAdapterArray[i].init(getActivity());
				secretsAdapterArray[i].setData(secretListList.get(i));
				secretsAdapterArray[i].setPraiseSecretLogic(praiseSecretLoic);
				secretsListView[i].setAdapter(secretsAdapterArray[i]);
			}
			vpAdapter.notifyDataSetChanged();
			vp_topics.setCurrentItem(curTopicTypeNum);

			// Topic 0 is requested here and recorded in topicTypeNumList so onPageSelected will
			// not request it a second time.
			getSecrestListLogic.execute(curStartRowArray[0] + "", topicsList.get(0).getTopicId()); // 获取0号话题下的Secrest
			addPending(0);
			topicTypeNumList.add(0);
			break;
		case FusionCode.PUBLISH_SECRETS_REQUEST_SUCCESS: // 从头重新加载当前话题的secretList
			// Resetting the offset to 0 makes the coming response clear the list, so a newly
			// published post appears in a fresh first page.
			curStartRowArray[curTopicTypeNum] = 0;
			getSecrestListLogic.execute(curStartRowArray[curTopicTypeNum] + "", topicsList.get(curTopicTypeNum).getTopicId());
			addPending(curTopicTypeNum);
			break;
		case FusionCode.GET_SECRETS_REQUEST_SUCCESS: // 获取secretList成功
			// The queue head is the topic of the oldest unanswered request. Example: with pending
			// [0, 2], this response fills topic 0 and the next fills topic 2. An empty queue falls
			// back to the page on screen.
			int topicNum = pendingTopicNums.isEmpty() ? curTopicTypeNum : pendingTopicNums.remove(0);

			// Offset 0 means a first load or a refresh, so old rows are dropped; any other offset
			// means a pull-up, so rows are appended.
			if (curStartRowArray[topicNum] == 0)
				secretListList.get(topicNum).clear();

			try {
				JSONObject mJSONObject = new JSONObject(msg.obj.toString());
				JSONArray mJSONArray = mJSONObject.optJSONArray("secrets");
				for (int i = 0; i < mJSONArray.length(); i++) {
					SecretModel secterModel = new SecretModel(mJSONArray.optJSONObject(i));
					secretListList.get(topicNum).add(secterModel);
				}
				secretsAdapterArray[topicNum].notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Both refresh indicators are closed even when parsing fails, so the pull view
				// never stays stuck in its loading state.
				ptrfvArray[topicNum].onHeaderRefreshComplete();
				ptrfvArray[topicNum].onFooterRefreshComplete();
			}
			break;
		case FusionCode.GET_SECRETS_REQUEST_ERROR: // 获取secretList失败：该请求的话题下标出队，后续结果仍对应各自话题
			// Dropping the failed request's index keeps later responses matched to their own
			// topics.
			if (!pendingTopicNums.isEmpty())
				pendingTopicNums.remove(0);
			break;
		case FusionCode.REPORT_SECRET_ERROR:
			showToast(msg.obj.toString());
			break;
		case FusionCode.GET_TOPIC_ERROR: // 获取topics失败
			showToast("数据错误，请稍后重试！");
			break;
		case FusionCode.REPORT_SECRET_SUCCESS:// 举报成功
			showToast("举报成功");
			break;
		case FusionCode.ON_DELETE_SECRET_SUCCESS:// 删除秘密
			// Removes the row at the position the current adapter reports through
			// getCurClickPosition, then redraws that list.
			secretListList.get(curTopicTypeNum).remove(secretsAdapterArray[curTopicTypeNum].getCurClickPosition());
			secretsAdapterArray[curTopicTypeNum].notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	// onClick事件
	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_to_publish:
			// Publishing needs a login, judged by the stored "isLogin" flag being "1"; otherwise
			// the login screen opens.
			if (AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")) {
				// Before topics load, the list is empty and no topic id exists to pass, so nothing
				// happens.
				if (topicsList != null && topicsList.size() > curTopicTypeNum)
					startActivity(new Intent(getActivity(), PublishSecretActivityNew.class).putExtra("topicId", topicsList.get(curTopicTypeNum).getTopicId()));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;

		}
	}

	// vp setOnPageChangeListener

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

		// Runs both for swipes and for title taps, since onItemClick moves the pager, and the
		// pager reports the change here.
		curTopicTypeNum = arg0;
		topicsHLVAdapter.setIsCheckedNum(curTopicTypeNum);
		topicsHLVAdapter.notifyDataSetChanged();
		vp_topics.setCurrentItem(curTopicTypeNum);
		// Lazy first load: a topic's posts are fetched only when its page is first selected.
		if (!topicTypeNumList.contains(curTopicTypeNum)) {
			getSecrestListLogic.execute(curStartRowArray[curTopicTypeNum] + "", topicsList.get(curTopicTypeNum).getTopicId()); // 首次选中时获取该话题下的SecrestList
			addPending(curTopicTypeNum);
			topicTypeNumList.add(curTopicTypeNum);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		topicsHLVAdapter.setIsCheckedNum(position);
		topicsHLVAdapter.notifyDataSetChanged();
		// Only the pager is moved here; loading a new topic is left to onPageSelected.
		vp_topics.setCurrentItem(position);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up continues from the number of rows already held. Example: 20 posts shown gives
		// offset 20, and the response is appended after them.
		curStartRowArray[curTopicTypeNum] = secretListList.get(curTopicTypeNum).size();
		getSecrestListLogic.execute(curStartRowArray[curTopicTypeNum] + "", topicsList.get(curTopicTypeNum).getTopicId());
		addPending(curTopicTypeNum);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Pull-down restarts from row 0, and the success handler then clears the old rows.
		curStartRowArray[curTopicTypeNum] = 0;
		getSecrestListLogic.execute(curStartRowArray[curTopicTypeNum] + "", topicsList.get(curTopicTypeNum).getTopicId());
		addPending(curTopicTypeNum);
	}

	// 记录刚发出请求的话题下标；无网络时startRequest不发请求、也不会有返回，故不入队
	private void addPending(int topicNum) {
		// Only requests that will produce a response are queued; otherwise every later response
		// would be matched to the wrong topic.
		if (CheckNet.getNetEnabled())
			pendingTopicNums.add(topicNum);
	}

	// viewPage适配器
	class VPAdapter extends PagerAdapter {

		private ArrayList<View> viewList;

		public void setViewList(ArrayList<View> viewList) {
			this.viewList = viewList;
		}

		public VPAdapter() {
		}

		public VPAdapter(ArrayList<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page but keeps it in viewList, so it is reattached unchanged when the
			// user swipes back.
			container.removeView(viewList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	// 标题HLV适配器
	class TopicsHLVAdapter extends BasicAdapter<HeartTopicModel> {
		private int isCheckedNum;

		public int getIsCheckedNum() {
			return isCheckedNum;
		}

		public void setIsCheckedNum(int isCheckedNum) {
			this.isCheckedNum = isCheckedNum;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Row views are recycled; the holder caches the title TextView so findViewById runs
			// once per inflated row.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.hlv_list_item_topic, null);
				mViewHolder.tv_topic_type = (TextView) convertView.findViewById(R.id.lv_topic_title);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			HeartTopicModel topic = data.get(position);

			mViewHolder.tv_topic_type.setText(topic.getTitle());

			// The color is set in both branches because a recycled row keeps whatever color it
			// last had.
			if (position == isCheckedNum)
				mViewHolder.tv_topic_type.setTextColor(context.getResources().getColor(R.color.red_new));
			else
				mViewHolder.tv_topic_type.setTextColor(context.getResources().getColor(R.color.gray));
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_topic_type;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy to release image and drawable references held by the view
		// tree.
		this.unbindDrawables(findViewById(R.id.ll_root_view));
		System.gc();
	}

	/**
	 * Walks the tree depth-first, clearing background callbacks and ImageView bitmaps, then
	 * removing children from each group.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(null);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				this.unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses throw UnsupportedOperationException on removeAllViews, so
			// their children are cleared but left attached.
			if (!(view instanceof AdapterView))
				((ViewGroup) view).removeAllViews();
		}
	}
}
