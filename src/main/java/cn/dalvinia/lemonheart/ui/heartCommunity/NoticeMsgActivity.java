/*
 * Shows the user's notice list with pull-to-refresh and load-more paging. initLogic looks up the
 * request logics. initData builds the shared data list and a NoticeMsgAdapter wired to the read
 * and delete logics, and initView attaches that adapter and the refresh callbacks. initData and
 * onActivityCreate read the logic fields, so initLogic must run before them. Each fetch sends
 * startRow; on the success message, handleStateMessage clears the list when startRow is 0 and then
 * appends the parsed notices.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.GetNoticeMsgLogic;
import cn.dalvinia.lemonheart.logic.http.ReadNoticeLogic;
import cn.dalvinia.lemonheart.logic.http.secret.DeleteNoticeLogic;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeMsgActivity extends BasicActivity implements
		PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnGetmoreListener {
	// 列表
	private PullToRefreshListView pullToRefreshGridView;
	/**
	 * This is the inner ListView of the pull-to-refresh view; its row count sets the paging
	 * offset.
	 */
	private ListView listview;
	// 适配器
	private NoticeMsgAdapter adapter;
	// 数据
	private List<Object> data;
	// 请求开始下标
	private int startRow = 0;
	// 请求Logic
	private GetNoticeMsgLogic getNoticeMsgLogic;
	private ReadNoticeLogic readNoticeLogic;
	private DeleteNoticeLogic delteNoticeLogic;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// The first page is requested after the base creation steps, with startRow still 0.
		getNoticeMsgLogic.execute(startRow);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		this.setContentView(R.layout.activity_notice_msg);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The same list object is given to the adapter, so adding to or clearing it here changes
		// the rows shown after notifyDataSetChanged.
		data = new ArrayList<Object>();
		adapter = new NoticeMsgAdapter();
		adapter.init(this);
		adapter.setLogic(readNoticeLogic);
		adapter.setDeleteLogic(delteNoticeLogic);
		adapter.setData(data);
	}

	@Override
	protected void initView() {
		super.initView();
		this.initTitleLeftTextEvent(true);
		this.titleLeftText.setText("通知");
		((ImageView) findViewById(R.id.right_img)).setVisibility(View.GONE);
		pullToRefreshGridView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshGridView.setOnRefreshListener(this);
		pullToRefreshGridView.setOnGetmoreListener(this);
		listview = pullToRefreshGridView.getRefreshableView();
		listview.setAdapter(adapter);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getNoticeMsgLogic = (GetNoticeMsgLogic) getLogicByInterfaceClass(GetNoticeMsgLogic.class);
		readNoticeLogic = (ReadNoticeLogic) getLogicByInterfaceClass(ReadNoticeLogic.class);
		delteNoticeLogic = (DeleteNoticeLogic) getLogicByInterfaceClass(DeleteNoticeLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 获取通知列表返回
		case FusionCode.GET_NOTICE_REQUEST_SUCCESS:
			// A startRow of 0 means a first load or a refresh, so old rows are replaced; any other
			// value is load-more, so rows are appended.
			if (startRow == 0) {
				data.clear();
			}
			initGridViewData((String) msg.obj);
			// The refresh indicator is stopped even when the page came back empty.
			pullToRefreshGridView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	private void initGridViewData(String jsonString) {
		JSONArray secretArray = null;
		try {
			secretArray = (new JSONObject(jsonString))
					.getJSONArray("noticeList");
			// An empty page only shows a toast: "none yet" when the list has no rows, "no more"
			// when rows already exist.
			if (secretArray.length() == 0) {
				if (data.size() == 0) {
					showToast("还没有通知哦！");
				} else {
					showToast("没有更多通知！");
				}
			}
			JSONObject secretObject = null;
			for (int i = 0; i < secretArray.length(); i++) {
				secretObject = secretArray.getJSONObject(i);
				String content = secretObject.getString("content");
				String secretID = secretObject.getString("secretId");
				String date = secretObject.getString("lastNoticeTime");
				int noticeNum = secretObject.getInt("noticeNum");
				int commentNum = secretObject.getInt("commentNum");
				// AdapterData is an inner class, so each entry is created through the adapter
				// instance; its constructor already turns lastNoticeTime into display text.
				NoticeMsgAdapter.AdapterData adapterData = adapter.new AdapterData(
						content, secretID, noticeNum, date, commentNum);
				data.add(adapterData);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			// Bad JSON or a missing key stops the loop at that entry; entries added before it stay
			// in data, but notifyDataSetChanged is not reached.
			e.printStackTrace();
		}
	}

	@Override
	public void onGetmore() {
		// The next page starts after the rows already shown; for example, with 20 rows loaded,
		// startRow becomes 20.
		startRow = listview.getCount();
		getNoticeMsgLogic.execute(startRow);
	}

	@Override
	public void onRefresh() {
		startRow = 0;
		getNoticeMsgLogic.execute(startRow);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
