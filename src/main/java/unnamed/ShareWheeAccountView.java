/*
 * Builds the account share card in code as a vertical stack. The presenter fills it through the
 * show methods and renderQrcode turns it into a bitmap. inflateLayout must run before any show
 * method or getView, because every view field stays null until then.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvozo.shanliao.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Account share card: avatar, names, account line, QR code and tips, one under the other. The
 * presenter fills the fields through the show methods; renderQrcode captures the card.
 */
public class ShareWheeAccountView extends ShareViewBase {
    private LinearLayout rootView;
    private RoundImageView avatarIv;
    private TextView nameTv;
    private TextView toNameTv;
    private TextView accountTv;
    private ImageView qrcodeIv;
    private TextView noQrcodeTv;
    private TextView tipsTv;

    @Override
    public void setPresenter(QrcodeContract.QrcodePresenter presenter) {
        // The presenter drives this card; the card calls nothing back.
    }

    @Override
    public void inflateLayout(LayoutInflater inflater) {
        Context context = inflater.getContext();
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding, avatar and QR sizes are in dp, turned into pixels for this screen by
        // ScreenUtils.dip2px.
        int padding = ScreenUtils.dip2px(16.0F);
        rootView.setPadding(padding, padding, padding, padding);
        int avatarSize = ScreenUtils.dip2px(72.0F);
        avatarIv = new RoundImageView(context);
        rootView.addView(avatarIv, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        // Each addText call appends to rootView, so the order of these calls is the on-screen
        // order from top to bottom.
        nameTv = addText(context);
        toNameTv = addText(context);
        accountTv = addText(context);
        int qrSize = ScreenUtils.dip2px(180.0F);
        qrcodeIv = new ImageView(context);
        rootView.addView(qrcodeIv, new LinearLayout.LayoutParams(qrSize, qrSize));
        noQrcodeTv = addText(context);
        // Hidden until showSystemShare swaps it in for the QR image.
        noQrcodeTv.setVisibility(View.GONE);
        tipsTv = addText(context);
    }

    /**
     * Makes a centred, full-width text row in a fixed dark grey and appends it to rootView.
     */
    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF333333);
        rootView.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return text;
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * topView is drawn where it stands; the card's views are shifted down by margin below it.
     */
    @Override
    public Bitmap renderQrcode(Context context, int width, int height, int backgroundColor, View topView, int margin) {
        List<View> views = new ArrayList<>();
        views.add(topView);
        views.add(rootView);
        // The capture canvas is margin rows taller than height. cropBitmap gets a bottom height of
        // 0, so those extra rows are always cut when 0 < margin < height. For example, height 600
        // and margin 48 capture 648 rows and return 600.
        return cropBitmap(ViewBitmapCapture.captureViews(views, width, height + margin, backgroundColor, margin), 0, margin);
    }

    /** The avatar image. */
    @Override
    public void showAvatar(Context context, String avatarUrl) {
        // ImageLoader loads and sets the image asynchronously. It must already be initialised for
        // the app, or getInstance().displayImage fails.
        ImageLoader.getInstance().displayImage(avatarUrl, avatarIv);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        qrcodeIv.setImageBitmap(bitmap);
    }

    @Override
    public void showUserName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void showToName(String toName) {
        toNameTv.setText(toName);
    }

    @Override
    public void showAccount(String account) {
        accountTv.setText(account);
    }

    /** No QR code: its text stands in its place. */
    @Override
    public void showSystemShare(String replaceText) {
        // The QR image is removed from layout (GONE), so the text row takes its place in the
        // stack.
        qrcodeIv.setVisibility(View.GONE);
        noQrcodeTv.setVisibility(View.VISIBLE);
        noQrcodeTv.setText(replaceText);
    }

    @Override
    public void showTips(String tips) {
        // showTips and showMomentsShare write the same TextView, so the later call wins.
        tipsTv.setText(tips);
    }

    @Override
    public void showMomentsShare(String tips) {
        tipsTv.setText(tips);
    }

    /** Doodle fields: the account card has none. */
    @Override
    public void showDoodle(String doodleUrl) {
    }

    @Override
    public void showDoodleTime(String doodleTime) {
    }
}
