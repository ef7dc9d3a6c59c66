/*
 * Animation loop for a TextLayout, run on its own thread: every 10 ms it moves a pixel position
 * halfway toward the target offset, splits it into whole cells and a pixel remainder, and sets the
 * layout's position and scrollOffset from them. When not userControlled it also draws a direction
 * arrow. It stops once the cell count repeats or the layout is stopped, then restores the clip and
 * clears the running flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.Screen;

final class SlideTask implements Runnable {
    private final TextLayout layout;

    SlideTask(TextLayout layout) {
        this.layout = layout;
    }

    public final void run() {
        Graphics graphics = Screen.getGraphics();
        ClipRegion clipper = new ClipRegion(graphics);
        if (this.layout.rotated) {
            Viewport viewport = this.layout.bounds;
            // A rotated layout is clipped to its bounds with width and height swapped.
            clipper.clipTo(new Viewport(viewport.x, viewport.y, viewport.height, viewport.width));
        } else {
            clipper.clipTo(this.layout.bounds);
        }

        int actualPosition = 0;
        int lastPaintedPos = Integer.MAX_VALUE;
        int cellSizeInPixels = this.layout.getItemSize();

        while (true) {
            ThreadUtil.sleep(10);

            if (TextLayout.isStopped(this.layout)) {
                break;
            }

            // e.g. target 100 with item size 30 moves 0 to 50, 75, 87, giving cells 1, 2, 2, so
            // the third frame ends the loop when not userControlled.
            actualPosition = (int) (actualPosition + (TextLayout.getTargetOffset(this.layout) - actualPosition) / 2.0F);
            int cell = actualPosition / cellSizeInPixels;

            if (!this.layout.userControlled && cell == lastPaintedPos) {
                break;
            }

            lastPaintedPos = cell;

            // Position counts down from the slide base and never goes below 1, where scrollOffset
            // is also cleared; e.g. base 5 and cell 3 give position 2 with the remainder as
            // offset.
            if (TextLayout.getSlideBase(this.layout) - cell <= 1) {
                this.layout.setPosition(1);
                this.layout.scrollOffset = 0;
            } else {
                this.layout.setPosition(TextLayout.getSlideBase(this.layout) - cell);
                this.layout.scrollOffset = actualPosition - cell * cellSizeInPixels;
            }

            // An inactive layout gets its offset cleared instead of being advanced.
            if (!this.layout.isActive()) {
                this.layout.scrollOffset = 0;
            } else {
                this.layout.advance();
            }

            if (!this.layout.userControlled) {
                if (this.layout.rotated) {
                    // The arrow is drawn 50 beyond the target on the side it moves from.
                    if (TextLayout.getCurrentCell(this.layout).column > TextLayout.getTargetCell(this.layout).column) {
                        graphics.drawImage(TextLayout.getForwardArrow(), TextLayout.getTargetCell(this.layout).column + 50, TextLayout.getTargetCell(this.layout).row, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawImage(TextLayout.getBackArrow(), TextLayout.getTargetCell(this.layout).column - 50, TextLayout.getTargetCell(this.layout).row, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (TextLayout.getCurrentCell(this.layout).row > TextLayout.getTargetCell(this.layout).row) {
                    graphics.drawImage(TextLayout.getForwardArrow(), TextLayout.getTargetCell(this.layout).column, TextLayout.getTargetCell(this.layout).row + 50, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(TextLayout.getBackArrow(), TextLayout.getTargetCell(this.layout).column, TextLayout.getTargetCell(this.layout).row - 50, Graphics.TOP | Graphics.LEFT);
                }
                Screen.flush();
            }

            // Low-memory mode repaints the whole screen and skips the direct paint and flush
            // below.
            if (Application.hasLowMemory) {
                Screen.repaint();
                continue;
            }

            this.layout.paint(graphics);
            Screen.flush();
        }

        clipper.restore();
        TextLayout.setRunning(this.layout, false);
    }
}
