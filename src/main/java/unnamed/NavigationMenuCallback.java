/*
 * Routes menu item selections from a MenuBuilder to the NavigationView's item-selected listener,
 * reading that listener through LibraryInternals on each selection instead of keeping a reference.
 */
package unnamed;

import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;

public class NavigationMenuCallback implements MenuBuilder.Callback {

    final NavigationView navigationView;

    public NavigationMenuCallback(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        NavigationView.OnNavigationItemSelectedListener listener =
                (NavigationView.OnNavigationItemSelectedListener) LibraryInternals.get(navigationView, "listener");
        // With no listener set this returns false, reporting the selection as unhandled.
        return listener != null && listener.onNavigationItemSelected(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
