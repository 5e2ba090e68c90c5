/*
 * Binds expense record models to list rows and styles each row by the record's type. One style
 * uses a round avatar with a visible content line, the other a rectangular image with the content
 * hidden. The amount color follows the type too. Rows are inflated once and their child views are
 * cached in a ViewHolder kept in the row's tag.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.model.ExpenseRecordModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

public class ExpenseRecordsAdapter extends BasicAdapter<ExpenseRecordModel> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_expense_record,
					null);
			viewHolder = new ViewHolder();
			viewHolder.civ_img = (CircleImageView) convertView
					.findViewById(R.id.civ_img);
			viewHolder.iv_rect_img = (ImageView) convertView
					.findViewById(R.id.iv_rect_img);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.tv_value = (TextView) convertView
					.findViewById(R.id.tv_value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ExpenseRecordModel model = data.get(position);
		// Type 1 gets the round image, the content line and a red amount. Types 2, 4 and 5 get the
		// rectangular image, no content line and a blue amount. Any other type sets neither
		// visibility nor color, so the row keeps whatever its last record set.
		if (model.getType() == 1) {
			viewHolder.civ_img.setVisibility(View.VISIBLE);
			viewHolder.iv_rect_img.setVisibility(View.GONE);
			viewHolder.tv_content.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(model.getRecordImg(),
					viewHolder.civ_img);
			viewHolder.tv_value.setTextColor(context.getResources().getColor(
					R.color.red_new));
		} else if (model.getType() == 2 || model.getType() == 4
				|| model.getType() == 5) {
			viewHolder.civ_img.setVisibility(View.GONE);
			viewHolder.iv_rect_img.setVisibility(View.VISIBLE);
			viewHolder.tv_content.setVisibility(View.GONE);
			ImageLoaderUtil.displayImage(model.getRecordImg(),
					viewHolder.iv_rect_img);
			viewHolder.tv_value
					.setTextColor(context.getResources().getColor(R.color.blue_in_tab));
		}
		viewHolder.tv_name.setText(model.getRecordName());
		// Set even when the content view is hidden, so the text is current if the view is shown
		// again.
		viewHolder.tv_content.setText(model.getRecordContent());
		// Keeps the first 19 characters, the length of a yyyy-MM-dd HH:mm:ss timestamp. A shorter
		// time string throws StringIndexOutOfBoundsException.
		viewHolder.tv_time.setText(model.getRecordTime().substring(0, 19));
		// Appends the 元 unit after the amount.
		viewHolder.tv_value.setText(model.getRecordValue() + "元");
		return convertView;
	}

	class ViewHolder {

		CircleImageView civ_img;
		ImageView iv_rect_img;
		TextView tv_name;
		TextView tv_content;
		TextView tv_time;
		TextView tv_value;
	}


}
