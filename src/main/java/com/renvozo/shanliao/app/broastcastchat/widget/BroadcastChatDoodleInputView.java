/*
 * Builds the doodle input panel: a GL drawing board, a color and texture picker, a send button, a
 * cancel button and an undo button created in code. Each constructor inflates doodle_input_board
 * into this view and then wires the children in setupViews. Send and cancel go through onClick to
 * the DoodleInputListener set by the caller. The board, picker and undo button get listener
 * objects from package unnamed, which reach the board and picker through the static accessors.
 * Showing the panel resets its controls and raises the board's surface, and hiding it lowers the
 * surface.
 */
package com.renvozo.shanliao.app.broastcastchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.input.doodle.widget.DoodleGLSurfaceView;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePickerView;

import unnamed.DoodlePickerAnimationListener;
import unnamed.DoodlePickerListener;
import unnamed.DoodleSendClickListener;
import unnamed.DoodleTextureListener;
import unnamed.DoodleTouchBlocker;

public class BroadcastChatDoodleInputView extends RelativeLayout implements View.OnClickListener {

    private final static String logTag = BroadcastChatDoodleInputView.class.getSimpleName();
    private DoodleInputListener actionListener;
    private DoodleGLSurfaceView doodleBoard;
    private DoodlePickerView pickerView;
    private TextView sendButton;
    private ImageView cancelButton;
    private ImageView undoButton;
    private RelativeLayout doodleDrawLayout;

    public static DoodleGLSurfaceView doodleBoardOf(BroadcastChatDoodleInputView view) {
        return view.doodleBoard;
    }

    public static DoodlePickerView pickerViewOf(BroadcastChatDoodleInputView view) {
        return view.pickerView;
    }

    public BroadcastChatDoodleInputView(Context context) {
        super(context);

        inflateLayout(context);
    }

    public BroadcastChatDoodleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
    }

    public BroadcastChatDoodleInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view attaches the children, so the findViewById calls in setupViews
        // must run after this line.
        layoutInflater.inflate(R.layout.doodle_input_board, this);

        setupViews();
    }

    private void setupViews() {
        doodleDrawLayout = (RelativeLayout) findViewById(R.id.doodle_draw_rl);
        // A full-size overlay added to the draw area. It holds only the undo button, pinned
        // bottom-right with margins of 40 and 10 pixels.
        RelativeLayout doodleMenu = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        doodleMenu.setLayoutParams(ll);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p.bottomMargin = 40;
        p.rightMargin = 10;

        sendButton = (TextView) findViewById(R.id.btn_send);
        cancelButton = (ImageView) findViewById(R.id.common_dialog_cancel_btn);

        // Send starts disabled and is turned on only by setControlsEnabled(true).
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        undoButton = new ImageView(getContext());
        undoButton.setVisibility(View.GONE);
        undoButton.setLayoutParams(p);
        undoButton.setPadding(20, 20, 20, 20);
        undoButton.setImageResource(R.drawable.preview_doodle_undo);
        // Undo clicks go to this listener, not to onClick, which handles only send and cancel.
        undoButton.setOnClickListener(new DoodleSendClickListener(this));
        doodleMenu.addView(undoButton);
        doodleDrawLayout.addView(doodleMenu);

        doodleBoard = (DoodleGLSurfaceView) findViewById(R.id.doddle_draw_board);
        // setZOrderMediaOverlay puts the GL surface above the window's other media surfaces while
        // keeping it behind the window itself, so the buttons stay drawn over the board.
        doodleBoard.setZOrderMediaOverlay(true);
        doodleBoard.setOnDoodleListener(new DoodlePickerAnimationListener(this));

        pickerView = (DoodlePickerView) findViewById(R.id.input_doodle_picker);
        pickerView.setOnTouchListener(new DoodleTouchBlocker(this));
        pickerView.setOnColorPickedListener(new DoodlePickerListener(this));
        pickerView.setOnTextureSelectedListener(new DoodleTextureListener(this));
    }

    /**
     * Each time the panel becomes visible the controls are reset, which hides undo and disables
     * send. INVISIBLE and GONE both lower the surface again.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if(visibility == View.VISIBLE) {
            setControlsEnabled(false);
            doodleBoard.setZOrderMediaOverlay(true);
        } else {
            doodleBoard.setZOrderMediaOverlay(false);
        }
    }

    public void setControlsEnabled(boolean enabled) {
        // true shows undo and enables send; false makes undo GONE and disables send.
        final int modifier = enabled ? View.VISIBLE : View.GONE;
        undoButton.setVisibility(modifier);
        sendButton.setEnabled(enabled);
    }

    public DoodleGLSurfaceView getDoodleView() {
        return doodleBoard;
    }

    /**
     * A null listener is allowed, and send and cancel clicks then do nothing.
     */
    public void setOnItemClickListener(DoodleInputListener actionListener) {
        this.actionListener = actionListener;
    }

    public DoodleGLSurfaceView getDoodleBoard() {
        return doodleBoard;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_send:
                if(actionListener != null) {
                    actionListener.onSend();
                }
                break;
            case R.id.common_dialog_cancel_btn:
                if(actionListener != null) {
                    actionListener.onCancel();
                }
                break;
        }
    }

    public interface DoodleInputListener {
        public void onCancel();
        public void onSend();
    }
}
