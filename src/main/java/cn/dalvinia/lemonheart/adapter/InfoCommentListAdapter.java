/*
 * Binds InfoCommentModel entries to comment rows with avatar, nickname, text and time, and shows a
 * delete icon only on comments whose phone number equals the one held by SoftInfo. Tapping the
 * icon sends the delete through DelInfoCommentLogic, which must first be set with
 * setDelCommentLogic, and removes the row from the local list.
 */
package cn.dalvinia.lemonheart.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.infos.DelInfoCommentLogic;
import cn.dalvinia.lemonheart.model.InfoCommentModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

public class InfoCommentListAdapter extends BasicAdapter<InfoCommentModel> {

    private DelInfoCommentLogic delCommentLogic;

    class ViewHolder {
        CircleImageView civUserImg;
        TextView tvName, tvCommentContent, tvTime;
        ImageView ivDeleteComment;
    }

    public void setDelCommentLogic(DelInfoCommentLogic delCommentLogic) {
        this.delCommentLogic = delCommentLogic;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_comment_in_radio, null);
            holder.civUserImg = (CircleImageView) convertView.findViewById(R.id.comment_img_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.comment_user_names);
            holder.tvCommentContent = (TextView) convertView.findViewById(R.id.comment_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.comment_time);
            holder.ivDeleteComment = (ImageView) convertView.findViewById(R.id.iv_delete_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InfoCommentModel model = data.get(position);
        ImageLoaderUtil.displayImage(model.user_headimg, holder.civUserImg);
        holder.tvName.setText(model.user_nickname);
        holder.tvCommentContent.setText(model.content);
        holder.tvTime.setText(model.commentTime);
        // Visibility is set on every bind, so a recycled row that showed the icon for the user's
        // own comment hides it for other users' comments.
        holder.ivDeleteComment.setVisibility(model.userPhoneNum.equals(SoftInfo.getInstance().userPhoneNum)? View.VISIBLE : View.GONE);
        holder.ivDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed from data and the list is redrawn right after the request is
                // fired, without waiting for the server's answer.
                delCommentLogic.execute(model.commentId);
                data.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
}
