/*
 * Builds a single button in code. Its click calls NearByActivity.refreshView on the host, which
 * must be a NearByActivity or the cast fails at click time.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.nearby.activity.NearByActivity;

/**
 * Shown to a user who has not searched nearby yet: one button starts with the current place.
 */
public class NearByGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button start = new Button(inflater.getContext());
        start.setText(R.string.nearby_guide);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is looked up at click time rather than stored, so the fragment keeps no
                // reference to it.
                NearByActivity.refreshView((NearByActivity) getActivity());
            }
        });
        return start;
    }
}
