/*
 * Binds a list of comment records to reusable list rows and lets the user toggle a praise on each
 * comment. A header layout is shown only above the first row. The owner supplies the records with
 * setData and the network action with setPraiseCommentLogic before the list is shown. A tap on an
 * approve icon updates the stored record, sends the request, swaps the icon and asks the list to
 * redraw.
 */
package cn.dalvinia.lemonheart.adapter;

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
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared list that getCount, getItem and getView all index into, so it must be set before the
	 * list is displayed. The click handler changes its entries in place.
	 */
	private List<AdapterData> data;
	/**
	 * Called with a comment ID and either "praise" or "cancel" on each toggle, so it must be set
	 * before the first tap on an approve icon.
	 */
	private PraiseCommentLogic praiseCommentLogic;

	public CommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<CommentAdapter.AdapterData> data) {
		this.data = data;
	}

	public void setPraiseCommentLogic(PraiseCommentLogic praiseCommentLogic) {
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
		// Uses the row position as the ID, so an ID follows the position rather than the comment.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a new row is inflated and searched for its child views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_comment, null);
			holder = new ViewHolder();

			holder.titleLay = (LinearLayout) convertView.findViewById(R.id.comment_title_lay);
			holder.commentLocation = (TextView) convertView.findViewById(R.id.comment_location);

			holder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img_icon);
			holder.commentUserName = (TextView) convertView.findViewById(R.id.comment_user_names);
			holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
			holder.commentApproveImg = (ImageView) convertView.findViewById(R.id.comment_approve_img);
			holder.commentApproveNum = (TextView) convertView.findViewById(R.id.comment_approve_num);
			holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may have been the first row before, so the header visibility is set for
		// every position, not only position 0.
		if (position == 0) {
			holder.titleLay.setVisibility(View.VISIBLE);
		} else {
			holder.titleLay.setVisibility(View.GONE);
		}

		holder.commentUserName.setText(data.get(position).getUserName());
		holder.commentTime.setText(data.get(position).getCommentTime());
		holder.commentLocation.setText(data.get(position).getCommentLocation());
		holder.commentApproveNum.setText(data.get(position).getCommentApproveNum());
		holder.commentContent.setText(data.get(position).getCommentContent());
		// The icon is picked from the stored flag on every bind because a recycled row may still
		// show the previous comment's icon.
		if (data.get(position).getIsPraised()) {
			holder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue_approved);
		} else {
			holder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue);
		}

		String userImg = data.get(position).getUserImg();
		ImageLoaderUtil.displayImage(userImg, holder.commentImg);

		// The listener captures the position and a final copy of the holder, so each bind replaces
		// it with one tied to the current row.
		final ViewHolder finalHolder = holder;
		final View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.comment_approve_img:
					// Praise and cancel flip the flag and move the count string by one: "7"
					// becomes "8" on praise and "8" goes back to "7" on cancel. The count must
					// parse as an int or parseInt throws NumberFormatException.
					if (!data.get(position).getIsPraised()) {
						praiseCommentLogic.execute(data.get(position).getCommentID(), "praise");
						data.get(position).setPraised(true);
						int approveNum = Integer.parseInt(data.get(position).getCommentApproveNum());
						data.get(position).setCommentApproveNum(approveNum + 1 + "");
						finalHolder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue_approved);

					} else {
						praiseCommentLogic.execute(data.get(position).getCommentID(), "cancel");
						data.get(position).setPraised(false);
						int approveNum = Integer.parseInt(data.get(position).getCommentApproveNum());
						data.get(position).setCommentApproveNum(approveNum - 1 + "");
						finalHolder.commentApproveImg.setImageResource(R.drawable.approve_icon_blue);
					}
					// Redraws the list so the changed count in the record reaches the count text;
					// the icon was already set directly on the holder.
					notifyDataSetChanged();
					break;
				}
			}
		};
		holder.commentApproveImg.setOnClickListener(onClickListener);
		return convertView;
	}

	/**
	 * Caches one inflated row's child views so findViewById runs once per row rather than on every
	 * bind.
	 */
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
	 * Record for one comment row in which only the approve count and praised flag change after
	 * construction. As a non-static inner class, it needs an adapter instance to be created.
	 */
	public class AdapterData {

		private String userImg;
		private String userName;
		private String commentTime;
		private String commentLocation;
		/**
		 * Held as a string but parsed as an int whenever the praise is toggled.
		 */
		private String commentApproveNum;
		private String commentContent;
		private boolean isPraised;
		private String commentID;

		public AdapterData(String userImg, String userName, String commentTime,
				String commentLocation, String commentApproveNum,
				String commentContent, boolean isPraised, String commentID) {
			super();
			this.userImg = userImg;
			this.userName = userName;
			this.commentTime = commentTime;
			this.commentLocation = commentLocation;
			this.commentApproveNum = commentApproveNum;
			this.commentContent = commentContent;
			this.isPraised = isPraised;
			this.commentID = commentID;
		}

		public String getUserImg() {
			return userImg;
		}

		public String getUserName() {
			return userName;
		}

		public String getCommentTime() {
			return commentTime;
		}

		public String getCommentLocation() {
			return commentLocation;
		}

		public String getCommentApproveNum() {
			return commentApproveNum;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public boolean getIsPraised() {
			return isPraised;
		}

		public String getCommentID() {
			return commentID;
		}

		public void setCommentApproveNum(String commentApproveNum) {
			this.commentApproveNum = commentApproveNum;
		}

		public void setPraised(boolean isPraised) {
			this.isPraised = isPraised;
		}

	}

}
