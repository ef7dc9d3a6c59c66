package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.FinishListener;

/**
 * A one-line text box drawn with an Arabic-script font in the text-box frame. Its text is edited
 * on the VirtualKeyboard; when the text is longer than the box, its end stays in view.
 */
public class TextBox {
    public static int backgroundColor = 0xFFFFFF;
    public static BookBase titleFont;
    private static Image frame;
    public short[] title;
    public boolean keepOpen;
    public FinishListener finishListener;
    /** Row of the frame; the keyboard draws its own frame at 40. */
    public int top = 40;
    protected StringBuffer text;
    protected BookBase font;
    protected int left;
    protected int right;
    private short[] shown = new short[0];

    public TextBox(Object owner, Object unused, short[] title, String text, Object unused2, int variant) {
        this.title = title;
        this.text = new StringBuffer(text == null ? "" : text);
        this.font = Platform.mediumFont();
    }

    public String getText() {
        return text.toString();
    }

    public void setText(String text) {
        this.text = new StringBuffer(text);
    }

    public BookBase getFont() {
        return font;
    }

    public void setFont(BookBase font) {
        this.font = font;
    }

    public BookBase getTitleFont() {
        return Platform.smallFont();
    }

    public void setHorizontalBounds(int left, int right) {
        this.left = left;
        this.right = right;
    }

    /** Shapes the text, leaving out its first characters until the rest fits the box. */
    public void updateLayout() {
        String s = text.toString();
        int from = 0;
        shown = font.toShapedGlyphs(s);
        while (font.measureRun(shown) > right - left - 20 && from < s.length()) {
            shown = font.toShapedGlyphs(s.substring(++from));
        }
    }

    /** Height of the frame. */
    public int getHeight() {
        if (frame == null) {
            frame = ImageUtil.loadLocalizedImage("/components/textbox/fi.bin");
        }
        return frame.getHeight();
    }

    /** Draws the frame at top and the text laid out by updateLayout, inset from its right side. */
    public void draw(Graphics g, int inset, int unused) {
        int h = getHeight();
        ImageStretcher.drawHorizontal(g, top, left, right, frame, 10, 10);
        font.setColor(0);
        font.drawRun(g, top + (h - font.height) / 2, right - inset, shown);
    }

    /** Ends the editing; nothing is pending, as every key changes the text at once. */
    public void finishEditing() {
    }

    public void deleteChar() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
    }

    public void insertChar(char c) {
        text.append(c);
    }
}
