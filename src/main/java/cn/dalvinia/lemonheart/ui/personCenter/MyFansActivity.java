/*
 * Shows the fans of the user whose phone number arrives in the "userPhoneNum" extra, loaded once
 * through GetFansLogic. The "focusList" array of the GET_FANS_SUCCESS message becomes MyFansModel
 * rows appended to list for MyFansAdapter. An empty result shows a placeholder image instead. The
 * phone number is read in initContentView and must be set before initView and onActivityCreate use
 * it. Tapping a fan opens UserHomePageActivity for that fan.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.MyFansAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetFansLogic;
import cn.dalvinia.lemonheart.model.MyFansModel;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的粉丝
 */
public class MyFansActivity extends BasicActivity{
	
	private MyFansAdapter adapter;
	
	private ListView listview;
	
	private ArrayList<MyFansModel> list;
	
	private GetFansLogic getFansLogic;
	
	private String userPhoneNum;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		
		getFansLogic.execute(userPhoneNum);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		
		setContentView(R.layout.activity_focused_people);
		
		// Must be non-null, because initView calls equals on it.
		userPhoneNum = getIntent().getStringExtra("userPhoneNum");
	}

	@Override
	protected void initView() {
		super.initView();
		
		initTitleLeftTextEvent(true);
		// A match with the logged-in number held by SoftInfo picks the own-fans title; any other
		// number gets the "Ta的粉丝" title.
		if (userPhoneNum.equals(SoftInfo.getInstance().userPhoneNum)) {
			titleLeftText.setText("我的粉丝");
		} else {
			titleLeftText.setText("Ta的粉丝");
		}
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		
		listview = (ListView) findViewById(R.id.listview);
		list = new ArrayList<MyFansModel>();
		adapter = new MyFansAdapter();
		adapter.init(getActivity());
		adapter.setData(list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startActivity(new Intent(getActivity(), UserHomePageActivity.class)
				.putExtra("userId", list.get(position).getPhoneNum()));
			}
			  
		  });
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		getFansLogic = (GetFansLogic) getLogicByInterfaceClass(GetFansLogic.class);
	}	
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		if (msg.what==FusionCode.GET_FANS_SUCCESS){
			
			try {
				JSONArray userData = new JSONObject((String) msg.obj)
						.getJSONArray("focusList");
				// Appends without clearing; the only request in this class is made from
				// onActivityCreate.
				for (int i = 0; i < userData.length(); i++) {
					MyFansModel model = new MyFansModel(userData.getJSONObject(i));
					list.add(model);
				}
				// The placeholder is shown only for an empty focusList and hidden otherwise; a
				// parse failure leaves it as the layout set it.
				ImageView iv = (ImageView) findViewById(R.id.no_focused_people_tip);
				if (userData.length() == 0) {
					ImageLoaderUtil.displayFromDrawable(R.drawable.no_focused_people_tip, iv);
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
				
				adapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}		
	}
}
