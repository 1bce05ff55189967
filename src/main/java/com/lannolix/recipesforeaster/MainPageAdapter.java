/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, which is why
 * isViewFromObject can match by identity and destroyItem can remove the key directly. Titles come
 * from each view's tag.
 */
package com.lannolix.recipesforeaster;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the main ViewPager, one view each. A page's title is the tag set on its view.
 */
public class MainPageAdapter extends PagerAdapter {

    private final List<View> mPages;

    public MainPageAdapter(List<View> pages) {
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tag must be a CharSequence or null; any other tag type throws ClassCastException
        // here.
        return (CharSequence) mPages.get(position).getTag();
    }
}
