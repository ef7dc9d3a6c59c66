/*
 * Animation loop for a Scroller, run on its own thread: every 10 ms it moves the scroll offset,
 * keeps it in range and paints inside a clip set to the scroller's viewport. It ends when the
 * scroller is stopped or, unless userControlled, when the position is unchanged between two
 * frames. It then restores the clip and clears the running flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.Application;
import sama.framework.app.Screen;

final class ScrollTask implements Runnable {
    private final Scroller scroller;

    ScrollTask(Scroller scroller) {
        this.scroller = scroller;
    }

    public final void run() {
        int pageCount = this.scroller.getPageCount();
        
        // Obtain global screen graphics context
        Graphics graphics = Screen.getGraphics();
        ClipRegion clipper = new ClipRegion(graphics);
        clipper.clipTo(this.scroller.viewport);
        
        // MAX_VALUE means the first frame can never count as settled.
        int lastPos = Integer.MAX_VALUE;
        
        while (true) {
            // Pause between animation frames
            ThreadUtil.sleep(10);
            if (Scroller.isStopped(this.scroller)) {
                break;
            }
            
            // The new offset is half the gap between viewport height minus padding and the old
            // offset; e.g. height 200, padding 20 and offset 0 give 90.
            Scroller.setScrollOffset(this.scroller,
                (Scroller.getViewportHeight(this.scroller) - Scroller.getPadding(this.scroller)
                    - Scroller.getScrollOffset(this.scroller)) / 2.0f);
            
            // Offset out of bounds? Reset to zero
            if (Scroller.getScrollOffset(this.scroller) < 0) {
                Scroller.setScrollOffset(this.scroller, 0);
                // continue skips the settle check, so a reset frame never ends the loop.
                continue;
            }
            
            // Check if scroll has settled
            int clippedPos = Scroller.getPosition(this.scroller);
            if (!this.scroller.userControlled && clippedPos == lastPos) {
                break;
            }
            
            lastPos = clippedPos;
            
            // Keep the content end within 50 of the page count bound
            if (clippedPos + this.scroller.getContentHeight() > pageCount + 50) {
                // e.g. pageCount 300, position 280 and content height 100 give excess 350 - 380 =
                // -30, which is passed to shiftScrollOffset.
                int maxPos = pageCount + 50;
                int excess = maxPos - (clippedPos + this.scroller.getContentHeight());
                Scroller.shiftScrollOffset(this.scroller, excess);
                
                // Ensure offset is nonnegative
                if (Scroller.getScrollOffset(this.scroller) < 0) {
                    Scroller.setScrollOffset(this.scroller, 0);
                }
                continue;
            }
            
            // Low-memory mode repaints the whole screen instead of painting directly
            if (Application.hasLowMemory) {
                // Low-memory mode repaints the whole screen instead of painting the scroller
                // directly.
                Screen.repaint();
            } else {
                this.scroller.paint(graphics);
            }
            
            Scroller.advance(this.scroller);
            Screen.flush();
        }
        
        clipper.restore();
        Scroller.setRunning(this.scroller, false);
    }
}
