/*
 * Shows the play history for one audio item. onActivityCreate reads "tapId" from the intent (0
 * when absent) and sends the history request. handleStateMessage parses the reply's "historyList"
 * into the list that the ListView's adapter shows. Tapping an entry sends FINISH_ACTIVITY
 * addressed to RadioDetailNewActivity, opens a detail screen for the chosen item, and closes this
 * one.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.HistoryListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.radio.GetTapPlayHistoryLogic;
import cn.dalvinia.lemonheart.model.TapModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioRecordsActivity extends BasicActivity {

    private int tapId = 0;
    private GetTapPlayHistoryLogic mGetTapPlayHistoryLogic;

    private ArrayList<TapModel> historyListData;
    private ListView lv_radio_list;
    private HistoryListAdapter adapter;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_radio_play_history);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText("播放列表");
        // init right_image
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        lv_radio_list = (ListView) findViewById(R.id.lv_radio_list);

        historyListData = new ArrayList<>();
        adapter = new HistoryListAdapter();
        adapter.init(getActivity());
        adapter.setData(historyListData);

        lv_radio_list.setAdapter(adapter);

        lv_radio_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position,
                                    long id) {
                // The message is addressed to RadioDetailNewActivity and is sent before the new
                // detail screen is started. The finish() call below then closes this list.
                sendMessage(FusionCode.FINISH_ACTIVITY, "", RadioDetailNewActivity.class);
                startActivity(new Intent(getActivity(),
                        RadioDetailNewActivity.class).putExtra(
                        "tapId", historyListData.get(position).getTapId()));
                finish();
            }
        });

    }

    @Override
    protected void initLogic() {
        super.initLogic();
        mGetTapPlayHistoryLogic = (GetTapPlayHistoryLogic) getLogicByInterfaceClass(GetTapPlayHistoryLogic.class);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        tapId = getIntent().getIntExtra("tapId",0);
        mGetTapPlayHistoryLogic.execute(tapId);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Every message is parsed as a history reply, whatever its what code. Items are only ever
        // appended, so each successful reply adds to the list. If parsing fails partway through,
        // items added before the failure stay in the list and the adapter is not notified.
        try {
            JSONObject obj = new JSONObject((String) msg.obj);
            if(obj.getString("error").equals("")){
                JSONArray lists = obj.getJSONArray("historyList");
                for(int i=0;i<lists.length();i++){
                    historyListData.add(new TapModel(lists.getJSONObject(i)));
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
