package cn.dalvinia.lemonheart.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * The tab pager of MainViewActivity: one page per embedded tab activity. Behaves as NormalViewPagerAdapter.
 */
public class MainViewPagerAdapter extends NormalViewPagerAdapter {

    public MainViewPagerAdapter(ArrayList<View> viewList) {
        super(viewList);
    }
}
