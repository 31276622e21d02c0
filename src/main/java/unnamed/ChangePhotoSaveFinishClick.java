/*
 * Click handler that closes ChangePhotoAndVideoSaveActivity via finish. The option clicks have
 * already stored the save choice, so nothing is written here.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ChangePhotoAndVideoSaveActivity;

public class ChangePhotoSaveFinishClick implements View.OnClickListener {

    final ChangePhotoAndVideoSaveActivity activity;

    public ChangePhotoSaveFinishClick(final ChangePhotoAndVideoSaveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
