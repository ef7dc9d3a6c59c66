package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Screen;

/**
 * Animates a ScrollList toward its scrollTarget in 10 ms steps until a stop is requested. Drawing
 * is clipped to the list's bounds.
 */
final class ScrollAnimator implements Runnable {
    private ScrollList target;
    private final ScrollList start;
    public ScrollAnimator(ScrollList startPosition, ScrollList targetPosition) {
        this.start = startPosition;
        this.target = targetPosition;
    }

    public final void run() {
        Graphics graphics = Screen.getGraphics();
        ClipRegion saveArea = new ClipRegion(graphics);

        saveArea.clipTo(this.start.bounds);

        int currentY = 0;
        int startLine = this.target.rowHeight;

        while(true) {
            ThreadUtil.sleep(10);

            // This is the only exit: it resets the offset, repaints, restores the clip and clears
            // animating.
            if (ScrollList.isStopRequested(this.start)) {
                this.start.pixelOffset = 0;
                this.start.paint(graphics);
                saveArea.restore();
                Screen.flush();
                this.start.animating = false;
                return;
            }

            int targetY = this.start.scrollTarget;
            // Each step covers half the remaining distance, truncated; target 100 gives 50, 75,
            // 87, 93, 96, 98, 99 and then stays at 99.
            int newY = (int)((float)currentY + (float)(targetY - currentY) / 2.0F);
            currentY = newY;
            // Splits into whole rows and leftover pixels; e.g. row height 20 and 45 px give 2 rows
            // and 5 px.
            int startY = newY / startLine;
            int paddingY = newY - startY * startLine;

            this.start.firstVisible = ScrollList.anchorIndex(this.start) - startY;
            this.start.pixelOffset = paddingY;

            // Clamped to 0..(rows minus visible rows), dropping the pixel offset at either end.
            int maxY = this.start.rows.size() - this.start.visibleCount;
            if (this.start.firstVisible > maxY) {
                this.start.firstVisible = maxY;
                this.start.pixelOffset = 0;
            } else if (this.start.firstVisible < 0) {
                this.start.firstVisible = 0;
                this.start.pixelOffset = 0;
            }

            // Rien à redessiner quand la liste est en butée en haut ou en bas
            if (!(this.start.firstVisible == 0 && startY >= 0 && this.start.pixelOffset > 0) && (this.start.firstVisible + this.start.visibleCount != this.start.rows.size() || this.start.pixelOffset >= 0)) {
                // With less than one row scrolled, the previous row is drawn too, by stepping back
                // one row and shifting the offset up by one row height.
                if (this.start.firstVisible > 0 && startY == 0 && newY < startLine) {
                    --this.start.firstVisible;
                    this.start.pixelOffset -= startLine;
                }

                this.start.paint(graphics);
                Screen.flush();
            }
        }
    }
}
