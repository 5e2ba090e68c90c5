/*
 * Shows a list of topics that are fetched from the server and shown through the nested
 * TopicAdapter. onActivityCreate starts the request through getTopicLogic, so initLogic must
 * already have assigned it. The reply comes back as a message to handleStateMessage, whose success
 * case hands the JSON text to dealTopic. dealTopic refills the shared list and notifies the
 * adapter. onResume fetches again only when the AppConfigs refresh flag is set, and then clears
 * the flag.
 */
package cn.dalvinia.lemonheart.ui.expertMainView;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.secret.GetTopicLogic;
import cn.dalvinia.lemonheart.model.TopicModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertChooseTopicActivity extends BasicActivity implements AdapterView.OnItemClickListener {

	// 话题列表Logic
	private GetTopicLogic		getTopicLogic;

	private ListView			listview;
	private TopicAdapter		adapter;
	/**
	 * Created once in initView and given to the adapter, after which dealTopic only changes its
	 * contents in place.
	 */
	public List<TopicModel>		list;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		getTopicLogic.execute(true);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_choose_topic_expert);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getTopicLogic = (GetTopicLogic) getLogicByInterfaceClass(GetTopicLogic.class);
	}

	@Override
	protected void initView() {
		super.initView();

		listview = (ListView) findViewById(R.id.listview);
		adapter = new TopicAdapter();
		adapter.init(getActivity());

		list = new ArrayList<TopicModel>();
		// dealTopic fills this same list and then calls notifyDataSetChanged, so the rows track
		// whatever the adapter's data list holds.
		adapter.setData(list);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case FusionCode.GET_TOPIC_SUCCESS:
				// msg.obj is expected to be the raw JSON response text.
				dealTopic((String) msg.obj);
				break;
			case FusionCode.GET_TOPIC_ERROR:
				showToast("数据错误，请稍后重试！");
				// A failed fetch leaves nothing to show, so after the toast the screen closes.
				finish();
				break;
			case FusionCode.GET_SECRETS_REQUEST_SUCCESS:
				break;
		}
	}

	private void dealTopic(String topicData) {
		// 话题data 的解析
		try {
			// Clearing first makes a refetch replace the topics rather than append to them. If
			// parsing stops partway, the topics added before the error remain.
			list.clear();

			JSONObject jsonObj = new JSONObject(topicData);
			// Expects a response shaped like {"topicList":[...]}. A missing key or a non-array
			// value throws JSONException, which the catch below handles.
			JSONArray jsonArray = jsonObj.getJSONArray("topicList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jo = jsonArray.getJSONObject(i);

				TopicModel model = new TopicModel(jo);

				list.add(model);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.notifyDataSetChanged();
			showToast("数据错误，请稍后重试！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfigs.getInstance().isNeedRefreshTopicData) {
			// 需要刷新话题
			getTopicLogic.execute(false);
			// Cleared right after the request starts, so each setting of the flag triggers one
			// refetch.
			AppConfigs.getInstance().isNeedRefreshTopicData = false;
		}
		if (list.size() == 0) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	class TopicAdapter extends BasicAdapter<TopicModel> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			ViewHolder holder = null;
			// Only a freshly inflated row looks up its child views; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.list_item_topic, null);

				holder.topicImg = (ImageView) convertView.findViewById(R.id.topic_img);
				holder.topicName = (TextView) convertView.findViewById(R.id.topic_name);
				holder.topicDescription = (TextView) convertView.findViewById(R.id.topic_description);
				holder.secretNum = (TextView) convertView.findViewById(R.id.secret_num);

				v = convertView;
				convertView.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			TopicModel topic = data.get(position);
			ImageLoaderUtil.displayImage(topic.getImageUrl(), holder.topicImg);

			holder.topicName.setText(topic.getName());
			holder.topicDescription.setText(topic.getDescription());
			// Appending an empty string turns the count into text, so setText shows the characters
			// instead of treating the value as a resource id.
			holder.secretNum.setText(topic.getSercretNum() + "");

			return v;
		}

	}

	class ViewHolder {
		ImageView	topicImg;
		TextView	topicName;
		TextView	topicDescription;
		TextView	secretNum;
	}

}
