/*
 * Shows four tabs of expert listings that share index 0–3 across parallel arrays: type buttons,
 * pull-to-refresh containers, list views, adapters, lists and GetExpertLogic instances, with
 * curType marking the visible tab. onClickListener sends title clicks to the search screen, to the
 * location picker (request code 1) or to chosetype. A location result empties every tab and
 * rebuilds curZoneNmae. Server replies reach handleStateMessage. Plain success codes clear that
 * tab's list before parsing, which makes a fresh load, and the "MORE" codes append. Tabs 0, 1 and
 * 3 parse an "expertList" array, while tab 2 parses an "institutionList" array.
 */
package cn.dalvinia.lemonheart.ui.expertMainView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ExpertAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.expert.GetExpertLogic;
import cn.dalvinia.lemonheart.model.ExpertModel;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;
import cn.dalvinia.lemonheart.ui.expert.SearchExpertActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertExpertActivity extends BasicActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, ExpertAdapter.OnClickListener {

	/**
	 * Element i of this array and of the parallel arrays below belongs to tab i.
	 */
	private PullToRefreshView[]		pullToRefreshView;
	private Button[]				typeButton	= null;
	private ListView[]				listview;
	private int						normalTypeColor;
	private int						blueTypeColor;
	/**
	 * One flag per tab. Tab 0 is flagged in onActivityCreate because it is the tab shown first.
	 */
	public boolean[]				hasInitData	= { false, false, false, false };

	public ExpertAdapter[]			adapter;
	public List<ExpertModel>[]		list;
	/**
	 * Collects the experts nested inside institutions in dealType3Data, adding to what earlier
	 * calls left.
	 */
	private List<ExpertModel>		tempList	= new ArrayList<ExpertModel>();

	public GetExpertLogic[]			getExpertLogic;

	/**
	 * Empty means no province was chosen, in which case curZoneNmae is the city alone.
	 */
	public String					curProvince	= "";
	public String					curCity		= "全国";
	/**
	 * Built in onActivityResult: province "A" with city "B" gives "A;B", and an empty province
	 * with city "B" gives "B".
	 */
	public String					curZoneNmae	= "全国";
	/**
	 * Index of the visible tab, 0–3. It starts at 0 to match the visibility set in initView.
	 */
	public int						curType		= 0;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Text colours for an unselected and a selected type button.
		normalTypeColor = getResources().getColor(R.color.gray_publish_hint);
		blueTypeColor = getResources().getColor(R.color.expert_topic_blue);
		hasInitData[0] = true;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert_expert_list);
	}

	@Override
	protected void initView() {
		super.initView();

		typeButton = new Button[] {
				(Button) findViewById(R.id.expert_title_type_1),
				(Button) findViewById(R.id.expert_title_type_2),
				(Button) findViewById(R.id.expert_title_type_3),
				(Button) findViewById(R.id.expert_title_type_4)
		};

		pullToRefreshView = new PullToRefreshView[] {
				(PullToRefreshView) findViewById(R.id.pull_to_refresh_view1),
				(PullToRefreshView) findViewById(R.id.pull_to_refresh_view2),
				(PullToRefreshView) findViewById(R.id.pull_to_refresh_view3),
				(PullToRefreshView) findViewById(R.id.pull_to_refresh_view4)
		};

		for (int i = 0; i < 4; i++) {
			pullToRefreshView[i].setHeadCanRefresh(true);
			pullToRefreshView[i].setFootCanLoadMore(true);
			pullToRefreshView[i].setOnHeaderRefreshListener(this);
			pullToRefreshView[i].setOnFooterRefreshListener(this);
		}

		// Only tab 0 starts visible, consistent with curType = 0.
		pullToRefreshView[0].setVisibility(View.VISIBLE);
		pullToRefreshView[1].setVisibility(View.GONE);
		pullToRefreshView[2].setVisibility(View.GONE);
		pullToRefreshView[3].setVisibility(View.GONE);

		listview = new ListView[] {
				(ListView) findViewById(R.id.listview1),
				(ListView) findViewById(R.id.listview2),
				(ListView) findViewById(R.id.listview3),
				(ListView) findViewById(R.id.listview4)
		};

		adapter = new ExpertAdapter[] {
				new ExpertAdapter(),
				new ExpertAdapter(),
				new ExpertAdapter(),
				new ExpertAdapter()
		};

		// Java cannot create an array of a generic type, so a raw ArrayList array is built and
		// filled with typed lists.
		list = new ArrayList[] {
				new ArrayList<ExpertModel>(),
				new ArrayList<ExpertModel>(),
				new ArrayList<ExpertModel>(),
				new ArrayList<ExpertModel>()
		};
		for (int i = 0; i < 4; i++) {
			adapter[i].init(getActivity());
			adapter[i].setData(list[i]);
			// Routes the adapter's row callbacks, such as onPraiseClick, to this activity.
			adapter[i].setListener(this);
			listview[i].setAdapter(adapter[i]);
			listview[i].setOnItemClickListener(this);
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getExpertLogic = new GetExpertLogic[] {
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class),
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class),
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class),
				(GetExpertLogic) getLogicByInterfaceClass(GetExpertLogic.class)
		};
		for (int i = 0; i < 4; i++) {
		}
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.search_bn:
				startActivity(new Intent(getActivity(), SearchExpertActivity.class));
				break;
			case R.id.title_right_lay:
				// 选择地点
				startActivityForResult(new Intent(getActivity(), ChooseLocationActivity.class), 1);
				break;
			case R.id.expert_title_type_1:
				chosetype(0);
				break;
			case R.id.expert_title_type_2:
				chosetype(1);
				break;
			case R.id.expert_title_type_3:
				chosetype(2);
				break;
			case R.id.expert_title_type_4:
				chosetype(3);
				break;

			default:
				break;
		}
	}

	/**
	 * Highlights the chosen button and shows its container. Every other tab is hidden and has its
	 * header and footer refresh ended, so a hidden tab is not left in a refreshing state.
	 */
	private void chosetype(int type) {
		curType = type;
		for (int i = 0; i < typeButton.length; i++) {
			if (i == curType) {
				typeButton[i].setTextColor(blueTypeColor);
				pullToRefreshView[i].setVisibility(View.VISIBLE);
				if (!hasInitData[i]) {
					hasInitData[i] = true;
				}
			} else {
				typeButton[i].setTextColor(normalTypeColor);
				pullToRefreshView[i].setVisibility(View.GONE);
				pullToRefreshView[i].onHeaderRefreshComplete();
				pullToRefreshView[i].onFooterRefreshComplete();
			}
		}
	}

	@Override
	public void onPraiseClick(int position) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list of the current tab, which is the one whose container is
		// visible.
		if (list[curType].get(position).isInstitution()) {
			// 机构
		} else {
			// 普通专家
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the location and every list unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == 1) {
			// 选择地点返回
			curProvince = data.getStringExtra("provinceName");
			curCity = data.getStringExtra("cityName");
			// Every list belonged to the previous location, so all tabs are marked unloaded and
			// emptied. The current tab is flagged again below.
			hasInitData[0] = false;
			hasInitData[1] = false;
			hasInitData[2] = false;
			hasInitData[3] = false;
			for (int i = 0; i < 4; i++) {
				list[i].clear();
				adapter[i].notifyDataSetChanged();
			}
			if (!curProvince.equals("")) {
				curZoneNmae = curProvince + ";" + curCity;
			} else {
				curZoneNmae = curCity;
			}
			hasInitData[curType] = true;
		}
	}

	/**
	 * Finds a tab by matching the container's view id and falls back to tab 0 when nothing
	 * matches.
	 */
	private int getViewIndex(View view) {
		for (int i = 0; i < pullToRefreshView.length; i++) {
			if (pullToRefreshView[i].getId() == view.getId()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// For each tab, the plain success code clears the list before parsing so a refresh
			// replaces it. The matching "MORE" code appends a further page.
			case FusionCode.GET_EXPERT_TYPE1_SUCCESS:
				list[0].clear();
				dealType124Data((String) msg.obj, 0);
				break;
			case FusionCode.GET_MORE_EXPERT_TYPE1_SUCCESS:
				dealType124Data((String) msg.obj, 0);
				break;
			case FusionCode.GET_EXPERT_TYPE2_SUCCESS:
				list[1].clear();
				dealType124Data((String) msg.obj, 1);
				break;
			case FusionCode.GET_MORE_EXPERT_TYPE2_SUCCESS:
				dealType124Data((String) msg.obj, 1);
				break;
			case FusionCode.GET_EXPERT_TYPE3_SUCCESS:
				list[2].clear();
				// Tab 2 holds institutions, so its replies go to dealType3Data instead of
				// dealType124Data.
				dealType3Data((String) msg.obj, 2);
				break;
			case FusionCode.GET_MORE_EXPERT_TYPE3_SUCCESS:
				dealType3Data((String) msg.obj, 2);
				break;
			case FusionCode.GET_EXPERT_TYPE4_SUCCESS:
				list[3].clear();
				dealType124Data((String) msg.obj, 3);
				break;
			case FusionCode.GET_MORE_EXPERT_TYPE4_SUCCESS:
				dealType124Data((String) msg.obj, 3);
				break;
		}
	}

	private void dealType124Data(String str, int index) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			JSONArray jsonArray = jsonObj.getJSONArray("expertList");

			// An empty page shows "no more", and on a fresh load it leaves the tab empty.
			if (jsonArray.length() == 0) {
				showToast("没有更多了");
				adapter[index].notifyDataSetChanged();
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				ExpertModel expert = new ExpertModel(jo);
				list[index].add(expert);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			adapter[index].notifyDataSetChanged();
			pullToRefreshView[index].onHeaderRefreshComplete();
			pullToRefreshView[index].onFooterRefreshComplete();
		}
	}

	private void dealType3Data(String str, int index) {
		try {
			JSONObject jsonObj = new JSONObject(str);
			JSONArray jsonArray = jsonObj.getJSONArray("institutionList");

			if (jsonArray.length() == 0)
				showToast("没有更多了");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);
				// Institution entries use the two-argument constructor, unlike the plain experts
				// parsed by dealType124Data.
				ExpertModel expert = new ExpertModel(jo, true);
				list[index].add(expert);
				// 处理机构内的专家
				JSONArray expertJsonArray = jsonArray.getJSONObject(i).getJSONArray("expertList");
				for (int j = 0; j < expertJsonArray.length(); j++) {
					JSONObject objj = expertJsonArray.getJSONObject(j);
					ExpertModel expertModel = new ExpertModel(objj);
					expertModel.setInInstitution(true);
					tempList.add(expertModel);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			adapter[index].notifyDataSetChanged();
			pullToRefreshView[index].onHeaderRefreshComplete();
			pullToRefreshView[index].onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

}
