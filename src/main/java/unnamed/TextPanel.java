/*
 * Keeps a vector of glyph runs (short arrays) and one selected index, and paints them as a column
 * of equal rows with the selected row filled in the theme selection colour. layout must run before
 * painting or touch handling, because every row position and the tap hit test use the row height
 * it sets. setOffset gives the column's horizontal place, and paintAt or setTop gives its top.
 * Keys move the selection only after activate, while a tap on a row both selects it and activates;
 * either one redraws straight to the screen graphics and flushes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

/**
 * A dialog item listing glyph lines, one of them selected; up and down or a tap choose.
 */
public final class TextPanel {
    private final Vector lines;
    private int selected;
    private final BookBase font = Platform.smallFont();
    private int top;
    private int left;
    private int width;
    private int rowHeight;
    private boolean active;

    /** The backdrop image is not needed: the dialog paints its own ground. */
    public TextPanel(Object unused0, Object unused1, Object unused2, Vector lines, int selected, Image backdrop) {
        this.lines = lines;
        // An out-of-range starting index falls back to row 0, and so does any index when the
        // vector is empty.
        this.selected = selected < 0 || selected >= lines.size() ? 0 : selected;
    }

    public void layout() {
        // Each row is the font height plus 6 pixels; drawAll passes each run a y 3 pixels below
        // its row top.
        rowHeight = font.height + 6;
    }

    public void show() {
        active = false;
    }

    public void activate() {
        active = true;
    }

    public boolean handleKey(int key, boolean repeat) {
        // Only the up (-1) and down (-2) codes are taken, and only while active; any other key
        // returns false so the caller can handle it.
        if (!active || (key != -1 && key != -2)) {
            return false;
        }
        // Adding size-1 instead of subtracting 1 keeps the sum non-negative, so the selection
        // wraps: with 5 lines, up from 0 gives (0+4)%5 = 4, and down from 4 gives 5%5 = 0.
        selected = (selected + (key == -1 ? lines.size() - 1 : 1)) % lines.size();
        drawAll(Screen.getGraphics());
        Screen.flush();
        return true;
    }

    /** Ends the choosing; the selection stays. */
    public void deactivate() {
        active = false;
    }

    public boolean handleTouch(int x, int y) {
        // With top 100 and rowHeight 20, y 145 gives row 2. The y < top check is needed because a
        // y a little above top also divides to row 0.
        int row = (y - top) / rowHeight;
        if (y < top || row >= lines.size() || x < left || x >= left + width) {
            return false;
        }
        selected = row;
        active = true;
        drawAll(Screen.getGraphics());
        Screen.flush();
        return true;
    }

    public int getSelectedPage() {
        return selected;
    }

    /** Horizontal place: left column and width. */
    public void setOffset(int left, int width) {
        this.left = left;
        this.width = width;
    }

    /**
     * Only records top and blanks the whole column white; the rows are drawn by drawAll.
     */
    public void paintAt(Graphics g, int top, int unused) {
        setTop(top);
        g.setColor(0xFFFFFF);
        g.fillRect(left, top, width, lines.size() * rowHeight);
    }

    /** Sets the top row on the screen. */
    public void setTop(int top) {
        this.top = top;
    }

    public void drawAll(Graphics g) {
        for (int i = 0; i < lines.size(); i++) {
            int y = top + i * rowHeight;
            if (i == selected) {
                g.setColor(Theme.selectionColor);
            } else {
                g.setColor(0xFFFFFF);
            }
            g.fillRect(left, y, width, rowHeight);
            font.setColor(Theme.textColor);
            // Each element is cast to short[], so the vector may hold only glyph runs; the x
            // passed is 4 pixels inside the right edge.
            font.drawRun(g, y + 3, left + width - 4, (short[]) lines.elementAt(i));
        }
    }
}
