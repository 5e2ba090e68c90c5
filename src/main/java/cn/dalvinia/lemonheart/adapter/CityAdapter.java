/*
 * Fills the city list rows from CityModel items and marks the city whose name equals the static
 * ChooseLocationActivity.curChooseCity. The row layout also has an arrow, a GPS tip and two
 * shadows. This adapter always hides the arrow, the GPS tip and the second shadow, and shows the
 * first shadow only on the first row.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.CityModel;
import cn.dalvinia.lemonheart.ui.expert.ChooseLocationActivity;

public class CityAdapter extends BasicAdapter<CityModel>{

    class ViewHolder {
        TextView title;
        TextView gpsTip;
        ImageView gotoImg;
        ImageView select;
        View shadow1;
        View shadwo2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_city, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.gpsTip = (TextView) convertView.findViewById(R.id.gps_tip);
            holder.gotoImg = (ImageView) convertView.findViewById(R.id.goto_img);
            holder.select = (ImageView) convertView.findViewById(R.id.selected_img);
            holder.shadow1 = (View) convertView.findViewById(R.id.shadow_1);
            holder.shadwo2 = (View) convertView.findViewById(R.id.shadow_2);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        CityModel model = data.get(position);

        // Every visibility is set on each bind because views are reused, and a row would otherwise
        // keep the state of the city it showed before.
        holder.gotoImg.setVisibility(View.GONE);

        // Plain name equality decides the check mark, so the model's name must not be null.
        if (model.getName().equals(ChooseLocationActivity.curChooseCity)) {
            holder.select.setVisibility(View.VISIBLE);
        } else {
            holder.select.setVisibility(View.GONE);
        }

        holder.title.setText(model.getName());

        // Only the top row shows the first shadow.
        if (position == 0) {
            holder.shadow1.setVisibility(View.VISIBLE);
        } else {
            holder.shadow1.setVisibility(View.GONE);
        }

        holder.shadwo2.setVisibility(View.GONE);
        holder.gpsTip.setVisibility(View.GONE);
        return convertView;
    }
}
