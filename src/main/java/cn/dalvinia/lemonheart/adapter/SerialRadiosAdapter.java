/*
 * Binds NewTapModel radio episodes into list rows, reusing a ViewHolder cached in each row's tag.
 * Each row shows the cover, title, a trimmed add time, play count, duration and a price badge. The
 * gray overlay, state icon and title colour follow the model's playState. Only the state icon is
 * clickable: it forwards the row position to the OnClickCallback, which must be set with
 * setClickCallback before any tap, or the click throws NullPointerException.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.model.NewTapModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.text.DecimalFormat;

/**
 * explain：展示电台列表条目适配器
 */
public class SerialRadiosAdapter extends BasicAdapter<NewTapModel> {
	/**
	 * Formats prices with exactly two decimals; for example, 9.9 becomes "9.90" and 12 becomes
	 * "12.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public OnClickCallback getClickCallback() {
		return clickCallback;
	}

	public void setClickCallback(OnClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	private OnClickCallback clickCallback;

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_serial_radio, null);
			holder.civ_radio_img = (CircleImageView) convertView
					.findViewById(R.id.civ_radio_img);
			holder.civ_radio_bg_gray = (CircleImageView) convertView
					.findViewById(R.id.civ_radio_bg_gray);
			holder.iv_radio_state = (ImageView) convertView
					.findViewById(R.id.iv_radio_state);
			holder.tv_radio_title = (TextView) convertView
					.findViewById(R.id.tv_radio_title);
			holder.tv_radio_addTime = (TextView) convertView
					.findViewById(R.id.tv_radio_addTime);
			holder.tv_played_num = (TextView) convertView
					.findViewById(R.id.tv_played_num);
			holder.tv_radio_time = (TextView) convertView
					.findViewById(R.id.tv_radio_time);
			holder.tv_radio_value = (TextView) convertView
					.findViewById(R.id.tv_radio_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewTapModel model = data.get(position);
		ImageLoaderUtil.displayImage(model.picture, holder.civ_radio_img);
		holder.tv_radio_title.setText(model.name);
		// Keeps the first 11 characters of addTime; a shorter string throws
		// StringIndexOutOfBoundsException.
		holder.tv_radio_addTime.setText(model.addTime.substring(0, 11));
		holder.tv_played_num.setText(model.playNum + "");
		holder.tv_radio_time.setText(model.totalTimeStr);

		// needBuy shows the formatted price in red. Otherwise a nonzero price shows "已购买" in
		// green, and a zero price hides the badge. Each branch sets visibility because recycled
		// rows keep the previous state.
		if (model.needBuy) {
			// 是收费的,需要购买
			holder.tv_radio_value.setVisibility(View.VISIBLE);
			holder.tv_radio_value.setText(df.format(model.price) + "元");
			holder.tv_radio_value.setTextColor(context.getResources().getColor(
					R.color.red_new));
			holder.tv_radio_value.setBackgroundDrawable(context.getResources()
					.getDrawable(
							R.drawable.shape_transparent_fillet_text_border_red));
		} else {
			if (model.price != 0) {
				// 已购买
				holder.tv_radio_value.setVisibility(View.VISIBLE);
				holder.tv_radio_value.setText("已购买");
				holder.tv_radio_value.setTextColor(context.getResources()
						.getColor(R.color.green));
				holder.tv_radio_value.setBackgroundDrawable(context
						.getResources().getDrawable(
								R.drawable.shape_fillet_text_border_green));

			} else {
				// 不需要购买
				holder.tv_radio_value.setVisibility(View.GONE);
			}

		}
		// playState true gives the dark overlay, icon_play_white and a red title; false gives the
		// light overlay, icon_pause_white and the lighter black text colour.
		holder.civ_radio_bg_gray.setImageDrawable(context.getResources()
				.getDrawable(
						model.playState ? R.color.gray_trans_dark
								: R.color.gray_trans_light));
		holder.iv_radio_state.setImageDrawable(context.getResources()
				.getDrawable(
						model.playState ? R.drawable.icon_play_white
								: R.drawable.icon_pause_white));
		holder.tv_radio_title.setTextColor(context.getResources().getColor(
				model.playState ? R.color.red_new
						: R.color.black_text_light));

		// A new listener is made on every bind and captures this row's position, so a recycled
		// view reports its current item.
		holder.iv_radio_state.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickCallback.onIvClick(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		CircleImageView civ_radio_img;// 电台封面
		ImageView iv_radio_state;// 电台状态 暂停 or 播放
		TextView tv_radio_title;// 电台名称
		TextView tv_radio_addTime;// 更新时间
		TextView tv_played_num;// 播放数
		TextView tv_radio_time;// 电台时长
		TextView tv_radio_value;// 付费
		CircleImageView civ_radio_bg_gray;
	}

	/**
	 * Receives the adapter position of the row whose state icon was tapped.
	 */
	public interface OnClickCallback {
		public void onIvClick(int position);
	}
}
