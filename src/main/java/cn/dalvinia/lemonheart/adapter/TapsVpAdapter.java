package cn.dalvinia.lemonheart.adapter;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

/**
 * The course-category pager of RadiosNewActivity: one page view per category, titled from
 * titles (same order as pages).
 */
public class TapsVpAdapter extends NormalViewPagerAdapter {

    private String[] titles;

    public TapsVpAdapter(Context context, View[] pages, String[] titles) {
        super(Arrays.asList(pages));
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
