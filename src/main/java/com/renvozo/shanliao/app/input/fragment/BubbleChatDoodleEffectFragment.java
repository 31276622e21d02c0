package com.renvozo.shanliao.app.input.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.Effect;

import unnamed.AvatarColor;
import unnamed.BaseFragment;
import unnamed.BubbleDoodleCallback;
import unnamed.ChatDoodleFragment;
import unnamed.CommonPreferences;
import unnamed.DoodleContract;
import unnamed.DoodleInputContract;
import unnamed.DoodlePlayer;
import unnamed.EffectInputFragment;
import unnamed.KeyboardUtils2;
import unnamed.ShowEffectViewsRunnable;

/**
 * Panel that hosts the doodle canvas and the effect picker in two stacked containers. The doodle
 * child is created eagerly in onViewCreated. The effect child is created lazily on the first
 * showEffectPanel call.
 */
public class BubbleChatDoodleEffectFragment extends BaseFragment implements DoodleInputContract.View, EffectInputFragment.EffectInputListener {
    private ChatDoodleFragment doodleFragment;
    private FrameLayout doodleContainer;
    private FrameLayout effectContainer;
    private EffectInputFragment effectFragment;
    private FragmentManager fragmentManager;
    private DoodleContract.DoodleView presenter;
    private FrameLayout rootView;

    // Accessors used by the callback and runnable classes
    public static FrameLayout getDoodleContainer(BubbleChatDoodleEffectFragment fragment) {
        return fragment.doodleContainer;
    }

    public static FrameLayout getRootLayout(BubbleChatDoodleEffectFragment fragment) {
        return fragment.rootView;
    }

    public static ChatDoodleFragment getDoodleFragment(BubbleChatDoodleEffectFragment fragment) {
        return fragment.doodleFragment;
    }

    public static DoodleContract.DoodleView getPresenter(BubbleChatDoodleEffectFragment fragment) {
        return fragment.presenter;
    }

    private void initDoodleListener() {
        this.doodleFragment.setListener(new BubbleDoodleCallback(this));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept as a field because the panel's visibility is toggled on it, and because
        // showDoodlePanel posts its delayed runnable through it.
        this.rootView = (FrameLayout) inflater.inflate(R.layout.fragment_chat_doodle_effect, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragments go into the activity's fragment manager, not the child manager. The same
        // manager must be used to remove them again.
        this.fragmentManager = getActivity().getSupportFragmentManager();
        this.effectContainer = (FrameLayout) findViewByIdSafe(R.id.bubble_chat_input_effect_container);
        this.doodleContainer = (FrameLayout) findViewByIdSafe(R.id.bubble_chat_input_doodle_container);
        // This guard stops a second doodle fragment being added when the view is recreated while
        // the field still holds one.
        if (this.doodleFragment == null) {
            this.doodleFragment = new ChatDoodleFragment();
            initDoodleListener();
            // commitAllowingStateLoss lets the add go through even after state has been saved. The
            // cost is that the add may not be restored after process death.
            this.fragmentManager.beginTransaction().add(R.id.bubble_chat_input_doodle_container, this.doodleFragment).show(this.doodleFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showEffectPanel() {
        this.rootView.setVisibility(View.VISIBLE);
        this.effectContainer.setVisibility(View.VISIBLE);
        // The effect fragment is created once and then reused. Later calls only change visibility,
        // so the listener and the initial effect id are fixed at first show.
        if (this.effectFragment == null) {
            this.effectFragment = EffectInputFragment.newInstance(CommonPreferences.getEffectId());
            this.effectFragment.setListener(this);
            this.fragmentManager.beginTransaction().
                    add(R.id.bubble_chat_input_effect_container, this.effectFragment).show(this.effectFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showDoodlePanel() {
        // Playback is stopped before the doodle fragment is rebuilt, so nothing keeps animating
        // into a canvas that is about to be replaced.
        DoodlePlayer.getInstance().stop();
        // closePanels nulls the doodle fragment, so showing after a reset puts a fresh one back.
        // This uses replace rather than add so the container holds only one.
        if (this.doodleFragment == null) {
            this.doodleFragment = new ChatDoodleFragment();
            initDoodleListener();
            this.fragmentManager.beginTransaction().replace(R.id.bubble_chat_input_doodle_container, this.doodleFragment).commitAllowingStateLoss();
        }
        // The effect views are shown after a 50 ms delay, which gives the replace transaction
        // above time to run first.
        this.rootView.postDelayed(new ShowEffectViewsRunnable(this), 50);
    }

    @Override
    public void closePanels() {
        KeyboardUtils2.hideInput(this.context);
        if (this.effectFragment != null) {
            this.effectFragment.clearInput();
        }
        // The doodle fragment is removed and nulled here. The next showDoodlePanel or view creation
        // therefore builds a new one.
        removeDoodleFragment();
        this.rootView.setVisibility(View.INVISIBLE);
        this.effectContainer.setVisibility(View.GONE);
        this.doodleContainer.setVisibility(View.GONE);
    }

    @Override
    public View getRootView() {
        // Returns null until showEffectPanel has created the effect fragment.
        return this.effectFragment != null ? this.effectFragment.getBottomLayout() : null;
    }

    @Override
    public void setPresenter(DoodleContract.DoodleView presenter) {
        setTypedPresenter((DoodleContract.DoodleView) presenter);
    }

    public void setTypedPresenter(DoodleContract.DoodleView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEffectSelected(int index, Effect effect, int previousIndex) {
    }

    @Override
    public void restoreKeyboardIcon() {
        if (this.effectFragment != null) {
            this.effectFragment.restoreKeyboardIcon();
        }
    }

    @Override
    public void refreshEffect() {
        if (this.effectFragment != null) {
            this.effectFragment.refreshEffect();
        }
    }

    @Override
    public void onBack() {
        this.presenter.dismissPanel();
    }

    @Override
    public void onSend(Effect effect, String link, AvatarColor avatarColor) {
        this.presenter.sendEffect(effect, link, avatarColor);
        this.presenter.dismissPanel();
        // The fragment is removed and the field nulled, so the next showDoodlePanel builds a new one.
        if (this.doodleFragment != null && this.doodleFragment.isAdded()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(this.doodleFragment);
            ft.commitAllowingStateLoss();
            this.doodleFragment = null;
        }
    }

    public void removeDoodleFragment() {
        if (this.doodleFragment != null && this.doodleFragment.isAdded()) {
            // The canvas is cleared and recycled before removal, because the fragment instance is
            // dropped and never reused.
            if (this.doodleFragment.getDoodleView() != null) {
                this.doodleFragment.getDoodleView().reset();
                this.doodleFragment.getDoodleView().releaseAll();
            }
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(this.doodleFragment);
            ft.commitAllowingStateLoss();
            this.doodleFragment = null;
        }
    }
}
