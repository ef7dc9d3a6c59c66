/*
 * Shows a caption over a text. Keys and pointer events return false, so they are left unhandled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A read-only form item: a caption and, below it, a text.
 */
public final class TextItem extends PageOverlay {
    public TextItem(Image icon, short[] caption, StringBuffer text) {
        super(caption, icon, null, text, false);
    }

    public boolean handleKey(int key, boolean repeat) {
        return false;
    }

    public boolean handlePointer(int x, int y) {
        return false;
    }

    public void paintAll(Graphics g) {
        paintCaption(g);
        font.setColor(textColor);
        // The text is shaped again on each paint, so edits to the StringBuffer show at the next
        // paint. It is centred on the middle of bounds at textY.
        font.drawCentered(g, textY, bounds.x + bounds.width / 2, font.toShapedGlyphs(text.toString()));
    }
}
