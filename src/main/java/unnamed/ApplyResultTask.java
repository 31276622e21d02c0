package unnamed;

import java.util.List;

/**
 * Main-thread step that applies loaded stickers (possibly null) and then re-adds the text sticker
 * on top.
 */
class ApplyResultTask implements Runnable {
    final LoadPictureTask task;
    final List stickerItems;

    ApplyResultTask(LoadPictureTask loadPictureTask, List stickerItems) {
        this.task = loadPictureTask;
        this.stickerItems = stickerItems;
    }

    @Override
    public void run() {
        task.editor.view.setStickerItems(stickerItems, task.preferNoFace);
        // The per-chat flag, when set, shows the auto doodle guide and is then cleared, so it fires
        // only once.
        if (task.preferNoFace && AppSettings.isItemFlagA(task.editor.chatId)) {
            task.editor.view.showAutoDoodleGuide();
            //复位flag标志位
            AppSettings.resetItemFlagA(task.editor.chatId);
        }
        task.editor.view.closeDialog();
        task.editor.view.showTextEffect(task.editor.view.getSelectedIndex(), task.editor.view.getTitle(), task.editor.screenWidth, task.editor.screenHeight);
    }
}
