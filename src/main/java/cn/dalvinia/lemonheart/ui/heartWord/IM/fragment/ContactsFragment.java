package cn.dalvinia.lemonheart.ui.heartWord.IM.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dalvinia.lemonheart.ui.heartWord.IM.MyFriendsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的倾诉两个页卡的共同部分：一个联系人列表，创建时加载
 */
public abstract class ContactsFragment extends BasicFragment implements AdapterView.OnItemClickListener {
	protected List<MyFriendsAdapter.FriendsModel> list = new ArrayList<MyFriendsAdapter.FriendsModel>();
	protected MyFriendsAdapter adapter = new MyFriendsAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listview = new ListView(context);
		adapter.init(context);
		adapter.setData(list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		view = listview;
		load();
		return listview;
	}

	/** 请求列表 **/
	protected abstract void load();

	/** 把一组联系人加入列表 **/
	protected void addAll(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			list.add(new MyFriendsAdapter.FriendsModel(array.getJSONObject(i)));
		}
	}
}
