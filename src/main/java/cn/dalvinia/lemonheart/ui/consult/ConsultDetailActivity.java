/*
 * Shows one consultation thread: an expert header card above a list of messages, a send box for
 * follow-up questions, and a praise counter. The consultation id, status, user avatar and expert
 * handler come from intent extras; onActivityCreate requests the full detail, and
 * handleStateMessage fills the header and list from the reply. When status is 1 it then polls for
 * new expert replies: each poll result starts a thread that sleeps 10 seconds and issues the next
 * request while isLoop is true, and finish clears isLoop to end the chain. Sending and praising
 * update the list or count only after a success message.
 */
package cn.dalvinia.lemonheart.ui.consult;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ConsultDetailAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.consultLogic.AddConsultDetailLogic;
import cn.dalvinia.lemonheart.logic.http.consultLogic.GetNewConsultDetailLogic;
import cn.dalvinia.lemonheart.logic.http.consultLogic.GetNewExpertConsultDetailLogic;
import cn.dalvinia.lemonheart.logic.http.expert.PraiseExpertLogic;
import cn.dalvinia.lemonheart.model.ConsultDetailModel;
import cn.dalvinia.lemonheart.ui.expert.ExpertDetailActivityNew;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultDetailActivity extends BasicActivity {

	private ListView lv_consult_details;// 专家详情
	private EditText et_consult_text;// 提问消息
	private CircleImageView civ_my_headimg,expert_img;
	private TextView praise_num,expert_name,location_text,expert_desc;
	private ImageView expert_v_img;
	/**
	 * Three header tag slots; only the first three expertise entries can be shown.
	 */
	private TextView[] tvTags;
	/** 详情适配器 */
	private ConsultDetailAdapter cdAdapter;
	/** 详情集合 */
	private ArrayList<ConsultDetailModel> cdList;
	/** 是否为热点 */
	private boolean isHot;
	/** 专家头像 */
	private String expertImg = "";
	/** 用户头像 */
	private String user_headimg;
	/** 消息状态：0:未回答,1:回答中,2：结束问答 */
	private int status;
	/** 咨询ID */
	private int consultId;
	/** 新添加的详情内容 */
	private String newContent, addTime;
	/** 专家用户handler */
	private String handler;
	/** 控制回答循环 */
	private volatile boolean isLoop = true;
	/** 最新消息的Id集合 */
	private ArrayList<Integer> list_logId = new ArrayList<Integer>();
	/** 最近信息ID */
	private int latest_logId = 0;
	/** 传递的专家ID **/
	protected int expertId=1;
	
	/**
	 * Praise state from the detail reply; flipped locally on each successful praise call.
	 */
	private boolean isPraised=false;
	/**
	 * Shown praise count, moved by one on each toggle rather than reloaded from the server.
	 */
	private int agreeNum;
	
	
	/** 消息接口 */
	private AddConsultDetailLogic addConsultDetailLogic;
	private GetNewConsultDetailLogic getConsultDetailLogic;
	private GetNewExpertConsultDetailLogic getNewExpertConsultDetailLogic;
	private PraiseExpertLogic praiseExpertLogic;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// Needs getConsultDetailLogic and consultId to have been set by initLogic and initData
		// before this runs.
		getConsultDetailLogic.execute(consultId);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_consult_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		isHot = getIntent().getBooleanExtra("isHot", false);
		consultId = getIntent().getIntExtra("consultId", 0);
		user_headimg = getIntent().getStringExtra("user_headimg");
		// Defaults to 0 (unanswered) when missing, which hides the bottom bar and keeps polling
		// off.
		status = getIntent().getIntExtra("status", 0);
		handler = getIntent().getStringExtra("handler");
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText("咨询详情");
		titleLeftText.setTextColor(getResources().getColor(R.color.gray));
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		lv_consult_details = (ListView) findViewById(R.id.lv_consult_details);
		civ_my_headimg = (CircleImageView) findViewById(R.id.civ_my_headimg);
		ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, civ_my_headimg);
		et_consult_text = (EditText) findViewById(R.id.et_consult_text);
		// 如果是热点或status为0，则不显示底部菜单
		if (isHot || status == 0) {
			findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
		}
		
		// The expert card becomes the list's first row through addHeaderView and is filled in once
		// the detail reply arrives.
		View headView = getLayoutInflater().inflate(R.layout.list_item_expert_new, null);
		expert_img=(CircleImageView)headView.findViewById(R.id.expert_img);
		expert_v_img=(ImageView)headView.findViewById(R.id.expert_v_img);
		expert_name=(TextView)headView.findViewById(R.id.expert_name);
		location_text=(TextView)headView.findViewById(R.id.location_text);
		expert_desc=(TextView)headView.findViewById(R.id.expert_desc);
		tvTags = new TextView[3];
		tvTags[0] = (TextView) headView.findViewById(R.id.tv_expert_tag_1);
		tvTags[1] = (TextView) headView.findViewById(R.id.tv_expert_tag_2);
		tvTags[2] = (TextView) headView.findViewById(R.id.tv_expert_tag_3);
		praise_num=(TextView)headView.findViewById(R.id.praise_num);
		praise_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses expertId from the latest detail reply; before that reply it is still the
				// field default 1.
				praiseExpertLogic.execute(expertId);
			}
		});
		
		// Tapping anywhere on the header card opens the expert's detail screen for the current
		// expertId.
		headView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ExpertDetailActivityNew.class);
				intent.putExtra("expertId", expertId);
				startActivity(intent);
			}
		});
		
		cdList = new ArrayList<ConsultDetailModel>();
		cdAdapter = new ConsultDetailAdapter();
		cdAdapter.init(getActivity());
		// expertImg is still empty here; the adapter gets the portrait again after the detail
		// reply.
		cdAdapter.setExpertImg(expertImg);
		cdAdapter.setUserImg(user_headimg);
		cdAdapter.setHandler(handler);
		cdAdapter.setData(cdList);
		lv_consult_details.addHeaderView(headView);
		lv_consult_details.setAdapter(cdAdapter);
		lv_consult_details.setSelection(lv_consult_details.getBottom());
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getConsultDetailLogic = (GetNewConsultDetailLogic) getLogicByInterfaceClass(GetNewConsultDetailLogic.class);
		addConsultDetailLogic = (AddConsultDetailLogic) getLogicByInterfaceClass(AddConsultDetailLogic.class);
		getNewExpertConsultDetailLogic = (GetNewExpertConsultDetailLogic) getLogicByInterfaceClass(GetNewExpertConsultDetailLogic.class);
		praiseExpertLogic=(PraiseExpertLogic) getLogicByInterfaceClass(PraiseExpertLogic.class);
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.iv_send:
			// Every space is removed, so "a b" is sent as "ab" and all-space input is treated as
			// empty.
			newContent = et_consult_text.getText().toString().replaceAll(" ", "");
			if (newContent.replace(" ", "").equals("")) {
				showToast("未输入内容，不能提交", 0);
			} else {
				// Captured at send time and reused for the local row added when the send succeeds.
				addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S")
						.format(new Date(System.currentTimeMillis()));
				addConsultDetailLogic.execute(consultId, newContent);
			}
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GETCONSULTDETAIL_SUCCESS:// 请求最新数据接口成功
			try {
				// msg.obj is cast to the raw JSON reply string.
				JSONObject object = new JSONObject((String) msg.obj);
				ConsultDetailModel model;
				// getString throws when the error key is missing, which lands in the catch; any
				// non-empty error skips the whole update.
				if (object.getString("error").equals("")) {
					//是否已点赞
					isPraised=object.optBoolean("isPraised");					
					JSONObject consultObject = object.optJSONObject("consult");
					//专家ID
					expertId=consultObject.optInt("expertId");
					String city=consultObject.optString("city");
					String	slogan=consultObject.optString("slogan");
					String userGender=consultObject.optString("gender");
					String expertise=consultObject.optString("expertise");
					handler=consultObject.optString("handler");
					expertImg=consultObject.optString("portrait");
					String realName=consultObject.optString("realName");
					agreeNum=consultObject.optInt("agreeNum");
					
					// Header views are filled straight from the reply; the adapter receives the
					// new portrait and handler below before the list redraws.
					ImageLoaderUtil.displayImage(expertImg, expert_img);
					praise_num.setText(agreeNum+"");
					expert_v_img.setImageResource(userGender.equals("男")?R.drawable.ic_male:R.drawable.ic_female);
					expert_name.setText(realName);
					location_text.setText(city);
					expert_desc.setText(slogan);
					// expertise is split on semicolons, e.g. "a;bb;" gives ["a","bb"] because
					// split drops trailing empty strings; slots with no entry keep their previous
					// text and visibility.
					String[] strs=expertise.split(";");
					for(int i=0;i<strs.length;i++){
						if(i>=3)
						break;
						tvTags[i].setText(strs[i]);
						if(strs[i].length()==0){
							tvTags[i].setVisibility(View.GONE);
						}
						else{
							// Fixed widths grow about 12dp per character, 22, 34, 46, 58 and 71dp
							// for 1 to 5 characters; longer tags wrap their content.
							tvTags[i].setVisibility(View.VISIBLE);
							//1个字
							if(strs[i].length()==1){
								tvTags[i].setLayoutParams(new LinearLayout.LayoutParams((int) DensityUtil.dip2px(getActivity(), 22),LinearLayout.LayoutParams.WRAP_CONTENT));
							}
							//2个字
							else if(strs[i].length()==2){
								tvTags[i].setLayoutParams(new LinearLayout.LayoutParams((int) DensityUtil.dip2px(getActivity(), 34),LinearLayout.LayoutParams.WRAP_CONTENT));
							}
							//3个字
							else if(strs[i].length()==3){
								tvTags[i].setLayoutParams(new LinearLayout.LayoutParams((int) DensityUtil.dip2px(getActivity(), 46),LinearLayout.LayoutParams.WRAP_CONTENT));
							}
							//4个字
							else if(strs[i].length()==4){
								tvTags[i].setLayoutParams(new LinearLayout.LayoutParams((int) DensityUtil.dip2px(getActivity(), 58),LinearLayout.LayoutParams.WRAP_CONTENT));
							}
							//5个字
							else if(strs[i].length()==5){
								tvTags[i].setLayoutParams(new LinearLayout.LayoutParams((int) DensityUtil.dip2px(getActivity(), 71),LinearLayout.LayoutParams.WRAP_CONTENT));
							}
							else{
								tvTags[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
							}
						}
						
					}
					
					JSONArray jsonArray = object.optJSONArray("detailList");
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each entry is inserted at index 0, so the list ends in reverse of
							// the reply's order; a reply of [A, B, C] shows as [C, B, A].
							model = new ConsultDetailModel(jsonArray.optJSONObject(i));
							// 记录专家所发消息的Id
							if (model.getPublisher().equals(handler)) {
								list_logId.add(model.getLogId());
							}
							cdList.add(0, model);
						}
						cdAdapter.setExpertImg(expertImg);
						cdAdapter.setHandler(handler);
						cdAdapter.notifyDataSetChanged();

						//非热点则滚动到列表底部
						if (!isHot) {
							lv_consult_details.setSelection(lv_consult_details.getBottom());
						}
						if(list_logId.size()>0){
							// Takes the first expert message id in reply order, which the reversed
							// list shows last among the expert's messages.
							latest_logId = list_logId.get(0);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 回答中则开始轮询专家的新回复
			if (status == 1) {
				// Starts polling from the newest known expert log id, or 0 when none was found;
				// this runs even if parsing failed.
				getNewExpertConsultDetailLogic.execute(consultId, latest_logId);
			}
			break;
		case FusionCode.FINISHCONSULTDETAIL_SUCCESS:// 关闭问答成功
			try {
				JSONObject object = new JSONObject((String) msg.obj);
				if (object.getString("error").equals("")) {
					// Stops the polling chain before the screen closes.
					isLoop = false;
					showToast("结束问答", 0);
					sendMessage(FusionCode.FINISHCONSULTDETAIL_SUCCESS,
							consultId, MyConsultListActivity.class);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Closes the screen whether the reply reported an error or failed to parse.
			finish();
			break;
		case FusionCode.ADDCONSULTDETAIL_SUCCESS:// 连续提问成功
			try {
				JSONObject object = new JSONObject((String) msg.obj);
				if (object.getString("error").equals("")) {
					// The sent message is appended locally instead of reloading, with the user's
					// phone number as publisher and the addTime captured at send.
					cdList.add(new ConsultDetailModel(newContent, consultId,
							addTime, SoftInfo.getInstance().userPhoneNum));
					cdAdapter.notifyDataSetChanged();
					lv_consult_details.setSelection(lv_consult_details
							.getBottom());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The input is cleared whatever the reply said.
			et_consult_text.setText("");
			break;
		case FusionCode.GETNEWEXPERT_CONSULTDETAIL_SUCCESS:// 不断请求专家回复
			try {
				JSONObject object = new JSONObject((String) msg.obj);
				if (object.getString("error").equals("")) {
					JSONArray jsonArray = object.optJSONArray("detailList");
					// Only the first entry of a poll reply is shown, and its logId becomes the
					// cursor for the next poll.
					if (jsonArray.length() != 0) {
						ConsultDetailModel model = new ConsultDetailModel(
								jsonArray.optJSONObject(0));
						latest_logId = model.getLogId();
						cdList.add(model);
						cdAdapter.notifyDataSetChanged();
						lv_consult_details.setSelection(lv_consult_details
								.getBottom());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each poll result schedules exactly one next request on a new thread, so polling runs
			// as a chain of one thread per 10-second cycle; an error reply or a parse failure
			// still schedules the next one.
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (isLoop && status == 1) {
						try {
							Thread.sleep(10000);
							// Checked again after the sleep, so a finish during the wait stops the
							// request.
							if (isLoop) {
								getNewExpertConsultDetailLogic.execute(consultId,
										latest_logId);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
			break;
		case FusionCode.GETCONSULTDETAIL_ERROR:
			// msg.obj is shown through toString, so this message must carry a non-null object.
			showToast(msg.obj.toString());
			break;
		case FusionCode.PRAISE_EXPERT_SUCCESS:// 点赞状态切换成功
			// The server call toggles praise, so the flag flips and the count moves by one:
			// praised at 5 becomes unpraised at 4.
			isPraised=!isPraised;
			if(isPraised){
				agreeNum++;
			}
			else{
				agreeNum--;
			}
			praise_num.setText(agreeNum+"");
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing isLoop here means a back press or any other finish also ends the polling chain.
		isLoop = false;
	}

}
