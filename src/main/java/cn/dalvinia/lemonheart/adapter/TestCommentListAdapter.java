/*
 * List adapter for test comments. Each row shows the commenter's avatar, nickname, text and time.
 * The delete icon is shown only on comments whose phone number equals the logged-in user's number
 * from SoftInfo. Clicking it sends the delete request through the injected DeleteTestCommentLogic,
 * then drops the row from the local list and refreshes the list at once, without waiting for the
 * server.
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
import cn.dalvinia.lemonheart.logic.http.test.DeleteTestCommentLogic;
import cn.dalvinia.lemonheart.model.TestCommentModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class TestCommentListAdapter extends BasicAdapter<TestCommentModel> {
	
	/**
	 * Must be set through setDelCommentLogic before any delete icon is clicked, because the click
	 * handler calls it directly.
	 */
	private DeleteTestCommentLogic delCommentLogic;
	
	public void setDelCommentLogic(DeleteTestCommentLogic delCommentLogic) {
		this.delCommentLogic = delCommentLogic;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row view is inflated only when no recycled view is offered. Its ViewHolder is
			// stored as the tag so later binds skip the findViewById lookups.
			convertView = inflater.inflate(R.layout.list_item_comment_in_radio, null);
			holder.civUserImg = (CircleImageView) convertView.findViewById(R.id.comment_img_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.comment_user_names);
			holder.tvCommentContent = (TextView) convertView.findViewById(R.id.comment_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.comment_time);
			holder.ivDeleteComment = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TestCommentModel model = data.get(position);
		//设置测试评论列表信息
		ImageLoaderUtil.displayImage(model.getUser_headimg(), holder.civUserImg);	//设置用户头像
		holder.tvName.setText(model.getUser_nickname());	//设置用户昵称
		holder.tvCommentContent.setText(model.getContent());	//设置发表的评论内容
		holder.tvTime.setText(model.getCommentTime());		//设置评论时间信息
		//设置删除的选择
		Log.i("pwj", "model.getUserPhoneNum()==" + model.getUserPhoneNum());
		// Visibility is set on every bind in both directions, so a recycled row that showed the
		// icon for the user's own comment hides it again for someone else's.
		holder.ivDeleteComment.setVisibility(model.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum) ? View.VISIBLE : View.GONE);
		// A new listener is attached on each bind so that it captures this row's model and
		// position, not those of the row the view was last used for.
		holder.ivDeleteComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delCommentLogic.execute(model.getTestId(), model.getCommentId());
				// Removes by the position captured at bind time. notifyDataSetChanged then rebinds
				// every visible row, so the remaining rows get listeners with their new positions.
				TestCommentListAdapter.this.data.remove(position);
				TestCommentListAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		CircleImageView civUserImg;
		TextView tvName;
		TextView tvCommentContent;
		TextView tvTime;
		ImageView ivDeleteComment;
	}
}
