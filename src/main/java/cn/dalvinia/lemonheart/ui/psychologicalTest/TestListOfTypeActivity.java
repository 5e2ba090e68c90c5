/*
 * Shows a pull-to-refresh list of the tests in one type, named by the "test_type" extra that also
 * becomes the title. startRow is the paging offset: the first load and a header pull use 0, and a
 * footer pull uses the current list size. handleStateMessage clears the list only when startRow is
 * 0 and appends otherwise, then ends whichever refresh indicator matches startRow. Tapping a row
 * opens the test detail screen when the stored login flag is "1", otherwise the login screen.
 */
package cn.dalvinia.lemonheart.ui.psychologicalTest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.HotTestAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.test.GetTypeTestsLogic;
import cn.dalvinia.lemonheart.model.TestModel;
import cn.dalvinia.lemonheart.ui.registerLogin.LoginActivity;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestListOfTypeActivity extends BasicActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private PullToRefreshView ptrv;
    private ListView lv_type_test;

    /**
     * Offset of the next page request. It also tells handleStateMessage whether to replace or
     * append, and whether to end the header or footer refresh.
     */
    private int startRow = 0;
    private String testType;
    private ArrayList<TestModel> typeTestList;
    private HotTestAdapter typeTestAdapter;

    private GetTypeTestsLogic getTypeTestsLogic;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_test_list_of_type);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getTypeTestsLogic = (GetTypeTestsLogic) getLogicByInterfaceClass(GetTypeTestsLogic.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Used both as the screen title and as the filter sent with every page request.
        testType = getIntent().getStringExtra("test_type");
        typeTestList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        titleLeftText.setText(testType);
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        ptrv = (PullToRefreshView) findViewById(R.id.ptrv);
        ptrv.setHeadCanRefresh(true);
        ptrv.setFootCanLoadMore(true);
        ptrv.setOnHeaderRefreshListener(this);
        ptrv.setOnFooterRefreshListener(this);

        lv_type_test = (ListView) findViewById(R.id.lv_type_test);
        typeTestAdapter = new HotTestAdapter();
        typeTestAdapter.init(getActivity());
        typeTestAdapter.setData(typeTestList);

        lv_type_test.setAdapter(typeTestAdapter);
        lv_type_test.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The first page is requested at offset 0.
        getTypeTestsLogic.execute(startRow, testType);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        startRow = 0;
        getTypeTestsLogic.execute(startRow, testType);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page starts after the rows already loaded; for example, with 20 tests shown the
        // request asks from row 20.
        startRow = typeTestList.size();
        getTypeTestsLogic.execute(startRow, testType);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case FusionCode.GET_TYPE_TEST_SUCCESS:
                // Only a first-page reply clears the old rows, so footer loads append to what is
                // already shown.
                if (startRow == 0) {
                    typeTestList.clear();
                    typeTestAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    if (jsonObject.optString("error").equals("")) {
                        JSONArray array = jsonObject.optJSONArray("testList");
                        for (int i = 0; i < array.length(); i++) {
                            typeTestList.add(new TestModel(array.optJSONObject(i)));
                        }
                        typeTestAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FusionCode.GET_TYPE_TEST_ERROR:
                // On error the server's message is shown and the list keeps its current rows.
                showToast(msg.obj.toString());
                break;
        }
        // This runs after every state message, success or error, so the matching refresh indicator
        // is always ended.
        if (startRow == 0) {
            ptrv.onHeaderRefreshComplete();
        } else {
            ptrv.onFooterRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String isLogin = AppConfigs.getInstance().getSharePreferenceData(getActivity(), "isLogin");
        // Any stored value other than "1" is treated as logged out and sends the user to login
        // instead of the detail screen.
        if (!isLogin.equals("1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            // The tapped position is used directly as the index into typeTestList to find the test
            // id for the detail screen.
            startActivity(new Intent(getActivity(), TestDetailActivity.class).putExtra("testId",
                    typeTestList.get(position).testId));
        }
    }
}
