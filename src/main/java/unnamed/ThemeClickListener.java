/*
 * Click listener that TextureThemeAdapter attaches once to each holder. It resolves the row when
 * clicked and moves the adapter's selection for a ready theme or the clear entry. It then forwards
 * the click to the adapter's listener, as a theme click for view type 100 and as a clear click for
 * any other type.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;

class ThemeClickListener extends ThrottledClickListener {
    final TextureThemeAdapter adapter;
    final TextureThemeAdapter.BaseViewHolder holder;

    ThemeClickListener(TextureThemeAdapter adapter, long interval, TextureThemeAdapter.BaseViewHolder holder) {
        super(interval);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View view) {
        final int adapterPosition = holder.getAdapterPosition();
        // A holder that is detached or not yet laid out reports NO_POSITION; the click is logged
        // and ignored.
        if(adapterPosition == RecyclerView.NO_POSITION) {
            Logger3.warn(TextureThemeAdapter.logTag, "onNoDoubleClick adapterPosition = " + adapterPosition);
            return;
        }

        TextureThemeEntity theme = adapter.getTheme(adapterPosition);
        Long themeId = theme.getThemeId();
        // Only themes in state 2000, or the -1000 clear entry, are selected here. Any other theme
        // still reaches the listener without moving the highlight. themeId is unboxed for the
        // comparison with the long literal.
        if (theme.getState() == 2000 || themeId == -1000L) {
            adapter.selectedId = themeId;
            adapter.updateSelectedPosition(adapterPosition);
        }

        if (adapter.listener != null) {
            if (holder.getItemViewType() == 100) {
                adapter.listener.onThemeClick(theme, view);
            } else {
                adapter.listener.onClearClick();
            }
        }
    }
}
