/*
 * Shows a list of notices tied to secrets, each with content, a relative post time, a comment
 * count and an unread-count badge, and wires two taps on each row. Rows come from AdapterData
 * objects, whose constructor turns the raw timestamp into display text once. Tapping the delete
 * icon passes the secret ID to the delete logic and drops the row. Tapping the row passes the ID
 * to the read logic, opens DynamicDetailActivity and clears the badge. Both logic objects must be
 * set through their setters before any tap, since the listeners call them directly.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.http.ReadNoticeLogic;
import cn.dalvinia.lemonheart.logic.http.secret.DeleteNoticeLogic;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeMsgAdapter extends BasicAdapter{
	
	private DeleteNoticeLogic deleteLogic;
	private ReadNoticeLogic readNoticeLogic;
	
	public void setLogic(ReadNoticeLogic readNoticeLogic) {
		this.readNoticeLogic = readNoticeLogic;
	}
	
	public void setDeleteLogic(DeleteNoticeLogic deleteLogic) {
		this.deleteLogic = deleteLogic;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		 if (convertView == null) {
			 convertView = inflater.inflate(R.layout.list_item_notice_msg, null);
			 holder = new ViewHolder();
			 holder.content = (TextView) convertView.findViewById(R.id.content);
			 holder.date = (TextView) convertView.findViewById(R.id.date);
			 holder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
			 holder.noticeNum = (TextView) convertView.findViewById(R.id.notice_num);
			 holder.delete = (ImageView) convertView.findViewById(R.id.delete_icon);
			 convertView.setTag(holder);
		 }else {
             holder = (ViewHolder)convertView.getTag();
         }
		 // The list is raw here, so each element is cast to AdapterData, and an element of any
		 // other type throws ClassCastException.
		 final AdapterData model = (AdapterData) data.get(position);
		 holder.date.setText(model.getDate());
		 holder.commentNum.setText(model.getCommentNum()+"");
		  // A zero count hides the badge, and the else branch restores visibility because a
		  // recycled row may have hidden it.
		  if(model.getNoticeNum() == 0){
			 holder.noticeNum.setVisibility(View.GONE);
		 }else {
			 holder.noticeNum.setVisibility(View.VISIBLE);
			 holder.noticeNum.setText(model.getNoticeNum()+"");
		}
		holder.content.setText(model.getSecretContent());
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteLogic.execute(model.getSecretID());
				// The row is removed locally as soon as the request is issued, without waiting for
				// its result.
				data.remove(position);
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dinamicID = model.getSecretID();
				readNoticeLogic.execute(dinamicID);
				Intent intent = new Intent(context,DynamicDetailActivity.class);
				intent.putExtra("dinamicID", dinamicID);
				context.startActivity(intent);
				// Setting the count to 0 and refreshing makes the next getView hide the badge for
				// this row.
				model.setNoticeNum(0);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	private final class ViewHolder{
		TextView content;
		TextView noticeNum;
		TextView commentNum;
		TextView date;
		ImageView delete;
	}
	
	/**
	 * A non-static inner class, so instances are created through an adapter instance; after
	 * construction its date field holds display text, not the raw timestamp.
	 */
	public class AdapterData {
		private String secretContent;
		private String secretID;
		private int noticeNum;
		private String date;
		private int commentNum;
		public AdapterData(String secretContent, String secretID,
				int noticeNum, String date,int commentNum) {
			super();
			this.secretContent = secretContent;
			this.secretID = secretID;
			this.noticeNum = noticeNum;
			this.date = date;
			this.commentNum = commentNum;
			adjustTime();
		}
		
		/**
		 * 格式化时间
		 */
		private void adjustTime(){
	        // The incoming date holds "yyyy-MM-dd HH:mm:ss", usually followed by a "." and a
	        // fraction. Everything from the last "." onward is cut before parsing.
	        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	        //获取动态发布时间            
	        if (date.lastIndexOf(".") >= 0) {
	            date = date.substring(0, date.lastIndexOf("."));
	        }
	        long  time;   
	        try {   
	            Date d1 =  sdr.parse(date);
	            time=d1.getTime();   
	            // cutTime is the number of seconds since the post. Each else-if divides cutTime in
	            // place, so later tests compare minutes, then hours, then days, all with
	            // truncating division. For example, 7,500 s fails <60, becomes 125 minutes and
	            // fails <60 again, then becomes 2 hours and yields "2小时前".
	            long  cutTime=(System.currentTimeMillis()-time)/1000;   
	            //cutTime为时间差，下面对时间差进行转换
	            if(cutTime<60){ 
	                //比1分钟小，显示为n秒前
	                date=cutTime+"秒前";   
	            }else if((cutTime/=60)<60){   
	               //比1小时小，显示为n分钟前   
	               date=cutTime+"分钟前";   
	            }else if((cutTime/=60)<24){   
	                //比1天小，显示为n小时前   
	                date=cutTime+"小时前";   
	            }else if((cutTime/=24)<=3){   
	                //不超过3天，显示为n天前   
	                date=cutTime+"天前";   
	            }else {   
	                // After three days, the absolute month and day of the post are shown;
	                // Calendar.MONTH counts from 0, hence the +1.
	                Calendar calendar = Calendar.getInstance();
	                calendar.setTime(d1);
	                date=(calendar.get(Calendar.MONTH)+1)   +"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日";   
	            }   
	        } catch (ParseException e) {   
	            // If parsing fails, date keeps the string with its fraction removed, so the row
	            // shows the raw timestamp.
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
