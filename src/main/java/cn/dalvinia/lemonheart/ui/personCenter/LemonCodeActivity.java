/*
 * Shows the user's lemon-coin history as a paged list with footer load-more, plus a rules tab that
 * takes the list's place when selected. GetLemonCoinRecordsLogic is called with a start row. The
 * "logList" entries of each GET_LEMON_COIN_RECORDS_SUCCESS message become RecordModel objects
 * appended to recordsList, and RecordsAdapter draws each one with a sign and colour set by its
 * amount. startRow and footerLoading are the state shared between onFooterRefresh and
 * handleStateMessage. Opening from FreeConsultActivity selects the rules tab straight away.
 */
package cn.dalvinia.lemonheart.ui.personCenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.userHomePage.GetLemonCoinRecordsLogic;
import cn.dalvinia.lemonheart.util.PullToRefreshView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 我的柠檬币
 */
public class LemonCodeActivity extends BasicActivity implements PullToRefreshView.OnFooterRefreshListener{

	private Button btn_records, btn_rules;
	private PullToRefreshView ptrfv;
	private ListView lv_records;
	private RecordsAdapter recordsAdapter;
	
	private GetLemonCoinRecordsLogic getLemonCoinRecordsLogic;
	private ScrollView scv_rules;
	
	private ArrayList<RecordModel> recordsList;
	
	/**
	 * Offset sent with each request: 0 for the first page, then the number of rows already loaded.
	 */
	private int startRow = 0;
	
	/**
	 * True while a footer-triggered load is waiting for its response.
	 */
	private boolean footerLoading = false;
	
	/**
	 * One history entry; both constructors overwrite the default coin amount.
	 */
	class RecordModel
	{
		private int recordId;
		
		private String recordContent;
		
		private String recordTime;
		
		private int lemonCoinNum = 5;
		
		
		public RecordModel(int recordId, String recordContent,
				String recordTime, int recordTypeId, int lemonCoinNum) {
			this.recordId = recordId;
			this.recordContent = recordContent;
			this.recordTime = recordTime;
			this.lemonCoinNum = lemonCoinNum;
		}
		
		public RecordModel(JSONObject jso)
		{
			this.recordId = jso.optInt("logId");
			this.recordContent = jso.optString("description");
			// Keeps only the first 19 characters of recordTime, so the value must be at least that
			// long. A shorter or missing time makes substring throw, and the JSONException catch
			// does not cover that.
			this.recordTime = jso.optString("recordTime").substring(0, 19);
			// Signed amount; RecordsAdapter picks its prefix and colour from the sign.
			this.lemonCoinNum = jso.optInt("score");
		}

		public int getRecordId() {
			return recordId;
		}

		public void setRecordId(int recordId) {
			this.recordId = recordId;
		}

		public String getRecordContent() {
			return recordContent;
		}

		public void setRecordContent(String recordContent) {
			this.recordContent = recordContent;
		}

		public String getRecordTime() {
			return recordTime;
		}

		public void setRecordTime(String recordTime) {
			this.recordTime = recordTime;
		}

		public int getLemonCoinNum() {
			return lemonCoinNum;
		}

		public void setLemonCoinNum(int lemonCoinNum) {
			this.lemonCoinNum = lemonCoinNum;
		}

				
	}
	
	@Override
	protected void onActivityCreate(Bundle bundle) {
		super.onActivityCreate(bundle);
		// First page request; the logic field must be set by initLogic, and btn_rules below by
		// initView, before this method runs.
		getLemonCoinRecordsLogic.execute(startRow);
		String from = getIntent().getStringExtra("from_page");
		if ("FreeConsultActivity".equals(from)) {
			// Simulates a tap so the screen opens with the rules tab selected.
			btn_rules.performClick();
		}
	}
	
	@Override
	protected void initContentView() {
		super.initContentView();

		setContentView(R.layout.activity_lemon_code);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getLemonCoinRecordsLogic = (GetLemonCoinRecordsLogic) getLogicByInterfaceClass(GetLemonCoinRecordsLogic.class);
	}

	@Override
	protected void initView() {
		super.initView();
		
		initTitleLeftTextEvent(true);
		titleLeftText.setText("我的柠檬币");
		findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		
		btn_records=(Button) findViewById(R.id.btn_records);
		btn_rules=(Button) findViewById(R.id.btn_rules);
		ptrfv=(PullToRefreshView) findViewById(R.id.ptrfv);
		lv_records=(ListView) findViewById(R.id.lv_records);
		scv_rules=(ScrollView) findViewById(R.id.scv_rules);
		
		// Only the footer pull is enabled, so records grow only by appending pages and there is no
		// pull-down reload.
		ptrfv.setHeadCanRefresh(false);
		ptrfv.setFootCanLoadMore(true);
		ptrfv.setOnFooterRefreshListener(this);
		
		recordsAdapter = new RecordsAdapter();
		recordsList  = new ArrayList<LemonCodeActivity.RecordModel>();
		
		recordsAdapter.init(getActivity());
		recordsAdapter.setData(recordsList);
		
		lv_records.setAdapter(recordsAdapter);
	}
	
	/**
	 * Switches tabs by swapping the two buttons' background and text colours and by showing either
	 * the pull-to-refresh list or the rules scroll view; each branch hides the other one.
	 */
	public void onClickListener(View view)
	{
		switch (view.getId()) {
		case R.id.btn_records:
			btn_records.setBackgroundColor(getResources().getColor(R.color.red_new));
					btn_rules.setBackgroundColor(getResources().getColor(R.color.white));
					btn_records.setTextColor(getResources().getColor(R.color.white));
					btn_rules.setTextColor(getResources().getColor(R.color.black_text));
					ptrfv.setVisibility(View.VISIBLE);
					scv_rules.setVisibility(View.GONE);

			
			break;
			
		case R.id.btn_rules:
			btn_rules.setBackgroundColor(getResources().getColor(R.color.red_new));
			btn_records.setBackgroundColor(getResources().getColor(R.color.white));
			btn_rules.setTextColor(getResources().getColor(R.color.white));
			btn_records.setTextColor(getResources().getColor(R.color.black_text));
			scv_rules.setVisibility(View.VISIBLE);
			ptrfv.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		if (msg.what == FusionCode.GET_LEMON_COIN_RECORDS_SUCCESS) {
			try {
				JSONArray logList = new JSONObject(msg.obj.toString()).optJSONArray("logList");
				
				// Appends without clearing, because each response is the page after the rows
				// already held.
				for (int i = 0; i < logList.length(); i++) {
					RecordModel recordModel = new RecordModel(logList.getJSONObject(i));
					recordsList.add(recordModel);
				}
				recordsAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Only footer-triggered loads end the footer animation; the first request from
			// onActivityCreate leaves footerLoading false. This check sits outside the try, so the
			// flag is also reset when parsing fails.
			if (footerLoading)
			{
				footerLoading = false;
				ptrfv.onFooterRefreshComplete();
			}
		}
		
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page starts after the loaded rows: with 20 records held, the request asks from
		// row 20. A page that added nothing repeats the same offset on the next pull.
		startRow = recordsList.size();
		footerLoading = true;
		getLemonCoinRecordsLogic.execute(startRow);
	}
	
	class RecordsAdapter extends BasicAdapter<RecordModel>
	{

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		      ViewHolder holder;
		      View view = convertView;
		      if (view == null) {
		        view = inflater.inflate(R.layout.list_item_lemon_coin_record, null);
		        holder = new ViewHolder();
		        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
		        holder.tvRecordTime = (TextView) view.findViewById(R.id.tv_time);
		        holder.lemonCoinNum = (TextView) view.findViewById(R.id.tv_lemon_coin_num);
		        view.setTag(holder);
		      } else {
		        holder = (ViewHolder) view.getTag();
		      }
		      final RecordModel item = data.get(position);
		      holder.tvContent.setText(item.getRecordContent());
		      holder.tvRecordTime.setText(item.getRecordTime());
		      // Negative amounts are green; zero and positive amounts are red_new.
		      holder.lemonCoinNum.setTextColor(item.getLemonCoinNum()<0?context.getResources().getColor(R.color.green):context.getResources().getColor(R.color.red_new));
		      // Only positive amounts get a "+", since negatives carry their own minus: 10 shows
		      // "+10柠檬币", -3 shows "-3柠檬币" and 0 shows "0柠檬币".
		      holder.lemonCoinNum.setText((item.getLemonCoinNum()>0?"+":"")+item.getLemonCoinNum()+"柠檬币");
		      
		      return view;
		}
		
	    class ViewHolder {

	    	TextView tvContent;
	    	
	    	TextView tvRecordTime;
	    	
	    	TextView lemonCoinNum;
	    }
		
	}

}
