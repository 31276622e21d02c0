/*
 * Runnable that holds the arguments for ChatInputPresenter's sender.sendImage and makes that one
 * call when run, so the send happens wherever the task is posted.
 */
package unnamed;

class SendMessageTask implements Runnable {
    final ChatInputPresenter controller;
    final String content;
    final String title;
    final String tag;
    final int mode;
    final boolean flagOne;
    final boolean flagTwo;
    final int valueOne;
    final int valueTwo;
    final int valueThree;
    final boolean flagThree;

    /**
     * The constructor captures its values at creation time. The ten values after controller are
     * passed to sendImage in exactly this order, so the parameter order here must match
     * sendImage's. Changing the order of these fields or parameters would silently shift values
     * into the wrong sendImage arguments.
     */
    SendMessageTask(
        ChatInputPresenter controller,
        String content,
        String title,
        String tag,
        int mode,
        boolean flagOne,
        boolean flagTwo,
        int valueOne,
        int valueTwo,
        int valueThree,
        boolean flagThree
    ) {
        this.controller = controller;
        this.content = content;
        this.title = title;
        this.tag = tag;
        this.mode = mode;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.flagThree = flagThree;
    }

    @Override
    public void run() {
        this.controller.sender.sendImage(this.content, this.title, this.tag, this.mode,
                this.flagOne, this.flagTwo, this.valueOne, this.valueTwo, this.valueThree, this.flagThree);
    }
}
