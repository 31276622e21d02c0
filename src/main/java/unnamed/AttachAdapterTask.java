/*
 * Creates the fragment's adapter over its shared message list the first time it runs; on later
 * runs it only tells the existing adapter that the data changed.
 */
package unnamed;

class AttachAdapterTask implements Runnable {
     final NewMessageFragment fragment;
     AttachAdapterTask(NewMessageFragment fragment) {
        this.fragment = fragment;
     }

    @Override
    public void run() {
        if (fragment.adapter == null) {
            fragment.adapter = new NewMessageListAdapter(fragment.context, fragment.messages);
        }
        else fragment.adapter.notifyDataSetChanged();
    }
}
