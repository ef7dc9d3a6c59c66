/*
 * Holds the scroll state of a view: a float offset and an int position, with static accessors for
 * the ScrollTask that start runs on a new thread. advance copies the offset into the position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling view that ScrollTask moves and paints frame by frame until its position settles.
 */
public abstract class Scroller {
    public Viewport viewport;
    public boolean userControlled;
    private float scrollOffset;
    private boolean stopped;
    /**
     * volatile so that a value written on one thread is seen by reads on another.
     */
    private volatile boolean running;
    private int position;

    /** Starts the animation on its own thread. */
    public void start() {
        // Set before the thread starts, so isRunning is already true when start returns.
        running = true;
        new Thread(new ScrollTask(this)).start();
    }

    public boolean isRunning() {
        return running;
    }

    public abstract int getPageCount();

    public abstract int getContentHeight();

    public abstract void paint(Graphics g);

    static boolean isStopped(Scroller s) {
        return s.stopped;
    }

    static void setScrollOffset(Scroller s, float offset) {
        s.scrollOffset = offset;
    }

    static int getViewportHeight(Scroller s) {
        return s.viewport.height;
    }

    static int getPadding(Scroller s) {
        // No padding: the result is 0 for every scroller.
        return 0;
    }

    static float getScrollOffset(Scroller s) {
        return s.scrollOffset;
    }

    static int getPosition(Scroller s) {
        return s.position;
    }

    static void shiftScrollOffset(Scroller s, int d) {
        s.scrollOffset += d;
    }

    static void advance(Scroller s) {
        // The cast truncates toward zero: an offset of 2.7 gives 2, and -2.7 gives -2.
        s.position = (int) s.scrollOffset;
    }

    static void setRunning(Scroller s, boolean running) {
        s.running = running;
    }
}
