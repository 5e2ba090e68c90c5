package cn.dalvinia.lemonheart.ui.heartWord.IM.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.home.DelChatLogLogic;
import cn.dalvinia.lemonheart.logic.http.ChatRecordsLogic;
import cn.dalvinia.lemonheart.logic.http.IM.FriendsManageLogic;
import cn.dalvinia.lemonheart.ui.IM.IMHelper;
import cn.dalvinia.lemonheart.ui.heartWord.IM.MyFriendsAdapter;
import cn.dalvinia.lemonheart.util.SoftInfo;

import com.yzx.api.UCSMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的倾诉：通话记录页卡，状态为“加好友”的一行点击后发出好友请求
 */
public class CallRecordsFragment extends ContactsFragment {
	private ChatRecordsLogic chatRecordsLogic;
	private DelChatLogLogic mDelChatLogLogic;
	private FriendsManageLogic addFriendsLogic;
	// 点击加好友的那一行
	private MyFriendsAdapter.FriendsModel curAddModel;

	public void setChatRecordsLogic(ChatRecordsLogic chatRecordsLogic) {
		this.chatRecordsLogic = chatRecordsLogic;
	}

	public void setmDelChatLogLogic(DelChatLogLogic mDelChatLogLogic) {
		this.mDelChatLogLogic = mDelChatLogLogic;
	}

	public void setAddFriendsLogic(FriendsManageLogic addFriendsLogic) {
		this.addFriendsLogic = addFriendsLogic;
	}

	@Override
	protected void load() {
		chatRecordsLogic.execute();
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case FusionCode.RECORDCHATLOG:// 通话记录获取成功
			list.clear();
			try {
				JSONArray groupArray = new JSONObject((String) msg.obj).getJSONArray("groupArray");
				for (int i = 0; i < groupArray.length(); i++) {
					addAll(groupArray.getJSONObject(i).getJSONArray("logList"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
			break;
		case FusionCode.DELCHATLOG:// 清除结果，""为已清除
			if (((String) msg.obj).equals("")) {
				list.clear();
				adapter.notifyDataSetChanged();
			} else {
				showToast((String) msg.obj);
			}
			break;
		case FusionCode.ADD_FRIENDS_REQUEST_SUCCESS:// 加好友请求成功
			String content = IMHelper.getJsonMsg(curAddModel.getNickName(), "添加好友", IMHelper.NOTIFY_MSG,
					SoftInfo.getInstance().userPhoneNum);
			UCSMessage.sendUcsMessage(curAddModel.getClientID(), content, "", 1);
			showToast("请求发送中");
			load();
			break;
		case FusionCode.DELETE_CALL_RECORDS:// 清除所有通话记录
			mDelChatLogLogic.delChatLog(SoftInfo.getInstance().userPhoneNum);
			break;
		case FusionCode.REFRESH_CALL_RECORDS_LIST:// 刷新
			load();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyFriendsAdapter.FriendsModel model = list.get(position);
		if (model.getState().equals("加好友")) {
			curAddModel = model;
			addFriendsLogic.execute(model.getUserPhoneNum(), addFriendsLogic.ADD_FRIENDS, true);
		} else {
			showToast(model.getState());
		}
	}
}
