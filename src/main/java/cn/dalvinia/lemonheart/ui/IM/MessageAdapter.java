/*
 * Binds each MessageModel to a recycled conversation row showing avatar, display name,
 * emoji-rendered preview, relative time, unread badge and an optional overlay. setData hands the
 * same list to the base adapter and to AppConfigs.messageList, so both see the same entries. Taps
 * and long presses on a row are passed, with the row's position, to the ClickListener given
 * through setListener.
 */
package cn.dalvinia.lemonheart.ui.IM;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.ui.IM.emoji.ExpressionUtil;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.List;

public class MessageAdapter extends BasicAdapter<MessageModel> {
	/**
	 * Read inside each click handler at click time, so replacing it later also changes what rows
	 * already on screen report to.
	 */
	private ClickListener listener;
	public ClickListener getListener() {
		return listener;
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}
	@Override
	public void setData(List<MessageModel> data) {
		// The list passed in is also stored in AppConfigs.messageList, so both hold the same
		// list reference.
		super.setData(data);
		AppConfigs.getInstance().messageList = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_message, null);
			holder.img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.newMsgNuM = (Button) convertView
					.findViewById(R.id.new_msg_num);
			holder.floatLay = convertView.findViewById(R.id.float_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageModel model = data.get(position);
		FinalBitmapTool.getInstance().display(holder.img, model.getImg(), 3);
		// 显示备注
		if (AppConfigs.getInstance().showName.containsKey(model
				.getPhoneNum())
				&& !AppConfigs.getInstance().showName
						.get(model.getPhoneNum()).equals("")) {
			// A remark stored under the phone number is used only when it is non-empty; a missing
			// or empty entry falls back to the model's own showName.
			holder.name.setText(AppConfigs.getInstance().showName.get(model
					.getPhoneNum()));
		} else {
			holder.name.setText(model.getShowName());
		}

		// Matches bracketed digit runs such as "[12]", and also "[]" because of the *. If
		// rendering throws, the content view keeps the text the recycled row had.
		String zhengze = "\\[[0-9]*\\]";
		try {
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, model.getContent() + " ",
							zhengze, 20);
			holder.content.setText(spannableString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A message updated within the last second reads "刚刚" instead of "0秒前"; 1 to 59 seconds
		// still show the count.
		holder.time
				.setText(model.getShowTime().equals("0秒前") ? "刚刚" : model
						.getShowTime());
		// INVISIBLE keeps the badge's space, so the row layout does not shift between read and
		// unread rows.
		if (model.getNewMsgNum() == 0) {
			holder.newMsgNuM.setVisibility(View.INVISIBLE);
		} else {
			holder.newMsgNuM.setText(model.getNewMsgNum() + "");
			holder.newMsgNuM.setVisibility(View.VISIBLE);
		}
		if (model.isHasFloat()) {
			holder.floatLay.setVisibility(View.VISIBLE);
		} else {
			holder.floatLay.setVisibility(View.GONE);
		}
		// Reattached on every bind so a recycled view reports its current position, not the one it
		// was created for.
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
		TextView time;
		TextView content;
		Button newMsgNuM;
		View floatLay;
	}

	public interface ClickListener{
		public void onItemLongClick(View v,int position);
		public void onItemClick(View v,int position);
	}
}
