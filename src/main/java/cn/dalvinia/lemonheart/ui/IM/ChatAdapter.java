/*
 * Renders chat messages as list rows: a sender-side bubble with text or a voice clip, or a centred
 * tip for message types 3 and 4. One MediaPlayer plays voice clips for all rows. curVoiceImg,
 * curVoiceModel and curVoiceIsMe track the clip last started. A Handler loop ticks every 350 ms,
 * animating that clip's icon and resetting it once the clip's stated length has passed. init must
 * run before any voice click, because it sets audioManager and starts the loop; setAlive(false)
 * ends the loop and releases the player.
 */
package cn.dalvinia.lemonheart.ui.IM;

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
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.ui.IM.emoji.ExpressionUtil;
import cn.dalvinia.lemonheart.ui.IM.emoji.RecordDownloadTask;
import cn.dalvinia.lemonheart.ui.emotionCommunity.UserHomePageActivity;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

import java.io.File;

public class ChatAdapter extends BasicAdapter<ChatMsgModel> {
	
	/**
	 * A single player shared by every row; playMusic resets it for each clip, and setAlive(false)
	 * releases it.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	AudioManager audioManager = null;
	/**
	 * The timer runnable reposts itself only while this is true.
	 */
	private boolean isAlive = true;
	/**
	 * The icon of the clip last started; its tag holds the animation frame 0 to 2, or -1 when
	 * idle.
	 */
	private ImageView curVoiceImg;
	private ChatMsgModel curVoiceModel;
	private boolean curVoiceIsMe;
	/**
	 * Together with maxTime (milliseconds), this marks when playback counts as over: the moment
	 * when now - maxTime > startTime.
	 */
	private long startTime;
	private long maxTime;
	private boolean isPlaying = false;
	private boolean isOpen = false;
	private Handler handler;
	
	public void init(Context context) {
		super.init(context);
		audioManager=(AudioManager) context.getSystemService(
				Context.AUDIO_SERVICE);
		initTask();
	}
	
	/**
	 * Passing false stops any playback and releases the player; the timer then stops reposting
	 * itself on its next tick.
	 */
	public void setAlive(boolean isAlive) {
		this.isAlive = isAlive;
		if (!isAlive) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_chat, null);
			holder.phoneCallTipLay = (LinearLayout) convertView.findViewById(R.id.phone_call_tip_lay);
			holder.phoneCallTipText = (TextView) convertView.findViewById(R.id.phone_call_tip_text);
			holder.timeLay = convertView.findViewById(R.id.time_lay);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			
			holder.left = new MsgViewHolder();
			holder.right = new MsgViewHolder();
			
			holder.left.msgLay = (LinearLayout) convertView.findViewById(R.id.left_msg);
			holder.left.img = (ImageView) convertView.findViewById(R.id.left_img);
			holder.left.text = (TextView) convertView.findViewById(R.id.left_content);
			holder.left.voiceImg = (ImageView) convertView.findViewById(R.id.left_voice_img);
			holder.left.voiceTime = (TextView) convertView.findViewById(R.id.left_voice_time);
			holder.left.voiceNotRead = (ImageView) convertView.findViewById(R.id.left_voice_no_read);

			holder.right.msgLay = (LinearLayout) convertView.findViewById(R.id.right_msg);
			holder.right.img = (ImageView) convertView.findViewById(R.id.right_img);
			holder.right.text = (TextView) convertView.findViewById(R.id.right_content);
			holder.right.voiceImg = (ImageView) convertView.findViewById(R.id.right_voice_img);
			holder.right.voiceTime = (TextView) convertView.findViewById(R.id.right_voice_time);
			holder.right.voiceNotRead = (ImageView) convertView.findViewById(R.id.right_voice_no_read);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		final ChatMsgModel model = data.get(position);
		// A recycled row may still hold the playing icon for some other message, so the reference
		// is cleared to stop the timer animating it. It is set again below if this row's model is
		// curVoiceModel.
		if (curVoiceImg == holder.left.voiceImg || curVoiceImg == holder.right.voiceImg) {
			curVoiceImg = null;
		}
		MsgViewHolder msgHolder;
		// Own messages use the right side and others the left; only the opposite side is hidden
		// here, and each type branch below sets the chosen side's visibility.
		if (model.isMe()) {
			msgHolder = holder.right;
			holder.left.msgLay.setVisibility(View.GONE);
		} else {
			msgHolder = holder.left;
			holder.right.msgLay.setVisibility(View.GONE);
		}
		
		// The first row compares against 0 and later rows compare against the previous message's
		// time; a null result from getShowTime hides the time header.
		long preTime;
		if (position == 0) {
			preTime = 0;
		} else {
			preTime = data.get(position - 1).getMsgTime();
		}
		String showTime = model.getShowTime(preTime);
		if (showTime == null) {
			holder.timeLay.setVisibility(View.GONE);
		} else {
			holder.timeLay.setVisibility(View.VISIBLE);
			holder.timeText.setText(showTime);
		}
		
		// Types 3 and 4 hide the bubble and time header and show a tip. Type 3 prefixes the call
		// time and uses 2dp vertical padding, type 4 uses 6dp, type 1 is text, and any other type
		// is treated as voice.
		if (model.getMsgType() == 3) {
			msgHolder.msgLay.setVisibility(View.GONE);
			holder.timeLay.setVisibility(View.GONE);
			holder.phoneCallTipLay.setVisibility(View.VISIBLE);
			holder.phoneCallTipText.setText(model.getPhoneCallShowTime() + " " + model.getContent());
			holder.phoneCallTipText.setPadding(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 2), 
					DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 2));
		} else if (model.getMsgType() == 4) {
			msgHolder.msgLay.setVisibility(View.GONE);
			holder.timeLay.setVisibility(View.GONE);
			holder.phoneCallTipLay.setVisibility(View.VISIBLE);
			holder.phoneCallTipText.setText(model.getContent());
			holder.phoneCallTipText.setPadding(DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 6), 
					DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 6));
		} else if (model.getMsgType() == 1) {
			msgHolder.msgLay.setVisibility(View.VISIBLE);
			holder.phoneCallTipLay.setVisibility(View.GONE);
			msgHolder.text.setVisibility(View.VISIBLE);
			msgHolder.voiceImg.setVisibility(View.GONE);
			msgHolder.voiceNotRead.setVisibility(View.GONE);
			msgHolder.voiceTime.setVisibility(View.GONE);
			
			FinalBitmapTool.getInstance().display(msgHolder.img, model.getFromUserImg(), 3);
			// Matches a bracketed run of digits such as "[12]" (and also "[]"), which
			// ExpressionUtil uses to build the styled text. If it throws, the text view keeps
			// whatever the recycled row last showed.
			String zhengze = "\\[[0-9]*\\]";
			try {
				SpannableString spannableString = ExpressionUtil.getExpressionString(context, model.getContent(), zhengze, 23);
				msgHolder.text.setText(spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			msgHolder.msgLay.setVisibility(View.VISIBLE);
			holder.phoneCallTipLay.setVisibility(View.GONE);
			msgHolder.text.setVisibility(View.GONE);
			msgHolder.voiceImg.setVisibility(View.VISIBLE);
			msgHolder.voiceNotRead.setVisibility(View.VISIBLE);
			msgHolder.voiceTime.setVisibility(View.VISIBLE);
			// Overrides the VISIBLE set just above: the unread dot shows only while the message is
			// unread.
			if (model.isRead()) {
				msgHolder.voiceNotRead.setVisibility(View.GONE);
			} else {
				msgHolder.voiceNotRead.setVisibility(View.VISIBLE);
			}
			// The duration in seconds gets a double-quote suffix, e.g. 5 becomes 5".
			msgHolder.voiceTime.setText(model.getVoiceTime() + "\"");
			FinalBitmapTool.getInstance().display(msgHolder.img, model.getFromUserImg(), 3);
			// The third frame is the idle icon; the timer replaces it while this row's clip is
			// animating.
			if (model.isMe()) {
				msgHolder.voiceImg.setImageResource(R.drawable.to_voice_3);
			} else {
				msgHolder.voiceImg.setImageResource(R.drawable.from_voice_3);
			}
			// Rebinds the playing icon to this recycled row: tag 0 resumes the frame cycle if
			// playback is still on, and -1 leaves it idle.
			if (model == curVoiceModel) {
				curVoiceImg = msgHolder.voiceImg;
				curVoiceImg.setTag(isPlaying ? 0 : -1);
			}
			msgHolder.voiceImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A missing local file shows a "downloading voice, please wait" toast, and a
					// download starts only when the message is already marked read.
					if (checkRecordFileExists(model.getLocalFilePath())) {
						// Resets the previous icon to its idle frame; curVoiceIsMe still describes
						// that previous clip here, so it must be updated only after this reset.
						if (curVoiceImg != null) {
							curVoiceImg.setTag(-1);
							if (curVoiceIsMe) {
								curVoiceImg.setImageResource(R.drawable.to_voice_3);
							} else {
								curVoiceImg.setImageResource(R.drawable.from_voice_3);
							}
						}
						curVoiceImg = (ImageView) v;
						curVoiceImg.setTag(0);
						curVoiceIsMe = model.isMe();
						curVoiceModel = model;
						// Uses audioManager, which is null until init has run.
						audioManager.setMode(AudioManager.MODE_IN_CALL);
						startTime = System.currentTimeMillis();
						// For example, a 5 second clip gives maxTime 5000 ms, so the timer stops
						// the animation about 5 s after startTime.
						maxTime = model.getVoiceTime() * 1000;
						isOpen = false;
						playMusic(model.getLocalFilePath());
						// The first play marks the message read, refreshes the list so the unread
						// dot hides, and stores the state through IMHelper.
						if (!model.isRead()) {
							model.setRead(true);
							notifyDataSetChanged();
							IMHelper.setMsgRead(context,model);
						}
					} else {
						Toast.makeText(context, "正在下载语音,请稍后", Toast.LENGTH_SHORT).show();
						if (model.isRead()) {
							RecordDownloadTask task = new RecordDownloadTask();
							task.setNeedTip(true);
							task.start(context, model);
						}
					}
				}
			});
		}
		
		// Sets ChatActivityNew's static flag before opening the sender's home page, passing the
		// sender phone as "userId".
		msgHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivityNew.isGoToUserHomePage = true;
				Intent intent = new Intent(context, UserHomePageActivity.class);
				intent.putExtra("userId", model.getFromUserPhone());
				intent.putExtra("isFromChat", true);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
	
	/**
	 * Returns true only for a non-null, non-empty path whose file exists.
	 */
	private boolean checkRecordFileExists(String filePath) {
		boolean result = false;
		if ((filePath != null) && (!filePath.equals(""))) {
			File file = new File(filePath);
			if (file.exists()) {
				 result = true;
			}
		}
		return result;
	}
	
	/**
	 * The player is stopped and reset before setDataSource, and prepare() runs synchronously on
	 * the calling thread. Any exception is printed, and isPlaying is then left as it was, because
	 * it is only set after start.
	 */
	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();// 重置为初始状, 时我们才能将其播放的音频重定向指你想要的音频, 否则是会出异常的。
			mMediaPlayer.setDataSource(name);// 指定音频文件路径
			mMediaPlayer.prepare();// 让MediaPlayr进入到准备状态
			mMediaPlayer.setVolume((float)0.7, (float)0.7);
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Natural completion returns the icon to its idle frame and clears isPlaying.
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
			isPlaying = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The runnable first runs 350 ms after init and reposts itself each tick while isAlive holds.
	 */
	private void initTask() {
		handler = new Handler();
		Runnable runnable = new Runnable(){
		    @Override
		    public void run() {
		    	if (isAlive) {
					handler.postDelayed(this, 350);
					
					// Example: startTime 10000 and maxTime 5000 reset the icon once now exceeds
					// 15000. Before any click both are 0, so every tick forces isPlaying false.
					if ((System.currentTimeMillis() - maxTime) > startTime) {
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
					
					// Tag 0, 1 and 2 show frames 1, 2 and 3, and then the tag advances by (tag +
					// 1) % 3. So tag 2 shows frame 3 and becomes 0, and one full cycle takes 3 ×
					// 350 = 1050 ms. A tag of -1 leaves the icon unchanged.
					if (curVoiceImg != null && isPlaying) {
						// Assumes the tag was set to an Integer: the click handler and getView set it
						// whenever they assign curVoiceImg.
						int tag = (Integer) curVoiceImg.getTag();
						if (tag != -1) {
							if (curVoiceIsMe) {
								switch (tag) {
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
								switch (tag) {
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
							tag = (tag + 1) % 3;
							curVoiceImg.setTag(tag);
						}
					}
				}
		    }
		};
		handler.postDelayed(runnable, 350);// 打开定时器，执行操作
	}
	
	/**
	 * Views cached once per inflated row; left and right hold the two bubble sides.
	 */
	private class ViewHolder {
		LinearLayout phoneCallTipLay;
		TextView phoneCallTipText;
		
		View timeLay;
		TextView timeText;
		
		MsgViewHolder left;
		MsgViewHolder right;
	}
	
	/**
	 * Views for one side's bubble: the avatar, the text, and the voice icon with its duration and
	 * unread dot.
	 */
	private class MsgViewHolder {
		LinearLayout msgLay;
		
		ImageView img;
		TextView text;
		
		ImageView voiceImg;
		TextView voiceTime;
		ImageView voiceNotRead;
	}
	
}
