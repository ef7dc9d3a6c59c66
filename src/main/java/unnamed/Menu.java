/*
 * Menu screen that builds its item view on first need, lets a subclass fill it through
 * bindContent, and passes each key and pointer event to the GameScreen superclass before the view.
 * createMenu picks a font once by DisplayProfile.screenMode. It then creates either a
 * DirectListView that draws straight to the screen graphics or a MenuBuilder that draws into the
 * off-screen buffer; later calls reset the existing view instead. Pointer handling remembers where
 * the press landed and which cell it selected, so that a release on the same cell without dragging
 * counts as a tap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.DisplayProfile;

/**
 * Menu screen whose items live in a MenuBuilder. Subclasses add the items in bindContent.
 */
public abstract class Menu
extends GameScreen {
    /**
     * Null until createMenu runs; most methods below dereference it, so they rely on paintContent
     * or createMenu having run first.
     */
    public MenuBuilder contentView;
    /**
     * Column and row selected at press time, compared with the view's selection at release to
     * recognise a tap.
     */
    private int selectedCol;
    private int selectedRow;
    /**
     * Null until the first press; a release counts as a tap only if this point lay inside the
     * view's bounds.
     */
    private Cell pressPoint;
    /**
     * Chosen once and kept across later createMenu calls, so a change of screenMode afterwards
     * does not swap it.
     */
    private BookBase font = null;

    public Menu(short[] title) {
        super(title);
    }

    public Menu(short[] title, byte flag) {
        super(title);
    }

    public Menu(short[] title, ItemRenderer renderer) {
        super(title, renderer);
    }

    protected final void createMenu() {
        if (this.theme != null) {
            this.theme.reset();
        }
        if (this.font == null) {
            if (DisplayProfile.screenMode == 1) {
                this.font = Platform.smallFont();
            } else {
                this.font = Platform.largeFont();
            }
        }
        // A first call builds the view and sets mode 1; later calls only reset it, keeping the
        // same object, buffer and font.
        if (this.contentView == null) {
            Viewport bounds = this.getViewArea();
            if (this.drawDirect) {
                this.contentView = new DirectListView(getGraphics(), bounds, this.font);
            } else {
                this.contentView = new MenuBuilder(this.buffer.getGraphics(), bounds, this.font, Theme.backgroundColor, Theme.textColor, Theme.selectionColor);
                // Only the buffered view gets initBuffer; the direct view draws on the screen
                // graphics passed in.
                this.contentView.initBuffer();
            }
            this.contentView.setMode(1);
        } else {
            this.contentView.reset();
        }
        this.setActive(false);
        // Runs on every call, after creation or after reset, so the subclass fills the view each
        // time.
        this.bindContent(this.contentView);
    }

    protected abstract void bindContent(MenuBuilder view);

    protected final void resolvePaths(MenuEntry item) {
        // image folder depends on the screen size
        String folder = DisplayProfile.screenMode == 1 ? "/a" : "/b";
        if (item.getIconPath() != null) {
            item.setIconPath(folder + item.getIconPath());
        }
        if (item.getFocusedIconPath() != null) {
            item.setFocusedIconPath(folder + item.getFocusedIconPath());
        }
        this.contentView.addEntry(item);
    }

    protected final void paintContent(Graphics g) {
        if (this.contentView == null) {
            this.createMenu();
        }
        this.contentView.draw(g);
    }

    @Override
    public final boolean handleKey(int key, boolean repeat) {
        // The superclass gets the key first; the view sees it only if the superclass declines, and
        // a consumed key triggers refresh.
        if (super.handleKey(key, repeat)) {
            return true;
        }
        if (this.contentView.handleKey(key, repeat)) {
            this.refresh();
            return true;
        }
        return false;
    }

    @Override
    public void paint() {
        // Read before super.paint() so the test below sees the value from before this paint; the
        // first show skips invalidation.
        boolean firstShow = this.firstShow;
        super.paint();
        if (!firstShow) {
            this.contentView.invalidate();
        }
    }

    public void clear() {
        this.contentView.stopAnimation();
    }

    @Override
    public void onExit() {
        this.contentView.stopAnimation();
        super.onExit();
    }

    @Override
    public final void reload() {
        super.reload();
        this.contentView.invalidate();
    }

    @Override
    public final boolean pointerPressed(int x, int y) {
        // Recorded and scrolling stopped before the superclass runs, so even a press the
        // superclass consumes halts scrolling.
        this.pressPoint = new Cell(x, y);
        this.contentView.stopScrolling();
        this.contentView.clearHighlight();
        if (super.pointerPressed(x, y)) {
            return true;
        }
        // An empty view never selects; otherwise the cell at the press is stored for comparison on
        // release.
        if (this.contentView.size() > 0 && this.contentView.selectAt(x, y)) {
            this.selectedCol = this.contentView.selectedColumn;
            this.selectedRow = this.contentView.selectedRow;
            return true;
        }
        return false;
    }

    @Override
    public final boolean pointerDragged(int x, int y) {
        if (super.pointerDragged(x, y)) {
            return true;
        }
        this.contentView.drag(x, y);
        return true;
    }

    @Override
    public final boolean pointerReleased(int x, int y) {
        if (this.menu.isOpen()) {
            return super.pointerReleased(x, y);
        }
        // Presses that began outside the view fall to the else branch, which clears the highlight
        // and defers to the superclass.
        if (this.pressPoint != null && this.contentView.bounds.contains(this.pressPoint.column, this.pressPoint.row)) {
            if (this.contentView.releaseScrollBar(x, y)) {
                return true;
            }
            if (!this.contentView.handleRelease(x, y)) {
                return false;
            }
            if (!this.contentView.keepSelection) {
                this.contentView.clearSelection();
            }
            if (this.contentView.bounds.contains(x, y)) {
                // A tap needs a non-empty view, the same cell as at press time, and no drag in
                // between.
                if (this.contentView.size() > 0 && this.contentView.selectedRow == this.selectedRow && this.contentView.selectedColumn == this.selectedCol && this.menu != null && !this.contentView.dragged) {
                    this.onExit();
                    if (this.menu.getItem() != null) {
                        this.resolvePaths(this.menu.getItem());
                        return true;
                    }
                    // With no item, the release is turned into key code -7 and routed through
                    // handleKey.
                    return this.handleKey(-7, false);
                }
                return true;
            }
        } else {
            this.contentView.clearHighlight();
            if (super.pointerReleased(x, y)) {
                return true;
            }
        }
        return false;
    }

    protected final void setActive(boolean active) {
        this.contentView.setFocused(false);
    }
}
