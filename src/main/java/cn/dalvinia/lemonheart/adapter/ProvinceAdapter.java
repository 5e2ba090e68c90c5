/*
 * Lists location names for a chooser. The entry equal to ChooseLocationActivity.curChooseCity gets
 * a check image, and position 0 is treated as the GPS result, with its tip and shadow views shown.
 * Each visibility is set in both branches because rows are recycled and would otherwise keep
 * another row's state.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.ProvinceModel;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;

public class ProvinceAdapter extends BasicAdapter<ProvinceModel> {


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_city, null);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			//若处于gps定位状态，展示
			holder.gpsTip = (TextView) view.findViewById(R.id.gps_tip);
			holder.gotoImg = (ImageView) view.findViewById(R.id.goto_img);
			holder.select = (ImageView) view.findViewById(R.id.selected_img);
			holder.shadow1 = view.findViewById(R.id.shadow_1);
			holder.shadwo2 = view.findViewById(R.id.shadow_2);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ProvinceModel pro = (ProvinceModel) data.get(position);
		// Entries whose isZheXiaShi() is true hide the forward arrow image.
		if (pro.isZheXiaShi()) {
			holder.gotoImg.setVisibility(View.GONE);
		} else {
			holder.gotoImg.setVisibility(View.VISIBLE);
		}
		// equals is called on the model's name, so every name must be non-null; a null
		// curChooseCity just leaves the check hidden.
		if(pro.getName().equals(ChooseLocationActivity.curChooseCity)){
			holder.select.setVisibility(View.VISIBLE);
		}else {
			holder.select.setVisibility(View.GONE);
		}
		
		holder.title.setText(pro.getName());

		//第一个item为gps定位结果
		if(position == 0){
			holder.shadow1.setVisibility(View.VISIBLE);
			holder.shadwo2.setVisibility(View.VISIBLE);
			holder.gpsTip.setVisibility(View.VISIBLE);
		}else{
			holder.shadow1.setVisibility(View.GONE);
			holder.shadwo2.setVisibility(View.GONE);
			holder.gpsTip.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		TextView title;
		TextView gpsTip;
		ImageView gotoImg;
		ImageView select;
		View shadow1;
		View shadwo2;
	}

}
