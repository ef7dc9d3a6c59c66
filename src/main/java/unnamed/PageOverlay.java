package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.Screen;

/**
 * A form or dialog item: a caption line and, below it, a framed box holding typed digits. While
 * focused a thread blinks the cursor.
 */
public class PageOverlay implements Runnable {
    /** Frames built from frameSource, by width. */
    protected static Hashtable frameCache;
    protected static String frameSource = "/components/textbox/fi.bin";
    /** The box text in the highlight colour, made once. */
    protected static BookBase tintedFont;
    public FormBuilder owner;
    public BookBase font;
    public int fontId;
    public int textColor = Theme.textColor;
    /** Row of the box text. */
    public int textY;
    public Viewport bounds = new Viewport();
    public short[] caption;
    public Image icon;
    public boolean laidOut;
    public int contentWidth;
    public int contentRight;
    public int labelIndent = 3;
    public Image frame;
    protected final Object paintLock = new Object();
    protected StringBuffer text = new StringBuffer();
    private boolean focused;
    /** A blink thread runs. */
    private volatile boolean blinking;
    private boolean cursorOn;

    public PageOverlay(short[] caption) {
        this.caption = caption;
        this.font = Platform.smallFont();
    }

    public PageOverlay(short[] caption, Image icon, BookBase font, StringBuffer text, boolean focused) {
        this(caption);
        this.icon = icon;
        if (font != null) {
            this.font = font;
        }
        if (text != null) {
            this.text = text;
        }
        this.focused = focused;
    }

    /** Rows: the caption, then the box. */
    public static int itemHeight() {
        return 2 * Platform.smallFont().height + 14;
    }

    public void layout(int x, int width) {
        laidOut = true;
        bounds = new Viewport(x, 0, width, itemHeight());
        contentWidth = width - 12;
        contentRight = x + width - 6;
        if (!Application.hasLowMemory && frame == null) {
            Image source = ImageUtil.loadImage(frameSource);
            if (source != null) {
                frame = FrameBuilder.build(contentWidth, source, 10, 10);
            }
        }
    }

    public void initialize() {
        layout(0, Screen.getWidth());
    }

    public void activate() {
        focused = true;
        onFocusChanged(true);
    }

    protected void onFocusChanged(boolean focused) {
        if (focused && !blinking) {
            blinking = true;
            new Thread(this).start();
        }
    }

    /** Blinks the cursor at the end of the box text while the item has the focus. */
    public void run() {
        while (focused) {
            cursorOn = !cursorOn;
            synchronized (paintLock) {
                if (focused && Screen.getGraphics() != null) {
                    paintCursor(Screen.getGraphics());
                    Screen.flush();
                }
            }
            ThreadUtil.sleep(400);
        }
        blinking = false;
    }

    /** Digits are typed in, -8 and '*' delete the last one. */
    public boolean handleKey(int key, boolean repeat) {
        if (key >= 48 && key < 58) {
            text.append((char) key);
        } else if ((key == -8 || key == 42) && text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        } else {
            return false;
        }
        synchronized (paintLock) {
            paintAll(Screen.getGraphics());
            Screen.flush();
        }
        return true;
    }

    public boolean handlePointer(int x, int y) {
        if (bounds.contains(x, y)) {
            activate();
            return true;
        }
        return false;
    }

    /** Ends the editing; the text stays. */
    public void endEditing() {
        focused = false;
    }

    public int getNumber() {
        try {
            return Integer.parseInt(text.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setText(StringBuffer text, boolean focused) {
        this.text = text;
        this.focused = focused;
    }

    /**
     * Horizontal place of the item in a dialog panel: from the left column across the screen,
     * the same margin kept on the right. The panel's size the dialogs pass along is not needed.
     */
    public void setArea(int left, int size) {
        int width = Screen.getWidth() - 2 * left;
        if (!laidOut || bounds.x != left || bounds.width != width) {
            layout(left, width);
        }
    }

    /** Sets the item's top row and paints its caption and frame. */
    public void paint(Graphics g, int top, int unused) {
        setTop(top);
        paintBackground(g);
    }

    /** Sets the item's top row on the screen. */
    public void setTop(int top) {
        bounds.y = top;
        textY = top + font.height + 9;
    }

    public void paintAll(Graphics g) {
        synchronized (paintLock) {
            if (caption != null) {
                paintCaption(g);
            }
            paintBackground(g);
            BookBase f = tintedFont != null && focused ? tintedFont : font;
            f.setColor(textColor);
            f.drawCentered(g, textY, contentRight - contentWidth / 2, f.toShapedGlyphs(text.toString()));
            paintCursor(g);
        }
    }

    private void paintCursor(Graphics g) {
        g.setColor(cursorOn && focused ? textColor : 0xFFFFFF);
        g.fillRect(contentRight - contentWidth / 2 + font.measureRun(font.toShapedGlyphs(text.toString())) / 2 + 2,
                textY + 1, 1, font.height - 2);
    }

    /** The box: the frame image, or a plain white box in the low-memory mode. */
    public void paintBackground(Graphics g) {
        int boxTop = textY - 3;
        if (frame != null) {
            g.drawImage(frame, contentRight - contentWidth, textY + font.height / 2, Graphics.VCENTER | Graphics.LEFT);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(contentRight - contentWidth, boxTop, contentWidth, font.height + 6);
            g.setColor(0x999999);
            g.drawRect(contentRight - contentWidth, boxTop, contentWidth - 1, font.height + 5);
        }
    }

    public void paintCaption(Graphics g) {
        font.setColor(textColor);
        font.drawRun(g, bounds.y + 3, bounds.x + bounds.width - labelIndent, caption);
    }

    /** Puts the item back to its first part. */
    public void resetSelection() {
    }
}
