/*
 * Builds the grid cells for radio items, each showing a cover image, a tag badge, a title and a
 * play count. getView reuses a cell when one is passed in and otherwise inflates
 * gv_item_choice_radio, keeping its child views in a ViewHolder on the view's tag. The item's type
 * code picks the badge.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.TapModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

/**
 * @ClassName: GVChoiceRadiosAdapter
 * @Package: cn.dalvinia.lemonheart.adapter
 * @Description: 电台的GridView的Adapter
 */
public class GVChoiceRadiosAdapter extends BasicAdapter<TapModel> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.gv_item_choice_radio,
                            null);
            holder.ivRadioBg = (ImageView) convertView.findViewById(R.id.iv_choice_radio_bg);
            holder.ivRadioTag = (ImageView) convertView.findViewById(R.id.iv_radio_tag);
            holder.tvRadioTitle = (TextView) convertView.findViewById(R.id.tv_choice_radio_title);
            holder.tvPlayNum = (TextView) convertView.findViewById(R.id.tv_play_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TapModel tapModel = data.get(position);

        ImageLoaderUtil.displayImage(tapModel.getPicture(), holder.ivRadioBg);
        // Concatenating with an empty string turns the numeric play count into text, so 350 shows
        // as 350.
        holder.tvPlayNum.setText(tapModel.getPlayNum() + "");
        // Type codes pick the badge: 1 is free, 3 special and 4 hot. For any other type no branch
        // runs and the badge image is not set.
        if (tapModel.getType() == 1)
            holder.ivRadioTag.setImageResource(R.drawable.ic_tag_free);
        if (tapModel.getType() == 2){
            // Type 2 is a paid item: needBuy true shows the pay badge, otherwise the
            // already-bought badge.
            if (tapModel.isNeedBuy()){
                holder.ivRadioTag.setImageResource(R.drawable.ic_tag_pay);
            }else {
                holder.ivRadioTag.setImageResource(R.drawable.ic_has_buy);
            }
        }
        if (tapModel.getType() == 3)
            holder.ivRadioTag.setImageResource(R.drawable.ic_tag_special);
        if (tapModel.getType() == 4)
            holder.ivRadioTag.setImageResource(R.drawable.ic_tag_hot);

        holder.tvRadioTitle.setText(tapModel.getName());

        return convertView;
    }

    /**
     * Holds the four child views of one inflated cell so a reused cell needs no lookups.
     */
    class ViewHolder {
        ImageView ivRadioBg;
        ImageView ivRadioTag;
        TextView tvRadioTitle;
        TextView tvPlayNum;
    }
}
