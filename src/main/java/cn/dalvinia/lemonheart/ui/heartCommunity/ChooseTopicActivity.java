package cn.dalvinia.lemonheart.ui.heartCommunity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.model.TopicModel;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.http.GetComunityDynamicLogic;
import cn.dalvinia.lemonheart.logic.http.secret.GetTopicLogic;
import cn.dalvinia.lemonheart.ui.emotionCommunity.ChooseTopicActivityNew;
import cn.dalvinia.lemonheart.ui.emotionCommunity.NoticeMsgActivity;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.AppConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists topics and opens HeartComunityActivity for the one tapped. The right image marks unread
 * notices.
 */
public class ChooseTopicActivity extends BasicActivity implements
		AdapterView.OnItemClickListener {
	private ListView listview;
	private TopicAdapter adapter;
	private GetTopicLogic getTopicLogic;
	private List<TopicModel> list;
	private ImageView rightImg;
	private GetComunityDynamicLogic logic;
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// getTopicLogic must already be assigned in initLogic here; a null field would throw.
		getTopicLogic.execute(true);
	}
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_choose_topic);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getTopicLogic = (GetTopicLogic) getLogicByInterfaceClass(GetTopicLogic.class);
		logic=(GetComunityDynamicLogic)getLogicByInterfaceClass(GetComunityDynamicLogic.class);
	}

	@Override
	protected void initView() {
		super.initView();
		listview = (ListView) findViewById(R.id.listview);
		adapter = new TopicAdapter();
		adapter.init(getActivity());
		list = new ArrayList<TopicModel>();
		// The adapter and onItemClick share this one list instance. It is refilled in place and
		// never replaced, so positions match.
		adapter.setData(list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		initTitleLeftTextEvent(true);
		titleLeftText.setText("情感树洞");
		rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets to the plain icon before the notice screen opens.
				rightImg.setImageResource(R.drawable.msg_icon_normal);
				startActivity(new Intent(getActivity(),
						NoticeMsgActivity.class));
			}
		});
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_TOPIC_SUCCESS:
			dealTopic((String) msg.obj);
			break;
		// A failed topic load shows a toast and closes the screen.
		case FusionCode.GET_TOPIC_ERROR:
			showToast("数据错误，请稍后重试！");
			finish();
			break;
		case FusionCode.GET_SECRETS_REQUEST_SUCCESS:
			// The payload must be JSON with a boolean newNotice. If it is malformed, the icon
			// stays as it was.
			try {
				boolean isNew = new JSONObject((String) msg.obj)
						.getBoolean("newNotice");
				if (isNew) {
					rightImg.setImageResource(R.drawable.msg_icon_has_new);
				} else {
					rightImg.setImageResource(R.drawable.msg_icon_normal);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void dealTopic(String jsonString) {
		try {
			// Cleared before parsing, so a parse failure leaves only the entries read before it, and
			// the list shows those.
			list.clear();
			JSONObject jsonObj = new JSONObject(jsonString);
			JSONArray array = jsonObj.getJSONArray("topicList");
			for (int i = 0; i < array.length(); i++) {
				TopicModel model = new TopicModel(array.getJSONObject(i));
				list.add(model);
			}
			if (list.size() > 0) {
				// Runs only when at least one topic exists; the first topic's id is used, as in
				// onResume.
				logic.execute("0", list.get(0).getTopicId());
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ChooseTopicActivityNew.class);
		intent.putExtra("topicId", list.get(position).getTopicId());
		intent.putExtra("topicName", list.get(position).getName());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only when the flag is set and topics were already loaded, so it never doubles
		// the first load. The flag is cleared once the refresh starts.
		if (AppConfigs.getInstance().isNeedRefreshTopicData
				&& list.size() > 0) {
			getTopicLogic.execute(false);
			AppConfigs.getInstance().isNeedRefreshTopicData = false;
		}
		// Repeats the request for the first topic on every resume once topics exist.
		if (list.size() > 0) {
			logic.execute("0", list.get(0).getTopicId());
		}
	}

	class TopicAdapter extends BasicAdapter<TopicModel> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_topic, null);
				holder.topicImg = (ImageView) convertView
						.findViewById(R.id.topic_img);
				holder.topicName = (TextView) convertView
						.findViewById(R.id.topic_name);
				holder.topicDescription = (TextView) convertView
						.findViewById(R.id.topic_description);
				holder.secretNum = (TextView) convertView
						.findViewById(R.id.secret_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TopicModel model = data.get(position);
			FinalBitmapTool.getInstance().display(holder.topicImg,
					model.getImageUrl(), 4);

			holder.topicName.setText(model.getName());
			holder.topicDescription.setText(model.getDescription());
			// String.valueOf makes setText show the count as text; setText(int) would read an int
			// as a resource id.
			holder.secretNum.setText(String.valueOf(model.getSercretNum()));
			return convertView;
		}

	}

	class ViewHolder {
		ImageView topicImg;
		TextView topicName;
		TextView topicDescription;
		TextView secretNum;

	}
}
