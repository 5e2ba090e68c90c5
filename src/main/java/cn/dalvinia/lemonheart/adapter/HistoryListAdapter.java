package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.TapModel;

/**
 * Rows of the play history: programme name, length and play count.
 */
public class HistoryListAdapter extends BasicAdapter<TapModel> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_play_history, null);
            holder.tvTapTitle = (TextView) convertView.findViewById(R.id.tv_tap_title);
            holder.tvTapTime = (TextView) convertView.findViewById(R.id.tv_tap_time);
            holder.tvPlayNum = (TextView) convertView.findViewById(R.id.tv_play_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TapModel tap = data.get(position);
        holder.tvTapTitle.setText(tap.getName());
        holder.tvTapTime.setText(tap.getTotalTimeStr());
        holder.tvPlayNum.setText(tap.getPlayNum() + "");
        return convertView;
    }

    class ViewHolder {
        TextView tvTapTitle;
        TextView tvTapTime;
        TextView tvPlayNum;
    }
}
