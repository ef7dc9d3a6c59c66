package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A row of a tree list: its label, icon, depth (tickCount) and state.
 */
public abstract class ListItem {
    public int rowHeight;
    public int tickCount;
    public Image icon;
    public short[] text;
    public boolean inverted;
    public boolean filled;

    /** Brings the row's height up to date with the current font. */
    public void refresh() {
        if (Platform.currentFont != null) {
            rowHeight = Math.max(rowHeight, Platform.currentFont.height + 4);
        }
    }
}
