package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What a DialogScreen asks of the one who owns its panel.
 */
public interface Listener {
    /**
     * Paints the panel whose top row, left column and width are given: with contentOnly false
     * the label and the item's frame, with true the item itself.
     */
    void paintPanel(Graphics g, int top, int left, int width, boolean contentOnly);

    boolean dispatchKey(int key, boolean repeat);

    boolean handlePointer(int x, int y);

    /** A dialog button was chosen; the listener closes the dialog itself. */
    void handleAction(Button button);
}
