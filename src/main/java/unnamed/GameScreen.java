package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.MessageDialog;
import sama.framework.app.Screen;

/**
 * A titled screen with a soft-key bar. Slot 0 holds the one left-hand button; slot 1 holds the
 * right-hand buttons, the first shown on the right soft key and the others in its options popup.
 * The content, usually a TextLayout in world, is built by createMenu on the first show.
 */
public abstract class GameScreen extends Screen {
    protected short[] title;
    public TextLayout world;
    /** The page background (the engine, or the full-screen background); null in simple mode. */
    protected Renderer background;
    protected boolean simpleMode;
    protected int screenWidth;
    protected int screenHeight;
    protected Button backButton;
    protected Button optionsButton;
    /** The soft-key bar and its options popup. */
    protected ReaderModel menu = new ReaderModel(this);
    protected Theme theme;
    /** Lists draw straight to the screen instead of through the buffer. */
    protected boolean drawDirect;
    protected static Image buffer;
    protected boolean firstShow = true;

    public GameScreen() {
        this(null);
    }

    public GameScreen(short[] title) {
        this.title = title;
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        this.background = Application.engine;
        this.simpleMode = this.background == null;
        this.drawDirect = Application.hasLowMemory;
        if (!this.drawDirect) {
            this.theme = new Theme();
            if (buffer == null) {
                buffer = Image.createImage(this.screenWidth, this.screenHeight);
            }
        }
    }

    public GameScreen(short[] title, byte ignored) {
        this(title);
    }

    public GameScreen(short[] title, ItemRenderer renderer) {
        this(title);
    }

    protected void createButtons() {
    }

    /** Builds the content. */
    protected abstract void createMenu();

    protected void initMenu() {
        createMenu();
    }

    /** Called after the buttons and the content exist. */
    public void updateMenu() {
    }

    public abstract void onButtonPressed(Button button);

    public void onShow() {
        clearMenuButtons();
        createButtons();
        if (world == null) {
            initMenu();
        }
        updateMenu();
        if (background != null) {
            background.onShow();
        }
    }

    public void onExit() {
        menu.close();
        if (background != null) {
            background.onHide();
        }
    }

    public void reload() {
        initMenu();
        refresh();
    }

    protected void addButton(Button button, int slot) {
        menu.add(button, slot);
    }

    protected void setDefaultButton(Button button) {
        menu.defaultButton = button;
    }

    /** Back (id 1) on the left soft key; Show (id 2) on the right one and on FIRE. */
    protected void addBackAndShow() {
        addButton(new Button(1, Platform.texts.get(13), "/gfx/ret.bin"), 0);
        Button show = new Button(2, Platform.texts.get(33));
        addButton(show, 1);
        setDefaultButton(show);
    }

    /** Empties slot 1; the slot-0 button stays. */
    protected void clearMenuButtons() {
        menu.clearRight();
    }

    /** Lets the number, star and hash keys fire the buttons that carry them as shortcuts. */
    protected void setExtraActions(boolean on) {
        menu.shortcuts = on;
    }

    protected void setSwapSoftKeys(boolean swap) {
        menu.swapped = swap;
    }

    protected void closeMenu() {
        menu.close();
    }

    /** Forgets the reading highlight before another page is loaded. */
    protected void resetView() {
        ProgressIndicator.line = -1;
        if (world != null) {
            world.setHighlight(null);
        }
    }

    /** Puts the soft keys on the sides the full-screen layout uses. */
    protected void swapSoftKeys() {
        setSwapSoftKeys(true);
    }

    public void paint() {
        Graphics g = getGraphics();
        paintBackground(g);
        paintContent(g);
        menu.paintPopup(g);
        firstShow = false;
    }

    /** Backdrop, header and soft-key bar, without the content. */
    protected void paintBackground(Graphics g) {
        if (background != null) {
            g.drawImage(background.canvasImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            background.paintBackground(g, title);
        } else {
            g.setColor(Theme.backgroundColor);
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        paintHeader(g);
        menu.paintBar(g);
    }

    protected void drawBackground(Image image) {
        if (image != null) {
            paintBackground(image.getGraphics());
        }
    }

    protected void paintHeader(Graphics g) {
        int h = headerHeight();
        if (background == null) {
            g.setColor(Theme.barColor);
            g.fillRect(0, 0, screenWidth, h);
        }
        if (title != null) {
            BookBase font = Platform.smallFont();
            font.setColor(Theme.barTextColor);
            font.drawCentered(g, (h - font.height) / 2, screenWidth / 2, title);
        }
    }

    protected void paintContent(Graphics g) {
        if (world != null) {
            world.paint(g);
        }
    }

    /** Height of the title band. */
    public static int headerHeight() {
        return Platform.smallFont().height + 6;
    }

    protected Viewport getViewArea() {
        if (background != null) {
            return new Viewport(background.viewport);
        }
        int top = headerHeight();
        return new Viewport(0, top, screenWidth, screenHeight - top - ReaderModel.getBarHeight());
    }

    /** Shows a message over this screen and comes back to it. */
    public void showMessage(short[] message) {
        Image image = background == null ? null : background.getImage();
        drawBackground(image);
        if (image != null && world != null) {
            world.paint(image.getGraphics());
        }
        navigator.show(new MessageDialog(image, this, null, false, message, null, 110, null).getScreen());
    }

    /**
     * The soft keys and the popup first, then the FIRE key for the default button, the shortcut
     * keys, and last the content, which scrolls.
     */
    public boolean handleKey(int key, boolean repeat) {
        if (menu.consumeKey(key)) {
            return true;
        }
        if (key == -5 && menu.defaultButton != null) {
            onButtonPressed(menu.defaultButton);
            return true;
        }
        Button shortcut = menu.shortcut(key);
        if (shortcut != null) {
            onButtonPressed(shortcut);
            return true;
        }
        if (world != null && world.handleKey(key, repeat)) {
            refresh();
            return true;
        }
        return false;
    }

    public boolean pointerPressed(int x, int y) {
        if (menu.pointerPressed(x, y)) {
            return true;
        }
        return world != null && world.pointerPressed(x, y);
    }

    public boolean pointerDragged(int x, int y) {
        return world != null && world.pointerDragged(x, y);
    }

    public boolean pointerReleased(int x, int y) {
        return world != null && world.pointerReleased(x, y);
    }
}
