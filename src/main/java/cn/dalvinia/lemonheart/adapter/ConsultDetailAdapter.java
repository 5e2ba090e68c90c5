/*
 * Renders a chat-style consultation thread. Each message goes in the left bubble when its
 * publisher equals the handler and in the right bubble otherwise. A time header above each row is
 * hidden, shown as a relative time or shown as a date, based on the gap to the previous message
 * and to now. Avatar URLs and the handler come from setters; data, inflater and context come from
 * BasicAdapter. A long press on either bubble copies the trimmed message text to the clipboard and
 * shows a centered toast.
 */
package cn.dalvinia.lemonheart.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.model.ConsultDetailModel;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConsultDetailAdapter extends BasicAdapter<ConsultDetailModel> {

	/**
	 * Loaded into the right-side avatar on every row, whichever bubble is visible.
	 */
	private String userImg;
	/**
	 * When this equals an empty string, the left avatar shows the bundled logo drawable; any other
	 * value is loaded as an image.
	 */
	private String expertImg;
	/**
	 * Compared with each message's publisher to choose its side.
	 */
	private String handler = "";

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setExpertImg(String expertImg) {
		this.expertImg = expertImg;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_consult_detail, null);
			viewHolder.time_lay = (LinearLayout) view.findViewById(R.id.time_lay);
			viewHolder.left_msg = (LinearLayout) view.findViewById(R.id.left_msg);
			viewHolder.right_msg = (LinearLayout) view.findViewById(R.id.right_msg);
			viewHolder.time_text = (TextView) view.findViewById(R.id.time_text);

			viewHolder.left_content = (TextView) view.findViewById(R.id.left_content);
			viewHolder.right_content = (TextView) view.findViewById(R.id.right_content);

			viewHolder.left_img = (CircleImageView) view.findViewById(R.id.left_img);
			viewHolder.right_img = (CircleImageView) view.findViewById(R.id.right_img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		ConsultDetailModel model = data.get(i);
		// Both header views are made visible on every bind, so a recycled row whose header was
		// hidden for a short gap shows it again.
		viewHolder.time_lay.setVisibility(View.VISIBLE);

		String str_time = model.getRecordTime();
		viewHolder.time_text.setVisibility(View.VISIBLE);

		// The first row always gets a header. The record time uses the pattern yyyy-MM-dd
		// HH:mm:ss, and substring(5, 16) keeps everything from the month's first digit through
		// the minutes. It needs at least 16 characters.
		if(i == 0){
			viewHolder.time_text.setText(model.getRecordTime().substring(5, 16));
		}else {

			// Rows after the first compare their time with the previous message's time. Both
			// strings are parsed with the same pattern.
			String temp = data.get(i - 1).getRecordTime();
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date beginTime = formater.parse(temp);
				Date endTime = formater.parse(str_time);
				long beforeTime = beginTime.getTime();// 先算出两时间的毫秒数，然后求它们的差的毫秒数
				long afterTime = endTime.getTime();
				long nowTime = System.currentTimeMillis() - afterTime;// 到当前时间的毫秒数

				long subTime = afterTime - beforeTime;// 两时间差的毫秒数
				long subSecond = subTime / 1000;// 两时间差的秒数
				long subNowTime = nowTime / 1000;// 到当前时间的秒数
				// With a previous message at 10:00:00 and this one at 10:03:00, subSecond is 180
				// and 180/60 = 3 < 5, so the header is hidden. After a longer gap, a message sent
				// 90 seconds ago shows 1 with the minutes suffix. One sent 180 minutes ago shows
				// 180/60 = 3 with the hours suffix. At 1440 minutes (a day) or more, the
				// month-to-minute substring is shown.
				if ((subSecond / 60) < 5) {
					// 时间差 小于5分钟
					viewHolder.time_text.setVisibility(View.GONE);
				} else if ((subNowTime / 60) < 60) {// 1小时 == 60分
					// 当前 与 现在 时间 差
					if ((subNowTime / 60) == 0) {
						viewHolder.time_text.setText("刚刚");
					} else {
						viewHolder.time_text.setText((subNowTime / 60) + "分钟前");
					}
				} else if ((subNowTime / 60) >= 60 && (subNowTime / 60) < 1440) {
					viewHolder.time_text.setText((subNowTime / 60) / 60 + "小时前");
				}else {
					viewHolder.time_text.setText(model.getRecordTime().substring(5, 16));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Shows only one bubble per row and hides the other, so a recycled row never shows both.
		if (model.getPublisher().equals(handler)) {
			viewHolder.left_msg.setVisibility(View.VISIBLE);
			viewHolder.right_msg.setVisibility(View.GONE);
			viewHolder.left_content.setText(model.getContent());
		} else {
			viewHolder.left_msg.setVisibility(View.GONE);
			viewHolder.right_msg.setVisibility(View.VISIBLE);
			viewHolder.right_content.setText(model.getContent());
		}
		ImageLoaderUtil.displayImage(userImg, viewHolder.right_img);
		if ("".equals(expertImg)) {
			ImageLoaderUtil.displayFromDrawable(R.drawable.lemonheart_logo_new, viewHolder.left_img);
		} else {
			ImageLoaderUtil.displayImage(expertImg,viewHolder.left_img);
		}
		/* 获取内容 生成一份复制 */
		final String content = model.getContent();
		final ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		viewHolder.left_content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				cmb.setText(content.trim());
				// 获取内容
				cmb.getText();
				Toast toast;
				toast = Toast.makeText(context, "内容已复制", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
		});
		viewHolder.right_content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				cmb.setText(content.trim());
				// 获取内容
				cmb.getText();
				Toast toast;
				toast = Toast.makeText(context, "内容已复制", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return true;
			}
		});
		return view;
	}

	/**
	 * Holds one row's header, both bubbles, their texts and both avatars.
	 */
	class ViewHolder {
		LinearLayout time_lay, left_msg, right_msg;
		TextView time_text, left_content, right_content;
		CircleImageView left_img, right_img;
	}
}
