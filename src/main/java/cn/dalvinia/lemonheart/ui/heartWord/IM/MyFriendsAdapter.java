package cn.dalvinia.lemonheart.ui.heartWord.IM;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.util.FinalBitmapTool;

import org.json.JSONObject;

/**
 * 我的倾诉中的联系人列表（通话记录与好友）：头像、昵称、关系状态
 */
public class MyFriendsAdapter extends BasicAdapter<MyFriendsAdapter.FriendsModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_friend, null);
		}
		FriendsModel model = data.get(position);
		FinalBitmapTool.getInstance().display(convertView.findViewById(R.id.friend_img), model.getHeadImg(), 3);
		((TextView) convertView.findViewById(R.id.friend_name)).setText(model.getNickName());
		((TextView) convertView.findViewById(R.id.friend_state)).setText(model.getState());
		return convertView;
	}

	/**
	 * 一个联系人，取自服务器返回的 userPhoneNum、nickName、headImg、clientNumber、status
	 */
	public static class FriendsModel {
		private String userPhoneNum;
		private String nickName;
		private String headImg;
		private String clientID;
		private String state;

		public FriendsModel(JSONObject jb) {
			userPhoneNum = jb.optString("userPhoneNum");
			nickName = jb.optString("nickName");
			headImg = jb.optString("headImg");
			clientID = jb.optString("clientNumber");
			state = jb.optString("status");
		}

		public String getUserPhoneNum() {
			return userPhoneNum;
		}

		public String getNickName() {
			return nickName;
		}

		public String getHeadImg() {
			return headImg;
		}

		public String getClientID() {
			return clientID;
		}

		public String getState() {
			return state;
		}
	}
}
