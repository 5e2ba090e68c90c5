/*
 * RecyclerView adapter for an info list whose first item is a header image and whose other items
 * are article cards with a picture, title and read, comment and like counts. getItemViewType
 * returns 0 for position 0 and 1 otherwise, onCreateViewHolder picks the holder class from that
 * type, and onBindViewHolder branches on the same position test, so its casts match the holder it
 * receives. The list passed to the constructor is used directly as the data source. Card taps read
 * the login flag set through setIsLogin.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.model.InfoModel;
import cn.dalvinia.lemonheart.ui.infos.InfoDetailActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.util.ArrayList;

public class InfoRcvAdapter extends RecyclerView.Adapter{

    private Context mContext;

    private ArrayList<InfoModel> mInfoList;

    /**
     * Starts empty, so card taps lead to the login screen until setIsLogin is called with "1".
     */
    private String isLogin = "";

    public InfoRcvAdapter(Context context, ArrayList<InfoModel> infoList) {
        mContext = context;
        mInfoList = infoList;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0) {
            return new PlaceViewHolder(View.inflate(mContext, R.layout.iv_placeholder, null));
        }else {
            return new InfoViewHolder(View.inflate(mContext, R.layout.item_info, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == 0) {
            PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
            // The header row takes a drawable resource id from the first model rather than a
            // picture URL.
            ImageLoaderUtil.displayFromDrawable(mInfoList.get(position).resId, placeViewHolder.ivPlaceHolder);
        }else {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            ImageLoaderUtil.displayImage(mInfoList.get(position).infoPic, infoViewHolder.ivInfoPic);
            infoViewHolder.tvInfoTitle.setText(mInfoList.get(position).infoTitle);
            // Appending an empty string turns each count into text for setText.
            infoViewHolder.tvReadNum.setText(mInfoList.get(position).readNum + "");
            infoViewHolder.tvCommentNum.setText(mInfoList.get(position).commentNum + "");
            infoViewHolder.tvLikeNum.setText(mInfoList.get(position).likeNum + "");
        }
    }

    @Override
    public int getItemCount() {
        return mInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView ivInfoPic;
        public TextView tvInfoTitle, tvReadNum, tvCommentNum, tvLikeNum;

        public InfoViewHolder(View itemView) {
            super(itemView);
            ivInfoPic = (ImageView) itemView.findViewById(R.id.iv_info_pic);
            tvInfoTitle = (TextView) itemView.findViewById(R.id.tv_info_tile);
            tvReadNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            tvCommentNum = (TextView) itemView.findViewById(R.id.tv_comment_num);
            tvLikeNum = (TextView) itemView.findViewById(R.id.tv_like_num);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so the id belongs to the item the card
            // shows now, not the one it was created for.
            if(!"1".equals(isLogin)) {
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }else {
                mContext.startActivity(new Intent(mContext, InfoDetailActivity.class)
                        .putExtra("infoId", mInfoList.get(getAdapterPosition()).infoId));
            }
        }
    }

    /**
     * Holder for the header at position 0; its click handler does nothing.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivPlaceHolder;

        public PlaceViewHolder(View itemView) {
            super(itemView);

            ivPlaceHolder = (ImageView) itemView.findViewById(R.id.iv_placeholder);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
