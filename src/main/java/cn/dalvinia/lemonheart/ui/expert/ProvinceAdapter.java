/*
 * Renders each ProvinceModel as a row of a location list, reusing recycled rows through a
 * ViewHolder kept in the row's tag. The row's arrow, check mark, shadows and GPS tip are shown or
 * hidden based on the model, the shared ChooseLocationActivity.curChooseCity value and the row
 * position.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.adapter.baseAdapter.BasicAdapter;

public class ProvinceAdapter extends BasicAdapter<ProvinceModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Inflation and the findViewById lookups run only for a new row; a recycled row hands back
		// its cached holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_city, null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.gpsTip = (TextView) convertView
					.findViewById(R.id.gps_tip);
			viewholder.gotoImg = (ImageView) convertView
					.findViewById(R.id.goto_img);
			viewholder.select = (ImageView) convertView
					.findViewById(R.id.selected_img);
			viewholder.shadow1 = convertView.findViewById(R.id.shadow_1);
			viewholder.shadwo2 = convertView.findViewById(R.id.shadow_2);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		ProvinceModel model = this.data.get(position);
		// Each visibility is set in both branches because a recycled row keeps the state of its
		// previous position. For example, a row reused from position 0 would otherwise still show
		// the GPS tip and shadows.
		if (model.isZheXiaShi()) {
			viewholder.gotoImg.setVisibility(View.GONE);
		} else {
			viewholder.gotoImg.setVisibility(View.VISIBLE);
		}
		// The check mark appears on every row whose name exactly equals the currently chosen city
		// string.
		if (model.getName().equals(ChooseLocationActivity.curChooseCity)) {
			viewholder.select.setVisibility(View.VISIBLE);
		} else {
			viewholder.select.setVisibility(View.GONE);
		}
		viewholder.title.setText(model.getName());
		if (position == 0) {
			viewholder.shadow1.setVisibility(View.VISIBLE);
			viewholder.shadwo2.setVisibility(View.VISIBLE);
			viewholder.gpsTip.setVisibility(View.VISIBLE);
		} else {
			viewholder.shadow1.setVisibility(View.GONE);
			viewholder.shadwo2.setVisibility(View.GONE);
			viewholder.gpsTip.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView gpsTip;
		View shadow1;
		View shadwo2;
		ImageView gotoImg;
		ImageView select;
	}
}
