/*
 * Runs a keyword search for experts with GetExpertByKeywordsLogic using the words passed in the
 * intent, and lists the results through ExpertAdapter. The adapter reports praise taps back
 * through onPraiseClick, which records the row in curPosition and calls PraiseExpertLogic; on
 * success that row's praised flag and count are flipped locally and ExpertActivity is told to
 * reset its lists. An empty result shows a toast and closes the screen after a second, and tapping
 * a non-institution row opens that expert's detail page.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ExpertAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertByKeywordsLogic;
import cn.dalvinia.lemonheart.logic.http.expert.PraiseExpertLogic;
import cn.dalvinia.lemonheart.model.ExpertModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsActivity extends BasicActivity implements AdapterView.OnItemClickListener, ExpertAdapter.OnClickListener {
	private String searchWords;
	private List<ExpertModel> list;
	private List<ExpertModel> tempList = new ArrayList<ExpertModel>();
	private ListView listview;
	private ExpertAdapter adapter;
	private GetExpertByKeywordsLogic logic2;
	private int startRow = 0;
	private boolean isExpert;
	private PraiseExpertLogic praiseExpertLogic;
	/**
	 * Row of the most recent praise tap; the success handler applies its change to this row,
	 * whichever request the reply belongs to.
	 */
	private int curPosition;
	private boolean isPraised;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Institution rows ignore taps; only individual experts open a detail page.
		if (!list.get(position).isInstitution()) {
			startActivity(new Intent(getActivity(), ExpertDetailActivityNew.class).putExtra("expertId", list.get(position).getExpertId()));
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Requests results from row 0; startRow is never changed here, so only the first page is
		// loaded.
		logic2.execute(searchWords, startRow);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_search_results);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		searchWords = getIntent().getStringExtra("searchWords");
		isExpert = getIntent().getBooleanExtra("isExpert", true);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText(searchWords);
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ExpertAdapter();

		list = new ArrayList<ExpertModel>();
		adapter.init(getActivity());
		adapter.setData(list);
		// The adapter gets the praise logic, so initLogic must have run before this call or it
		// receives null.
		adapter.setPraiseExpertLogic(praiseExpertLogic);
		adapter.setListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		logic2 = (GetExpertByKeywordsLogic) getLogicByInterfaceClass(GetExpertByKeywordsLogic.class);
		praiseExpertLogic = (PraiseExpertLogic) getLogicByInterfaceClass(PraiseExpertLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_EXPERT_BY_KEYWORDS_SUCCESS:

			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				JSONArray jsonArray = jsonObject.getJSONArray("expertList");
				// No matches shows the toast and schedules finish 1000 ms later, leaving the
				// screen open long enough for the message to appear.
				if (jsonArray.length() == 0) {
					showToast("未搜到结果哦");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					ExpertModel model = new ExpertModel(jsonArray.getJSONObject(i));
					list.add(model);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case FusionCode.PRAISE_EXPERT_SUCCESS:
			// Flips the stored state and moves the count by one to match: a praised row with 12
			// approvals becomes unpraised with 11.
			isPraised = list.get(curPosition).isPraised();
			list.get(curPosition).setPraised(!isPraised);
			list.get(curPosition).setApproveNum(isPraised ? list.get(curPosition).getApproveNum() - 1 : list.get(curPosition).getApproveNum() + 1);
			adapter.notifyDataSetChanged();
			// Notifies ExpertActivity so its own expert lists can be rebuilt with the changed
			// praise.
			sendMessage(FusionCode.RESET_EXPERT_LISTS, "", ExpertActivity.class);
			break;
		}

	}

	@Override
	public void onPraiseClick(int position) {
		curPosition = position;
		praiseExpertLogic.execute(list.get(position).getExpertId());
	}
}
