package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.CourseModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

/**
 * Rows of serial courses: cover, name, description, number of episodes and last update.
 */
public class SerialRadioListAdapter extends BasicAdapter<CourseModel> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_serial_course, null);
            holder.ivSerialImg = (ImageView) convertView.findViewById(R.id.iv_serial_img);
            holder.tvSerialTitle = (TextView) convertView.findViewById(R.id.tv_serial_title);
            holder.tvSerialDesc = (TextView) convertView.findViewById(R.id.tv_serial_desc);
            holder.tvTapNum = (TextView) convertView.findViewById(R.id.tv_tap_num);
            holder.tvUpdateTime = (TextView) convertView.findViewById(R.id.tv_update_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseModel course = data.get(position);
        ImageLoaderUtil.displayImage(course.getPicture(), holder.ivSerialImg);
        holder.tvSerialTitle.setText(course.getName());
        holder.tvSerialDesc.setText(course.getDescription());
        holder.tvTapNum.setText("共" + course.getTapNum() + "期");
        // updateTime is already relative text ("3天前"), made by CourseModel.
        holder.tvUpdateTime.setText(course.getUpdateTime());
        return convertView;
    }

    class ViewHolder {
        ImageView ivSerialImg;
        TextView tvSerialTitle;
        TextView tvSerialDesc;
        TextView tvTapNum;
        TextView tvUpdateTime;
    }
}
