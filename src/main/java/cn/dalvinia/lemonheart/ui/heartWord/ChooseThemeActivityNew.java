/*
 * Shows when the user last tested their heart beat and the count, and lets them pick one of up to
 * five server topics before a phone-call match or a text chat. GetTopicLogic runs on create and on
 * each prev/next tap. Its GET_THEME_TOPIC_SUCCESS message brings the list to handleStateMessage,
 * which fills the labels and selects the first topic. The selection is kept in curSelectedTopic
 * and mirrored by name in the static curTheme. Both chat actions send the topic name as "theme",
 * finish this screen, and refuse while topicList is still null.
 */
package cn.dalvinia.lemonheart.ui.heartWord;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.GetTopicLogic;
import cn.dalvinia.lemonheart.model.TopicModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChooseThemeActivityNew extends BasicActivity implements
        View.OnClickListener {
    private int heartBeatCount;
    private long testTime;
    private TextView testTimeText;
    private TextView heartBeatCountText;
    private TextView heartBeatCountTextBegin;
    private TextView topic1;
    private TextView topic2;
    private TextView topic3;
    private TextView topic4;
    private TextView topic5;
    private TextView[] topic;
    private int curSelectedTopic = 0;
    /**
     * Static, so the last selected topic name can be read without an intent; only selectTopic
     * writes it.
     */
    public static String curTheme;
    private GetTopicLogic getTopicLogic;
    private List<TopicModel> topicList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Relies on initLogic having assigned getTopicLogic before this runs.
        getTopicLogic.execute();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_choose_theme_new);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        testTime = System.currentTimeMillis();
        // A missing extra gives 0, which also shows the "begin" hint in initView.
        heartBeatCount = getIntent().getIntExtra("heartBeatCount", 0);
        SharedPreferences sp = getSharedPreferences("heart_beat",MODE_PRIVATE);
        // Read from the "heart_beat" preferences keyed by phone number; with no saved value the
        // current time is shown.
        testTime = sp.getLong(SoftInfo.getInstance().userPhoneNum,System.currentTimeMillis());
    }

    @Override
    protected void initView() {
        super.initView();

        testTimeText = (TextView) findViewById(R.id.test_time);
        heartBeatCountText = (TextView) findViewById(R.id.heartbeat_count);
        heartBeatCountTextBegin = (TextView) findViewById(R.id.heartbeat_count_begin);
        testTimeText.setText(getStringTime(testTime));
        heartBeatCountText.setText(String.valueOf(heartBeatCount));
        // The "begin" hint is shown when the count is below 100.
        if (heartBeatCount < 100) {
            heartBeatCountTextBegin.setVisibility(View.VISIBLE);
        } else {
            heartBeatCountTextBegin.setVisibility(View.GONE);
        }

        // title
        initTitleLeftTextEvent(true);
        titleLeftText.setText("测心跳");

        topic1 = (TextView) findViewById(R.id.topic_1);
        topic2 = (TextView) findViewById(R.id.topic_2);
        topic3 = (TextView) findViewById(R.id.topic_3);
        topic4 = (TextView) findViewById(R.id.topic_4);
        topic5 = (TextView) findViewById(R.id.topic_5);
        topic1.setOnClickListener(this);
        topic2.setOnClickListener(this);
        topic3.setOnClickListener(this);
        topic4.setOnClickListener(this);
        topic5.setOnClickListener(this);

        topic = new TextView[]{topic1, topic2, topic3, topic4, topic5};
    }

    /**
     * Formats the testTime field. A 24-hour pass supplies the hour at chars 11–13, then a 12-hour
     * pass is given 上午 or 下午 after the space, and substring(2) drops the century. Example: 15:30
     * gives h=15 and a result ending "下午03:30".
     */
    private String getStringTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd HH:mm");
        String s = sdf.format(new Date(testTime));
        String hour = s.substring(11, 13);
        int h = Integer.parseInt(hour);
        sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        s = sdf.format(new Date(testTime));
        if (h < 12) {
            s = s.replace(" ", " 上午");
        } else {
            s = s.replace(" ", " 下午");
        }
        return s.substring(2);
    }

    /**
     * Prev and next both fetch the whole list again, with no paging. Phone chat also needs
     * yunzhixunState.
     */
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.pre_topic_button:
                refreshTopic();
                break;
            case R.id.next_topic_button:
                refreshTopic();
                break;
            case R.id.phone_call_chat:
                if (AppConfigs.getInstance().yunzhixunState) {
                    if (topicList == null) {
                        showToast("获取主题中，请稍等");
                    } else {
                        Intent intent = new Intent(getActivity(), MatchActivityNew.class);
                        intent.putExtra("theme", topicList.get(curSelectedTopic).getName());
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the chat skips it.
                        finish();
                    }
                } else {
                    showToast("云之讯未连接");
                }
                break;
            case R.id.text_chat:
                if (topicList == null) {
                    showToast("获取主题中，请稍等");
                } else {
                    Intent intent = new Intent(getActivity(), TextChatActivity.class);
                    intent.putExtra("theme", topicList.get(curSelectedTopic).getName());
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void refreshTopic() {
        getTopicLogic.execute();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_THEME_TOPIC_SUCCESS:
                // GetTopicLogic is expected to post a List<TopicModel> with this code.
                topicList = (List<TopicModel>) msg.obj;
                refreshTopicList();
                break;
            default:
                break;
        }
    }

    private void refreshTopicList() {
        // Bounded by both sizes; labels past the end of a short list keep their earlier text.
        for (int i = 0; i < topicList.size() && i < topic.length; i++) {
            topic[i].setText(topicList.get(i).getName());
        }
        // Every fetch resets the selection to the first topic.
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
                // Turns the tapped view into its index by matching ids.
                for (int i = 0; i < topic.length; i++) {
                    if (v.getId() == topic[i].getId()) {
                        curSelectedTopic = i;
                        selectTopic(curSelectedTopic);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Highlights the chosen label blue on white text and the rest white on lightly black, then
     * mirrors its name into curTheme. A null or too-short topicList throws inside the try, leaving
     * the highlight done but curTheme unchanged.
     */
    private void selectTopic(int index) {
        try {
            curSelectedTopic = index;
            for (int i = 0; i < topic.length; i++) {
                if (index == i) {
                    topic[i].setBackgroundColor(getResources().getColor(R.color.choose_theme_blue));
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
