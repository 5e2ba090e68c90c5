/*
 * Fills list rows from the list_item_secret layout with SecretModel items, reusing row views
 * through a ViewHolder stored as each view's tag. getView binds the avatar, gender icon, texts,
 * counts and praise state, then arranges up to four pictures over two rows, sizing each through
 * dealPicLayoutParams from pmWidth. One click listener is built per bind and routes taps by view
 * id: pictures open ShowImageActivity at the tapped index, user widgets open the user's home page,
 * and comment, content and location widgets open DynamicDetailActivity. Praise widgets toggle
 * praise through the PraiseSecretLogic given to setPraiseSecretLogic. Every route except the
 * picture viewer first checks the "isLogin" preference and sends users without the value "1" to
 * LoginActivity.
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

public class HotTopicsAdapter extends BasicAdapter<SecretModel> {

	/**
	 * Used on each praise tap to send either a "praise" or a "cancel" request for the tapped
	 * secret; only set through setPraiseSecretLogic.
	 */
	private PraiseSecretLogic praiseSecretLoic;
	/**
	 * Total width in pixels that picture sizes are derived from; set through setPmWidth and read
	 * by every dealPicLayoutParams call.
	 */
	private int pmWidth;

	public void setPmWidth(int pmWidth) {
		this.pmWidth = pmWidth;
	}

	public void setPraiseSecretLogic(PraiseSecretLogic secretLoic) {
		this.praiseSecretLoic = secretLoic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row looks up its views once and keeps them in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_secret, null);
			holder.civUserImg = (CircleImageView) convertView
					.findViewById(R.id.civ_user_img);
			holder.ivSexIcon = (ImageView) convertView
					.findViewById(R.id.iv_user_sex);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tvPublishedTime = (TextView) convertView
					.findViewById(R.id.tv_published_time);
			holder.llSecretImgs1 = (LinearLayout) convertView
					.findViewById(R.id.ll_secret_imgs_1);
			holder.llSecretImgs2 = (LinearLayout) convertView
					.findViewById(R.id.ll_secret_imgs_2);
			holder.ivSecretImg1 = (ImageView) convertView
					.findViewById(R.id.iv_secret_img_1);
			holder.ivSecretImg2 = (ImageView) convertView
					.findViewById(R.id.iv_secret_img_2);
			holder.ivSecretImg3 = (ImageView) convertView
					.findViewById(R.id.iv_secret_img_3);
			holder.ivSecretImg4 = (ImageView) convertView
					.findViewById(R.id.iv_secret_img_4);
			holder.ivSecretImg5 = (ImageView) convertView
					.findViewById(R.id.iv_secret_img_5);
			holder.ivSecretImg6 = (ImageView) convertView
					.findViewById(R.id.iv_secret_img_6);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 在这里更新UI
		final SecretModel model = data.get(position);

		// 用户头像
		ImageLoaderUtil.displayImage(model.getUserImg(),
				holder.civUserImg);

		// 用户性别
		int gender;
		// Any model that is not male gets the female icon.
		if (model.isMale()) {
			gender = R.drawable.ic_male;
		} else {
			gender = R.drawable.ic_female;
		}
		holder.ivSexIcon.setImageResource(gender);

		// 用户昵称
		holder.tvUserName.setText(model.getUserNickName());
		// 发布时间
		holder.tvPublishedTime.setText(model.getTime());
		// 秘密内容
		holder.tvSecretContent.setText(model.getContent());
		// 发布位置
		holder.tvLocation.setText(model.getLocation());
		//评论数量
		holder.tvCommentNum.setText(model.getCommentNum());
		// 点赞数量
		holder.tvPriseNum.setText(model.getPraiseNum());
		int praiseIcon;
		// The icon is set on every bind because recycled rows would otherwise keep the previous
		// item's heart.
		if (model.isPraised()) {
			praiseIcon = R.drawable.icon_heart28r;
		} else {
			praiseIcon = R.drawable.icon_heart30l;
		}
		holder.ivPraiseIcon.setImageResource(praiseIcon);

		// 发布图片
		final JSONArray picListJSA = model.getPicList();
		// The picture count picks the layout: one or two pictures use half-width slots in the
		// first row, three use third-width slots, and four form a two-by-two grid in slots 1, 2, 4
		// and 5.
		switch (picListJSA.length()) {
		case 0:
			holder.llSecretImgs1.setVisibility(View.GONE);
			holder.llSecretImgs2.setVisibility(View.GONE);
			break;
		case 1:
			holder.llSecretImgs1.setVisibility(View.VISIBLE);
			holder.llSecretImgs2.setVisibility(View.GONE);
			holder.ivSecretImg1.setVisibility(View.VISIBLE);
			// Kept INVISIBLE rather than GONE so the empty slot still holds its half width and the
			// single picture stays the same size as in the two-picture case.
			holder.ivSecretImg2.setVisibility(View.INVISIBLE);
			holder.ivSecretImg3.setVisibility(View.GONE);
			dealPicLayoutParams(holder.ivSecretImg1, 2);
			dealPicLayoutParams(holder.ivSecretImg2, 2);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(0), holder.ivSecretImg1);
			break;
		case 2:
			holder.llSecretImgs1.setVisibility(View.VISIBLE);
			holder.llSecretImgs2.setVisibility(View.GONE);
			holder.ivSecretImg1.setVisibility(View.VISIBLE);
			holder.ivSecretImg2.setVisibility(View.VISIBLE);
			holder.ivSecretImg3.setVisibility(View.GONE);
			dealPicLayoutParams(holder.ivSecretImg1, 2);
			dealPicLayoutParams(holder.ivSecretImg2, 2);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(0), holder.ivSecretImg1);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(1), holder.ivSecretImg2);
			break;
		case 3:
			holder.llSecretImgs1.setVisibility(View.VISIBLE);
			holder.llSecretImgs2.setVisibility(View.GONE);
			holder.ivSecretImg1.setVisibility(View.VISIBLE);
			holder.ivSecretImg2.setVisibility(View.VISIBLE);
			holder.ivSecretImg3.setVisibility(View.VISIBLE);
			dealPicLayoutParams(holder.ivSecretImg1, 3);
			dealPicLayoutParams(holder.ivSecretImg2, 3);
			dealPicLayoutParams(holder.ivSecretImg3, 3);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(0), holder.ivSecretImg1);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(1), holder.ivSecretImg2);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(2), holder.ivSecretImg3);
			break;
		case 4:
			holder.llSecretImgs1.setVisibility(View.VISIBLE);
			holder.llSecretImgs2.setVisibility(View.VISIBLE);
			holder.ivSecretImg1.setVisibility(View.VISIBLE);
			holder.ivSecretImg2.setVisibility(View.VISIBLE);
			// Slots 3 and 6 stay INVISIBLE so both rows keep three-column spacing while only two
			// pictures per row are shown.
			holder.ivSecretImg3.setVisibility(View.INVISIBLE);
			holder.ivSecretImg4.setVisibility(View.VISIBLE);
			holder.ivSecretImg5.setVisibility(View.VISIBLE);
			holder.ivSecretImg6.setVisibility(View.INVISIBLE);
			dealPicLayoutParams(holder.ivSecretImg1, 3);
			dealPicLayoutParams(holder.ivSecretImg2, 3);
			dealPicLayoutParams(holder.ivSecretImg3, 3);
			dealPicLayoutParams(holder.ivSecretImg4, 3);
			dealPicLayoutParams(holder.ivSecretImg5, 3);
			dealPicLayoutParams(holder.ivSecretImg6, 3);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(0), holder.ivSecretImg1);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(1), holder.ivSecretImg2);
			// The third and fourth pictures go to slots 4 and 5, the start of the second row.
			ImageLoaderUtil.displayImage(
					picListJSA.optString(2), holder.ivSecretImg4);
			ImageLoaderUtil.displayImage(
					picListJSA.optString(3), holder.ivSecretImg5);
			break;
		default:
			break;
		}

		//点击事件的监听
		View.OnClickListener ivSSOnClick = new View.OnClickListener() {
			String imgPathStr = "";

			@Override
			public void onClick(View v) {
				int imgNum;
				// Image cases only set imgNum and break to the viewer code after the switch; all
				// other cases return, so the viewer opens only for picture taps.
				switch (v.getId()) {
				case R.id.iv_secret_img_1:
					imgNum = 0;
					break;
				case R.id.iv_secret_img_2:
					imgNum = 1;
					break;
				case R.id.iv_secret_img_3:
					imgNum = 2;
					break;
				// 四张图片时第二行的图片对应第3、4张
				case R.id.iv_secret_img_4:
					imgNum = 2;
					break;
				case R.id.iv_secret_img_5:
					imgNum = 3;
					break;
				case R.id.civ_user_img:
				case R.id.iv_user_sex:
				case R.id.tv_user_name:
					// 用户点击用户头像跳转到用户主页
					if (AppConfigs
							.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {
						// 用户已登录
						context.startActivity(new Intent(context,
								UserHomePageActivity.class).putExtra("userId",
										model.getUserPhoneNum()));
					} else {
						// 用户未登录 跳转到登录界面
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
					// Returning here keeps a user-widget tap from falling through to the picture
					// viewer.
					return;
				case R.id.iv_comment_icon:
				case R.id.tv_comment_num:
					// 评论事件
					if (AppConfigs
							.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {
						Intent intent = new Intent(context,
								DynamicDetailActivity.class);
						// Comment taps add "isShow" = true, which the content and location taps
						// below do not send.
						intent.putExtra("dinamicID", model.getSecretId());
						intent.putExtra("isShow", true);
						context.startActivity(intent);
					} else {
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
					return;
				case R.id.iv_location_icon:
				case R.id.tv_location:
				case R.id.tv_published_time:
				case R.id.tv_secret_content:
					if (AppConfigs
							.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {
						context.startActivity(new Intent(context,
								DynamicDetailActivity.class).putExtra(
								"dinamicID", model.getSecretId()));
					} else {
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
					return;
				case R.id.iv_praise_icon:
				case R.id.tv_praise_num:
					// 点赞事件
					if (AppConfigs
							.getInstance()
							.getSharePreferenceData(context, "isLogin")
							.equals("1")) {
						// 用户已登录 可进行点赞操作
						if (!model.isPraised()) {
							// 未点赞
							praiseSecretLoic.execute(model.getSecretId(),
									"praise");
							// The model and views change at once, without waiting for the request;
							// the change stays in the model, so a later rebind of this row shows
							// the new state.
							model.setPraised(true);
							// Integer.parseInt throws NumberFormatException if the stored count is
							// not a plain integer; e.g. "12" becomes 13 here, or 11 on cancel.
							int num = Integer.parseInt(model.getPraiseNum());
							model.setPraiseNum((num + 1) + "");
							holder.ivPraiseIcon
									.setImageResource(R.drawable.icon_heart28r);
						} else {
							// 取消点赞操作
							praiseSecretLoic.execute(model.getSecretId(),
									"cancel");
							model.setPraised(false);
							int num = Integer.parseInt(model.getPraiseNum());
							model.setPraiseNum((num - 1) + "");
							holder.ivPraiseIcon
									.setImageResource(R.drawable.icon_heart30l);
						}
						// holder and model are captured by this listener, which is rebuilt on
						// every bind, so they always match the row's current item.
						holder.tvPriseNum.setText(model.getPraiseNum());
					} else {
						// 用户未登录 跳转到登录界面
						context.startActivity(new Intent(context,
								LoginActivity.class));
					}
					return;
				default:
					return;
				}
				// 用户点击图片跳转到图片显示界面
				String[] imgPaths = new String[picListJSA.length()];
				for (int i = 0; i < picListJSA.length(); i++) {
					imgPaths[i] = picListJSA.optString(i);
				}
				context.startActivity(new Intent(context,
						ShowImageActivity.class).putExtra("imgPaths", imgPaths).putExtra("imgNum", imgNum));
			}
		};
		
		//点击用户头像 昵称 性别 跳转到用户主页
		holder.civUserImg.setOnClickListener(ivSSOnClick);
		holder.tvUserName.setOnClickListener(ivSSOnClick);
		holder.ivSexIcon.setOnClickListener(ivSSOnClick);
		
		//秘密内容添加监听
		holder.tvSecretContent.setOnClickListener(ivSSOnClick);
		holder.tvLocation.setOnClickListener(ivSSOnClick);
		holder.tvPublishedTime.setOnClickListener(ivSSOnClick);
		
		//添加评论事件
		holder.ivCommentIcon.setOnClickListener(ivSSOnClick);
		holder.tvCommentNum.setOnClickListener(ivSSOnClick);
		
		//添加赞
		holder.ivPraiseIcon.setOnClickListener(ivSSOnClick);
		holder.tvPriseNum.setOnClickListener(ivSSOnClick);

		//点击图片
		holder.ivSecretImg1.setOnClickListener(ivSSOnClick);
		holder.ivSecretImg2.setOnClickListener(ivSSOnClick);
		holder.ivSecretImg3.setOnClickListener(ivSSOnClick);
		holder.ivSecretImg4.setOnClickListener(ivSSOnClick);
		holder.ivSecretImg5.setOnClickListener(ivSSOnClick);
		
		// Taps on the row outside the child views that have listeners open the detail screen
		// without the "isShow" extra.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (AppConfigs
						.getInstance()
						.getSharePreferenceData(context, "isLogin")
						.equals("1")) {
					context.startActivity(new Intent(context,
							DynamicDetailActivity.class).putExtra(
							"dinamicID", model.getSecretId()));
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
			}
		});

		return convertView;
	}

	// 处理用户发布图片的布局样式
	private void dealPicLayoutParams(View view, int num) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The row width minus 30dp converted to pixels is split evenly; e.g. with pmWidth 1080 and
		// dip2px returning 90, three columns give (1080 - 90) / 3 = 330 pixels.
		params.width = (pmWidth - DensityUtil.dip2px(context, 30.0F)) / num;
		// Height equals width so every picture slot is square.
		params.height = params.width;
		view.setLayoutParams(params);
	}

	// 声明控件对象
	class ViewHolder {
		CircleImageView civUserImg;
		ImageView ivSexIcon;

		TextView tvUserName;
		TextView tvPublishedTime;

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

}
