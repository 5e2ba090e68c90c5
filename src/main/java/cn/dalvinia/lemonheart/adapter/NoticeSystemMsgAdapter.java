/*
 * Lists system notices with their publish time and content, plus a red dot on unread ones, and
 * opens NoticeSysDetailActivity when the content text is tapped. The tap passes the notice ID to
 * the read logic and forwards time, content, type and object ID as Intent extras. It then marks
 * the model read and refreshes the list so the dot disappears. setReadNoticeLogic must be called
 * before any tap.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.http.ReadNoticeLogic;
import cn.dalvinia.lemonheart.model.NoticeSystemMsgModel;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeSysDetailActivity;

public class NoticeSystemMsgAdapter  extends BasicAdapter<NoticeSystemMsgModel>{
	private ReadNoticeLogic readNoticeLogic;
	
	/**
	 * Static, so one unread count is shared by every instance of this adapter for the life of the
	 * process.
	 */
	private static int notReadNum=0;
	
	public static int getNotReadNum() {
		return notReadNum;
	}

	public static void setNotReadNum(int notReadNum) {
		NoticeSystemMsgAdapter.notReadNum = notReadNum;
	}

	public void setReadNoticeLogic(ReadNoticeLogic readNoticeLogic) {
		this.readNoticeLogic = readNoticeLogic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_notice_sys_msg, null);
			holder.tvDate = (TextView) convertView.findViewById(R.id.date);
			holder.tvContent = (TextView) convertView.findViewById(R.id.content);
			holder.v_red_dot=convertView.findViewById(R.id.v_red_dot);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final NoticeSystemMsgModel model = data.get(position);
		holder.tvDate.setText(model.getPublishTime());
		// Only status 1 shows the dot; every other value hides it.
		if(model.getStatus()==1){
			holder.v_red_dot.setVisibility(View.VISIBLE);
		} else {
			holder.v_red_dot.setVisibility(View.GONE);
		}
		holder.tvContent.setText(model.getContent());
		// The listener sits on the content text alone, so taps elsewhere in the row do nothing
		// here.
		holder.tvContent.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				readNoticeLogic.execute(model.getNoticeId()+"");
				Intent intent = new Intent(context,NoticeSysDetailActivity.class);
				intent.putExtra("date", model.getPublishTime());
				intent.putExtra("content", model.getContent());
				intent.putExtra("type", model.getType());
				intent.putExtra("objectId", model.getObjectId());
				context.startActivity(intent);
				model.setStatus(0);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	class ViewHolder {
		TextView tvDate;
		TextView tvContent;
		View v_red_dot;
	}

}
