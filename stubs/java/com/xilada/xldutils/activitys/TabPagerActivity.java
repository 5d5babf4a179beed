// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.xilada.xldutils.R;

/**
 * Tabs over a pager: one page per title of getTitles(), page i made by createFragment(i).
 */
public abstract class TabPagerActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.xld_activity_tab_pager;
    }

    @Override
    protected void initView() {
        super.initView();
        final String[] titles = getTitles();
        ViewPager viewPager = findViewById(R.id.xld_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.xld_tab_layout)).setupWithViewPager(viewPager);
    }

    protected abstract Fragment createFragment(int position);

    protected abstract String[] getTitles();
}
