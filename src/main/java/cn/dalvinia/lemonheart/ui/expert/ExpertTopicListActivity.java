/*
 * Shows one expert's topics in a list, paged by a footer pull that asks
 * GetExpertSpecialConsultLogic for rows starting at the count already held. Replies come back
 * through handleStateMessage, which appends parsed topics to the same list the adapter was given,
 * so one notify refreshes the view. Tapping a row opens TopicDetailActivity for that topic's id.
 * The first page is requested in onActivityCreate, which needs the logic field set in initLogic
 * and the list created in initView beforehand.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ExpertsTopicsAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertSpecialConsultLogic;
import cn.dalvinia.lemonheart.model.ExpertsTopicModel;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertTopicListActivity extends BasicActivity implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private ListView lv_special_consult_list;
	private PullToRefreshView ptrfv;
	private ArrayList<ExpertsTopicModel> specialList;
	/**
	 * Offset of the next page to request; it is reset from the list size on each footer pull, so
	 * it never runs ahead of what has been shown.
	 */
	private int startRow = 0;
	private ExpertsTopicsAdapter adapter;
	private GetExpertSpecialConsultLogic getExpertSpecialConsultLogic;
	private int expertId;
	private JSONArray themeList;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Loads the first page from row 0; this throws if initLogic has not yet assigned the logic
		// field.
		getExpertSpecialConsultLogic.execute(expertId, startRow);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert_special_consult_list);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// A missing extra gives expert id 0, which is still sent to the server as is.
		expertId = getIntent().getIntExtra("expertId", 0);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("更多专项咨询");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		ptrfv = (PullToRefreshView) findViewById(R.id.ptrfv);
		// Only the footer gesture is enabled, so the list can load more but has no pull-down
		// reload.
		ptrfv.setHeadCanRefresh(false);
		ptrfv.setFootCanLoadMore(true);
		ptrfv.setOnFooterRefreshListener(this);
		lv_special_consult_list = (ListView) findViewById(R.id.lv_special_consult_list);
		specialList = new ArrayList<>();
		adapter = new ExpertsTopicsAdapter();
		adapter.init(getActivity());
		// The adapter holds this same list instance, so later appends in handleStateMessage show
		// up after notifyDataSetChanged without setting the data again.
		adapter.setData(specialList);
		lv_special_consult_list.setAdapter(adapter);
		lv_special_consult_list.setOnItemClickListener(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getExpertSpecialConsultLogic = (GetExpertSpecialConsultLogic) getLogicByInterfaceClass(GetExpertSpecialConsultLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_EXPERT_SPECIAL_CONSULT_LIST_SUCCESS:
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				themeList = jsonObject.optJSONArray("themeList");
				// A reply without a themeList array adds nothing, yet still reaches the notify and
				// the footer reset.
				for (int i = 0; themeList != null && i < themeList.length(); i++) {
					ExpertsTopicModel specialConsult = new ExpertsTopicModel(themeList.optJSONObject(i));
					specialList.add(specialConsult);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Done in finally so the footer spinner stops even when the reply fails to parse.
				ptrfv.onFooterRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Paging by current size: with 10 topics loaded, the next request asks from row 10, and a
		// page that returned nothing keeps the offset unchanged.
		startRow = specialList.size();
		getExpertSpecialConsultLogic.execute(expertId, startRow);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes specialList directly, which holds because the list view has no
		// header rows added here.
		startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtra("topicsId", specialList.get(position).getExpertsTopicsId()));
	}

}
