package cn.dalvinia.lemonheart.adapter;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

/**
 * The category pager of InfosActivity over a fixed array of page views. The list is a view of
 * the caller's array, so it always shows what the array holds.
 */
public class InfosVpAdapter extends NormalViewPagerAdapter {

    public InfosVpAdapter(Context context, View[] pages) {
        super(Arrays.asList(pages));
    }
}
