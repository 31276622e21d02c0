package unnamed;

/**
 * Closes the forward screen once the success tip times out.
 */
class ForwardFinishCallback implements TipDialog.DismissListener {
    
    final ForwardConfirmClickListener listener;
    
    ForwardFinishCallback(ForwardConfirmClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onTimeout() {
        listener.activity.finish();
    }
    
}
