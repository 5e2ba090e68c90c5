package cn.dalvinia.lemonheart.adapter;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.ui.IM.emoji.ExpressionUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Rows for IM conversations, one ConversationInfo per row.
 */
public class ConversationListAdapter extends BasicAdapter<ConversationInfo> {

	private ClickListener listener;

	public ClickListener getListener() {
		return listener;
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void setData(List<ConversationInfo> data) {
		super.setData(data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_message, null);
			holder.img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.newMsgNuM = (Button) convertView.findViewById(R.id.new_msg_num);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		String imgID = "";
		String userName = "";
		ConversationInfo info = (ConversationInfo) data.get(position);

		// The title may carry "name--image". Without "--", the whole title becomes the name and
		// the image id stays empty.
		String strTemp = info.getConversationTitle();
		String[] str = strTemp.split("--");
		if (str.length > 1) {
			userName = str[0];
			imgID = str[1];
		} else {
			userName = info.getConversationTitle();
		}

		holder.name.setText(userName);
		ImageLoaderUtil.displayImage(imgID,holder.img);
		// The preview is the newest message, with bracketed digit tokens turned into expressions
		// at size 20. Any failure, such as a conversation with no messages, is only logged.
		try {
			List<ChatMessage> list = info.getLastestMessages(0, 1);
			SpannableString spannableString = ExpressionUtil.getExpressionString(context, list.get(0).getContent(), "\\[[0-9]*\\]", 20);
			holder.content.setText(spannableString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		holder.time.setText(dealShowTime(info.getLastTime()));
		// The badge uses INVISIBLE rather than GONE, so it keeps its space and the row layout does
		// not shift.
		if (info.getMsgUnRead() == 0) {
			holder.newMsgNuM.setVisibility(View.INVISIBLE);
		} else {
			holder.newMsgNuM.setText(info.getMsgUnRead() + "");
			holder.newMsgNuM.setVisibility(View.VISIBLE);
		}

		// listener has to be set before rows are touched. Returning true stops a click from
		// following the long press.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				listener.onItemLongClick(v, position);
				return true;
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick(v, position);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView name;
		TextView content;
		TextView time;
		Button newMsgNuM;
	}
	public interface ClickListener {
		void onItemLongClick(View view, int position);

		void onItemClick(View view, int position);

		void onDeleteClick(View view, int position);
	}
	/**
	 * rightTime is divided in place, stepping from seconds to minutes to hours to days. For
	 * example, 5400 s becomes 90 min and then 1 h, giving the hours text. Up to 3 days shows days;
	 * anything older shows month and day, with +1 because Calendar.MONTH starts at 0. A time in
	 * the future gives a negative value and falls into the first branch.
	 */
	private String dealShowTime(long time) {
		String returnStr = null;
		long now = System.currentTimeMillis();
		long rightTime = (now - time) / 1000;
		if (rightTime < 2) {
			returnStr = "刚刚";
		} else if (rightTime < 60) {
			returnStr = rightTime + "秒前";
		} else if ((rightTime /= 60) < 60) {
			returnStr = rightTime + "分钟前";
		} else if ((rightTime /= 60) < 24) {
			returnStr = rightTime + "小时前";
		} else if ((rightTime /= 24) <= 3) {
			returnStr = rightTime + "天前";
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(new Date(time));
			returnStr = (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
		}
		return returnStr;
	}

}
