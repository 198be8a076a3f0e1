package com.misatra.library;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter whose page n is fragment n of the given list. FragmentPagerAdapter tags each page
 * "android:switcher:" + pager id + ":" + n, which is how the screens find their pages again.
 */
public class AdapterPager extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public AdapterPager(FragmentManager fm, List<Fragment> fragments) {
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
