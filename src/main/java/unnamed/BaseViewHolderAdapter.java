/*
 * Implements ListView row recycling on top of BaseAdapter. getView reuses the holder kept in a
 * recycled view's tag when the subclass accepts it. Otherwise it builds a new holder and tags that
 * holder's view. In every case it lets the subclass fill the holder for the position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseViewHolderAdapter<T extends BaseViewHolderAdapter.ViewHolder> extends
		BaseAdapter {
	public abstract class ViewHolder {
		private View itemView;

		public ViewHolder(View view) {
			this.itemView = view;
		}

		protected View getItemView() {
			return itemView;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T holder;
		if (convertView != null) {
			holder = (T) convertView.getTag();
			// A recycled row whose holder the subclass rejects is dropped and a fresh one built,
			// so updateHolder only ever sees an accepted holder.
			if (!isHolderValid(position, holder)) {
				holder = createHolder(position);
				convertView = holder.getItemView();
				convertView.setTag(holder);
			}
		} else {
			holder = createHolder(position);
			convertView = holder.getItemView();
			convertView.setTag(holder);
		}
		updateHolder(position, holder);
		return convertView;
	}

	public abstract T createHolder(int position);

	public abstract boolean isHolderValid(int position, T holder);

	public abstract void updateHolder(int position, T holder);

}
