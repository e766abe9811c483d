/*
 * Supplies a ViewPager with a fixed number of blank pages, set once in the constructor.
 */
package com.elvetor.boxunpark.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description:用于创建ViewPager的初始化
 */

public class BasePagerAdapter extends PagerAdapter {

	private int pagers = 0;

	public BasePagerAdapter(int number) {
		pagers = number;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pagers;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page is an empty View inserted at index 0. Returning the view itself as the page
		// key lets isViewFromObject compare by identity and lets destroyItem remove it directly.
		View view = new View(container.getContext());
		container.addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
