package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

/**
 * A text of glyph codes broken into right-to-left rows inside an area, scrolled by rows. Rows
 * break at word spaces (-2), but not just before a verse number's marker, and always after -4;
 * a -5 ... -5 run is never split, and a word wider than the area is broken anywhere. Each row is
 * a LayoutItem whose line is its row number.
 */
public class TextLayout implements ArabicGlyphLayout {
    protected short[] text;
    protected BookBase font;
    protected Graphics graphics;
    public Viewport bounds;
    protected Image backgroundImage;
    /** The rows on screen, top row first. */
    protected Vector items = new Vector();
    public int visibleLines;
    protected boolean prepared;
    protected ProgressIndicator progressIndicator;
    protected boolean rotated;
    protected ScrollBar scrollBar;
    protected int margin = 3;
    protected int lineSpacing = 2;
    /** Pixel shift of the rows while a finger or a slide moves them; 0 when they stand. */
    protected int scrollOffset;
    /** The highlight ranges: int[] {start, end, background} or {..., foreground}. */
    protected Vector highlights = new Vector();
    protected boolean decorated;
    public ScrollTooltip tooltip;
    public boolean userControlled;

    /** Row r holds glyphs starts[r] to starts[r + 1] and is widths[r] pixels wide. */
    private int[] starts;
    private int[] widths;
    private int rowCount;
    private int top;
    private int textColor;
    private int alignment;
    private int scrollMode;
    /** The selection range, kept last in highlights so that it shows over the others. */
    private int[] selection;
    private int selectionStart;
    private int pressY = -1;
    private int pressPos;
    private int lastY;
    private int lastDelta;
    private boolean stopped;
    private boolean running;
    private boolean active;
    private int slideBase;
    private int slideTarget;

    public TextLayout(Graphics graphics, Viewport bounds, short[] text, BookBase font, int color, boolean decorated, Image background) {
        this.graphics = graphics;
        this.bounds = bounds;
        this.text = text;
        this.font = font;
        this.textColor = color;
        this.decorated = decorated;
        this.visibleLines = Math.max(1, (bounds.height - 2 * margin + lineSpacing) / getItemSize());
        if (background == null) {
            if (plainGround == null) {
                plainGround = Image.createImage(Screen.getWidth(), Screen.getHeight());
                Graphics g = plainGround.getGraphics();
                g.setColor(Theme.backgroundColor);
                g.fillRect(0, 0, plainGround.getWidth(), plainGround.getHeight());
            }
            background = plainGround;
        }
        this.backgroundImage = background;
    }

    /** The plain ground of layouts that have no page background, made once. */
    private static Image plainGround;

    public short glyphAt(int i) {
        return text[i];
    }

    public short[] getText() {
        return text;
    }

    public Vector getItems() {
        ensurePrepared();
        return items;
    }

    /** The number of the bottom row on screen. */
    public int getLine() {
        ensurePrepared();
        return Math.min(top + visibleLines, rowCount) - 1;
    }

    /** The bottom row on screen. */
    public LayoutItem getCurrentItem() {
        return (LayoutItem) items.elementAt(getLine() - top);
    }

    /** Moves the view one row down; false at the end of the text. */
    public boolean scrollDown() {
        return setTop(top + 1);
    }

    public void scrollToTop() {
        setTop(0);
    }

    /** Shows the row holding glyph offset at the bottom, or the first page when it lies there. */
    public void scrollToOffset(int offset) {
        setTop(rowOf(offset) - visibleLines + 1);
    }

    /**
     * Highlights glyphs range[0] to range[1] in the selection colour and puts the first row on
     * top unless it is on screen; when the range runs on below the screen, scrolls up as far as
     * it fits, the first row kept in view. null removes the highlight.
     */
    public void setHighlight(int[] range) {
        select(range);
        if (range != null) {
            int row = rowOf(range[0]);
            if (row < top || row > getLine()) {
                setTop(row);
            } else if (rowOf(range[1]) > getLine()) {
                setTop(Math.min(row, rowOf(range[1]) - visibleLines + 1));
            }
        }
    }

    /** Adds a lasting highlight of glyphs range[0] to range[1]. */
    public void addHighlight(int[] range, int color) {
        highlights.insertElementAt(new int[] {range[0], range[1], color}, highlights.size() - (selection == null ? 0 : 1));
    }

    /** 1 sets the rows against the right edge; 0 centres them. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** Sets the colour of the text; the background stays the page. */
    public void setColor(int background, int foreground) {
        textColor = foreground;
        if (prepared) {
            fill();
        }
    }

    public void markSelectionStart() {
        ensurePrepared();
        selectionStart = starts[top];
    }

    /** Selects from the marked start to the end of the bottom row. */
    public void markSelectionEnd() {
        select(new int[] {selectionStart, Math.max(selectionStart, getCurrentItem().end) - 1});
    }

    public String getSelectedText() {
        return selection == null ? "" : font.toText(text, selection[0], selection[1] + 1);
    }

    /** 1 scrolls one row per key; 0, the default, one page. */
    public void setScrollMode(int mode) {
        scrollMode = mode;
    }

    /** Selects glyphs positions[0] to positions[1] and shows where they begin. */
    public void restorePositions(int[] positions) {
        select(positions);
        scrollToOffset(positions[0]);
    }

    /** Returns to a view whose bottom row was line (see getLine). */
    public void selectVerse(int line) {
        setTop(line - visibleLines + 1);
    }

    /** Breaks the text into rows and shows the first, or the place kept by the tooltip. */
    protected void prepare() {
        prepared = true;
        int room = bounds.width - 2 * margin - ScrollBar.barWidth;
        int n = text.length;
        starts = new int[16];
        widths = new int[16];
        rowCount = 0;
        int start = 0;
        do {
            int i = start;
            int width = 0;
            int wrap = -1;
            int wrapWidth = 0;
            while (i < n) {
                if (text[i] == -4) {
                    i++;
                    break;
                }
                int next = i + 1;
                if (text[i] == -5) {
                    while (next < n && text[next] != -5) {
                        next++;
                    }
                    next++;
                }
                while (next < n && text[next] > 200) {
                    next++;
                }
                int w = measure(i, Math.min(next, n));
                if (text[i] != -2 && width + w > room && i > start) {
                    if (wrap > 0) {
                        i = wrap;
                        width = wrapWidth;
                    }
                    break;
                }
                width += w;
                if (text[i] == -2 && (wrap < 0 || !beforeMarker(next))) {
                    wrap = next;
                    wrapWidth = width;
                }
                i = next;
            }
            if (rowCount + 1 == starts.length) {
                starts = grow(starts);
                widths = grow(widths);
            }
            starts[rowCount] = start;
            widths[rowCount++] = width;
            start = Math.min(i, n);
        } while (start < n);
        starts[rowCount] = n;
        if (rowCount > visibleLines) {
            scrollBar = new ScrollBar();
        }
        setTop(tooltip == null ? 0 : rowOf(tooltip.recall(text)));
    }

    /**
     * Whether only spaces stand between i and a verse number's opening marker (27 or 19): the
     * number stays on its verse's row when the row has another place to break.
     */
    private boolean beforeMarker(int i) {
        while (i < text.length && text[i] == -2) {
            i++;
        }
        return i < text.length && (text[i] == 27 || text[i] == 19);
    }

    private static int[] grow(int[] a) {
        int[] b = new int[a.length * 2];
        System.arraycopy(a, 0, b, 0, a.length);
        return b;
    }

    /** The width of glyphs from to to in the font. */
    private int measure(int from, int to) {
        if (font instanceof ArabicTextLayout) {
            return ((ArabicTextLayout) font).measureRange(this, from, to);
        }
        short[] run = new short[to - from];
        System.arraycopy(text, from, run, 0, run.length);
        return font.measureRun(run);
    }

    private void ensurePrepared() {
        if (!prepared) {
            prepare();
        }
    }

    /** The row holding glyph i. */
    private int rowOf(int i) {
        ensurePrepared();
        int lo = 0;
        int hi = rowCount - 1;
        while (lo < hi) {
            int mid = (lo + hi + 1) / 2;
            if (starts[mid] <= i) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    /** Puts row on top, kept inside the text; false when it had to be kept. */
    private boolean setTop(int row) {
        ensurePrepared();
        top = Math.max(0, Math.min(row, rowCount - visibleLines));
        fill();
        return top == row;
    }

    /** Makes the rows on screen, one more while they are shifted. */
    private void fill() {
        items.removeAllElements();
        int end = Math.min(top + visibleLines + (scrollOffset == 0 ? 0 : 1), rowCount);
        for (int r = top; r < end; r++) {
            items.addElement(new LayoutItem(graphics, r, this, starts[r], starts[r + 1], font, widths[r], lineHeight(), 0, textColor));
        }
        if (tooltip != null) {
            tooltip.keep(text, starts[top]);
        }
    }

    /** Replaces the selection range (inclusive end) without scrolling. */
    private void select(int[] range) {
        highlights.removeElement(selection);
        selection = range == null ? null : new int[] {range[0], range[1], Theme.selectionColor};
        if (selection != null) {
            highlights.addElement(selection);
        }
    }

    protected int lineHeight() {
        return font.height;
    }

    protected Graphics getGraphics() {
        return graphics;
    }

    protected void paintScrollDecorations(Graphics g) {
        if (scrollBar != null) {
            scrollBar.paint(g, bounds, top, visibleLines, rowCount);
        }
    }

    public void paintItems(Graphics g, boolean drawBackground) {
        ensurePrepared();
        paintRows(g, items, scrollOffset, drawBackground);
    }

    /** The quick repaint while a finger drags the rows. */
    protected void paintList(Vector rows, int offset) {
        paintRows(getGraphics(), rows, offset, true);
        Screen.flush();
    }

    private void paintRows(Graphics g, Vector rows, int offset, boolean drawBackground) {
        if (progressIndicator == null) {
            progressIndicator = ProgressIndicator.current();
        }
        ClipRegion clip = new ClipRegion(g);
        clip.clipTo(bounds);
        if (drawBackground) {
            g.drawRegion(backgroundImage, bounds.x, bounds.y, bounds.width, bounds.height, 0, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
        }
        int room = bounds.width - 2 * margin - ScrollBar.barWidth;
        for (int i = 0; i < rows.size(); i++) {
            LayoutItem item = (LayoutItem) rows.elementAt(i);
            int right = alignment == 1 ? bounds.x + bounds.width - margin
                    : bounds.x + margin + ScrollBar.barWidth + (room + item.width) / 2;
            item.graphics = g;
            item.draw(progressIndicator, bounds.y + margin + i * getItemSize() + offset, right, highlights);
        }
        if (decorated) {
            paintScrollDecorations(g);
        }
        clip.restore();
    }

    public void paint(Graphics g) {
        paintItems(g, true);
    }

    private void repaint() {
        paint(graphics);
        Screen.flush();
    }

    /** Up and down scroll one row or one page; true when the view moved. */
    public boolean handleKey(int key, boolean repeat) {
        if (key != -1 && key != -2) {
            return false;
        }
        stopped = running;
        scrollOffset = 0;
        int old = top;
        int step = scrollMode == 1 ? 1 : visibleLines;
        setTop(key == -1 ? top - step : top + step);
        return top != old;
    }

    public boolean pointerPressed(int x, int y) {
        stopped = running;
        if (!bounds.contains(x, y)) {
            return false;
        }
        ensurePrepared();
        pressY = y;
        lastY = y;
        lastDelta = 0;
        pressPos = top * getItemSize() - scrollOffset;
        return true;
    }

    /** Moves the rows with the finger. */
    public boolean pointerDragged(int x, int y) {
        if (pressY < 0) {
            return false;
        }
        int pitch = getItemSize();
        int pos = Math.max(0, Math.min(pressPos + pressY - y, Math.max(0, rowCount - visibleLines) * pitch));
        lastDelta = y - lastY;
        lastY = y;
        scrollOffset = -(pos % pitch);
        setTop(pos / pitch);
        paintList(items, scrollOffset);
        return true;
    }

    /** Settles on the nearest whole row; a quick last move slides the rows on (SlideTask). */
    public boolean pointerReleased(int x, int y) {
        if (pressY < 0 || (lastY == pressY && scrollOffset == 0)) {
            pressY = -1;
            return false;
        }
        pressY = -1;
        int pitch = getItemSize();
        int pos = top * pitch - scrollOffset;
        scrollOffset = 0;
        setTop((pos + pitch / 2) / pitch);
        if (Math.abs(lastDelta) > 3) {
            slideBase = top + 1;
            slideTarget = lastDelta * 8;
            running = true;
            new Thread(new SlideTask(this)).start();
        } else {
            repaint();
        }
        return true;
    }

    // used by SlideTask: position p puts row p - 1 on top, and the target is in pixels, positive
    // toward the start of the text

    static boolean isStopped(TextLayout layout) {
        return layout.stopped;
    }

    static int getTargetOffset(TextLayout layout) {
        return layout.slideTarget;
    }

    /** The position the slide starts from: the top row when it began, plus one. */
    static int getSlideBase(TextLayout layout) {
        return layout.slideBase;
    }

    /** The arrow anchor moved toward the side the slide heads for. */
    static Cell getCurrentCell(TextLayout layout) {
        Cell cell = getTargetCell(layout);
        cell.row += layout.slideTarget < 0 ? 1 : -1;
        return cell;
    }

    /** Where the direction arrows are drawn from: the middle of the area. */
    static Cell getTargetCell(TextLayout layout) {
        return new Cell(layout.bounds.x + layout.bounds.width / 2 - 4, layout.bounds.y + layout.bounds.height / 2 - 2);
    }

    private static Image forwardArrow;
    private static Image backArrow;

    static Image getForwardArrow() {
        if (forwardArrow == null) {
            forwardArrow = arrow(true);
        }
        return forwardArrow;
    }

    static Image getBackArrow() {
        if (backArrow == null) {
            backArrow = arrow(false);
        }
        return backArrow;
    }

    /** A small triangle pointing down or up. */
    private static Image arrow(boolean down) {
        int[] pixels = new int[45];
        for (int r = 0; r < 5; r++) {
            for (int c = r; c < 9 - r; c++) {
                pixels[(down ? r : 4 - r) * 9 + c] = 0xFF000000 | Theme.highlightColor;
            }
        }
        return Image.createRGBImage(pixels, 9, 5, true);
    }

    /** At the end of a slide that was not stopped, settles on whole rows and repaints. */
    static void setRunning(TextLayout layout, boolean running) {
        layout.running = running;
        if (!running && !layout.stopped) {
            layout.scrollOffset = 0;
            layout.fill();
            layout.repaint();
        }
        layout.stopped = false;
    }

    int getItemSize() {
        return Math.max(1, lineHeight() + lineSpacing);
    }

    void setPosition(int position) {
        active = setTop(position - 1);
    }

    /** False when the slide has reached an end of the text. */
    boolean isActive() {
        return active;
    }

    /** Keeps the shift between one row up and none, and lays out the rows for it. */
    void advance() {
        if (scrollOffset > 0 && top > 0) {
            top--;
            scrollOffset -= getItemSize();
        }
        fill();
    }
}
