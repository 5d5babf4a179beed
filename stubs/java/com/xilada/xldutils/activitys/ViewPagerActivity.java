// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

/**
 * The same pager screen as TabPagerActivity, under the name some screens extend.
 */
public abstract class ViewPagerActivity extends TabPagerActivity {
}
