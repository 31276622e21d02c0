/*
 * User row holder that also binds a nickname text view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class NicknameViewHolder extends UserViewHolder {

    /**
     * Keep this without an initializer: bindViews sets it during super(), and an initializer would
     * run afterwards and reset it to null.
     */
    public TextView nicknameView;

    public NicknameViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        this.nicknameView = (TextView) view.findViewById(R.id.rp_circle_user_nickname_tv);
    }

}
