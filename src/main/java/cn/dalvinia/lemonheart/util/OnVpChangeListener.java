package cn.dalvinia.lemonheart.util;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 页面切换监听，只需实现 onPageSelected
 */
public abstract class OnVpChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
