/*
 * Binds each SecretModel in the adapter's data list to a recycled post row showing the author's
 * avatar, sex icon, name, time, text, location, comment and praise counts and up to four square
 * thumbnails. getView caches the row's views in a ViewHolder, fills them from the model, then
 * attaches one shared click listener that routes by view id. Tapping the author opens a profile,
 * the thumbnails open a full-screen viewer, the heart toggles praise through PraiseSecretLogic,
 * and the rest open the post detail. Every route except the image viewer first checks the stored
 * login flag and sends a logged-out user to the login screen. setPmWidth and setPraiseSecretLogic
 * must be called before rows are bound, because thumbnail sizing and praise taps read them.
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
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.model.SecretModel;
import cn.dalvinia.lemonheart.ui.ShowImageActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.DynamicDetailActivity;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import org.json.JSONArray;

public class HotTopicsAdapter2 extends BasicAdapter<SecretModel> {

    /**
     * Sends the praise and cancel requests; it is set through setPraiseSecretLogic and used only
     * when a logged-in user taps the heart or its count.
     */
    private PraiseSecretLogic praiseSecretLoic;

    /**
     * Width in pixels from which the thumbnail side is derived; it is set through setPmWidth.
     */
    private int pmWidth;

    /**
     * Holds the row's child views so a recycled row is filled without repeating findViewById; it
     * is stored as the row's tag.
     */
    class ViewHolder {
        CircleImageView civUserImg;
        ImageView ivSexIcon;
        TextView tvUserName, tvPublishedTime, tvSecretContent, tvLocation, tvCommentNum, tvPriseNum;
        LinearLayout llSecretImgs;
        /**
         * The four thumbnail slots in index order 0 to 3, matching positions in the model's
         * picture array.
         */
        ImageView[] ivSecretImgs;

        ImageView ivLocationIcon, ivCommentIcon, ivPraiseIcon;
    }

    public void setPmWidth(int width) {
        this.pmWidth = width;
    }

    public void setPraiseSecretLogic(PraiseSecretLogic logic) {
        this.praiseSecretLoic = logic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_secret2, null);
            holder.civUserImg = (CircleImageView) convertView.findViewById(R.id.civ_user_img);
            holder.ivSexIcon = (ImageView) convertView.findViewById(R.id.iv_user_sex);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvPublishedTime = (TextView) convertView.findViewById(R.id.tv_published_time);
            holder.llSecretImgs = (LinearLayout) convertView.findViewById(R.id.ll_secret_imgs);
            holder.ivSecretImgs = new ImageView[] {
                    (ImageView) convertView.findViewById(R.id.iv_secret_img_0),
                    (ImageView) convertView.findViewById(R.id.iv_secret_img_1),
                    (ImageView) convertView.findViewById(R.id.iv_secret_img_2),
                    (ImageView) convertView.findViewById(R.id.iv_secret_img_3)
            };
            holder.tvSecretContent = (TextView) convertView.findViewById(R.id.tv_secret_content);
            holder.ivLocationIcon = (ImageView) convertView.findViewById(R.id.iv_location_icon);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.ivCommentIcon = (ImageView) convertView.findViewById(R.id.iv_comment_icon);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.ivPraiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise_icon);
            holder.tvPriseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SecretModel model = data.get(position);

        ImageLoaderUtil.displayImage(model.getUserImg(), holder.civUserImg);
        // The male icon is the default; only a model that reports not male switches to the female
        // icon.
        int icRes = R.drawable.ic_male;
        if(!model.isMale()){
            icRes = R.drawable.ic_female;
        }
        holder.ivSexIcon.setImageResource(icRes);
        holder.tvUserName.setText(model.getUserNickName());
        holder.tvPublishedTime.setText(model.getTime());
        holder.tvSecretContent.setText(model.getContent());
        holder.tvLocation.setText(model.getLocation());
        holder.tvCommentNum.setText(model.getCommentNum());
        holder.tvPriseNum.setText(model.getPraiseNum());
        // The heart image is set from the model's praised flag on every bind, so a recycled row
        // never keeps another post's heart.
        if(model.isPraised()) {
            holder.ivPraiseIcon.setImageResource(R.drawable.icon_heart28r);
        } else {
            holder.ivPraiseIcon.setImageResource(R.drawable.icon_heart30l);
        }

        final JSONArray picListJSA = model.getPicList();
        // Hides the whole image strip when the post has no pictures, since an empty array has
        // length 0.
        holder.llSecretImgs.setVisibility(picListJSA.length() == 0? View.GONE : View.VISIBLE);

        // dealImgs decides per slot whether it is shown, so a recycled row's old thumbnails are
        // hidden when this post has fewer pictures.
        dealImgs(holder.ivSecretImgs, picListJSA);

        // A final copy lets the anonymous listener update this row's praise views.
        final ViewHolder holder1 = holder;
        // The listener is rebuilt on every bind because it captures this position's model and
        // picture array; an older listener on a recycled row would act on the post that row showed
        // before.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_published_time:
                    case R.id.tv_secret_content:
                    case R.id.tv_location:
                    case R.id.iv_location_icon:
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin")
                                .equals("1")) {
                            context.startActivity(new Intent(context, DynamicDetailActivity.class)
                                    .putExtra("dinamicID", model.getSecretId()));
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                    case R.id.civ_user_img:
                    case R.id.iv_user_sex:
                    case R.id.tv_user_name:
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin")
                            .equals("1")) {
                            context.startActivity(new Intent(context, UserHomePageActivity.class)
                                    .putExtra("userId", model.getUserPhoneNum()));
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                    case R.id.iv_secret_img_0:
                    case R.id.iv_secret_img_1:
                    case R.id.iv_secret_img_2:
                    case R.id.iv_secret_img_3:
                        // Maps the tapped slot's id to its index, e.g. iv_secret_img_2 gives 2,
                        // which ShowImageActivity receives as imgNum alongside all picture paths.
                        int num = v.getId() == R.id.iv_secret_img_0 ? 0 :
                                v.getId() == R.id.iv_secret_img_1 ? 1 :
                                        v.getId() == R.id.iv_secret_img_2 ? 2 : 3;
                        // Copies every entry of the picture array, including any beyond the four
                        // visible slots, into a String array for the intent extra.
                        String[] picLists = new String[picListJSA.length()];
                        for(int i = 0;i<picListJSA.length();i++) {
                            picLists[i] = picListJSA.optString(i);
                        }
                        context.startActivity(new Intent(context, ShowImageActivity.class)
                                .putExtra("imgPaths", picLists)
                                .putExtra("imgNum", num));
                        break;
                    case R.id.iv_comment_icon:
                    case R.id.tv_comment_num:
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin")
                                .equals("1")) {
                            Intent in = new Intent(context, DynamicDetailActivity.class);
                            in.putExtra("dinamicID", model.getSecretId());
                            // Opens the same detail screen as a content tap, but with isShow set
                            // to true for the comment entry.
                            in.putExtra("isShow", true);
                            context.startActivity(in);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                    case R.id.iv_praise_icon:

                    case R.id.tv_praise_num:
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin")
                                .equals("1")) {
                            // The toggle fires the request and then updates the model and icon at
                            // once, without waiting for a result; e.g. a count of "12" becomes
                            // "13" on praise and returns to "12" on cancel. Storing the change in
                            // the model keeps it when the row is rebound. The count is read with
                            // Integer.parseInt, so a non-numeric count throws
                            // NumberFormatException.
                            if(!model.isPraised()) {
                                praiseSecretLoic.execute(model.getSecretId(), "praise");
                                model.setPraised(true);
                                int priseNum = Integer.parseInt(model.getPraiseNum());
                                model.setPraiseNum((priseNum+1)+"");
                                holder1.ivPraiseIcon.setImageResource(R.drawable.icon_heart28r);
                            }else {
                                praiseSecretLoic.execute(model.getSecretId(), "cancel");
                                model.setPraised(false);
                                int priseNum = Integer.parseInt(model.getPraiseNum());
                                model.setPraiseNum((priseNum-1)+"");
                                holder1.ivPraiseIcon.setImageResource(R.drawable.icon_heart30l);
                            }
                            holder1.tvPriseNum.setText(model.getPraiseNum());
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                }
            }
        };
        holder.tvSecretContent.setOnClickListener(ocl);
        holder.civUserImg.setOnClickListener(ocl);
        holder.ivSexIcon.setOnClickListener(ocl);
        holder.ivCommentIcon.setOnClickListener(ocl);
        holder.ivPraiseIcon.setOnClickListener(ocl);
        for (ImageView imagView : holder.ivSecretImgs) {
            imagView.setOnClickListener(ocl);
        }
        holder.tvUserName.setOnClickListener(ocl);
        holder.tvPublishedTime.setOnClickListener(ocl);
        holder.tvLocation.setOnClickListener(ocl);
        holder.tvCommentNum.setOnClickListener(ocl);
        holder.tvPriseNum.setOnClickListener(ocl);

        // Taps elsewhere on the row open the post detail, with the same login check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin")
                        .equals("1")) {
                    context.startActivity(new Intent(context, DynamicDetailActivity.class)
                            .putExtra("dinamicID", model.getSecretId()));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        return convertView;
    }

    private void dealPicLayoutParams(View llParent) {
        ViewGroup.LayoutParams lp5 = llParent.getLayoutParams();
        // Uses the same side-length formula as dealImgs to make the given view a square.
        lp5.width = (pmWidth - DensityUtil.dip2px(context, 40)) * 2 / 7;
        lp5.height = lp5.width;
        llParent.setLayoutParams(lp5);
    }

    private void dealImgs(ImageView[] imageViews,  JSONArray jArray) {
        // The side is two sevenths of the width left after a 40 dp margin, and multiplying before
        // the integer division keeps precision. For example, pmWidth 1080 with 120 px for 40 dp
        // gives (1080 - 120) * 2 / 7 = 274.
        int w = (pmWidth - DensityUtil.dip2px(context, 40)) * 2 / 7;
        // One params object is shared by all four slots, since each gets the same square size.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(w, w);

        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setLayoutParams(lp);
            // JSONArray.isNull is true past the end of the array, so with two pictures slots 2 and
            // 3 are hidden; a null or empty string also hides a slot. Pictures beyond the fourth
            // are never shown here.
            if(jArray.isNull(i) || "".equals(jArray.optString(i))) {
                imageViews[i].setVisibility(View.GONE);
            } else {
                imageViews[i].setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(jArray.optString(i), imageViews[i]);
            }
        }
    }
}
