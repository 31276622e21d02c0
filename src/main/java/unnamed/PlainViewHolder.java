/*
 * Row for plain moments, showing only the shared avatar, name, time and like views.
 */
package unnamed;

import android.view.View;

public class PlainViewHolder extends BaseMomentViewHolder
        implements MomentsView {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
