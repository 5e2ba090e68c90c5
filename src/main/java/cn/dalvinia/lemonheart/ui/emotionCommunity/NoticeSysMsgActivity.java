/*
 * Lists system notices. The first page is fetched when the screen is created, and its JSON reply
 * arrives in handleStateMessage, where it is turned into list rows. Marking a notice as read is
 * handled by the adapter through readNoticeLogic. Fetch and read failures come back here and are
 * shown as toast text.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.NoticeSystemMsgAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.GetNoticeSysMsgLogic;
import cn.dalvinia.lemonheart.logic.http.ReadNoticeLogic;
import cn.dalvinia.lemonheart.model.NoticeSystemMsgModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知列表页
 */
public class NoticeSysMsgActivity extends BasicActivity {

    private GetNoticeSysMsgLogic getSystemNoticeMsgLogic;
    private ReadNoticeLogic readNoticeLogic;
    private TextView rightText;
    private NoticeSystemMsgAdapter sysMsgAdapter;
    private ListView lv_msg_system;
    private List<NoticeSystemMsgModel> sysMsgList;
    private List<Integer> isReadList = new ArrayList<Integer>();
    private int startRow = 0;

    //重写方法
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // startRow is never changed in this class, so every reply replaces the list rather than
        // appending to it.
        getSystemNoticeMsgLogic.execute(startRow);               //获取系统通知
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_notice_sys_msg);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(true);
        titleLeftText.setText("系统通知");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        lv_msg_system = (ListView) findViewById(R.id.lv_msg_system);
        sysMsgList = new ArrayList<NoticeSystemMsgModel>();
        sysMsgAdapter = new NoticeSystemMsgAdapter();
        sysMsgAdapter.init(this);
        sysMsgAdapter.setData(sysMsgList);
        // Passes the current readNoticeLogic reference, which is assigned in initLogic; the
        // adapter only gets a non-null one if initLogic ran first.
        sysMsgAdapter.setReadNoticeLogic(readNoticeLogic);
        lv_msg_system.setAdapter(sysMsgAdapter);
    }

    @Override
    protected void initLogic() {
        super.initLogic();

        getSystemNoticeMsgLogic = (GetNoticeSysMsgLogic) getLogicByInterfaceClass(GetNoticeSysMsgLogic.class);
        readNoticeLogic = (ReadNoticeLogic) getLogicByInterfaceClass(ReadNoticeLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_NOTICE_REQUEST_SUCCESS:         //获取系统通知数据成功
                // The list is cleared before parsing, so a reply that fails to parse leaves it
                // empty in memory while the adapter has not yet been told.
                if (startRow == 0) {
                    sysMsgList.clear();
                }
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    // The result is discarded; getString throws if "error" is missing, which skips
                    // the row loop and the adapter refresh.
                    obj.getString("error");
                    JSONArray list = obj.getJSONArray("noticeList");
                    for (int i = 0; i < list.length(); i++) {
                        // One model is built for each array element, in server order, and appended
                        // after any rows kept from before.
                        NoticeSystemMsgModel noticeSystemMsgModel = new NoticeSystemMsgModel(list.getJSONObject(i));
                        sysMsgList.add(noticeSystemMsgModel);
                    }
                    sysMsgAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.ON_RECEIVE_UCS_MESSAGE:                     //收到新的推送通知
                showToast("您有新的通知信息", Toast.LENGTH_SHORT);
                break;
            case FusionCode.GET_NOTICE_REQUEST_ERROR:           //获取系统通知信息失败
                // The failure payload is shown as-is, so msg.obj must be non-null here.
                showToast(msg.obj.toString());
                break;
            case FusionCode.READ_NOTICE_ERROR:                //读取系统通知信息失败
                showToast(msg.obj.toString());
                break;
        }
    }

}
