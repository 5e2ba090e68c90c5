/*
 * Shows the user's tests in two tabs, in progress at 0 and finished at 1. Each tab has its own
 * ListView, adapter, list and offset, but both share one PullToRefreshView and one logic. The
 * logic takes the tab number and an offset, so a single success code serves both tabs, and
 * loadTypeNum says where a reply goes. onResume resets both tabs and replays a click on the
 * current tab's button, which loads its first page once; footer pulls ask for rows from the
 * current list size.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.HotTestAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.personcenter.GetMyTestsLogic;
import cn.dalvinia.lemonheart.model.TestModel;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的测评
 * 
 * 
 */
public class MyTestsActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {
	@BindView(R.id.ptrv)
	PullToRefreshView ptrv; // ListView下拉刷新上拉加载更多
	@BindViews({R.id.lv_my_test_ing,R.id.lv_my_test_end})
	ListView[] lvMyTests; // 测评列表
	@BindViews({R.id.btn_test_ing,R.id.btn_test_end})
	Button[] btnTests;
	private HotTestAdapter[] testAdapters; // 评测列表
	private ArrayList<TestModel>[] testLists; // 评测列表
	private GetMyTestsLogic getMyTestsLogic; // 获取测评列表逻辑
	private int curTypeNum = 0; // 0:进行中测评 1:已完成测评
	private int loadTypeNum = 0; // the tab of the last request, which its reply fills
	private boolean[] isFirsts = { true, true };
	private int[] startRows = { 0, 0 }; // 开始行数
	/**
	 * Set by a footer pull and cleared by the next success reply; one flag is enough because both
	 * tabs share ptrv.
	 */
	private boolean isFooterRefreshing = false;

	@Override
	protected void initContentView() {
		super.initContentView();
		this.setContentView(R.layout.activity_my_tests);
		ButterKnife.bind(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getMyTestsLogic = (GetMyTestsLogic) this
				.getLogicByInterfaceClass(GetMyTestsLogic.class);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Java cannot create a generic array, so a raw one is used. The lists go to the adapters
		// in initView and are changed in place afterward.
		testLists = new ArrayList[] { new ArrayList<TestModel>(),
				new ArrayList<TestModel>() };
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("我的测评");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		ptrv.setFootCanLoadMore(true);
		ptrv.setOnFooterRefreshListener(this);
		testAdapters = new HotTestAdapter[] { new HotTestAdapter(),
				new HotTestAdapter() };
		// Index i pairs the list, adapter and ListView, and through the @BindViews order the tab
		// button too: 0 is in progress and 1 is finished.
		for (int i = 0; i < 2; i++) {
			testAdapters[i].init(getActivity());
			testAdapters[i].setData(testLists[i]);
			lvMyTests[i].setAdapter(testAdapters[i]);
			lvMyTests[i].setOnItemClickListener(this);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startRows[0] = 0;
		startRows[1] = 0;
		isFirsts[0] = true;
		isFirsts[1] = true;
		// Replays a tap on the current tab's button; onClickListener sees the reset isFirsts flag
		// and requests that tab's first page at offset 0.
		btnTests[curTypeNum].performClick();
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.btn_test_ing:
			// 进行中的测评
			curTypeNum = 0;
			selectTest(curTypeNum);
			if (isFirsts[curTypeNum]) {
				// 获取进行中测评列表中的测评数据
				loadTypeNum = curTypeNum;
				getMyTestsLogic.execute(curTypeNum, startRows[curTypeNum]);
				isFirsts[curTypeNum] = false;
			}
			break;
		case R.id.btn_test_end:
			// 已完成的测评
			curTypeNum = 1;
			selectTest(curTypeNum);
			if (isFirsts[curTypeNum]) {
				// 获取已完成测评列表中的测评数据
				loadTypeNum = curTypeNum;
				getMyTestsLogic.execute(curTypeNum, startRows[curTypeNum]);
				isFirsts[curTypeNum] = false;
			}
			break;
		}
	}

	public void selectTest(int pos) {
		lvMyTests[pos].setVisibility(View.VISIBLE);
		// Math.abs(pos-1) gives the other tab, mapping 0 to 1 and 1 to 0, so only pos values 0 and
		// 1 work.
		lvMyTests[Math.abs(pos-1)].setVisibility(View.GONE);
		btnTests[pos].setBackgroundColor(getResources().getColor(R.color.red_new));
		btnTests[pos].setTextColor(getResources().getColor(R.color.white));
		btnTests[Math.abs(pos-1)].setBackgroundColor(getResources().getColor(R.color.white));
		btnTests[Math.abs(pos-1)].setTextColor(getResources().getColor(R.color.black_text));
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 获取测试列表
		case FusionCode.GET_MY_TESTS_SUCCESS:
			// The reply is put into the tab it was requested for.
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String error = json.optString("error");
				// This return happens before any clearing, so an error reply leaves the tab's rows
				// as they were; the finally block still completes a pending footer pull.
				if (!error.equals("")) {
					return;
				}
				// An offset of 0 means a first-page request, so the rows are replaced; otherwise
				// the reply is appended after the rows already held.
				if (startRows[loadTypeNum] == 0) {
					testLists[loadTypeNum].clear();
				}
				JSONArray curTests = json.optJSONArray("testList");
				for (int i = 0; i < curTests.length(); i++) {
					TestModel test = new TestModel(curTests.optJSONObject(i));
					testLists[loadTypeNum].add(test);
				}
				testAdapters[loadTypeNum].notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Only replies to a footer pull need completing.
				if (isFooterRefreshing) {
					isFooterRefreshing = false;
					ptrv.onFooterRefreshComplete();
				}
			}
			break;
		case FusionCode.GET_MY_TESTS_ERROR:
			showToast(msg.obj.toString());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the curTypeNum list is visible, and the other is GONE and gets no taps, so position
		// indexes that tab's list.
		TestModel test = testLists[curTypeNum].get(position);
		startActivity(new Intent(getActivity(), TestDetailActivity.class)
				.putExtra("testId", test.testId)
				.putExtra("testNum", test.testNum)
				.putExtra("testType", test.testType)
				.putExtra("picture", test.testImgUrl)
				.putExtra("title", test.testTitle)
				.putExtra("price", test.price));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With 12 finished tests shown, this asks tab 1 for rows from 12, and the reply is
		// appended.
		startRows[curTypeNum] = testLists[curTypeNum].size();
		isFooterRefreshing = true;
		loadTypeNum = curTypeNum;
		getMyTestsLogic.execute(curTypeNum, startRows[curTypeNum]);
	}

}
