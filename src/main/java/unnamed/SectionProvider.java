/*
 * Contract between a sectioned list's adapter and the code that draws its headers.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into sections: rows with the same section id share one header,
 * shown above the first of them.
 */
public interface SectionProvider {
    View getSectionView(int position, View convertView, ViewGroup parent);

    /**
     * Equal ids mean the same section and therefore one header.
     */
    long getSectionId(int position);
}
