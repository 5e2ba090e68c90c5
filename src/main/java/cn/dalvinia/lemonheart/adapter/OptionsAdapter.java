/*
 * Renders test answer options as text rows and highlights the one whose optionId equals
 * selectedOption with a red-bordered background and a trailing check icon.
 */
package cn.dalvinia.lemonheart.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.OptionModel;

/**
 * 测试选项的adapter
 */
public class OptionsAdapter extends BasicAdapter<OptionModel> {
	/**
	 * Starts at -1, so no row is highlighted unless an option has that id. The setter does not
	 * redraw, so callers must refresh the list to see a change.
	 */
	private int selectedOption= -1;//当前选中的option

	public void setSelectedOption(int selectedOption) {
		this.selectedOption = selectedOption;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_test_option, null);
			holder = new ViewHolder();
			holder.tvOption = (TextView) convertView.findViewById(R.id.tv_option);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OptionModel option = data.get(position);
		holder.tvOption.setText(option.content);
		if(option.optionId == selectedOption){
			holder.tvOption.setBackgroundResource(R.drawable.shape_green_rectangle_red);
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_selected_red_in_option);
			// setCompoundDrawables draws with the drawable's own bounds, which a freshly loaded
			// drawable lacks, so they are set to its minimum width and height first.
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			//按照这个对象的图标大小设置边界
			holder.tvOption.setCompoundDrawables(null,null,drawable,null);

		} else{
			// Both the background and the icon are reset here, because a recycled row may still
			// carry the highlight.
			holder.tvOption.setBackgroundResource(R.color.blue_in_consult_bg);
			holder.tvOption.setCompoundDrawables(null,null,null,null);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvOption;
	}

}
