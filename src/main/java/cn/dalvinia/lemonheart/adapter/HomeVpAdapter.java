package cn.dalvinia.lemonheart.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * The hot-info pager of HomePageActivity: four pages of info items. Behaves as NormalViewPagerAdapter.
 */
public class HomeVpAdapter extends NormalViewPagerAdapter {

    public HomeVpAdapter(ArrayList<View> viewList) {
        super(viewList);
    }
}
