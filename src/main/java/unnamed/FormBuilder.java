package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The items of a form, laid out top to bottom. They are painted into the form's own buffer,
 * which the screen then shows, so an item that repaints itself on the screen paints the buffer
 * too and the two stay alike.
 */
public final class FormBuilder {
    public int focusIndex;
    private final Vector items = new Vector();
    private final Viewport area;
    private final Image buffer;
    private boolean valid;

    public FormBuilder(Viewport area) {
        this.area = area;
        this.buffer = Image.createImage(sama.framework.app.Screen.getWidth(), sama.framework.app.Screen.getHeight());
    }

    public void add(PageOverlay item) {
        item.owner = this;
        item.layout(area.x + 4, area.width - 8);
        int top = area.y + 4;
        for (int i = 0; i < items.size(); i++) {
            top += ((PageOverlay) items.elementAt(i)).bounds.height + 6;
        }
        item.setTop(top);
        items.addElement(item);
        valid = false;
    }

    public Graphics getBufferGraphics() {
        return buffer.getGraphics();
    }

    public void invalidate() {
        valid = false;
    }


    public void paint(Graphics g, GameScreen screen) {
        if (!valid) {
            Graphics b = buffer.getGraphics();
            screen.paintBackground(b);
            for (int i = 0; i < items.size(); i++) {
                ((PageOverlay) items.elementAt(i)).paintAll(b);
            }
            valid = true;
        }
        g.drawRegion(buffer, area.x, area.y, area.width, area.height, 0, area.x, area.y, Graphics.TOP | Graphics.LEFT);
    }

    /** A tap focuses the item under it and hands the tap to it. */
    public boolean handlePointer(int x, int y) {
        for (int i = 0; i < items.size(); i++) {
            PageOverlay item = (PageOverlay) items.elementAt(i);
            if (item.bounds.contains(x, y)) {
                focusIndex = i;
                return item.handlePointer(x, y);
            }
        }
        return false;
    }
}
