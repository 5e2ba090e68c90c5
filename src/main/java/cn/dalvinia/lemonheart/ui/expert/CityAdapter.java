/*
 * Renders city rows for a location picker, marking the row whose name equals
 * ChooseLocationActivity.curChooseCity and showing a top shadow only on the first row. The arrow,
 * the second shadow and the GPS tip are hidden on every row.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.adapter.baseAdapter.BasicAdapter;

public class CityAdapter extends BasicAdapter<CityModel> {
	@Override
	public View getView (int index , View convertView , ViewGroup parent) {
		
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_city , null);
			viewholder = new ViewHolder();
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.gpsTip = (TextView) convertView.findViewById(R.id.gps_tip);
			viewholder.gotoImg = (ImageView) convertView.findViewById(R.id.goto_img);
			viewholder.select = (ImageView) convertView.findViewById(R.id.selected_img);
			viewholder.shadow1 = convertView.findViewById(R.id.shadow_1);
			viewholder.shadwo2 = convertView.findViewById(R.id.shadow_2);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		CityModel model = data.get(index);
		viewholder.gotoImg.setVisibility(View.GONE);
		// The comparison calls equals on the model's name, so each CityModel needs a non-null
		// name.
		if (model.getName().equals(ChooseLocationActivity.curChooseCity)) {
			viewholder.select.setVisibility(View.VISIBLE);
		} else {
			viewholder.select.setVisibility(View.GONE);
		}
		viewholder.title.setText(model.getName());
		// Each visibility is set in both branches because a recycled row keeps the state of the
		// city it showed before.
		if (index == 0) {
			viewholder.shadow1.setVisibility(View.VISIBLE);
		} else {
			viewholder.shadow1.setVisibility(View.GONE);
		}

		viewholder.shadwo2.setVisibility(View.GONE);
		viewholder.gpsTip.setVisibility(View.GONE);
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView gpsTip;
		ImageView select;
		ImageView gotoImg;
		View shadow1;
		View shadwo2;
	}
}
