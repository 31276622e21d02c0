/*
 * Click handler for one texture grid cell. Position and texture are fixed at binding, while the
 * adapter's listener and specialIndex are read at click time. With no listener set the click is
 * ignored.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.input.doodle.model.Texture;

class TextureClickListener implements View.OnClickListener {
    final TextureGridAdapter adapter;
    final int position;
    final Texture texture;

    TextureClickListener(TextureGridAdapter adapter, int position, Texture texture) {
        this.adapter = adapter;
        this.position = position;
        this.texture = texture;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTextureClick(position, texture, adapter.specialIndex);
        }
    }
}
