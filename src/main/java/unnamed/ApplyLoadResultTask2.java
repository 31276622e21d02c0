/*
 * Main-thread step after LoadTemplateTask. It hands the built list, which can be null, to the
 * view. When skipCache is set and flag A is on for the session, it shows the auto-doodle guide
 * once and resets the flag. It then closes the dialog, and in state 4 it reopens the text effect
 * with the current selection, title and bitmap size.
 */
package unnamed;

import java.util.List;

class ApplyLoadResultTask2 implements Runnable {
    final LoadTemplateTask task;
    final List result;

    ApplyLoadResultTask2(LoadTemplateTask task, List result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        task.editor.previewView.setStickerItems(result, task.skipCache);

        if (task.skipCache && AppSettings.isItemFlagA(task.editor.sessionId)) {
            task.editor.previewView.showAutoDoodleGuide();
            AppSettings.resetItemFlagA(task.editor.sessionId);
        }

        task.editor.previewView.closeDialog();

        if (task.editor.state == 4) {
            task.editor.previewView.showTextEffect(
                    task.editor.previewView.getSelectedIndex(),
                    task.editor.previewView.getTitle(),
                    task.editor.bitmapWidth,
                    task.editor.bitmapHeight
            );
        }
    }
}
