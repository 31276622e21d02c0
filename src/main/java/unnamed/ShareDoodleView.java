/*
 * Share card view for the doodle layout. It inflates view_share_doodle and fills its name, avatar,
 * doodle image, tips, time and QR code slots as the presenter calls the show methods. renderQrcode
 * stacks a caller-supplied top view above eight of the card's views through ViewBitmapCapture,
 * then crops the result using the cloud footer's height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShareDoodleView extends ShareViewBase {
    private View rootView;

    private ImageView doodleIv;
    private RoundImageView avatarIv;
    private RelativeLayout avatarLayout;
    private TextView userNameTv;
    private RelativeLayout qrcodeLayout;
    private ImageView qrcodeIv;
    private TextView noQrcodeTv;
    private ImageView wheeInfoIv;
    private View cloudBottomBg;
    private TextView doodleTipsTv;
    private TextView doodleTsTv;
    @Override
    public void setPresenter(QrcodeContract.QrcodePresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void inflateLayout(LayoutInflater inflater) {
        // Inflating with a null parent means the root's own XML layout parameters are not applied;
        // bindViews must run right after, because every show method dereferences the fields it
        // sets.
        rootView = inflater.inflate(R.layout.view_share_doodle, null);
        bindViews(rootView);
    }

    private void bindViews(View view){
        doodleIv = (ImageView) view.findViewById(R.id.share_doodle_iv);
        avatarIv = (RoundImageView) view.findViewById(R.id.share_avatar_iv);
        avatarLayout = (RelativeLayout) view.findViewById(R.id.share_avatar_rl);
        userNameTv = (TextView) view.findViewById(R.id.share_user_name_tv);
        qrcodeLayout = (RelativeLayout) view.findViewById(R.id.share_qrcode_rl);
        qrcodeIv = (ImageView) view.findViewById(R.id.share_qrcode_iv);
        noQrcodeTv = (TextView) view.findViewById(R.id.share_no_qrcode_tv);
        wheeInfoIv = (ImageView) view.findViewById(R.id.share_whee_info_iv);
        cloudBottomBg = view.findViewById(R.id.share_clound_bottom_bg_v);
        doodleTipsTv = (TextView) view.findViewById(R.id.share_doodle_tips_tv);
        doodleTsTv = (TextView) view.findViewById(R.id.share_doodle_ts_tv);
    }

    /**
     * Intentionally left empty: this layout has nothing to show for the to-name or account text.
     */
    @Override
    public void showToName(String toName) {

    }

    @Override
    public void showAccount(String account) {

    }

    @Override
    public void showUserName(String name) {
        userNameTv.setText(name);
    }

    @Override
    public void showAvatar(Context context, String avatarUrl) {
        // The 2dp border width is converted to pixels for the screen density before it is applied.
        avatarIv.setBorderWidth(ScreenUtils.dip2px(2.0F));
        avatarIv.setBorderColor(context.getResources().getColor(R.color.black));
        ImageLoader.getInstance().displayImage(avatarUrl, avatarIv, buildAvatarOptions());
    }

    @Override
    public void showDoodle(String doodleUrl) {
        ImageLoader.getInstance().displayImage(doodleUrl, doodleIv);
    }

    /**
     * Used when no QR code is drawn: the QR image is set to GONE so it takes no space, and the
     * tips text is shown in its place.
     */
    @Override
    public void showMomentsShare(String tips) {
        qrcodeIv.setVisibility(View.GONE);
        noQrcodeTv.setVisibility(View.VISIBLE);
        noQrcodeTv.setText(tips);
    }

    @Override
    public void showTips(String msg) {
        doodleTipsTv.setText(msg);
    }

    /**
     * Writes to the same tips view as showTips, so whichever of the two runs last decides the
     * text.
     */
    @Override
    public void showSystemShare(String reportMoreText) {

        doodleTipsTv.setText(reportMoreText);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        qrcodeIv.setImageBitmap(bitmap);
    }

    /**
     * topView is first in the list, so it alone is drawn at its own top, and every later view is
     * moved down by margin; this is why the capture height is height + margin. For example, with
     * margin 20, a card view whose top is 300 is drawn at y = 320. Views of zero width or height
     * are left out of the capture.
     */
    @Override
    public Bitmap renderQrcode(Context context, int width, int height, int backgroundColor, View topView, int margin) {
        List<View> list = new ArrayList<>();

        list.add(topView);
        list.add(wheeInfoIv);
        list.add(doodleIv);
        list.add(avatarLayout);
        list.add(userNameTv);
        list.add(doodleTipsTv);
        list.add(doodleTsTv);
        list.add(qrcodeLayout);
        list.add(cloudBottomBg);

        Bitmap bitmap = ViewBitmapCapture.captureViews(list, width, height + margin, backgroundColor, margin);
        return cropBitmap(bitmap, cloudBottomBg.getHeight(), margin);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showDoodleTime(String msg) {
        doodleTsTv.setText(msg);
    }

    public void attachPresenter(QrcodeContract.QrcodePresenter presenter){

    }

    /**
     * Avatars are cached on disk and in memory, and default_avatar is shown while the image loads.
     */
    private DisplayImageOptions buildAvatarOptions() {
        return new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnLoading(R.drawable.default_avatar).build();
    }
}
