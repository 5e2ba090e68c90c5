/*
 * Turns each SecretModel into a row for a posted item, reusing inflated rows through a ViewHolder
 * kept in the view's tag so child lookups run once per row view. Binding fills texts and icons,
 * shows the delete button only on the current user's own posts, and sizes up to four thumbnails
 * from the width given through setPmWidth. One click listener per bind routes child clicks by view
 * id to the image viewer, deletion, the poster's home page, the detail page or a praise toggle,
 * while a tap on the row itself opens the detail page. The width and both logic objects come from
 * outside and are used without checks, so they must be set before rows are bound or clicked.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.model.SecretModel;
import cn.dalvinia.lemonheart.ui.ShowImageActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import org.json.JSONArray;

/**
 * 我发表的吐槽适配器
 * 
 */
public class PublishedAdapter extends BasicAdapter<SecretModel>
{
    /** 屏幕宽度 */
    private int pmWidth;
    
    /**
     * Width in pixels that dealImgs uses as the base for thumbnail size; it stays 0 until set, so
     * it should be set before the list is shown.
     */
    public void setPmWidth(int pmWidth)
    {
        this.pmWidth = pmWidth;
    }
    
    /** 点赞Secret */
    private PraiseSecretLogic praiseSecretLoic;
    
    /**
     * The click handler calls execute on this object directly whenever the praise icon or count is
     * tapped, so it must be set before then.
     */
    public void setPraiseSecretLogic(PraiseSecretLogic logic)
    {
        praiseSecretLoic = logic;
    }
    
    /** 删除Secret */
    private DeleteSecretLogic deleteSecretLogic;
    
    /**
     * Used by the delete click path, so it must be set before a delete button can be tapped.
     */
    public void setDeleteSecretLogic(DeleteSecretLogic logic)
    {
        deleteSecretLogic = logic;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        
        // A new row is inflated and all its child views are looked up once; the holder is stored
        // as the tag so a recycled row skips findViewById.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_secret_other_published, null);
            holder.civUserImg = (CircleImageView)convertView.findViewById(R.id.civ_user_img);
            holder.ivDelete = (ImageView)convertView.findViewById(R.id.iv_delete);
            holder.ivSexIcon = (ImageView)convertView.findViewById(R.id.iv_user_sex);
            holder.tvUserName = (TextView)convertView.findViewById(R.id.tv_user_name);
            holder.tvPublishedTime = (TextView)convertView.findViewById(R.id.tv_published_time);
            
            holder.llSecretImgs = (LinearLayout)convertView.findViewById(R.id.ll_secret_imgs);
            // Exactly four fixed slots; dealImgs loops over indexes 0 to 3, so the array length
            // must stay at four.
            holder.ivSecretImgs =
                new ImageView[] {(ImageView)convertView.findViewById(R.id.iv_secret_img_0),
                    (ImageView)convertView.findViewById(R.id.iv_secret_img_1),
                    (ImageView)convertView.findViewById(R.id.iv_secret_img_2),
                    (ImageView)convertView.findViewById(R.id.iv_secret_img_3)};
            
            holder.tvSecretContent = (TextView)convertView.findViewById(R.id.tv_secret_content);
            holder.ivLocationIcon = (ImageView)convertView.findViewById(R.id.iv_location_icon);
            holder.tvLocation = (TextView)convertView.findViewById(R.id.tv_location);
            holder.ivCommentIcon = (ImageView)convertView.findViewById(R.id.iv_comment_icon);
            holder.tvCommentNum = (TextView)convertView.findViewById(R.id.tv_comment_num);
            holder.ivPraiseIcon = (ImageView)convertView.findViewById(R.id.iv_praise_icon);
            holder.tvPriseNum = (TextView)convertView.findViewById(R.id.tv_praise_num);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Declared final so the listeners created below capture this row's model, not whatever the
        // recycled view shows later.
        final SecretModel model = data.get(position);
        
        ImageLoaderUtil.displayImage(model.getUserImg(), holder.civUserImg); // 用户头像
        int res = model.isMale() ? R.drawable.ic_male : R.drawable.ic_female; // 性别图标
        holder.ivSexIcon.setImageResource(res);
        // 删除按钮
        if (model.getUserPhoneNum().equals(SoftInfo.getInstance().userPhoneNum))
        {
            // The delete button appears only when the poster's phone number equals the logged-in
            // user's; equals is called on the model's value, so that number must not be null.
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivDelete.setVisibility(View.GONE);
        }
        
        holder.tvUserName.setText(model.getUserNickName());
        holder.tvPublishedTime.setText(model.getTime());
        holder.tvSecretContent.setText(model.getContent());
        holder.tvLocation.setText(model.getLocation());
        holder.tvCommentNum.setText(model.getCommentNum());
        holder.tvPriseNum.setText(model.getPraiseNum());
        // 点赞图标
        res = model.isPraised() ? R.drawable.icon_heart28r : R.drawable.icon_heart30l;
        // The filled heart marks an item the user has already praised; the praise click below
        // swaps between the same two drawables.
        holder.ivPraiseIcon.setImageResource(res);
        
        final JSONArray picList = model.getPicList();
        
        // picList must be non-null; with no pictures the whole image strip is hidden, otherwise
        // dealImgs decides slot by slot.
        holder.llSecretImgs.setVisibility(picList.length() == 0 ? View.GONE : View.VISIBLE);
        dealImgs(holder.ivSecretImgs, picList);
        
        // Final copy of the holder so the listener can update this row's praise icon and count in
        // place.
        final ViewHolder holder2 = holder;
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The image cases fall through: each sets imgNum only while it is still -1, so
                // tapping slot 1 sets 1 and then passes cases 2 and 3 unchanged into the shared
                // viewer code.
                int imgNum = -1;
                Intent intent;
                switch(arg0.getId())
                {
                    case R.id.iv_secret_img_0:
                        imgNum = 0;
                    case R.id.iv_secret_img_1:
                        if (imgNum == -1)
                        {
                            imgNum = 1;
                        }
                    case R.id.iv_secret_img_2:
                        if (imgNum == -1)
                        {
                            imgNum = 2;
                        }
                    case R.id.iv_secret_img_3:
                        if (imgNum == -1)
                        {
                            imgNum = 3;
                        }
                        // The viewer receives every path in picList, not only the shown
                        // thumbnails, with imgNum as the index to open first.
                        String[] imgPaths = new String[picList.length()];
                        for (int i = 0; i < picList.length(); i++)
                        {
                            imgPaths[i] = picList.optString(i);
                        }
                        context.startActivity(
                                new Intent(context, ShowImageActivity.class).putExtra("imgPaths", imgPaths).putExtra(
                                        "imgNum", imgNum));
                        break;
                        
                    case R.id.civ_user_img: // 用户头像
                    case R.id.iv_delete:// 删除按钮
                        // Sends the delete request with the flag true, then drops the item locally
                        // at the position captured when this row was bound and refreshes the list
                        // without waiting for the request's result.
                        deleteSecretLogic.execute(model.getSecretId(), true);
                        data.remove(position);
                        notifyDataSetChanged();
                        break;
                    case R.id.iv_user_sex: // 用户性别
                    case R.id.tv_user_name: // 用户昵称
                        // The poster's phone number is passed as the user id for the home page.
                        context.startActivity(new Intent(context, UserHomePageActivity.class).putExtra("userId", model
                            .getUserPhoneNum()));
                        break;
                    case R.id.iv_comment_icon: // 评论图标
                    case R.id.tv_comment_num: // 评论数量
                        // Comment clicks open the same detail page as the other areas but add
                        // isShow set to true.
                        intent = new Intent(context, DynamicDetailActivity.class);
                        intent.putExtra("dinamicID", model.getSecretId());
                        intent.putExtra("isShow", true);
                        context.startActivity(intent);
                        break;
                    case R.id.iv_location_icon: // 定位图标
                    case R.id.tv_location: // 定位文字
                    case R.id.tv_published_time: // 发布时间
                    case R.id.tv_secret_content: // 进入详情页
                        context.startActivity(new Intent(context, DynamicDetailActivity.class).putExtra(
                                "dinamicID", model.getSecretId()));
                        break;
                    case R.id.iv_praise_icon: // 点赞图标
                    case R.id.tv_praise_num: // 点赞数量
                        // Praise toggles: it sends "praise" or "cancel", flips the flag and shifts
                        // the count by one, e.g. "5" becomes "6"; the count must be a decimal
                        // string or parseInt throws NumberFormatException.
                        if (!model.isPraised())
                        {
                            praiseSecretLoic.execute(model.getSecretId(), "praise");
                            model.setPraised(true);
                            int num = Integer.parseInt(model.getPraiseNum());
                            model.setPraiseNum("" + (num + 1));
                            holder2.ivPraiseIcon.setImageResource(R.drawable.icon_heart28r);
                        }
                        else
                        {
                            praiseSecretLoic.execute(model.getSecretId(), "cancel");
                            model.setPraised(false);
                            int num = Integer.parseInt(model.getPraiseNum());
                            model.setPraiseNum("" + (num - 1));
                            holder2.ivPraiseIcon.setImageResource(R.drawable.icon_heart30l);
                        }
                        // Only this row's views are updated here, with no notifyDataSetChanged,
                        // because the model already holds the new values for later binds.
                        holder2.tvPriseNum.setText(model.getPraiseNum());
                        break;
                    default:
                        break;
                }
                
            }
        };
        
        // Every bind assigns a new listener, replacing the one a recycled row carried, so clicks
        // act on the current model and position.
        holder.tvSecretContent.setOnClickListener(listener); // 吐槽文字
        holder.ivDelete.setOnClickListener(listener); // 删除按钮
        holder.ivSexIcon.setOnClickListener(listener); // 用户性别
        holder.ivCommentIcon.setOnClickListener(listener); // 评论图标
        holder.ivPraiseIcon.setOnClickListener(listener); // 点赞图标
        holder.ivSecretImgs[0].setOnClickListener(listener); // 吐槽图片
        holder.ivSecretImgs[1].setOnClickListener(listener); // 吐槽图片
        holder.ivSecretImgs[2].setOnClickListener(listener); // 吐槽图片
        holder.ivSecretImgs[3].setOnClickListener(listener); // 吐槽图片
        
        holder.tvUserName.setOnClickListener(listener); // 用户昵称
        holder.tvPublishedTime.setOnClickListener(listener); // 发布时间
        holder.tvLocation.setOnClickListener(listener); // 定位
        holder.tvCommentNum.setOnClickListener(listener); // 评论数量
        holder.tvPriseNum.setOnClickListener(listener); // 点赞数量
        
        // Taps on the row outside the child views that handle their own clicks open the detail
        // page.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                context.startActivity(new Intent(context, DynamicDetailActivity.class).putExtra("dinamicID", model
                    .getSecretId()));
            }
        });
        
        return convertView;
    }
    
    /**
     * Thumbnail side length is (pmWidth minus 40dp in pixels) times 2 / 7 with integer division;
     * e.g. pmWidth 1080 and 40dp as 120px give 960 * 2 / 7 = 274. All four slots share the same
     * square params.
     */
    private void dealImgs(ImageView[] ivSecretImgs, JSONArray array)
    {
        int size = (int)((pmWidth - DensityUtil.dip2px(context, 40)) * 2 / 7);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        for (int i = 0; i < 4; i++)
        {
            ivSecretImgs[i].setLayoutParams(params);
            // isNull also returns true past the array's end, so with two paths slots 2 and 3 are
            // hidden; an empty string hides a slot too, and paths beyond index 3 get no thumbnail.
            if ((!array.isNull(i)) && (!"".equals(array.optString(i))))
            {
                ivSecretImgs[i].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(array.optString(i), ivSecretImgs[i]);
            }
            else
            {
                ivSecretImgs[i].setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Caches a row's child views; one instance lives in each row view's tag for the life of that
     * view.
     */
    class ViewHolder
    {
        CircleImageView civUserImg; // 用户头像
        ImageView ivDelete; // 删除按钮
        ImageView ivSexIcon; // 性别icon
        TextView tvUserName; // 用户昵称
        TextView tvPublishedTime; // 发布时间
        
        LinearLayout llSecretImgs; // 吐槽图片布局
        ImageView[] ivSecretImgs; // 吐槽4张图片
        TextView tvSecretContent; // 吐槽文字
        ImageView ivLocationIcon; // 定位图标
        TextView tvLocation; // 定位文字
        ImageView ivCommentIcon; // 评论图标
        TextView tvCommentNum; // 评论数
        ImageView ivPraiseIcon; // 点赞图标
        TextView tvPriseNum; // 赞数
    }
}
