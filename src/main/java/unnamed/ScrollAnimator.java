/*
 * Animates a ScrollList towards its scrollTarget, repainting it every 10 ms after clipping the
 * screen graphics to the list's bounds. Each step eases a pixel offset, then splits it into whole
 * rows counted back from the anchor row plus a pixel remainder. The loop ends only on a stop
 * request, which repaints at a whole-row position and clears the animating flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Screen;

final class ScrollAnimator implements Runnable {
    private ScrollList target;
    private final ScrollList list;
    /**
     * Only rowHeight is read from targetPosition; startPosition is the list that is moved and
     * repainted.
     */
    public ScrollAnimator(ScrollList startPosition, ScrollList targetPosition) {
        this.list = startPosition;
        this.target = targetPosition;
    }

    public final void run() {
        Graphics graphics = Screen.getGraphics();
        ClipRegion clip = new ClipRegion(graphics);

        clip.clipTo(this.list.bounds);

        int currentY = 0;
        int rowHeight = this.target.rowHeight;

        while(true) {
            ThreadUtil.sleep(10);

            if (ScrollList.isStopRequested(this.list)) {
                this.list.pixelOffset = 0;
                this.list.paint(graphics);
                clip.restore();
                Screen.flush();
                this.list.animating = false;
                return;
            }

            int targetY = this.list.scrollTarget;
            // Moves halfway each step, truncating: from 0 towards 100 the offset goes 50, 75, 87,
            // 93, 96, 98, 99, then stays at 99.
            int newY = (int)(currentY + (targetY - currentY) / 2.0F);
            currentY = newY;
            int rowsScrolled = newY / rowHeight;
            // With a 20-pixel row, offset 75 is 3 rows and 15 pixels.
            int pixelRemainder = newY - rowsScrolled * rowHeight;

            this.list.firstVisible = ScrollList.anchorIndex(this.list) - rowsScrolled;
            this.list.pixelOffset = pixelRemainder;

            int maxFirstVisible = this.list.rows.size() - this.list.visibleCount;
            if (this.list.firstVisible > maxFirstVisible) {
                this.list.firstVisible = maxFirstVisible;
                this.list.pixelOffset = 0;
            } else if (this.list.firstVisible < 0) {
                this.list.firstVisible = 0;
                this.list.pixelOffset = 0;
            }

            // Nothing to redraw when the list is pinned at its top or bottom end
            if (!(this.list.firstVisible == 0 && rowsScrolled >= 0 && this.list.pixelOffset > 0) && (this.list.firstVisible + this.list.visibleCount != this.list.rows.size() || this.list.pixelOffset >= 0)) {
                // Example: offset 15 with a 20-pixel row moves back one row and sets pixelOffset
                // to -5.
                if (this.list.firstVisible > 0 && rowsScrolled == 0 && newY < rowHeight) {
                    --this.list.firstVisible;
                    this.list.pixelOffset -= rowHeight;
                }

                this.list.paint(graphics);
                Screen.flush();
            }
        }
    }
}
