/*
 * Shows one expert's profile, prices and comments from the static ExpertModel, and lets the user
 * follow or unfollow, switch between the introduction and the comment list, and dial the expert.
 * initLogic fetches the logic objects, initView binds the model to the views, and onActivityCreate
 * starts the comment request. Results arrive in handleStateMessage: a follow success flips the
 * model's state and redraws the button, comment JSON is parsed into the adapter's list, and praise
 * messages from ExpertCommentAdapter move the shown praise total. The comment list's height is set
 * to the summed height of its rows.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.javabean.adapter.SecretCommentModel;
import cn.dalvinia.lemonheart.logic.http.CallExpertLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.logic.http.expert.GetCommentLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.FocusUserLogic;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertDetailActivity extends BasicActivity{

	/**
	 * True while the introduction pane is shown; each more_bn tap swaps the panes and then flips
	 * it.
	 */
	private boolean isDescStatus=true;//是否为专家介绍，否则为专家点评
	
	/**
	 * Read by initView, onActivityCreate and ExpertCommentAdapter's praise handler, so it must be
	 * non-null before this activity is created. Follow state and fan count are written back into
	 * it.
	 */
	public static ExpertModel model;
	
	private TextView backgourd,reputation,goodAt;//背景、口碑、擅长
	
	private ImageView expertImg;//头像
	
	private ImageView rightImg;//右上角的操作按钮
	
	private TextView expertName;//姓名
	
	private TextView location;//所在地
	
	private TextView grade;//职级
	
	private TextView expertHome;//所在单位
	
	private TextView phoneNum;//电话号码
	
	private TextView fansNum;//粉丝数
	
	private Button focusBn;//关注按钮
	
	private TextView firstLayTile,firstLayComment,firstLayPraise;//第一次点开的标题，点评数，点赞数
	
	private TextView secondLayTile,secondLayComment,secondLayPraise;//第二次点开的标题，点评数，点赞数
	
	private LinearLayout firstCommentLay,secondCommentLay;//点评数+点赞数，点击后，下次出现
	
	private LinearLayout expertDescLay;//专家简介，点击后显示
	
	private TextView text1,text2,text3,text4;//价格
	
	private LinearLayout text1Lay,text2Lay,text3Lay,text4Lay;//价格
	
	private ListView commentList;//评论列表
	
	private LinearLayout noCommentTip;//暂无评论
	
	private ExpertCommentAdapter adapter;//列表适配器
	
	private List<SecretCommentModel> list;//数据源
	
	private FocusUserLogic focusLogic;//关注的逻辑
	
	private GetCommentLogic getCommentLogic;//配合获取评论
	
	private PraiseCommentLogic approveLogic;//点赞的逻辑
	
	/**
	 * Seeded from model.getApproveNum and moved by praise messages; the model's own value stays as
	 * it was.
	 */
	int aprroveNum;//点赞数

	private CallExpertLogic logic;//拨打电话的逻辑
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// getCommentLogic must already be set by initLogic at this point. The parsed reply is
		// handled under GET_COMMENT_SUCCESS in handleStateMessage.
		getCommentLogic.execute(model.getExpertPhoneNum());//获取评论，因为评论数要显示
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_expert_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText(model.getName());
		rightImg=(ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.GONE);
		expertImg=(ImageView) findViewById(R.id.expert_img);
		expertName=(TextView) findViewById(R.id.expert_name);
		location=(TextView) findViewById(R.id.location_text);
		grade=(TextView) findViewById(R.id.expert_grade);
		expertHome=(TextView) findViewById(R.id.expert_home);
		phoneNum=(TextView) findViewById(R.id.phone_text);
		fansNum=(TextView) findViewById(R.id.fans_num);
		focusBn=(Button) findViewById(R.id.focus_bn);
		
		firstLayTile=(TextView) findViewById(R.id.first_lay_title);
		firstLayComment=(TextView) findViewById(R.id.first_lay_comment);
		firstLayPraise=(TextView) findViewById(R.id.first_lay_praise);
		firstCommentLay=(LinearLayout) findViewById(R.id.first_comment_lay);
		
		secondLayTile=(TextView) findViewById(R.id.second_lay_title);
		secondLayComment=(TextView) findViewById(R.id.second_lay_comment);
		secondLayPraise=(TextView) findViewById(R.id.second_lay_praise);
		secondCommentLay=(LinearLayout) findViewById(R.id.second_comment_lay);
		
		expertDescLay=(LinearLayout) findViewById(R.id.expert_desc_lay);
		goodAt=(TextView) findViewById(R.id.good_at_text);
		backgourd=(TextView) findViewById(R.id.backgourd_text);
		reputation=(TextView) findViewById(R.id.reputation_text);
		
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
		
		// Prices come as "first;second": "20;30" puts "20" in text1 and "30" in text2. A string
		// without ';' leaves both unset. "20;" yields one element because split drops trailing
		// empties, so only text1 is filled.
		if(model.getTextPrice().contains(";")){
			text1.setText(model.getTextPrice().split(";")[0]);
			if(model.getTextPrice().split(";").length>1){
				text2.setText(model.getTextPrice().split(";")[1]);
			}
		}
		if(model.getCallPrice().contains(";")){
			text3.setText(model.getCallPrice().split(";")[0]);
			if(model.getCallPrice().split(";").length>1){
				text4.setText(model.getCallPrice().split(";")[1]);
			}
		}
		
		text1Lay=(LinearLayout) findViewById(R.id.text1_lay);
		text2Lay=(LinearLayout) findViewById(R.id.text2_lay);
		text3Lay=(LinearLayout) findViewById(R.id.text3_lay);
		text4Lay=(LinearLayout) findViewById(R.id.text4_lay);
		
		commentList=(ListView) findViewById(R.id.listview);
		adapter=new ExpertCommentAdapter();
		list=new ArrayList<SecretCommentModel>();
		adapter.setData(list);
		adapter.init(getActivity());
		// approveLogic must already be set by initLogic, since the adapter keeps this reference
		// for its praise taps.
		adapter.setPraiseCommentLogic(approveLogic);
		commentList.setAdapter(adapter);
		
		noCommentTip=(LinearLayout) findViewById(R.id.no_comment_tip);
		
		commentList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					list.size();
				}
			}
		});
		
		FinalBitmapTool.getInstance().display(expertImg, model.getImg(),3);
		expertName.setText(model.getName());
		location.setText(model.getLocation());
		grade.setText(model.getGrade());
		expertHome.setText(model.getHomeCompany());
		// Shows the stored number with its first '9' replaced by '1'; order_bn dials the same
		// form.
		phoneNum.setText(model.getExpertPhoneNum().replaceFirst("9", "1"));
		fansNum.setText("粉丝"+model.getFocusNum());
		// On this first call isFirst is still true, so only the model's follow state and count are
		// rendered.
		setFocusBn();
		
		aprroveNum=model.getApproveNum();
		firstLayPraise.setText(model.getApproveNum()+"人赞过");
		secondLayPraise.setText(model.getApproveNum()+"人赞过");
		
		//默认显示专家介绍
		noCommentTip.setVisibility(View.GONE);
		commentList.setVisibility(View.GONE);
		expertDescLay.setVisibility(View.VISIBLE);
		
		goodAt.setText(model.getExpertise());
		backgourd.setText(model.getDesc());
		reputation.setText(model.getReputation());
		
		// The second header row stays hidden while the introduction is shown; more_bn swaps which
		// header row is visible.
		secondCommentLay.setVisibility(View.GONE);
	}

	/**
	 * Lets setFocusBn tell the first render apart from later redraws after a follow change.
	 */
	private boolean isFirst=true;
	
	/**
	 * Redraws the follow button from model.isFocusState. After the first call it also moves the
	 * fan count, because each later call follows a state flip. With 10 fans, a successful follow
	 * sets the state to true and shows 11; unfollowing shows 10 again.
	 */
	private void setFocusBn(){
		if(!model.isFocusState()){
			focusBn.setText("+关注");
			focusBn.setTextColor(getResources().getColor(R.color.white));
			focusBn.setBackgroundResource(R.drawable.expert_focus_bg);
			if(!isFirst){
				model.setFocusNum(model.getFocusNum()-1);
			}
			fansNum.setText("粉丝"+model.getFocusNum());
		}else{
			focusBn.setText("取消关注");
			focusBn.setTextColor(Color.argb(255, 163, 163, 163));
			focusBn.setBackgroundResource(R.drawable.shape_cancel_focus_expert);
			if(!isFirst){
				model.setFocusNum(model.getFocusNum()+1);
			}
			fansNum.setText("粉丝"+model.getFocusNum());
		}
		
		isFirst=false;
	}
	
	public void onClickListener(View v){
		switch (v.getId()) {
		case R.id.focus_bn:
			// Sends the opposite of the current state; the model itself changes only when
			// FOCUS_REQUEST_SUCCESS arrives.
			if(model.isFocusState()){
				focusLogic.execute(model.getExpertPhoneNum(), false);
			}else{
				focusLogic.execute(model.getExpertPhoneNum(), true);
			}
			break;
		case R.id.more_bn:
			// Switching to comments: the intro header becomes a plain title row and the comment
			// header with its counts appears. The empty-list tip depends on hasComment as left by
			// the last dealComment.
			if(isDescStatus){
				firstLayTile.setText("专家介绍");
				firstCommentLay.setVisibility(View.GONE);
				
				secondLayTile.setText("专家点评");
				secondCommentLay.setVisibility(View.VISIBLE);
				
				commentList.setVisibility(View.VISIBLE);
				expertDescLay.setVisibility(View.GONE);
				
				if(!hasComment){
					noCommentTip.setVisibility(View.VISIBLE);
				}
			}else{
				firstLayTile.setText("专家点评");
				firstCommentLay.setVisibility(View.VISIBLE);
				
				secondLayTile.setText("专家介绍");
				secondCommentLay.setVisibility(View.GONE);
				
				commentList.setVisibility(View.GONE);
				noCommentTip.setVisibility(View.GONE);
				expertDescLay.setVisibility(View.VISIBLE);
			}
			isDescStatus=!isDescStatus;
			break;
		case R.id.order_bn:
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
			// CallExpertLogic then gets the stored number without the replacement.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+model.getExpertPhoneNum().replaceFirst("9", "1")));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			logic.execute(model.getExpertPhoneNum());
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.FOCUS_REQUEST_SUCCESS://关注状态切换成功
			// Reads the state before flipping it: if the user was following, this success means an
			// unfollow, so the global followed-expert count drops. The flip must come before
			// setFocusBn so the button and fan count match the new state.
			if(model.isFocusState()){
				SoftInfo.getInstance().focusExpertNum--;
			}else{
				SoftInfo.getInstance().focusExpertNum++;
			}
			model.setFocusState(!model.isFocusState());
			setFocusBn();
			break;
		case FusionCode.GET_COMMENT_SUCCESS://获取评论成功
			dealComment((String) msg.obj);
			break;
		case FusionCode.ON_EXPERT_COMMENT_PRAISE://点赞评论
			// Sent by ExpertCommentAdapter for each praise or cancel; only the local total moves,
			// by one per message.
			aprroveNum++;
			firstLayPraise.setText(aprroveNum+"人赞过");
			secondLayPraise.setText(aprroveNum+"人赞过");
			break;
		case FusionCode.ON_EXPERT_COMMENT_CANCEL_PRAISE://取消点赞评论
			aprroveNum--;
			firstLayPraise.setText(aprroveNum+"人赞过");
			secondLayPraise.setText(aprroveNum+"人赞过");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set by dealComment; stays false until a non-empty comment array has been parsed.
	 */
	private boolean hasComment=false;
	
	/**
	 * 处理返回的评论
	 * @param jsonString
	 */
	private void dealComment(String jsonString){
		// Expects an object holding a "comments" array, and both counters show its length before
		// any entry is parsed. Required keys are read with getString, getInt and getBoolean, which
		// throw JSONException when a key is missing. A bad entry therefore stops the loop: earlier
		// entries stay in list, but the adapter refresh and the resize are skipped.
		try {
			JSONObject jsonObejct = new JSONObject(jsonString);
			JSONArray comments = jsonObejct.getJSONArray("comments");
			firstLayComment.setText(comments.length()+"条评论");
			secondLayComment.setText(comments.length()+"条评论");
			if (comments.length() == 0) {
				hasComment=false;
			}else{
				hasComment=true;
				for (int i = 0; i < comments.length(); i++) {
					JSONObject commentObject = comments.getJSONObject(i);
					
					String userPhoneNum = commentObject.getString("userPhoneNum");
					
					String commentImg = commentObject
							.getString("user_headimg");
					
					String userName = commentObject.getString("user_nickname");
					
					String commentTime = commentObject.getString("commentTime");
					
					String commentLocation = commentObject
							.getString("user_city");
					
					String commentApproveNum = commentObject
							.getString("praiseNum");
					
					String commentContent = commentObject.getString("content");
					
					boolean isPraised = commentObject.getBoolean("isPrasied");
					
					int commentID = commentObject.getInt("commentId");

					int userType = commentObject.getInt("user_type");
					
					int secretId = commentObject.getInt("secretId");
					
					int reportNum=commentObject.getInt("reportNum");
					
					int shareNum=commentObject.getInt("shareNum");
					
					// Only the string "1" marks an expert comment; any other value gives false.
					boolean isExpertComment = commentObject.getString(
							"isExpertComment").equals("1") ? true : false;
					
					String targetPhoneNum = commentObject.getString("targetPhoneNum");
					
					int targetId=commentObject.getInt("targetId");
					
					SecretCommentModel data = new SecretCommentModel(userPhoneNum,
							commentImg, userName, commentTime, commentLocation,
							commentApproveNum,
							commentContent, isPraised, commentID, userType,
							secretId, reportNum, shareNum, isExpertComment,
							targetPhoneNum,targetId);
					
					// 判断是否有 targetNickName
					if ( commentObject.has("targetNickName")) {
						// targetNickName is optional; when it is present, the adapter draws the
						// row as a reply with a prefix.
						data.setTargetUserName(commentObject.getString("targetNickName"));
					} 
					// Entries are appended without clearing list, so a second successful response
					// adds to the rows already shown.
					list.add(data);
				}
				adapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so getHeight measures the new rows.
				onSized();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		focusLogic=(FocusUserLogic) getLogicByInterfaceClass(FocusUserLogic.class);
		getCommentLogic=(GetCommentLogic) getLogicByInterfaceClass(GetCommentLogic.class);
		approveLogic=(PraiseCommentLogic) getLogicByInterfaceClass(PraiseCommentLogic.class);
		logic=(CallExpertLogic) getLogicByInterfaceClass(CallExpertLogic.class);
	}
	
	/**
	 * Sets the list's height to the full height of all its rows, as measured by getHeight, so
	 * every comment is laid out at once.
	 */
	public void onSized() {
		int totalHeight = getHeight();
		ViewGroup.LayoutParams params = commentList.getLayoutParams();
		params.height = totalHeight;
		commentList.setLayoutParams(params);
	}
	
	/**
	 * 获取子项总高度
	 * 
	 * @return
	 */
	public int getHeight() {
		// Builds a fresh row for each position through adapter.getView with no convertView, and
		// measures it with MeasureSpec 0 (UNSPECIFIED) so it reports its natural height. One
		// divider is added per row: three 80px rows with a 1px divider give 243.
		int height = 0;
		int len = adapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = adapter.getView(i, null, commentList);
			listItem.measure(0, 0);
			int list_child_item_height = listItem.getMeasuredHeight()
					+ commentList.getDividerHeight();
			height += list_child_item_height;
		}
		return height;
	}
}
