package unnamed;

/**
 * Main-thread step that shows the theme list.
 */
class DataResetTask implements Runnable {
    final TextureThemePresenter owner;

    DataResetTask(TextureThemePresenter p) {
        this.owner = p;
    }

    @Override
    public void run() {
        owner.view.showThemeList();
    }
}
