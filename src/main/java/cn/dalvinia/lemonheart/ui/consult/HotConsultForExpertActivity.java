/*
 * Shows a growing list of consultations for one expert, identified by the "expertPhoneNum" intent
 * extra. The first page is requested when the activity is created. Each footer pull asks for the
 * next page, starting at the number of items already loaded. Each success reply appends its
 * "consultList" entries to the list the adapter shares, and tapping a row opens
 * ConsultDetailActivity with that item's fields.
 */
package cn.dalvinia.lemonheart.ui.consult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.HotConsultListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.consultLogic.GetHotConsultListForExpertLogic;
import cn.dalvinia.lemonheart.model.HotConsultModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotConsultForExpertActivity extends BasicActivity implements PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{
	private PullToRefreshView ptrfv;
	private ListView lv_hot_consult_list;
	private HotConsultListAdapter adapter;
	private ArrayList<HotConsultModel> consultList;
	private String expertPhoneNum;
	private GetHotConsultListForExpertLogic getExpertConsultLogic;
	private JSONArray consultListJSA;
	/**
	 * startRow is an offset into the expert's consultations, not a page number.
	 */
	private int startRow=0;
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// This call needs getExpertConsultLogic and expertPhoneNum to be set already by initLogic
		// and initData; a null logic object would throw here.
		getExpertConsultLogic.execute(expertPhoneNum,startRow);
	}
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert_special_consult_list);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);	
		expertPhoneNum = getIntent().getStringExtra("expertPhoneNum");
	}
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("更多问答");
		View rightImg = findViewById(R.id.right_img);
		rightImg.setVisibility(View.INVISIBLE);
		ptrfv = (PullToRefreshView) findViewById(R.id.ptrfv);
		ptrfv.setPadding(0,
				DensityUtil.dip2px(getActivity(),5.0f), 
				DensityUtil.dip2px(getActivity(),5.0f), 
				DensityUtil.dip2px(getActivity(),5.0f));
		// Pull-down refresh is disabled, so the list only grows and is never reloaded from zero.
		ptrfv.setHeadCanRefresh(false);
		ptrfv.setFootCanLoadMore(true);
		ptrfv.setOnFooterRefreshListener(this);
		lv_hot_consult_list = (ListView) findViewById(R.id.lv_special_consult_list);
		lv_hot_consult_list.setDividerHeight(DensityUtil.dip2px(getActivity(), 10));
		consultList = new ArrayList<HotConsultModel>();
		adapter = new HotConsultListAdapter();
		adapter.init(getActivity());
		// The adapter holds this same list object, so appending to consultList and calling
		// notifyDataSetChanged is enough to show new rows.
		adapter.setData(consultList);
		lv_hot_consult_list.setAdapter(adapter);
		lv_hot_consult_list.setOnItemClickListener(this);
	}
	@Override
	protected void initLogic() {
		super.initLogic();
		getExpertConsultLogic = (GetHotConsultListForExpertLogic) getLogicByInterfaceClass(GetHotConsultListForExpertLogic.class);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_EXPERT_CONSULTLIST_SUCCESS:
			try {
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				// optJSONArray returns null when "consultList" is missing, and the loop guard then
				// adds nothing.
				consultListJSA = jsonObject.optJSONArray("consultList");
				for(int i=0;consultListJSA!=null&&i<consultListJSA.length();i++){
					HotConsultModel consultModel = new HotConsultModel(consultListJSA.optJSONObject(i));
					consultList.add(consultModel);
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// The footer spinner is always stopped, even when the reply fails to parse.
				ptrfv.onFooterRefreshComplete();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, after 10 items have loaded, the next request starts at row 10.
		startRow = consultList.size();
		// load the next page from the current row
		getExpertConsultLogic.execute(expertPhoneNum,startRow);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes consultList directly. The detail screen gets isHot=true plus
		// the item's id, head image, status and handler.
		HotConsultModel model = consultList.get(position);
		Intent intent = new Intent(getActivity(), ConsultDetailActivity.class);
        intent.putExtra("isHot", true);
        intent.putExtra("consultId", model.getConsultId());
        intent.putExtra("user_headimg", model.getUser_headimg());
        intent.putExtra("status", model.getStatus());
        intent.putExtra("handler", model.getHandler());
        startActivity(intent);
	}
}
