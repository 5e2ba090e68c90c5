/*
 * Shows each test in a list row with an image, a payment badge, a title, a description, a test
 * count and a comment count. getView reuses a row when one is given, inflates item_hot_test
 * otherwise, and keeps the child views in a ViewHolder on the row's tag. The item's needBuy flag
 * and price choose the badge.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.model.TestModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

/**
 * @ClassName: HotTestAdapter
 * @Package: cn.dalvinia.lemonheart.adapter
 * @Description: 热门测试页面Adapter
 */
public class HotTestAdapter extends BasicAdapter<TestModel>{
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_test,null);
            holder = new ViewHolder();
            holder.ivTestImg = (ImageView) convertView.findViewById(R.id.iv_test_img);
            holder.ivTestPayTag = (ImageView) convertView.findViewById(R.id.iv_test_pay_tag);
            holder.tvTestTitle = (TextView) convertView.findViewById(R.id.tv_test_title);
            holder.tvTestDesc = (TextView) convertView.findViewById(R.id.tv_test_desc);
            holder.tvTestNum = (TextView) convertView.findViewById(R.id.tv_test_num);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TestModel fields are read directly rather than through getters.
        TestModel testModel = data.get(position);
        ImageLoaderUtil.displayImage(testModel.testImgUrl,holder.ivTestImg);
        // needBuy is checked first, so an item that needs buying shows the pay badge even when its
        // price is 0. Otherwise a price of 0 clears the badge, and any other price shows the paid
        // badge. For example, needBuy false with price 5 shows icon_has_payed. Clearing with null
        // keeps a recycled row from showing the previous test's badge.
        if (testModel.needBuy){
            holder.ivTestPayTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tag_pay));
        }else if (testModel.price == 0){
            holder.ivTestPayTag.setImageDrawable(null);
        }else {
            holder.ivTestPayTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_has_payed));
        }
        holder.tvTestTitle.setText(testModel.testTitle);
        holder.tvTestDesc.setText(testModel.testDesc);
        // Both counts are concatenated with an empty string, so 0 shows as 0 rather than blank.
        holder.tvTestNum.setText(testModel.testNum + "");
        holder.tvCommentNum.setText(testModel.commentNum + "");
        return convertView;
    }

    /**
     * Holds the six child views of one inflated row, so reuse skips the findViewById calls.
     */
    class ViewHolder{
        ImageView ivTestImg;
        ImageView ivTestPayTag;
        TextView  tvTestTitle;
        TextView  tvTestDesc;
        TextView  tvTestNum;
        TextView  tvCommentNum;
    }
}
