/*
 * Draws each 9-by-9 tree-row mark on first request and caches it in a static field, so later calls
 * return that same image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The small filled and empty state marks of tree rows.
 */
public final class Icons {
    private static Image filled;
    private static Image empty;

    public static Image filledImage() {
        if (filled == null) {
            filled = mark(true);
        }
        return filled;
    }

    public static Image emptyImage() {
        if (empty == null) {
            empty = mark(false);
        }
        return empty;
    }

    private static Image mark(boolean full) {
        Image image = Image.createImage(9, 9);
        Graphics g = image.getGraphics();
        // The white ground shows inside the empty mark's outline.
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 9, 9);
        g.setColor(0x535353);
        if (full) {
            g.fillRect(0, 0, 9, 9);
        } else {
            // drawRect covers width + 1 pixels, so 8 outlines the full 9-pixel image.
            g.drawRect(0, 0, 8, 8);
        }
        return image;
    }
}
