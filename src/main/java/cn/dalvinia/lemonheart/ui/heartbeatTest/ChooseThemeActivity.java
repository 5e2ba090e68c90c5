/*
 * Lets the user pick one of up to seven topics fetched by GetTopicLogic and then opens
 * TextChatActivity. The topics arrive as a List<TopicModel> in a GET_THEME_TOPIC_SUCCESS message;
 * refreshTopicList fills one TextView per topic and selects the first. Each successful selection
 * stores the topic name in the static curTheme, which TextChatActivity reads when it starts, and
 * the refresh button runs the fetch again.
 */
package cn.dalvinia.lemonheart.ui.heartbeatTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.GetTopicLogic;
import cn.dalvinia.lemonheart.model.TopicModel;
import cn.dalvinia.lemonheart.util.SoftInfo;
import cn.dalvinia.lemonheart.util.netListener.CheckNet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChooseThemeActivity extends BasicActivity implements View.OnClickListener {
	private int curSelectedTopic = 0;
	private TextView[] topic;
	private GetTopicLogic getTopicLogic;
	private List<TopicModel> topicList;
	private long testTime;
	private int heartBeatCount;
	/**
	 * This field is static so the next screen can read the current selection without an intent
	 * extra; it holds the last name that selectTopic set successfully.
	 */
	public static String curTheme;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// This call needs getTopicLogic to have been assigned by initLogic before this point.
		getTopicLogic.execute();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_choose_theme);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		testTime = System.currentTimeMillis();
		heartBeatCount = getIntent().getIntExtra("heartBeatCount", 0);
		// Replaces the current-time value set above with a time stored in the "heart_beat"
		// preferences under the user's phone number, falling back to the current time when nothing
		// is stored.
		testTime = getSharedPreferences("heart_beat", Context.MODE_PRIVATE).getLong(SoftInfo.getInstance().userPhoneNum,
				System.currentTimeMillis());
	}

	@Override
	protected void initView() {
		super.initView();

		initTitleLeftTextEvent(true);
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		titleLeftText.setText("去聊聊");
		titleLeftText.setSingleLine();
		topic = new TextView[7];
		topic[0] = (TextView) findViewById(R.id.topic_1);
		topic[1] = (TextView) findViewById(R.id.topic_2);
		topic[2] = (TextView) findViewById(R.id.topic_3);
		topic[3] = (TextView) findViewById(R.id.topic_4);
		topic[4] = (TextView) findViewById(R.id.topic_5);
		topic[5] = (TextView) findViewById(R.id.topic_6);
		topic[6] = (TextView) findViewById(R.id.topic_7);

		for (int i = 0; i < topic.length; i++) {
			topic[i].setOnClickListener(this);
		}
	}

	private String getStringTime(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd HH:mm");
		String curDate = sdf.format(new Date(testTime));
		String hour = curDate.substring(11, 13);
		int ifH = Integer.parseInt(hour);
		sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
		curDate = sdf.format(new Date(testTime));
		if (ifH <= 12) {
			curDate = curDate.replace(" ", " 上午");
		} else {
			curDate = curDate.replace(" ", " 下午");
		}
		curDate = curDate.substring(2);
		return curDate;
	}

	public void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.text_chat:
			if (!CheckNet.isConnect(getActivity())) {
				showToast("网络未连接");
			} else if (topicList == null) {
				showToast("获取主题中，请稍等");
			} else {
				Intent intent = new Intent(getActivity(), TextChatActivity.class);
				// Sends the selected topic's name as the "theme" extra, then finishes this screen.
				intent.putExtra("theme", topicList.get(curSelectedTopic).getName());
				startActivity(intent);
				finish();
			}
			break;
		case R.id.iv_refresh:
			refreshTopic();
			break;
		default:
			break;
		}
	}

	private void refreshTopic() {
		getTopicLogic.execute();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		if (msg.what == FusionCode.GET_THEME_TOPIC_SUCCESS) {
			// A new list replaces the old one, and refreshTopicList moves the selection back to
			// the first topic.
			topicList = (List<TopicModel>) msg.obj;
			refreshTopicList();
		}
	}

	private void refreshTopicList() {
		// Example: with 3 topics, slots 0 to 2 show names and slots 3 to 6 stay invisible; a list
		// of more than 7 topics is cut to 7.
		for (int i = 0; i < 7; i++) {
			topic[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < topicList.size() && i < topic.length; i++) {
			topic[i].setVisibility(View.VISIBLE);
			topic[i].setText(topicList.get(i).getName());
		}
		selectTopic(0);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getTopicLogic = (GetTopicLogic) getLogicByInterfaceClass(GetTopicLogic.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_1:
		case R.id.topic_2:
		case R.id.topic_3:
		case R.id.topic_4:
		case R.id.topic_5:
		case R.id.topic_6:
		case R.id.topic_7:
			for (int i = 0; i < topic.length; i++) {
				// Maps the clicked view back to its slot index by comparing ids.
				if (v.getId() == topic[i].getId()) {
					curSelectedTopic = i;
					selectTopic(curSelectedTopic);
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	private void selectTopic(int selectedTopic) {
		// The highlight is applied before topicList is read, so if the list is null or too short
		// the exception is caught after the colours have changed and curTheme keeps its old value.
		try {
			curSelectedTopic = selectedTopic;
			for (int i = 0; i < topic.length; i++) {
				if (selectedTopic == i) {
					topic[i].setBackgroundColor(getResources().getColor(R.color.red_new));
					topic[i].setTextColor(getResources().getColor(R.color.white));
				} else {
					topic[i].setBackgroundColor(getResources().getColor(R.color.white));
					topic[i].setTextColor(getResources().getColor(R.color.lightly_black));
				}
			}
			curTheme = topicList.get(curSelectedTopic).getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
