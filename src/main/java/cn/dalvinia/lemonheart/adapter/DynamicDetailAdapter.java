/*
 * Binds a list that shows one posted entry followed by its comments. Position 0 is drawn as the
 * post, with zero to four pictures, author, location and counts; other non-null entries become
 * comment rows, and null entries show a "no comment" placeholder. getItemViewType picks the row
 * kind, and getView inflates or reuses a view holder for it, fills it from the model in data and
 * attaches a click listener that closes over that model. Praise taps update the model counts at
 * once and send the request through the praise logic objects passed in by setters. Comment and
 * like events go out through ClickCallBack, so the setters must run before any tap and pmWidth
 * must be set before pictures are sized.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.MultipleTypeAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.ReportSecretLogic;
import cn.dalvinia.lemonheart.model.DynamicModel;
import cn.dalvinia.lemonheart.model.SecretCommentModel;
import cn.dalvinia.lemonheart.ui.ShowImageActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONException;

public class DynamicDetailAdapter extends MultipleTypeAdapter{

	/**
	 * Receives comment taps (with the row position) and the client number of a comment that was
	 * just praised. It is called without a null check, so it must be set before users tap comment
	 * icons, comment text or comment praise.
	 */
	private ClickCallBack callback;
	
	/**
	 * Screen width in pixels, read by dealLayoutParams to size the picture cells. Because it is
	 * static and assigned outside this class, it must hold the real width before the first post
	 * row is bound.
	 */
	public static int pmWidth;  //屏幕的宽度
	
	private String url_secret_content_1,url_secret_content_2,url_secret_content_3,url_secret_content_4;
	
	private DeleteSecretLogic deleteSecretLogic;
	
	/**
	 * One-shot flag: when true, the next binding of the post row fires a click on its comment icon
	 * and then clears the flag, so the comment action opens once rather than on every redraw.
	 */
	private boolean isShow = false;
	
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	private PraiseCommentLogic praiseCommentLogic;

	public void setPraiseCommentLogic(PraiseCommentLogic praiseCommentLogic) {
		this.praiseCommentLogic = praiseCommentLogic;
	}

	public void setPraiseSecretLogic(PraiseSecretLogic praiseSecretLoic) {
		this.praiseSecretLoic = praiseSecretLoic;
	}
	private PraiseSecretLogic praiseSecretLoic;
	
	private ReportSecretLogic reportLogic;
	
	public void setReportLogic(ReportSecretLogic reportLogic) {
		this.reportLogic = reportLogic;
	}

	public void setDeleteSecretLogic(DeleteSecretLogic deleteSecretLogic) {
		this.deleteSecretLogic = deleteSecretLogic;
	}

	/**
	 * Events the hosting screen handles. onCommentClick gets the adapter position of the tapped
	 * post or comment, and onGetLikeClientId gets the client number of a comment the user has just
	 * praised.
	 */
	public interface ClickCallBack {
		void onCommentClick(int position);
		void onGetLikeClientId(String clientId);
	}
	
	public void setCallback(ClickCallBack callback){
		this.callback = callback;
	}
	
	/**
	 * Caches the child views of a comment row in the view's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private final class CommentViewHolder{
		public CircleImageView commentImg;
		public TextView commentUserName;
		public ImageView expertIdentifyImg;
		public TextView commentTime;
		public ImageView commentApproveImg;  //赞一下
		public TextView commentApproveNum;  //点赞数
		public ImageView commentCommentImg;  //回复
		public TextView commentCommentNum;  //回复数
		public TextView commentContent;	
	}
	
	private final class ExpertCommentViewHolder{
		public LinearLayout expertLay;
		public ImageView expertCommentImg;
		public TextView expertCommentTime;
		public TextView expertCommentContent;
	}
	
	/**
	 * Caches the post row's views. The two linear layouts each hold three picture slots, which
	 * form the one-row and two-row picture grids.
	 */
	private final class SecretViewHolder{
		public CircleImageView userImg;
		public ImageView userSex;
		public TextView userName;
		public TextView publishTime;
		public ImageView expertMark;
		public LinearLayout ll_secret_img_1; //包着图1,2,3
		public LinearLayout ll_secret_img_2; //包着图4,5,6
		public ImageView iv_secret_content_1;
		public ImageView iv_secret_content_2;
		public ImageView iv_secret_content_3;
		public ImageView iv_secret_content_4;
		public ImageView iv_secret_content_5;
		public ImageView iv_secret_content_6;
		public TextView dynamicContentText;
		public ImageView locationIcon;
		public TextView locationText;
		public ImageView commentImg;  //回复
		public TextView commentNumText;  //回复数
		public ImageView approveImg;  //赞一下
		public TextView approveNumText;  //点赞数	
		
	}
	

	@Override
	public int getViewTypeCount() {
		// Four kinds are declared so the list keeps separate recycling pools for the post,
		// expert-comment, comment and placeholder layouts.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The null check comes first, so a null entry always gets the placeholder, even at
		// position 0. For example, data [post, null] gives types 0 and 3.
		if(data.get(position) == null){
			return 3;
		}
		// Only the first entry is treated as the post. Every later non-null entry, including
		// position 1, is bound as an ordinary comment.
		if(position == 0){
			return 0;
		}
		if(position == 1){
			return 2;
		}
		return 2;
	}
	
	/***
	 * 取数据的方法
	 * 参数position 代表第几项指定的View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Runs in two passes: the first switch obtains the view and its holder for the row type,
		// and the second fills them. Exactly one holder is non-null afterwards, matching the type.
		int type = getItemViewType(position);
		View view = convertView;
		ExpertCommentViewHolder  expertHolder = null;
		CommentViewHolder holder = null;
		SecretViewHolder secretHolder = null;
		
		switch(type){
		case 0:
			// A null convertView means nothing can be recycled, so the layout is inflated and its
			// views are looked up once and stored in the tag. Otherwise the tag already holds a
			// holder of the same type, because the list only recycles views within a type.
			if(view == null){
			view = inflater.inflate(R.layout.list_item_heart_comunity, null);
			
			/*设定的布局，和你想要的组件*/
			secretHolder = new SecretViewHolder();    
			secretHolder.ll_secret_img_1 = (LinearLayout)view.findViewById(R.id.ll_secret_img_1);
			secretHolder.ll_secret_img_2 = (LinearLayout)view.findViewById(R.id.ll_secret_img_2);
			secretHolder.iv_secret_content_1 = (ImageView)view.findViewById(R.id.iv_secret_content_1);
			secretHolder.iv_secret_content_2 = (ImageView)view.findViewById(R.id.iv_secret_content_2);
			secretHolder.iv_secret_content_3 = (ImageView)view.findViewById(R.id.iv_secret_content_3);
			secretHolder.iv_secret_content_4 = (ImageView)view.findViewById(R.id.iv_secret_content_4);
			secretHolder.iv_secret_content_5 = (ImageView)view.findViewById(R.id.iv_secret_content_5);
			secretHolder.iv_secret_content_6 = (ImageView)view.findViewById(R.id.iv_secret_content_6);
			secretHolder.dynamicContentText = (TextView) view.findViewById(R.id.dyanamic_content_text);
			secretHolder.locationIcon = (ImageView)view.findViewById(R.id.location_icon);
			secretHolder.locationText = (TextView)view.findViewById(R.id.location_text);
			secretHolder.commentImg = (ImageView)view.findViewById(R.id.comment_img);  //回复
			secretHolder.commentNumText = (TextView)view.findViewById(R.id.comment_num_text);  //回复数
			secretHolder.approveImg = (ImageView)view.findViewById(R.id.approve_img);  //赞一下
			secretHolder.approveNumText = (TextView)view.findViewById(R.id.approve_num_text);  //点赞数	

			secretHolder.userImg = (CircleImageView) view.findViewById(R.id.user_img);
			secretHolder.userSex = (ImageView) view.findViewById(R.id.user_sex);
			secretHolder.userName = (TextView) view.findViewById(R.id.user_name);
			secretHolder.publishTime = (TextView) view.findViewById(R.id.time);
			secretHolder.expertMark = (ImageView)view.findViewById(R.id.expert_mark);
			
			view.setTag(secretHolder);
			}else{
				secretHolder = (SecretViewHolder)view.getTag();
			}
			break;
		case 1:
			if(view == null){
				view =  inflater.inflate(R.layout.list_item_expert_comment, null);
				expertHolder = new ExpertCommentViewHolder();
				expertHolder.expertLay = (LinearLayout) view.findViewById(R.id.expert_lay);
				expertHolder.expertCommentImg = (ImageView) view.findViewById(R.id.expert_comment_img);
				expertHolder.expertCommentTime =(TextView)view.findViewById(R.id.expert_comment_time);
				expertHolder.expertCommentContent = (TextView)view.findViewById(R.id.expert_comment_content);
				view.setTag(expertHolder);
			}else{
				expertHolder = (ExpertCommentViewHolder)view.getTag();
			}
			break;
		case 2:
			if(view == null){
				view =  inflater.inflate(R.layout.list_item_comment, null);
				holder = new CommentViewHolder();
				holder.commentImg = (CircleImageView) view.findViewById(R.id.comment_img_icon);
				holder.commentUserName =(TextView)view.findViewById(R.id.comment_user_names);
				holder.expertIdentifyImg=(ImageView) view.findViewById(R.id.expert_icon);
				holder.commentTime = (TextView)view.findViewById(R.id.comment_time);
				holder.commentApproveImg = (ImageView) view.findViewById(R.id.comment_approve_img);  //赞一下
				holder.commentApproveNum = (TextView) view.findViewById(R.id.comment_approve_num);  //赞一下数
				holder.commentCommentImg = (ImageView) view.findViewById(R.id.comment_img);  //回复
				holder.commentCommentNum = (TextView) view.findViewById(R.id.comment_num_text);  //回复数
				holder.commentContent = (TextView)view.findViewById(R.id.comment_content);			
				view.setTag(holder);	
			}else{
				holder = (CommentViewHolder)view.getTag();
			}
			break;
		case 3:
			// The placeholder is inflated on every call and gets no holder, since it has nothing
			// to bind.
			view = inflater.inflate(R.layout.layout_no_comment, null);
			break;
			
		}
		
		switch (type) {
		case 0:
			// In the post row, data is assumed to hold a DynamicModel at position 0; any other
			// object would fail this cast.
			final DynamicModel dynamicModel = (DynamicModel)data.get(position);
			secretHolder.dynamicContentText.setText(dynamicModel.getDynamicContent());
			secretHolder.locationText.setText(dynamicModel.getLocation());
			secretHolder.commentNumText.setText(dynamicModel.getCommentNum()+"");
			secretHolder.approveNumText.setText(dynamicModel.getApproveNum() + "");
			secretHolder.dynamicContentText.setMaxHeight(2000);
				
				
		
				try {
					// The picture count chooses the grid. One or two pictures use the first row at
					// half width; three use the first row at third width; four use a 2x2 grid in
					// slots 1, 2, 4 and 5, with slots 3 and 6 kept invisible so the cells hold
					// their places. Counts above four match no case and leave the slots as they
					// were.
					switch (dynamicModel.getPicList().length()) {
					case 0:
						secretHolder.ll_secret_img_1.setVisibility(View.GONE);
						secretHolder.ll_secret_img_2.setVisibility(View.GONE);
						break;
					case 1:
						secretHolder.ll_secret_img_1.setVisibility(View.VISIBLE);
						secretHolder.ll_secret_img_2.setVisibility(View.GONE);
						dealLayoutParams(secretHolder.iv_secret_content_1,2,2);
						dealLayoutParams(secretHolder.iv_secret_content_2,2,2);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(0), secretHolder.iv_secret_content_1);
						// INVISIBLE rather than GONE keeps the empty second cell taking up space,
						// so the single picture stays half-width on the left.
						secretHolder.iv_secret_content_2.setVisibility(View.INVISIBLE);
						secretHolder.iv_secret_content_3.setVisibility(View.GONE);
						url_secret_content_1 = dynamicModel.getPicList().getString(0);
						secretHolder.iv_secret_content_1.setClickable(true);
						secretHolder.iv_secret_content_2.setClickable(false);
						break;
					case 2:
						secretHolder.ll_secret_img_1.setVisibility(View.VISIBLE);
						secretHolder.ll_secret_img_2.setVisibility(View.GONE);
						dealLayoutParams(secretHolder.iv_secret_content_1,2,2);
						dealLayoutParams(secretHolder.iv_secret_content_2,2,2);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(0), secretHolder.iv_secret_content_1);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(1), secretHolder.iv_secret_content_2);
						secretHolder.iv_secret_content_1.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_2.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_3.setVisibility(View.GONE);
						url_secret_content_1 = dynamicModel.getPicList().getString(0);
						url_secret_content_2 = dynamicModel.getPicList().getString(1);
						secretHolder.iv_secret_content_1.setClickable(true);
						secretHolder.iv_secret_content_2.setClickable(true);
						secretHolder.iv_secret_content_3.setClickable(false);
						break;
					case 3:
						secretHolder.ll_secret_img_1.setVisibility(View.VISIBLE);
						secretHolder.ll_secret_img_2.setVisibility(View.GONE);
						dealLayoutParams(secretHolder.iv_secret_content_1,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_2,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_3,3,3);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(0), secretHolder.iv_secret_content_1);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(1), secretHolder.iv_secret_content_2);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(2), secretHolder.iv_secret_content_3);
						secretHolder.iv_secret_content_1.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_2.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_3.setVisibility(View.VISIBLE);
						url_secret_content_1 = dynamicModel.getPicList().getString(0);
						url_secret_content_2 = dynamicModel.getPicList().getString(1);
						url_secret_content_3 = dynamicModel.getPicList().getString(2);
						secretHolder.iv_secret_content_1.setClickable(true);
						secretHolder.iv_secret_content_2.setClickable(true);
						secretHolder.iv_secret_content_3.setClickable(true);
						break;
					case 4:
						secretHolder.ll_secret_img_1.setVisibility(View.VISIBLE);
						secretHolder.ll_secret_img_2.setVisibility(View.VISIBLE);
						dealLayoutParams(secretHolder.iv_secret_content_1,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_2,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_3,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_4,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_5,3,3);
						dealLayoutParams(secretHolder.iv_secret_content_6,3,3);
						secretHolder.iv_secret_content_1.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_2.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_3.setVisibility(View.INVISIBLE);
						secretHolder.iv_secret_content_4.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_5.setVisibility(View.VISIBLE);
						secretHolder.iv_secret_content_6.setVisibility(View.INVISIBLE);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(0), secretHolder.iv_secret_content_1);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(1), secretHolder.iv_secret_content_2);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(2), secretHolder.iv_secret_content_4);
						ImageLoaderUtil.displayImage(dynamicModel.getPicList().getString(3), secretHolder.iv_secret_content_5);
						url_secret_content_1 = dynamicModel.getPicList().getString(0);
						url_secret_content_2 = dynamicModel.getPicList().getString(1);
						url_secret_content_3 = dynamicModel.getPicList().getString(2);
						url_secret_content_4 = dynamicModel.getPicList().getString(3);
						secretHolder.iv_secret_content_1.setClickable(true);
						secretHolder.iv_secret_content_2.setClickable(true);
						secretHolder.iv_secret_content_3.setClickable(false);
						secretHolder.iv_secret_content_4.setClickable(true);
						secretHolder.iv_secret_content_5.setClickable(true);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				
			}
			
			// The heart icon follows the model's praised state, so a recycled row never shows the
			// previous post's icon.
			if(dynamicModel.getIsPraised()){
				secretHolder.approveImg.setImageResource(R.drawable.icon_heart28r);
			}else{
				secretHolder.approveImg.setImageResource(R.drawable.icon_heart30l);
			}
			
			
			secretHolder.dynamicContentText.setText(dynamicModel.getDynamicContent());
			secretHolder.locationText.setText(dynamicModel.getLocation());
			
			//显示头像
			ImageLoaderUtil.displayImage(dynamicModel.getUserImg(), secretHolder.userImg);				

			secretHolder.userName.setText(dynamicModel.getUserNickName());
			secretHolder.publishTime.setText(dynamicModel.getTime());
			if (dynamicModel.isMale()) {
				secretHolder.userSex.setImageResource(R.drawable.ic_male);
			} else {
				secretHolder.userSex.setImageResource(R.drawable.ic_female);
			}
			
			if(dynamicModel.isExpert()){
				secretHolder.expertMark.setVisibility(View.VISIBLE);
			}else{
				secretHolder.expertMark.setVisibility(View.GONE);
			}
			
			// Final copies let the anonymous listener update these exact views when the praise
			// state changes.
			final ImageView approveImg = secretHolder.approveImg;
			final TextView approve = secretHolder.approveNumText;
			
			android.view.View.OnClickListener listener = new android.view.View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Maps the tapped slot to an index in the picture list. Slot 3 (third of
					// three) and slot 4 (third of four in the 2x2 grid) both mean index 2, and
					// slot 5 means index 3.
					int imgNum = -1;
					switch(v.getId()) {
					case R.id.iv_secret_content_1:
					case R.id.iv_secret_content_2:
					case R.id.iv_secret_content_3:
					case R.id.iv_secret_content_4:
					case R.id.iv_secret_content_5:
						if(v.getId() == R.id.iv_secret_content_1){
							imgNum = 0;
						}else if(v.getId() == R.id.iv_secret_content_2){
							imgNum = 1;
						}else if(v.getId() == R.id.iv_secret_content_5){
							imgNum = 3;
						}else{
							imgNum = 2;  //图3与图4都对应第3张图片
						}
						
						// Copies every picture URL into an array so the viewer can page through
						// all of them, starting at imgNum. optString does not throw on a bad
						// entry, unlike getString above.
						String[] picStrings = new String[dynamicModel.getPicList().length()];  //图片url字符串数据
						for(int i = 0; i < dynamicModel.getPicList().length(); i++){
							picStrings[i] = dynamicModel.getPicList().optString(i);
						}
						
						context.startActivity(new Intent(context, ShowImageActivity.class).putExtra("imgPaths", picStrings).putExtra("imgNum", imgNum));
						break;
						
					case R.id.dyanamic_content_text:
						// Tapping the text only asks the list to redraw every row; nothing in the
						// model changes.
						notifyDataSetChanged();
						break;
					case R.id.approve_img:
						
						// Optimistic toggle: the request is sent, then the model flag and count
						// change and the icon and number update in place without waiting for a
						// reply. The count is stored as a string, so it must parse as an integer;
						// for example "7" becomes "8" on praise and back to "7" on cancel.
						if(!dynamicModel.getIsPraised()){
							/* 点赞  */
							praiseSecretLoic.execute(dynamicModel.getDynamicID(), "praise");
							dynamicModel.setIsPraised(true);
							int num = Integer.parseInt(dynamicModel.getApproveNum());
							dynamicModel.setApproveNum((num + 1) + "");  //点赞数+1
							approveImg.setImageResource(R.drawable.icon_heart28r);
						}else{
							/* 取消点赞  */
							praiseSecretLoic.execute(dynamicModel.getDynamicID(), "cancel");
							dynamicModel.setIsPraised(false);
							int num = Integer.parseInt(dynamicModel.getApproveNum());
							dynamicModel.setApproveNum((num - 1) + "");  //点赞数-1
							approveImg.setImageResource(R.drawable.icon_heart30l);
						}
						approve.setText(dynamicModel.getApproveNum() + "");
						break;
					// Reports the post's own position, 0, to the host.
					case R.id.comment_img:
						callback.onCommentClick(position);
						break;
					case R.id.user_img:
						Intent intent = new Intent(context,UserHomePageActivity.class);
						intent.putExtra("userId", dynamicModel.getUserPhoneNum());
						context.startActivity(intent);
						break;
					}
					
				}				
			};
			
			// Taps on the location icon, location text, comment count and praise count match no
			// case in the listener, so they do nothing.
			secretHolder.dynamicContentText.setOnClickListener(listener);
			secretHolder.locationIcon.setOnClickListener(listener);
			secretHolder.locationText.setOnClickListener(listener);
			secretHolder.commentNumText.setOnClickListener(listener);
			secretHolder.approveNumText.setOnClickListener(listener);
			
			// The listener must be attached before performClick, or the forced click below would
			// have no handler and the one-shot isShow request would be lost.
			secretHolder.commentImg.setOnClickListener(listener);
			if(isShow){
				secretHolder.commentImg.performClick();
				isShow = false;
			}
			secretHolder.approveImg.setOnClickListener(listener);
			
			secretHolder.userImg.setOnClickListener(listener);
			secretHolder.iv_secret_content_1.setOnClickListener(listener);
			secretHolder.iv_secret_content_2.setOnClickListener(listener);
			secretHolder.iv_secret_content_3.setOnClickListener(listener);
			secretHolder.iv_secret_content_4.setOnClickListener(listener);
			secretHolder.iv_secret_content_5.setOnClickListener(listener);
			break;
		case 1:
			// Type 1 rows show the expert layout only when the entry is non-null; otherwise the
			// whole block is hidden.
			Object object = data.get(position);
			if(object != null){
				SecretCommentModel model = (SecretCommentModel)object;
				ImageLoaderUtil.displayImage(model.getUserImg(), expertHolder.expertCommentImg);
				expertHolder.expertCommentTime.setText(model.getCommentTime());
				expertHolder.expertCommentContent.setText(model.getCommentContent());
				expertHolder.expertLay.setVisibility(View.VISIBLE);
			}else{
				expertHolder.expertLay.setVisibility(View.GONE);
			}
			break;
		case 2:
			final SecretCommentModel commentModel = (SecretCommentModel)data.get(position);
			/*显示数据*/
			if(commentModel.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum)){
				holder.commentUserName.setText("我");
			}else{
				holder.commentUserName.setText(commentModel.getUserName());
			}
			holder.commentTime.setText(commentModel.getCommentTime());
			holder.commentApproveNum.setText(commentModel.getCommentApproveNum());
            // 没有被回复的人时直接显示评论内容
			if (commentModel.getTargetUserName() == null) {
				holder.commentContent.setText(commentModel.getCommentContent());
				
			} else {
				String replayUser = "回复 " + commentModel.getTargetUserName()
						+ " : ";
				String replayInfo = replayUser
						+ commentModel.getCommentContent();
				SpannableString mSpannableString = new SpannableString(replayInfo);
				mSpannableString.setSpan(new AbsoluteSizeSpan(14, true), 0,
						replayUser.length(), 33);
				holder.commentContent.setText(mSpannableString);
			}
			
			if(commentModel.getIsPraised()){
				holder.commentApproveImg.setImageResource(R.drawable.icon_heart28r);
			}else{
				holder.commentApproveImg.setImageResource(R.drawable.icon_heart30l);
			}
			if(commentModel.isExpertComment()){
				holder.expertIdentifyImg.setVisibility(View.VISIBLE);
			}else{
				holder.expertIdentifyImg.setVisibility(View.GONE);
			}
			
			ImageLoaderUtil.displayImage(commentModel.getUserImg(), holder.commentImg);
			
			final ImageView approveImg1 = holder.commentApproveImg;
			
			/*评论项的点击事件*/
			android.view.View.OnClickListener listener1 = new android.view.View.OnClickListener(){

				@Override
				public void onClick(View v) {
					switch(v.getId()){
					case R.id.comment_approve_img:
						// Same optimistic toggle as the post praise, but on the comment model. The
						// host is told the comment author's client number only when praise is
						// added, not when it is cancelled.
						if(!commentModel.getIsPraised()){
							/* 点赞  */
							praiseCommentLogic.execute(commentModel.getCommentID() + "", "praise");
							commentModel.setPraised(true);
							int num = Integer.parseInt(commentModel.getCommentApproveNum());
							commentModel.setCommentApproveNum((num + 1) + "");  //点赞数+1
							approveImg1.setImageResource(R.drawable.approve_icon_blue_approved);
							callback.onGetLikeClientId(commentModel.getClientNumber());
						}else{
							/* 取消点赞  */
							praiseCommentLogic.execute(commentModel.getCommentID() + "", "cancel");
							commentModel.setPraised(false);
							int num = Integer.parseInt(commentModel.getCommentApproveNum());
							commentModel.setCommentApproveNum((num - 1) + "");  //点赞数-1
							approveImg1.setImageResource(R.drawable.approve_icon_blue);
						}
						// Redrawing rebinds this row from the model, so the heart icon chosen in
						// onBind replaces the blue icon set just above.
						notifyDataSetChanged();
						break;
					case R.id.comment_img_icon:
						Intent intent = new Intent(context,UserHomePageActivity.class);
						intent.putExtra("userId", commentModel.getUserPhoneNum());
						context.startActivity(intent);
						break;
					case R.id.comment_content:
						// Reports this comment's adapter position, for example 3 for the third
						// comment after the post.
						callback.onCommentClick(position);
						break;
					}
				}
				
			};
			holder.commentImg.setOnClickListener(listener1);  
			holder.commentApproveImg.setOnClickListener(listener1);  
			holder.commentContent.setOnClickListener(listener1);
			break;
		}

		return view;
	}

	/**
	 * Makes the view a square cell. Each side is the screen width less 45dp, divided by the number
	 * of columns. For example, with pmWidth 1080 at density 3, 45dp is 135px, so three columns
	 * give (1080 − 135) / 3 = 315px and two columns give 945 / 2 = 472px. The cast requires the
	 * view to sit inside a LinearLayout; the height argument is not used.
	 */
	private void dealLayoutParams(View view,int width, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = (pmWidth -(int)DensityUtil.dip2px(context, (float) 45))/width;
		lp.height = lp.width;
		view.setLayoutParams(lp);
	}	

}
