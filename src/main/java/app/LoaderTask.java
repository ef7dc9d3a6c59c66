package app;

/**
 * The reader's recitation thread. (Skeleton.)
 */
final class LoaderTask implements Runnable {
    private final ReaderScreen screen;

    LoaderTask(ReaderScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ReaderScreen.setLoading(screen, false);
        screen.updateMenu();
    }
}
