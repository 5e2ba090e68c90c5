/*
 * List adapter for wishes that highlights the row whose essay id equals curEssayId. That row gets
 * red title and time text and the pause background on its status view. Every other row gets black
 * and gray text and the blue play icon. The caller sets curEssayId and must refresh the list for
 * the highlight to move.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.WishModel;

public class WishesAdapter extends BasicAdapter<WishModel> {

	/**
	 * Starts at 0, so no row is highlighted until it is set, unless a wish has essay id 0.
	 */
	private int curEssayId = 0;
	
	
	public int getCurEssayId() {
		return curEssayId;
	}

	public void setCurEssayId(int curEssayId) {
		this.curEssayId = curEssayId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_wishes, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_wish_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_wish_time);
			holder.vStatus = (View) convertView.findViewById(R.id.view_radio_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WishModel model = data.get(position);
		holder.tvTitle.setText(model.getName());
		holder.tvTime.setText(model.getAddTime());
		// Both branches set all three attributes, because recycled views would otherwise keep the
		// colours and icon of an earlier highlighted row.
		if (model.getEssayId() == curEssayId) {
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.red_new));
			holder.tvTime.setTextColor(context.getResources().getColor(R.color.red_new));
			holder.vStatus.setBackgroundResource(R.drawable.radio_bt_zanting);
		} else {
			holder.tvTitle.setTextColor(context.getResources().getColor(R.color.black_text));
			holder.tvTime.setTextColor(context.getResources().getColor(R.color.gray));
			holder.vStatus.setBackgroundResource(R.drawable.icon_play_blue);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		View vStatus;
	}
}
