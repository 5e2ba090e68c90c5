/*
 * Shows the user's saved items in two tabs, courses at index 0 and taps at index 1. Each tab has
 * its own list, adapter, PullToRefreshView, logic and entry in startRows. curTypeNum picks the
 * visible tab, and indices 0 and 1 mean the same tab across startRows, isFirsts, footerPending,
 * ptrvs and btnTypes. onResume resets both tabs and replays a click on the current tab's button,
 * which loads that tab's first page once; footer pulls then ask for rows from the current list
 * size. handleStateMessage routes each reply by its message code, so it fills the list it belongs
 * to even if the tab changed in the meantime.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.GVChoiceRadiosAdapter;
import cn.dalvinia.lemonheart.adapter.SerialRadioListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.personcenter.GetMySavedCoursesLogic;
import cn.dalvinia.lemonheart.logic.http.personcenter.GetMySavedTapsLogic;
import cn.dalvinia.lemonheart.model.CourseModel;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * 
 * 
 */
public class MySavesActivity extends BasicActivity implements
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	@BindView(R.id.right_img)
	ImageView rightImg;
	@BindView(R.id.gv_radios)
	GridView gvRadios;	//	电台
	@BindView(R.id.lv_serial_radios)
	ListView lvSerialRadios;	//	系列电台
	@BindViews({R.id.btn_serial,R.id.btn_radio})
	Button[] btnTypes;
	@BindViews({R.id.ptrv_serial,R.id.ptrv_radios})
	PullToRefreshView[] ptrvs;		// 要操作的对象
	private SerialRadioListAdapter courseAdapter; // 收藏系列电台适配器
	private GVChoiceRadiosAdapter tapAdapter; // 节目适配器
	private ArrayList<CourseModel> courseList; // 收藏系列电台列表
	private ArrayList<TapModel> tapList; // 节目列表
	private GetMySavedCoursesLogic getMySavedCoursesLogic; // 获取收藏系列电台列表逻辑
	private GetMySavedTapsLogic getMySavedTapsLogic; // 获取收藏节目列表逻辑
	/**
	 * Offset of the latest request per tab; 0 marks a first-page request whose reply replaces that
	 * tab's list.
	 */
	private int[] startRows = { 0, 0}; // 开始行数
	private int curTypeNum = 0; // 0:系列 1:电台
	/**
	 * Per tab, true until that tab's first page has been requested since the latest onResume; it
	 * keeps a repeated tap on a tab button from fetching again.
	 */
	private boolean[] isFirsts = { true, true };
	/**
	 * True while a footer pull for that tab waits for its reply, so the footer is completed
	 * even when the pull was made with offset 0.
	 */
	private boolean[] footerPending = { false, false };

	@Override
	protected void initContentView() {
		super.initContentView();
		this.setContentView(R.layout.activity_my_saves);
		// This must follow setContentView, since binding looks the views up in the view tree that
		// the layout has just created.
		ButterKnife.bind(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getMySavedTapsLogic = (GetMySavedTapsLogic) this.getLogicByInterfaceClass(GetMySavedTapsLogic.class);
		getMySavedCoursesLogic = (GetMySavedCoursesLogic) this.getLogicByInterfaceClass(GetMySavedCoursesLogic.class);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Both lists are handed to the adapters in initView, and replies later change them in
		// place.
		tapList = new ArrayList<TapModel>();
		courseList = new ArrayList<CourseModel>();
	}

	@Override
	protected void initView() {
		super.initView();
		this.initTitleLeftTextEvent(true);
		this.titleLeftText.setText("我的收藏");
		rightImg.setVisibility(View.INVISIBLE);
		// Both tabs get footer-only paging and share this activity as listener; onFooterRefresh
		// picks the tab from curTypeNum, not from the view argument.
		for (int i = 0; i < ptrvs.length; i++) {
			ptrvs[i].setHeadCanRefresh(false);
			ptrvs[i].setFootCanLoadMore(true);
			ptrvs[i].setOnFooterRefreshListener(this);
		}
		// 节目列表
		tapAdapter = new GVChoiceRadiosAdapter();
		tapAdapter.init(getActivity());
		tapAdapter.setData(tapList);
		gvRadios.setAdapter(tapAdapter);
		gvRadios.setOnItemClickListener(this);
		// 系列电台列表
		courseAdapter = new SerialRadioListAdapter();
		courseAdapter.init(getActivity());
		courseAdapter.setData(courseList);
		lvSerialRadios.setAdapter(courseAdapter);
		lvSerialRadios.setOnItemClickListener(this);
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
		// Replays a tap on the current tab's button. In onClickListener the reset isFirsts flag
		// makes it request that tab's first page at offset 0, and the other tab reloads when it is
		// next selected.
		btnTypes[curTypeNum].performClick();
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.btn_serial:
			curTypeNum = 0;
			ptrvs[0].setVisibility(View.VISIBLE);
			ptrvs[1].setVisibility(View.GONE);
			btnTypes[0].setBackgroundColor(getResources().getColor(R.color.red_new));
			btnTypes[0].setTextColor(getResources().getColor(R.color.white));
			btnTypes[1].setBackgroundColor(getResources().getColor(R.color.white));
			btnTypes[1].setTextColor(getResources().getColor(R.color.black_text));
			// Switching back to a tab already loaded since onResume only changes visibility and
			// colours; no request is sent.
			if (isFirsts[curTypeNum]) {
				getMySavedCoursesLogic.execute(startRows[curTypeNum]);
				isFirsts[curTypeNum] = false;
			}
			break;
		case R.id.btn_radio:
			curTypeNum = 1;
			ptrvs[1].setVisibility(View.VISIBLE);
			ptrvs[0].setVisibility(View.GONE);
			btnTypes[1].setBackgroundColor(getResources()
					.getColor(R.color.red_new));
			btnTypes[1].setTextColor(getResources().getColor(R.color.white));
			btnTypes[0].setBackgroundColor(getResources().getColor(
					R.color.white));
			btnTypes[0].setTextColor(getResources().getColor(
					R.color.black_text));
			if (isFirsts[curTypeNum]) {
				getMySavedTapsLogic.execute(startRows[curTypeNum]);
				isFirsts[curTypeNum] = false;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// 查询系列电台列表
		case FusionCode.GET_MY_SAVED_COURSES_SUCCESS:
			// startRows[0] is 0 for a first-page request, so the list is replaced; after a footer
			// pull it holds the old size and the reply is appended.
			if (startRows[0] == 0) {
				courseList.clear();
			}
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// A non-empty "error" field ends handling here, but the finally block still runs,
				// so a pending footer pull is still completed.
				if (!json.optString("error").equals("")) {
					return;
				}
				JSONArray inforList = json.optJSONArray("courseList");
				for (int i = 0; i < inforList.length(); i++) {
					courseList.add(new CourseModel(inforList.optJSONObject(i)));
				}
				courseAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Completion is keyed on the list this reply filled, and only after a footer pull.
				if (footerPending[0]) {
					footerPending[0] = false;
					// If the user pulls on the course tab and switches to taps before the reply,
					// this still completes ptrvs[0], while a tap reply leaves ptrvs[0] alone.
					ptrvs[0].onFooterRefreshComplete();
				}
			}
			break;
		case FusionCode.GET_MY_SAVED_COURSES_ERROR:
			showToast(msg.obj.toString());
			break;
		// 查询节目列表
		case FusionCode.GET_MY_SAVED_TAPS_SUCCESS:
			if (startRows[1] == 0) {
				tapList.clear();
			}
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (!json.optString("error").equals("")) {
					return;
				}
				JSONArray inforList = json.optJSONArray("tapList");
				for (int i = 0; i < inforList.length(); i++) {
					tapList.add(new TapModel(inforList.optJSONObject(i)));
				}
				tapAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (footerPending[1]) {
					footerPending[1] = false;
					ptrvs[1].onFooterRefreshComplete();
				}
			}
			break;
		case FusionCode.GET_MY_SAVED_TAPS_ERROR:
			showToast(msg.obj.toString());
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Set before the request so that the matching success reply knows to complete this tab's
		// footer.
		footerPending[curTypeNum] = true;
		if (curTypeNum == 0) {
			// The offset is the count already loaded: with 15 courses shown, the request starts at
			// row 15 and the reply is appended.
			startRows[curTypeNum] = courseList.size();
			getMySavedCoursesLogic.execute(startRows[curTypeNum]);
		} else if (curTypeNum == 1) {
			startRows[curTypeNum] = tapList.size();
			getMySavedTapsLogic.execute(startRows[curTypeNum]);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parent's id tells which list was tapped, so position indexes the list behind that
		// list's adapter.
		switch (parent.getId()) {
		// 系列电台
		case R.id.lv_serial_radios:
			startActivity(new Intent(getActivity(), SerialRadiosActivity.class)
					.putExtra("courseId", courseList.get(position)
							.getCourseId()));
			break;
		// 电台
		case R.id.gv_radios:
			startActivity(new Intent(getActivity(),
					RadioDetailNewActivity.class).putExtra("tapId", tapList.get(
					position).getTapId()));
			break;
		default:
			break;
		}
	}

}
