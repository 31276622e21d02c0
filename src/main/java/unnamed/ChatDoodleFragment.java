/*
 * Hosts the doodle drawing screen in a container of a parent fragment's activity. show and hide
 * add, reveal or remove it by a fixed tag, and the view setup sizes a square drawing surface with
 * the color and texture picker below it. Once the view exists, bindViews wires the picker, the
 * surface and an undo button built in code, then restores the last brush from DoodlePreferences;
 * bindListeners hooks cancel and send to the outer DoodleFragmentListener. Send starts disabled
 * and undo hidden; setUndoVisible turns both on when a stroke ends and both off when undo leaves
 * no strokes.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePickerView;

public class ChatDoodleFragment extends Fragment {

    /**
     * Tag used by show and hide to find the existing fragment in the activity's fragment manager.
     */
    private static final String CHAT_DOODLE_FRAGMENT = "chat_doodle_fragment";
    /**
     * Package-visible so the stroke, undo, send, color and texture listener classes can reach the
     * surface.
     */
    DoodleGLSurfaceView doodleView;
    private ImageView cancelButton;
    private TextView sendButton;
    DoodlePickerView picker;
    private RelativeLayout editLayout;
    private RelativeLayout pickerLayout;
    private ImageView undoButton;
    RelativeLayout rootLayout;
    /**
     * Static, so it is shared by every instance; show sets it to the parent and onDestroy clears
     * it.
     */
    private static Fragment hostFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters on the XML root are not applied
        // against the container.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_chat_doodle, null);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, since bindListeners uses cancelButton and sendButton.
        bindViews(view);
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hostFragment = null;
    }

    /**
     * An existing fragment under the tag is reused; otherwise a new one is added to container.
     * When reusing, whatever fragment sits in container is removed unless it is already a doodle
     * fragment, and the doodle fragment is then shown. Committing with state loss allowed means
     * this does not throw if the activity has already saved its state.
     */
    public static ChatDoodleFragment show(Fragment parent, int container) {
        FragmentActivity parentActivity = parent.getActivity();
        ChatDoodleFragment doodleFragment = (ChatDoodleFragment) parentActivity.getSupportFragmentManager().findFragmentByTag(CHAT_DOODLE_FRAGMENT);
        FragmentTransaction transaction = parentActivity.getSupportFragmentManager().beginTransaction();
        if (doodleFragment == null) {
            doodleFragment = new ChatDoodleFragment();
            transaction.add(container, doodleFragment, CHAT_DOODLE_FRAGMENT);
        } else {
            Fragment fragment = parentActivity.getSupportFragmentManager().findFragmentById(container);
            if (fragment != null && !isDoodleShowing(parentActivity, container)) {
                transaction.remove(fragment);
            }
            transaction.show(doodleFragment);
        }
        transaction.commitAllowingStateLoss();
        hostFragment = parent;
        return doodleFragment;
    }

    /**
     * Removes rather than hides the fragment, so once the removal runs the next show builds a new
     * one and redoes the view setup. Nothing happens when the tag is not found or the fragment is
     * not added.
     */
    public static void hide(Fragment parent) {
        FragmentActivity parentActivity = parent.getActivity();
        ChatDoodleFragment doodleFragment = (ChatDoodleFragment) parentActivity.getSupportFragmentManager().findFragmentByTag(CHAT_DOODLE_FRAGMENT);
        if (doodleFragment != null && doodleFragment.isAdded()) {
            FragmentTransaction transaction = parentActivity.getSupportFragmentManager().beginTransaction();
            transaction.remove(doodleFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * True only when the fragment now in container is a ChatDoodleFragment; an empty container
     * gives false.
     */
    public static boolean isDoodleShowing(FragmentActivity activity, int container) {
        Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(container);
        return currentFragment != null && currentFragment instanceof ChatDoodleFragment;
    }

    public void bindViews(View view) {
        doodleView = (DoodleGLSurfaceView) view.findViewById(R.id.chat_doodle_sv);
        cancelButton = (ImageView) view.findViewById(R.id.common_dialog_cancel_btn);
        sendButton = (TextView) view.findViewById(R.id.btn_send);
        picker = (DoodlePickerView) view.findViewById(R.id.input_doodle_picker);
        editLayout = (RelativeLayout) view.findViewById(R.id.doodle_edit_layout);
        pickerLayout = (RelativeLayout) view.findViewById(R.id.input_doodle_picker_layout);
        // Raises the GL surface to the media-overlay layer, above other surface views in the
        // window.
        doodleView.setZOrderMediaOverlay(true);
        // The sizing runs before addUndoButton, which uses editLayout and picker; restoring the
        // brush runs last, once picker and doodleView are bound.
        adjustDoodleSize();
        adjustPickerHeight();
        addUndoButton();
        restoreDoodleState();
    }

    private void addUndoButton() {
        // The undo button gets its own full-width wrapper placed above editLayout and added to the
        // root layout, where it is right-aligned with fixed pixel margins and padding.
        RelativeLayout layout = new RelativeLayout(picker.getContext());
        RelativeLayout.LayoutParams bgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bgLp.addRule(RelativeLayout.ABOVE, editLayout.getId());
        layout.setLayoutParams(bgLp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, editLayout.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.bottomMargin = 40;
        params.rightMargin = 10;
        sendButton.setEnabled(false); // 初始未操作时禁用发涂鸦按钮
        undoButton = new ImageView(picker.getContext());
        undoButton.setVisibility(View.GONE);
        undoButton.setLayoutParams(params);
        undoButton.setPadding(20, 20, 20, 20);
        undoButton.setImageResource(R.drawable.preview_doodle_undo);
        // Undo is handled by the touch listener on touch-down; the view itself is not marked
        // clickable.
        undoButton.setOnTouchListener(new UndoTouchListener(this));
        undoButton.setClickable(false);
        layout.addView(undoButton);
        rootLayout.addView(layout);

        doodleView.setOnDoodleListener(new DoodleStateListener(this));

        // The picker's touch listener returns true, consuming touches that reach the picker.
        picker.setOnTouchListener(new PickerTouchListener(this));
        picker.setOnColorPickedListener(new ColorPickedListener(this));
        picker.setOnTextureSelectedListener(new TextureSelectedListener(this));

    }

    /**
     * Send and undo always change together: once there is a stroke to undo there is something to
     * send.
     */
    public void setUndoVisible(boolean visible) {
        undoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        sendButton.setEnabled(visible); // 随同步按钮禁用一起禁用掉
    }

    public void restoreDoodleState() {
        String texturePath = DoodlePreferences.getPaintTexture();
        int textureIndex = DoodlePreferences.getPaintTextureIndex();


        // A saved texture wins only when its path is non-empty and its index is not -1; otherwise
        // the saved color index is applied. ColorPickedListener saves an empty path and -1 when a
        // color is chosen, so the color branch runs on the next restore.
        if (!TextUtils.isEmpty(texturePath) && textureIndex != -1) {
            int texturePosition = DoodlePreferences.getTexturePosition();
            int textureIndexTag = DoodlePreferences.getTextureIndexTag();
            // The picker page and indicator tag are restored with the texture so the picker shows
            // the same selection.
            picker.selectPage(texturePosition, textureIndexTag);
            doodleView.setDoodleTexture(texturePath, textureIndex);
        } else {
            int colorIndex = DoodlePreferences.getPaintColorIndex();
            doodleView.setDoodleColorIndex(colorIndex);
            picker.setSelection(colorIndex);
        }
    }

    public DoodleGLSurfaceView getDoodleView() {
        return doodleView;
    }

    public void setListener(DoodleFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Called by the cancel and send click handlers; it may be null, which SendClickListener
     * checks.
     */
    DoodleFragmentListener listener;

    public void bindListeners() {
        cancelButton.setOnClickListener(new CancelClickListener(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }


    /**
     * Makes the drawing surface a square as wide as the screen; the params are changed in place
     * before the first layout pass.
     */
    private void adjustDoodleSize() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) doodleView.getLayoutParams();
        params.width = width;
        params.height = width;
    }

    /**
     * The picker gets the height left below the square canvas and a 20dp top gap. Example: a
     * 1080x1920 screen where 20dp is 60px gives 1920 - (1080 + 60) = 780px.
     */
    private void adjustPickerHeight() {
        int width = ScreenUtils.getScreenWidth(getActivity());// width==height
        int screenHeight = ScreenUtils.getScreenHeight(getActivity());
        int topPadding = ScreenUtils.dpToPx(20.0F);
        int editHeight = width + topPadding;
        int height = screenHeight - editHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pickerLayout.getLayoutParams();
        params.height = height;
    }

    /**
     * Lets the owner react to the cancel and send buttons.
     */
    public interface DoodleFragmentListener {

        void onCancel();

        void onSend();

    }
}
