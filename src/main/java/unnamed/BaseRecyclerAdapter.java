/*
 * Empty generic base over RecyclerView.Adapter that both texture adapters extend.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<E, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
}
