/*
 * Redraws the adapter when run. onLoadError posts it with a 1500 ms delay.
 */
package unnamed;

class NotifyDataRunnable implements Runnable {
    final EmoticonSectionAdapter owner;

    NotifyDataRunnable(EmoticonSectionAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }
}
