package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The thin bar at the left of a text layout showing where the view stands.
 */
public final class ScrollBar {
    public static int barWidth = 4;

    /** Paints the bar down the given column span for a view of visible rows at first of total. */
    public void paint(Graphics g, Viewport area, int first, int visible, int total) {
        g.setColor(Theme.selectionColor);
        g.fillRect(area.x, area.y, barWidth, area.height);
        if (total > visible) {
            g.setColor(Theme.highlightColor);
            g.fillRect(area.x, area.y + area.height * first / total, barWidth, Math.max(4, area.height * visible / total));
        }
    }
}
