/*
 * Shows the rows (MenuEntry objects) of the inherited rows vector in one right-aligned column,
 * with selectedIndex as the highlighted row. Up and down keys and taps change selectedIndex, and
 * showSelected then scrolls firstVisible so that row stays in view. A drag starts a ScrollAnimator
 * thread aimed at scrollTarget, and handleRelease waits for that thread before it records which
 * row was released on. reset followed by addEntry calls rebuilds the list while carrying the
 * earlier selection over.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The list of a Menu screen: right-aligned rows, one selected, moved with up and down, chosen by
 * a tap, scrolled by dragging.
 */
public class MenuBuilder extends ScrollList {
    protected final BookBase font;
    private final int backColor;
    private final int textColor;
    private final int selectColor;
    public int selectedRow = -1;
    public int selectedColumn;
    public int selectedIndex;
    public boolean keepSelection = true;
    public boolean dragged;
    private boolean wrapAround;
    private int pressY;
    /** The row selected before the last reset, selected again once the rebuilt list reaches it. */
    private int kept;

    public MenuBuilder(Graphics graphics, Viewport bounds, BookBase font, int backColor, int textColor, int selectColor) {
        this.bounds = bounds;
        this.font = font;
        this.backColor = backColor;
        this.textColor = textColor;
        this.selectColor = selectColor;
        // For example, a font 16 pixels high gives rows 24 high, and bounds 100 high then fit 100
        // / 24 = 4 visible rows; the count is never below 1.
        this.rowHeight = font.height + 8;
        this.visibleCount = Math.max(1, bounds.height / rowHeight);
    }

    public void initBuffer() {
        firstVisible = 0;
        pixelOffset = 0;
    }

    /** Mode 1 is the one-column list, the only mode. */
    public void setMode(int mode) {
    }

    public void reset() {
        rows.removeAllElements();
        // The old index is saved before it is zeroed so that addEntry can restore it; if the
        // rebuilt list ends up shorter than that, the selection stays at 0.
        kept = selectedIndex;
        selectedIndex = 0;
        firstVisible = 0;
        pixelOffset = 0;
    }

    public void addEntry(MenuEntry entry) {
        rows.addElement(entry);
        // This matches only once per rebuild: with kept 3, the fourth added row makes
        // selectedIndex 3.
        if (rows.size() == kept + 1) {
            selectedIndex = kept;
        }
    }

    public int size() {
        return rows.size();
    }

    public MenuEntry getSelected() {
        // Assumes selectedIndex is inside the list whenever the list is not empty.
        return rows.isEmpty() ? null : (MenuEntry) rows.elementAt(selectedIndex);
    }

    public void removeSelected() {
        rows.removeElementAt(selectedIndex);
        // After the last row is removed the index steps back, so 5 rows with row 4 selected become
        // 4 rows with row 3 selected; emptying the list leaves the index at 0.
        if (selectedIndex >= rows.size() && selectedIndex > 0) {
            selectedIndex--;
        }
        showSelected();
    }

    /** Rows carry no check marks in this program. */
    public void setCheckable(boolean checkable) {
    }

    public void setWrapAround(boolean wrap) {
        this.wrapAround = wrap;
    }

    /** The selection is drawn whether or not the list has the focus. */
    public void setFocused(boolean focused) {
    }

    public void invalidate() {
        showSelected();
    }

    private void showSelected() {
        // Scrolls only as far as needed: with 4 visible rows, firstVisible 0 and row 5 selected,
        // firstVisible becomes 2.
        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
        } else if (selectedIndex >= firstVisible + visibleCount) {
            firstVisible = selectedIndex - visibleCount + 1;
        }
    }

    /** Up and down move the selection. */
    public boolean handleKey(int key, boolean repeat) {
        int n = rows.size();
        // Only key codes -1 (up) and -2 (down) are handled; all other keys are left for the
        // caller.
        if (n == 0 || (key != -1 && key != -2)) {
            return false;
        }
        int next = selectedIndex + (key == -1 ? -1 : 1);
        if (next < 0 || next >= n) {
            if (!wrapAround) {
                return false;
            }
            // Adding n before the modulo keeps the result non-negative: with 5 rows, -1 becomes 4
            // and 5 becomes 0.
            next = (next + n) % n;
        }
        selectedIndex = next;
        showSelected();
        return true;
    }

    /** Selects the row under a tap. */
    public boolean selectAt(int x, int y) {
        // The press row is recorded even for taps outside the list, because drag measures from it.
        pressY = y;
        dragged = false;
        int row = firstVisible + (y - bounds.y) / rowHeight;
        if (!bounds.contains(x, y) || row >= rows.size()) {
            return false;
        }
        selectedIndex = row;
        selectedRow = row;
        selectedColumn = 0;
        paint(sama.framework.app.Screen.getGraphics());
        sama.framework.app.Screen.flush();
        return true;
    }

    /** Drags the rows; the first move starts the animator. */
    public void drag(int x, int y) {
        // Nothing moves until the pointer travels half a row (12 pixels for 24-pixel rows); after
        // that, every move is passed on.
        if (Math.abs(y - pressY) < rowHeight / 2 && !dragged) {
            return;
        }
        dragged = true;
        scrollTarget = y - pressY;
        // animating is set before the thread starts, so later moves only update scrollTarget and
        // never start a second animator; anchor keeps firstVisible from when the drag began.
        if (!animating) {
            animating = true;
            stopRequested = false;
            anchor = firstVisible;
            new Thread(new ScrollAnimator(this, this)).start();
        }
    }

    public boolean releaseScrollBar(int x, int y) {
        return false;
    }

    /** Ends a drag; returns true when the release may choose the row. */
    public boolean handleRelease(int x, int y) {
        // Blocks until the animator leaves, polling every 10 ms, so firstVisible is settled before
        // the row is computed.
        stopScrolling();
        int row = firstVisible + (y - bounds.y) / rowHeight;
        // A release off the rows gives -1; the method still returns true in every case.
        selectedRow = bounds.contains(x, y) && row < rows.size() ? row : -1;
        return true;
    }

    public void stopScrolling() {
        stopRequested = true;
        while (animating) {
            ThreadUtil.sleep(10);
        }
    }

    public void stopAnimation() {
        stopScrolling();
    }

    public void clearHighlight() {
        selectedRow = -1;
    }

    public void clearSelection() {
        selectedRow = -1;
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        ClipRegion clip = new ClipRegion(g);
        clip.clipTo(bounds);
        g.setColor(backColor);
        bounds.fill(g);
        // One row past visibleCount is drawn so that a row partly shifted by pixelOffset still
        // shows at the bottom.
        for (int i = firstVisible; i < rows.size() && i <= firstVisible + visibleCount; i++) {
            int y = bounds.y + (i - firstVisible) * rowHeight + pixelOffset;
            MenuEntry entry = (MenuEntry) rows.elementAt(i);
            if (i == selectedIndex) {
                g.setColor(selectColor);
                g.fillRect(bounds.x + 2, y + 1, bounds.width - 4, rowHeight - 2);
            }
            int right = bounds.right() - 6;
            // The selected row uses its focused icon when it has one.
            String icon = i == selectedIndex && entry.getFocusedIconPath() != null ? entry.getFocusedIconPath() : entry.getIconPath();
            Image image = icon == null ? null : ImageUtil.loadImage(icon);
            if (image != null) {
                g.drawImage(image, right, y + rowHeight / 2, Graphics.VCENTER | Graphics.RIGHT);
                // The label's right edge moves left of the icon, with a 4-pixel gap.
                right -= image.getWidth() + 4;
            }
            // Plain text is shaped once and cached in the entry's label.
            if (entry.label == null && entry.text != null) {
                entry.label = font.toShapedGlyphs(entry.text);
            }
            if (entry.label != null) {
                font.setColor(textColor);
                font.drawRun(g, y + (rowHeight - font.height) / 2, right, entry.label);
            }
        }
        clip.restore();
    }
}
