package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.Screen;

/**
 * Animation thread for a TextLayout. It eases toward the target offset, turns it into an item
 * position, and draws direction arrows until settled or stopped.
 */
final class SlideTask implements Runnable {
    private final TextLayout slide;

    private SlideTask(TextLayout solid, byte ignore) {
        this.slide = solid;
    }

    public final void run() {
        Graphics graphics = Screen.getGraphics();
        ClipRegion clipper = new ClipRegion(graphics);
        if (this.slide.rotated) {
            Viewport viewport = this.slide.bounds;
            // Horizontal layouts pass height and width in swapped order when clipping.
            clipper.clipTo(new Viewport(viewport.x, viewport.y, viewport.height, viewport.width));
        } else {
            clipper.clipTo(this.slide.bounds);
        }

        int actualPosition = 0;
        // No cell index equals this, so the first frame is never treated as settled.
        int lastPaintedPos = Integer.MAX_VALUE;
        int cellSizeInPixels = this.slide.getItemSize();

        while (true) {
            ThreadUtil.sleep(10);

            if (TextLayout.isStopped(this.slide)) {
                break;
            }

            // Moves half the remaining distance each frame, truncated. Toward 100 it steps 50, 75,
            // 87, 93, and it stops changing just short of the target.
            actualPosition = (int) (actualPosition + (TextLayout.getTargetOffset(this.slide) - actualPosition) / 2.0F);
            // With item size 40, an offset of 130 gives cell 3 and a sub-offset of 10.
            int cellHelp = actualPosition / cellSizeInPixels;

            if (!this.slide.userControlled && cellHelp == lastPaintedPos) {
                break;
            }

            lastPaintedPos = cellHelp;

            // Position counts back from the item count, so 10 items at cell 3 give position 7. It
            // never goes below 1, and then the sub-offset is 0.
            if (TextLayout.getSlideBase(this.slide) - cellHelp <= 1) {
                this.slide.setPosition(1);
                this.slide.scrollOffset = 0;
            } else {
                this.slide.setPosition(TextLayout.getSlideBase(this.slide) - cellHelp);
                this.slide.scrollOffset = actualPosition - cellHelp * cellSizeInPixels;
            }

            if (!this.slide.isActive()) {
                this.slide.scrollOffset = 0;
            } else {
                this.slide.advance();
            }

            if (!this.slide.userControlled) {
                Graphics arrowGraphics = graphics;
                SlideTask task = this;
                if (this.slide.rotated) {
                    // The arrow is drawn 50 beyond the target on the side it moves from.
                    if (TextLayout.getCurrentCell(task.slide).column > TextLayout.getTargetCell(task.slide).column) {
                        arrowGraphics.drawImage(TextLayout.getForwardArrow(), TextLayout.getTargetCell(task.slide).column + 50, TextLayout.getTargetCell(task.slide).row, Graphics.TOP | Graphics.LEFT);
                    } else {
                        arrowGraphics.drawImage(TextLayout.getBackArrow(), TextLayout.getTargetCell(task.slide).column - 50, TextLayout.getTargetCell(task.slide).row, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (TextLayout.getCurrentCell(task.slide).row > TextLayout.getTargetCell(task.slide).row) {
                    arrowGraphics.drawImage(TextLayout.getForwardArrow(), TextLayout.getTargetCell(task.slide).column, TextLayout.getTargetCell(task.slide).row + 50, Graphics.TOP | Graphics.LEFT);
                } else {
                    arrowGraphics.drawImage(TextLayout.getBackArrow(), TextLayout.getTargetCell(task.slide).column, TextLayout.getTargetCell(task.slide).row - 50, Graphics.TOP | Graphics.LEFT);
                }
                Screen.flush();
            }

            // Low-memory mode asks the Renderer to repaint instead of painting the layout
            // directly.
            if (Application.hasLowMemory) {
                Screen.repaint();
                continue;
            }

            this.slide.paint(graphics);
            Screen.flush();
        }

        clipper.restore();
        TextLayout.setRunning(this.slide, false);
    }

    SlideTask(TextLayout solid) {
        this(solid, (byte) 0);
    }
}
