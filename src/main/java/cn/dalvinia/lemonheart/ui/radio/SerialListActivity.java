/*
 * Shows a paged list of the series courses for the course type passed in the intent extra
 * "courseType". The first page is requested in onActivityCreate with startRow 0, and each footer
 * pull requests the next page with startRow set to the current list size. Replies arrive in
 * handleStateMessage as JSON text. Their "courseList" array is parsed into CourseModel entries in
 * the list the adapter shows, and a reply for row 0 replaces the list instead of extending it.
 * Tapping a row opens SerialRadiosActivity with that course's id.
 */
package cn.dalvinia.lemonheart.ui.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.SerialRadioListAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.logic.http.radio.GetSerialsByCourseTypeLogic;
import cn.dalvinia.lemonheart.model.CourseModel;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类目下的所有系列课列表
 */

public class SerialListActivity extends BasicActivity implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    @BindView(R.id.lv_serial_radios)
    ListView lvSerialRadios;
    @BindView(R.id.ptrv)
    PullToRefreshView ptrv;

    /**
     * Row offset sent with each request. Zero marks the first page, so the reply handler clears
     * the list; after 20 courses are loaded, a footer pull sends 20.
     */
    private int startRow = 0;
    /**
     * Set only by onFooterRefresh and cleared when the next reply is handled, so the handler knows
     * whether a footer spinner is running.
     */
    private boolean footerLoading = false;
    private String courseType;
    /**
     * The adapter is given this same list at setData, so adding or clearing here and then calling
     * notifyDataSetChanged refreshes the rows without handing the adapter a new list.
     */
    private ArrayList<CourseModel> courseList = new ArrayList<>();
    private SerialRadioListAdapter adapter;

    private GetSerialsByCourseTypeLogic getSerialsByCourseTypeLogic;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_serial_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        courseType = getIntent().getStringExtra("courseType");
    }

    @Override
    protected void initLogic() {
        super.initLogic();
        getSerialsByCourseTypeLogic = (GetSerialsByCourseTypeLogic) getLogicByInterfaceClass(GetSerialsByCourseTypeLogic.class);
    }

    @Override
    protected void initView() {
        super.initView();

        initTitleLeftTextEvent(true);
        titleLeftText.setText(courseType + "系列课");
        findViewById(R.id.right_img).setVisibility(View.INVISIBLE);

        ptrv.setFootCanLoadMore(true);
        ptrv.setOnFooterRefreshListener(this);

        adapter = new SerialRadioListAdapter();
        adapter.init(getActivity());
        adapter.setData(courseList);
        lvSerialRadios.setAdapter(adapter);
        lvSerialRadios.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Runs after initView has built the adapter, so the first reply always has a list and
        // adapter to fill.
        getSerialsByCourseTypeLogic.execute(courseType, startRow);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        try {
            // Returning here still runs the finally block, so a reply with no payload or no
            // "courseList" array still stops a footer spinner.
            if (msg.obj == null) return;
            JSONObject json = new JSONObject(msg.obj.toString());

            JSONArray array = json.optJSONArray("courseList");
            if (array == null) return;

            // A first-page reply replaces the list; later pages are appended after the rows
            // already shown.
            if (startRow == 0) courseList.clear();
            for (int i = 0; i < array.length(); i++) {
                courseList.add(new CourseModel(array.optJSONObject(i)));
            }

            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The footer spinner is only stopped for loads started by a footer pull, because the
            // first load in onActivityCreate was not.
            if (footerLoading) {
                footerLoading = false;
                ptrv.onFooterRefreshComplete();
            }
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The number of loaded rows becomes the next offset, so a pull after 20 rows asks for rows
        // from 20 onward.
        startRow = courseList.size();
        footerLoading = true;
        getSerialsByCourseTypeLogic.execute(courseType, startRow);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to this list, so the click position indexes courseList
        // directly.
        startActivity(new Intent(getActivity(), SerialRadiosActivity.class).putExtra("courseId", courseList.get(position).getCourseId()));
    }
}
