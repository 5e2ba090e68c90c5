/*
 * Shows chat messages as left or right bubbles and animates a voice-message icon. Each row puts
 * the current user's messages on the right and others on the left, turns bracketed number codes
 * into emoji, and shows a time header when more than five minutes have passed since the previous
 * message. init starts a Handler loop that every 350 ms steps the current voice icon through three
 * frames while isPlaying is true; playMusic and its completion listener set and clear that flag.
 * setAlive(false) ends the loop at its next run and releases the MediaPlayer.
 */
package cn.dalvinia.lemonheart.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.common.CircleImageView;
import cn.dalvinia.lemonheart.ui.IM.ChatActivityNew;
import cn.dalvinia.lemonheart.ui.IM.emoji.ExpressionUtil;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzxIM.data.db.ChatMessage;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class ChatAdapterNew extends BasicAdapter<ChatMessage> {

	/**
	 * Each row holds both a left and a right bubble; getView shows one and hides the other.
	 */
	private class ViewHolder {
		View timeLay;
		TextView timeText;

		MsgViewHolder left, right;
	}

	private class MsgViewHolder {
		LinearLayout msgLay;
		CircleImageView img;
		TextView text;
	}

	/**
	 * Icon being animated; its tag holds the next frame index 0 to 2, or -1 when idle, and must be
	 * an Integer.
	 */
	private ImageView curVoiceImg;

	/**
	 * Chooses between the outgoing (to_) and incoming (from_) frame images.
	 */
	private boolean curVoiceIsMe;

	private Handler handler;
	private long maxTime;

	/**
	 * One player shared by all rows, so starting a new voice stops the one in progress.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	AudioManager audioManager = null;

	private boolean isAlive = true;// 页面是否存活
	private boolean isPlaying = false;
	private long startTime;

	private boolean isOpen = false;

	public void setOtherImg(String otherImg) {
		this.otherImg = otherImg;
	}

	private String otherImg = "";

	@Override
	public void init(Context context) {
		super.init(context);

		// Gets the AudioManager, then starts the animation loop, which keeps running until isAlive
		// becomes false.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		initTask();
	}

	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;

		// Release frees the player for good, so this must come after its last use; the timer sees
		// isAlive false and stops rescheduling itself.
		if (!isAlive) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}

			mMediaPlayer.release();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_chat, null);
			holder.timeLay = convertView.findViewById(R.id.time_lay);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.left = new MsgViewHolder();
			holder.right = new MsgViewHolder();
			holder.left.msgLay = (LinearLayout) convertView.findViewById(R.id.left_msg);
			holder.left.img = (CircleImageView) convertView.findViewById(R.id.left_img);
			holder.left.text = (TextView) convertView.findViewById(R.id.left_content);
			holder.right.msgLay = (LinearLayout) convertView.findViewById(R.id.right_msg);
			holder.right.img = (CircleImageView) convertView.findViewById(R.id.right_img);
			holder.right.text = (TextView) convertView.findViewById(R.id.right_content);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final ChatMessage model = data.get(position);

		// 显示消息
		MsgViewHolder msgViewHolder;
		// Own messages use the right bubble and the user's own head image; others use the left
		// bubble and otherImg.
		if (model.getIsFromMyself()) {
			msgViewHolder = holder.right;
			holder.right.msgLay.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(SoftInfo.getInstance().headImg, (ImageView) holder.right.img);
			holder.left.msgLay.setVisibility(View.GONE);
		} else {
			msgViewHolder = holder.left;
			holder.left.msgLay.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(otherImg, (ImageView) holder.left.img);
			holder.right.msgLay.setVisibility(View.GONE);
		}

		try {
			// 弄表情
			SpannableString spannableString = ExpressionUtil.getExpressionString(context, model.getContent(),
					"\\[[0-9]*\\]", 23);
			msgViewHolder.text.setText(spannableString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 显示时间
		long lastTime = 0;
		// The first message is compared against 0, so it shows its time header for any real
		// timestamp.
		if (position == 0) {
			// 第一条
			lastTime = 0;
		} else {
			// Send times are in milliseconds and the gap is cut to whole seconds, so a gap of 299
			// 999 ms hides the header while 300 000 ms shows it.
			lastTime = data.get(position - 1).getSendTime();
		}

		// 间隔大于 5min（300s）就显示时间
		if ((model.getSendTime() - lastTime) / 1000 < 300) {
			holder.timeLay.setVisibility(View.GONE);
		} else {
			holder.timeLay.setVisibility(View.VISIBLE);
			holder.timeText.setText(dealShowTime(model.getSendTime()));
		}

		// 点击头像事件

		msgViewHolder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the other person's avatar opens a home page, and the static
				// ChatActivityNew.isGoToUserHomePage flag is set before the activity starts.
				if (!model.getIsFromMyself()) {
					// 是对方头像，进入对方主页
					ChatActivityNew.isGoToUserHomePage = true;
					Intent intent = new Intent(context, UserHomePageActivity.class);
					intent.putExtra("userId", model.getSenderId());
					intent.putExtra("isFromChat", true);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	// 检查文件是否存在
	private boolean checkRecordFileExists(String fileName) {
		// Returns true only for a non-null, non-empty path to a file that exists.
		if (fileName == null) {
			return false;
		}
		if (fileName.equals("")) {
			return false;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			return false;
		}
		return true;
	}

	// 播放语音
	private void playMusic(String path) {
		try {
			// Stops any voice in progress and resets, since setDataSource is only accepted on a
			// new or reset player.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}

			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);

			// prepare() loads synchronously on the calling thread; playback then starts at 70%
			// volume on both channels.
			mMediaPlayer.prepare();
			mMediaPlayer.setVolume(0.7f, 0.7f);
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaPlayer) {

					// On completion the icon returns to its third, resting frame and its tag to
					// -1, so the timer stops animating it.
					if (curVoiceImg != null) {
						curVoiceImg.setTag(-1);
						if (curVoiceIsMe) {
							curVoiceImg.setImageResource(R.drawable.to_voice_3);
						} else {
							curVoiceImg.setImageResource(R.drawable.from_voice_3);
						}
					}

					isPlaying = false;

				}
			});

			// Set only after start() succeeds; if any step throws, the trace is printed and
			// isPlaying keeps its old value.
			isPlaying = true;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 定时器任务刷新播放动画
	private void initTask() {
		handler = new Handler();

		Runnable task = new Runnable() {

			@Override
			public void run() {

				if (!isAlive) {
					return;
				}

				// Rescheduling comes first, so the early returns below end only this tick; only
				// isAlive false ends the loop.
				handler.postDelayed(this, 350);

				// 播放超时，停掉
				if ((System.currentTimeMillis() - maxTime) > startTime) {

					// When the current time minus maxTime passes startTime, playback is marked
					// over and the icon reset as on completion.
					isPlaying = false;

					if (curVoiceImg != null) {
						curVoiceImg.setTag(-1);
						if (curVoiceIsMe) {
							curVoiceImg.setImageResource(R.drawable.to_voice_3);
						} else {
							curVoiceImg.setImageResource(R.drawable.from_voice_3);
						}
					}
				}

				if (curVoiceImg != null && isPlaying) {
					// Frame cycle: tag 0 draws frame 1, 1 draws frame 2, 2 draws frame 3, then the
					// tag advances modulo 3, so 2 becomes 0.
					int index = (int) curVoiceImg.getTag();

					if (index == -1) {
						return;
					}

					if (curVoiceIsMe) {
						switch (index) {
						case 0:
							curVoiceImg.setImageResource(R.drawable.to_voice_1);
							break;
						case 1:
							curVoiceImg.setImageResource(R.drawable.to_voice_2);
							break;
						case 2:
							curVoiceImg.setImageResource(R.drawable.to_voice_3);
							break;
						}
					} else {
						switch (index) {
						case 0:
							curVoiceImg.setImageResource(R.drawable.from_voice_1);
							break;
						case 1:
							curVoiceImg.setImageResource(R.drawable.from_voice_2);
							break;
						case 2:
							curVoiceImg.setImageResource(R.drawable.from_voice_3);
							break;
						}
					}

					index++;

					index = index % 3;

					curVoiceImg.setTag(index);
				}
			}

		};

		// The first tick runs 350 ms after init.
		handler.postDelayed(task, 350);
	}

	/**
	 * Turns a past millisecond timestamp into relative text by dividing the elapsed time down
	 * through seconds, minutes, hours and days.
	 */
	private String dealShowTime(long preTime) {
		long time = System.currentTimeMillis() - preTime;
		time /= 1000;
		// Under 2 s shows "刚刚". For example, 90 s is at least 60, so it becomes 90/60 = 1 and
		// shows "1分钟前"; 5000 s becomes 83 minutes, then 1 hour, and shows "1小时前".
		if (time < 2) {
			return "刚刚";
		}
		if (time < 60) {
			return "" + time + "秒前";
		}
		time /= 60;
		if (time < 60) {
			return "" + time + "分钟前";
		}
		time /= 60;
		if (time < 24) {
			return "" + time + "小时前";
		}
		time /= 24;
		// Up to 3 whole days shows "N天前"; from 4 days on, e.g. 100 hours, the month and day of the
		// timestamp are shown instead.
		if (time <= 3) {
			return "" + time + "天前";
		} else {
			// 显示日期
			Calendar calendar = Calendar.getInstance();
			Date date = new Date(preTime);
			calendar.setTime(date);
			// Calendar months are zero-based, hence the +1.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			return month + "月" + day + "日";
		}
	}
}
