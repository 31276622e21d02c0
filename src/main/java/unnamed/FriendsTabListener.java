/*
 * Keeps the friends pager in step with the tab bar: selecting a tab moves the fragment's viewPager
 * to that tab's position, and unselect and reselect do nothing.
 */
package unnamed;

import android.support.design.widget.TabLayout;

/**
 * Turns the friends tab pager to the page of the tab the user selects.
 */
class FriendsTabListener implements TabLayout.OnTabSelectedListener {

    FriendsTabListener(FriendsMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions must follow the pager's page order for this to open the right page.
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    final FriendsMainFragment fragment;
}
