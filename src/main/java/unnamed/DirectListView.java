package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The list drawn in the plain colours of the simple mode.
 */
public final class DirectListView extends MenuBuilder {
    public DirectListView(Graphics graphics, Viewport bounds, BookBase font) {
        super(graphics, bounds, font, Theme.backgroundColor, Theme.textColor, Theme.selectionColor);
    }
}
