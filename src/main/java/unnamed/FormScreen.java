package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of form items (FormBuilder), built once on the first show.
 */
public abstract class FormScreen extends GameScreen {
    /** Height of one form item. */
    public static int rowHeight = PageOverlay.itemHeight();
    /** Highlight of the selected part of an item in the low-memory mode. */
    public static int highlightColor = Theme.selectionColor;
    protected FormBuilder contentPane;

    public FormScreen(short[] title, byte ignored) {
        super(title);
    }

    protected abstract void buildContent(FormBuilder builder);

    protected void initMenu() {
        if (contentPane == null) {
            createMenu();
        }
    }

    protected void createMenu() {
        contentPane = new FormBuilder(getViewArea());
        buildContent(contentPane);
    }

    protected void paintContent(Graphics g) {
        contentPane.paint(g, this);
    }

    public boolean pointerPressed(int x, int y) {
        if (super.pointerPressed(x, y)) {
            return true;
        }
        return contentPane.handlePointer(x, y);
    }
}
