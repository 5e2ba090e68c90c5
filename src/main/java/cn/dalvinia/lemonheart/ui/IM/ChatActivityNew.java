/*
 * Shows a one-to-one text chat with a single conversation target and keeps its message list in
 * step with messages the IM library delivers. initData reads the ConversationInfo from the intent
 * and splits its title into the peer's name and image. initView then binds the conversation's
 * stored messages to a ListView and builds the emoji pager. handleStateMessage appends incoming
 * and outgoing messages to that same list object and notifies the adapter. The input area switches
 * between text mode and another mode, and between the soft keyboard and the emoji panel. The
 * activity finishes itself when paused unless isGoToUserHomePage is set.
 */
package cn.dalvinia.lemonheart.ui.IM;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ChatAdapterNew;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.ui.IM.emoji.EmojiAdapter;
import cn.dalvinia.lemonheart.ui.IM.emoji.EmojiModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzxIM.IMManager;
import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.RecordListener;

import java.util.ArrayList;
import java.util.List;

public class ChatActivityNew extends BasicActivity implements
		PullToRefreshView.OnHeaderRefreshListener, RecordListener {
	/**
	 * Static flag shared across instances. onResume resets it to false, and onPause finishes the
	 * activity unless something has set it to true in between.
	 */
	public static boolean isGoToUserHomePage = false;
	private ListView listview;
	private ChatAdapterNew chatAdapter;
	private long startRecordTime, endRecordTime;
	private String recordName;
	private String curVoicePath;
	/**
	 * Same list instance handed to chatAdapter in initView. handleStateMessage mutates it and then
	 * notifies the adapter, so replacing the reference would detach the ListView from later
	 * updates.
	 */
	private List<ChatMessage> msgList;
	private PullToRefreshView refreshView;

	private Handler mHandler = new Handler();

	private final int POLL_INTERVAL = 300;

	private int voiceTime;

	private boolean isShosrt = false;
	// 是否准备取消发送
	private boolean isReadyCancel = false;

	// 表情相关
	private ViewPager viewpager;
	/**
	 * Page count computed in initGridView. It sizes the gridview, emojAdapter and gridList arrays
	 * and decides how many indicator dots are visible.
	 */
	private int emojiPageNum;
	private ImageView[] dot;
	private List<EmojiModel>[] gridList;
	private GridView[] gridview;
	private EmojiAdapter[] emojAdapter;
	/**
	 * Index of the emoji page on screen. MyOnPageChangeListener updates it, and emoji clicks use
	 * it to pick the page's list in gridList.
	 */
	private int curPage = 0;
	private ImageView emojiImg;
	private LinearLayout emojiLay;
	private RelativeLayout rootLay;
	private LinearLayout textLay;
	private ImageView modeImg;
	private String firstTipString = "与陌生人聊天时，请注意言行尺度，禁止骚扰、谩骂、发送色情信息等不良行为。如被举报核实，将进行封号处理。";
	private List<EmojiModel> emojiList;
	private EditText edit;
	private int curIndex = 0;

	private ConversationInfo conversationInfo;

	private boolean isSuccess = false;

	private ImageView sendImg;

	private boolean isAlive = true;

	private boolean isDown;

	/**
	 * Peer display name and avatar, left empty until initData fills them from the conversation
	 * title.
	 */
	private String anotherName = "";
	private String anotherImg = "";

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		inputListener();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_chat_new);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		conversationInfo = (ConversationInfo) getIntent().getSerializableExtra(
				"conversationInfo");

		// Publishes the open conversation in the shared AppConfigs instance; onDestroy sets it
		// back to null.
		AppConfigs.getInstance().curConversationInfo = conversationInfo;

		String titleString = conversationInfo.getConversationTitle();

		// A title such as "Amy--a.png" splits into name "Amy" and image "a.png"; any parts after
		// the second are ignored. A title without "--" is used whole as the name, with no image.
		String[] strings = titleString.split("--");
		if (strings.length > 1) {
			anotherName = strings[0];
			anotherImg = strings[1];
		} else {
			anotherName = conversationInfo.getConversationTitle();
			anotherImg = "";
		}

	}

	@Override
	protected void initView() {
		super.initView();
		initTitleLeftTextEvent(true);
		titleLeftText.setText(anotherName);

		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

		modeImg = (ImageView) findViewById(R.id.mode_icon);

		edit = (EditText) findViewById(R.id.edit);

		emojiImg = (ImageView) findViewById(R.id.emoji);

		sendImg = (ImageView) findViewById(R.id.send);

		textLay = (LinearLayout) findViewById(R.id.text_lay);
		emojiLay = (LinearLayout) findViewById(R.id.emoji_lay);
		emojiLay.setVisibility(View.GONE);

		rootLay = (RelativeLayout) findViewById(R.id.root_lay);

		initFirstTip();

		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setHeadCanRefresh(true);
		refreshView.setFootCanLoadMore(false);
		refreshView.setPullDownString("下拉加载更多");
		refreshView.setPullDownReleaseString("松开加载更多");

		listview = (ListView) findViewById(R.id.listview);
		msgList = conversationInfo.getAllMessage();
		chatAdapter = new ChatAdapterNew();
		chatAdapter.init(getActivity());
		chatAdapter.setData(msgList);
		chatAdapter.setOtherImg(anotherImg);
		listview.setAdapter(chatAdapter);
		// Jumps to the newest message, which sits at the last index of msgList.
		listview.setSelection(msgList.size() - 1);
		listview.requestFocus();

		initEmoji();
	}

	@Override
	protected void initLogic() {
		super.initLogic();
	}

	@Override
	protected void initViewEvent() {
		super.initViewEvent();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.CLEAR_INFO_RECORDS_SUCCESS:
			// A clear-records result empties the view only when its obj equals ""; any other
			// payload leaves the list as is.
			if ("".equals((String) msg.obj)) {
				msgList.clear();
				chatAdapter.notifyDataSetChanged();
			}
			break;
		case FusionCode.ON_RECEIVE_YZX_MSG:
			// 收到的消息，只处理当前会话对象发来的
			final ChatMessage receiveChatMessage = (ChatMessage) msg.obj;
			// Messages whose sender is not this conversation's target are dropped, so the list
			// only grows with the target's own messages.
			if (receiveChatMessage.getSenderId().equals(
					conversationInfo.getTargetId())) {
				msgList.add(receiveChatMessage);
				chatAdapter.notifyDataSetChanged();
				listview.setSelection(msgList.size() - 1);
			}

			break;
		case FusionCode.ON_SEND_YZX_MSG:
			// 自己发的消息处理
			ChatMessage sendChatMessage = (ChatMessage) msg.obj;
			// Own messages are appended without any target check.
			msgList.add(sendChatMessage);
			chatAdapter.notifyDataSetChanged();
			listview.setSelection(msgList.size() - 1);
			break;
		}
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.emoji:
			// The emoji button toggles the panel. Opening it hides the keyboard first, then after
			// 100 ms scrolls to the last message once the list has been resized.
			if (emojiLay.isShown()) {
				emojiLay.setVisibility(View.GONE);
				emojiImg.setImageResource(R.drawable.icon_emoji);
			} else {
				hideSoftKeyboard();
				emojiLay.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (msgList.size() > 0) {
							listview.setSelection(msgList.size() - 1);
						}
					}
				}, 100);

			}
			break;
		case R.id.mode_icon:
			// Hiding the text row also hides send, the keyboard and the emoji panel. Showing it
			// again restores the text row and send button, but not the emoji panel.
			if (textLay.isShown()) {
				textLay.setVisibility(View.GONE);
				sendImg.setVisibility(View.GONE);
				modeImg.setImageResource(R.drawable.icon_keyboard);
				hideSoftKeyboard();

				emojiLay.setVisibility(View.GONE);
				emojiImg.setImageResource(R.drawable.icon_emoji);
			} else {
				textLay.setVisibility(View.VISIBLE);
				sendImg.setVisibility(View.VISIBLE);
				modeImg.setImageResource(R.drawable.icon_radio_msg);
			}
			break;
		case R.id.send:
			// Spaces are stripped only for this emptiness test, so "   " shows the prompt toast.
			// Other input is sent after trim().
			if (edit.getText().toString().replace(" ", "").equals("")) {
				showToast("请输入内容");
			} else {
				ChatMessage chatMessage = new SingleChat();
				chatMessage.setTargetId(conversationInfo.getTargetId());
				chatMessage.setNickName(SoftInfo.getInstance().nickName);
				chatMessage.setSenderId(SoftInfo.getInstance().userPhoneNum);
				chatMessage.setMsgType(MSGTYPE.MSG_DATA_TEXT);
				chatMessage.setContent(edit.getText().toString().trim());
				chatMessage.setFromMyself(true);
				// msgList is not touched here; own messages enter the list through the
				// ON_SEND_YZX_MSG case in handleStateMessage.
				IMManager.getInstance(getActivity()).sendmessage(chatMessage);
				edit.setText("");
			}
			break;

		default:
			break;
		}
	}

	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Uses the decor view's window token, so the keyboard is hidden whichever view
			// currently has focus.
			imm.hideSoftInputFromWindow(getActivity().getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

	private void inputListener() {
		rootLay.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					private int preHeight = 0;

					@Override
					public void onGlobalLayout() {
						// The gap between the root view's height and rootLay's height grows while
						// the soft keyboard takes screen space. preHeight makes the rest of the
						// method run only when this gap changes.
						int viewHeight = rootLay.getRootView().getHeight()
								- rootLay.getHeight();
						if (preHeight == viewHeight) {
							return;
						}
						preHeight = viewHeight;
						// The threshold is in raw pixels. For example, a gap of 600 counts as the
						// keyboard being shown, while a gap of 0 does nothing.
						if (viewHeight > 100) {
							// 键盘已经弹出，判断高度肯定超过100

							// 表情藏起
							emojiLay.setVisibility(View.GONE);
							emojiImg.setImageResource(R.drawable.icon_emoji);
							Handler handler = new Handler();
							// The 300 ms delay lets the list finish resizing before it scrolls to
							// the last message and refocuses the edit box.
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (msgList.size() > 0) {
										listview.setSelection(msgList.size() - 1);
									}
									edit.setFocusable(true);
									edit.requestFocus();
								}
							}, 300);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Sends READ_CONVERSATIONINFO with this target id to ConversationListActivity before the
		// base teardown runs.
		sendMessage(FusionCode.READ_CONVERSATIONINFO, conversationInfo.getTargetId(),
				ConversationListActivity.class);
		super.onDestroy();
		try {
			AppConfigs.getInstance().curConversationInfo = null;
			isAlive = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initEmoji() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		emojiList = AppConfigs.getInstance().emojiList;
		// Exactly ten indicator dots exist, so pages beyond the tenth have no dot.
		dot = new ImageView[] { (ImageView) findViewById(R.id.dot_1),
				(ImageView) findViewById(R.id.dot_2),
				(ImageView) findViewById(R.id.dot_3),
				(ImageView) findViewById(R.id.dot_4),
				(ImageView) findViewById(R.id.dot_5),
				(ImageView) findViewById(R.id.dot_6),
				(ImageView) findViewById(R.id.dot_7),
				(ImageView) findViewById(R.id.dot_8),
				(ImageView) findViewById(R.id.dot_9),
				(ImageView) findViewById(R.id.dot_10) };
		initGridView();

		// All pages are built once up front; MyPagerAdapter only adds them and never removes them.
		ArrayList<GridView> views = new ArrayList<GridView>();
		for (int i = 0; i < emojiPageNum; i++) {
			views.add(gridview[i]);
		}
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(views);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initGridView() {
		// Pages hold 21 emoji each (7 columns of the grid), rounded up, so 45 emoji
		// give 3 pages (21, 21, 3), and an empty list still gives one page.
		emojiPageNum = Math.max(1, (emojiList.size() + 20) / 21);
		gridview = new GridView[emojiPageNum];
		emojAdapter = new EmojiAdapter[emojiPageNum];
		gridList = new List[emojiPageNum];

		for (int i = 0; i < dot.length; i++) {
			if (i < emojiPageNum) {
				dot[i].setVisibility(View.VISIBLE);
			} else {
				dot[i].setVisibility(View.GONE);
			}
		}

		for (int i = 0; i < emojiPageNum; i++) {

			gridview[i] = new GridView(getActivity());
			gridview[i].setBackgroundColor(getResources().getColor(R.color.white));
			gridview[i].setVerticalSpacing(0);

			gridview[i].setNumColumns(7);
			gridview[i].setGravity(Gravity.CENTER);
			gridList[i] = new ArrayList<EmojiModel>();

			// Copies the slice from i*21 up to (i+1)*21, capped at the list size. With 45 emoji,
			// page 2 takes indices 42 to 44.
			for (int k = i * 21; k < emojiList.size() && k < (i + 1) * 21; k++) {
				gridList[i].add(emojiList.get(k));
			}
			emojAdapter[i] = new EmojiAdapter();
			emojAdapter[i].init(getActivity());

			emojAdapter[i].setData(gridList[i]);
			gridview[i].setAdapter(emojAdapter[i]);
			gridview[i].setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Looks up the clicked item through curPage, the page currently on screen,
					// rather than through the loop index.
					EmojiModel model = gridList[curPage].get(position);
					Bitmap image = BitmapFactory.decodeFile(model.getFilePath());
					Drawable drawable = new BitmapDrawable(image);
					// The decoded bitmap is drawn as a 23 dp square so it matches the text size.
					int size = DensityUtil.dip2px(getActivity(), 23);
					drawable.setBounds(0, 0, size, size);
					// The inserted text is the id in brackets, for example "[5]". The ImageSpan
					// covers the whole token, so it shows as the picture while the field's text
					// keeps the bracketed form.
					String emojiString = "[" + model.getEmojiId() + "]";
					SpannableString spannableString = new SpannableString(
							emojiString);

					ImageSpan span = new ImageSpan(drawable);
					spannableString.setSpan(span, 0, emojiString.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					edit.append(spannableString);
				}
			});
		}
	}

	/**
	 * 表情viewpager切换监听
	 * 
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int i, float v, int j) {
		}

		@Override
		public void onPageSelected(int position) {
			// Marks the dot at the selected position and resets the others, skipping pages that
			// have no dot.
			for (int i = 0; i < emojiPageNum; i++) {
				if (i < dot.length) {
					if (i == position) {
						dot[i].setImageResource(R.drawable.emoji_dot_selected);
					} else {
						dot[i].setImageResource(R.drawable.emoji_dot_normal);
					}
				}
			}
			curPage = position;
		}
	}

	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * Grid pages in order; getCount and instantiateItem index into this list by position.
		 */
		List<GridView> list = new ArrayList<GridView>();

		public MyPagerAdapter(ArrayList<GridView> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the GridView objects themselves, so an identity comparison is enough to
			// match a page to its view.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// destroyItem removes nothing, so a page can still be attached when it is instantiated
			// again. The addView failure is then swallowed and the same GridView is returned.
			try {
				((ViewPager) arg0).addView(list.get(arg1));
			} catch (Exception e) {
			}
			return list.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isGoToUserHomePage = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause that does not lead to the user home page ends the chat; pressing home, for
		// example, finishes the activity.
		if (!isGoToUserHomePage) {
			this.finish();
		}
	}

	@Override
	public void onFinishedPlayingVoice() {

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Ends the header refresh immediately after the pull.
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onFinishedRecordingVoice(final int time) {
		// Posts SAVE_RECORD_SUCCESS to the base handler; the recorded time is not included in the
		// message.
		getHandler().sendEmptyMessage(FusionCode.SAVE_RECORD_SUCCESS);
	}

	private void initFirstTip() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open emoji panel. Only a back press with the panel hidden
			// clears the unread status and finishes.
			if (emojiLay.getVisibility() == View.VISIBLE) {
				emojiLay.setVisibility(View.GONE);
			} else {
				// 把数据库的未读记录清除
				conversationInfo.clearMessagesUnreadStatus();
				finish();
			}
		}
		// Only back is consumed here. Other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

}
