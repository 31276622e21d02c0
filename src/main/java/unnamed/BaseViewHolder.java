package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * setChecked is a no-op by default; holders with a checkbox override it.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements ChatMediaContract.Presenter {
    BaseViewHolder(View view) {
        super(view);
    }

    @Override
    public void setChecked(boolean checked) {

    }
}
