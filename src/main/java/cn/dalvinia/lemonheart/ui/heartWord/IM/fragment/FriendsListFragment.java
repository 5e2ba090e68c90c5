package cn.dalvinia.lemonheart.ui.heartWord.IM.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.IM.FriendsManageLogic;
import cn.dalvinia.lemonheart.ui.heartWord.IM.ChatActivity;
import cn.dalvinia.lemonheart.ui.heartWord.IM.MyFriendsAdapter;
import cn.dalvinia.lemonheart.util.AppConfigs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的倾诉：好友页卡。点击好友进入聊天；对方发来的请求点击为接受，长按为拒绝；长按好友为删除
 */
public class FriendsListFragment extends ContactsFragment implements AdapterView.OnItemLongClickListener {
	// 对方发来的好友请求
	private static final String REQUEST_STATE = "请求添加你为好友";
	private FriendsManageLogic getFriendsListLogic;
	private FriendsManageLogic agreeRequestLogic;
	private FriendsManageLogic disagreeRequestLogic;
	private FriendsManageLogic deleteFriendRequestLogic;

	public void setGetFriendsListLogic(FriendsManageLogic getFriendsListLogic) {
		this.getFriendsListLogic = getFriendsListLogic;
	}

	public void setAgreeRequestLogic(FriendsManageLogic agreeRequestLogic) {
		this.agreeRequestLogic = agreeRequestLogic;
	}

	public void setDisagreeRequestLogic(FriendsManageLogic disagreeRequestLogic) {
		this.disagreeRequestLogic = disagreeRequestLogic;
	}

	public void setDeleteFriendRequestLogic(FriendsManageLogic deleteFriendRequestLogic) {
		this.deleteFriendRequestLogic = deleteFriendRequestLogic;
	}

	@Override
	protected void load() {
		getFriendsListLogic.execute("", getFriendsListLogic.GET_LIST, false);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case FusionCode.GET_FRIENDS_LIST_SUCCESS:// 好友列表获取成功
			list.clear();
			try {
				addAll(new JSONObject((String) msg.obj).getJSONArray("friendList"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;
		case FusionCode.ON_RECEIVE_UCS_MESSAGE:// 收到新消息
		case FusionCode.REFRESH_MY_FRIENDS_LIST:// 刷新好友列表
		case FusionCode.REFRESH_NEW_MSG_NUM:// 刷新新消息数
			load();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View listview = super.onCreateView(inflater, container, savedInstanceState);
		((ListView) listview).setOnItemLongClickListener(this);
		return listview;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyFriendsAdapter.FriendsModel model = list.get(position);
		if (model.getState().equals(REQUEST_STATE)) {
			agreeRequestLogic.execute(model.getUserPhoneNum(), agreeRequestLogic.AGREE_APPLY, true);
		} else {
			AppConfigs.getInstance().friendsModel = model;
			startActivity(new Intent(context, ChatActivity.class));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		MyFriendsAdapter.FriendsModel model = list.get(position);
		if (model.getState().equals(REQUEST_STATE)) {
			disagreeRequestLogic.execute(model.getUserPhoneNum(), disagreeRequestLogic.DISAGREE_APPLY, true);
		} else {
			deleteFriendRequestLogic.execute(model.getUserPhoneNum(), deleteFriendRequestLogic.DELETE_FRIENDS, true);
		}
		return true;
	}
}
