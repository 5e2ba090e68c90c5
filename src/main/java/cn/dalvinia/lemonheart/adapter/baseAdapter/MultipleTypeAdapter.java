/*
 * Abstract BasicAdapter for lists with several row layouts. It leaves the type count, the
 * per-position type and the view building to subclasses, and gives shared type constants.
 */
package cn.dalvinia.lemonheart.adapter.baseAdapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 用于处理多类型的item
 * 需要子类自己去实现各种类型item布局，同时区分各种类型
 * getItemViewType()  getViewTypeCount() getView() 需要子类自己实现
 */
public abstract class MultipleTypeAdapter extends BasicAdapter {
    //字段设置为protected ，方便到子类增加额外的类型
    protected static final int ITEM_TYPE_0 = 0;
    /**
     * These values are returned from getItemViewType. Android requires each returned type to lie
     * in 0 to getViewTypeCount() - 1, so a subclass using ITEM_TYPE_5 must report a count of at
     * least 6.
     */
    protected static final int ITEM_TYPE_1 = 1;
    protected static final int ITEM_TYPE_2 = 2;
    protected static final int ITEM_TYPE_3 = 3;
    protected static final int ITEM_TYPE_4 = 4;
    protected static final int ITEM_TYPE_5 = 5;


    @Override
    public abstract int getViewTypeCount();

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
