/*
 * Shows a pageable list of courses related to one radio tap, with pull-down refresh and pull-up
 * load-more. tapId comes from the Intent, and the first page is requested from row 0.
 * onHeaderRefresh resets startRow to 0, while onFooterRefresh sets it to the current list size
 * before calling GetTapRelatedListLogic again. handleStateMessage clears radioList only when
 * startRow is 0, so a refresh replaces the list and a load-more appends to it. Whatever the reply,
 * it ends both refresh animations.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.AboutCourseListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapRelatedListLogic;
import cn.dalvinia.lemonheart.model.CourseModel;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioAboutMoreActivity extends BasicActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private GetTapRelatedListLogic mGetTapRelatedListLogic;
	private PullToRefreshView ptrfView;
	private AboutCourseListAdapter mRadioListAdapter;
	private ArrayList<CourseModel> radioList;
	private ListView lvRadioList;
	/**
	 * Offset of the first row asked for; the reply handler reads it to decide between replacing
	 * and appending.
	 */
	private int startRow = 0;
	private String expertName;   //专家名字
	private int tapId;//电台ID
	private String userPhoneNum;
	
	

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {

		super.onActivityCreate(savedInstanceState);
		
		tapId = getIntent().getIntExtra("tapId", 0);
			
		mGetTapRelatedListLogic.execute(tapId,0);
		
		
		
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_radio_list);
	}
	
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("更多课程");
		titleLeftText.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.right_img).setVisibility(View.GONE);
		ptrfView = (PullToRefreshView)findViewById(R.id.ptrf_view);
		ptrfView.setHeadCanRefresh(true);
		ptrfView.setFootCanLoadMore(true);
		ptrfView.setOnHeaderRefreshListener(this);
		ptrfView.setOnFooterRefreshListener(this);
		
		
		// Handed to the adapter before any data arrives; getStringExtra gives null when the Intent
		// lacks this extra.
		expertName = getIntent().getStringExtra("expertName");
		lvRadioList = (ListView)findViewById(R.id.lv_radio_list);
		
		mRadioListAdapter = new AboutCourseListAdapter();
		radioList = new ArrayList<CourseModel>();
		mRadioListAdapter.init(getActivity());
		mRadioListAdapter.setExpertName(expertName);
		mRadioListAdapter.setData(radioList);
		lvRadioList.setAdapter(mRadioListAdapter);
		
		
	}
	@Override
	protected void initLogic() {
		super.initLogic();
		
		mGetTapRelatedListLogic = (GetTapRelatedListLogic)this.getLogicByInterfaceClass(GetTapRelatedListLogic.class);
		
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_TAP_RELATED_LIST_SUCCESS:
			
			// A reply for row 0 replaces the list. For example, after a pull-down the old rows are
			// dropped before the new page is parsed.
			if(startRow == 0){
				radioList.clear();
			}
			
			
			JSONObject jobj = null;
			try {
				jobj = new JSONObject((String)msg.obj);
				if(jobj.getString("error").equals("")){
					JSONArray jarr = jobj.getJSONArray("relatedList");
					for(int i = 0; i<jarr.length(); i++){
						JSONObject object = jarr.getJSONObject(i);
						CourseModel model = new CourseModel(object);
						radioList.add(model);
					}
					mRadioListAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				mRadioListAdapter.notifyDataSetChanged();
				ptrfView.onHeaderRefreshComplete();//结束刷新动作
				ptrfView.onFooterRefreshComplete();//结束刷新动作
			}
			
			
			break;

		default:
			break;
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		startRow = 0;
		mGetTapRelatedListLogic.execute(tapId,startRow);
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page starts after the rows already shown: with 15 courses loaded, the request
		// asks for row 15 onward.
		startRow = radioList.size();
		mGetTapRelatedListLogic.execute(tapId,startRow);
		
	}
	

}
