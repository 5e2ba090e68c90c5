package cn.dalvinia.lemonheart.adapter.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;


import java.util.List;

/**
 * Base of the list adapters. Call init() before the adapter is shown and setData() to give it
 * rows; getView() is left to the subclass. setData keeps the caller's list, so a caller that
 * changes its list and calls notifyDataSetChanged() sees the change.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> data;

    public void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
