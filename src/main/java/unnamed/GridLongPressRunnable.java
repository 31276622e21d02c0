/*
 * Runs 300 ms after a down lands on a grid cell. It marks that cell as selected, then reports a
 * long press and a pressed state to the owner's callback.
 */
package unnamed;

class GridLongPressRunnable implements Runnable {
  GridLongPressRunnable(GridPreviewTouchListener owner) {
    this.owner = owner;
  }

  final GridPreviewTouchListener owner;

  public void run() {
    this.owner.selectedIndex = this.owner.pressedIndex;
    if (this.owner.callback != null) {
      this.owner.callback.onItemLongPressed(this.owner.pressedView, this.owner.pressedIndex);
      this.owner.callback.onPressStateChanged(true);
    }
  }
}
