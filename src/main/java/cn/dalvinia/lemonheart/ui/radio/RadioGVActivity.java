/*
 * Shows radio taps in a grid, loaded page by page from one of three sources picked by the
 * launching Intent: a course type, a course id or an expert id. onActivityCreate picks the first
 * source present and calls its logic with startRow 0. onFooterRefresh makes the same choice again,
 * with startRow set to the number of taps already shown. Each source answers with its own message
 * code, but all three handlers parse a "tapList" array into TapModel objects in the shared
 * radioList, clearing it first only when startRow is 0. Tapping a cell opens that tap's detail
 * screen if the stored login flag is "1", and the login screen otherwise.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.GVChoiceRadiosAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.radio.GetCourseByTypeLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapByCourseLogic;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapListByExpertIdLogic;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioGVActivity extends BasicActivity implements
		PullToRefreshView.OnFooterRefreshListener ,  AdapterView.OnItemClickListener{
	
	private GridView gv_radios;
	private ArrayList<TapModel> radioList;
	private GVChoiceRadiosAdapter gvAdapter;
	private GetCourseByTypeLogic mGetCourseByTypeLogic;
	private GetTapByCourseLogic mGetTapByCourseLogic;
	private GetTapListByExpertIdLogic mGetTapByExpertLogic;
	private PullToRefreshView ptrfv;
	private int startRow = 0;
	/**
	 * Starts as "" but onActivityCreate overwrites it with getStringExtra, which gives null when
	 * the extra is absent; that is why every check tests for null first.
	 */
	private String courseType = "";//课程类型
	private int courseId;   //课程Id
	private int expertId;   //专家Id
	
	

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		courseType = getIntent().getStringExtra("courseType");
		courseId = getIntent().getIntExtra("courseId", 0);
		expertId = getIntent().getIntExtra("expertId", 0);
		// Course type wins, then course id, then expert id. For example, an empty courseType with
		// courseId 12 and expertId 4 loads course 12. With none set, no first request is made. A
		// course type also replaces the title set in initView.
		if(courseType != null && !courseType.equals("")){
			titleLeftText.setText(courseType);
			mGetCourseByTypeLogic.execute(startRow, courseType,"");
		}else if(courseId != 0){
			mGetTapByCourseLogic.execute(startRow,courseId);
		}else if(expertId != 0){	
			mGetTapByExpertLogic.execute(startRow,expertId);
		}
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_radio_gv);
	}
	
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("系列课程");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		ptrfv = (PullToRefreshView)findViewById(R.id.ptrfv);
		ptrfv.setFootCanLoadMore(true);
		ptrfv.setOnFooterRefreshListener(this);
		gv_radios = (GridView)findViewById(R.id.gv_radios);
		gvAdapter = new GVChoiceRadiosAdapter();
		radioList = new ArrayList<TapModel>();
		gvAdapter.init(getActivity());
		gvAdapter.setData(radioList);
		gv_radios.setAdapter(gvAdapter);
		gv_radios.setOnItemClickListener(this);
	}
	@Override
	protected void initLogic() {
		super.initLogic();
		mGetCourseByTypeLogic = (GetCourseByTypeLogic)this.getLogicByInterfaceClass(GetCourseByTypeLogic.class);
		mGetTapByCourseLogic = (GetTapByCourseLogic)this.getLogicByInterfaceClass(GetTapByCourseLogic.class);
		mGetTapByExpertLogic = (GetTapListByExpertIdLogic)this.getLogicByInterfaceClass(GetTapListByExpertIdLogic.class);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.ll_root_view));
	    System.gc();
	}
	/**
	 * Walks the view tree from the given root. It detaches each background drawable's callback,
	 * clears ImageView bitmaps, and empties every ViewGroup except AdapterViews, because
	 * AdapterView.removeAllViews throws UnsupportedOperationException.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
	       view.getBackground().setCallback(null);
	    }
	    if (view instanceof ImageView) {
	      ((ImageView)view).setImageBitmap(null);
	    }else if (view instanceof ViewGroup) {
	      // Children are visited before removeAllViews; after removal getChildCount would return 0
	      // and the subtree would be skipped.
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	       if (!(view instanceof AdapterView)) {
	           ((ViewGroup)view).removeAllViews();
	           }
	    }
	    }
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_MORE_RADIOLIST_SUCCESS:
			// onFooterRefresh always sets startRow to the list size, so 0 means a first load that
			// replaces the list, and any larger value appends.
			if(startRow == 0){
				radioList.clear();
			}
			try {
				JSONObject jobj = new JSONObject((String)msg.obj);
				// An empty "error" string means success; otherwise nothing is added, but finally
				// still ends the footer indicator.
				if(jobj.getString("error").equals("")){
					JSONArray jarr = jobj.optJSONArray("tapList");
					for(int i = 0; i<jarr.length(); i++){
						JSONObject tapListObject = jarr.optJSONObject(i);
						TapModel mTapModel = new TapModel(tapListObject);
						radioList.add(mTapModel);
					}
					
					(gvAdapter).notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				ptrfv.onFooterRefreshComplete();
			}
			break;
		
		case FusionCode.GET_SERIAL_RADIO_SUCCESS:
			
			if(startRow == 0){
				radioList.clear();
			}
			try {
				JSONObject jobj = new JSONObject((String)msg.obj);
				if(jobj.getString("error").equals("")){
					JSONArray jarr = jobj.optJSONArray("tapList");
					for(int i = 0; i<jarr.length(); i++){
						JSONObject tapListObject = jarr.optJSONObject(i);
						TapModel mTapModel = new TapModel(tapListObject);
						radioList.add(mTapModel);
					}
					(gvAdapter).notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				ptrfv.onFooterRefreshComplete();//结束刷新动作
			}
			break;
		case FusionCode.GET_EXPERT_RADIO_SUCCESS:
			
			// Replies for an expert's taps retitle the screen, overriding both the initView title
			// and any course-type title.
			titleLeftText.setText("更多声音");
			if(startRow == 0){
				radioList.clear();
			}
			try {
				JSONObject jobj = new JSONObject((String)msg.obj);
				if(jobj.getString("error").equals("")){
					JSONArray jarr = jobj.getJSONArray("tapList");
					for(int i = 0; i<jarr.length(); i++){
						JSONObject tapListObject = jarr.optJSONObject(i);
						TapModel mTapModel = new TapModel(tapListObject);
						radioList.add(mTapModel);
					}
					(gvAdapter).notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				ptrfv.onFooterRefreshComplete();//结束刷新动作
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With 12 taps shown, the next request starts at row 12, so each page is added after the
		// ones already loaded.
		startRow = radioList.size();
		// 按打开页面时的数据来源继续加载
		if(courseType != null && !courseType.equals("")){
			mGetCourseByTypeLogic.execute(startRow, courseType,"");
		}else if(courseId != 0){
			mGetTapByCourseLogic.execute(startRow,courseId);
		}else if(expertId != 0){
			mGetTapByExpertLogic.execute(startRow,expertId);
		}else{
			mGetCourseByTypeLogic.execute(startRow, courseType,"");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// The login flag is read from shared preferences on every click. position is used directly
		// as an index into radioList, the same list the adapter was given.
		if(AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin").equals("1")){
			startActivity(new Intent(getActivity(),RadioDetailNewActivity.class).putExtra("tapId", radioList.get(position).getTapId()));
		}else{
			startActivity(new Intent(getActivity(),LoginActivity.class));
		}
	}

}
