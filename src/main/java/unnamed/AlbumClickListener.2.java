package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.album.AlbumActivity;

/**
 * Opens the album picker.
 */
class AlbumClickListener implements View.OnClickListener {
    final MyRoleDetailFragment fragment;

    AlbumClickListener(MyRoleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, AlbumActivity.class);
        // 1001 sends the chosen path to cropping in onActivityResult.
        this.fragment.startActivityForResult(intent, 1001);
    }
}
