/*
 * Shows the user's chat records as one flat list split into titled groups, and lets the user send
 * a friend request from a row. initLogic looks up the fetch, delete and friend-request logic
 * objects, and onActivityCreate starts the fetch. The JSON result arrives as a RECORDCHATLOG
 * message in handleStateMessage, which adds one ChatRecordModel per entry to the list the adapter
 * renders. Tapping "加好友" on a row sends the request and remembers that row's nickname and client
 * ID. The success message then sends an IM notification to that client and reloads the list.
 */
package cn.dalvinia.lemonheart.ui.heartWord.IM;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.framework.ui.BasicActivity;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.logic.home.DelChatLogLogic;
import cn.dalvinia.lemonheart.logic.http.ChatRecordsLogic;
import cn.dalvinia.lemonheart.logic.http.IM.FriendsManageLogic;
import cn.dalvinia.lemonheart.logic.model.CallRecordModel;
import cn.dalvinia.lemonheart.ui.IM.IMHelper;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzx.api.UCSMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录列表，可在列表中加好友
 * */
public class CallRecordsActivity extends BasicActivity {

	private ListView mListview;
	private List<Object> list;
	private ChatRecordsAdapter adapter;
	private CallRecordModel callrecord;
	private Intent intent;
	private ChatRecordsLogic chatRecordsLogic;
	private DelChatLogLogic mDelChatLogLogic;
	private FriendsManageLogic addFriendsLogic;
	/**
	 * These two fields carry the clicked row's data over to the ADD_FRIENDS_REQUEST_SUCCESS
	 * message; a later click overwrites them, so only the most recent request's values are kept.
	 */
	private String curAddNickName;//点击加好友后获取的昵称
	private String curAddCilentID;//点击加好友后获取的clientID
	
	/**
	 * Labels compared against each row's status string from the server; only index 0 starts a
	 * request, and a status matching none of the four does nothing on click.
	 */
	private String[] relationStateArray = new String[]{"加好友","已添加好友", "请求已发送", "请求被拒绝"};
	/**
	 * Nothing in this class assigns it again, so each successful load scrolls to the first row.
	 */
	private int curListIndex = 0;//加载数据后列表定位的位置
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		// chatRecordsLogic is assigned only in initLogic(), which runs before this hook.
		chatRecordsLogic.execute();
	}
	
	@Override
	protected void initContentView() {
		this.setContentView(R.layout.call_records_layout);
		super.initContentView();
	}
	
	@Override
	protected void initView() {
		mListview = (ListView) findViewById(R.id.call_records_listview);
		
		adapter = new ChatRecordsAdapter();
		adapter.init(this);
		list = new ArrayList<Object>();
		adapter.setData(list);
		mListview.setAdapter(adapter);
		super.initView();
	}
	
	@Override
	protected void initLogic() {
		super.initLogic();
		chatRecordsLogic = (ChatRecordsLogic) getLogicByInterfaceClass(ChatRecordsLogic.class);
		mDelChatLogLogic = (DelChatLogLogic) getLogicByInterfaceClass(DelChatLogLogic.class);
		addFriendsLogic = (FriendsManageLogic) getLogicByInterfaceClass(FriendsManageLogic.class);
	}
	
	public void OnClickListener(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.RECORDCHATLOG://聊天记录获取成功
			JSONObject jsonObject;
			try {
				// msg.obj must be a JSON string shaped like
				// {"groupArray":[{"title":…,"logList":[{…}]}]}; any other object type fails the
				// cast before parsing starts.
				jsonObject = new JSONObject((String) msg.obj);
				// getJSONArray/getString throw on any missing key. Rows already added before the
				// failure stay in the list and the adapter is still notified of them.
				JSONArray groupArray = jsonObject.getJSONArray("groupArray");
				for (int i = 0; i < groupArray.length(); i++) {
					JSONObject groupObject = groupArray.getJSONObject(i);
					String title = groupObject.getString("title");
					JSONArray groupList = groupObject.getJSONArray("logList");
					for (int j = 0; j < groupList.length(); j++) {
						JSONObject itemObject = groupList.getJSONObject(j);
						String userPhoneNum = itemObject.getString("userPhoneNum");
						String headImg = itemObject.getString("headImg");
						String status = itemObject.getString("status");
						String nickName = itemObject.getString("nickName");
						String description = itemObject.getString("description");
						String clientNumber = itemObject.getString("clientNumber");
						String city = itemObject.getString("city");
						
						//标题只显示在分组的第一条上
						ChatRecordModel model = new ChatRecordModel(title, userPhoneNum,
								headImg, nickName, description, city, status,
								clientNumber);
						// Blanking the title after the first entry is what puts the group header
						// only on that row: a group with three entries yields rows with the title,
						// "" and "", and getView hides the header for the two empty ones.
						title = "";
						// Rows are only appended here, so every reload path clears the list first
						// to avoid duplicates.
						list.add(model);
					}
				}
				adapter.notifyDataSetChanged();
				mListview.setSelection(curListIndex);
			} catch (JSONException e) {
				// Notifying on failure too lets the rows parsed before the bad entry appear.
				adapter.notifyDataSetChanged();
				e.printStackTrace();
			}
			break;
		case FusionCode.DELCHATLOG://聊天记录获取失败
			String errorString = (String) msg.obj;
			// An empty string clears the whole visible list; any other text is shown to the user
			// and the list is kept.
			if (errorString.equals("")) {
				list.clear();
				adapter.notifyDataSetChanged();			
			}else {
				showToast(errorString, 1);
			}
			break;
			
		case FusionCode.ADD_FRIENDS_REQUEST_SUCCESS://加好友请求成功
			// The notification carries the stored nickname and the current user's own phone
			// number, and it goes to the client ID saved on click.
			String content = IMHelper.getJsonMsg(curAddNickName, "添加好友", "NOTIFY_MSG", SoftInfo.getInstance().userPhoneNum);
			UCSMessage.sendUcsMessage(curAddCilentID, content, "", 1);
			list.clear();
			adapter.notifyDataSetChanged();
			// Refetching after the clear reloads the rows, so the row just requested can show the
			// status the server now returns.
			chatRecordsLogic.execute();
			showToast("请求发送中");
			break;
			
		case FusionCode.DELETE_CALL_RECORDS:
			// Only asks the delete logic to act for the current user; the list is left as is here.
			mDelChatLogLogic.delChatLog(SoftInfo.getInstance().userPhoneNum);
			break;
			
		case FusionCode.REFRESH_CALL_RECORDS_LIST:
			list.clear();
			adapter.notifyDataSetChanged();
			chatRecordsLogic.execute();
			break;
			
		case FusionCode.FINISH_ACTIVITY:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * One list row. title is non-empty only on the first row of its group, and curRelationState
	 * holds one of the relationStateArray labels.
	 */
	class ChatRecordModel {
		private String title;//分组标题
		private String userPhoneNum;
		private String headImg;
		private String nickName;
		private String discription;
		private String locatiionCity;
		private String curRelationState;//当前关系状态
		private String clientID;
		
		public ChatRecordModel(String title, String userPhoneNum,
				String headImg, String nickName, String discription,
				String locatiionCity, String relationState, String clientID) {
			this.title = title;
			this.userPhoneNum = userPhoneNum;
			this.headImg = headImg;
			this.nickName = nickName;
			this.discription = discription;
			this.locatiionCity = locatiionCity;
			this.curRelationState = relationState;
			this.clientID = clientID;
		}
		public String getCurRelationState() {
			return curRelationState;
		}
		public void setCurRelationState(String curRelationState) {
			this.curRelationState = curRelationState;
		}
		public String getTitle() {
			return title;
		}
		public String getUserPhoneNum() {
			return userPhoneNum;
		}
		public String getHeadImg() {
			return headImg;
		}
		public String getNickName() {
			return nickName;
		}
		public String getDiscription() {
			return discription;
		}
		public String getLocatiionCity() {
			return locatiionCity;
		}
		public String getClientID() {
			return clientID;
		}
	}

	private class ChatRecordsAdapter extends BasicAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Standard view recycling: a new row layout is inflated once, and its child views are
			// cached in a Holder stored as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.call_records_item, null);
				holder = new Holder();
				holder.call_records_title = (TextView) convertView.findViewById(R.id.call_records_title);
				holder.call_records_icon = (ImageView) convertView.findViewById(R.id.call_records_icon);
				holder.call_records_name = (TextView) convertView.findViewById(R.id.call_records_name);
				holder.call_records_location = (TextView) convertView.findViewById(R.id.call_records_location);
				holder.call_records_description = (TextView) convertView.findViewById(R.id.call_records_description);
				holder.relationText = (TextView) convertView.findViewById(R.id.relation_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			final ChatRecordModel model = (ChatRecordModel) data.get(position);
			if (model.getTitle().equals("")) {
				// The header is set both ways because a recycled view may come from a row whose
				// header was hidden.
				holder.call_records_title.setVisibility(View.GONE);
			}else {
				holder.call_records_title.setVisibility(View.VISIBLE);
				holder.call_records_title.setText(model.getTitle());
			}
			FinalBitmapTool.getInstance().display(holder.call_records_icon, model.getHeadImg(),
					3);
			holder.call_records_name.setText(model.getNickName());
			holder.call_records_location.setText(model.getLocatiionCity());
			holder.call_records_description.setText(model.getDiscription());
			holder.relationText.setText(model.getCurRelationState());
			
			// A fresh listener is bound on every call and captures this position's model, so a
			// recycled view always acts on the row it currently shows.
			holder.relationText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (model.getCurRelationState().equals(relationStateArray[0])) {
							// The nickname and client ID are saved so the success message can
							// notify the right user.
							addFriendsLogic.execute(model.getUserPhoneNum(), addFriendsLogic.ADD_FRIENDS, true);
							curAddNickName = model.getNickName();
							curAddCilentID = model.getClientID();
						}else if (model.getCurRelationState().equals(relationStateArray[1])) {
							showToast("已添加好友");
						}else if (model.getCurRelationState().equals(relationStateArray[2])) {
							showToast("请求已发送");
						}else if (model.getCurRelationState().equals(relationStateArray[3])) {
							showToast("请求被拒绝");
						}
					}
				});
			
			return convertView;
		}
	}

		/**
		 * Caches one row's child views; getView fills every field except callRecordsDetail.
		 */
		class Holder {
			public TextView call_records_title;
			public ImageView call_records_icon;
			public TextView call_records_name;
			public TextView call_records_location;
			public TextView call_records_description;
			public LinearLayout callRecordsDetail;
			public TextView relationText;
		}
}
