/*
 * Runnable that writes the user's current level, through a format string, and the user's score
 * into the fragment's views. It does nothing until levelIconView exists, and likeView is updated
 * under that same check.
 */
package unnamed;

import com.renvozo.shanliao.R;

// 更新积分等级显示任务（内部类）
class ScoreUpdateTask implements Runnable {
    final MyselfFragment fragment;

    ScoreUpdateTask(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.levelIconView != null) {
            fragment.levelIconView.setText(String.format(fragment.context.getString(R.string.myself_score_level_value), String.valueOf(UserManager.getInstance().getLevel())));
            fragment.likeView.setText(String.valueOf(UserManager.getInstance().getScore()));
        }
    }
}
