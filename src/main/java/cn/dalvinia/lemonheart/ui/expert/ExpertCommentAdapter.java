/*
 * Binds each SecretCommentModel in the inherited data list to a recycled comment row, and handles
 * taps on the avatar and on the praise icon. getView reuses a view holder kept in the row's tag.
 * It fills in the name, time, praise count, content, expert badge and avatar, then attaches a new
 * listener that closes over that row's model. A praise tap changes the model's praised flag and
 * count locally and sends the request through the PraiseCommentLogic given to
 * setPraiseCommentLogic. It then notifies ExpertActivity and ExpertDetailActivity with the expert
 * id from ExpertDetailActivity's static model, and rebinds the list.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.javabean.adapter.SecretCommentModel;
import cn.dalvinia.lemonheart.logic.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.ui.heartCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class ExpertCommentAdapter  extends BasicAdapter<SecretCommentModel> {
	
	/**
	 * Must be set through setPraiseCommentLogic before any praise tap, because the click handler
	 * calls execute on it.
	 */
	private PraiseCommentLogic approveNewsCommentLogic;
	
	private int expertId;

	public void setExpertId(int expertId) {
		this.expertId = expertId;
	}

	public void setPraiseCommentLogic(PraiseCommentLogic approveLogic){
		approveNewsCommentLogic=approveLogic;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CommentViewHolder commentHolder;
		
		// A null convertView means there is no recycled row, so one is inflated and its children
		// are looked up once. Otherwise the holder stored in the tag already points at them.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.list_item_comment, null);
			commentHolder = new CommentViewHolder();
			
			commentHolder.commentImg = (ImageView) convertView
					.findViewById(R.id.comment_img_icon);
			
			commentHolder.commentUserName = (TextView) convertView
					.findViewById(R.id.comment_user_names);
			
			commentHolder.expertIdentifyImg = (ImageView) convertView
					.findViewById(R.id.expert_icon);
			
			commentHolder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			
			commentHolder.commentApproveImg = (ImageView) convertView
					.findViewById(R.id.comment_approve_img);
			
			commentHolder.commentApproveNum = (TextView) convertView
					.findViewById(R.id.comment_approve_num);
			
			commentHolder.commentCommentImg = (ImageView) convertView
					.findViewById(R.id.comment_img);
			
			commentHolder.commentCommentNum = (TextView) convertView
					.findViewById(R.id.comment_num_text);
			
			commentHolder.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			
			convertView.setTag(commentHolder);
			
			convertView.setTag(commentHolder);
			
		} else {
			commentHolder = (CommentViewHolder) convertView.getTag();
		}

		final SecretCommentModel commentModel = data.get(position);
		
		// A comment written by the logged-in user, matched by phone number, shows "我" (me) instead
		// of its nickname. getUserPhoneNum must not be null here.
		if(commentModel.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum)){
			commentHolder.commentUserName.setText("我");
		}else{
			commentHolder.commentUserName.setText(commentModel.getUserName());
		}
		
		commentHolder.commentTime.setText(commentModel.getCommentTime());
		
		commentHolder.commentApproveNum.setText(commentModel
				.getCommentApproveNum());
		
		// A comment with a target user is a reply: the prefix "回复 name : " is drawn at 12dp and
		// the body at the view's own size. For a three-character name the prefix is 3 + 3 + 3 = 9
		// chars, so the span covers indices 0 to 9.
		if(commentModel.getTargetUserName()==null){
			commentHolder.commentContent.setText(commentModel.getCommentContent());
		}else{
			String preString="回复 "+commentModel.getTargetUserName()+" : ";
			SpannableString content=new SpannableString("回复 "+commentModel.getTargetUserName()+" : "+commentModel.getCommentContent());
			content.setSpan(new AbsoluteSizeSpan(12, true), 0, preString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentHolder.commentContent.setText(content);
		}
		
		// The icon is re-derived from the model on every bind, so after a tap notifyDataSetChanged
		// sets it back to approved_icon or approve_icon.
		if (commentModel.getIsPraised()){
			commentHolder.commentApproveImg
					.setImageResource(R.drawable.approved_icon);
		}else{
			commentHolder.commentApproveImg
			.setImageResource(R.drawable.approve_icon);
		}

		if(commentModel.isExpertComment()){
			commentHolder.expertIdentifyImg.setVisibility(View.VISIBLE);
		}else{
			commentHolder.expertIdentifyImg.setVisibility(View.GONE);
		}
		
		FinalBitmapTool.getInstance().display(commentHolder.commentImg, commentModel.getUserImg(),8);
		
		// Captured so the listener can change this row's icon. A fresh listener is built on every
		// bind, so a recycled row never acts on the model it showed before.
		final ImageView commentApproveImg=commentHolder.commentApproveImg;
		
		View.OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int viewID=v.getId();
				switch (viewID) {
				
				case R.id.comment_img_icon:
					Intent intent=new Intent(context, UserHomePageActivity.class);
					intent.putExtra("userId", commentModel.getUserPhoneNum());
					context.startActivity(intent);
					break;
				case R.id.comment_approve_img:
					// The local model changes at once, without waiting for any server reply. The
					// count is a numeric string, so "5" becomes "6" here and goes back to "5" on
					// cancel; a non-numeric value makes parseInt throw.
					if (!commentModel.getIsPraised()) {
						
						approveNewsCommentLogic.execute(""
								+ commentModel.getCommentID(), "praise");
						
						commentModel.setPraised(true);
						
						int curApproveNum = Integer
								.parseInt(commentModel.getCommentApproveNum());
						commentModel
								.setCommentApproveNum(""
										+ (curApproveNum + 1));

						commentApproveImg
								.setImageResource(R.drawable.approve_icon_blue_approved);
						
						// 2097259: comment praised
						sendMessage(FusionCode.ON_EXPERT_COMMENT_PRAISE, ExpertDetailActivity.model.getExpertId(),ExpertActivity.class);
						sendMessage(FusionCode.ON_EXPERT_COMMENT_PRAISE, ExpertDetailActivity.model.getExpertId(),ExpertDetailActivity.class);
							
					}else{
						approveNewsCommentLogic.execute(""
								+ commentModel.getCommentID(), "cancel");
					
						commentModel.setPraised(false);
					
						int curApproveNum = Integer
								.parseInt(commentModel.getCommentApproveNum());
						commentModel.setCommentApproveNum(""
								+ (curApproveNum - 1));
						
						commentApproveImg
								.setImageResource(R.drawable.approve_icon_blue);
					
						// 2097260: comment praise cancelled
						sendMessage(FusionCode.ON_EXPERT_COMMENT_CANCEL_PRAISE, ExpertDetailActivity.model.getExpertId(),ExpertActivity.class);
						sendMessage(FusionCode.ON_EXPERT_COMMENT_CANCEL_PRAISE, ExpertDetailActivity.model.getExpertId(),ExpertDetailActivity.class);
					
					}
					// Rebinds every visible row so the count text and icon follow the updated
					// model.
					notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
		
		commentHolder.commentImg.setOnClickListener(listener);
		commentHolder.commentApproveImg.setOnClickListener(listener);
		
		return convertView;
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	private final class CommentViewHolder {
		public ImageView commentImg;
		public TextView commentUserName;
		public TextView commentTime;
		public ImageView commentApproveImg;
		public TextView commentApproveNum;
		public ImageView commentCommentImg;
		public TextView commentCommentNum;
		public TextView commentContent;
		public ImageView expertIdentifyImg;
	}
}
