/*
 * Binds notices from other users to rows that show an avatar, a nickname, a title chosen by notice
 * type, the content, the add time and a new-message marker. getView reuses rows through a
 * ViewHolder tag and only sets views; it attaches no click handling. A static unread count is
 * shared by every instance and is read and written only through its static accessors.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.userHomePage.DelOtherNoticeMsgLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.ReadOtherNoticeMsgLogic;
import cn.dalvinia.lemonheart.model.NoticeOtherMsgModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.util.ArrayList;

public class OtherNoticeMsgAdapter extends BasicAdapter<NoticeOtherMsgModel> {
	protected ReadOtherNoticeMsgLogic readOtherNoticeMsgLogic;
	private DelOtherNoticeMsgLogic delOtherNoticeMsgLogic;
	
	private static int notReadNum=0;
	
	public static int getNotReadNum() {
		return notReadNum;
	}

	public static void setNotReadNum(int notReadNum) {
		OtherNoticeMsgAdapter.notReadNum = notReadNum;
	}

	private  ArrayList<Integer> isReadList = new ArrayList<Integer>();
	
	public int readType;
	public void setReadOtherNoticeMsgLogic(
			ReadOtherNoticeMsgLogic readOtherNoticeMsgLogic) {
		this.readOtherNoticeMsgLogic = readOtherNoticeMsgLogic;
	}
	public void setDelOtherNoticeMsgLogic(
			DelOtherNoticeMsgLogic delOtherNoticeMsgLogic) {
		this.delOtherNoticeMsgLogic = delOtherNoticeMsgLogic;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_notice_other_msg, null);
			holder.civ_head_img = (CircleImageView) convertView.findViewById(R.id.civ_head_img);
			holder.tv_other_name = (TextView) convertView.findViewById(R.id.tv_other_name);
			holder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
			holder.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
			holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
			holder.view_new_msg = (View) convertView.findViewById(R.id.view_new_msg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final NoticeOtherMsgModel model = data.get(position);
		// The avatar URL goes straight to the image loader, with the circular image view as its
		// target.
		ImageLoaderUtil.displayImage(model.getUser_headimg(), holder.civ_head_img);
		// Appending "" gives setText a String; a null nickname shows as the text "null".
		holder.tv_other_name.setText(model.getUser_nickname()+"");
		// Types 1 to 4 each set a fixed title. Any other type writes nothing, so the title keeps
		// whatever a recycled row last showed.
		switch (model.getType()) {
		case 1:
			holder.tv_notice_title.setText("回复了你的秘密");
			break;
		case 2:
			holder.tv_notice_title.setText("回复了你的评论");
			break;
		case 3:
			holder.tv_notice_title.setText("赞了你的秘密");
			break;
		case 4:
			holder.tv_notice_title.setText("赞了你的评论");
			break;
		default:
			break;
		}
		holder.tv_notice_content.setText(model.getContent()+"");
		holder.tv_notice_time.setText(" | "+model.getAddTime());
		// Status 0 hides the marker and any other status shows it; both cases are set because rows
		// are recycled.
		holder.view_new_msg.setVisibility(model.getStatus()==0?View.GONE:View.VISIBLE);
		return convertView;
	}
	
	
	class ViewHolder{
		public CircleImageView civ_head_img;
		public TextView tv_other_name;
		public TextView tv_notice_title;
		public TextView tv_notice_content;
		public TextView tv_notice_time;
		public View view_new_msg;
	}

}
