/*
 * Presents a doodle moment on the detail screen. setData parses the moment into doodleContent, and
 * initPanel styles the panel and starts the thumbnail load. The image loader's processors then
 * fill rawContent, doodleContent and contentLoaded from a local or cached file. onStart plays the
 * doodle only when content is present and loaded. pause schedules onStart after one second, and
 * resume cancels that and posts a deferred load. attachView must run before setData, which uses
 * the view for its error toast.
 */
package unnamed;

import unnamed.ContentContract.ContentView;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.greenrobot.eventbus.EventBus;

public class MomentDetailPresenter2 implements  DoodleContentContract.DoodlePresenter{
	final static String TAG = MomentDetailPresenter2.class.getSimpleName();
	/**
	 * Parsed doodle description. It is null when the moment content cannot be parsed, which
	 * disables loading and playback.
	 */
	DoodleMomentContentEntity doodleContent;
	CoverCropDialog dialog = null;
	Context context;
	private MomentEntity moment;
	private DoodleContentContract.DoodleView doodleView;
	/**
	 * Set by whichever processor first reads the content file, or directly when there is no file
	 * or URL. onStart needs it true to play.
	 */
	boolean contentLoaded = false;
	/**
	 * Raw JSON text of the doodle, kept so that onStart can rebuild the content array if it is
	 * missing.
	 */
	String rawContent;
	private Handler handler = new Handler();
	/**
	 * Posted by pause and removed by resume.
	 */
	private Runnable playTask = new PlayDoodleTask(this);

	public MomentDetailPresenter2(){

	}

	@Override
	public void attachView(ContentView view) {
		doodleView = (DoodleContentContract.DoodleView)view;
		context = doodleView.getContext();
	}

	@Override
	public void setData(Object data) {
		moment = (MomentEntity)data;
		doodleContent =  MomentJsonParser.parseDoodleContent(moment.getContent());
		// A parse failure leaves doodleContent null. loadImage and onStart then skip it, and onStop
		// logs it as null.
		if(doodleContent == null){
			Context vContext = doodleView.getContext();
			String errorHint = vContext.getResources().getString(R.string.myclrcles_detail_data_error);
			DebugHelper.showToast(doodleView.getContext(), errorHint + new JsonMapper().toJson(moment));
		}
	}

	@Override
	public void initPanel(MomentGridContract.GridPanelView view) {
		Resources resources = view.getContext().getResources();
		view.setNameColor(resources.getColor(R.color.mycircles_detail_name_black_color));
		view.setInfoColor(resources.getColor(R.color.mycircles_detail_info_grey_color));
		view.setMoreImage(R.drawable.mycircles_detail_title_more_icon);
		view.setFinishImage(R.drawable.mycircles_detail_title_finish_grey_icon);
		view.setArrowDownImage(R.drawable.mycircles_detail_arrow_icon);
		view.setCommentButtonIcon(R.drawable.mycircles_detail_comment_grey_icon);
		view.setCommentButtonColor(resources.getColor(R.color.mycircles_detail_comment_grey_color));
		updateLikeState(view);
		loadImage();
		// User id 10000 gets no more button. bind likewise hides the pick action for that id.
		if(moment.getUserId() == 10000L){
			view.hideMoreButton(View.GONE);
		}
	}

	private void loadImage() {
		if(doodleContent != null) {
			String uriString;
			// The thumbnail cache key is the current user id followed by the moment's local id.
			// For example, user 12 and local id 34 give "1234".
			String suffix = new StringBuilder().append(Long.toString(UserManager.getInstance()
					.getUserId())).append (Long.toString(moment.getLocalId())).toString();
			String cachedThumbPath = ThumbnailUtils2.getCachedThumbPath(suffix);
			uriString = doodleContent.getUrl();
			Logger3.debug(TAG, "url:" + uriString);
			String localPath;
			if (uriString.startsWith("file:///")) {
				localPath = ImageDownloader.Scheme.FILE.crop(uriString);
			} else {
				localPath = moment.getFileLocalPath();
			}
			Logger3.debug(TAG, "localPath:" + localPath);
			final DisplayImageOptions options;
			// The content file exists locally, so the thumbnail is created from it and loaded from
			// the cached thumb path.
			if (!TextUtils.isEmpty(localPath) && FileUtils.fileExists(localPath)) {
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.memoryCacheExtraOptions(480, 480)
						.diskCacheExtraOptions(480, 480)
						.postProcessor(new LocalContentProcessor(this, localPath))
						.preCreate(new LocalBitmapCreator(this, localPath))
						.build();
				uriString = ImageDownloader.Scheme.FILE.wrap(cachedThumbPath);
			} else if (!TextUtils.isEmpty(uriString)) {
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.memoryCacheExtraOptions(480, 480)
						.diskCacheExtraOptions(480, 480)
						.preDescrypt(new DecryptContentProcessor(this, uriString))
						.postProcessor(new CachedContentProcessor(this, uriString))
						.showImageOnLoading(R.color.white)
						.build();
			} else {
				contentLoaded = true;
				options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.memoryCacheExtraOptions(480, 480)
						.diskCacheExtraOptions(480, 480)
						.preCreate(new PreCreateProcessor(this))
						.showImageOnLoading(R.color.white)
						.build();
				uriString = ImageDownloader.Scheme.FILE.wrap(cachedThumbPath);
			}
			doodleView.loadImage(uriString, options, new ImageLoadLogListener(this));
		}
	}

	@Override
	public void restorePanel(MomentGridContract.GridPanelView view) {
		updateLikeState(view);
	}

	@Override
	public void refreshPanel(MomentGridContract.GridPanelView view) {
		updateLikeState(view);
	}

	@Override
	public void bind(Context context, View anchorView, MomentEntity entity, Runnable onDeleteAction, Runnable onReportAction) {
		// The dialog is built once and reused, so the delete/report choice and actions come from
		// the first bind.
		if(dialog == null){
			dialog = new CoverCropDialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen,anchorView);
			dialog.setTakePhotoVisibility(View.GONE);
			final boolean isDelete = entity.getUserId()==UserManager.getInstance().getUserId();
			String deleteString;
			if(isDelete){
				deleteString = context.getString(R.string.del);
			}else{
				deleteString = context.getString(R.string.chat_settings_report);
			}
			if(entity.getUserId()==10000L){
				dialog.setPickVisibility(View.GONE);
			}else {
				dialog.setPickListener(new DialogActionClickListener(this,isDelete,onDeleteAction,onReportAction));
			}
			dialog.setPickText(deleteString);
		}
		dialog.show();
	}

	@Override
	public void start() {
		// Posts the moment in a MomentCardItem built with 0 for EventBus subscribers.
		MomentCardItem item = new MomentCardItem(0);
		item.setMoment(moment);
		EventBus.getDefault().post(item);
	}

	@Override
	public void onStart(){
		if(doodleContent == null) {
			return;
		}
		JSONArray content = doodleContent.getContent();
		// Content can be null even after loading, in which case rawContent is parsed again to
		// restore it.
		if(content == null) {
			if (!TextUtils.isEmpty(rawContent)) {
				try {
					content = new JSONArray(rawContent);
					doodleContent.setContent(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(content != null && contentLoaded) {
			doodleView.playDoodle(doodleContent);
		}
	}

	@Override
	public void onStop() {
		Logger3.debug(TAG, "stopPlayDoodle"+(doodleContent == null ? null : doodleContent.toJsonString()));
		// The thumbnail load is started again before playback is stopped.
		loadImage();
		doodleView.stopDoodle();
	}

	@Override
	public void pause() {
		// createDoodleView runs first, and playTask calls onStart one second later.
		doodleView.createDoodleView();
		handler.postDelayed(playTask, 1000L);
	}

	@Override
	public void resume() {
		handler.removeCallbacks(playTask);
		// Any pending playTask is removed before the deferred load is posted, so a pause quickly
		// followed by resume never starts playback.
		handler.postDelayed(new DeferredLoadRunnable(this), 100L);
	}

	@Override
	public void setEntity(MomentEntity entity){
		this.moment = entity;
	}

	@Override
	public void release() {

	}

	public void updateLikeState(MomentGridContract.GridPanelView view){
		int likeButtonIcon = R.drawable.mycircles_like_grey_icon;
		int likeIconImage = R.drawable.mycircles_like_white_icon;
		int likeButtonColor = view.getContext().getResources().getColor(R.color.mycircles_detail_comment_grey_color);
		// Like status 1 switches to the red icons and the pressed colour. Any other value keeps
		// the grey button, white icon and grey colour.
		if(moment.getLikeStatus() == 1){
			likeButtonIcon = R.drawable.mycircles_like_red_icon;
			likeIconImage = R.drawable.mycircles_like_red_icon;
			likeButtonColor = view.getContext().getResources().getColor(R.color.mycircles_detail_input_send_pressed_bg);
		}
		view.setLikeButtonIcon(likeButtonIcon);
		view.setLikeButtonColor(likeButtonColor);
		view.setLikeIconImage(likeIconImage);
	}
}
