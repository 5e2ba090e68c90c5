/*
 * Binds each fan entry in the data list to a recycled list_item_focused_people row that shows an
 * avatar, a real name and a slogan. getView inflates a row only when the list has none to reuse.
 * It caches the three child views in a ViewHolder stored as the view tag, and on reuse reads them
 * back from the tag, so findViewById runs once per row.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.MyFansModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

public class MyFansAdapter extends BasicAdapter<MyFansModel> {
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_focused_people, null);
			holder.img = (ImageView) convertView.findViewById(R.id.user_img);
			holder.name = (TextView) convertView.findViewById(R.id.user_name);
			holder.motto = (TextView) convertView.findViewById(R.id.user_motto);
			convertView.setTag(holder);
		}else{
			// A recycled row must have been built by this method, because its tag is cast straight
			// to ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		MyFansModel model = data.get(position);
		// With no image URL, the row shows the bundled default drawable and returns at once. Name
		// and motto are still written on this path.
		if(model.getImg()==null){
			holder.img.setImageResource(R.drawable.matching01);
			holder.name.setText(model.getRealName());
			holder.motto.setText(model.getSlogan());
			return convertView;
		}
		ImageLoaderUtil.displayImage(model.getImg(), holder.img);
		holder.name.setText(model.getRealName());
		holder.motto.setText(model.getSlogan());
		return convertView;
	}
	
	private class ViewHolder{
		ImageView img;
		TextView name;
		TextView motto;
	}
}
