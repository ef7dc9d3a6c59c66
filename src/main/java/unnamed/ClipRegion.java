package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Narrows the clip of a Graphics and puts the saved clip back on restore.
 */
public final class ClipRegion {
    private final Graphics g;
    private final int cx;
    private final int cy;
    private final int cw;
    private final int ch;

    public ClipRegion(Graphics g) {
        this.g = g;
        this.cx = g.getClipX();
        this.cy = g.getClipY();
        this.cw = g.getClipWidth();
        this.ch = g.getClipHeight();
    }

    public void clipTo(Viewport v) {
        clip(v.x, v.y, v.width, v.height);
    }

    /**
     * Intersects the clip with the rectangle. Returns false, leaving the clip as it was, when the
     * intersection is empty.
     */
    public boolean clip(int x, int y, int w, int h) {
        int x1 = Math.max(x, cx);
        int y1 = Math.max(y, cy);
        int x2 = Math.min(x + w, cx + cw);
        int y2 = Math.min(y + h, cy + ch);
        if (x2 <= x1 || y2 <= y1) {
            return false;
        }
        g.setClip(x1, y1, x2 - x1, y2 - y1);
        return true;
    }

    public void restore() {
        g.setClip(cx, cy, cw, ch);
    }
}
