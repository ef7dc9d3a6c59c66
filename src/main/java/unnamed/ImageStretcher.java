package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an image stretched horizontally: its left and right caps as they are, its middle
 * repeated to fill the span.
 */
public final class ImageStretcher {
    public static void drawHorizontal(Graphics g, int y, int x1, int x2, Image src, int leftCap, int rightCap) {
        int h = src.getHeight();
        int mid = src.getWidth() - leftCap - rightCap;
        g.drawRegion(src, 0, 0, leftCap, h, 0, x1, y, Graphics.TOP | Graphics.LEFT);
        for (int x = x1 + leftCap; x < x2 - rightCap; x += mid) {
            g.drawRegion(src, leftCap, 0, Math.min(mid, x2 - rightCap - x), h, 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
        g.drawRegion(src, src.getWidth() - rightCap, 0, rightCap, h, 0, x2 - rightCap, y, Graphics.TOP | Graphics.LEFT);
    }
}
