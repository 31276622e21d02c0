/*
 * Dismisses the given barrage popup when run; LikeBarragePopup posts it after its animation ends.
 */
package unnamed;

class DismissRunnable2 implements Runnable {
    final LikeBarragePopup popup;

    DismissRunnable2(LikeBarragePopup barragePopup) {
        this.popup = barragePopup;
    }

    @Override
    public void run() {
        this.popup.dismiss();
    }
}
