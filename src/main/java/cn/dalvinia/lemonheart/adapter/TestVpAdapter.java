package cn.dalvinia.lemonheart.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * The test pager of TestAllActivity. Its caller gives it no pages (the banners go to the Banner
 * view instead), so it starts, and stays, empty.
 */
public class TestVpAdapter extends NormalViewPagerAdapter {

    public TestVpAdapter() {
        super(new ArrayList<View>());
    }
}
