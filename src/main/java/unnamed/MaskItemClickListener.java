/*
 * Throttled click handler for one mask list row, bound to its adapter, holder, entity and
 * position. For view type 1 rows it asks the listener to select the mask; if the listener accepts,
 * it records the position and turns off the clear-mask row's highlight. For view type -1 rows it
 * clears the selection and makes that row the selected holder.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

class MaskItemClickListener extends ThrottledClickListener
{
	final MaskListAdapter adapter;
	final MaskListAdapter.MaskViewHolder holder;
	final MaskEntity entity;
	final int position;
	
	MaskItemClickListener(MaskListAdapter maskListAdapter, MaskListAdapter.MaskViewHolder maskviewholder, MaskEntity maskEntity, int i)
	{
		adapter = maskListAdapter;
		holder = maskviewholder;
		entity = maskEntity;
		position = i;
	}

	@Override
	public void onThrottledClick(View view)
	{
		if (adapter.itemClickListener != null)
		{
			if (holder.getItemViewType() == 1)
			{
				// Selection state changes only when the listener returns true.
				if (adapter.itemClickListener.onMaskSelected(entity, view))
				{
					adapter.selectedPosition = position;
					if (adapter.selectedHolder != null)
					{
						adapter.selectedHolder.setSelected(false);
						adapter.selectedHolder = null;
					}
				}
			} else
			if (holder.getItemViewType() == -1)
			{
				adapter.itemClickListener.onClearSelected();
				adapter.selectedPosition = position;
				// createMaskViewHolder builds a ClearMaskViewHolder only for view type -1, so the
				// cast matches this branch.
				adapter.selectedHolder = (MaskListAdapter.ClearMaskViewHolder)holder;
				adapter.selectedHolder.updateSelection(true, entity);
			}
		}
	}
}
