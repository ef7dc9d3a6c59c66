package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A field of a form: its area, a prompt, and a focus that makes it blink.
 */
public abstract class Screen {
    public Viewport viewport;
    public short[] prompt;
    private boolean active;

    /** Places the field: index in the form, width, and the height it may take. */
    public void onLayoutChanged(int index, int width, int height) {
        viewport = new Viewport(0, 0, width, height);
    }

    public Graphics getGraphics() {
        return sama.framework.app.Screen.getGraphics();
    }

    public boolean isActive() {
        return active;
    }

    public void startBlink() {
        active = true;
    }

    public void stopBlink() {
        active = false;
    }

    public boolean handleKey(int key, boolean released) {
        return false;
    }
}
