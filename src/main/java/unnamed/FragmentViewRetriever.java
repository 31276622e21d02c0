package unnamed;

import android.support.v4.app.BackStackRecord;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransitionCompat21;
import android.view.View;

public class FragmentViewRetriever implements FragmentTransitionCompat21.ViewRetriever {
    final BackStackRecord backStackRecord;
    final Fragment fragment;

    public FragmentViewRetriever(BackStackRecord backStackRecord, Fragment fragment) {
        this.backStackRecord = backStackRecord;
        this.fragment = fragment;
    }

    @Override
    public View getView() {
        return fragment.getView();
    }
}
