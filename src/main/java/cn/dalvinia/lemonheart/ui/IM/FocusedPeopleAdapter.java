/*
 * Binds FocusedPeopleModel items to rows of list_item_focused_people, using the inflater and data
 * list inherited from BasicAdapter. Rows are reused through a ViewHolder kept as the view's tag.
 */
package cn.dalvinia.lemonheart.ui.IM;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.model.FocusedPeopleModel;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

public class FocusedPeopleAdapter extends BasicAdapter<FocusedPeopleModel> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three child views are looked up once. Recycled rows skip
        // the lookups and take the cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_focused_people, null);
            holder.img = ((ImageView) convertView.findViewById(R.id.user_img));
            holder.name = ((TextView) convertView.findViewById(R.id.user_name));
            holder.floatLay = convertView.findViewById(R.id.float_lay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FocusedPeopleModel ev = data.get(position);

        // Visibility is set in both branches because a recycled row may still show the previous
        // item's state.
        if (ev.isHasFloat()) {
            holder.floatLay.setVisibility(View.VISIBLE);
        } else {
            holder.floatLay.setVisibility(View.GONE);
        }

        // A null picture URL shows the bundled matching01 drawable; otherwise FinalBitmapTool
        // loads the URL into the view.
        if (ev.getImg() == null) {
            holder.img.setImageResource(R.drawable.matching01);
        } else {
            FinalBitmapTool.getInstance().display(holder.img, ev.getImg(), 3);
        }
        holder.name.setText(ev.getShowName());
        return convertView;
    }

    private class ViewHolder {
        public ImageView img;
        public TextView name;
        public View floatLay;
    }

}
