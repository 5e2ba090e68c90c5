/*
 * Shows a pull-to-refresh list of salons and opens the detail screen for a tapped one. The first
 * load is requested when the activity is created, and each header pull requests again; both choose
 * the phone number to send from the stored login flag. handleStateMessage parses the reply into
 * salonList, the list the adapter was given, and then notifies the adapter. A tap hands the chosen
 * model to the detail screen through its static field before starting it.
 */
package cn.dalvinia.lemonheart.ui.salon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.SalonListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.salonLogic.ListSalonLogic;
import cn.dalvinia.lemonheart.model.SalonModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalonChoiceActivity extends BasicActivity implements
		PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener {

	private ListSalonLogic mListSalonLogic;

	private ListView salonListView;
	private SalonListAdapter salonAdapter;
	private PullToRefreshView pullToRefreshView;

	private ImageView rightImg;
	private String isLogin;
	private String userPhoneNum;
	private ArrayList<SalonModel> salonList;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);

		isLogin = AppConfigs.getInstance().getSharePreferenceData(
				getActivity(), "isLogin", "0");
		// Only the exact string "1" counts as logged in; any other value, including the default
		// "0", sends the default phone number string resource instead.
		userPhoneNum = "1".equals(isLogin) ? SoftInfo.getInstance().userPhoneNum
				: getString(R.string.s_default_phone_num);
		// mListSalonLogic is assigned only in initLogic, so this call relies on
		// super.onActivityCreate having run it first. The first load passes true, while a header
		// refresh passes false.
		mListSalonLogic.execute(userPhoneNum, true);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_salon_choice);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true); // 设置左侧按钮和它的事件

		titleLeftText.setText("沙龙精选");
		titleLeftText.setTextColor(getResources().getColor(R.color.white));

		rightImg = (ImageView) findViewById(R.id.right_img);

		rightImg.setVisibility(View.GONE);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
		// 设置可以下拉刷新
		pullToRefreshView.setHeadCanRefresh(true);
		// 设置不可以上拉加载更多
		pullToRefreshView.setFootCanLoadMore(false);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		salonListView = (ListView) findViewById(R.id.lv_salon_list);
		salonAdapter = new SalonListAdapter();

		salonList = new ArrayList<SalonModel>();
		salonAdapter.init(getActivity());
		salonAdapter.setData(salonList);
		salonListView.setAdapter(salonAdapter);
		salonListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes salonList directly. The model is set before startActivity because
		// SalonDetailActivity reads the static field in its initView.
		SalonDetailActivity.model = salonList.get(position);
		Intent intent = new Intent(getActivity(), SalonDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		mListSalonLogic = (ListSalonLogic) getLogicByInterfaceClass(ListSalonLogic.class);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Re-reads the flag on every pull, so a login made after this screen opened is picked up.
		// This path reads the "LemonHeart" preferences file directly rather than through
		// AppConfigs.
		SharedPreferences sp = getSharedPreferences("LemonHeart", MODE_PRIVATE);
		isLogin = sp.getString("isLogin", "0");
		userPhoneNum = "1".equals(isLogin) ? SoftInfo.getInstance().userPhoneNum
				: getString(R.string.s_default_phone_num);
		mListSalonLogic.execute(userPhoneNum, false);
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);

		switch (message.what) {
		case FusionCode.GETSALONLIST_SUCCESS:
			// Cleared before parsing so a refresh replaces the rows instead of appending to them;
			// if parsing fails part way, the rows parsed so far stay.
			salonList.clear();
			try {
				JSONArray jsonArray = new JSONObject((String) message.obj)
						.getJSONArray("salonList");
				if (jsonArray.length() == 0) {
					showToast("暂无沙龙活动", 0);
					salonAdapter.notifyDataSetChanged();
				} else {
					for (int i = 0; i < jsonArray.length(); i++) {
						SalonModel sm = new SalonModel(jsonArray
								.getJSONObject(i));
						salonList.add(sm);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on success, on an empty list and on a parse error alike, so the list always
				// redraws and both the header and footer refresh indicators are stopped.
				salonAdapter.notifyDataSetChanged();
				pullToRefreshView.onHeaderRefreshComplete();
				pullToRefreshView.onFooterRefreshComplete();
			}

			break;

		default:
			break;
		}

	}

}
