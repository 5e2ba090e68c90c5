/*
 * Binds each SecretModel in the adapter's data list to a row of list_item_secret_in_topics,
 * showing author, time, text, location, comment and praise counts, and up to four pictures in a
 * one- or two-row grid. getView reuses rows through a ViewHolder, then attaches fresh click
 * listeners that capture that row's model. Taps open the author's home page, a picture viewer or
 * the detail screen, or toggle praise; every path except the picture viewer first checks the
 * stored login flag and opens LoginActivity unless it equals "1". Picture cells are sized square
 * from pmWidth by dealPicLayoutParams. Praise requests go to the PraiseSecretLogic given through
 * setPraiseSecretLogic, and the position of the row last opened in detail is kept for
 * getCurClickPosition.
 */
package cn.dalvinia.lemonheart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.TakeScreenShot;

import org.json.JSONArray;

/**
 *
 * 本类功能描述：说说 Listview 列表适配器
 */
public class SecretsListAdapter extends BasicAdapter<SecretModel> {

    /**
     * Sends praise and cancel requests; it must be set through setPraiseSecretLogic before a
     * logged-in user taps a praise control, since the click handler calls execute on it directly.
     */
    private PraiseSecretLogic praiseSecretLoic;

    /**
     * Written by the detail-opening click paths so a caller can later ask which row was opened; it
     * starts at 0 before any click.
     */
    private int curClickPosition;   //当前点击的位置

    /**
     * Available width in pixels that picture cells divide among themselves; it defaults to the
     * screen width held by AppConfigs.
     */
    private int pmWidth = AppConfigs.getInstance().screenWidth;

    public int getCurClickPosition() {
        return curClickPosition;
    }

    /**
     * Only affects rows bound after the call, because cell sizes are computed inside getView.
     */
    public void setPmWidth(int pmWidth) {
        this.pmWidth = pmWidth;
    }

    public void setPraiseSecretLogic(PraiseSecretLogic praiseSecretLoic) {
        this.praiseSecretLoic = praiseSecretLoic;
    }

    /**
     * Builds or recycles a row, fills it from data.get(position), and rebinds all listeners so a
     * recycled row never acts on the model of the row it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and every
        // child lookup is done once and cached in a new ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_secret_in_topics, null);

            viewHolder.civUserImg = (CircleImageView) convertView.findViewById(R.id.civ_user_img);
            viewHolder.ivSexIcon = (ImageView) convertView.findViewById(R.id.iv_user_sex);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvPublishedTime = (TextView) convertView.findViewById(R.id.tv_published_time);
            viewHolder.ivMoreBtn = (ImageView) convertView.findViewById(R.id.iv_more_btn);

            viewHolder.llSecretImgs1 = (LinearLayout) convertView.findViewById(R.id.ll_secret_imgs_1);
            viewHolder.llSecretImgs2 = (LinearLayout) convertView.findViewById(R.id.ll_secret_imgs_2);
            viewHolder.ivSecretImg1 = (ImageView) convertView.findViewById(R.id.iv_secret_img_1);
            viewHolder.ivSecretImg2 = (ImageView) convertView.findViewById(R.id.iv_secret_img_2);
            viewHolder.ivSecretImg3 = (ImageView) convertView.findViewById(R.id.iv_secret_img_3);
            viewHolder.ivSecretImg4 = (ImageView) convertView.findViewById(R.id.iv_secret_img_4);
            viewHolder.ivSecretImg5 = (ImageView) convertView.findViewById(R.id.iv_secret_img_5);
            viewHolder.ivSecretImg6 = (ImageView) convertView.findViewById(R.id.iv_secret_img_6);

            viewHolder.tvSecretContent = (TextView) convertView.findViewById(R.id.tv_secret_content);
            viewHolder.ivLocationIcon = (ImageView) convertView.findViewById(R.id.iv_location_icon);
            viewHolder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            viewHolder.ivCommentIcon = (ImageView) convertView.findViewById(R.id.iv_comment_icon);
            viewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            viewHolder.ivPraiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise_icon);
            viewHolder.tvPriseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);

            // Storing the holder as the tag lets the else branch skip findViewById when the row is
            // reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SecretModel sm = data.get(position);
        ImageLoaderUtil.displayImage(sm.getUserImg(), viewHolder.civUserImg);
        int imgResId = sm.isMale() ? R.drawable.ic_male : R.drawable.ic_female;
        viewHolder.ivSexIcon.setImageResource(imgResId);
        viewHolder.tvUserName.setText(sm.getUserNickName());
        viewHolder.tvPublishedTime.setText(sm.getTime());
        // The more button is hidden on every bind, so the popup built by initPopupView is never
        // reached from this row.
        viewHolder.ivMoreBtn.setVisibility(View.GONE);//隐藏更多按钮
        viewHolder.tvSecretContent.setText(sm.getContent());
        viewHolder.tvLocation.setText(sm.getLocation());
        viewHolder.tvCommentNum.setText(sm.getCommentNum());
        viewHolder.tvPriseNum.setText(sm.getPraiseNum());
        // The heart icon reflects isPraised; the click handler below swaps it directly when praise
        // is toggled, without a rebind.
        imgResId = sm.isPraised() ? R.drawable.icon_heart28r : R.drawable.icon_heart30l;
        viewHolder.ivPraiseIcon.setImageResource(imgResId);

        JSONArray jsonArray = sm.getPicList();
        // Chooses the grid by picture count: 1 or 2 pictures share half-width cells in the first
        // row, 3 use third-width cells in one row, and 4 form a 2x2 block inside a 2x3 grid. Every
        // case sets visibility explicitly because the row may be recycled from one with a
        // different count.
        switch (jsonArray.length()) {
            case 0: //不显示图片布局
                viewHolder.llSecretImgs1.setVisibility(View.GONE);
                viewHolder.llSecretImgs2.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.llSecretImgs1.setVisibility(View.VISIBLE);
                viewHolder.llSecretImgs2.setVisibility(View.GONE);
                viewHolder.ivSecretImg1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the empty second cell taking up space, so a
                // single picture stays half width instead of stretching.
                viewHolder.ivSecretImg2.setVisibility(View.INVISIBLE);
                viewHolder.ivSecretImg3.setVisibility(View.GONE);
                // Both first-row cells get the half-width size even though only one shows, so the
                // layout matches the two-picture case.
                dealPicLayoutParams(viewHolder.ivSecretImg1, 2);
                dealPicLayoutParams(viewHolder.ivSecretImg2, 2);
                ImageLoaderUtil.displayImage(jsonArray.optString(0), viewHolder.ivSecretImg1);
                break;
            case 2:
                viewHolder.llSecretImgs1.setVisibility(View.VISIBLE);
                viewHolder.llSecretImgs2.setVisibility(View.GONE);
                viewHolder.ivSecretImg1.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg2.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg3.setVisibility(View.GONE);
                dealPicLayoutParams(viewHolder.ivSecretImg1, 2);
                dealPicLayoutParams(viewHolder.ivSecretImg2, 2);
                ImageLoaderUtil.displayImage(jsonArray.optString(0), viewHolder.ivSecretImg1);
                ImageLoaderUtil.displayImage(jsonArray.optString(1), viewHolder.ivSecretImg2);
                break;
            // Example with pmWidth 1080: each of the three cells becomes (1080 - 50) / 3 = 343
            // pixels square.
            case 3:
                viewHolder.llSecretImgs1.setVisibility(View.VISIBLE);
                viewHolder.llSecretImgs2.setVisibility(View.GONE);
                viewHolder.ivSecretImg1.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg2.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg3.setVisibility(View.VISIBLE);
                dealPicLayoutParams(viewHolder.ivSecretImg1, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg2, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg3, 3);
                ImageLoaderUtil.displayImage(jsonArray.optString(0), viewHolder.ivSecretImg1);
                ImageLoaderUtil.displayImage(jsonArray.optString(1), viewHolder.ivSecretImg2);
                ImageLoaderUtil.displayImage(jsonArray.optString(2), viewHolder.ivSecretImg3);
                break;
            case 4:
                viewHolder.llSecretImgs1.setVisibility(View.VISIBLE);
                viewHolder.llSecretImgs2.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg1.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg2.setVisibility(View.VISIBLE);
                // The third column in both rows is kept INVISIBLE so the four pictures sit at the
                // third-width size used for three pictures, leaving an empty slot at the right of
                // each row.
                viewHolder.ivSecretImg3.setVisibility(View.INVISIBLE);
                viewHolder.ivSecretImg4.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg5.setVisibility(View.VISIBLE);
                viewHolder.ivSecretImg6.setVisibility(View.INVISIBLE);
                dealPicLayoutParams(viewHolder.ivSecretImg1, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg2, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg3, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg4, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg5, 3);
                dealPicLayoutParams(viewHolder.ivSecretImg6, 3);
                // Pictures 0..3 go to cells 1, 2, 4 and 5, in the first two columns of each row;
                // the click handler maps these cells back to the same indices.
                ImageLoaderUtil.displayImage(jsonArray.optString(0), viewHolder.ivSecretImg1);
                ImageLoaderUtil.displayImage(jsonArray.optString(1), viewHolder.ivSecretImg2);
                ImageLoaderUtil.displayImage(jsonArray.optString(2), viewHolder.ivSecretImg4);
                ImageLoaderUtil.displayImage(jsonArray.optString(3), viewHolder.ivSecretImg5);
                break;
        }

        // Final copy so the anonymous listener can update this row's praise icon and count.
        final ViewHolder fViewHolder = viewHolder;
        // One listener serves every child view and branches on the clicked view's id; it captures
        // sm and position from this bind.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.civ_user_img:
                    case R.id.tv_user_name:
                        // Only the stored value "1" counts as logged in; any other value sends the
                        // user to the login screen instead.
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin").equals("1")){
                            context.startActivity(new Intent(context, UserHomePageActivity.class).putExtra("userId", sm.getUserPhoneNum()));
                        } else {
                            context.startActivity(new Intent(context,LoginActivity.class));
                        }
                        break;
                    // Picture taps open ShowImageActivity at the tapped picture; ivSecretImg6 has
                    // no listener because it never shows a picture.
                    case R.id.iv_secret_img_1:
                    case R.id.iv_secret_img_2:
                    case R.id.iv_secret_img_3:
                    case R.id.iv_secret_img_4:
                    case R.id.iv_secret_img_5:
                        //被点击图片在图片列表中的下标
                        int tag = 0;
                        // Turns the cell id into an index in the picture list. Cells 3 and 4 both
                        // map to 2: cell 3 holds the third picture in the three-picture row, and
                        // cell 4 holds the third picture in the four-picture grid, whose cell 3
                        // stays empty.
                        switch (id) {
                            case R.id.iv_secret_img_1:
                                tag = 0;
                                break;
                            case R.id.iv_secret_img_2:
                                tag = 1;
                                break;
                            case R.id.iv_secret_img_3:
                                tag = 2;
                                break;
                            case R.id.iv_secret_img_4:
                                tag = 2;
                                break;
                            case R.id.iv_secret_img_5:
                                tag = 3;
                                break;
                        }
                        // Copies every picture path into a String array so it can travel in the
                        // Intent; the viewer gets the whole list plus the start index as "imgNum".
                        String[] paths = new String[sm.getPicList().length()];
                        for (int i = 0; i < sm.getPicList().length(); i++) {
                            paths[i] = sm.getPicList().optString(i);
                        }
                        context.startActivity(new Intent(context, ShowImageActivity.class).putExtra("imgPaths", paths)
                                .putExtra("imgNum", tag));
                        break;
                    // Taps on the text, time, location or comment views open the same detail
                    // screen as a tap anywhere on the row.
                    case R.id.tv_secret_content:
                    case R.id.tv_published_time:
                    case R.id.iv_location_icon:
                    case R.id.tv_location:
                    case R.id.iv_comment_icon:
                    case R.id.tv_comment_num:
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin").equals("1")){
                            context.startActivity(new Intent(context, DynamicDetailActivity.class).putExtra("dinamicID", sm.getSecretId()));
                            // Set only on the logged-in path here, while the whole-row listener
                            // below sets it whether or not the user is logged in.
                            curClickPosition = position;
                        } else {
                            context.startActivity(new Intent(context,LoginActivity.class));
                        }
                        break;
                    case R.id.iv_praise_icon:
                    case R.id.tv_praise_num:
                        if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin").equals("1")){
                            // Updates the model and views at once, before any response to the
                            // request; the count is stored as a string and parsed, so it must hold
                            // a decimal integer. Example: "12" becomes "13" on praise and goes
                            // back to "12" on cancel.
                            if (!sm.isPraised()) {
                                praiseSecretLoic.execute(sm.getSecretId(), "praise");
                                sm.setPraised(true);
                                int priseNum = Integer.parseInt(sm.getPraiseNum());
                                priseNum += 1;
                                sm.setPraiseNum("" + priseNum);
                                fViewHolder.ivPraiseIcon.setImageResource(R.drawable.icon_heart28r);
                            } else {
                                praiseSecretLoic.execute(sm.getSecretId(), "cancel");
                                sm.setPraised(false);
                                int priseNum = Integer.parseInt(sm.getPraiseNum());
                                priseNum -= 1;
                                sm.setPraiseNum("" + priseNum);
                                fViewHolder.ivPraiseIcon.setImageResource(R.drawable.icon_heart30l);
                            }
                            // The count text is refreshed in both branches from the updated model,
                            // so a later rebind of this row shows the same value.
                            fViewHolder.tvPriseNum.setText(sm.getPraiseNum());
                        }else {
                            context.startActivity(new Intent(context,LoginActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Listeners are set again on every bind because a recycled row still holds listeners that
        // captured another row's model.
        viewHolder.civUserImg.setOnClickListener(clickListener);
        viewHolder.tvUserName.setOnClickListener(clickListener);
        viewHolder.ivSecretImg1.setOnClickListener(clickListener);
        viewHolder.ivSecretImg2.setOnClickListener(clickListener);
        viewHolder.ivSecretImg3.setOnClickListener(clickListener);
        viewHolder.ivSecretImg4.setOnClickListener(clickListener);
        viewHolder.ivSecretImg5.setOnClickListener(clickListener);
        viewHolder.tvSecretContent.setOnClickListener(clickListener);
        viewHolder.tvPublishedTime.setOnClickListener(clickListener);
        viewHolder.ivLocationIcon.setOnClickListener(clickListener);
        viewHolder.tvLocation.setOnClickListener(clickListener);
        viewHolder.ivCommentIcon.setOnClickListener(clickListener);
        viewHolder.tvCommentNum.setOnClickListener(clickListener);
        viewHolder.ivPraiseIcon.setOnClickListener(clickListener);
        viewHolder.tvPriseNum.setOnClickListener(clickListener);

        // Tapping any part of the row not covered by a child listener opens the detail screen for
        // this model.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfigs.getInstance().getSharePreferenceData(context, "isLogin").equals("1")){
                    context.startActivity(new Intent(context, DynamicDetailActivity.class).putExtra("dinamicID", sm.getSecretId()));
                } else {
                    context.startActivity(new Intent(context,LoginActivity.class));
                }

                // Runs after the login check in both branches, so the last tapped row is recorded
                // even when the login screen is shown.
                curClickPosition = position;
            }
        });
        return convertView;
    }

    /**
     * The most recent screenshot, held so it can be recycled before the next one replaces it.
     */
    private Bitmap bitmap;

    //初始化popup的ui
    private void initPopupView(final int position, final PopupWindow popup, final View dialog, final SecretModel sm) {
        ((LinearLayout) dialog.findViewById(R.id.share_lay)).setOnClickListener(new View.OnClickListener() {
            // The popup is dismissed before the capture so it does not appear in the screenshot.
            @Override
            public void onClick(View v) {
                popup.dismiss();
                takeScreenShot();
            }
        });
        ((LinearLayout) dialog.findViewById(R.id.report_lay)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * Frees the previous screenshot's pixels unless it was already recycled, then captures a new
     * one; this needs context to be an Activity, or the cast fails.
     */
    private void takeScreenShot() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = TakeScreenShot.takeScreenShot((Activity) context);
    }

    /**
     * Caches the row's child views so a recycled row does not repeat the findViewById calls.
     */
    class ViewHolder {
        CircleImageView civUserImg;
        ImageView ivSexIcon;
        TextView tvUserName;
        TextView tvPublishedTime;
        ImageView ivMoreBtn;

        LinearLayout llSecretImgs1;
        LinearLayout llSecretImgs2;
        ImageView ivSecretImg1;
        ImageView ivSecretImg2;
        ImageView ivSecretImg3;
        ImageView ivSecretImg4;
        ImageView ivSecretImg5;
        ImageView ivSecretImg6;
        TextView tvSecretContent;
        ImageView ivLocationIcon;
        TextView tvLocation;
        ImageView ivCommentIcon;
        TextView tvCommentNum;
        ImageView ivPraiseIcon;
        TextView tvPriseNum;

    }

    /**
     * Makes a picture cell square, with the width and height each set to an equal share of pmWidth
     * minus 25 pixels on each side.
     */
    private void dealPicLayoutParams(View view, int widthNum) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer division drops the remainder; with pmWidth 1080 and widthNum 2 the width is
        // (1080 - 50) / 2 = 515.
        params.width = (pmWidth - 25 * 2) / widthNum;
        params.height = params.width;
        view.setLayoutParams(params);
    }

}
