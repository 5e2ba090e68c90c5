/*
 * Binds chat messages into list rows, using the incoming ("from") or outgoing ("to") bubble
 * depending on whether the sender's phone number matches the user in SoftInfo. Voice messages show
 * a length label and a speaker icon instead of text. Tapping a voice bubble starts playback
 * through UCSMessage and starts the adapter-wide Timer, which posts a tick every 500 ms to that
 * row's Handler so the speaker frames cycle. When playback ends, the timer is cancelled and the
 * icon returns to its resting frame. Rows cache their views in a ViewHolder stored as the
 * convertView tag.
 */
package cn.dalvinia.lemonheart.ui.heartWord.IM;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzx.api.UCSMessage;
import com.yzx.listenerInterface.RecordListener;

import java.util.Timer;
import java.util.TimerTask;

public class ChatAdapter extends BasicAdapter {

	/**
	 * One timer serves the whole adapter; startTimer cancels any running one before replacing it,
	 * so only the latest playback animates.
	 */
	public Timer timer;
	/**
	 * Frame counter shared by all rows and never reset; it is read modulo 3, so a value of 4
	 * selects frame 1.
	 */
	private int curIndex;
	/**
	 * Frames in animation order; index 2 is also the resting icon shown when nothing plays.
	 */
	private int[] chatToVoiceImg = {R.drawable.voice_to_playing_s1,R.drawable.voice_to_playing_s2,R.drawable.voice_to_playing_s3};
	private int[] chatFromVoiceImg = {R.drawable.voice_from_playing_s1,R.drawable.voice_from_playing_s2,R.drawable.voice_from_playing_s3};
	private boolean isRecordPlaying = false;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder in the tag, so the lookups below run only
		// for newly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_chat_msg, null);
			holder = new ViewHolder();
			holder.chatFromUserImg = (ImageView) convertView
					.findViewById(R.id.chat_from_user_img);
			holder.chatFromContent = (TextView) convertView
					.findViewById(R.id.chat_from_content);
			holder.chatFromRecordTime = (TextView) convertView
					.findViewById(R.id.chat_from_record_time);
			holder.chatFromVoice = (ImageView) convertView
					.findViewById(R.id.chat_from_voice);
			holder.chatToUserImg = (ImageView) convertView
					.findViewById(R.id.chat_to_user_img);
			holder.chatToContent = (TextView) convertView
					.findViewById(R.id.chat_to_content);
			holder.chatToRecordTime = (TextView) convertView
					.findViewById(R.id.chat_to_record_time);
			holder.chatToVoice = (ImageView) convertView
					.findViewById(R.id.chat_to_voice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ChatModel model = (ChatModel) data.get(position);
		// Both sides' visibility is set on every bind because a recycled row may last have shown
		// the opposite side.
		if (!model.isMe()) {
			holder.chatFromUserImg.setVisibility(View.VISIBLE);
			holder.chatFromContent.setVisibility(View.VISIBLE);
			// The length label and speaker icon stay hidden unless the message turns out to be
			// voice.
			holder.chatFromRecordTime.setVisibility(View.INVISIBLE);
			holder.chatFromVoice.setVisibility(View.INVISIBLE);
			holder.chatToUserImg.setVisibility(View.GONE);
			holder.chatToContent.setVisibility(View.GONE);
			holder.chatToRecordTime.setVisibility(View.GONE);
			holder.chatToVoice.setVisibility(View.INVISIBLE);
			FinalBitmapTool.getInstance().display(holder.chatFromUserImg,
					model.getUserHeadImg(), 3);
			holder.chatFromContent.setText(model.getMsgContent());
			if (model.isVoice()) {
				holder.chatFromRecordTime.setVisibility(View.VISIBLE);
				// Voice bubbles show no text; the content view still receives the tap that starts
				// playback.
				holder.chatFromContent.setText("");
				// The length is the model's fileSize followed by a double-quote sign, so 5 is
				// shown as 5".
				holder.chatFromRecordTime.setText(model.getFileSize() + "\"");
				holder.chatFromVoice.setVisibility(View.VISIBLE);
				holder.chatFromVoice.setBackgroundResource(chatFromVoiceImg[2]);
			} else {
				holder.chatFromContent
						.setBackgroundResource(R.drawable.chat_from_bg);
			}
		} else {
			holder.chatToUserImg.setVisibility(View.VISIBLE);
			holder.chatToContent.setVisibility(View.VISIBLE);
			holder.chatToRecordTime.setVisibility(View.INVISIBLE);
			holder.chatToVoice.setVisibility(View.INVISIBLE);
			holder.chatFromRecordTime.setVisibility(View.GONE);
			holder.chatFromUserImg.setVisibility(View.GONE);
			holder.chatFromContent.setVisibility(View.GONE);
			holder.chatFromVoice.setVisibility(View.INVISIBLE);
			FinalBitmapTool.getInstance().display(holder.chatToUserImg,
					model.getUserHeadImg(), 3);
			holder.chatToContent.setText(model.getMsgContent());
			if (model.isVoice()) {
				holder.chatToRecordTime.setVisibility(View.VISIBLE);
				holder.chatToContent.setText("");
				holder.chatToRecordTime.setText(model.getFileSize() + "\"");
				holder.chatToVoice.setVisibility(View.VISIBLE);
				holder.chatToVoice.setBackgroundResource(chatToVoiceImg[2]);
			} else {
				holder.chatToContent
						.setBackgroundResource(R.drawable.chat_to_bg);
			}

		}
		/**
		 * 音频播放
		 */
		
		final ImageView fromVoice = holder.chatFromVoice;
		final ImageView toVoice = holder.chatToVoice;
		// The icons are tagged with the row's model so a handler from an earlier bind can tell
		// that the views now belong to another message.
		fromVoice.setTag(model);
		toVoice.setTag(model);
		// A new Handler is made on each bind and holds this row's icons and model: what 0 advances
		// the animation one frame, what 1 restores the resting frame.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// The icon's tag differs from this model once the row has been rebound to
					// another message, and then this handler leaves the views alone.
					if (fromVoice.getTag() == model) {
						// Both icons get the same frame; only the one on the visible side can be
						// seen.
						fromVoice.setBackgroundResource(chatFromVoiceImg[curIndex%3]);
						toVoice.setBackgroundResource(chatToVoiceImg[curIndex%3]);
					}
						// The counter advances even when the row was rebound, so the shared frame
						// sequence keeps moving.
						curIndex++;
					break;
				case 1:
					if (fromVoice.getTag() == model) {
						fromVoice.setBackgroundResource(chatFromVoiceImg[2]);
						toVoice.setBackgroundResource(chatToVoiceImg[2]);
					}
				default:
					break;
				}
			}
		};
		
		
		holder.chatFromContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback needs msgType "2" and a non-empty file path; otherwise the tap does
				// nothing.
				if (model.getMsgType().equals("2") && !model.getFilePath().equals("")) {

					UCSMessage.startPlayerVoice(model.getFilePath(), new RecordListener() {
						@Override
						public void onFinishedRecordingVoice(int arg0) {
						}
						@Override
						public void onFinishedPlayingVoice() {
							// Stops the tick stream before the reset message is sent, so no later
							// tick overwrites the resting frame.
							timer.cancel();
							handler.sendEmptyMessage(1);
						}
					});
					
					// The animation starts right after playback is requested, without waiting for
					// a callback.
					startTimer(handler);
				}
			}
		});
		// Same playback flow as the incoming bubble, for the user's own messages.
		holder.chatToContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model.getMsgType().equals("2") && !model.getFilePath().equals("")) {
					
					UCSMessage.startPlayerVoice(model.getFilePath(), new RecordListener() {
						@Override
						public void onFinishedRecordingVoice(int arg0) {
						}
						@Override
						public void onFinishedPlayingVoice() {
							timer.cancel();
							handler.sendEmptyMessage(1);
						}
					});
					
					startTimer(handler);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Ticks fire on the Timer's own thread; sending them through the Handler moves the view
	 * updates onto the thread that created it, the main thread where getView runs. The first tick
	 * fires at once, and later ticks follow every 500 ms.
	 */
	private void startTimer(final Handler handler){
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
		    @Override
		    public void run() {
		    	handler.sendEmptyMessage(0);
		    }
		}, 0, 500);
	}

	/**
	 * Holds one chat message; isMe picks the bubble side, and isVoice picks between the text and
	 * voice layouts.
	 */
	public class ChatModel {
		
		public String userPhoneNum;
		public String userHeadImg;
		public String userNickName;
		public String msgID;
		public String msgType;
		public String msgContent;
		public String msgTime;
		public boolean isRead;
		/**
		 * Starts empty but is always replaced by the constructor argument.
		 */
		public String filePath = "";
		public int fileSize;
		
		
		public ChatModel(String mUserPhoneNum,String mUserHeadImg,String mUserNickName,String mMsgID,String mMsgType,
				String mMsgContent,String mMsgTime,boolean mIsRead,String mFilePath,int mfileSize) {
				this.userPhoneNum = mUserPhoneNum;
				this.userHeadImg = mUserHeadImg;
				this.userNickName = mUserNickName;
				this.msgID = mMsgID;
				this.msgType = mMsgType;
				this.msgContent = mMsgContent;
				this.msgTime = mMsgTime;
				this.isRead = mIsRead;
				this.filePath = mFilePath;
				this.fileSize = mfileSize;
		}
		
		public boolean isMe() {
			// Compares the sender's number with the number held in SoftInfo.
			return this.userPhoneNum.equals(SoftInfo.getInstance().userPhoneNum);
		}
		
		public boolean isRead(){
			return this.isRead;
		}
		
		public void setRead(boolean isRead){
			this.isRead = isRead;
		}
		
		public String getUserPhoneNum() {
			return userPhoneNum;
		}

		public String getUserHeadImg() {
			return userHeadImg;
		}

		public String getUserNickName() {
			return userNickName;
		}

		public String getMsgID() {
			return msgID;
		}

		public String getMsgType() {
			return msgType;
		}

		public String getMsgContent() {
			return msgContent;
		}

		public String getMsgTime() {
			return msgTime;
		}
		
		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
		public int getFileSize() {
			return fileSize;
		}

		public void setFileSize(int fileSize) {
			this.fileSize = fileSize;
		}
		
		
		public boolean isVoice() {
			// Voice is recognised by ".amr" in the content text, while playback on tap checks
			// msgType "2" instead.
			return this.msgContent.contains(".amr");
		}
		
	}

	/**
	 * 聊天气泡
	 */
	private class ViewHolder {
		public ImageView chatToUserImg;
		public TextView chatToContent;
		public ImageView chatFromUserImg;
		public ImageView chatFromVoice;
		public ImageView chatToVoice;
		public TextView chatToRecordTime;
		public TextView chatFromContent;
		public TextView chatFromRecordTime;
	}
}
