/*
 * RecyclerView adapter for texture themes with a clear entry at the front. replaceThemes inserts a
 * synthetic entity at row 0 with item type -100 and id and category -1000. Rows of view type 100
 * show a theme through a ThemeView presenter; other types show a plain cover that reports clear
 * clicks. The selection is kept as an id and a position and is updated by selectThemeById and
 * ThemeClickListener. The presenter bound for the selected row is remembered so that cancelLoading
 * can reset its cover.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.preview.texture.data.db.entity.TextureThemeEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TextureThemeAdapter extends BaseRecyclerAdapter {
    static final String logTag = TextureThemeAdapter.class.getSimpleName();

    private List<TextureThemeEntity> themes;

    /**
     * When false, theme presenters are bound non-interactive and the clear row is disabled.
     */
    private boolean enabled = true;

    /**
     * Starts at the sentinel, so the first replaceThemes selects the clear row at index 0.
     */
    long selectedId;
    private int selectedPosition= 0;

    /**
     * Sentinel used for both the clear entry's theme id and its category id; ThemeClickListener
     * checks the same -1000 as a literal.
     */
    private final long noneId = -1000;

    private DisplayImageOptions imageOptions;

    OnThemeClickListener listener;

    /**
     * Set in bindThemeViewHolder whenever a row is bound as selected; read only by cancelLoading.
     */
    private TextureThemeContract.ThemeView currentItem;

    public interface OnThemeClickListener {
        void onThemeClick(TextureThemeEntity theme, View itemView);
        void onClearClick();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the clear row; its cover image carries the selected state.
     */
    public static class CoverViewHolder extends BaseViewHolder {
        ImageView coverView;

        public CoverViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView)itemView.findViewById(R.id.texture_theme_cover_iv);
        }
    }

    public TextureThemeAdapter(List<TextureThemeEntity> themes) {
        this.themes = themes;

        selectedId = noneId;

        // Every cover shows the same default drawable while loading, for an empty uri and on
        // failure, and loaded covers are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.mask_video_call_cover_default)
                .showImageForEmptyUri(R.drawable.mask_video_call_cover_default)
                .showImageOnFail(R.drawable.mask_video_call_cover_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setOnThemeClickListener(OnThemeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Everything is rebound only when the value actually changes.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Null input is ignored. Otherwise n themes become n+1 rows, with theme i at row i+1. If
     * selectedId is no longer present, selectedPosition becomes -1 and no row matches it in
     * bindViewHolder.
     */
    public void replaceThemes(List<TextureThemeEntity> newThemes) {
        if (newThemes != null) {
            this.themes.clear();

            this.themes.addAll(newThemes);

            TextureThemeEntity theme = new TextureThemeEntity();
            theme.setItemType(-100);
            theme.setThemeId(noneId);
            theme.setCategoryIdValue(noneId);
            themes.add(0, theme);

            selectedPosition = indexOfThemeId(selectedId);

            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the row whose theme id equals the given theme's id and redraws only that row. The
     * loop has no break, so with duplicate ids the last match is replaced. A theme with a null id
     * matches nothing, and the selection is not touched.
     */
    public void updateTheme(TextureThemeEntity theme) {
        if (themes != null && themes.size() > 0) {
            int themeIndex = -1;

            for (int i = 0; i < themes.size(); i++) {
                Long itemThemeId = themes.get(i).getThemeId();
                Long selectedThemeId = theme.getThemeId();
                if (itemThemeId != null && selectedThemeId != null && itemThemeId.longValue() == selectedThemeId.longValue()) {
                    themeIndex = i;
                }
            }

            if (themeIndex != -1) {
                themes.set(themeIndex, theme);
                notifyItemChanged(themeIndex);
            }
        }
    }

    /**
     * Returns the first entity with this id or null; the id -1000 returns the clear entry once
     * replaceThemes has run.
     */
    public TextureThemeEntity findThemeById(long themeId) {
        TextureThemeEntity theme;

        for (int i = 0; i < themes.size(); i++) {
            theme = themes.get(i);
            Long id = theme.getThemeId();
            if (id != null && id == themeId) {
                return theme;
            }
        }

       return null;
    }

    /**
     * Returns the first row with this id or -1; rows with a null id are skipped before unboxing.
     */
    public int indexOfThemeId(long themeId) {
        int index = -1;
        Long id;

        for (int i=0;i<themes.size();i++) {
            id = themes.get(i).getThemeId();
            if (id != null && id == themeId) {
                index = i;
                break;
            }
        }

        return index;
    }

    public long getSelectedId() {
        return selectedId;
    }

    /**
     * Selects the clear entry at row 0 when it exists and returns that index.
     */
    public int selectNoneTheme() {
        return selectThemeById(noneId);
    }

    /**
     * An unknown id returns -1 and changes neither selectedId nor selectedPosition.
     */
    public int selectThemeById(long themeId) {
        int index = indexOfThemeId(themeId);
        if (index >= 0) {
            this.selectedId = themeId;
            updateSelectedPosition(index);
        }
        return index;
    }

    /**
     * Does nothing for the current index; otherwise it redraws the old and the new row.
     */
    void updateSelectedPosition(int index) {
        if(index != this.selectedPosition) {
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = index;
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Shows the static cover on the last presenter bound as selected; before any selected theme
     * row has been bound, this does nothing.
     */
    public void cancelLoading() {
        if (currentItem != null) {
            currentItem.showStaticCover();
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entities supply their own view type; createThemeViewHolder treats 100 as a theme row and
        // any other value, such as the clear entry's -100, as a cover row.
        return themes.get(position).getItemType();
    }

    public TextureThemeEntity getTheme(int position) {
        return themes.get(position);
    }

    public BaseViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        BaseViewHolder holder;
        if(viewType == 100) {
            View itemView = inflater.inflate(R.layout.texture_theme_list_item, parent, false);
            holder = new ThemeViewHolder(itemView, imageOptions);
        } else {
            View itemView = inflater.inflate(R.layout.texture_theme_list_clear_item, parent, false);
            holder = new CoverViewHolder(itemView);
        }
        // One listener per holder, created with an interval of 0L; it resolves the row when
        // clicked, so a rebind needs no new listener.
        holder.itemView.setOnClickListener(new ThemeClickListener(this, 0L, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        // The highlight is decided by the holder's adapter position, while the data is read by the
        // position argument.
        boolean selected = selectedPosition == holder.getAdapterPosition();


        if (holder.getItemViewType() == 100) {
            bindThemeViewHolder(holder, position, selected);
        } else {
            bindClearViewHolder(holder, position, selected);
        }
    }

    /**
     * Reuses the holder's presenter after calling showError on it, or creates a CoverPresenterImpl
     * when there is none. It then shows the theme, the selection and the enabled state and hides
     * the loading state.
     */
    public void bindThemeViewHolder(BaseViewHolder holder, int position, boolean selected) {
        TextureThemeEntity theme = getTheme(position);
        ThemeViewHolder themeViewHolder = (ThemeViewHolder)holder;

        TextureThemeContract.ThemeView presenter = themeViewHolder.getPresenter();
        if(presenter == null) {
            presenter = new CoverPresenterImpl(themeViewHolder);
        } else {
            presenter.showError();
        }

        presenter.showData(theme);
        presenter.setSelected(selected);

        // Only a selected bind updates currentItem.
        if (selected) {
            currentItem = presenter;
        }

        presenter.setInteractive(this.enabled);
        presenter.hideLoading();
    }

    /**
     * The clear row shows no theme data; it reflects only the enabled flag and the selection.
     */
    public void bindClearViewHolder(BaseViewHolder holder, int position, boolean selected) {
        holder.itemView.setEnabled(enabled);
        CoverViewHolder coverViewHolder = (CoverViewHolder)holder;
        coverViewHolder.coverView.setSelected(selected);
    }
}
