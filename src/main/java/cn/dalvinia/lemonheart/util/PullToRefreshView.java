package cn.dalvinia.lemonheart.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的竖直 LinearLayout。
 * 布局里放一个内容子控件（ListView、GridView、ScrollView 等，高度 match_parent）；
 * 头部在其上方、尾部在其下方，平时隐藏，靠头部的 topMargin 拉出。
 * 只有允许且设置了对应监听时才能拉动。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_NONE = -1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	// 拉动阻尼
	private static final float DAMP = 0.4f;

	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	private int mLastMotionY;
	private int mTouchSlop;

	private boolean headCanRefresh = true;
	private boolean footCanLoadMore = true;
	private String pullDownString = "下拉刷新";
	private String pullDownReleaseString = "松开刷新";
	private String pullUpString = "上拉加载更多";
	private String pullUpReleaseString = "松开加载更多";
	private String loadingString = "加载中...";

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mHeaderViewHeight = DensityUtil.dip2px(getContext(), 60);
		mFooterViewHeight = DensityUtil.dip2px(getContext(), 50);
		mHeaderView = createBar(pullDownString);
		mHeaderProgress = (ProgressBar) ((LinearLayout) mHeaderView).getChildAt(0);
		mHeaderText = (TextView) ((LinearLayout) mHeaderView).getChildAt(1);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局子控件加载完后，尾部加在最后
		mFooterView = createBar(pullUpString);
		mFooterProgress = (ProgressBar) ((LinearLayout) mFooterView).getChildAt(0);
		mFooterText = (TextView) ((LinearLayout) mFooterView).getChildAt(1);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	// 头/尾：转圈 + 文字
	private View createBar(String text) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(GONE);
		bar.addView(progress);
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(14);
		textView.setTextColor(0xff999999);
		textView.setPadding(DensityUtil.dip2px(getContext(), 8), 0, 0, 0);
		bar.addView(textView);
		return bar;
	}

	private View getContentView() {
		View child = getChildAt(1);
		return child == null || child == mFooterView ? null : child;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshViewScroll(y - mLastMotionY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 内容到顶再下拉，或到底再上拉时由本控件接管
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		View content = getContentView();
		if (content == null || mHeaderState == REFRESHING || mFooterState == REFRESHING
				|| Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && headCanRefresh && mOnHeaderRefreshListener != null
				&& !content.canScrollVertically(-1)) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && footCanLoadMore && mOnFooterRefreshListener != null
				&& mFooterView != null && !content.canScrollVertically(1)) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 内容不处理触摸（如空白处）时也由本控件判断拉动
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_NONE) {
				if (isRefreshViewScroll(y - mLastMotionY)) {
					mLastMotionY = y;
				}
				break;
			}
			int deltaY = y - mLastMotionY;
			mLastMotionY = y;
			int topMargin = changingHeaderViewTopMargin(deltaY);
			if (mPullState == PULL_DOWN_STATE) {
				boolean release = topMargin >= 0;
				mHeaderState = release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mHeaderText.setText(release ? pullDownReleaseString : pullDownString);
			} else {
				boolean release = -topMargin >= mHeaderViewHeight + mFooterViewHeight;
				mFooterState = release ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mFooterText.setText(release ? pullUpReleaseString : pullUpString);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_NONE) {
				break;
			}
			if (mPullState == PULL_DOWN_STATE && mHeaderState == RELEASE_TO_REFRESH) {
				headerRefreshing();
			} else if (mPullState == PULL_UP_STATE && mFooterState == RELEASE_TO_REFRESH) {
				footerRefreshing();
			} else {
				setHeaderTopMargin(-mHeaderViewHeight);
			}
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	// 按拉动距离移动头部，不越过初始位置
	private int changingHeaderViewTopMargin(int deltaY) {
		int topMargin = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
		int newTopMargin = topMargin + (int) (deltaY * DAMP);
		if (mPullState == PULL_DOWN_STATE) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.min(newTopMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(newTopMargin);
		return newTopMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		setHeaderTopMargin(0);
		mHeaderProgress.setVisibility(VISIBLE);
		mHeaderText.setText(loadingString);
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterProgress.setVisibility(VISIBLE);
		mFooterText.setText(loadingString);
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 刷新结束，收起头部。同一时刻只有一个刷新，故两个结束方法都复位头尾
	 */
	public void onHeaderRefreshComplete() {
		refreshComplete();
	}

	/**
	 * 加载结束，收起尾部
	 */
	public void onFooterRefreshComplete() {
		refreshComplete();
	}

	private void refreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderProgress.setVisibility(GONE);
		mHeaderText.setText(pullDownString);
		mHeaderState = PULL_TO_REFRESH;
		if (mFooterView != null) {
			mFooterProgress.setVisibility(GONE);
			mFooterText.setText(pullUpString);
		}
		mFooterState = PULL_TO_REFRESH;
	}

	public void setHeadCanRefresh(boolean headCanRefresh) {
		this.headCanRefresh = headCanRefresh;
	}

	public void setFootCanLoadMore(boolean footCanLoadMore) {
		this.footCanLoadMore = footCanLoadMore;
	}

	public void setPullDownString(String pullDownString) {
		this.pullDownString = pullDownString;
		if (mHeaderState != REFRESHING) {
			mHeaderText.setText(pullDownString);
		}
	}

	public void setPullDownReleaseString(String pullDownReleaseString) {
		this.pullDownReleaseString = pullDownReleaseString;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
