/*
 * Fragment base that sets up its view tree once, on the first onStart, and passes the hosting
 * activity's open type to every activity it launches as the default_open_type extra, through both
 * startActivity and startActivityForResult.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.renvozo.library.util.ui.activity.TypeOpenActivity;
import com.renvozo.library.util.ui.activity.TypeOpenFragmentActivity;

public class OpenTypeFragment extends Fragment {
    protected boolean hasStarted = false;

    @Override
    public void onStart() {
        super.onStart();

        // hasStarted keeps setupViewTree from running again when the fragment is restarted, for
        // example after returning from another screen.
        if (!hasStarted) {
            hasStarted = true;
            ViewGroup rootView = (ViewGroup) getView();
            ViewHelper.setupViewTree(rootView, false);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Hosts of either typed activity class pass their own open type, any other host passes
            // -1, and with no host attached the extra is not added at all.
            if (activity instanceof TypeOpenFragmentActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenFragmentActivity) activity).getOpenType());
            } else if ((Object) activity instanceof TypeOpenActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenActivity) (Object) activity).getOpenType());
            } else {
                intent.putExtra("default_open_type", -1);
            }
        }

        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // 传递当前界面的打开类型
        FragmentActivity activity = getActivity();
        // Uses the same tagging as startActivity, so launches that wait for a result carry the
        // open type too.
        if (activity != null) {
            if (activity instanceof TypeOpenFragmentActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenFragmentActivity) activity).getOpenType());
            } else if ((Object) activity instanceof TypeOpenActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenActivity) (Object) activity).getOpenType());
            } else {
                intent.putExtra("default_open_type", -1);
            }
        }

        super.startActivityForResult(intent, requestCode);
    }
}
