/*
 * Switches which fragment is visible in a container. Below API 19 it uses replace; from 19 up it
 * uses hide, show and add, so hidden fragments stay added. It also removes fragments in bulk.
 * Every transaction is committed with commitAllowingStateLoss.
 */
package unnamed;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {
    public static void showFragment(int containerViewId, FragmentManager fragmentManager,
                                    Fragment show, String tag, Fragment... hide) {
        // Below API 19 the hide list and tag are ignored and show replaces whatever is in the
        // container.
        if (Build.VERSION.SDK_INT < 19) {
            fragmentManager.beginTransaction().replace(containerViewId, show)
                    .show(show).commitAllowingStateLoss();
        } else {
            // Each hide and the show run as separate transactions; null or not-added entries are
            // skipped.
            for (Fragment fragment : hide) {
                if (fragment != null && fragment.isAdded()) {
                    fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
            if (show.isAdded()) {
                fragmentManager.beginTransaction().show(show).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().add(containerViewId, show, tag)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Removes each non-null fragment in its own transaction; null entries are skipped.
     */
    public static void removeFragments(FragmentManager fragmentManager,
                                       BaseFragment... removeFragments){
        for (BaseFragment fragment : removeFragments) {
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
