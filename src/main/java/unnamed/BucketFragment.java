/*
 * Lists the device's photo albums and reports the tapped one to the host activity. After the
 * activity is created, LoadBucketsTask shows a loading dialog, queries AlbumQuery on a background
 * thread, then on the UI thread refills the shared buckets list and refreshes BucketAdapter. Each
 * row binds the album's name, image count, directory and cover thumbnail through the image loader.
 * reloadImages compares stored modification times with the directories on disk and starts a new
 * load when any of them differ. The host activity must implement OnBucketItemClickListener, which
 * receives the id, name and directory of the tapped album.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.widget.TopBarView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BucketFragment extends BaseImageFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Rows reuse their views: the holder made for an inflated row is stored in the view's tag and
     * fetched again when the row is recycled.
     */
    class BucketAdapter extends ListBaseAdapter<AlbumBucket> {
        class BucketViewHolder {
            ImageView thumbView;
            TextView nameView;
            TextView countView;
            TextView pathView;

            public BucketViewHolder(View view) {
                thumbView = (ImageView) view.findViewById(R.id.album_dir_thumb);
                thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                nameView = (TextView) view.findViewById(R.id.album_dir_name);
                countView = (TextView) view.findViewById(R.id.album_dir_item_num);
                pathView = (TextView) view.findViewById(R.id.album_dir_path);
            }

            public void bind(AlbumBucket bucket) {
                // Return early while the fragment is detached, because getString and
                // getImageLoader need an attached fragment. getString on a detached fragment
                // throws IllegalStateException.
                if (!isAdded()) {
                    return;
                }

                nameView.setText(bucket.getBucketName());
                countView.setText(getString(R.string.album_dir_item_num, bucket.getItemCount()));
                try {
                    // Fills dirPath and lastModified on the first bind from the cover file's
                    // parent directory. If the cover path is null, both stay unset and the path
                    // row shows no text.
                    if (bucket.getDirPath() == null) {
                        String coverPath = bucket.getCoverPath();
                        if (coverPath != null) {
                            File image = new File(coverPath);
                            bucket.setDirPath(image.getParent());
                            bucket.setLastModified(image.lastModified());
                        }
                    }
                    pathView.setText(bucket.getDirPath());
                    // FILE.wrap adds the file scheme so the loader reads the local file. Any
                    // exception is printed, and the row keeps whatever was set before the failure.
                    getImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(bucket.getCoverPath()),
                            thumbView,
                            displayOptions);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        public BucketAdapter(Context ctx, List<AlbumBucket> objects) {
            super(ctx, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BucketViewHolder holder;
            // Inflating with a null parent gives a fresh row; otherwise the holder cached in the
            // recycled view's tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.album_list_item, null);
                holder = new BucketViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BucketViewHolder) convertView.getTag();
            }

            holder.bind(getItem(position));

            return convertView;
        }

    }

    /**
     * Declared as a raw AsyncTask, so the Void[] params and the List result are cast by hand in
     * the overrides below.
     */
    class LoadBucketsTask extends AsyncTask {

        private LoadBucketsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because loadBuckets passes new Void[0] as the varargs array.
            return queryBuckets((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object onPostExecute) {
            applyBuckets((List<AlbumBucket>) onPostExecute);
        }

        protected List<AlbumBucket> queryBuckets(Void... params) {
            // Runs on the background thread and uses the application context rather than the
            // activity.
            return AlbumQuery.getBuckets(AppForegroundTracker.getApplication());
        }

        /**
         * Runs on the UI thread. A null or empty result hides the dialog but leaves the current
         * rows in place. The list is refilled in place instead of being replaced because the
         * adapter holds this same instance.
         */
        protected void applyBuckets(List<AlbumBucket> value) {
            super.onPostExecute(value);
            hideLoadingDialog();
            if (value != null && value.size() > 0) {
                buckets.clear();
                buckets.addAll(value);
                adapter.notifyDataSetChanged();
            }
        }

    }

    public interface OnBucketItemClickListener {
        void onBucketSelected(String bucketId, String bucketName, String path);
    }

    /**
     * This one list instance is shared by the adapter, LoadBucketsTask and reloadImages.
     */
    private List<AlbumBucket> buckets;
    private BucketAdapter adapter;
    private OnBucketItemClickListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a ClassCastException.
            listener = (OnBucketItemClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("onAttach Activity must implement OnBucketItemClickListener");
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Created in onCreate so the adapter exists before onCreateView attaches it to the
        // ListView.
        buckets = new ArrayList<AlbumBucket>();
        adapter = new BucketAdapter(getActivity(), buckets);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        View view = inflater.inflate(R.layout.album_list, container, false);
        ListView albumList = (ListView) view.findViewById(R.id.album_list);

        TopBarView topBarView = (TopBarView) view.findViewById(R.id.top_bar);
        topBarView.setOnLeftClickListener(this);
        topBarView.setOnRightClickListener(this);

        albumList.setAdapter(adapter);
        albumList.setOnItemClickListener(this);
        // Loading pauses during a fling but not during a slow scroll.
        albumList.setOnScrollListener(new PauseOnScrollListener(imageLoader, false, true));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has attached the adapter.
        loadBuckets();
    }

    private void loadBuckets() {
        new LoadBucketsTask().execute(new Void[0]);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the left label has an effect: it finishes the host activity.
        if (viewId == R.id.top_bar_left_label) {
            this.getActivity().finish();
        }
    }

    @Override
    public void reloadImages() {
        if (buckets == null) {
            return;
        }

        // stays true only while no known bucket directory has changed
        boolean indicator = true;
        try {
            // A bucket with a known directory compares its stored time with the directory's
            // current time and then stores the new time, so one change triggers one reload. For
            // example, stored 1000 and disk 2000 clears indicator. A bucket without a directory
            // only derives it from the cover this round, with no comparison.
            for (int i = 0; i < buckets.size(); i++) {
                if (buckets.get(i).getDirPath() != null) {
                    File file = new File(buckets.get(i).getDirPath());
                    indicator &= buckets.get(i).getLastModified() == file.lastModified();
                    buckets.get(i).setLastModified(file.lastModified());
                } else {
                    String coverPath = buckets.get(i).getCoverPath();
                    if (coverPath != null) {
                        buckets.get(i).setDirPath(new File(coverPath).getParent());
                    }
                }
            }
        } catch(Exception ex) {
            // An exception stops the loop and is logged, and the indicator value reached so far
            // still decides whether to reload.
            Logger3.error("BucketFragment", ex.getMessage());
        }
        if (indicator == false) {
            loadBuckets();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // pos indexes buckets directly because the list has no header rows.
        AlbumBucket item = buckets.get(pos);
        if (item != null && listener != null) {
            listener.onBucketSelected(item.getBucketId(), item.getBucketName(), item.getDirPath());
        }
    }
}
