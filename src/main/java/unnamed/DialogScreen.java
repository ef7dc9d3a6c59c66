package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Screen;

/**
 * A panel drawn over a backdrop image, a third of the free height from the top, with two buttons
 * at its foot. Outside the low-memory mode the panel is first painted into an image at row 0 and
 * then placed, so its listener moves the item to the panel's screen row itself.
 */
public final class DialogScreen extends Screen {
    /** Font size of the panel's label in the low-memory mode. */
    public static int fontSize = 0;
    private final Image backdrop;
    private final int height;
    private final Listener listener;
    private final Button left;
    private final Button right;
    private final Button fire;
    private Image panel;

    public DialogScreen(Image backdrop, int height, Listener listener, Button left, Button right,
            Object unused, Button fire, boolean flag) {
        this.backdrop = backdrop;
        this.height = height;
        this.listener = listener;
        this.left = left;
        this.right = right;
        this.fire = fire;
    }

    private int top() {
        return (getHeight() - height) / 3;
    }

    public void paint() {
        Graphics g = getGraphics();
        int w = getWidth();
        if (backdrop != null) {
            g.drawImage(backdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(Theme.backgroundColor);
            g.fillRect(0, 0, w, getHeight());
        }
        if (Application.hasLowMemory) {
            paintFrame(g, top(), w);
            listener.paintPanel(g, top(), 0, w, false);
        } else {
            if (panel == null) {
                panel = Image.createImage(w, height);
                Graphics pg = panel.getGraphics();
                paintFrame(pg, 0, w);
                listener.paintPanel(pg, 0, 0, w, false);
            }
            g.drawImage(panel, 0, top(), Graphics.TOP | Graphics.LEFT);
        }
        listener.paintPanel(g, top(), 0, w, true);
    }

    /** The panel's ground, border and button labels. */
    private void paintFrame(Graphics g, int top, int w) {
        g.setColor(Theme.backgroundColor);
        g.fillRect(2, top, w - 4, height);
        g.setColor(Theme.barColor);
        g.drawRect(2, top, w - 5, height - 1);
        int barTop = top + height - ReaderModel.getBarHeight();
        g.fillRect(2, barTop, w - 4, ReaderModel.getBarHeight());
        BookBase font = Platform.smallFont();
        font.setColor(Theme.barTextColor);
        int row = barTop + (ReaderModel.getBarHeight() - font.height) / 2;
        if (left != null && left.getLabel() != null) {
            font.drawLeftAligned(g, row, 8, left.getLabel());
        }
        if (right != null && right.getLabel() != null) {
            font.drawRun(g, row, w - 8, right.getLabel());
        }
    }

    public boolean handleKey(int key, boolean repeat) {
        if (listener.dispatchKey(key, repeat)) {
            return true;
        }
        Button b = key == -6 ? left : key == -7 ? right : key == -5 ? fire : null;
        if (b != null) {
            listener.handleAction(b);
            return true;
        }
        return false;
    }

    /** The listener first; then a tap on the button bar chooses the button on that side. */
    public boolean pointerPressed(int x, int y) {
        if (listener.handlePointer(x, y)) {
            return true;
        }
        int barTop = top() + height - ReaderModel.getBarHeight();
        if (y >= barTop && y < top() + height) {
            Button b = x < getWidth() / 2 ? left : right;
            if (b != null) {
                listener.handleAction(b);
            }
            return true;
        }
        return false;
    }

    public void releaseResources() {
        panel = null;
    }
}
