package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text of glyph codes broken into right-aligned rows inside an area, scrolled by rows.
 * (Skeleton: the layout itself is still to be written.)
 */
public class TextLayout implements ArabicGlyphLayout {
    protected short[] text;
    protected BookBase font;
    protected Graphics graphics;
    public Viewport bounds;
    protected Image backgroundImage;
    protected Vector items = new Vector();
    public int visibleLines;
    protected boolean prepared;
    protected ProgressIndicator progressIndicator;
    protected boolean rotated;
    protected ScrollBar scrollBar;
    protected int margin = 3;
    protected int lineSpacing = 2;
    protected int scrollOffset;
    protected Vector drawMode = new Vector();
    protected boolean decorated;
    public ScrollTooltip tooltip;
    public boolean userControlled;

    public TextLayout(Graphics graphics, Viewport bounds, short[] text, BookBase font, int color, boolean flag, Image background) {
        this.graphics = graphics;
        this.bounds = bounds;
        this.text = text;
        this.font = font;
        this.backgroundImage = background;
    }

    public short glyphAt(int i) {
        return text[i];
    }

    public short[] getText() {
        return text;
    }

    public Vector getItems() {
        return items;
    }

    public int getLine() {
        return 0;
    }

    public LayoutItem getCurrentItem() {
        return (LayoutItem) items.elementAt(0);
    }

    public boolean scrollDown() {
        return false;
    }

    public void scrollToTop() {
    }

    public void scrollToOffset(int offset) {
    }

    public void setHighlight(int[] range) {
    }

    public void addHighlight(int[] range, int color) {
    }

    public void setAlignment(int alignment) {
    }

    public void setColor(int background, int foreground) {
    }

    public void markSelectionStart() {
    }

    public void markSelectionEnd() {
    }

    public String getSelectedText() {
        return "";
    }

    public void setScrollMode(int mode) {
    }

    public void restorePositions(int[] positions) {
    }

    public void selectVerse(int line) {
    }

    protected void prepare() {
        prepared = true;
    }

    protected int lineHeight() {
        return font.height;
    }

    protected Graphics getGraphics() {
        return graphics;
    }

    protected void paintScrollDecorations(Graphics g) {
    }

    public void paintItems(Graphics g, boolean drawBackground) {
    }

    protected void paintList(Vector rows, int offset) {
    }

    public void paint(Graphics g) {
        paintItems(g, true);
    }

    public boolean handleKey(int key, boolean repeat) {
        return false;
    }

    public boolean pointerPressed(int x, int y) {
        return false;
    }

    public boolean pointerDragged(int x, int y) {
        return false;
    }

    public boolean pointerReleased(int x, int y) {
        return false;
    }

    // used by SlideTask
    static boolean isStopped(TextLayout layout) {
        return true;
    }

    static int getTargetOffset(TextLayout layout) {
        return 0;
    }

    static int getItemCount(TextLayout layout) {
        return layout.items.size();
    }

    static Cell getCurrentCell(TextLayout layout) {
        return new Cell(0, 0);
    }

    static Cell getTargetCell(TextLayout layout) {
        return new Cell(0, 0);
    }

    static Image getForwardArrow() {
        return null;
    }

    static Image getBackArrow() {
        return null;
    }

    static void setRunning(TextLayout layout, boolean running) {
    }

    int getItemSize() {
        return lineHeight() + lineSpacing;
    }

    void setPosition(int position) {
    }

    boolean isActive() {
        return false;
    }

    void advance() {
    }
}
