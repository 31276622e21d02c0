/*
 * Save action in the picture options popup: when the fragment holds a bitmap, it reports the save,
 * writes the bitmap to the album and shows a success or failure dialog.
 */
package unnamed;

import android.view.View;

import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;

class SavePictureClickListener implements View.OnClickListener
        {
            final PictureDetailFragment outer;
            final PictureOptionPopup popup;

            SavePictureClickListener(PictureDetailFragment fragment, PictureOptionPopup pictureoptionpopup)
            {
                outer = fragment;
                popup = pictureoptionpopup;
            }

            public void onClick(View v)
            {
                // Without a bitmap the click does nothing and the popup stays open.
                if(outer.bitmap != null)
                {
                    StatisticsReporter.reportSavePhoto(outer.messageEntity);
                    try
                    {
                        MessageHelper.saveBitmapToAlbum(outer.bitmap, outer.getActivity());
                        outer.showConfirmDialog(true, R.string.local_save_picture_success);
                    }
                    catch (SDCardStateException e)
                    {
                        // A storage-state error skips the success dialog and shows save_failed
                        // instead; in both cases the popup is then dismissed.
                        e.printStackTrace();
                        outer.showConfirmDialog(false, R.string.save_failed);
                    }
                    popup.dismiss();
                }
            }
        }
