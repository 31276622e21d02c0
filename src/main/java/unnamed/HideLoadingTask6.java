/*
 * Runnable posted by GetImageBase64Command.postHideLoading that turns off the loading indicator
 * through the command's listener, when one is set.
 */
package unnamed;

class HideLoadingTask6 implements Runnable {
    final GetImageBase64Command command;

    HideLoadingTask6(final GetImageBase64Command command) {
        this.command = command;
    }

    @Override
    public void run() {
        if (null != command.listener) {
            command.listener.setLoadingVisible(command.getActivity(), false);
        }
    }
}
