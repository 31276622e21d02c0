/*
 * Hosts two child panels in one frame, a doodle drawing fragment and an effect text fragment, each
 * in its own container, and passes their send, cancel and back events to a
 * DoodleContract.DoodleView presenter. The doodle fragment is added when the view is created,
 * removed on send, cancel or close, and built again by showDoodlePanel. The effect fragment is
 * created on the first showEffectPanel and then kept. closePanels hides the root and both
 * containers. The presenter must be bound through setPresenter or bindPresenter before any child
 * callback runs, because the callbacks call it without a null check.
 */
package com.renvozo.shanliao.app.input.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;
import com.selravik.effects.animate.model.Effect;

import unnamed.BaseFragment;
import unnamed.ChatDoodleFragment;
import unnamed.CommonPreferences;
import unnamed.DoodleContract;
import unnamed.DoodleInputContract;
import unnamed.DoodlePlayer;
import unnamed.EffectInputFragment;
import unnamed.AvatarColor;
import unnamed.KeyboardUtils;
import unnamed.SwipeBackManager;

/**
 * 涂鸦动画面板
 * <p/>
 * 1、包含涂鸦和动画的功能。
 */
public class ChatDoodleEffectFragment extends BaseFragment implements
        DoodleInputContract.View,
        EffectInputFragment.EffectInputListener {

    /**
     * Set in onCreateView. The show and close methods dereference it, so they may only be called
     * after the view exists.
     */
    private FrameLayout rootView;

    private ChatDoodleFragment doodleFragment;
    private EffectInputFragment effectFragment;
    private FrameLayout doodleContainer;
    private FrameLayout effectContainer;

    private DoodleContract.DoodleView presenter;
    /**
     * This is the activity's support fragment manager, not a child manager, so both panels are
     * added to the activity's manager and placed into container ids inflated by this fragment's
     * layout.
     */
    private FragmentManager fragmentManager;

    @Override
    public void setPresenter(DoodleContract.DoodleView presenter) {
        bindPresenter(presenter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_chat_doodle_effect, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentManager = getActivity().getSupportFragmentManager();

        effectContainer = (FrameLayout) findViewByIdSafe(R.id.bubble_chat_input_effect_container);
        doodleContainer = (FrameLayout) findViewByIdSafe(R.id.bubble_chat_input_doodle_container);

        // The doodle fragment is added eagerly when the view is created. showDoodlePanel only recreates
        // it after removeDoodleFragment has cleared it to null.
        if (doodleFragment == null) {
            doodleFragment = new ChatDoodleFragment();
            initDoodleCallbacks();
            // commitAllowingStateLoss does not throw if the activity state has already been saved;
            // a transaction committed that way may be lost if the state is restored.
            fragmentManager.beginTransaction()
                    .add(R.id.bubble_chat_input_doodle_container, doodleFragment)
                    .show(doodleFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showEffectPanel() {
        rootView.setVisibility(View.VISIBLE);
        effectContainer.setVisibility(View.VISIBLE);

        // The effect fragment is created once and reused. closePanels clears it but never removes it.
        if (effectFragment == null) {
            effectFragment = EffectInputFragment.newInstance(CommonPreferences.getEffectId());
            effectFragment.setListener(this);
            fragmentManager.beginTransaction()
                    .add(R.id.bubble_chat_input_effect_container, effectFragment)
                    .show(effectFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showDoodlePanel() {
        // Stops the shared doodle player before the drawing panel is shown.
        DoodlePlayer.getInstance().stop();

        if (doodleFragment == null) {
            doodleFragment = new ChatDoodleFragment();
            initDoodleCallbacks();
            // replace clears anything still sitting in the doodle container before adding the new
            // fragment, unlike the add used in onViewCreated.
            fragmentManager.beginTransaction()
                    .replace(R.id.bubble_chat_input_doodle_container, doodleFragment)
                    .commitAllowingStateLoss();
        }

        // The containers are made visible in a runnable posted 50 ms later rather than at once;
        // the transaction committed above is also asynchronous.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                doodleContainer.setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    @Override
    public void closePanels() {
        // context comes from BaseFragment.
        KeyboardUtils.hideKeyboard(context);

        if (effectFragment != null) {
            effectFragment.clearInput();
        }
        // This releases the GL view and nulls the field, so the next showDoodlePanel builds a new
        // doodle fragment.
        removeDoodleFragment();

        // The root becomes INVISIBLE, so it keeps its layout space, while the two containers
        // become GONE.
        rootView.setVisibility(View.INVISIBLE);
        effectContainer.setVisibility(View.GONE);
        doodleContainer.setVisibility(View.GONE);
    }

    @Override
    public View getRootView() {
        // Returns null until showEffectPanel has created the effect fragment.
        return effectFragment != null ? effectFragment.getBottomLayout() : null;
    }

    @Override
    public void refreshEffect() {
        if (effectFragment != null) {
            effectFragment.refreshEffect();
        }
    }

    @Override
    public void restoreKeyboardIcon() {
        if (effectFragment != null) {
            effectFragment.restoreKeyboardIcon();
        }
    }

    public void setSwipeBackEnabled(boolean enabled) {
        // context is cast to Activity, so this throws ClassCastException if the fragment's context
        // is not an Activity.
        SwipeBackManager.getInstance((Activity) context).setEnabled(enabled);
    }

    /**
     * Call this right after creating a new ChatDoodleFragment. The callbacks read the
     * doodleFragment field when they run, not when they are created.
     */
    private void initDoodleCallbacks() {
        doodleFragment.setListener(new ChatDoodleFragment.DoodleFragmentListener() {
            @Override
            public void onSend() {
                DoodleGLSurfaceView doodleView = doodleFragment.getDoodleView();
                if (doodleView != null) {
                    DoodleMessage doodleMessage = doodleView.prepareMessage(true);
                    presenter.sendDoodle(doodleMessage);
                }
                // Removing first releases the GL view before the presenter closes the panel.
                removeDoodleFragment();
                presenter.dismissPanel();
            }

            @Override
            public void onCancel() {
                removeDoodleFragment();
                presenter.dismissPanel();
            }
        });
    }

    /**
     * Releases the GL view, then removes the fragment and nulls the field so the next showDoodlePanel
     * builds a fresh one. It does nothing if the fragment is not attached.
     */
    public void removeDoodleFragment() {
        if (doodleFragment != null && doodleFragment.isAdded()) {
            if (doodleFragment.getDoodleView() != null) {
                doodleFragment.getDoodleView().releaseAll();
            }
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(doodleFragment);
            transaction.commitAllowingStateLoss();
            doodleFragment = null;
        }
    }

    public void bindPresenter(DoodleContract.DoodleView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEffectSelected(int terminal, Effect effect, int index) {
    }

    @Override
    public void onBack() {
        presenter.dismissPanel();
    }

    @Override
    public void onSend(Effect effect, String word, AvatarColor style) {

        // Newlines are removed and then the ends are trimmed; for example, "hi\n there " becomes
        // "hi there". If nothing is left, nothing is sent and the panel stays open.
        word = word != null ? word.replaceAll("\n", "").trim() : null;

        if (!TextUtils.isEmpty(word)) {
            presenter.sendEffect(effect, word, style);
            presenter.dismissPanel();

            // This removes the doodle fragment and nulls the field but does not release its view.
            if (doodleFragment != null && doodleFragment.isAdded()) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.remove(doodleFragment);
                transaction.commitAllowingStateLoss();
                doodleFragment = null;
            }
        }
    }

}
