/*
 * Backs a comment list. Callers hand in a list of AdapterData rows and a PraiseCommentLogic, and
 * getView binds each row, loads the avatar through FinalBitmapTool and attaches a click listener
 * to the praise icon. A click sends a praise or cancel request for that comment, then changes the
 * same AdapterData in place (flag and count) and redraws, so the shown list matches the data
 * without a reload. setData must run before the list asks for getCount, and setPraiseCommentLogic
 * must run before any praise icon is clicked.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.http.PraiseCommentLogic;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
	private List<AdapterData> data;
	private PraiseCommentLogic praiseCommentLogic;
	
	public CommentAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Stores the caller's list reference, so the praise toggle changes entries that the caller
	 * also holds.
	 */
	public void setData(List<AdapterData> data){
		this.data = data;
	}
	
	public void setPraiseCommentLogic(PraiseCommentLogic praiseCommentLogic){
		this.praiseCommentLogic = praiseCommentLogic;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;  
		if (convertView == null) {  
			convertView = inflater.inflate(R.layout.list_item_comment, null);  
			
			viewHolder = new ViewHolder();
			viewHolder.titleLay = (LinearLayout)convertView.findViewById(R.id.comment_title_lay);
			viewHolder.commentLocation = (TextView)convertView.findViewById(R.id.comment_location);
			viewHolder.commentImg = (ImageView)convertView.findViewById(R.id.comment_img_icon);
			viewHolder.commentUserName = (TextView)convertView.findViewById(R.id.comment_user_names);
			viewHolder.commentTime = (TextView)convertView.findViewById(R.id.comment_time);
			viewHolder.commentApproveImg = (ImageView)convertView.findViewById(R.id.comment_approve_img);
			viewHolder.commentApproveNum = (TextView)convertView.findViewById(R.id.comment_approve_num);
			viewHolder.commentContent = (TextView)convertView.findViewById(R.id.comment_content);
			convertView.setTag(viewHolder);  
		} else {  
			viewHolder = (ViewHolder) convertView.getTag();  
        }  
		// Only the first row shows the title layout, as a header above the comments; the GONE
		// branch matters because recycled rows keep their last visibility.
		if(position == 0){
			viewHolder.titleLay.setVisibility(View.VISIBLE);
		}else{
			viewHolder.titleLay.setVisibility(View.GONE);
		}
		viewHolder.commentUserName.setText(data.get(position).getUserName());
		viewHolder.commentTime.setText(data.get(position).getCommentTime());
		viewHolder.commentLocation.setText(data.get(position).getCommentLocation());
		viewHolder.commentApproveNum.setText(data.get(position).getCommentApproveNum());
		viewHolder.commentContent.setText(data.get(position).getCommentContent());
		if(data.get(position).getIsPraised()){
			viewHolder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue_approved);
		}else{
			viewHolder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue);
		}
		FinalBitmapTool.getInstance().display(viewHolder.commentImg, data.get(position).getUserImg(), 8);
		
		// The holder is copied into a final local, and position is declared final, so that the
		// anonymous listener can capture both. A fresh listener is attached on every bind,
		// replacing the one from the row's previous position.
		final ViewHolder holder = viewHolder;
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewID = v.getId();
				switch(viewID){
				case R.id.comment_approve_img:
					// For example, a count of "12" that is not yet praised sends "praise", sets
					// the flag and becomes "13"; a second click sends "cancel" and goes back to
					// "12". The count must be decimal integer text, or parseInt throws
					// NumberFormatException.
					if(!data.get(position).getIsPraised()){
						praiseCommentLogic.execute(data.get(position).getCommentID(), "praise");
						data.get(position).setPraised(true);
						int curApproveNum = Integer.parseInt(data.get(position).getCommentApproveNum());
						data.get(position).setCommentApproveNum((curApproveNum+1)+"");
						holder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue_approved);
					}else{
						praiseCommentLogic.execute(data.get(position).getCommentID(), "cancel");
						data.get(position).setPraised(false);
						int curApproveNum = Integer.parseInt(data.get(position).getCommentApproveNum());
						data.get(position).setCommentApproveNum((curApproveNum-1)+"");
						holder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue);
					}
					// The icon was already swapped directly; this redraw is what shows the new
					// count text.
					notifyDataSetChanged();
					break;
				}
			} 
		}; 
		viewHolder.commentApproveImg.setOnClickListener(onClickListener);
		return convertView;
	}
	
	private final class ViewHolder {  
		public LinearLayout titleLay;
		public ImageView commentImg;
		public TextView commentUserName;
		public TextView commentTime;
		public TextView commentLocation;
		public ImageView commentApproveImg;
		public TextView commentApproveNum;
		public TextView commentContent;
	} 

	/**
	 * AdapterData is an inner, non-static class, so callers create it through an adapter instance,
	 * as in adapter.new AdapterData(...). The approve count is kept as a string and parsed only
	 * when toggled.
	 */
	public class AdapterData{
		private String userImg;
		private String userName;
		private String commentTime;
		private String commentLocation;
		private String commentApproveNum;
		private String commentContent;
		private boolean isPraised;
		private String commentID;
		public AdapterData(String userImg, String userName, String commentTime, String commentLocation,
				String commentApproveNum, String commentContent, boolean isPraised, String commentID){
			this.userImg = userImg;
			this.userName = userName;
			this.commentTime = commentTime;
			this.commentLocation = commentLocation;
			this.commentApproveNum = commentApproveNum;
			this.commentContent = commentContent;
			this.isPraised = isPraised;
			this.commentID = commentID;
		}
		
		public String getUserImg(){
			return userImg;
		}
		
		public String getUserName(){
			return userName;
		}
		
		public String getCommentTime(){
			return commentTime;
		}
		
		public String getCommentLocation(){
			return commentLocation;
		}
		
		public String getCommentApproveNum(){
			return commentApproveNum;
		}
		
		public String getCommentContent(){
			return commentContent;
		}
		
		public boolean getIsPraised(){
			return isPraised;
		}
		
		public String getCommentID(){
			return commentID;
		}
		
		public void setCommentApproveNum(String commentApproveNum){
			this.commentApproveNum = commentApproveNum;
		}
		
		public void setPraised(boolean isPraised){
			this.isPraised = isPraised;
		}
	}

}
