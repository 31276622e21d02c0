/*
 * Builds the share screen in code: a top bar, a weighted card area with a spinner, and a
 * horizontal row of share methods. The presenter is bound through attachPresenter or setPresenter
 * and asks getQrcodeView for the card. getQrcodeView creates the card lazily from shareType, so
 * setShareType has to come first and onCreateView must already have run. A tap on a method goes
 * through share, which renders and saves the card, shows the spinner and calls
 * presenter.shareImage. The presenter later calls hideLoadingBar. While the spinner shows, further
 * taps are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.shanliao.R;

import java.io.File;

/**
 * The share screen: a top bar, the share card of the chosen type and the row of share methods.
 * Tapping a method saves the card as an image and hands it to the presenter, which shares it.
 */
public class ShareWheeFragment extends Fragment implements ShareContract3.ShareView {
    public static final String TAG = ShareWheeFragment.class.getSimpleName();

    private ShareContract3.SharePresenter presenter;
    /**
     * Defaults to 1, the account card, when setShareType is never called.
     */
    private int shareType = 1;
    private QrcodeContract.QrcodeView qrcodeView;
    private ShareMethodAdapter adapter;
    private LinearLayout rootLayout;
    private RelativeLayout topBar;
    private TextView titleText;
    private ImageView backButton;
    private FrameLayout cardLayout;
    private RecyclerView methodList;
    private ProgressBar loadingBar;

    public static ShareWheeFragment newInstance() {
        return new ShareWheeFragment();
    }

    /** The card type ShareMethodFactory makes: 1 account, 2 doodle. */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /** Binds the presenter and starts it once the views exist. */
    public void attachPresenter(ShareContract3.SharePresenter presenter) {
        setPresenter(presenter);
        // getView is non-null only after onCreateView. If the views do not exist yet,
        // onViewCreated makes the same hideLoading call once they do.
        if (getView() != null) {
            presenter.hideLoading();
        }
    }

    @Override
    public void setPresenter(ShareContract3.SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        topBar = new RelativeLayout(context);
        backButton = new ImageView(context);
        backButton.setImageResource(R.drawable.mycircles_detail_title_finish_grey_icon);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon defers to the hosting activity's back handling rather than popping
                // anything itself.
                getActivity().onBackPressed();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(48.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        topBar.addView(backButton, backParams);
        titleText = new TextView(context);
        titleText.setTextColor(0xFF333333);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(titleText, titleParams);
        rootLayout.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(48.0F)));

        FrameLayout middle = new FrameLayout(context);
        cardLayout = new FrameLayout(context);
        middle.addView(cardLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingBar = new ProgressBar(context);
        loadingBar.setVisibility(View.GONE);
        middle.addView(loadingBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 lets the card area take all the height left between the top bar
        // and the method row.
        rootLayout.addView(middle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        methodList = new RecyclerView(context);
        methodList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ShareMethodAdapter(context);
        adapter.setOnItemClickListener(new ShareMethodBaseAdapter.OnShareMethodClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position in the method row is passed straight through to
                // presenter.shareImage.
                share(position);
            }
        });
        methodList.setAdapter(adapter);
        rootLayout.addView(methodList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // Covers a presenter bound before the view existed; attachPresenter covers one bound
            // after.
            presenter.hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a share app: the running share handler picks up its result.
        if (presenter != null) {
            presenter.refresh();
        }
    }

    /**
     * Saves the card, under the top bar, as a JPEG in the cache and shares it by the method at
     * position; with too little free storage it only says so.
     */
    void share(int position) {
        // A visible spinner means a share is still running, so repeated taps start nothing. With
        // no card made yet there is nothing to render.
        if (presenter == null || qrcodeView == null || loadingBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!presenter.hasEnoughStorage()) {
            showMessage(getString(R.string.less_storage_size));
            return;
        }
        View card = qrcodeView.getView();
        // The card is sized by its current laid-out width and height. The top bar's height is the
        // margin, so the card lands just below the bar in the image. For example, a 48-px bar on a
        // 600-px card captures 648 rows and keeps the top 600.
        Bitmap bitmap = qrcodeView.renderQrcode(getContext(), card.getWidth(), card.getHeight(), Color.WHITE, topBar, topBar.getHeight());
        // getExternalCacheDir can return null when shared storage is unavailable, so the app's
        // internal cache is the fallback.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        // The name returned by saveBitmapAsJpeg is resolved against the same directory to get the
        // full path handed to the presenter.
        String path = new File(dir, BitmapUtils.saveBitmapAsJpeg(dir.getPath(), bitmap)).getPath();
        // Shown only after the image is saved. An earlier return leaves the screen tappable.
        loadingBar.setVisibility(View.VISIBLE);
        presenter.shareImage(position, path);
    }

    /** Nothing on this screen takes the back key. */
    public boolean onBackPressed() {
        // False tells the caller the back key is not consumed here.
        return false;
    }

    @Override
    public void setTopBarTitle(String title) {
        titleText.setText(title);
    }

    /** The lucky colour behind the card. */
    @Override
    public void setCardColor(int color) {
        cardLayout.setBackgroundColor(color);
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    public ShareMethodBaseAdapter getAdapter() {
        return adapter;
    }

    /** Made on first use, in the type set by setShareType, and placed in the card area. */
    @Override
    public QrcodeContract.QrcodeView getQrcodeView() {
        if (qrcodeView == null) {
            // Only the first call picks the type, so a later setShareType does not replace an
            // existing card.
            qrcodeView = ShareMethodFactory.createMethod(shareType);
            qrcodeView.inflateLayout(LayoutInflater.from(getContext()));
            // cardLayout exists only after onCreateView, so the presenter must not ask for the
            // card before the view is created.
            cardLayout.addView(qrcodeView.getView());
        }
        return qrcodeView;
    }

    /** The presenter calls this when a share has ended, whatever its result: the spinner goes. */
    @Override
    public void hideLoadingBar() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void addDecoration(RecyclerView.ItemDecoration decoration) {
        methodList.addItemDecoration(decoration);
    }

    /** The back icon of the top bar. */
    @Override
    public void setBackIcon(int iconRes) {
        backButton.setImageResource(iconRes);
    }

    @Override
    public void showMessage(String message) {
        // Empty messages are dropped. So are messages after the fragment has lost its context,
        // since there is nothing to show a Toast on.
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The screen background. */
    @Override
    public void setScreenBackground(int backgroundRes) {
        rootLayout.setBackgroundResource(backgroundRes);
    }

    /** The title colour. */
    @Override
    public void setTitleColor(int color) {
        titleText.setTextColor(color);
    }
}
