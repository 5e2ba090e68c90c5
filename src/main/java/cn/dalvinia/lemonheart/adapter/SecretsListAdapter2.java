/*
 * Binds SecretModel posts into list rows, reusing a ViewHolder kept in each row's tag so recycled
 * rows skip the view lookups. getView fills the avatar, name, time, text, location, comment and
 * praise counts, and up to four pictures through dealImgs. It then attaches one shared click
 * listener to the row's parts and a separate listener to the row itself. Most taps first read the
 * "isLogin" shared preference and send the user to LoginActivity unless it equals "1"; picture
 * taps open ShowImageActivity without that check. setPraiseSecretLogic must be called before any
 * praise tap, and curClickPosition records the row that last opened the detail page.
 */
package cn.dalvinia.lemonheart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.TakeScreenShot;

import org.json.JSONArray;

/**
 * 发现(秘密tab)列表adapter
 * 
 */
public class SecretsListAdapter2 extends BasicAdapter<SecretModel> {

	/**
	 * Defaults to the configured screen width; dealImgs and dealPicLayoutParams size pictures from
	 * it, so setPmWidth only affects rows bound after it is called.
	 */
	private int pmWidth = AppConfigs.getInstance().screenWidth;
	private PraiseSecretLogic praiseSecretLoic;

	/**
	 * Holds the latest capture from takeScreenShot; the previous one is recycled before being
	 * replaced.
	 */
	private Bitmap bitmap;
	//当前正在点击的条目
	private int curClickPosition;

	public int getCurClickPosition() {
		return curClickPosition;
	}

	public void setPmWidth(int pmWidth) {
		this.pmWidth = pmWidth;
	}

	public void setPraiseSecretLogic(PraiseSecretLogic praiseSecretLoic) {
		this.praiseSecretLoic = praiseSecretLoic;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.list_item_secret_in_topics2, null);

			holder.civUserImg = (CircleImageView) convertView
					.findViewById(R.id.civ_user_img);
			holder.ivSexIcon = (ImageView) convertView
					.findViewById(R.id.iv_user_sex);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);

			holder.tvPublishedTime = (TextView) convertView
					.findViewById(R.id.tv_published_time);
			holder.ivMoreBtn = (ImageView) convertView
					.findViewById(R.id.iv_more_btn);

			holder.llSecretImgs = (LinearLayout) convertView
					.findViewById(R.id.ll_secret_imgs);

			holder.ivSecretImgs = new ImageView[] {
					(ImageView) convertView.findViewById(R.id.iv_secret_img_0),
					(ImageView) convertView.findViewById(R.id.iv_secret_img_1),
					(ImageView) convertView.findViewById(R.id.iv_secret_img_2),
					(ImageView) convertView.findViewById(R.id.iv_secret_img_3) };

			holder.tvSecretContent = (TextView) convertView
					.findViewById(R.id.tv_secret_content);

			holder.ivLocationIcon = (ImageView) convertView
					.findViewById(R.id.iv_location_icon);
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location);

			holder.ivCommentIcon = (ImageView) convertView
					.findViewById(R.id.iv_comment_icon);
			holder.tvCommentNum = (TextView) convertView
					.findViewById(R.id.tv_comment_num);

			holder.ivPraiseIcon = (ImageView) convertView
					.findViewById(R.id.iv_praise_icon);
			holder.tvPriseNum = (TextView) convertView
					.findViewById(R.id.tv_praise_num);

			// Stores the holder so the else branch can reuse the looked-up views when the list
			// recycles this row.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 填充数据
		final SecretModel model = data.get(position);
		// 显示头像
		ImageLoaderUtil.displayImage(model.getUserImg(), holder.civUserImg);

		int sexIconResId = model.isMale() ? R.drawable.ic_male
				: R.drawable.ic_female;
		holder.ivSexIcon.setImageResource(sexIconResId);
		holder.tvUserName.setText(model.getUserNickName());
		holder.tvPublishedTime.setText(model.getTime());
		// The more button is hidden in every row of this list.
		holder.ivMoreBtn.setVisibility(View.GONE);

		holder.tvSecretContent.setText(model.getContent());
		holder.tvLocation.setText(model.getLocation());

		holder.tvCommentNum.setText(model.getCommentNum());
		holder.tvPriseNum.setText(model.getPraiseNum());
		// Filled heart when the post is praised, outline otherwise; the click handler swaps
		// between the same two drawables.
		final int praiseIconResId = model.isPraised() ? R.drawable.icon_heart28r
				: R.drawable.icon_heart30l;
		holder.ivPraiseIcon.setImageResource(praiseIconResId);

		final JSONArray picListJSA = model.getPicList();
		// Hides the whole picture strip when the post has no pictures; otherwise dealImgs decides
		// slot by slot.
		holder.llSecretImgs.setVisibility(picListJSA.length() == 0 ? View.GONE
				: View.VISIBLE);
		dealImgs(holder.ivSecretImgs, picListJSA);

		
		// Final copy so the anonymous listener can update this row's praise views.
		final ViewHolder holderTemp = holder;
		OnClickListener imgClickListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int viewID = arg0.getId();
				int index = 0;
				switch (viewID) {
				case R.id.iv_praise_icon:
				case R.id.tv_praise_num:// 点赞

					// Praise works only when logged in. The request goes through praiseSecretLoic,
					// and the model and views change at once without waiting for a result. Because
					// the model itself is changed, a recycled row shows the new state when it is
					// rebound. For example, a count of "12" with isPraised false becomes "13" with
					// the filled heart. getPraiseNum must hold an integer string, or parseInt
					// throws NumberFormatException.
					if (AppConfigs.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {
						// 已登录
						if (!model.isPraised()) {
							// 去赞
							praiseSecretLoic
									.execute(model.getSecretId(), "praise");
							model.setPraised(true);
							int a = Integer.parseInt(model.getPraiseNum()) + 1;
							model.setPraiseNum(a + "");
							holderTemp.ivPraiseIcon
									.setImageResource(R.drawable.icon_heart28r);

						} else {
							// 取消赞
							praiseSecretLoic
									.execute(model.getSecretId(), "cancel");
							model.setPraised(false);
							int a = Integer.parseInt(model.getPraiseNum()) - 1;
							model.setPraiseNum(a + "");
							holderTemp.ivPraiseIcon
									.setImageResource(R.drawable.icon_heart30l);
						}

						holderTemp.tvPriseNum.setText(model.getPraiseNum());

					} else {
						// 未登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}

					break;

				case R.id.iv_comment_icon:
				case R.id.tv_comment_num:
					// 评论
					if (AppConfigs.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {

						context.startActivity(new Intent(context,
								DynamicDetailActivity.class).putExtra(
								"dinamicID", model.getSecretId()));
						// Recorded only when the detail page is actually opened for this row.
						curClickPosition = position;
					} else {
						// 未登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
					break;

				case R.id.tv_secret_content:
				case R.id.iv_location_icon:
				case R.id.tv_location:
				case R.id.tv_published_time:

					if (AppConfigs.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {

						context.startActivity(new Intent(context,
								DynamicDetailActivity.class).putExtra(
								"dinamicID", model.getSecretId()));
						curClickPosition = position;
					} else {
						// 未登录
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
					break;

				case R.id.iv_secret_img_0:
				case R.id.iv_secret_img_1:
				case R.id.iv_secret_img_2:
				case R.id.iv_secret_img_3:
					// 被点击图片的序号
					if (viewID == R.id.iv_secret_img_1) {
						index = 1;
					} else if (viewID == R.id.iv_secret_img_2) {
						index = 2;
					} else if (viewID == R.id.iv_secret_img_3) {
						index = 3;
					}
				case R.id.tv_user_name:
				case R.id.civ_user_img:
					if (viewID == R.id.civ_user_img
							|| viewID == R.id.tv_user_name) {

						// 用户头像
						if (AppConfigs
								.getInstance()
								.getSharePreferenceData(context, "isLogin")
								.equals("1")) {
							// 已经登录就转到其个人主页
							context.startActivity(new Intent(context,
									UserHomePageActivity.class).putExtra(
									"userId", model.getUserPhoneNum()));
						} else {
							// 没有登录就转到登录页面
							context.startActivity(new Intent(context,
									LoginActivity.class));
						}
						break;

					} else {

						// Copies every URL of the post into a String array and sends it with the
						// tapped slot index. For example, tapping the third picture of a
						// three-picture post sends all three paths with imgNum 2.
						String[] imgs = new String[picListJSA.length()];
						for (int i = 0; i < picListJSA.length(); i++) {
							imgs[i] = picListJSA.optString(i);
						}
						context.startActivity(new Intent(context,
								ShowImageActivity.class).putExtra("imgPaths",
								imgs).putExtra("imgNum", index));
					}

				}
			}
		};

		// 需要添加监听器的控件
		holder.civUserImg.setOnClickListener(imgClickListener);
		holder.tvUserName.setOnClickListener(imgClickListener);
		// Every slot gets the listener, including slots that dealImgs hid.
		for (int i = 0; i < holder.ivSecretImgs.length; i++) {
			holder.ivSecretImgs[i].setOnClickListener(imgClickListener);
		}

		holder.tvSecretContent.setOnClickListener(imgClickListener);
		holder.tvPublishedTime.setOnClickListener(imgClickListener);

		holder.ivLocationIcon.setOnClickListener(imgClickListener);
		holder.tvLocation.setOnClickListener(imgClickListener);

		holder.ivCommentIcon.setOnClickListener(imgClickListener);
		holder.tvCommentNum.setOnClickListener(imgClickListener);

		holder.ivPraiseIcon.setOnClickListener(imgClickListener);
		holder.tvPriseNum.setOnClickListener(imgClickListener);

		// 点击条目转到详情页
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppConfigs.getInstance()
						.getSharePreferenceData(context, "isLogin").equals("1")) {

					context.startActivity(new Intent(context,
							DynamicDetailActivity.class).putExtra("dinamicID",
							model.getSecretId()));
				} else {
					// 未登录
					context.startActivity(new Intent(context,
							LoginActivity.class));
				}
				curClickPosition = position;
			}
		});

		return convertView;

	}

	class ViewHolder {
		CircleImageView civUserImg;// 用户头像
		ImageView ivSexIcon;// 用户性别
		TextView tvUserName;// 用户名
		ImageView ivMoreBtn;// 更多按钮
		TextView tvPublishedTime;// 发布时间
		ImageView[] ivSecretImgs;// 秘密的图片
		/**
		 * Strip holding the four picture slots; hidden as a whole when the post has no pictures.
		 */
		LinearLayout llSecretImgs;
		TextView tvSecretContent;// 内容
		TextView tvLocation;// 地点
		TextView tvCommentNum;// 回复数
		TextView tvPriseNum;// 赞数
		ImageView ivLocationIcon;// 位置
		ImageView ivCommentIcon;// 评论图标
		ImageView ivPraiseIcon;// 赞图标

	}

	/**
	 * Wires a popup's share and report rows: both dismiss the popup, and share also captures a
	 * screenshot into bitmap. customView must contain share_lay and report_lay.
	 */
	private void initPopupView(final int position, final PopupWindow popup,
			final View customView, final SecretModel model) {
		LinearLayout lay_share, lay_report;
		
		lay_share = (LinearLayout) customView.findViewById(R.id.share_lay);
		lay_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				takeScreenShot();
			}
		});

		lay_report = (LinearLayout) customView.findViewById(R.id.report_lay);
		lay_report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	// 设置图片控件的布局参数并显示图片
	private void dealImgs(ImageView[] imgs, JSONArray picListJSA) {
		// 单张图片的边长
		int width = (pmWidth - DensityUtil.dip2px(context, 40))*2/7;

		// The side length is two sevenths of the width left after a 40dp margin. For example,
		// pmWidth 1080 at density 3 gives (1080 - 120) * 2 / 7 = 274 pixels after integer
		// division. All four slots share this one LayoutParams instance.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, width);
		// 设置显示的控件
		for (int i = 0; i < imgs.length; i++) {
			imgs[i].setLayoutParams(layoutParams);
			// JSONArray.isNull also returns true past the end of the array, so a post with two
			// pictures hides slots 2 and 3; empty strings are hidden as well.
			if (picListJSA.isNull(i) || "".equals(picListJSA.optString(i))) {
				// img为空,则不显示
				imgs[i].setVisibility(View.GONE);
			} else {
				imgs[i].setVisibility(View.VISIBLE);
				ImageLoaderUtil.displayImage(picListJSA.optString(i), imgs[i]);
			}
		}

	}

	private void takeScreenShot() {
		// Recycling the old capture first frees its pixels before the reference is replaced; the
		// cast below requires the adapter's context to be an Activity.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = TakeScreenShot.takeScreenShot((Activity) context);
	}

	/**
	 * 按列数控制图片尺寸
	 */
	private void dealPicLayoutParams(View view, int columnNum) {
		// Requires the view to already have layout params. The square side is (pmWidth - 50) /
		// columnNum pixels; for example, 1080 with 3 columns gives 343.
		LayoutParams layoutParams = view.getLayoutParams();
		int picWidth = (pmWidth - 50)
				/ columnNum;
		layoutParams.width = picWidth;
		layoutParams.height = picWidth;
		view.setLayoutParams(layoutParams);
	}
}
