/*
 * Shows the notice center: a system-notice entry with an unread badge, plus a list of notices from
 * other users loaded from the server. The fetch runs when the screen is created, and its reply
 * arrives in handleStateMessage, which rebuilds the list and the badge. Read, delete and
 * mark-all-read requests go through their own logic objects, and their success messages come back
 * to the same handler. After each change, checkNewMsg looks at the list and the badge to decide
 * whether the shared SoftInfo unread flag can be cleared.
 */
package cn.dalvinia.lemonheart.ui.emotionCommunity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.OtherNoticeMsgAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.userHomePage.DelOtherNoticeMsgLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetOtherNoticeMsgLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.OneKeyReadLogic;
import cn.dalvinia.lemonheart.logic.http.userHomePage.ReadOtherNoticeMsgLogic;
import cn.dalvinia.lemonheart.model.NoticeOtherMsgModel;
import cn.dalvinia.lemonheart.ui.MainViewActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.DensityUtil;
import cn.dalvinia.lemonheart.util.PullToRefreshView;
import cn.dalvinia.lemonheart.util.SoftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class NoticeMsgActivity extends BasicActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{

    private TextView rightText;
    private GetOtherNoticeMsgLogic getOtherNoticeMsgLogic;              //获取他人通知
    private ReadOtherNoticeMsgLogic readOtherNoticeMsgLogic;            //读取他人通知接口
    private DelOtherNoticeMsgLogic delOtherNoticeMsgLogic;              //删除他人通知
    private LinearLayout ll_msg_system;
    private TextView tv_sys_msg_num;
    private ListView lv_msg_other;
    private OtherNoticeMsgAdapter otherMsgAdapter;                      //他人通知适配器
    private List<NoticeOtherMsgModel> otherMsgList;
    /**
     * Not read or written anywhere else in this class; it is only cleared when the first page is
     * reloaded.
     */
    private List<Integer> unReadList = new ArrayList<Integer>();
    private int unReadNum = 0;
    private boolean unRead = false;
    private int startRow = 0;
    private LinearLayout root_lay;
    private OneKeyReadLogic oneKeyReadLogic; // 一键已读

    // 重写方法

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);

        // startRow is never reassigned in this class, so every fetch asks for the first page and
        // every success replaces the list instead of appending to it.
        getOtherNoticeMsgLogic.execute(startRow);                   //获取他人通知信息
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_notice_msg);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(true);
        titleLeftText.setText("消息中心");
        ((ImageView)findViewById(R.id.right_img)).setVisibility(View.GONE);
        rightText = (TextView) findViewById(R.id.right_text);
        root_lay = (LinearLayout) findViewById(R.id.root_lay);
        ll_msg_system = (LinearLayout) findViewById(R.id.ll_msg_system);
        tv_sys_msg_num = (TextView) findViewById(R.id.tv_sys_msg_num);
        lv_msg_other = (ListView) findViewById(R.id.lv_msg_other);

        otherMsgList = new ArrayList<NoticeOtherMsgModel>();
        otherMsgAdapter = new OtherNoticeMsgAdapter();
        otherMsgAdapter.init(this);
        otherMsgAdapter.setData(otherMsgList);
        // Passes the adapter whatever the read and delete logic fields hold right now; they are
        // assigned in initLogic, so they are only non-null here if initLogic has already run.
        otherMsgAdapter.setReadOtherNoticeMsgLogic(readOtherNoticeMsgLogic);
        otherMsgAdapter.setDelOtherNoticeMsgLogic(delOtherNoticeMsgLogic);
        lv_msg_other.setAdapter(otherMsgAdapter);
        lv_msg_other.setOnItemClickListener(this);
        lv_msg_other.setOnItemLongClickListener(this);
    }

    @Override
    protected void initLogic() {
        super.initLogic();

        // Each logic object is looked up by its class through the base activity; the casts assume
        // the lookup returns that exact type.
        getOtherNoticeMsgLogic = (GetOtherNoticeMsgLogic) getLogicByInterfaceClass(GetOtherNoticeMsgLogic.class);
        readOtherNoticeMsgLogic = (ReadOtherNoticeMsgLogic) getLogicByInterfaceClass(ReadOtherNoticeMsgLogic.class);
        delOtherNoticeMsgLogic = (DelOtherNoticeMsgLogic) getLogicByInterfaceClass(DelOtherNoticeMsgLogic.class);
        oneKeyReadLogic = (OneKeyReadLogic) getLogicByInterfaceClass(OneKeyReadLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_OTHER_NOTICE_SUCCESS:             //获取他人通知数据成功
                // With startRow at 0, the old rows are dropped before the new page is added, so a
                // refetch after mark-all-read shows no duplicates.
                if (startRow == 0) {
                    otherMsgList.clear();
                    unReadList.clear();
                }
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    // optInt returns 0 when the key is missing, so a reply without the count hides
                    // the badge. For example, a value of 3 shows the badge with the text "3".
                    if (obj.optInt("sUnCheckNoticeNum") == 0) {
                        tv_sys_msg_num.setVisibility(View.GONE);
                    } else {
                        tv_sys_msg_num.setVisibility(View.VISIBLE);
                        tv_sys_msg_num.setText(obj.optInt("sUnCheckNoticeNum") + "");
                    }
                    // getJSONArray throws if noticeList is missing. That skips the rows and the
                    // adapter refresh, but the badge has already been updated and checkNewMsg
                    // still runs below.
                    JSONArray list = obj.getJSONArray("noticeList");
                    for (int i = 0; i < list.length(); i++) {
                        NoticeOtherMsgModel noticeOtherMsgModel = new NoticeOtherMsgModel(list.getJSONObject(i));
                        otherMsgList.add(noticeOtherMsgModel);
                    }
                    otherMsgAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on parse failure too, so the global flag is judged from whatever the list
                // and badge hold now.
                checkNewMsg();
                break;
            case FusionCode.READ_OTHER_NOTICE_SUCCESS:          //读取他人通知成功
                checkNewMsg();
                break;
            case FusionCode.DEL_OTHER_NOTICE_SUCCESS:           //删除他人通知成功
                checkNewMsg();
                break;
            case FusionCode.ONE_KEY_READ_SUCCESS:               //一键已读成功
                // Refetches the first page so the server's new read states replace the local ones.
                getOtherNoticeMsgLogic.execute(startRow);
                // Forwards the same success code to MainViewActivity.
                sendMessage(FusionCode.ONE_KEY_READ_SUCCESS, "", MainViewActivity.class);
                break;
            case FusionCode.ON_RECEIVE_UCS_MESSAGE:               //收到新的推送通知
                Log.i("NoticeMsg", "---NoticeMsgActivity---msg_from_LemonService_receive" + msg.toString());
                showToast("您有新的通知信息", Toast.LENGTH_SHORT);
                break;
        }
    }

    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_system:                                               //系统通知
                startActivity(new Intent(getActivity(), NoticeSysMsgActivity.class));
                // The badge is reset locally before the server confirms anything. Because it is
                // now hidden, checkNewMsg only looks at the other-user list.
                tv_sys_msg_num.setText("0");
                tv_sys_msg_num.setVisibility(View.GONE);
                checkNewMsg();
                break;

            case R.id.right_text:                                                  //一键已读
                // The result arrives as ONE_KEY_READ_SUCCESS in handleStateMessage.
                oneKeyReadLogic.execute();
                break;
        }
    }

    /**
     * 下拉刷新或者上拉获取更多数据成功以后的业务逻辑
     */
    @SuppressWarnings("unused")
    private void onGetDataComplete(PullToRefreshView pullToRefreshView) {
        if (startRow == 0) {
            pullToRefreshView.onHeaderRefreshComplete();
        } else {
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 查看是否有新消息
     */
    private void checkNewMsg() {
        // Status 1 marks an unread row. Either such a row or a visible system badge keeps unRead
        // true. For example, statuses [0, 0] with the badge hidden leave it false and clear the
        // global flag.
        unRead = false;
        for (int i = 0; i < otherMsgList.size(); i++) {
            if (otherMsgList.get(i).getStatus() == 1) {
                unRead = true;
                break;
            }
        }
        if (tv_sys_msg_num.getVisibility() == View.VISIBLE) {
            unRead = true;
        }
        // Only clears the shared flag; this method never sets it back to true.
        if (!unRead) {
            SoftInfo.getInstance().hasUncheckNotice = false;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
        // Holds the row object itself, not its index, so the delete callback can remove it later
        // even if positions shift.
        final NoticeOtherMsgModel model = otherMsgList.get(position);
        ViewGroup mView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup_focus, null);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(lay);
        final PopupWindow mPopupWindow = new PopupWindow(getActivity());
        initPopupView(mPopupWindow, mView, model);
        // The popup is a square: the width is also used for the vertical centring offset below.
        int width = DensityUtil.dip2px(getActivity(), 30);
        int height = DensityUtil.dip2px(getActivity(), 30);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mPopupWindow.setContentView(mView);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // 在条目右侧、垂直居中处弹出
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, if 30dp gives 60px on a 1080px screen, x = 1080 - 60 - 10 = 1010. A row
        // whose top is at 400 and height is 120 gives y = 400 + 60 - 30 = 430.
        mPopupWindow.showAtLocation(root_lay, Gravity.NO_GRAVITY,
                AppConfigs.getInstance().screenWidth - width - 10,
                location[1] + view.getHeight() / 2 - (width / 2));

        otherMsgAdapter.notifyDataSetChanged();
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    /**
     * 初始化弹出框界面，并设置点击事件
     */
    private void initPopupView(final PopupWindow popup, View view, final NoticeOtherMsgModel model) {
        view.findViewById(R.id.iv_delete_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The row is removed locally at once, without waiting for
                // DEL_OTHER_NOTICE_SUCCESS. List.remove(Object) matches by equals, so this depends
                // on how the model compares.
                delOtherNoticeMsgLogic.execute(model.getNoticeId());
                otherMsgList.remove(model);
                otherMsgAdapter.notifyDataSetChanged();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Redraws the list when the popup closes, whether by delete or by an outside
                // touch.
                otherMsgAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeOtherMsgModel model = otherMsgList.get(position);
        // The read request and the local status change both happen before any server reply.
        // checkNewMsg runs later on READ_OTHER_NOTICE_SUCCESS.
        readOtherNoticeMsgLogic.execute(model.getNoticeId());
        Intent intent = new Intent(getActivity(),
                DynamicDetailActivity.class);
        // The detail screen gets the secret id as a string under the key "dinamicID", spelled
        // exactly as here.
        intent.putExtra("dinamicID", model.getSecretId() + "");
        intent.putExtra("topicName", "秘密详情");
        intent.putExtra("checkedPosition", 0);
        getActivity().startActivity(intent);
        // Setting status 0 makes checkNewMsg treat this row as read.
        model.setStatus(0);
        otherMsgAdapter.notifyDataSetChanged();
    }
}
