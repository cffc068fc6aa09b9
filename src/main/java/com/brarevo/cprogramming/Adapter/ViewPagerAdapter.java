/*
 * Two parallel lists, fragments and titles, are kept in step by AddFragment, which must run for
 * every page before the pager asks for one. The page count is the fragment list's size.
 */
package com.brarevo.cprogramming.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pages in the order they are added, so getItem(n) gives back the fragment shown n-th:
 * the one added, or after a rotation the one that the fragment manager restored in its place.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Swaps in the instance the base class returned, which after recreation is the restored
        // fragment, so later getItem calls reach the page on screen. set needs that position to
        // have been added first.
        fragmentList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }
}
