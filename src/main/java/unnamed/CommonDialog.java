/*
 * Confirmation dialog built on one fixed layout with a title, a message, and cancel and OK
 * buttons. Cancel dismisses by default until setCancelListener replaces that handler, while OK has
 * no handler until one is set. Many setters below only forward to setOkListener,
 * setCancelListener, setOkText, setCancelText or setMessageText. styleButtons reduces the dialog
 * to a single cancel button with rounded lower corners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class CommonDialog extends Dialog {

	/**
	 * Tag passed to Logger3.error together with the error text when show fails.
	 */
	private static final String TAG = CommonDialog.class.getSimpleName();
    private Context context;
    private TextView titleView;
	private Button cancelButton;
	private Button okButton;
	private EmojiconTextView messageView;
	private ImageView imageView;

    private RelativeLayout editLayout;
    private EmojiconEditText editText;
    private TextView editHintView;

    public CommonDialog(Context context) {
		this(context, R.style.common_dialog);
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		// The content must be set first, because the findViewById calls below search this layout.
		setContentView(R.layout.common_dialog);
        this.context = context;
		titleView = (TextView) findViewById(R.id.common_dialog_title);
		cancelButton =  (Button) findViewById(R.id.common_dialog_cancel_btn);
		okButton =  (Button) findViewById(R.id.common_dialog_ok_btn);

        this.editLayout = (RelativeLayout) findViewById(R.id.common_dialog_edit_rl);
        this.editText = (EmojiconEditText) findViewById(R.id.common_dialog_edit);
        this.editHintView = (TextView) findViewById(R.id.common_dialog_edit_hint_tv);
		messageView = (EmojiconTextView) findViewById(R.id.common_dialog_message);
		imageView = (ImageView) findViewById(R.id.common_dialog_image);
		// This is the default cancel behaviour; setCancelListener and its aliases replace this
		// listener rather than adding to it.
		cancelButton.setOnClickListener(new CommonDialogCancelListener(this));
		// Touching outside the window does not close the dialog.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * The OK button has no handler by default, so until one is set a click on it does nothing, and
	 * it does not close the dialog either.
	 */
	public void setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public void setTitleText(String titleText) {
		titleView.setText(titleText);
	}

    @Override
    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

	public void setOkText(int resId) {
		okButton.setText(resId);
	}

    public void setOkText(CharSequence text) {
        okButton.setText(text);
    }

	/**
	 * Hides OK and the divider line, then gives cancel a pressed/normal background whose lower
	 * corners use a radius of 8dp in pixels. The radii array holds x/y pairs for top-left,
	 * top-right, bottom-right and bottom-left, so the four leading zeros keep the top square.
	 * Example: at density 2.0 the radius is 16px.
	 */
	public void styleButtons() {
		okButton.setVisibility(View.GONE);
		findViewById(R.id.common_dialog_line_view).setVisibility(View.GONE);
		float cornerRadius = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		float[] roundArray = { 0, 0, 0, 0, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius };
		GradientDrawable pressDrawble = new GradientDrawable();
		pressDrawble.setColor(context.getResources().getColor(R.color.whitesmoke));
		pressDrawble.setCornerRadii(roundArray);
		GradientDrawable normalDrawble = new GradientDrawable();
		normalDrawble.setColor(context.getResources().getColor(R.color.white));
		normalDrawble.setCornerRadii(roundArray);
		// The pressed state is added before the empty state set because StateListDrawable takes
		// the first match, and an empty set matches every state.
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				pressDrawble);
		stateDrawable.addState(new int[] {}, normalDrawble);
		cancelButton.setTextColor(context.getResources().getColor(R.color.common_dialog_text_high_light_color));
		cancelButton.setBackgroundDrawable(stateDrawable);
	}

	/**
	 * Cancel gets the highlight colour and OK gets grey; styleButtons sets the same cancel colour
	 * on its own.
	 */
	public void applyTextColors() {
		cancelButton.setTextColor(context.getResources().getColor(
				R.color.common_dialog_text_high_light_color));
		okButton.setTextColor(context.getResources().getColor(
				R.color.common_dialog_text_grey_color));
	}

	public void setCancelText(int resId) {
		cancelButton.setText(resId);
	}

    public void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public void setMessageText(int messageText) {
		messageView.setText(messageText);
	}

    public void setMessageText(CharSequence messageText) {
        messageView.setText(messageText);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setMessageMaxHeight(int heightInPixels) {
        messageView.setMaxHeight(heightInPixels);
    }

    /**
     * Lets the message scroll within the height given to setMessageMaxHeight instead of being cut
     * off.
     */
    public void enableMessageScroll() {
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

	public void setMessageVisibility(int visibility) {
		messageView.setVisibility(visibility);
	}

	/**
	 * A BadTokenException, raised when the window token is no longer valid, is caught and passed
	 * to Logger3.error, so show returns without displaying rather than crashing.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			Logger3.error(TAG, e.toString());
		}
	}

    /**
     * Each time the dialog's window detaches, the edit field's clip listener is released.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        editText.releaseClipListener();
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setPositiveButtonListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOkListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setPositiveText(int resId) {
        setOkText(resId);
    }

    public void setNegativeText(int resId) {
        setCancelText(resId);
    }

    public void setMessage(int resId) {
        setMessageText(resId);
    }

    public void setMessageRes(int resId) {
        setMessageText(resId);
    }

    public void setMessage(CharSequence message) {
        setMessageText(message);
    }

    /** Only the cancel button stays; see styleButtons. */
    public void setSingleButton() {
        styleButtons();
    }
}
