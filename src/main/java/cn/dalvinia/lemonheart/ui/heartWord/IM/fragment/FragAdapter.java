package cn.dalvinia.lemonheart.ui.heartWord.IM.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的倾诉的页卡适配器：按顺序显示给定的 Fragment
 */
public class FragAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
