/*
 * Runs after a doodle finishes, asking DoodlePlayer to pause for the presenter only while the
 * presenter reports select mode.
 */
package unnamed;

class DoodlePlayFinishedTask implements Runnable {
    final DoodleViewHolder holder;

    DoodlePlayFinishedTask(DoodleViewHolder h) {
        holder = h;
    }

    @Override
    public void run() {
        if (holder.messagePresenter.isSelectMode()) {
            DoodlePlayer.getInstance().pause(holder.messagePresenter);
        }
    }
}
