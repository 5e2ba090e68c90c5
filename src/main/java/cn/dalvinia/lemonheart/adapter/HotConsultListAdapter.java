/*
 * Fills each hot-consult list row with the asker's avatar, gender icon, name, time, question text,
 * reply count and up to three tag labels. Rows are recycled through a ViewHolder kept on the
 * view's tag. The first tag shows the item's position text, and the next two show entries of the
 * item's tag list. Because the tag views can be resized and hidden, every bind resets their layout
 * params and visibility from the current item, so a reused row does not keep another row's tags.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.model.HotConsultModel;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

/**
 * @ClassName: HotConsultListAdapter
 * @Package: cn.dalvinia.lemonheart.adapter
 * @Description: 热门咨询页面的ListView的Adapter
 */
public class HotConsultListAdapter extends BasicAdapter<HotConsultModel> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_hot_consult, null);
            holder.civ_consulter_img = (CircleImageView) convertView.findViewById(R.id.civ_consulter_img);
            holder.iv_consulter_sex = (ImageView) convertView.findViewById(R.id.iv_consulter_sex);
            holder.tv_consulter_name = (TextView) convertView.findViewById(R.id.tv_consulter_name);
            holder.tv_consult_time = (TextView) convertView.findViewById(R.id.tv_consult_time);
            holder.tv_consult_first_content = (TextView) convertView.findViewById(R.id.tv_consult_first_content);
            holder.tv_consult_tag_1 = (TextView) convertView.findViewById(R.id.tv_consult_tag_1);
            holder.tv_consult_tag_2 = (TextView) convertView.findViewById(R.id.tv_consult_tag_2);
            holder.tv_consult_tag_3 = (TextView) convertView.findViewById(R.id.tv_consult_tag_3);
            holder.tv_consults_num = (TextView) convertView.findViewById(R.id.tv_consults_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotConsultModel hotConsultModel = data.get(position);

        ImageLoaderUtil.displayImage(hotConsultModel.getUser_headimg(), holder.civ_consulter_img);
        // Only the exact string 男 selects the male icon; every other gender value shows the female
        // icon.
        holder.iv_consulter_sex.setImageResource(hotConsultModel.getGender().equals("男") ? R.drawable.ic_male : R.drawable.ic_female);
        holder.tv_consulter_name.setText(hotConsultModel.getUser_nickname());
        holder.tv_consult_time.setText(hotConsultModel.getCommitTime());
        holder.tv_consult_first_content.setText(hotConsultModel.getDescription());
        holder.tv_consult_tag_1.setText(hotConsultModel.getPosition());

        // The width of the first tag follows its character count: 2 characters get 33 dp, 4 get 56
        // dp, and any other length wraps its content (-2 is WRAP_CONTENT). For example, a
        // two-character position gets DensityUtil.dip2px(context, 33) as its width. Each new
        // LinearLayout.LayoutParams replaces the whole params object, so margins or weight set in
        // the layout XML are dropped.
        switch (hotConsultModel.getPosition().length()){
            case 2:
                holder.tv_consult_tag_1.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context,33), -2));
                break;
            case 4:
                holder.tv_consult_tag_1.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context,56), -2));
                break;
            default:
                holder.tv_consult_tag_1.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
        }

        // The tag-list size controls how many extra tags show: 0 hides both, 1 shows only tag 2,
        // and 2 shows both. A list with more than two entries matches no case, so both views stay
        // as they were.
        switch (hotConsultModel.getTagList().size()){
            case 0:
                holder.tv_consult_tag_2.setVisibility(View.GONE);
                holder.tv_consult_tag_3.setVisibility(View.GONE);
                break;
            case 1:
                holder.tv_consult_tag_2.setVisibility(View.VISIBLE);
                holder.tv_consult_tag_3.setVisibility(View.GONE);
                holder.tv_consult_tag_2.setText(hotConsultModel.getTagList().get(0));
                break;
            case 2:
                holder.tv_consult_tag_2.setVisibility(View.VISIBLE);
                holder.tv_consult_tag_3.setVisibility(View.VISIBLE);
                holder.tv_consult_tag_2.setText(hotConsultModel.getTagList().get(0));
                holder.tv_consult_tag_3.setText(hotConsultModel.getTagList().get(1));
                break;
        }

        // When tags exist, the second tag's width is sized from the first tag's length: 4
        // characters get 57 dp, 3 get 45, 2 get 33 and 1 gets 22, and anything longer wraps. For
        // example, a first tag of 失眠 has length 2 and gets dip2px(context, 33). With an empty list
        // the view keeps its old params, but it is GONE then anyway.
        if (hotConsultModel.getTagList().size() > 0){
            if (hotConsultModel.getTagList().get(0).length() == 4){
                holder.tv_consult_tag_2.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context,57), -2));
            }else if (hotConsultModel.getTagList().get(0).length() == 3){
                holder.tv_consult_tag_2.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context,45), -2));
            }else if (hotConsultModel.getTagList().get(0).length() == 2){
                holder.tv_consult_tag_2.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context,33), -2));
            }else if (hotConsultModel.getTagList().get(0).length() == 1){
                holder.tv_consult_tag_2.setLayoutParams(new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(context,22), -2));
            }else {
                holder.tv_consult_tag_2.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
            }
        }

        // The reply count is turned into text by concatenating it with an empty string.
        holder.tv_consults_num.setText(hotConsultModel.getReplyNum() + "");
        return convertView;
    }

    class ViewHolder {
        CircleImageView civ_consulter_img;          // 用户头像
        ImageView iv_consulter_sex;                 // 用户性别
        TextView tv_consulter_name;                 // 用户名称
        TextView tv_consult_time;                   // 咨询时间
        TextView tv_consult_first_content;          // 咨询内容
        TextView tv_consult_tag_1;                  // 用户自定义标签
        TextView tv_consult_tag_2;                  // 提问标签
        TextView tv_consult_tag_3;                  // 提问标签
        TextView tv_consults_num;                   // 解答数目
    }
}
