package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.FinishListener;

/**
 * A one-line text box drawn with an Arabic-script font. (Skeleton.)
 */
public class TextBox {
    public static int backgroundColor = 0xFFFFFF;
    public static BookBase titleFont;
    public short[] title;
    public boolean keepOpen;
    public FinishListener finishListener;
    protected StringBuffer text;
    protected BookBase font;
    protected int left;
    protected int right;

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

    public void updateLayout() {
    }

    public void draw(Graphics g, int top, int unused) {
    }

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
