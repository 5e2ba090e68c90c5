/*
 * Renders each notice entry as a row with its post content, relative time, comment count and an
 * unread badge, and handles the row's two taps. The inflater, data and context used here are
 * inherited from BasicAdapter; the activity supplies the read and delete logics through the
 * setters before rows can be tapped. Tapping the delete icon sends the delete request and drops
 * the entry locally. Tapping the row marks its notices read, opens the post's detail screen and
 * clears the badge. AdapterData holds one parsed entry and converts its timestamp into display
 * text once, in its constructor.
 */
package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.http.ReadNoticeLogic;
import cn.dalvinia.lemonheart.logic.http.secret.DeleteNoticeLogic;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeMsgAdapter extends BasicAdapter {
	private ReadNoticeLogic readNoticeLogic;
	private DeleteNoticeLogic deleteLogic;

	public void setLogic(ReadNoticeLogic logic) {
		this.readNoticeLogic = logic;
	}

	public void setDeleteLogic(DeleteNoticeLogic logic) {
		this.deleteLogic = logic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		// Rows are recycled through the ViewHolder tag, so every field below is rewritten on each
		// bind.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.list_item_notice_msg, null);
			viewholder = new ViewHolder();
			viewholder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewholder.date = (TextView) convertView.findViewById(R.id.date);
			viewholder.commentNum = (TextView) convertView
					.findViewById(R.id.comment_num);
			viewholder.noticeNum = (TextView) convertView
					.findViewById(R.id.notice_num);
			viewholder.delete = (ImageView) convertView
					.findViewById(R.id.delete_icon);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		final AdapterData model = (AdapterData) data.get(position);
		viewholder.date.setText(model.getDate());
		viewholder.commentNum.setText(model.getCommentNum() + "");
		// The badge is hidden when the unread count is zero and shows the number otherwise.
		if (model.getNoticeNum() == 0) {
			viewholder.noticeNum.setVisibility(View.GONE);
		} else {
			viewholder.noticeNum.setVisibility(View.VISIBLE);
			viewholder.noticeNum.setText(model.getNoticeNum() + "");
		}

		viewholder.content.setText(model.getSecretContent());
		// The handler captures this bind's position and model. The entry is removed without
		// waiting for the delete result, and the refresh rebinds the remaining rows with their new
		// positions.
		viewholder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteLogic.execute(model.getSecretID());
				data.remove(position);
				notifyDataSetChanged();
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*
				 * 把未读消息置为已读
				 */
				String secretID = model.getSecretID();
				// The badge count is zeroed locally after the read request is sent, so the badge
				// disappears without waiting for the server.
				readNoticeLogic.execute(secretID);

				// 转到丢丢详情页
				Intent intent = new Intent(context,
						DynamicDetailActivity.class);
				intent.putExtra("dinamicID", secretID);
				context.startActivity(intent);
				model.setNoticeNum(0);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		TextView content;
		TextView date;
		TextView noticeNum;
		TextView commentNum;
		ImageView delete;
	}

	/**
	 * This is a non-static inner class, so it must be created through an adapter instance, as in
	 * adapter.new AdapterData(...).
	 */
	public class AdapterData {
		private String secretContent;
		private String secretID;
		private int noticeNum;
		private String date;
		private int commentNum;

		/**
		 * The last argument is stored as commentNum. The relative time is computed here only once,
		 * so text such as 5分钟前 does not advance until entries are rebuilt.
		 */
		public AdapterData(String secretContent, String secretID,
				int noticeNum, String date, int secretLeng) {
			super();
			this.secretContent = secretContent;
			this.secretID = secretID;
			this.noticeNum = noticeNum;
			this.date = date;
			this.commentNum = secretLeng;
			adjustTime();
		}

		private void adjustTime() {
			// 把时间转化为方便用户理解的格式
			 SimpleDateFormat sdf = new SimpleDateFormat(
			 "yyyy-MM-dd HH:mm:ss");
			 // Everything before the last '.' of date (all of it when it has none) is parsed as
			 // yyyy-MM-dd HH:mm:ss in the device's time zone. If parsing fails, the cut text is kept.
			 if (date.lastIndexOf(".") >= 0) {
				 date = date.substring(0, date.lastIndexOf("."));
			 }
			 try {
			 Date tempDate = sdf.parse(date);
			 long tempTime = tempDate.getTime();
			 long subTime = (System.currentTimeMillis() - tempTime) / 1000;
			
			 // Floor division by each unit picks the wording. 45 s gives 45秒前, 125 s gives 2分钟前
			 // and 7200 s gives 2小时前. Up to 345599 s the day count is at most 3, so it shows as
			 // 3天前; from 4 days on, month and day are shown, with Calendar's zero-based month plus
			 // one. A time in the future makes subTime negative and lands in the seconds branch.
			 if (subTime < 60) {
			 //秒
			 date = subTime + "秒前";
			 } else if (subTime / 60 < 60) {
			 //分钟
			 date = subTime / 60 + "分钟前";
			 } else if (subTime / 3600 < 24) {
			 //小时
			 date = subTime / 3600 + "小时前";
			 } else if(subTime/86400 <= 3){
			 date = subTime / 86400 + "天前";
			 }else{
			 Calendar calendar = Calendar.getInstance(); 
			 calendar.setTime(tempDate);
			 date = (calendar.get(Calendar.MONTH) + 1) + "月"
			 + calendar.get(Calendar.DATE) + "日";
			 }
			 } catch (ParseException e) {
			 e.printStackTrace();
			 }

		}

		public String getSecretContent() {
			return secretContent;
		}

		public void setSecretContent(String secretContent) {
			this.secretContent = secretContent;
		}

		public String getSecretID() {
			return secretID;
		}

		public void setSecretID(String secretID) {
			this.secretID = secretID;
		}

		public int getNoticeNum() {
			return noticeNum;
		}

		public void setNoticeNum(int noticeNum) {
			this.noticeNum = noticeNum;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public int getCommentNum() {
			return commentNum;
		}

		public void setCommentNum(int commentNum) {
			this.commentNum = commentNum;
		}

	}
}
