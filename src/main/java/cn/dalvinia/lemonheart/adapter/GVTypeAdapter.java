/*
 * Renders expert-type choices as single-line grid cells, highlighting items whose isBlue flag is
 * set. Cells are recycled through a ViewHolder stored on the view's tag, and colors are read from
 * the inherited context's resources.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.ExpertTypeModel;

/**
 * @ClassName: GVTypeAdapter
 * @Package: cn.dalvinia.lemonheart.adapter
 * @Description: 专家类型
 */
public class GVTypeAdapter extends BasicAdapter<ExpertTypeModel>{
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.gv_item_expert_type,
                            null);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_expert_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExpertTypeModel expertTypeModel = data.get(position);
        holder.tvType.setText(expertTypeModel.getName());
        // Called on every bind, so the text stays on one line whether the cell is new or reused.
        holder.tvType.setSingleLine();
        // Both branches set the background and the text color, so a reused cell never keeps the
        // previous item's highlight. isBlue true gives a red_new background with white text, false
        // a gray_f5 background with gray text.
        if (data.get(position).isBlue()){
            holder.tvType.setBackgroundColor(context.getResources().getColor(R.color.red_new));
            holder.tvType.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.tvType.setBackgroundColor(context.getResources().getColor(R.color.gray_f5));
            holder.tvType.setTextColor(context.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    class ViewHolder{
        TextView tvType;
    }
}
