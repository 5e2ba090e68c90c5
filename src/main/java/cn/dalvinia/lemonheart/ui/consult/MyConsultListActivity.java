/*
 * Shows the user's consult list. A locally stored free consult, read from the cg_* keys of the
 * "LemonHeart" SharedPreferences, sits at the head of the list, and server consults parsed from
 * the GETCONSULTLIST_SUCCESS reply follow it. initData reads the local entry, initView wires the
 * adapter to consultList, and onActivityCreate starts the first fetch. Later changes arrive
 * through handleStateMessage, which rebuilds or edits consultList, notifies the adapter and
 * rewrites the count text. Status 2 marks the local entry, which is deleted on the device; a
 * server consult is deleted by a request, and its row is removed when the success message comes
 * back.
 */
package cn.dalvinia.lemonheart.ui.consult;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.MyConsultListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.common.MyListView;
import cn.dalvinia.lemonheart.logic.http.consultLogic.DeleteConsultLogic;
import cn.dalvinia.lemonheart.logic.http.consultLogic.GetConsultListLogic;
import cn.dalvinia.lemonheart.model.ConsultModel;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的咨询列表
 */
public class MyConsultListActivity extends BasicActivity implements
				AdapterView.OnItemClickListener , MyConsultListAdapter.ClickInItem{

	@BindView(R.id.lv_my_consult_list)MyListView lv_my_consult_list;
	@BindView(R.id.tv_consult_sum)TextView tv_consult_sum;//咨询总数
	/**
	 * The two header buttons are looked up by hand in initView, not through ButterKnife.
	 */
	private TextView tv_free_consult,tv_reserve_expert;
	private MyConsultListAdapter consultListAdapter;
	private DeleteConsultLogic deleteConsultLogic;
	private GetConsultListLogic getConsultListLogic;
	/**
	 * The local free consult built in initData; initView adds it to the list only when its
	 * description is non-empty.
	 */
	private ConsultModel cg_model = null;
	/**
	 * The row last opened in onItemClick; the FINISHCONSULTDETAIL_SUCCESS branch reads it, so that
	 * branch expects an earlier tap to have set it.
	 */
	private ConsultModel checkedModel;
	/**
	 * The code edits this list in place and then calls notifyDataSetChanged, rather than passing a
	 * new list to setData.
	 */
	private ArrayList<ConsultModel> consultList;
	private SharedPreferences sp;
	/**
	 * Row of the pending server-side delete. It is set when the delete is sent. Only one is
	 * tracked, so a second tap overwrites it.
	 */
	private int willDelPosition;
	/** Consult id of the pending server-side delete, matched when the result arrives. */
	private int willDelConsultId;
	private String from_page = "";
	private int startRow = 0;

	private String isLogin;
	private String curTimeStr;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_consult_list);
		// This runs after setContentView because the binding searches the window's decor view for
		// the ids.
		ButterKnife.bind(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		sp = getSharedPreferences("LemonHeart", MODE_PRIVATE);
		// An entry is built when the key exists or the stored description is non-empty. A deleted
		// local consult leaves the key in place with an empty description, so the
		// empty-description checks later drop it.
		if(sp.contains("cg_consult_desc") || !sp.getString("cg_consult_desc", "").equals("")){
			cg_model = new ConsultModel(sp.getString("cg_relationship", ""), sp.getString("cg_consult_desc", ""), sp.getString("cg_consult_time", ""), 2, sp.getString("cg_consult_type", ""));
		}
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getConsultListLogic = (GetConsultListLogic) getLogicByInterfaceClass(GetConsultListLogic.class);
		deleteConsultLogic = (DeleteConsultLogic) getLogicByInterfaceClass(DeleteConsultLogic.class);
	}

	@Override
	@SuppressLint("InflateParams")
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
    	titleLeftText.setText("我的咨询");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		tv_free_consult = (TextView) findViewById(R.id.tv_free_consult);
		tv_reserve_expert = (TextView) findViewById(R.id.tv_reserve_expert);

		/**设置drawableTop的尺寸*/
		Drawable drawable_top = getResources().getDrawable(R.drawable.icon_free_consult);
		// setCompoundDrawables draws with the bounds exactly as given, so each icon is sized to
		// 70dp converted to pixels for this screen before it is attached.
		drawable_top.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 70), DensityUtil.dip2px(getActivity(), 70));
		tv_free_consult.setCompoundDrawables(null,drawable_top,null,null);
		drawable_top = getResources().getDrawable(R.drawable.icon_reserve_expert);
		drawable_top.setBounds(0, 0, DensityUtil.dip2px(getActivity(), 70), DensityUtil.dip2px(getActivity(), 70));
		tv_reserve_expert.setCompoundDrawables(null,drawable_top,null,null);

		consultListAdapter = new MyConsultListAdapter();
		consultList = new ArrayList<ConsultModel>();
		// A blank description is what onClickInItem writes when the local consult is deleted, so
		// such an entry is not shown.
		if(cg_model != null && !cg_model.getDescription().equals("")){
			consultList.add(cg_model);
		}
		consultListAdapter.init(getActivity());
		consultListAdapter.setData(consultList);
		consultListAdapter.setDeleteConsultLogic(deleteConsultLogic);
		consultListAdapter.setClickInItem(this);
		lv_my_consult_list.setAdapter(consultListAdapter);
		lv_my_consult_list.setOnItemClickListener(this);
	}

	/** 添加全科来的数据到列表 */
	private void addCgModelToList(){
		// Preferences are read again here instead of reusing cg_model, so a local consult saved
		// after initData still appears; inserting at index 0 keeps it ahead of the server rows.
		SharedPreferences sp = getSharedPreferences("LemonHeart", MODE_PRIVATE);
		ConsultModel model = null;
		if(sp.contains("cg_consult_desc") || !sp.getString("cg_consult_desc", "").equals("")){
			model = new ConsultModel(sp.getString("cg_relationship", ""), sp.getString("cg_consult_desc", ""), sp.getString("cg_consult_time", ""), 2, sp.getString("cg_consult_type", ""));
		}
		if(model != null && !model.getDescription().equals("")){
			consultList.add(0, model);
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// The reply comes back to handleStateMessage as GETCONSULTLIST_SUCCESS or
		// GETCONSULTLIST_ERROR.
		getConsultListLogic.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
			/**免费咨询*/
			case R.id.tv_free_consult:
				// Only the stored value "1" counts as logged in; any other value sends the user to
				// the login screen.
				if(AppConfigs.getInstance().getSharePreferenceData(getActivity(),"isLogin").equals("1")){
					//显示免费咨询窗口
					startActivity(new Intent(getActivity(), FreeConsultActivity.class));
				}else{
					//请先登录您的账号
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			/** 预约专家 */
			case R.id.tv_reserve_expert:
				// MainViewActivity is told to show the expert list, and this page finishes so it
				// does not stay behind it.
				sendMessage(FusionCode.TO_EXPERT_LIST, "", MainViewActivity.class);
				this.finish();
				break;
		}
	}

	/**
	 * 短按监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
		switch(parent.getId()){
			/**删除咨询*/
			case FusionCode.DEL_CONSULT_SUCCESS:{
				if(willDelPosition < consultList.size()){
					consultList.remove(willDelPosition);
				}
				consultListAdapter.notifyDataSetChanged();
				tv_consult_sum.setText("共有" + consultList.size() + "条咨询记录");
			}break;
			case R.id.lv_my_consult_list:{
				checkedModel = consultList.get(position);
				/**判断是否是免费咨询*/
				if(checkedModel.getStatus() == 2){
					startActivity(new Intent(getActivity(), FreeConsultActivity.class));
				}else{
					// The new-answer marker is cleared even when the consult cannot be opened
					// below, so notifyDataSetChanged hides it in both cases.
					checkedModel.setNewExpertAnswer(0);//点开后没有新的专家回答
					Intent intent = new Intent(getActivity(), ConsultDetailActivity.class);
					intent.putExtra("isHot",false);
					intent.putExtra("consultId", checkedModel.getConsultId());
					intent.putExtra("user_headimg",SoftInfo.getInstance().headImg);
					intent.putExtra("status",checkedModel.getStatus());
					intent.putExtra("handler",checkedModel.getHandler());
					/**没有人处理的话,不能查看*/
					if("".equals(checkedModel.getHandler())){
						showToast("未接单的咨询无法查看");
					}else {
						startActivity(intent);
					}
				}
				consultListAdapter.notifyDataSetChanged();
			}break;
		}
	}
	@Override
	public void onClickInItem(View view, int willDelPosition,
					ConsultModel model) {
		// The local consult has no server record, so it is deleted by blanking its keys and
		// resetting sex and type to their defaults. commit writes synchronously, so the next
		// addCgModelToList already reads the blank description.
		if(model.getStatus() == 2){//删除全科的咨询
			SharedPreferences.Editor editor = getSharedPreferences("LemonHeart", MODE_PRIVATE).edit();
			editor.putString("cg_relationship", "");
			editor.putInt("cg_sex", R.id.rb_man);
			editor.putString("cg_age", "");
			editor.putString("cg_consult_desc", "");
			editor.putString("cg_consult_type", "亲子问题");
			editor.commit();
			// The position comes from the adapter and is used directly, since the row is removed
			// at once.
			consultList.remove(willDelPosition);
			consultListAdapter.notifyDataSetChanged();
			tv_consult_sum.setText("共有" + consultList.size() + "条咨询记录");
		}else{
			// The row is removed only when the delete result arrives; the stored consult id tells
			// that handler which row.
			deleteConsultLogic.execute(model.getConsultId());
			this.willDelPosition = willDelPosition;
			this.willDelConsultId = model.getConsultId();
		}
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			/**咨询列表*/
			case FusionCode.GETCONSULTLIST_SUCCESS:{
				// The list is rebuilt from scratch: the local entry first, then every server row.
				// For example, a local entry plus three server consults gives four rows and
				// "共有4条咨询记录".
				consultList.clear();
				//重新加载一遍全科的咨询项
				addCgModelToList();
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					// With a non-empty error, the list has already been cleared and refilled with
					// only the local entry, but neither the adapter nor the count text is
					// refreshed.
					if (obj.getString("error").equals("")) {
						JSONArray jsonArray = obj.optJSONArray("consultList");
						for (int i = 0; i < jsonArray.length(); i++) {
							ConsultModel model = new ConsultModel(jsonArray.optJSONObject(i));
							consultList.add(model);
						}	
						consultListAdapter.notifyDataSetChanged();
						tv_consult_sum.setText("共有" + consultList.size() + "条咨询记录");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}break;
			/**咨询列表失败*/
			case FusionCode.GETCONSULTLIST_ERROR:{
				// msg.obj carries the error text to show.
				showToast(msg.obj.toString());
			}break;
			/**删除咨询*/
			case FusionCode.DEL_CONSULT_SUCCESS:{				
				// The row is found by consult id rather than by the stored position, because a
				// refresh may have rebuilt the list between the request and the reply. Status-2
				// rows are skipped, and only the first match is removed.
				for(int i = 0; i < consultList.size(); i++){
					if(consultList.get(i).getStatus() != 2 && consultList.get(i).getConsultId() == willDelConsultId){
						consultList.remove(i);
						break;
					}
				}
				consultListAdapter.notifyDataSetChanged();
				tv_consult_sum.setText("共有" + consultList.size() + "条咨询记录");
			}break;
			/**更新所选咨询的状态*/
			case FusionCode.FINISHCONSULTDETAIL_SUCCESS:
				// msg.obj carries the finished consult's id as text; only the last opened row is
				// compared and set to status 0.
				if(Integer.parseInt(msg.obj.toString()) == checkedModel.getConsultId()){
					checkedModel.setStatus(0);
					consultListAdapter.notifyDataSetChanged();
				}break;
			/**标记有新专家回答的咨询*/
			case FusionCode.GET_NEW_CONSULT_SUCCESS:{
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray jsonArray = obj.getJSONArray("consultIdList");
					// Every row whose id appears in consultIdList is marked, with each returned id
					// checked against every row.
					for (int j = 0; j < jsonArray.length(); j++) {
						int tempId = jsonArray.getJSONObject(j).getInt("consultId");
						for(int k = 0;k < consultList.size();k++) {
							if (consultList.get(k).getConsultId() == tempId) {
								consultList.get(k).setNewExpertAnswer(1);
							}
						}
					}
					consultListAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The fetch it triggers clears the list and rebuilds it from new ConsultModel
				// objects, so the marks set above last only until that reply unless the server
				// data carries them.
				getConsultListLogic.execute();
			}break;
			
			/**关闭页面*/
			case FusionCode.TO_SEE_MY_CONSULT_LIST:{
				finish();
			}break;
			/**刷新数据*/
			case FusionCode.REFRESH_MY_CONSULT_LIST:{
				getConsultListLogic.execute();
			}break;
		}
	}
}
