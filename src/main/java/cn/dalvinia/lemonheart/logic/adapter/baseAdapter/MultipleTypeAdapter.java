package cn.dalvinia.lemonheart.logic.adapter.baseAdapter;

import android.view.View;
import android.view.ViewGroup;

import cn.dalvinia.lemonheart.adapter.baseAdapter.BasicAdapter;

/**
 * 基于BasicAdapter的多类型item适配器
 */
public abstract class MultipleTypeAdapter extends  BasicAdapter {

	/**
	 * ITEM_TYPE0 item布局0
	 */
	protected static final int ITEM_TYPE_0 = 0;
	/**
	 * ITEM_TYPE1 item布局1
	 */
	protected static final int ITEM_TYPE_1 = 1;
	/**
	 * ITEM_TYPE2 item布局2
	 */
	protected static final int ITEM_TYPE_2 = 2;
	/**
	 * ITEM_TYPE3 item布局3
	 */
	protected static final int ITEM_TYPE_3 = 3;
	/**
	 * ITEM_TYPE4 item布局4
	 */
	protected static final int ITEM_TYPE_4 = 4;
	/**
	 * ITEM_TYPE5 item布局5
	 */
	protected static final int ITEM_TYPE_5 = 5;
	
	/** 
	 * 此方法用于获取MultipleAdapter的View类型数量，系统回调
	 * @return view类型数量
	 */
	@Override
	public abstract int getViewTypeCount();
	
	/** 
	 * 此方法用于返回Item的View类型，系统回调
	 * @return item的View类型
	 */
	@Override
	public abstract int getItemViewType(int position);
	
	/** 
	 * 此方法用于创造、加载视图
	 * @param position 将加载的数据的Position
	 * @param convertView 加载进的视图
	 * @param parent 加载视图的ViewGroup
	 * @return 加载完成的视图
	 */
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	
}
