package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The application's one full-screen canvas. It owns the current Screen, hands it the keys and
 * taps, and paints a newly shown screen before show returns.
 */
public class Navigator extends GameCanvas {
    private final Graphics graphics;
    private Screen current;

    public Navigator() {
        super(false);
        setFullScreenMode(true);
        this.graphics = getGraphics();
    }

    public static void open(Screen screen) {
        Application.appViewer.show(screen);
    }

    public void show(Screen screen) {
        if (current != null && current != screen) {
            current.onExit();
        }
        current = screen;
        screen.onShow();
        if (current == screen) {
            screen.refresh();
        }
    }

    public Screen getCurrent() {
        return current;
    }

    public Graphics getBufferGraphics() {
        return graphics;
    }

    /**
     * Shows the buffer without waiting for the event thread, which may itself be waiting for an
     * animation thread that flushes (the emulator's own flushGraphics waits).
     */
    public void flushGraphics() {
        repaint();
    }

    protected void keyPressed(int keyCode) {
        if (current != null) {
            current.handleKey(keyCode, false);
        }
    }

    protected void keyRepeated(int keyCode) {
        if (current != null) {
            current.handleKey(keyCode, true);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (current != null) {
            current.pointerPressed(x, y);
        }
    }

    protected void pointerDragged(int x, int y) {
        if (current != null) {
            current.pointerDragged(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (current != null) {
            current.pointerReleased(x, y);
        }
    }
}
