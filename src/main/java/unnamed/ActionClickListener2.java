/*
 * Click handler for a PictureDetailFragment: unless CommonUtils.isRapidClick() returns true, it
 * calls openPreview with the fragment's localPath, the value 5 and the current user id.
 */
package unnamed;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
        final PictureDetailFragment outer;

        ActionClickListener2(PictureDetailFragment fragment) {
            outer = fragment;
        }

        public void onClick(View v) {
            if(!CommonUtils.isRapidClick()){
                outer.openPreview(outer.localPath, 5, UserManager.getInstance().getUserId());
            }
        }
    }
