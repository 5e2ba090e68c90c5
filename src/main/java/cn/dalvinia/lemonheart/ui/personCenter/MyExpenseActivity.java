/*
 * Lists the user's expense records with footer paging, and opens the item a record refers to when
 * it is tapped. GetMyExpenseRecordsLogic is called with startRow, first from onActivityCreate and
 * then from each footer pull. GET_MY_EXPENSE_RECORDS_SUCCESS messages carry a "logList" array
 * whose entries become ExpenseRecordModel rows in recordsList, which ExpenseRecordsAdapter shows.
 * startRow decides whether a response replaces the list or extends it.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.ExpenseRecordsAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetMyExpenseRecordsLogic;
import cn.dalvinia.lemonheart.model.ExpenseRecordModel;
import cn.dalvinia.lemonheart.ui.psychologicalTest.TestDetailActivity;
import cn.dalvinia.lemonheart.ui.radio.RadioDetailNewActivity;
import cn.dalvinia.lemonheart.ui.radio.SerialRadiosActivity;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExpenseActivity extends BasicActivity implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener{
	
	private GetMyExpenseRecordsLogic getMyExpenseRecordsLogic;
	
	private PullToRefreshView ptrfv;
	
	private ExpenseRecordsAdapter adapter;
	
	private ListView lv_expense_records;
	
	/**
	 * 0 marks the current response as the first page; otherwise it holds the row count at the
	 * moment the last footer load began.
	 */
	private int startRow = 0;
	
	private ArrayList<ExpenseRecordModel> recordsList;
	
	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		getMyExpenseRecordsLogic.execute(startRow);
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();
		
		setContentView(R.layout.activity_my_expense);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getMyExpenseRecordsLogic = (GetMyExpenseRecordsLogic) getLogicByInterfaceClass(GetMyExpenseRecordsLogic.class);
	}

	@Override
	protected void initView() {
		super.initView();
		
		initTitleLeftTextEvent(true);
		titleLeftText.setText("消费记录");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		
		ptrfv = (PullToRefreshView) findViewById(R.id.ptrfv);
		ptrfv.setFootCanLoadMore(true);//底部刷新。。。
		ptrfv.setOnFooterRefreshListener(this);
		
		lv_expense_records = (ListView) findViewById(R.id.lv_expense_records);
		adapter = new ExpenseRecordsAdapter();
		recordsList = new ArrayList<ExpenseRecordModel>();
		
		adapter.init(getActivity());
		adapter.setData(recordsList);
		
		lv_expense_records.setAdapter(adapter);
		lv_expense_records.setOnItemClickListener(this);
	}	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, 15 rows loaded gives startRow 15, so the request starts after them and the
		// handler appends the result.
		startRow = recordsList.size();
		getMyExpenseRecordsLogic.execute(startRow);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		if (msg.what == FusionCode.GET_MY_EXPENSE_RECORDS_SUCCESS){
			// With startRow 0 the response is the first page and old rows are dropped; later pages
			// append.
			if (startRow==0)
			{
				recordsList.clear();
			}
			
			try {
				JSONArray logList = new JSONObject(msg.obj.toString()).optJSONArray("logList");
				if (logList.length()==0){
					// The message tells apart having no records at all from having reached the
					// last page.
					showToast(startRow==0?"您还没有消费记录":"没有更多消费记录");				
				}else{
					for (int i = 0; i < logList.length(); i++) {
						ExpenseRecordModel recordModel = new ExpenseRecordModel(logList.optJSONObject(i));
						recordsList.add(recordModel);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Finishes the footer animation once the page has been handled.
			ptrfv.onFooterRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExpenseRecordModel recordModel = recordsList.get(position);
		// The record type picks the destination. Type 1 opens MyReservedActivity with the string
		// object as "orderId". Types 2, 4 and 5 open radio detail, test detail and serial radios
		// with the numeric object id. Any other type, 3 included, does nothing.
		switch (recordModel.getType()) {
		case 1:
			startActivity(new Intent(getActivity(), MyReservedActivity.class)
			.putExtra("orderId", recordModel.getObjectStr())
			);
			break;
		case 2:
			startActivity(new Intent(getActivity(), RadioDetailNewActivity.class)
			.putExtra("tapId", recordModel.getObjectId())
			);
			break;
		case 4:
			startActivity(new Intent(getActivity(), TestDetailActivity.class)
			.putExtra("testId", recordModel.getObjectId())
			);
			break;
		case 5:
			startActivity(new Intent(getActivity(), SerialRadiosActivity.class)
			.putExtra("courseId", recordModel.getObjectId())
			);
			break;

		default:
			break;
		}
	}

}
