/*
 * Search screen for experts: six hot-word buttons are filled from GetHotWordsLogic, and the typed
 * text starts a search in SearchResultsActivity. Past searches persist in the search_history
 * preferences as keys history0, history1 and so on, with a historyNum count, and are mirrored in
 * historyList, newest first, which backs the history list view. initData and onResume read the
 * keys into the list, while addHistory, clearHistory and save write them back, so the count and
 * the in-memory list must be kept in step. Tapping a hot word or a history row only fills the
 * search box; the search button starts the search.
 */
package cn.dalvinia.lemonheart.ui.expert;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalvinia.lemonheart.R;
import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;
import cn.dalvinia.lemonheart.base.BasicActivity;
import cn.dalvinia.lemonheart.common.FusionCode;
import cn.dalvinia.lemonheart.logic.http.expert.GetHotWordsLogic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchExpertActivity extends BasicActivity implements AdapterView.OnItemClickListener {
	private EditText searchEdit;
	private Button[] hotwordsBtn;
	private GetHotWordsLogic getHotWordsLogic;
	private ArrayList<String> historyList;
	private ListView lvHistory;
	private HistoryAdapter historyAdapter;
	/**
	 * Count of stored history keys to scan; entries read as empty are skipped, so it can exceed
	 * the list size.
	 */
	private int historyNum;
	private SharedPreferences sp;
	private LinearLayout ll_history;

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		getHotWordsLogic.execute();
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_search_expert);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Mode 0 is private, so the history is only visible to this app.
		sp = getSharedPreferences("search_history", 0);
		historyNum = sp.getInt("historyNum", 0);
		historyList = new ArrayList<String>();
		for (int i = 0; i < historyNum; i++) {
			String str = sp.getString("history" + i, "");
			// Blank or missing slots are skipped, leaving no gaps in the list shown.
			if (!str.equals("")) {
				historyList.add(str);
			}
		}
	}

	@Override
	protected void initView() {
		super.initView();
		searchEdit = (EditText) findViewById(R.id.search_edit);
		hotwordsBtn = new Button[] { (Button) findViewById(R.id.hotword_1), (Button) findViewById(R.id.hotword_2), (Button) findViewById(R.id.hotword_3),
				(Button) findViewById(R.id.hotword_4), (Button) findViewById(R.id.hotword_5), (Button) findViewById(R.id.hotword_6) };
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		lvHistory = (ListView) findViewById(R.id.lv_search_history);
		historyAdapter = new HistoryAdapter();
		historyAdapter.init(getActivity());
		historyAdapter.setData(historyList);
		lvHistory.setAdapter(historyAdapter);
		lvHistory.setOnItemClickListener(this);
	}

	@Override
	protected void initLogic() {
		super.initLogic();
		getHotWordsLogic = (GetHotWordsLogic) getLogicByInterfaceClass(GetHotWordsLogic.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新历史记录
		historyList.clear();
		for (int i = 0; i < historyNum; i++) {
			String str = sp.getString("history" + i, "");
			if (!str.equals("")) {
				historyList.add(str);
			}
		}
		historyAdapter.notifyDataSetChanged();
		// This only hides the panel; search makes it visible again after a new entry is added.
		if (historyList.size() == 0) {
			ll_history.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case FusionCode.GET_HOTWORD_SUCCESS:
			try {
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				// The value is discarded; the call only aborts the update with a JSONException
				// when the error key is absent.
				jsonObject.getString("error");
				JSONArray wordList = jsonObject.getJSONArray("wordList");
				int wordsNum = Math.min(wordList.length(), hotwordsBtn.length);
				for (int i = 0; i < wordsNum; i++) {
					JSONObject hotword = wordList.getJSONObject(i);
					String word = hotword.getString("word");
					// One word per button, so words beyond the sixth are not shown.
					hotwordsBtn[i].setText(word);
				}
				// Hides unused buttons from the end: with 4 words the loop runs twice and clears
				// indices 5 and 4; clearing the text also makes chooseHotword ignore them.
				if (wordsNum < 6) {
					for (int i = 0; i < 6 - wordsNum; i++) {
						hotwordsBtn[5 - i].setText("");
						hotwordsBtn[5 - i].setVisibility(View.INVISIBLE);
					}
				}
				// With three or fewer words the second button row is removed from the layout
				// entirely.
				if (wordsNum <= 3) {
					findViewById(R.id.hotword_lay2).setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
	}

	public void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.search_bn:// 搜索按钮
			search();
			break;
		case R.id.hotword_1:
		case R.id.hotword_2:
		case R.id.hotword_3:
		case R.id.hotword_4:
		case R.id.hotword_5:
		case R.id.hotword_6:
			// Maps the clicked view back to its array slot, so any of the six buttons shares one
			// handler.
			chooseHotword(getHotwordIndex(view));
			break;
		case R.id.clear_history_lay:// 清除历史记录
			clearHistory();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击选择热词
	 */
	private void chooseHotword(int index) {
		// Skips buttons cleared for missing hot words, so the search box is never emptied this
		// way.
		if (!hotwordsBtn[index].getText().toString().equals("")) {
			searchEdit.setText(hotwordsBtn[index].getText().toString());
		}
	}

	/**
	 * 返回点击的button的索引
	 */
	private int getHotwordIndex(View view) {
		// Falls back to slot 0 when no button id matches the view.
		int index = 0;
		for (int i = 0; i < hotwordsBtn.length; i++) {
			if (view.getId() == hotwordsBtn[i].getId()) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 清空搜索历史
	 */
	private void clearHistory() {
		historyList.clear();
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key up to the old count before zeroing it, so stale entries are not
		// reloaded on the next resume.
		for (int i = 0; i < historyNum; i++) {
			editor.remove("history" + i);
		}
		historyNum = 0;
		editor.putInt("historyNum", 0);
		editor.commit();
		// With the list already empty this writes no keys; it leaves the preferences as the
		// removals above set them.
		save();
		ll_history.setVisibility(View.GONE);
	}

	/**
	 * 搜索输入的内容
	 */
	private void search() {
		// Rejects input made only of spaces, but the raw text, spaces included, is both stored and
		// sent.
		if (searchEdit.getText().toString().replaceAll(" ", "").equals("")) {
			showToast("请输入搜索内容");
		} else {
			addHistory(searchEdit.getText().toString());
			ll_history.setVisibility(View.VISIBLE);
			Intent searchIntent = new Intent(getActivity(), SearchResultsActivity.class);
			searchIntent.putExtra("searchWords", searchEdit.getText().toString());
			startActivity(searchIntent);
		}
	}

	private void addHistory(String str) {
		int sameStrIndex = -1;
		// Finds the last matching entry; removing it lets the re-added text move to the front
		// instead of appearing twice.
		for (int i = 0; i < historyList.size(); i++) {
			if (historyList.get(i).equals(str)) {
				sameStrIndex = i;
			}
		}
		if (sameStrIndex != -1) {
			historyList.remove(sameStrIndex);
		}
		// Drops from the count each stored key that now reads empty, committing each change as it
		// goes.
		for (int i = 0; i < historyNum; i++) {
			SharedPreferences.Editor editor = sp.edit();
			if (sp.getString("history" + i, "").equals("")) {
				editor.remove("history" + i);
				historyNum--;
				editor.putInt("historyNum", historyNum);
				editor.commit();
			}
		}
		// Newest first: with history [a, b] and a search for b, the list becomes [b, a], and save
		// rewrites history0 as b and history1 as a.
		historyList.add(0, str);
		SharedPreferences.Editor editor = sp.edit();
		historyNum++;
		editor.putInt("historyNum", historyNum);
		editor.commit();
		save();
	}

	private void save() {
		// Rewrites keys from 0 to the list size minus one in list order; keys beyond that index
		// are left as they were.
		SharedPreferences.Editor editor = sp.edit();
		for (int i = 0; i < historyList.size(); i++) {
			editor.putString("history" + i, historyList.get(i));
		}
		editor.commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fills the box only; the user still presses search to run it.
		searchEdit.setText(historyList.get(position));
	}

	/**
	 * Renders each history string in a one-line row, using the data and inflater of its base
	 * adapter.
	 */
	class HistoryAdapter extends BasicAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates a row only when none is recycled, storing the holder in the tag so later
			// binds skip the view lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_history, null);
				vh = new ViewHolder();
				vh.tvHistoryName = (TextView) convertView.findViewById(R.id.tv_history_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tvHistoryName.setText(data.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tvHistoryName;
		}

	}
}
