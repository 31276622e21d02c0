/*
 * Runs a registration step that collects a nickname and a birthday, shows the birthday's star sign
 * and a gender badge taken from the launching intent, and lets the user pick an avatar from the
 * album or the camera before it is cropped. The nickname, birthday and avatar path are kept in the
 * UserSession singleton. They are written when the user moves on or leaves, and read back in
 * onStart, so the screen refills after every return. Listener classes call back into the private
 * steps through the static bridge methods at the end. A "registerFinish" broadcast closes the
 * screen.
 */
package com.renvozo.shanliao.app.register.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.NameEditText;
import com.umeng.analytics.Gender;

import java.io.File;
import java.util.Locale;

import unnamed.AnimationUtils2;
import unnamed.AvatarAlbumListener;
import unnamed.AvatarCameraListener;
import unnamed.CoverCropDialog;
import unnamed.AppPaths;
import unnamed.BirthdayActionListener;
import unnamed.BirthdayClickListener;
import unnamed.BirthdayDateListener;
import unnamed.BirthdayPickerPopup;
import unnamed.ConstellationUtil;
import unnamed.ContainerTouchListener;
import unnamed.DateUtil;
import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;
import unnamed.ImageUtils;
import unnamed.KeyboardUtils;
import unnamed.LogUtils;
import unnamed.AvatarColor;
import unnamed.NickNameClickListener;
import unnamed.NickNameEditorActionListener;
import unnamed.NickNameTextChangeListener;
import unnamed.UserSession;
import unnamed.StorageUtils;
import unnamed.SwipeNextImageClickListener;
import unnamed.SwipeNextTextClickListener;
import unnamed.CameraConstants;
import unnamed.ToastUtils;
import unnamed.TopBarLeftClickListener;
import unnamed.TopBarRightClickListener;

public class AddUserExtraInfoActivity extends BaseActivity{
	private static final String TAG = AddUserExtraInfoActivity.class
			.getSimpleName();
	
	private String initialLoginToken;
	private ImageView avatarImage;
	private ImageView avatarRelativeImage;
	private File avatarFile;
	private RelativeLayout userExtraContainer;
	private NameEditText nickNameEdit;
	private RelativeLayout birthdayLayout;
	private ImageView swipeNextImage;
	private TextView swipeNextText;
	private TextView birthdayText;
	private TextView constellationText;
	private TextView sexText;
	private int luckyColorIndex;
	private int gender;
	private BroadcastReceiver finishReceiver;
	private ObjectAnimator headerAnimator;
	private Context context;
	
	private CoverCropDialog avatarPopupMenu;
	
	private BirthdayPickerPopup birthdayPicker;
	
	private void noop(){}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be found before initUi touches them, and loadIntentData
		// sets context and gender, which initUi and createRoundedBackground read.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user_extra_info);
		initViews();
		loadIntentData();
		initUi();
		bindListeners();
	}

	private void initViews(){
		userExtraContainer = (RelativeLayout) findViewById(R.id.user_extra_container);
		nickNameEdit = (NameEditText) findViewById(R.id.nick_name_et);	
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_rl);
		swipeNextText = (TextView) findViewById(R.id.swipe_next_tv);
		swipeNextImage = (ImageView) findViewById(R.id.swipe_next_lv);
		birthdayText = (TextView) findViewById(R.id.birthday_tv);
		constellationText = (TextView) findViewById(R.id.constellation_tv);
		sexText = (TextView) findViewById(R.id.sex_tv);
	}
	
	private void loadIntentData(){
		context = this;
		// avatarFile is captured once here; restoreData shows it only if the file exists at that
		// moment.
		String avatarDirPath = UserSession.getInstance().getAvatarPath();
		if(!TextUtils.isEmpty(avatarDirPath)){		
			avatarFile = new File(avatarDirPath);
		}	
		Intent intent = getIntent();
		initialLoginToken = intent.getStringExtra("initial_login_token");
		// If the extra is absent, gender falls back to the library's Unknown value, and
		// luckyColorIndex falls back to the RED id.
		gender = intent.getIntExtra("gender", Gender.Unknown.value());
		luckyColorIndex = intent.getIntExtra("luckyColorIndex", AvatarColor.RED.getId());
	}
	
	private Drawable createRoundedBackground(int color) {
		// Two dp are converted to pixels for the current density, so a density of 3.0 gives a 6 px
		// corner radius.
		float round = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, context.getResources().getDisplayMetrics());
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(round);
		return drawable;
	}

	private void initUi(){
		showTopBar();
		setTopBarTitle(R.string.register_additional_information);
		setTopBarLeft(R.string.register_back, 
				getResources().getDrawable(R.drawable.top_bar_left_black), null, null, null);
		setTopBarBackgroundColor(getResources().getColor(R.color.white));
		setTopBarRightVisible(true);		
		setTopBarRightText(R.string.register_next);
		setTopBarRightTextColor(getResources().getColor(R.color.black));
		
		nickNameEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
		nickNameEdit.setMaxLength(20);
		// 5 is EditorInfo.IME_ACTION_NEXT, so the keyboard offers a "next" action that
		// NickNameEditorActionListener receives.
		nickNameEdit.setImeOptions(5);
		
		// measure(0, 0) uses UNSPECIFIED specs, which gives the image's natural height before
		// layout. The bounce distance is a quarter of that height, so a 40 px arrow moves 10 px.
		swipeNextImage.measure(0, 0);
		headerAnimator = AnimationUtils2.createVerticalBounce(swipeNextImage, swipeNextImage.getMeasuredHeight() / 4, 1000);
		headerAnimator.setRepeatMode(ValueAnimator.RESTART);
		// With Integer.MAX_VALUE repeats the bounce runs in practice without end. It is started in
		// onResume and cancelled in onDestroy.
		headerAnimator.setRepeatCount(Integer.MAX_VALUE);
		
		//set constellation
		birthdayText.setText("1995-01-08");
		// The preset date is split on its first and last '-': the month comes from "01" and gives
		// 1, and the day from "08" gives 8. On a parse error the day drops to 0 while the month
		// keeps whatever was parsed. restoreData replaces this with the session birthday when one
		// exists.
		int month = 0;
		int date = 0;
		
		try {
			month = Integer
					.parseInt("1995-01-08"
							.substring("1995-01-08"
									.indexOf("-")+1,"1995-01-08".lastIndexOf("-")));
			date = Integer.parseInt("1995-01-08"
					.substring("1995-01-08".lastIndexOf("-")+1));
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
			date = 0;
		}
		
		constellationText.setText(ConstellationUtil.getConstellation(month, date));
		
		sexText.setCompoundDrawablesWithIntrinsicBounds(
				ImageUtils.getGenderDrawable(context, gender), null, null, null);
		
		// Only the Female value selects the female label and colour. Every other value, the
		// unknown default included, gets the other label and the pressed-button colour.
		boolean isFemale = (gender == UserEntity.Gender.Female.getValue());
		sexText.setText(isFemale ? 
				"\u5973" : 
					"\u7537");
		sexText.setBackgroundDrawable(createRoundedBackground(isFemale ?
				getResources().getColor(R.color.btn_gender_female) : 
					getResources().getColor(R.color.btn_gender_pressed)));
		sexText.setGravity(Gravity.CENTER);
		// These views are found here, not in initViews. That still runs before onStart, where
		// restoreData first uses them.
		avatarImage = (ImageView) findViewById(R.id.acct_avatar_iv);
		avatarRelativeImage = (ImageView) findViewById(R.id.acct_avatar_relative_iv);
	}
	
	private void bindListeners(){
		// topBarLeftLayout and topBarRightLayout are inherited from BaseActivity and exist once
		// the top bar is set up in initUi.
		topBarLeftLayout.setOnClickListener(new TopBarLeftClickListener(this));
		topBarRightLayout.setOnClickListener(new TopBarRightClickListener(this));
		swipeNextImage.setOnClickListener(new SwipeNextImageClickListener(this));
		swipeNextText.setOnClickListener(new SwipeNextTextClickListener(this));
		birthdayLayout.setOnClickListener(new BirthdayClickListener(this));
		userExtraContainer.setOnTouchListener(new ContainerTouchListener(this, context));
		nickNameEdit.setOnClickListener(new NickNameClickListener(this));
		nickNameEdit.setOnEditorActionListener(new NickNameEditorActionListener(this));
		nickNameEdit.setTextChangeListener(new NickNameTextChangeListener(this));
		// The receiver registered here is released in onDestroy.
		registerFinishReceiver();
	}
	
	private void registerFinishReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("registerFinish");
		finishReceiver = new FinishReceiver();
		registerReceiver(finishReceiver, filter);
	}

	/**
	 * Finishes this screen when a broadcast with the "registerFinish" action arrives, so another
	 * screen can close it without holding a reference.
	 */
	final class FinishReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("registerFinish"
					.equals(intent.getAction())) {
				finish();
			}
		}

	}
	
	/**
	 * Unlike goToNextStep, this skips validation and stores the nickname untrimmed. It then
	 * finishes with a slide-down transition.
	 */
	private void saveAndFinish(){
		KeyboardUtils.hideKeyboard(context, nickNameEdit);
		String nickName = nickNameEdit.getText().toString();
		String birthday = birthdayText.getText().toString();
		UserSession session=UserSession.getInstance();
		session.setNickName(nickName);
		session.setBirthday(birthday);
		finish();
		overridePendingTransition(
				R.anim.slide_in_up,
				R.anim.slide_out_down);
	}
	
	private void goToNextStep(){
		// The trimmed nickname is checked for emptiness, so input made only of whitespace shows
		// the toast. The session is updated before the next screen starts, so returning here
		// refills both fields. This screen stays open underneath.
		if(nickNameEdit.validate(1)){
			String nickName = nickNameEdit.getText().toString().trim();
			if(TextUtils.isEmpty(nickName)){
				ToastUtils.show(context, R.string.register_additional_information_user_nick_null);
			}else{
				String birthday = birthdayText.getText().toString();
				UserSession session=UserSession.getInstance();
				session.setNickName(nickName);
				session.setBirthday(birthday);
				AddUserNameActivity.start(
						this, initialLoginToken, 
						nickName, birthday, gender, luckyColorIndex);
			}
		}
	}
	
	/**
	 * Shows the birthday picker preset to the current birthday.
	 */
	private void showBirthdayPicker(View parent){
		// The picker is built once and reused, so its listeners are attached a single time.
		if(birthdayPicker == null){
			birthdayPicker = new BirthdayPickerPopup(context);
			birthdayPicker.setDateListener(new BirthdayDateListener(this));
			birthdayPicker.setActionListener(new BirthdayActionListener(this));
		}
		this.birthdayText.requestFocus();
		// The birthday text is normalised, then split on '-'; for example, "1995-01-08" presets
		// the picker to 1995, 1, 8. If parsing fails, the picker keeps its previous date but is
		// still shown.
		String dateString = DateUtil.formatDate(birthdayText.getText().toString());
		try {
			int year = Integer.parseInt(dateString.substring(0,
					dateString.indexOf("-")));
			int month = Integer
					.parseInt(dateString.substring(dateString
							.indexOf("-") + 1,dateString.lastIndexOf("-")));
			int date = Integer.parseInt(dateString.substring(dateString
					.lastIndexOf("-") + 1));
			birthdayPicker.setDate(year,month,date);
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}
		birthdayPicker.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public void onChangeHeader(View v) {
		KeyboardUtils.hideKeyboard(context, nickNameEdit);
		
		// The chooser is created lazily, anchored on avatarImage, and reused on later taps.
		if(avatarPopupMenu == null){
			avatarPopupMenu = new CoverCropDialog(context, avatarImage);
			avatarPopupMenu.setPickListener(new AvatarAlbumListener(this));
			avatarPopupMenu.setTakePhotoListener(new AvatarCameraListener(this));
		}
		avatarPopupMenu.show();
	}
	
	private void openAlbum() {
		Intent intent = new Intent(context, AlbumActivity.class);
		// Request code 1001 is handled in onActivityResult by sending the chosen path to cropping.
		startActivityForResult(intent, 1001);
	}

	private void openCamera() {
		String dirPath = AppPaths.getAvatarDir();
		File dirFile = new File(dirPath);
		// The avatar directory is created if it is missing, and any earlier capture with the fixed
		// name is deleted so an old image cannot be shown as the new one.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dirPath, "avatar_register_cliped");
		if(file.exists()){
			file.delete();
		}
		Intent intent = new Intent(context, TakePhotoBaseActivity.class);
		intent.putExtra("flag_code_take_photo", CameraConstants.TAKE_PHOTO_AVATAR);
		intent.putExtra("avatar_dir",
				dirPath);
		intent.putExtra("avatar_name",
				"avatar_register_cliped");
		intent.putExtra("extra_user_name", UserSession.getInstance().getUserName());
		// The camera result comes back under 1003, the same code that cropping uses.
		startActivityForResult(intent, 1003);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Because this runs on every start, fields edited in later steps, or after an album or
		// camera round trip, reappear from the session.
		restoreData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		headerAnimator.start();
	}

	private void restoreData(){
		UserSession session=UserSession.getInstance();
		String nickName = session.getNickName();
		
		if(!TextUtils.isEmpty(nickName)){
			nickNameEdit.setText(nickName);
			nickNameEdit.setSelection(nickName.length());
		}else{
			// With no stored nickname, the keyboard opens so the user can type at once.
			KeyboardUtils.showKeyboard(context, nickNameEdit);
		}
		
		String birthday = session.getBirthday();
		if(!TextUtils.isEmpty(birthday)){
			birthdayText.setText(birthday);
			// Month and day stay 0 if the stored birthday cannot be split on '-'.
			int month = 0;
			int date = 0;
			try {
				month = Integer
						.parseInt(birthday
								.substring(birthday
										.indexOf("-") + 1,
												birthday.lastIndexOf("-")));
				date = Integer.parseInt(birthday
						.substring(birthday.lastIndexOf("-") + 1));
			} catch (Exception e) {
				LogUtils.d(TAG, e.toString());
			}
			constellationText.setText(ConstellationUtil.getConstellation(month, date));
		}
		
		if(avatarFile != null && avatarFile.exists()){
			ImageUtils.loadImage(avatarFile, avatarImage);
			// The placeholder overlay is hidden once a real avatar image is loaded.
			avatarRelativeImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		KeyboardUtils.hideKeyboard(context, nickNameEdit);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is set to null after unregistering, so the receiver is never unregistered
		// twice.
		if (finishReceiver != null) {
			this.unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
		if(headerAnimator != null){
			headerAnimator.cancel();
			headerAnimator = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For 1001, only an OK result with a non-empty path goes on to cropping. For 1003, any
		// returned data means a cropped image is ready, whatever the result code. A result code of
		// 1006 with no data reopens the album instead.
		switch (requestCode) {
		case 1001:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String oriFilePath = data
						.getStringExtra("alum_selected_path");
				if (!TextUtils.isEmpty(oriFilePath)) {
					cropAvatar(oriFilePath);
				}
			}
			break;
		case 1003:
			if (data != null) {
				showCroppedAvatar();
			} else if (resultCode == 1006) {
				openAlbum();
			}
			break;
		default:
			break;
		}
	}

	private void cropAvatar(String oriFilePath) {
		if (!StorageUtils.isExternalStorageMounted()) {
			ToastUtils.show(
					context, 
					R.string.storagecard_inavailabel_loadpic_failed);
			return;
		}

		if (TextUtils.isEmpty(oriFilePath)) {
			ToastUtils.show(
					context, 
					R.string.fail2loadpic_error);
			return;
		}

		File oriFile = new File(oriFilePath);
		if (!oriFile.exists()) {
			ToastUtils.show(
					context, 
					R.string.fail2loadpic_error);
			return;
		}

		String savePath = AppPaths.getAvatarDir();
		File saveFile = new File(savePath);
		// If a plain file sits at the avatar directory path, it is removed so mkdirs can create
		// the directory.
		if (saveFile.isFile()) {
			saveFile.delete();
		}
		if (!saveFile.exists()) {
			saveFile.mkdirs();
		}

		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("ori_path", oriFilePath);
		// The output path is the avatar directory string joined directly to the fixed file name,
		// the same string showCroppedAvatar later decodes.
		intent.putExtra("save_path", savePath
				+ "avatar_register_cliped");
		startActivityForResult(intent, 1003);
	}

	private void showCroppedAvatar() {
		String savePath = AppPaths.getAvatarDir();
		String cropedFilePath = savePath
				+ "avatar_register_cliped";
		UserSession session=UserSession.getInstance();
		// The path is stored in the session before decoding. decodeFile returns null for a missing
		// or unreadable file, and that case shows the "not exist" toast.
		session.setAvatarPath(cropedFilePath);
		Bitmap bitmap = BitmapFactory.decodeFile(
				session.getAvatarPath());
		if (bitmap != null) {
			avatarImage.setImageBitmap(bitmap);
			// FIT_XY stretches the bitmap to fill the avatar view whatever its aspect ratio.
			avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ToastUtils.show(context, R.string.upload_head_success);
		} else {
			ToastUtils.show(context, R.string.upload_head_not_exist);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // An open avatar chooser takes the first back press and stops it there. Otherwise the exit
	    // dialog is shown and the event stops there too.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if(avatarPopupMenu != null && avatarPopupMenu.isShowing()){
	    		avatarPopupMenu.dismiss();
	    		return true;
	    	}
            showExitDialog();
            return true;
	    }
	    // Keys other than back keep the base class's handling.
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void handleMessage(Message msg) {
		
	}
		
	private void showExitDialog(){
		// The dialog's cancel and confirm actions are given to listener objects that hold this
		// activity.
		showDialog(
			getString(R.string.reminder), 
			R.string.register_additional_information_back, 
			R.string.cancel_replace, 
			new ExitCancelListener(this), 
			R.string.ok_replace, 
			new ExitConfirmListener(this));
	}

    /**
     * These static bridges let listener classes outside this class reach its private methods.
     */
    public static void goToNextStep(AddUserExtraInfoActivity a) {
        a.goToNextStep();
    }

    public static void saveAndFinish(AddUserExtraInfoActivity a) {
        a.saveAndFinish();
    }

    public static void showBirthdayPicker(AddUserExtraInfoActivity a, View parent) {
        a.showBirthdayPicker(parent);
    }

    public static void openAlbum(AddUserExtraInfoActivity a) {
        a.openAlbum();
    }

    public static void openCamera(AddUserExtraInfoActivity a) {
        a.openCamera();
    }

    public static void dismissAvatarChooser(AddUserExtraInfoActivity a) {
        // There is no null check, so this needs the chooser to exist already; onChangeHeader
        // creates it.
        a.avatarPopupMenu.dismiss();
    }

    public static void dismissBirthdayPicker(AddUserExtraInfoActivity a) {
        // Safe to call before the picker has ever been created, or while it is hidden.
        if (a.birthdayPicker != null && a.birthdayPicker.isShowing()) {
            a.birthdayPicker.dismiss();
        }
    }

    /**
     * Shows the picked birthday as "yyyy-MM-dd" with its star sign.
     */
    public static void setBirthday(AddUserExtraInfoActivity a, int year, int month, int day) {
        // Locale.US keeps the digits ASCII. For example, 1995, 1, 8 becomes "1995-01-08", the same
        // '-'-separated form that restoreData and showBirthdayPicker split.
        a.birthdayText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
        a.constellationText.setText(ConstellationUtil.getConstellation(month, day));
    }
}
