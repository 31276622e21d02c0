/*
 * Dismiss callback for the forward success notice; it finishes the listener's activity, so the
 * screen closes after the notice goes away.
 */
package unnamed;

class ForwardFinishCallback implements RemindDialog.DismissCallback {
    
    final ForwardConfirmClickListener listener;
    
    ForwardFinishCallback(ForwardConfirmClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onDismiss() {
        listener.activity.finish();
    }
    
}
