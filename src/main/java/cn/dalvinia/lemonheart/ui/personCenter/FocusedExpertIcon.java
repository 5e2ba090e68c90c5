/*
 * Shows the experts followed by the phone number passed in the "targetPhoneNum" extra, and reloads
 * them from GetFocusedExpertLogic each time the screen resumes. The logic answers with a
 * GET_FOCUSED_EXPERT_SUCCESS message. Its JSON "expertList" array replaces the contents of list,
 * updates the count label and refreshes SimpleExpertAdapter. Tapping a row opens
 * ExpertDetailActivityNew with that expert's id. onResume needs initLogic to have set the logic
 * field, and onActivityCreate to have read the phone number, before it runs.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.GetFocusedExpertLogic;
import cn.dalvinia.lemonheart.model.ExpertModel;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我关注的专家
 */
public class FocusedExpertIcon extends BasicActivity implements
		AdapterView.OnItemClickListener{
	
	/**
	 * Rows behind the list view: rebuilt from scratch on every success message and read by click
	 * position in onItemClick.
	 */
	private List<ExpertModel> list;
	private SimpleExpertAdapter adapter;
	
	private TextView tv_focused_experts_num;
	
	private GetFocusedExpertLogic getFocusedExpertlogic;
	
	private String targetPhoneNum;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		
		// Read once here and passed on every reload, so a missing extra sends null to the logic
		// each time.
		targetPhoneNum = getIntent().getStringExtra("targetPhoneNum");
		
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		
		setContentView(R.layout.activity_focused_expert);
	}

	@Override
	protected void initView() {
		super.initView();
		
		initTitleLeftTextEvent(true);
		titleLeftText.setText("关注的专家");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		
		tv_focused_experts_num = (TextView) findViewById(R.id.tv_focused_experts_num);
		
		ListView listview = (ListView) findViewById(R.id.listview);
		list = new ArrayList<ExpertModel>();
		adapter = new SimpleExpertAdapter();
		adapter.init(getActivity());
		adapter.setData(list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sends a fresh request on every resume, not only the first; the old rows stay visible
		// until the success message clears and refills them.
		getFocusedExpertlogic.execute(targetPhoneNum);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getFocusedExpertlogic = (GetFocusedExpertLogic) getLogicByInterfaceClass(GetFocusedExpertLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		if (msg.what==FusionCode.GET_FOCUSED_EXPERT_SUCCESS){
			
			// Cleared before parsing so a reload replaces the rows instead of appending; if the
			// JSON then fails to parse, the list is left empty and the adapter is not notified.
			list.clear();
			
			try {
				JSONArray userData = new JSONObject((String) msg.obj)
						.getJSONArray("expertList");
				// Set before the empty check so zero is shown too; for example, three entries give
				// "关注数：3".
				tv_focused_experts_num.setText("关注数："+userData.length());
				
				if (userData.length()==0){
					// Still notified when the result is empty, so rows left from the previous load
					// disappear.
					adapter.notifyDataSetChanged();
					showToast("你还没有关注专家哦");
				}else{
					for (int i = 0; i < userData.length(); i++) {
						ExpertModel model = new ExpertModel(userData.getJSONObject(i));
						list.add(model);
					}
					adapter.notifyDataSetChanged();
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
		
		
	}
	
	/**
	 * Reuses convertView through the ViewHolder tag, so the findViewById lookups run only when a
	 * row view is first inflated; each bind fills the avatar, name and slogan from the item at
	 * that position.
	 */
	private class SimpleExpertAdapter extends BasicAdapter<ExpertModel>{

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.list_item_remove_expert, null);
				holder.lay = (LinearLayout) v.findViewById(R.id.lay);
				holder.img = (ImageView) v.findViewById(R.id.user_img);
				holder.nick = (TextView) v.findViewById(R.id.name);
				holder.motto = (TextView) v.findViewById(R.id.motto);
				holder.v = (ImageView) v.findViewById(R.id.expert_v);
				holder.remove = (Button) v.findViewById(R.id.remove_expert);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			final ExpertModel item = data.get(position);
			
			ImageLoaderUtil.displayImage(item.getImg(), holder.img);
			holder.nick.setText(item.getName());
			holder.motto.setText(item.getSlogan());
			
			return v;
		}
		
	}
	
	private class ViewHolder{
		LinearLayout lay;
		ImageView img;
		TextView nick;
		TextView motto;
		ImageView v;
		Button remove;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
		// Passes the tapped expert's id under "expertId" for the detail screen.
		startActivity(new Intent(getActivity(), ExpertDetailActivityNew.class)
		.putExtra("expertId", list.get(position).getExpertId()));
	}
}
