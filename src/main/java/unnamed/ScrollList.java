package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Rows shown in a fixed-height window that can be dragged. ScrollAnimator moves the window
 * toward scrollTarget pixels from where the drag began.
 */
public abstract class ScrollList {
    public Vector rows = new Vector();
    public int visibleCount;
    public int firstVisible;
    public int pixelOffset;
    public int rowHeight;
    public Viewport bounds;
    public int scrollTarget;
    public boolean animating;
    protected boolean stopRequested;
    protected int anchor;

    public abstract void paint(Graphics g);

    static boolean isStopRequested(ScrollList list) {
        return list.stopRequested;
    }

    /** The first visible row when the drag began. */
    static int anchorIndex(ScrollList list) {
        return list.anchor;
    }
}
