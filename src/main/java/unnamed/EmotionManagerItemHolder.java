/*
 * Inflates the emoticon-manager row layout and exposes its root and a holder of typed child views,
 * which EmotionItemBinder reads after bind. Both getters return null until inflateView runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.SelectableRoundedImageView;
import com.selravik.effects.emoticon.emoji.EmojiconTextView;

public class EmotionManagerItemHolder implements LegacyViewMarker {

    private RelativeLayout rootView;
    private EmotionManagerViewHolder holder;
    private Context context;

    public EmotionManagerItemHolder(Context context) {
        this.context = context;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public EmotionManagerViewHolder getViewHolder() {
        return holder;
    }

    public void inflateView(LayoutInflater inflater) {
        // Each call creates a new holder and root, so references taken from an earlier call keep
        // pointing at the old views.
        holder = new EmotionManagerViewHolder();
        // The layout's root element must be a RelativeLayout for this cast to succeed.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_manager_item, null);
        holder.delButton = (ImageButton) rootView.findViewById(R.id.emotion_manager_del_ib);
        holder.icon = (SelectableRoundedImageView) rootView.findViewById(R.id.emotion_icon_iv);
        holder.author = (EmojiconTextView) rootView.findViewById(R.id.emotion_author_tv);
        holder.size = (TextView) rootView.findViewById(R.id.emotion_size_tv);
        holder.moveButton = (ImageView) rootView.findViewById(R.id.emotion_move_ib);
    }

    public class EmotionManagerViewHolder {
        public ImageButton delButton;
        public SelectableRoundedImageView icon;
        public EmojiconTextView author;
        public TextView size;
        public ImageView moveButton;
    }
}
