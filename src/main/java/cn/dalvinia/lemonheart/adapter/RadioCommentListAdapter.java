/*
 * Binds CommentModel items into comment rows with avatar, nickname, text and time, reusing rows
 * through a ViewHolder in the view tag. A delete icon appears only on comments whose phone number
 * matches the logged-in user's. Tapping it sends a delete request through the logic object given
 * to setDelCommentLogic, which must be set first, then removes the item locally and refreshes the
 * list.
 */
package cn.dalvinia.lemonheart.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.radio.DeleteTapCommentLogic;
import cn.dalvinia.lemonheart.model.CommentModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class RadioCommentListAdapter extends BasicAdapter<CommentModel>
{
	
	/* 删除评论 */
	private DeleteTapCommentLogic delCommentLogic;
	public void setDelCommentLogic(DeleteTapCommentLogic logic)
	{
		this.delCommentLogic = logic;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder ;
		
		// Children are inflated and looked up only for a new row; recycled rows reuse the holder
		// from their tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_comment_in_radio, null);
			holder.civUserImg = (CircleImageView)convertView.findViewById(R.id.comment_img_icon);
			holder.tvName = (TextView)convertView.findViewById(R.id.comment_user_names);
			holder.tvCommentContent = (TextView)convertView.findViewById(R.id.comment_content);
			holder.tvTime = (TextView)convertView.findViewById(R.id.comment_time);
			
			holder.ivDeleteComment = (ImageView)convertView.findViewById(R.id.iv_delete_comment);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final CommentModel model = data.get(position);
		ImageLoaderUtil.displayImage(model.getUser_headimg(), holder.civUserImg);
		holder.tvName.setText(model.getUser_nickname());
		holder.tvCommentContent.setText(model.getContent());
		holder.tvTime.setText(model.getCommentTime());
		Log.i("pwj", "model.getUserPhoneNum()=="+model.getUserPhoneNum());
		// The model's phone number must be non-null because equals is called on it.
		if(model.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum))
		{
			holder.ivDeleteComment.setVisibility(View.VISIBLE);
		}
		else{
			holder.ivDeleteComment.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, replacing the recycled row's old one, so it
		// captures this bind's model and position.
		holder.ivDeleteComment.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The request carries the item's tap id and comment id, and the item is removed
				// from the list right away without waiting for a result.
				delCommentLogic.execute(model.getTapId(), model.getCommentId());
				data.remove(position);
				notifyDataSetChanged();
				
			}
		});
		
		
		return convertView;
	}

	
	 class ViewHolder
	{
		CircleImageView civUserImg; // 用户头像
		ImageView ivDeleteComment;//删除评论
		TextView tvName; // 评论人的名字
		TextView tvTime; //评论的时间
		
		TextView tvCommentContent; //评论内容
	}
	 
	 
}
