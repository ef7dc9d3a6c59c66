/*
 * A mutable screen rectangle with public fields, offering a point test, shrinking on all sides,
 * and fill or outline through a Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle on the screen.
 */
public final class Viewport {
    public int x;
    public int y;
    public int width;
    public int height;

    public Viewport() {
    }

    public Viewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Viewport(Viewport other) {
        this(other.x, other.y, other.width, other.height);
    }

    public boolean contains(int px, int py) {
        // Right and bottom edges are exclusive: a box at x 5, 10 wide, holds x 5 to 14.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public void inset(int d) {
        x += d;
        y += d;
        width -= 2 * d;
        // Each side moves in by d, so inset(3) turns 20x20 into 14x14.
        height -= 2 * d;
    }

    public int right() {
        return x + width;
    }

    public void fill(Graphics g) {
        g.fillRect(x, y, width, height);
    }

    public void draw(Graphics g) {
        // drawRect covers width+1 pixels, so 1 is taken off each size to outline the same area
        // fill covers.
        g.drawRect(x, y, width - 1, height - 1);
    }
}
