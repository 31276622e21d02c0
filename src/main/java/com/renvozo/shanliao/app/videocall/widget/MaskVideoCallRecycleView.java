/*
 * Shows a horizontal row of masks and acts as the view side of the mask contract. The view builds
 * its own RecyclerView and adapter, and the presenter pushes mask lists and status changes into
 * it. showLocalMasks and showLoading are passed to the optional no-mask listener, and hideLoading
 * to the loading listener. Errors and empty results become toasts. The static accessors let helper
 * classes such as the item-click listener reach the presenter, type and context.
 */
package com.renvozo.shanliao.app.videocall.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.List;

import unnamed.Logger3;
import unnamed.MaskListAdapter;
import unnamed.MaskLoadErrorToast;
import unnamed.MaskSelectionListener;
import unnamed.MaskVideoContract;
import unnamed.ThreadHelper;
import unnamed.ToastUtils;

public class MaskVideoCallRecycleView extends RelativeLayout implements MaskVideoContract.MaskView
{
	private static final String TAG = MaskVideoCallRecycleView.class.getName();
	private RecyclerView recyclerView;
	private MaskListAdapter adapter;
	private MaskVideoContract.MaskPresenter presenter;
	/**
	 * Defaults to 0 until setType is called; helper classes read it through typeOf or peekType.
	 */
	private int type = 0;

	/**
	 * Kept from the constructor and used for toasts, string lookups, getViewContext and
	 * getAssetManager.
	 */
	private Context context;
	private MaskVideoContract.ResultListener noMaskListener;
	private MaskVideoContract.ActionCallback loadingListener;

	/* Accessors used by the listener classes */
	public static MaskVideoContract.MaskPresenter presenterOf(MaskVideoCallRecycleView view)
	{
		return view.presenter;
	}

	public static int typeOf(MaskVideoCallRecycleView view)
	{
		return view.type;
	}

	public static Context contextOf(MaskVideoCallRecycleView view)
	{
		return view.context;
	}

	public MaskVideoCallRecycleView(Context context)
	{
		super(context);
		this.context = context;
		// The order matters: initAdapter needs recyclerView, and attachAdapterListener needs
		// adapter.
		initRecyclerView(context);
		initAdapter(context);
		attachAdapterListener();
	}

	public MaskVideoCallRecycleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initRecyclerView(context);
		initAdapter(context);
		attachAdapterListener();
	}

	public MaskVideoCallRecycleView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		initRecyclerView(context);
		initAdapter(context);
		attachAdapterListener();
	}

	private void initRecyclerView(Context context)
	{
		recyclerView = new RecyclerView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(recyclerView, layoutParams);
	}

	private void initAdapter(Context context)
	{
		// The adapter starts with a null list and gets its data later through showMasks.
		adapter = new MaskListAdapter(null, context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(adapter);
	}

	private void attachAdapterListener()
	{
		// The click listener receives this view and uses the static accessors to reach the
		// presenter and type.
		adapter.setItemClickListener(new MaskSelectionListener(this));
	}

	@Override
	public void setPresenter(MaskVideoContract.MaskPresenter presenter)
	{
		// Until this is set, helpers that ask presenterOf or peekPresenter get null.
		this.presenter = presenter;
	}

	@Override
	public void showMasks(List<MaskEntity> masks)
	{
		if (adapter != null)
		{
			adapter.setMasks(masks);
		}
	}

	@Override
	public void showLoading()
	{
		if (noMaskListener != null)
		{
			// Reported to the no-mask listener as onFailure; if no listener is set, nothing
			// happens.
			noMaskListener.onFailure();
		}
	}

	@Override
	public void showLocalMasks()
	{
		if (noMaskListener != null)
		{
			// Reported to the no-mask listener as onSuccess.
			noMaskListener.onSuccess();
		}
	}

	@Override
	public void showRemoteMasks()
	{
		// The toast runnable is posted to the main thread, so this method may be called from a
		// background thread.
		ThreadHelper.getInstance().postToMain(new MaskLoadErrorToast(this));
	}


	@Override
	public void hideLoading()
	{
		if (loadingListener != null)
		{
			// Only the loading listener's onComplete is called; nothing in this view changes.
			loadingListener.onComplete();
		}
	}

	@Override
	public void showMaskError(MaskEntity mask, String extraMsg)
	{
		// Only extraMsg is logged; the user sees a generic download error toast.
		Logger3.error(TAG, extraMsg);
		ToastUtils.showGrayToast(context, context.getString(R.string.emoticon_download_error));
	}

	@Override
	public Context getViewContext()
	{
		return context;
	}

	@Override
	public void showEmpty()
	{
		// An empty result is shown to the user as a network-unavailable toast.
		ToastUtils.showGrayToast(context, context.getString(R.string.common_network_disable));
	}

	@Override
	public AssetManager getAssetManager()
	{
		return context.getAssets();
	}

	/**
	 * Passing null turns off the showLoading and showLocalMasks callbacks.
	 */
	public void setOnNoMaskListListener(MaskVideoContract.ResultListener noMaskListener)
	{
		this.noMaskListener = noMaskListener;
	}

	public void setOnMaskListLoadingListener(MaskVideoContract.ActionCallback listener)
	{
		this.loadingListener = listener;
	}

	public void setType(int type)
	{
		this.type = type;
	}

    // Field access for this class's listener and task helpers.
    public static Context peekContext(MaskVideoCallRecycleView owner) {
        return owner.context;
    }

    /**
     * Returns the same field as presenterOf; peekContext and peekType likewise match contextOf and
     * typeOf.
     */
    public static MaskVideoContract.MaskPresenter peekPresenter(MaskVideoCallRecycleView owner) {
        return owner.presenter;
    }

    public static int peekType(MaskVideoCallRecycleView owner) {
        return owner.type;
    }
}
