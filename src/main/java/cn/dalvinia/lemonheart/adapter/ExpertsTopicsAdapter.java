/*
 * Binds each expert topic to one recycled list row, showing the topic background, expert avatar,
 * title, consult count and expert name. getView inflates the item_of_topic layout only when the
 * list hands over no reusable view, and caches the looked-up child views in a ViewHolder stored as
 * the view's tag. Reused rows read that holder back, and every field is then refilled from the
 * item at the given position in the inherited data list.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.model.ExpertsTopicModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

/**
 * @ClassName: ExpertsTopicsAdapter
 * @Package: cn.dalvinia.lemonheart.adapter
 * @Description: 专家话题页面的Adapter
 */
public class ExpertsTopicsAdapter extends BasicAdapter<ExpertsTopicModel> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children are looked up once; reused rows skip that work.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_of_topic,
                            null, false);
            holder.iv_topic_bg = (ImageView) convertView
                    .findViewById(R.id.iv_topic_bg);
            holder.iv_expert_img = (CircleImageView) convertView
                    .findViewById(R.id.iv_expert_img);
            holder.tv_topic_title = (TextView) convertView
                    .findViewById(R.id.tv_topics_title);
            holder.tv_consult_num = (TextView) convertView
                    .findViewById(R.id.tv_consult_num);
            holder.tv_expert = (TextView) convertView.findViewById(R.id.tv_expert);
            // The holder rides on the row as its tag, so the getTag cast in the else branch
            // depends on every row being built through this branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpertsTopicModel topicModel = data.get(position);
        // An empty topic image URL clears the background image instead of loading one. It goes
        // through the loader too, which also cancels a load still running for the recycled row.
        ImageLoaderUtil.displayImage(topicModel.getTopicsImgUrl(), holder.iv_topic_bg);
        ImageLoaderUtil.displayImage(topicModel.getExpertsImgUrl(), holder.iv_expert_img);
        holder.tv_topic_title.setText(topicModel.getTopicsTitle());
        // The count is concatenated with a fixed suffix, so a count of 12 shows as 12人咨询过.
        holder.tv_consult_num.setText(topicModel.getConsultNum() + "人咨询过");
        holder.tv_expert.setText(topicModel.getTopicsExpertsName());
        return convertView;
    }

    /**
     * A ViewHolder belongs to exactly one inflated row and is filled from the data on every call.
     */
    class ViewHolder {
        ImageView iv_topic_bg;          // 话题的背景图
        CircleImageView iv_expert_img;  // 专家的头像
        TextView tv_topic_title;        // 话题的标题
        TextView tv_consult_num;        // 咨询过话题的人数
        TextView tv_expert;             // 话题的专家名称
    }
}
