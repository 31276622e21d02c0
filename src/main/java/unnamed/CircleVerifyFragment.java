/*
 * Screen where the user types a message asking to join a circle, prefilled from the arguments when
 * they hold one. Typing updates a halved length counter, and the send button is enabled only while
 * the field has text. SendClickListener2 validates the message and asks CircleManager to send the
 * request. The result comes back as an RpCircleState event: success shows a toast and finishes the
 * activity, failure shows a message. Leaving with changed text goes through a discard dialog, used
 * by both the back button and checkChanged.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.NameEditText;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CircleVerifyFragment extends BaseFragment {

    public static final String TAG = CircleVerifyFragment.class.getName();

    private RelativeLayout leftBar;
    private RelativeLayout rightBar;
    private TextView leftText;
    private TextView titleText;
    private TextView rightText;
    NameEditText nameEditText;
    private TextView countText;

    /**
     * Starting text read from the arguments. The back button and checkChanged compare the field
     * against it, and a null value always counts as changed.
     */
    String originalName;
    long circleId;

    CommonDialog confirmDialog;

    public static CircleVerifyFragment newInstance(Bundle extras) {
        CircleVerifyFragment f = new CircleVerifyFragment();
        f.setArguments(extras);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so join results reach the fragment for its
        // whole life.
        EventBus.getDefault().register(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            circleId = bundle.getLong("rp_circle_id");
            // Without arguments, circleId stays 0 and originalName stays null.
            originalName = bundle.getString("rp_role_description");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rp_circle_verify, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initContent();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(context, nameEditText);
        if (nameEditText != null) {
            nameEditText.release();
        }
        EventBus.getDefault().unregister(this);
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RpCircleState state) {
        switch (state.getType()) {
            // Type 50 means the join request was sent: the dialog closes, a toast is shown, and
            // the activity finishes on the main thread.
            case 50:
                dismissDialog();
                ToastUtils.showGrayToastRes(context, R.string.rp_circlle_verify_add_circle_success);
                ThreadHelper.getInstance().postToMain(new FinishRunnable(this));
                break;
            // Type 51 means it failed: a non-empty name on the event is shown as the message,
            // otherwise a generic send error.
            case 51:
                dismissDialog();
                String msg = state.getName();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showGrayToast(context, msg);
                } else {
                    ToastUtils.showGrayToastRes(context, R.string.rp_circle_verify_send_error);
                }
                break;
            default:
                break;
        }
    }

    private void initViews(View view) {
        leftBar = (RelativeLayout) view.findViewById(R.id.top_bar_left_rl);
        rightBar = (RelativeLayout) view.findViewById(R.id.top_bar_right_rl);
        leftText = (TextView) view.findViewById(R.id.top_bar_left_tv);
        titleText = (TextView) view.findViewById(R.id.top_bar_title_tv);
        rightText = (TextView) view.findViewById(R.id.top_bar_right_tv);
        nameEditText = (NameEditText) view.findViewById(R.id.rp_circle_verify_et);
        countText = (TextView) findViewByIdSafe(R.id.rp_circle_count_tv);
    }

    private void initContent() {
        leftText.setBackgroundResource(R.drawable.top_bar_close);
        titleText.setText(getString(R.string.rp_circle_verify_title));
        rightText.setTextColor(0xffffffff);
        String send = getString(R.string.rp_circle_verify_send_text);
        rightText.setText(send);
        nameEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
        // SendClickListener2 also rejects a message whose getNameLength is above 100.
        nameEditText.setMaxLength(100);
        // initContent runs before initListeners attaches TextChangeListener2, so this setText does
        // not refresh the counter, and the counter is updated by hand.
        if (!TextUtils.isEmpty(originalName)) {
            nameEditText.setText(originalName);
            updateSignatureCount(originalName);
        }
        nameEditText.requestFocus();
        nameEditText.disableClearIcon();
        refreshSendButton();
        nameEditText.setOnEditorActionListener(new EditorActionListener(this));
    }

    private void initListeners() {
        leftBar.setOnClickListener(createBackListener());
        rightBar.setOnClickListener(createSendListener());
        nameEditText.setTextChangeListener(new TextChangeListener2(this));
    }

    void updateSignatureCount(String s) {
        int count = NameEditText.getNameLength(s);
        // The shown count is half the name length, rounded up: a length of 7 shows 4, 8 shows 4,
        // and 0 shows 0.
        int sign = (int) Math.ceil(count / 2.0);
        countText.setText(String.format(getString(R.string.register_role_signature_count),
                String.valueOf(sign)));
    }

    protected void showDiscardDialog(final View.OnClickListener onClickListener) {
        confirmDialog = new CommonDialog(context, R.style.common_dialog);
        // The dialog cannot be cancelled by the back key or an outside touch, so the user must
        // answer it with a button.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setMessage(R.string.rp_circle_edit_cancel_edit);
        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setPositiveListener(onClickListener);
        confirmDialog.show();
    }

    final void refreshSendButton() {
        Editable text = nameEditText.getText();
        // Alpha 0x66 dims the label to about 40% while the field is empty, and setting it not
        // clickable stops the send listener from firing.
        if (text == null || TextUtils.isEmpty(text)) {
            setTextAlpha(rightText, 0x66);
            rightBar.setClickable(false);
        } else {
            setTextAlpha(rightText, 0xff);
            rightBar.setClickable(true);
        }
    }

    private View.OnClickListener createBackListener() {
        return new BackClickListener9(this);
    }

    private View.OnClickListener createSendListener() {
        return new SendClickListener2(this);
    }

    /**
     * Returns true when the text equals originalName, so the caller may close at once. Otherwise
     * it shows the discard dialog, whose OK button finishes the activity, and returns false. A
     * null originalName always gives false.
     */
    public boolean checkChanged() {
        boolean canFinish = true;
        Editable text = nameEditText.getText();
        if (originalName == null || !originalName.equals(text.toString())) {
            canFinish = false;
            showDiscardDialog(new CancelDialogListener2(this));
        }
        return canFinish;
    }
}
