/*
 * MomentAdapter for the moments list. Each create method inflates the layout for one moment kind
 * and wraps it in the matching holder class. Each bind method casts the holder back and hands the
 * item at that position to a new presenter of the same kind. Every bind also puts a fresh
 * ItemClickListener2 on the row, which uses headerCount to turn adapter positions back into item
 * indexes.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

import java.util.List;

public class MomentsAdapter extends MomentAdapter {
    /**
     * Rows placed before this adapter's items in the adapter the RecyclerView uses; it is 0 until
     * setHeaderCount is called. ItemClickListener2 subtracts it, so it must match; for example it
     * is 1 when this adapter sits inside HeaderFooterAdapter.
     */
    int headerCount;

    public MomentsAdapter(Context context, List<MomentEntityWrapper> list) {
        super(context, list);
    }

    public void setHeaderCount(int count) {
        this.headerCount = count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts to MomentViewHolder, so each holder passed here must be one created by this
        // adapter.
        bindViewHolder((MomentViewHolder) holder, position);
    }

    @Override
    public MomentViewHolder createDefaultHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mycircles_moments_unknown_item_view, parent, false);
        return new PlainViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeOneHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mycircles_moments_text_item_view, parent, false);
        return new AnimatedViewHolder(view);
    }

    @Override
    public MomentViewHolder createTypeTwoHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mycircles_moments_doodle_item_view, parent, false);
        return new DoodleViewHolder2(view);
    }

    @Override
    public MomentViewHolder createTypeFourHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mycircles_moments_image_item_view, parent, false);
        return new EffectViewHolder2(view);
    }

    @Override
    public void bindViewHolder(MomentViewHolder holder, int position) {
        super.bindViewHolder(holder, position);

        // Set on every bind, which replaces the listener from the holder's previous binding.
        holder.itemView.setOnClickListener(new ItemClickListener2(this, holder));
    }

    @Override
    public void bindDefaultHolder(MomentViewHolder holder, int position) {
        // Throws ClassCastException unless the holder is the PlainViewHolder from
        // createDefaultHolder. The presenter is created per bind and not kept.
        PlainViewHolder viewHolder = (PlainViewHolder) holder;

        PlainPresenter presenter = new PlainPresenter(viewHolder);
        presenter.bind(getItem(position), position);
    }

    @Override
    public void bindTypeOneHolder(MomentViewHolder holder, int position) {
        AnimatedViewHolder viewHolder = (AnimatedViewHolder) holder;

        AnimatedPresenter presenter = new AnimatedPresenter(viewHolder);
        presenter.bind(getItem(position), position);
    }

    @Override
    public void bindTypeTwoHolder(MomentViewHolder holder, int position) {
        DoodleViewHolder2 viewHolder = (DoodleViewHolder2) holder;

        DoodlePresenter2 presenter = new DoodlePresenter2(viewHolder);
        presenter.bind(getItem(position), position);
    }

    @Override
    public void bindTypeFourHolder(MomentViewHolder holder, int position) {
        EffectViewHolder2 viewHolder = (EffectViewHolder2) holder;

        EffectPresenter presenter = new EffectPresenter(viewHolder);
        presenter.bind(getItem(position), position);
    }
}
