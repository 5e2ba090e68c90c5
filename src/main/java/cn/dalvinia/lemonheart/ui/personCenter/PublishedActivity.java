/*
 * Lists the secrets posted by the user whose phone number arrives in the targetPhoneNum extra,
 * with pull-down refresh and pull-up paging. startRow is the paging offset: 0 reloads from the top
 * and clears the list when data arrives, and a footer pull sets it to the list size so results are
 * appended. Responses come back as messages in handleStateMessage, which stops the matching pull
 * indicator, parses the secrets array into SecretModel items in the shared list and notifies the
 * adapter. The adapter holds the praise and delete logic, and a successful delete reloads from row
 * 0.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.PublishedAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.DeleteSecretLogic;
import cn.dalvinia.lemonheart.logic.http.GetSecretByUserLogic;
import cn.dalvinia.lemonheart.logic.http.PraiseSecretLogic;
import cn.dalvinia.lemonheart.model.SecretModel;
import cn.dalvinia.lemonheart.util.AppConfigs;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishedActivity extends BasicActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView listview;
    private PublishedAdapter adapter;
    /**
     * Shared with the adapter by reference; items are added and removed here, and the adapter is
     * notified after each change.
     */
    private List<SecretModel> list;

    //打赞或删除secret
    private PraiseSecretLogic praiseSecretLoic;
    private DeleteSecretLogic deleteSecretLogic;

    private PullToRefreshView ptrfv;
    private GetSecretByUserLogic getSecretByUserLogic;

    private int pmWidth;//屏幕宽度
    /**
     * Index into list whose comment count is raised on ON_NEW_COMMENT_ADDED.
     */
    private int curClickItem;//当前点击列表项序号

    //根据上拉或下拉 更新数据 starRow=list.size
    private int startRow = 0;
    private String targetPhoneNum;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Read here rather than in onResume; every request sends this value, so onActivityCreate
        // has to run before the first onResume.
        targetPhoneNum = getIntent().getStringExtra("targetPhoneNum");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_published);
        // Screen width from AppConfigs, handed to the adapter in initView.
        pmWidth = AppConfigs.getInstance().screenWidth;
    }

    @Override
    protected void initView() {
        super.initView();
        initTitleLeftTextEvent(true);
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
        titleLeftText.setText("我的发布");
        ptrfv = (PullToRefreshView) findViewById(R.id.ptrfv);
        ptrfv.setHeadCanRefresh(true);
        ptrfv.setFootCanLoadMore(true);
        ptrfv.setOnHeaderRefreshListener(this);
        ptrfv.setOnFooterRefreshListener(this);
        listview = (ListView) findViewById(R.id.listview);

        // The adapter receives the praise and delete logic fields as they stand now, so initLogic
        // must run before initView or the adapter holds null.
        adapter = new PublishedAdapter();
        list = new ArrayList<>();
        adapter.init(getActivity());
        adapter.setData(list);
        adapter.setPmWidth(pmWidth);
        adapter.setPraiseSecretLogic(praiseSecretLoic);
        adapter.setDeleteSecretLogic(deleteSecretLogic);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        praiseSecretLoic = (PraiseSecretLogic) getLogicByInterfaceClass(PraiseSecretLogic.class);
        deleteSecretLogic = (DeleteSecretLogic) getLogicByInterfaceClass(DeleteSecretLogic.class);
        getSecretByUserLogic = (GetSecretByUserLogic) getLogicByInterfaceClass(GetSecretByUserLogic.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from the first row, so coming back from another screen refreshes
        // the whole list.
        startRow = 0;
        getSecretByUserLogic.execute(startRow, targetPhoneNum);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);

        switch (message.what) {
            case FusionCode.ON_DELETE_SECRET_ERROR:
                showToast(message.obj.toString());
                break;
            case FusionCode.GET_SECRETS_REQUEST_ERROR:
                // GetSecretByUserLogic failed: stop the pull indicator.
                onGetDataComplete();
                break;

            case FusionCode.GET_USER_SECRETS_REQUEST_SUCCESS:
                // The indicator is stopped before parsing, using startRow to choose header or
                // footer; initSecretsData then replaces or appends.
                onGetDataComplete();
                initSecretsData((String) message.obj);
                break;
            case FusionCode.GET_OTHER_USER_SECRETS_REQUEST_ERROR:
                showToast("Ta还没有发秘密哦！");
                break;

            case FusionCode.ON_DELETE_SECRET_SUCCESS:
                // After a delete the list is fetched again from row 0, so the response replaces
                // it.
                startRow = 0;
                getSecretByUserLogic.execute(startRow, targetPhoneNum);
                break;
            case FusionCode.ON_NEW_COMMENT_ADDED:
                // The comment count is stored as a string: "4" is parsed, incremented and stored
                // back as "5".
                int numComment = Integer.parseInt(list.get(curClickItem).getCommentNum());
                list.get(curClickItem).setCommentNum(String.valueOf(numComment + 1));
                adapter.notifyDataSetChanged();
                break;

            case FusionCode.REFRESH_COMMUNITY_LIST:
                startRow = 0;
                // message.obj carries the row index as text; that item is removed locally and
                // startRow is reset, with no new request.
                SecretModel secret = list.get(Integer.parseInt(message.obj.toString()));
                list.remove(secret);
                adapter.notifyDataSetChanged();
                break;


            // Parses the same way as initSecretsData, but stops no pull indicator, and shows a
            // toast if the list is empty afterwards.
            case FusionCode.GET_OTHER_USER_SECRETS_REQUEST_SUCCESS:
                if (startRow == 0) {
                    list.clear();
                }
                try {
                    JSONObject object = new JSONObject((String) message.obj);
                    JSONArray array = object.getJSONArray("secrets");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject secretObj = (JSONObject) array.get(i);
                        SecretModel secretModel = new SecretModel(secretObj);
                        list.add(secretModel);
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (list.size() == 0) {
                    showToast("还没有发表秘密");
                }
                break;
            default:
                break;
        }
    }

    /**
     * startRow 0 means a header refresh or full reload was pending and any other value means a
     * footer load; the matching indicator is closed.
     */
    private void onGetDataComplete() {
        if (startRow == 0) {
            ptrfv.onHeaderRefreshComplete();
        } else {
            ptrfv.onFooterRefreshComplete();
        }
    }

    /**
     * Replaces the list when startRow is 0 and appends otherwise. Example: with 20 items a footer
     * pull sent startRow 20, so the next page goes after them. A JSON error is printed, and the
     * list keeps whatever was added before the failure.
     */
    private void initSecretsData(String msg) {
        if (startRow == 0) {
            list.clear();
        }
        try {
            JSONObject object = new JSONObject(msg);
            JSONArray array = object.getJSONArray("secrets");
            for (int i = 0; i < array.length(); i++) {
                JSONObject secretObj = (JSONObject) array.get(i);
                SecretModel secretModel = new SecretModel(secretObj);
                list.add(secretModel);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The offset is the number of items already loaded; for example, 10 loaded items request
        // from row 10.
        startRow = list.size();
        getSecretByUserLogic.execute(startRow, targetPhoneNum);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 0 makes the response replace the list rather than extend it.
        startRow = 0;
        getSecretByUserLogic.execute(startRow, targetPhoneNum);
    }
}
