package sama.framework.app;

import javax.microedition.lcdui.Graphics;

/**
 * A full-screen page shown on the single canvas (Application.appViewer). Screens paint straight
 * into the canvas buffer through the static getGraphics, then flush it.
 */
public abstract class Screen {
    /** Screen class as a drawing scale: 1 compact, 2 large (set at start-up). */
    public static int scale = 1;
    protected Navigator navigator = Application.appViewer;

    public static Graphics getGraphics() {
        return Application.appViewer.getBufferGraphics();
    }

    public static void flush() {
        Application.appViewer.flushGraphics();
    }

    public static int getWidth() {
        return Application.appViewer.getWidth();
    }

    public static int getHeight() {
        return Application.appViewer.getHeight();
    }

    /** Repaints the current screen. */
    public static void repaint() {
        Screen current = Application.appViewer.getCurrent();
        if (current != null) {
            current.refresh();
        }
    }

    public abstract void paint();

    public void refresh() {
        paint();
        flush();
    }

    public boolean handleKey(int key, boolean repeat) {
        return false;
    }

    public boolean pointerPressed(int x, int y) {
        return false;
    }

    public boolean pointerDragged(int x, int y) {
        return false;
    }

    public boolean pointerReleased(int x, int y) {
        return false;
    }

    public void onShow() {
    }

    public void onExit() {
    }

    public void releaseResources() {
    }

    public void dispose() {
        releaseResources();
    }

    /** Paints the splash at once, before a slow screen is built. */
    protected void showLoading() {
        if (Application.splash != null) {
            Application.splash.refresh();
        }
    }
}
