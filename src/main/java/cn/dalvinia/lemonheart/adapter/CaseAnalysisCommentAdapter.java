/*
 * Shows a list of comments, each with avatar, name, time, praise count and content, and handles
 * taps on the avatar, praise icon and content. setData must be called before the list asks for its
 * count, and the praise logic and click callback must be set before the user taps. A praise tap
 * sends the new state through ApproveNewsCommentLogic, updates the SecretCommentModel in place and
 * redraws the list from it. A content tap passes the row position to the host through
 * ClickCallBack, and an avatar tap opens the commenter's home page.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.logic.http.heartInformation.ApproveNewsCommentLogic;
import cn.dalvinia.lemonheart.model.SecretCommentModel;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.List;

public class CaseAnalysisCommentAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference as given to setData; getCount, getItem and getView read straight from it,
     * so it must be non-null.
     */
    private List<SecretCommentModel> data;

    /**
     * Receives content taps; it is called without a null check, so it must be set before a comment
     * can be tapped.
     */
    private ClickCallBack callback;

    /**
     * Sends praise and unpraise requests; it is also called without a null check.
     */
    private ApproveNewsCommentLogic approveNewsCommentLogic;

    private LayoutInflater inflater;

    public CaseAnalysisCommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<SecretCommentModel> data) {
        this.data = data;
    }

    public void setCallback(ClickCallBack callback) {
        this.callback = callback;
    }

    public void setPraiseCommentLogic(ApproveNewsCommentLogic praiseCAAC) {
        this.approveNewsCommentLogic = praiseCAAC;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id belongs to whatever comment sits at that index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;

        // First use of this row view: inflate it and cache each child view in the holder; later
        // calls reuse them through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_comment, null);
            holder = new CommentViewHolder();
            holder.commentImg = (ImageView) convertView
                    .findViewById(R.id.comment_img_icon);
            holder.commentUserName = (TextView) convertView
                    .findViewById(R.id.comment_user_names);
            holder.expertIdentifyImg = (ImageView) convertView.findViewById(R.id.expert_icon);
            holder.commentTime = (TextView) convertView
                    .findViewById(R.id.comment_time);
            holder.commentApproveImg = (ImageView) convertView
                    .findViewById(R.id.comment_approve_img);
            holder.commentApproveNum = (TextView) convertView
                    .findViewById(R.id.comment_approve_num);
            holder.commentCommentImg = (ImageView) convertView
                    .findViewById(R.id.comment_img);
            holder.commentCommentNum = (TextView) convertView
                    .findViewById(R.id.comment_num_text);
            holder.commentContent = (TextView) convertView
                    .findViewById(R.id.comment_content);
            convertView.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final SecretCommentModel commentModel = data.get(position);
        // Compares the commenter's phone number with the signed-in user's and shows "我" for the
        // user's own comments; getUserPhoneNum must not return null here.
        if (commentModel.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum)) {
            holder.commentUserName.setText("我");
        } else {
            holder.commentUserName.setText(commentModel.getUserName());
        }

        holder.commentTime.setText(commentModel.getCommentTime());
        holder.commentApproveNum.setText(commentModel.getCommentApproveNum());

        // A null target means a plain comment; otherwise the text is a reply and gets a "回复 name :
        // " prefix.
        if (commentModel.getTargetUserName() == null) {
            holder.commentContent.setText(commentModel.getCommentContent());
        } else {
            String name = "回复 " + commentModel.getTargetUserName() + " : ";
            SpannableString replyTo = new SpannableString(name
                    + commentModel.getCommentContent());
            // Only the prefix is shrunk to 12 dip. For target "A" the prefix "回复 A : " has length
            // 7, so characters 0 to 6 use the small size and the comment body keeps the view's own
            // size.
            replyTo.setSpan(
                    new AbsoluteSizeSpan(12, true), 0,
                    name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.commentContent.setText(replyTo);
        }

        // The icon is taken from the model on every bind, so a reused row never shows another
        // comment's praise state.
        if (commentModel.getIsPraised()) {
            holder.commentApproveImg
                    .setImageResource(R.drawable.approved_icon);
        } else {
            holder.commentApproveImg
                    .setImageResource(R.drawable.approve_icon);
        }

        // The expert badge is set to VISIBLE or GONE on every bind, for the same reason.
        if (commentModel.isExpertComment()) {
            holder.expertIdentifyImg.setVisibility(View.VISIBLE);
        } else {
            holder.expertIdentifyImg.setVisibility(View.GONE);
        }

        ImageLoaderUtil.displayImage(commentModel.getUserImg(),
                (ImageView) holder.commentImg);

        // A new listener is built for each bind so it captures this row's position and model;
        // three child views share it and it dispatches on view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.comment_approve_img:// 赞

                        // Toggles praise: "1" asks to praise and "0" to withdraw, with the comment
                        // id as a string. The model changes at once, without waiting for the
                        // request, and the count string must parse as an int, e.g. "5" becomes "6"
                        // on praise or "4" on withdraw.
                        if (!commentModel.getIsPraised()) {
                            approveNewsCommentLogic.execute(commentModel
                                    .getCommentId() + "", "1");

                            commentModel.setPraised(true);

                            int praiseNum = Integer.parseInt(commentModel
                                    .getCommentApproveNum());
                            commentModel.setCommentApproveNum((praiseNum + 1)
                                    + "");

                            ((ImageView) v)
                                    .setImageResource(R.drawable.approve_icon_blue_approved);
                        } else {
                            approveNewsCommentLogic.execute(commentModel
                                    .getCommentId() + "", "0");

                            commentModel.setPraised(false);

                            int praiseNum = Integer.parseInt(commentModel
                                    .getCommentApproveNum());
                            commentModel.setCommentApproveNum((praiseNum - 1)
                                    + "");

                            ((ImageView) v)
                                    .setImageResource(R.drawable.approve_icon_blue);
                        }

                        // Redraws all rows from the updated models, so the count text and icon end
                        // up following isPraised through getView.
                        notifyDataSetChanged();

                        break;
                    case R.id.comment_content:// 回复
                        // Hands only the row position to the host, which looks up the comment
                        // itself.
                        callback.onCommentClick(position);
                        break;
                    case R.id.comment_img_icon:// 用户头像

                        // 进入个人首页
                        Intent intent = new Intent(context,UserHomePageActivity.class);

                        // The commenter's phone number is what goes in the "userId" extra.
                        intent.putExtra("userId", commentModel.getUserPhoneNum());

                        context.startActivity(intent);

                        break;
                    default:
                        break;
                }
            }
        };

        // Listeners are set on every bind so a reused view always acts on its current row.
        holder.commentImg.setOnClickListener(listener);
        holder.commentApproveImg.setOnClickListener(listener);
        holder.commentContent.setOnClickListener(listener);

        return convertView;
    }

    private final class CommentViewHolder {
        public ImageView expertIdentifyImg;
        public ImageView commentImg;
        public TextView commentUserName;
        public TextView commentContent;
        public TextView commentTime;
        public ImageView commentApproveImg;
        public TextView commentApproveNum;
        public ImageView commentCommentImg;
        public TextView commentCommentNum;
    }

    /**
     * Implemented by the host to react to a tap on a comment's content.
     */
    public interface ClickCallBack {
        void onCommentClick(int position);
    }
}
