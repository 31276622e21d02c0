/*
 * Builds its view in code as a single TextView showing the nearby_empty string; it inflates no
 * layout, keeps no state and takes no input.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.shanliao.R;

/**
 * Shown when no place is known to search around.
 */
public class NearByEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.nearby_empty);
        return text;
    }
}
