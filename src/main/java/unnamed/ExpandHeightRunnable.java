/*
 * Measures the gap between an ExpandableTextView's bottom and its inner text view, and writes it
 * into the private mMarginBetweenTxtAndBottom field through LibraryInternals. It must run after
 * layout, because getHeight returns 0 before then.
 */
package unnamed;

import android.widget.TextView;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.ms.square.android.expandabletextview.R;

public class ExpandHeightRunnable implements Runnable {
    final ExpandableTextView textView;

    public ExpandHeightRunnable(ExpandableTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        // Stores the view's height minus its text view's height, e.g. 300 - 120 = 180.
        TextView text = (TextView) this.textView.findViewById(R.id.expandable_text);
        LibraryInternals.set(this.textView, "mMarginBetweenTxtAndBottom", this.textView.getHeight() - text.getHeight());
    }
}
