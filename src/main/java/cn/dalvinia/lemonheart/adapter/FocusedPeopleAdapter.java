/*
 * Fills one recycled row per followed person with an avatar, display name and slogan, caching the
 * row's child views in a ViewHolder kept as the view's tag. Rows are inflated only when no view is
 * handed in for reuse.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.FocusedPeopleModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

public class FocusedPeopleAdapter extends BasicAdapter<FocusedPeopleModel> {

	private class ViewHolder {
		ImageView img, ivDeleteFocus;
		TextView name, user_motto;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.list_item_focused_people, null);
			holder.img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_motto = (TextView) convertView
					.findViewById(R.id.user_motto);
			holder.ivDeleteFocus = (ImageView)convertView.findViewById(R.id.iv_delete_focus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item comes from the inherited data list by position, so position must lie within its
		// size.
		FocusedPeopleModel model = data.get(position);
		model.isHasFloat();
		// Only a null image URL falls back to the bundled matching01 drawable; any non-null value,
		// empty included, goes to the image loader. Setting a drawable in both branches keeps a
		// recycled row from showing the previous person's avatar.
		if (model.getImg() == null) {
			holder.img.setImageResource(R.drawable.matching01);
		} else {
			ImageLoaderUtil.displayImage(model.getImg(), holder.img);
		}
		holder.name.setText(model.getShowName());
		holder.user_motto.setText(model.getSlogan());
		return convertView;
	}

}
