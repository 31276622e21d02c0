/*
 * Shows the images of one album in a grid and passes taps to the host activity. newInstance stores
 * the bucket id, name and path as arguments, and onCreate reads them back. onActivityCreated takes
 * AlbumActivity's selection cache and starts LoadImagesTask, which queries images on a background
 * thread and refills the shared images list. GridColumnCalculator sizes the cells after layout.
 * ImageAdapter binds thumbnails and drives a press animation through a touch listener that calls
 * onItemClick itself. reloadImages loads again when the album directory's modification time
 * changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.album.widget.TopBarView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridFragment extends BaseImageFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * itemHeight and columnCount stay 0 until GridColumnCalculator sets them after the first
     * measured layout.
     */
    class ImageAdapter extends ListBaseAdapter<ImageItem> {
        class ImageViewHolder {
            ImageView thumbView;
            ImageView pressedView;

            public ImageViewHolder(View view) {
                thumbView = (ImageView) view.findViewById(R.id.album_thumb);
                // At first these are MATCH_PARENT params; setItemHeight replaces them once the
                // height is known.
                thumbView.setLayoutParams(itemLayoutParams);
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pressedView = (ImageView) view.findViewById(R.id.album_pressed);
                pressedView.setVisibility(View.GONE);
            }

            public void bind(ImageItem item) {
                if (!isAdded()) {
                    return;
                }
                // Rows created before setItemHeight still hold the old params, so bind reapplies
                // the current ones to both the thumbnail and the pressed overlay.
                if (thumbView.getLayoutParams().height != itemHeight) {
                    thumbView.setLayoutParams(itemLayoutParams);
                    pressedView.setLayoutParams(itemLayoutParams);
                }
                // The listener marks the item if its thumbnail fails to load.
                getImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(item.getPath()),
                        thumbView,
                        displayOptions, new ImageLoadFailListener(this, item));
            }
        }

        private int itemHeight = 0;
        private int columnCount = 0;
        private FrameLayout.LayoutParams itemLayoutParams;

        public ImageAdapter(Context ctx, List<ImageItem> objects) {
            super(ctx, objects);
            itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_grid_item, null);
                holder = new ImageViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // A new listener is set on every getView so that a recycled row reports its current
            // position, not the one it was created for.
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean handled = true;
                    // On DOWN, the shrink animation stays applied after it ends (fillAfter), the
                    // overlay appears, and the pointer index is recorded. Returning true keeps the
                    // rest of the gesture coming to this view.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Animation downAni = AnimationUtils.loadAnimation(ctx, R.anim.anim_album_down);
                        downAni.setFillAfter(true);
                        v.startAnimation(downAni);
                        v.findViewById(R.id.album_pressed).setVisibility(View.VISIBLE);
                        pressedPosition = event.getActionIndex();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        Animation upAni = AnimationUtils.loadAnimation(ctx, R.anim.anim_album_up);
                        v.startAnimation(upAni);
                        v.findViewById(R.id.album_pressed).setVisibility(View.GONE);
                        // -1000 marks that no press is pending. CANCEL returns false after undoing
                        // the press effect.
                        pressedPosition = -1000;
                        handled = false;
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                        // A click fires only when the lifting pointer's index matches the one
                        // recorded on DOWN. For example, one finger going down and up at index 0
                        // clicks. adapterView is passed as null, which onItemClick does not read.
                        if (event.getActionIndex() == pressedPosition) {
                            Animation upAni = AnimationUtils.loadAnimation(ctx, R.anim.anim_album_up);
                            v.startAnimation(upAni);
                            v.findViewById(R.id.album_pressed).setVisibility(View.GONE);
                            onItemClick(null, v, position, 0);
                            pressedPosition = -1000;
                            handled = false;
                        }
                    }
                    return handled;
                }
            });
            holder.bind(getItem(position));

            return convertView;
        }

        public void setItemHeight(int height) {
            // An equal height returns early, which avoids a needless refresh. Otherwise new params
            // are built and notifyDataSetChanged makes the visible rows rebind with them.
            if (height == itemHeight) {
                return;
            }
            itemHeight = height;
            itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight);
            notifyDataSetChanged();
        }

        public void setColumnCount(int count) {
            // Only stores the count; GridColumnCalculator reads 0 as not computed.
            columnCount = count;
        }

        public int getColumnCount() {
            return columnCount;
        }

    }

    class LoadImagesTask extends AsyncTask {

        private LoadImagesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryImages((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object onPostExecute) {
            applyImages((List<ImageItem>) onPostExecute);
        }

        protected List<ImageItem> queryImages(Void... values) {
            // Uses the bucketId read from the arguments in onCreate.
            return AlbumQuery.getImagesInBucket(AppForegroundTracker.getApplication(), bucketId);
        }

        protected void applyImages(List<ImageItem> items) {
            // Runs on the UI thread. A null or empty result hides the dialog and leaves the grid
            // as it is. Otherwise the adapter's own list is refilled in place.
            super.onPostExecute(items);
            hideLoadingDialog();
            if (items != null && items.size() > 0) {
                images.clear();
                images.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * implement callbacks in Activity to handle click events
     */
    public interface OnImageItemClickListener {
        void onSelectionCountChanged(int selectionCount);

        /**
         * Returns whether the host accepted the item; only then is it queued in the selection
         * cache.
         */
        boolean onImageItemClick(ImageItem item);
    }
    
    /**
     * The argument keys must match those read in onCreate.
     */
    public static final ImageGridFragment newInstance(String bucketId, String bucketName, String bucketPath) {
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle args = new Bundle();
        args.putString("bucketId", bucketId);
        args.putString("bucketName", bucketName);
        args.putString("bucketPath", bucketPath);
        fragment.setArguments(args);
        return fragment;
    }

    private String bucketId;
    private String bucketName;
    private String bucketPath;
    /**
     * File.lastModified never returns -1 (it gives 0 for a missing path), so the first
     * reloadImages with a path always loads again, even right after the initial load.
     */
    private long lastModified = -1;
    /**
     * Stays null unless the host is an AlbumActivity.
     */
    private UriViewQueue selector = null;
    private OnImageItemClickListener listener;
    ImageAdapter adapter;
    private List<ImageItem> images;
    /**
     * Holds the pointer index recorded on DOWN, or -1000 when no press is pending.
     */
    int pressedPosition;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnImageItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("onAttach Activity must implement OnImageItemClickListener");
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Needs the arguments set by newInstance; without them bundle is null and the next line
        // throws.
        Bundle bundle = getArguments();
        bucketId = bundle.getString("bucketId");
        bucketName = bundle.getString("bucketName");
        bucketPath = bundle.getString("bucketPath");
        images = new ArrayList<ImageItem>();
        adapter = new ImageAdapter(getActivity(), images);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        View view = inflater.inflate(R.layout.album_grid, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.album_grid);

        TopBarView topBarView = (TopBarView) view.findViewById(R.id.top_bar);
        topBarView.setLeftText(bucketName);
        topBarView.setOnLeftClickListener(this);
        topBarView.setOnRightClickListener(this);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridColumnCalculator(this, gridView));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof AlbumActivity) {
            selector = ((AlbumActivity) getActivity()).getSelectionCache();
        }
        loadImages();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The left label pops the fragment back stack, and the right label finishes the host
        // activity.
        if (viewId == R.id.top_bar_left_label) {
            this.getActivity().getSupportFragmentManager().popBackStack();
        } else if (viewId == R.id.top_bar_right_label) {
            this.getActivity().finish();
        }
    }

    @Override
    protected void reloadImages() {
        if (bucketPath != null) {
            File file = new File(bucketPath);
            long result = file.lastModified();
            // Any difference from the last seen time triggers a load and updates the stored time,
            // so an unchanged directory causes no work.
            if (lastModified != result) {
                lastModified = result;
                loadImages();
            }
        }
    }

    /**
     * 加载当前相册的图片
     */
    public void loadImages() {
        new LoadImagesTask().execute(new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Uri uri = images.get(position).getUri();
        // Returns without notifying the host when there is no listener or when the selection cache
        // reports no free capacity.
        if (listener == null || (selector != null && !selector.hasCapacity())) {
            return;
        }
        if (listener != null) {
            // The view is queued with its uri only when the listener accepts the item, and the
            // listener is then told the new selection count.
            if (listener.onImageItemClick(images.get(position)) && selector != null) {
                selector.addPendingView(uri, view);
                listener.onSelectionCountChanged(selector.getUriCount());
            }
        }
    }
}
