/*
 * Keeps a transaction together with a fragment so the fragment's view can be read later.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Hands the fragment's view to a shared-element transition once it exists. The record is the
 * transaction (a BackStackRecord, package-private in support 28.0.0).
 */
public class FragmentViewRetriever {
    final FragmentTransaction backStackRecord;
    final Fragment fragment;

    public FragmentViewRetriever(FragmentTransaction backStackRecord, Fragment fragment) {
        this.backStackRecord = backStackRecord;
        this.fragment = fragment;
    }

    /**
     * Reads getView on every call, so it returns null until the fragment's view has been created.
     */
    public View getView() {
        return fragment.getView();
    }
}
