/*
 * Binds SalonModel items into salon rows: title, address, view and attendance counts, description
 * and picture, plus a start-time line with the weekday and a registration-status label. The status
 * comes from comparing the current time with the parsed start and end times, which picks the text
 * and colour for not yet open, closed or open. The status text passes through the applyStateStr
 * field, which every bind reassigns before reading it, so no value carries over between rows.
 */
package cn.dalvinia.lemonheart.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.SalonModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 沙龙列表适配器 Model为SalonModel
 * 
 */
public class SalonListAdapter extends BasicAdapter<SalonModel> {
	/* 报名状态 */
	private String applyStateStr;

	/**
	 * Rows reuse views through a ViewHolder in the tag; the time fields must be strings in the
	 * pattern parsed below.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_salon_choice, null);
			holder.tv_title_salon = (TextView) convertView
					.findViewById(R.id.tv_title_salon);
			holder.tv_apply_state = (TextView) convertView
					.findViewById(R.id.tv_apply_state);
			holder.tv_location_salon = (TextView) convertView
					.findViewById(R.id.tv_location_salon);
			holder.tv_read_num = (TextView) convertView
					.findViewById(R.id.tv_read_num);
			holder.tv_time_start = (TextView) convertView
					.findViewById(R.id.tv_time_start);
			holder.tv_time_end = (TextView) convertView
					.findViewById(R.id.tv_time_end);
			holder.tv_apply_num = (TextView) convertView
					.findViewById(R.id.tv_apply_num);
			holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			holder.iv_content_pic = (ImageView) convertView.findViewById(R.id.iv_content_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SalonModel model = data.get(position);
		
		// A null entry returns the row unchanged, so a recycled view keeps showing its earlier
		// content.
		if(model == null)
			return convertView;
		
		holder.tv_title_salon.setText(model.getTitle());
		
		// Parses strings holding a date, a time and a fraction of seconds; "E" gives the short
		// weekday name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
		SimpleDateFormat week = new SimpleDateFormat("E");
		Date now = new Date(System.currentTimeMillis());
		// On a ParseException the label text and the start time text are cleared.
		try {
			Date date_start = sdf.parse(model.getStartTime());
			Date date_end = sdf.parse(model.getEndTime());
			// substring(0, 11) keeps the date plus the following space, and substring(10, 16)
			// keeps that space plus hours and minutes, so the line reads date, space, bracketed
			// weekday, space, HH:mm; a string shorter than 16 characters throws
			// StringIndexOutOfBoundsException, which the catch below does not handle.
			holder.tv_time_start.setText(model.getHostTime().substring(0, 11)
					+ "(" + week.format(sdf.parse(model.getHostTime())) + ")"
					+ model.getHostTime().substring(10, 16) + " 开始上课");
			// before and after are strict, so a moment exactly equal to the start or end time
			// falls into the open branch.
			if(now.before(date_start))
			{
				applyStateStr = "【报名未开始】";
				holder.tv_apply_state.setTextColor(context.getResources().getColor(R.color.gray));
				Log.i("pwj", "报名未开始"+"-gray_"+position);
			}
			else if (now.after(date_end))
			{
				applyStateStr = "【报名结束】";
				holder.tv_apply_state.setTextColor(context.getResources().getColor(R.color.red));
				Log.i("pwj", "报名结束"+"-red_"+position);
			}
			else 
			{
				applyStateStr = "【预约报名】";
				holder.tv_apply_state.setTextColor(context.getResources().getColor(R.color.green));
				Log.i("pwj", "预约报名"+"-green_"+position);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			applyStateStr = "";
			holder.tv_time_start.setText("");
		}
		// Set after the try so both the parsed and the failed case write the label.
		holder.tv_apply_state.setText(applyStateStr);
			
		holder.tv_location_salon.setText(model.getAddress());
		holder.tv_read_num.setText(model.getViewNum()+"人浏览");
		// substring(5, 16) drops the year and the seconds, keeping month-day and hours:minutes of
		// the registration end; this runs outside the try, so the end time string needs at least
		// 16 characters.
		holder.tv_time_end.setText("(" + model.getEndTime().substring(5, 16)
				+ " 报名截止)");
		// Appending an empty string turns the count into text before it is passed to setText.
		holder.tv_apply_num.setText(model.getAttendNum()+ "");
		holder.tv_description.setText(model.getDescription());
		ImageLoaderUtil.displayImage(model.getPicture(), holder.iv_content_pic);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title_salon; // 标题
		TextView tv_apply_state; // 报名状态
		TextView tv_location_salon; // 地点
		TextView tv_read_num; // 浏览人数
		TextView tv_time_start; // 开始时间
		TextView tv_time_end; // 报名截止时间
		TextView tv_apply_num; // 报名人数
		TextView tv_description; // 描述
		ImageView iv_content_pic; // 沙龙图片
	}

}
