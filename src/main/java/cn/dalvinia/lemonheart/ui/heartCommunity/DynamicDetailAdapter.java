/*
 * Builds the rows of a list that shows one dynamic post at position 0 and its comments after it,
 * and draws a "no comment" layout for null entries. getView asks getItemViewType for the row type.
 * On first use it inflates the layout and stores a holder in the view tag, and for a recycled view
 * it reads that holder back. It then binds the model and attaches click listeners. A praise click
 * sends a request through the injected praise logic and flips the model's praised flag and count
 * string in place, so later binds show the new state. The setters must run before rows are
 * clicked, because the listeners use those fields directly.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.gifview.GifView;
import cn.dalvinia.lemonheart.javabean.adapter.DynamicModel;
import cn.dalvinia.lemonheart.javabean.adapter.SecretCommentModel;
import cn.dalvinia.lemonheart.logic.adapter.baseAdapter.MultipleTypeAdapter;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.logic.http.ReportSecretLogic;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class DynamicDetailAdapter extends MultipleTypeAdapter {
	/**
	 * Sends "praise" or "cancel" for one comment, keyed by the comment ID turned into a string;
	 * set through setPraiseCommentLogic.
	 */
	private PraiseCommentLogic praiseCommentLogic;
	/**
	 * Sends "praise" or "cancel" for the dynamic itself, keyed by getDynamicID.
	 */
	private PraiseSecretLogic praiseSecretLoic;
	private ReportSecretLogic reportLogic;
	/**
	 * Receives the adapter position of a row whose comment icon or comment text was tapped.
	 */
	private ClickCallBack callback;
	private DeleteSecretLogic deleteSecretLogic;
	/**
	 * Caches the post row's views in the row's tag, so a rebind does not repeat findViewById.
	 */
	private final class SecretViewHolder {
		public TextView dynamicContentText;
		public ImageView locationIcon;
		public TextView locationText;
		public ImageView commentImg;
		public TextView commentNumText;
		public ImageView approveImg;
		public TextView approveNumText;
		public CircleImageView userImg;
		public ImageView userSex;
		public TextView userName;
		public TextView publishTime;
		public ImageView expertMark;
		public GifView gifview;
	}

	/**
	 * Holds the views of a row laid out from list_item_expert_comment.
	 */
	private final class ExpertCommentViewHolder {
		public LinearLayout expertLay;
		public ImageView expertCommentImg;
		public TextView expertCommentTime;
		public TextView expertCommentContent;
	}

	/**
	 * Caches the views of an ordinary comment row; commentCommentImg and commentCommentNum reuse
	 * the ids comment_img and comment_num_text from the post layout.
	 */
	private final class CommentViewHolder {
		public CircleImageView commentImg;
		public TextView commentUserName;
		public ImageView expertIdentifyImg;
		public TextView commentTime;
		public ImageView commentApproveImg;
		public TextView commentApproveNum;
		public ImageView commentCommentImg;
		public TextView commentCommentNum;
		public TextView commentContent;
	}

	public void setPraiseCommentLogic(PraiseCommentLogic praiseCommentLogic) {
		this.praiseCommentLogic = praiseCommentLogic;
	}

	public void setPraiseSecretLogic(PraiseSecretLogic praiseSecretLoic) {
		this.praiseSecretLoic = praiseSecretLoic;
	}

	public void setReportLogic(ReportSecretLogic reportLogic) {
		this.reportLogic = reportLogic;
	}
	
	public void setCallback(ClickCallBack callback) {
		this.callback = callback;
	}

	public void setDeleteSecretLogic(DeleteSecretLogic deleteSecretLogic) {
		this.deleteSecretLogic = deleteSecretLogic;
	}

	/**
	 * The null check comes before the position check, so a null at position 0 gives 3, not 0; for
	 * example [post, c1, c2] gives 0, 2, 2 and [post, null] gives 0, 3.
	 */
	@Override
	public int getItemViewType(int position) {
		// 0: the dynamic itself, 2: a comment, 3: placeholder for a null entry
		int type=2;
		if(data.get(position)==null){
			type=3;
		}else if(position==0){
			type=0;
		}
		return type;
	}

	/**
	 * Tells ListView to keep separate recycle pools for types 0 to 3; it must stay above the
	 * largest value getItemViewType can return.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		SecretViewHolder secretHolder = null;
		ExpertCommentViewHolder expertCommentHolder = null;
		CommentViewHolder commentHolder = null;
		// A null convertView means a new row: inflate the layout for this type and attach a fresh
		// holder as its tag.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = inflater.inflate(
						R.layout.list_item_heart_comunity, null);
				secretHolder = new SecretViewHolder();
				secretHolder.dynamicContentText = (TextView) convertView
						.findViewById(R.id.dyanamic_content_text);
				secretHolder.locationIcon = (ImageView) convertView
						.findViewById(R.id.location_icon);
				secretHolder.locationText = (TextView) convertView
						.findViewById(R.id.location_text);
				secretHolder.commentImg = (ImageView) convertView
						.findViewById(R.id.comment_img);
				secretHolder.commentNumText = (TextView) convertView
						.findViewById(R.id.comment_num_text);
				secretHolder.approveImg = (ImageView) convertView
						.findViewById(R.id.approve_img);
				secretHolder.approveNumText = (TextView) convertView
						.findViewById(R.id.approve_num_text);
				secretHolder.userImg = (CircleImageView) convertView
						.findViewById(R.id.user_img);
				secretHolder.userSex = (ImageView) convertView
						.findViewById(R.id.user_sex);
				secretHolder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				secretHolder.publishTime = (TextView) convertView
						.findViewById(R.id.time);
				secretHolder.expertMark = (ImageView) convertView
						.findViewById(R.id.expert_mark);
				secretHolder.gifview = (GifView) convertView
						.findViewById(R.id.gifview);
				convertView.setTag(secretHolder);
				break;
			case 1:
				convertView = inflater.inflate(
						R.layout.list_item_expert_comment, null);
				expertCommentHolder = new ExpertCommentViewHolder();
				expertCommentHolder.expertLay = (LinearLayout) convertView
						.findViewById(R.id.expert_lay);
				expertCommentHolder.expertCommentImg = (ImageView) convertView
						.findViewById(R.id.expert_comment_img);
				expertCommentHolder.expertCommentTime = (TextView) convertView
						.findViewById(R.id.expert_comment_time);
				expertCommentHolder.expertCommentContent = (TextView) convertView
						.findViewById(R.id.expert_comment_content);
				convertView.setTag(expertCommentHolder);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.list_item_comment, null);
				commentHolder = new CommentViewHolder();
				commentHolder.commentImg = (CircleImageView) convertView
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
				break;
			case 3:
				convertView = inflater.inflate(R.layout.layout_no_comment, null);
				break;
			}
		} else {
			// ListView hands back only views of the same type, so each cast of the tag matches the
			// holder stored for that type.
			switch (type) {
			case 0:
				secretHolder = (SecretViewHolder) convertView.getTag();
				break;
			case 1:
				expertCommentHolder = (ExpertCommentViewHolder) convertView
						.getTag();
				break;
			case 2:
				commentHolder = (CommentViewHolder) convertView.getTag();
				break;
			case 3:
				// The no-comment layout has no holder, so a new copy is inflated even when a view
				// is recycled.
				convertView = inflater.inflate(R.layout.layout_no_comment, null);
				break;
			}
		}
		switch (type) {
		case 0:
			// The first entry of data is expected to be a DynamicModel; the counts are strings
			// joined to the Chinese unit text.
			final DynamicModel dynamicModel = (DynamicModel) data.get(position);
			secretHolder.dynamicContentText.setText(dynamicModel
					.getDynamicContent());
			secretHolder.locationText.setText(dynamicModel.getLocation());
			secretHolder.commentNumText.setText(dynamicModel.getCommentNum()+"条评论");
			secretHolder.approveNumText.setText(dynamicModel.getApproveNum()+"个人赞过");
			// Allows the post text to grow to 2000 pixels high.
			secretHolder.dynamicContentText.setMaxHeight(2000);
			if(dynamicModel.getIsPraised()){
				secretHolder.approveImg.setImageResource(R.drawable.approved_icon);
			}else{
				secretHolder.approveImg.setImageResource(R.drawable.approve_icon);
			}
			secretHolder.dynamicContentText.setText(dynamicModel
					.getDynamicContent());
			secretHolder.locationText.setText(dynamicModel.getLocation());
			FinalBitmapTool.getInstance().display(secretHolder.userImg,
					dynamicModel.getUserImg(),3);
			secretHolder.userName.setText(dynamicModel.getUserNickName());
			secretHolder.publishTime.setText(dynamicModel.getTime());
			if (dynamicModel.isMale()) {
				secretHolder.userSex.setImageResource(R.drawable.boy);
			} else {
				secretHolder.userSex.setImageResource(R.drawable.girl);
			}
			if (dynamicModel.isExpert()) {
				secretHolder.expertMark.setVisibility(View.VISIBLE);
			} else {
				secretHolder.expertMark.setVisibility(View.GONE);
			}

			// These final copies let the anonymous listener below reach the views of this row.
			final ImageView approveImg = secretHolder.approveImg;
			final GifView gifview = secretHolder.gifview;
			// Hidden on each bind so a recycled row does not keep showing an animation from an
			// earlier item.
			gifview.setVisibility(View.GONE);
			final TextView approve = secretHolder.approveNumText;
			// One listener serves every clickable view of the post row and dispatches on the view
			// id.
			View.OnClickListener secretOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int viewID = v.getId();
					Intent intent = null;
					switch (viewID) {
					case R.id.user_img:
						intent=new Intent(context,UserHomePageActivity.class);
						intent.putExtra("userId", dynamicModel.getUserPhoneNum());
						context.startActivity(intent);
						break;
					case R.id.dyanamic_content_text:
						DynamicDetailAdapter.this.notifyDataSetChanged();
						break;
					case R.id.comment_img:
						// position is final, so the callback receives the row position captured at
						// bind time.
						callback.onCommentClick(position);
						break;
					case R.id.approve_img:
						// The model is updated right after the request is sent, without waiting
						// for its result; a count of "12" becomes "13" on praise and "11" on
						// cancel, and a count that is not an integer makes parseInt throw
						// NumberFormatException.
						if(!dynamicModel.getIsPraised()){
							praiseSecretLoic.execute(dynamicModel.getDynamicID(), "praise");
							dynamicModel.setIsPraised(true);
							int curApproveNum=Integer.parseInt(dynamicModel.getApproveNum());
							dynamicModel.setApproveNum((curApproveNum+1)+"");
							approveImg.setImageResource(R.drawable.approved_icon);
							// The Handler posts to the thread that builds it, the UI thread in
							// getView, and hides the GIF after 600 ms.
							final Handler handler = new Handler();
							gifview.setVisibility(View.VISIBLE);
							gifview.setGifImage(R.drawable.praise);
							gifview.setLoopAnimation();
							gifview.setLoopNumber(1);
							// play the praise animation once, then hide it
							handler.postDelayed(new Runnable() {
								public void run() {
									gifview.pauseGifAnimation();
									gifview.setVisibility(View.GONE);
								}
							}, 600);
							}
						else{
							praiseSecretLoic.execute(dynamicModel.getDynamicID(), "cancel");
							dynamicModel.setIsPraised(false);
							int curApproveNum=Integer.parseInt(dynamicModel.getApproveNum());
							dynamicModel.setApproveNum((curApproveNum-1)+"");
							approveImg.setImageResource(R.drawable.approve_icon);
						}
						// Only this TextView is refreshed, so the list is not rebound after a
						// praise on the post.
						approve.setText(dynamicModel.getApproveNum()+"个人赞过");						
						break;
					case R.id.more_img:
						DynamicDetailAdapter.this.notifyDataSetChanged();
						break;
					}
				}		
			};
			// Listeners are set again on each bind, replacing those from the item this recycled
			// view showed before.
			secretHolder.dynamicContentText.setOnClickListener(secretOnClickListener);
			secretHolder.locationIcon.setOnClickListener(secretOnClickListener);
			secretHolder.locationText.setOnClickListener(secretOnClickListener);
			secretHolder.commentNumText.setOnClickListener(secretOnClickListener);
			secretHolder.approveNumText.setOnClickListener(secretOnClickListener);
			secretHolder.commentImg.setOnClickListener(secretOnClickListener);
			secretHolder.approveImg.setOnClickListener(secretOnClickListener);
			secretHolder.userImg.setOnClickListener(secretOnClickListener);
			break;
		case 1:
			// A null entry of this type hides the whole expert section instead of leaving stale
			// content.
			Object expertObject = data.get(position);
			if(expertObject!=null){
			SecretCommentModel secretCommentModel=(SecretCommentModel) expertObject;
			FinalBitmapTool.getInstance().display(
					expertCommentHolder.expertCommentImg,
					secretCommentModel.getUserImg(), 4);
			expertCommentHolder.expertCommentTime.setText(secretCommentModel
					.getCommentTime());
			expertCommentHolder.expertCommentContent
					.setText(secretCommentModel.getCommentContent());
			expertCommentHolder.expertLay.setVisibility(View.VISIBLE);
			}else{
				expertCommentHolder.expertLay.setVisibility(View.GONE);
			}
			break;
		case 2:
			final SecretCommentModel commentModel = (SecretCommentModel) data
					.get(position);
			// A comment whose phone number matches the signed-in user's in SoftInfo is labelled
			// "我" in place of the user name.
			if (commentModel.getUserPhoneNum().equals(
					SoftInfo.getInstance().userPhoneNum)) {
				commentHolder.commentUserName.setText("我");
			} else {
				commentHolder.commentUserName.setText(commentModel.getUserName());
			}
			commentHolder.commentTime.setText(commentModel.getCommentTime());
			commentHolder.commentApproveNum.setText(commentModel
					.getCommentApproveNum());
			// A null target name means a top-level comment; otherwise the text is shown as a
			// reply.
			if(commentModel.getTargetUserName()==null){
				commentHolder.commentContent.setText(commentModel.getCommentContent());
			}else{
				// The span covers only the prefix and sets it to 14 dip, because the true flag
				// means dip; with target "abc" the prefix "回复 abc : " is 9 characters, so indexes
				// 0 to 9 are sized and the comment text keeps the default size.
				String preString="回复 "+commentModel.getTargetUserName()+" : ";
				 SpannableString  content= new SpannableString("回复 "+commentModel.getTargetUserName()+" : "+commentModel.getCommentContent());
			     content.setSpan(new AbsoluteSizeSpan(14,true), 0,preString.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				commentHolder.commentContent.setText(content);
			}
			// The icon is set from getIsPraised on each bind, so the state toggled in the listener
			// shows up after notifyDataSetChanged.
			if(commentModel.getIsPraised()){
				commentHolder.commentApproveImg.setImageResource(R.drawable.approved_icon);
			}else{
				commentHolder.commentApproveImg.setImageResource(R.drawable.approve_icon);
				}
			if (commentModel.isExpertComment()) {
				commentHolder.expertIdentifyImg.setVisibility(View.VISIBLE);
			} else {
				commentHolder.expertIdentifyImg.setVisibility(View.GONE);
			}
			FinalBitmapTool.getInstance().display(commentHolder.commentImg,commentModel.getUserImg(), 8);
			// Final copy so the listener can change this row's icon.
			final ImageView commentApproveImg = commentHolder.commentApproveImg;
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					int viewID = v.getId();
					switch (viewID) {
					case R.id.comment_img_icon:
						intent=new Intent(context,UserHomePageActivity.class);
						intent.putExtra("userId", commentModel.getUserPhoneNum());
						context.startActivity(intent);
						break;
					case R.id.comment_content:
						callback.onCommentClick(position);
						break;
					case R.id.comment_approve_img:
						// The flag and count are flipped just as for the post, with the same
						// parseInt rule, but through setPraised and setCommentApproveNum.
						if(!commentModel.getIsPraised()){
							praiseCommentLogic.execute(commentModel.getCommentID()+"", "praise");
							commentModel.setPraised(true);
							int curApproveNum=Integer.parseInt(commentModel.getCommentApproveNum());
							commentModel.setCommentApproveNum((curApproveNum+1)+"");
							commentApproveImg.setImageResource(R.drawable.approve_icon_blue_approved);
							}
						else{
							praiseCommentLogic.execute(commentModel.getCommentID()+"", "cancel");
							commentModel.setPraised(false);
							int curApproveNum=Integer.parseInt(commentModel.getCommentApproveNum());
							commentModel.setCommentApproveNum((curApproveNum-1)+"");
							commentApproveImg.setImageResource(R.drawable.approve_icon_blue);
						}
						// Rebinds every row; this bind sets the icon again from getIsPraised and
						// redraws the count.
						DynamicDetailAdapter.this.notifyDataSetChanged();
						break;
					}
				}
			};
			commentHolder.commentImg.setOnClickListener(onClickListener);
			commentHolder.commentApproveImg.setOnClickListener(onClickListener);
			commentHolder.commentContent.setOnClickListener(onClickListener);
			break;
		case 3:
			break;
		}
		return convertView;
	}
	
	/**
	 * The screen that owns the adapter implements this to act on a tapped comment icon or comment
	 * text, given its adapter position.
	 */
	interface ClickCallBack{
		void onCommentClick(int position);
	}

}
