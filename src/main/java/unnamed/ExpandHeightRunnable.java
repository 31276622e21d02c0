package unnamed;

import com.ms.square.android.expandabletextview.ExpandableTextView;

public class ExpandHeightRunnable implements Runnable {
    final ExpandableTextView textView;

    public ExpandHeightRunnable(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Passes the view's height minus a_3's height, e.g. 300 - 120 = 180.
        ExpandableTextView.a(this.textView, this.textView.getHeight() - this.textView.a_3.getHeight());
    }
}
