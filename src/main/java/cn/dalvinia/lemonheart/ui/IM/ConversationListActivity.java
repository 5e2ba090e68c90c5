package cn.dalvinia.lemonheart.ui.IM;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ConversationListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;

import com.yzxIM.IMManager;
import com.yzxIM.data.db.ConversationInfo;

import java.util.ArrayList;

/**
 * 消息: the IM conversations, newest first. A row opens its chat. The list is read again on every
 * resume and when another screen reports a change (history cleared, a chat read, a name changed).
 */
public class ConversationListActivity extends BasicActivity implements ConversationListAdapter.ClickListener {

    private ArrayList<ConversationInfo> conversationList = new ArrayList<>();
    private ConversationListAdapter adapter;
    private View tvNoConversation;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_conversation_list);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("消息");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        tvNoConversation = findViewById(R.id.tv_no_conversation);
        ListView lvConversations = (ListView) findViewById(R.id.lv_conversations);
        adapter = new ConversationListAdapter();
        adapter.init(getActivity());
        adapter.setData(conversationList);
        adapter.setListener(this);
        lvConversations.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        conversationList.clear();
        conversationList.addAll(IMManager.getInstance(getActivity()).getConversationList());
        adapter.notifyDataSetChanged();
        tvNoConversation.setVisibility(conversationList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.CLEAR_INFO_RECORDS_SUCCESS:// 消息记录已清空
            case FusionCode.READ_CONVERSATIONINFO:// 会话已读
            case FusionCode.NOTIFY_MSG_LIST:// 备注已修改
                refreshList();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        startActivity(new Intent(getActivity(), ChatActivityNew.class)
                .putExtra("conversationInfo", conversationList.get(position)));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // No long-press action on this screen.
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The rows have no delete button.
    }
}
