/*
 * Runnable that stores the arguments for sender.sendVideo and calls it when run. It appends the
 * presenter's voiceMode as the last argument. voiceMode is read when the task runs, not when it is
 * built, so a change in between reaches the send.
 */
package unnamed;

class SendTimedTask implements Runnable {
    final ChatInputPresenter controller;
    final String content;
    final String title;
    final String tag;
    final int mode;
    final int valueOne;
    final int valueTwo;
    final long time;

    SendTimedTask(
        ChatInputPresenter controller,
        String content,
        String title,
        String tag,
        int mode,
        int valueOne,
        int valueTwo,
        long time
    ) {
        this.controller = controller;
        this.content = content;
        this.title = title;
        this.tag = tag;
        this.mode = mode;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.time = time;
    }

    @Override
    public void run() {
        this.controller.sender.sendVideo(this.content, this.title, this.tag, this.mode,
                this.valueOne, this.valueTwo, this.time, this.controller.voiceMode);
    }
}
