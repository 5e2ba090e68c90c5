package cn.dalvinia.lemonheart.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A PagerAdapter over a list of ready-made page views, the same shape as the inner
 * ViewPagerAdapter of ExpertActivity. It keeps the caller's list: after the caller changes it
 * and calls notifyDataSetChanged(), every page is rebuilt from the list, so pages that were
 * replaced or removed leave the pager.
 */
public class NormalViewPagerAdapter extends PagerAdapter {

    protected List<View> viewList;

    public NormalViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList == null ? 0 : viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A page view can have only one parent; take it off an old one first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that was shown, which is not always viewList.get(position)
        // once the list has changed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
