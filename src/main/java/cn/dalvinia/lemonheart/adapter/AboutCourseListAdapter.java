/*
 * Fills course list rows from CourseModel items held by BasicAdapter, reusing row views through a
 * ViewHolder kept as each view's tag. Each row shows the course picture, name and play count, plus
 * the one expert name set on the adapter.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.CourseModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

public class AboutCourseListAdapter extends BasicAdapter<CourseModel> {

    /**
     * One lecturer name shared by every row; if setExpertName is never called, string
     * concatenation prints "主讲：null".
     */
    private String expertName;

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_about_course,
                    null);
            holder.ivRadioImg = (ImageView) convertView
                    .findViewById(R.id.iv_course);
            holder.tvRadioTitle = (TextView) convertView
                    .findViewById(R.id.tv_course_title);
            holder.tvRadioExpert = (TextView) convertView
                    .findViewById(R.id.tv_course_expert);
            holder.tvPlayNum = (TextView) convertView.findViewById(R.id.tv_play_num);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Reuse only caches view lookups, so every field is rebound here for the row at this
        // position.
        CourseModel courseModel = data.get(position);
        ImageLoaderUtil.displayImage(courseModel.getPicture(), holder.ivRadioImg);
        holder.tvRadioTitle.setText(courseModel.getName());
        holder.tvRadioExpert.setText("主讲：" + expertName);
        // Appending "" turns the play count into text, e.g. 42 becomes "42"; passing an int to
        // setText would instead be read as a string resource id.
        holder.tvPlayNum.setText(courseModel.getPlayNum() + "");
        return convertView;
    }

    class ViewHolder {
        ImageView ivRadioImg;
        TextView tvRadioTitle;
        TextView tvRadioExpert;
        TextView tvPlayNum;
    }
}
