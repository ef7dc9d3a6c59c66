package app;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.DisplayProfile;

import unnamed.AppSettings;
import unnamed.ArabicTextLayout;
import unnamed.BookBase;
import unnamed.Button;
import unnamed.Color;
import unnamed.DialogScreen;
import unnamed.GameScreen;
import unnamed.LatinFont14;
import unnamed.LayoutItem;
import unnamed.Listener;
import unnamed.PageOverlay;
import unnamed.Platform;
import unnamed.PlaybackClock;
import unnamed.ReaderModel;
import unnamed.Renderer;
import unnamed.TextLayout;
import unnamed.ThreadUtil;
import unnamed.Viewport;

//Page reading screen with audio playback support
public final class PlayerScreen extends GameScreen implements Listener {

    //Buttons
    private Button gotoButton; //!< Page navigation button
    private Button textViewButton; //!< Text view button
    private Button playButton; //!< Play button
    private Button stopButton; //!< Stop button
    private Button starButton; //!< Font style switch button

    //Player state
    private volatile boolean playing; //!< Whether playback is active
    private PlaybackClock player; //!< Current playback object
    private int pageIndex; //!< Start page
    private volatile boolean stopRequested; //!< Stop requested

    /**
     * Shared with PlaybackTask, which replaces it for each sample and nulls it on release.
     */
    public static byte[] audioBuffer; //!< Sample copy buffer

    //Text range for highlighting
    private int rangeStart = -1; //!< Range start
    /**
     * Both are -1 until the first search. The playback thread reads them to place the highlight.
     */
    private int rangeEnd = -1; //!< Range end

    private boolean firstPass = true; //!< Whether the first highlight step is still pending

    private final sama.framework.app.Screen parentScreen; //!< Parent of player screen

    //Dialogs
    private PageOverlay overlay; //!< Page number input
    private DialogScreen gotoDialog; //!< Page navigation dialog
    /**
     * Audio file streams, kept open across pages by PlaybackTask and closed and nulled by
     * stopPlayback.
     */
    private InputStream rawStream;
    private DataInputStream dataStream;
    /**
     * Selection passed at construction, or null. It is applied each time the layout is rebuilt.
     */
    private final int[] selection;

    /**
     * Creates new screen with given location.
     *
     * @param screen Parent screen
     * @param position Page location
     * @param selection Selection to show, or null
     */
    public PlayerScreen(final sama.framework.app.Screen screen, final int position, int[] selection) {
        super(AppConfig.getInstance().getTitle(), (byte) 0);
        this.parentScreen = screen;
        this.selection = selection;
        // seekToPage builds the layout first if needed. A position of 0 leaves the view where it
        // is.
        seekToPage(position);
    }

    //Initialize menu
    protected final void createMenu() {
        //Get current glyph set
        BookBase book = currentBook();

        //Init new listbox
        short[] text = book.shapeText(AppConfig.getInstance().getText());
        // Built with the current glyph set, so calling this again after a font switch replaces the
        // layout.
        this.world = new TextLayout(getGraphics(), getViewArea(), text, book, 0,
                true, this.background == null ? null : this.background.canvasImage);
        //Align listbox lines
        world.setAlignment(1);
        // Only app type 4 shows stored highlights, and only there does addButtons add the play,
        // star and hint buttons.
        if (QuranApp.appType == 4) {
            Vector highlights = AppConfig.getInstance().highlights;
            int size = highlights.size();
            Color color = new Color(209, 199, 157);
            for (int t = 0; t < size; t++) {
                int[] range = (int[]) highlights.elementAt(t);
                this.world.addHighlight(range, color.getRgb());
            }
        }
        if (selection != null) {
            this.world.setHighlight(selection);
        }
    }

    //Initialize buttons
    protected final void createButtons() {
        // Buttons are built once. Later calls only re-add them.
        if (this.optionsButton == null) {
            //Create commands
            this.backButton = new Button(1,
                    Platform.texts.get(13),
                    "/gfx/ret.bin");
            this.optionsButton = new Button(0,
                    Platform.texts.get(12),
                    "/gfx/op.bin");
            this.gotoButton = new Button(2,
                    Platform.texts.get(43));
            //Create text view button
            short[] label = {169, 131, 123, 168, 77, -2, 161, 48, 168, 71, 84};
            this.textViewButton = new Button(3, label);
            this.playButton = new Button(6,
                    Platform.texts.get(51), "/icons/play.bin");
            this.stopButton = new Button(11,
                    Platform.texts.get(52), "/icons/stop.bin");
            this.starButton = new Button(16,
                    Platform.texts.get(18), "/icons/star.bin", 42);
        }
        addButtons();
    }

    /**
     * Adds commands to control bar.
     */
    private void addButtons() {
        //Lazy init of listbox
        if (world == null) {
            // addButtons may run before the layout exists, so it is built on demand.
            this.initMenu();
        }
        clearMenuButtons();
        addButton(backButton, 0);
        addButton(optionsButton, 1);
        if (QuranApp.appType == 4) {
            if (!simpleMode) {
                // Stop replaces play while a task runs. The playback thread calls this through
                // refreshButtons when it ends.
                if (playing) {
                    addButton(stopButton, 1);
                    setDefaultButton(stopButton);
                } else {
                    addButton(playButton, 1);
                    setDefaultButton(playButton);
                }
            }
            addButton(starButton, 1);
            addButton(new Button(4,
                    Platform.texts.get(38)), 1);
            addButton(textViewButton, 1);
        }
        addButton(this.gotoButton, 1);
    }

    /**
     * Shortcut to stop playback
     */
    private void stopPlayback() {
        //Stop thread and wait until thread stops
        stopRequested = true;
        // Waits for the playback task to see the request and clear playing. While a sample plays,
        // the task checks at least every 100 ms.
        while (playing) {
            ThreadUtil.sleep(10);
        }
        // Reset so that the next task does not stop at once.
        stopRequested = false;
        try {
            if (dataStream != null) {
                dataStream.close();
            }
            if (rawStream != null) {
                rawStream.close();
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // Nulling the streams makes the next task reopen the audio file from its start.
        dataStream = null;
        rawStream = null;
        //Stop player
        if (player != null) {
            PlaybackClock.stop();
        }
    }

    /**
     * Stop current playback task (if any) and starts a new one.
     */
    private void startPlayback() {
        // Only one task runs at a time, because any current one is stopped first. playing is set
        // before the thread starts, so the stop button shows at once and a later stop waits for
        // this task.
        stopPlayback();
        //Start playback thread
        playing = true;
        (new Thread(new PlaybackTask(this))).start();
    }

    /**
     * Retrieves cropped page number from page header.
     *
     * @return Integer page number
     */
    public final int readPageNumber() {
        //Seek for page number start marker
        TextLayout tl = this.world;
        short[] text = tl.getText();
        int size = text.length;
        // Searches from the first visible line's offset for start marker 19, then reads glyphs up
        // to marker 20. If no marker follows, the result is 0.
        int index = ((LayoutItem) tl.getItems().firstElement()).start;

        //Seeks for start marker in current window.
        for (; index < size; index++) {
            if (text[index] == 19) {
                break;
            }
        }
        //Parse page number until stop marker
        int pnum = 0;
        index++; //Skip this char
        int m = 0;
        for (; index < size; index++, m++) {
            if (text[index] == 20) {
                break;
            }
            int bas = 10;
            for (int j = 0; j < m - 1; j++) {
                bas *= bas;
            }
            if (m == 0) {
                bas = 1;
            }
            pnum += (text[index] - 33) * bas;
        }
        return pnum;
    }

    /**
     * Shows options menu
     */
    public final void showMenu() {
        navigator.show(new ViewerMenu(this));
    }

    /**
     * Button press handler.
     *
     * @param button Button identifier
     */
    public final void onButtonPressed(final Button button) {
        switch (button.getId()) {
            case 1:
                //Back to parent screen
                stopPlayback();
                navigator.show(parentScreen);
                break;
            case 2: {
                //Page navigation dialog
                Button okButton = new Button(1, Platform.texts.get(10));
                Button cancelButton = new Button(0,
                        Platform.texts.get(0));
                Image capture = null;
                if (this.background != null) {
                    capture = this.background.getImage();
                }
                // The captured screen, painted with the background, serves as the dialog backdrop.
                if (capture != null) {
                    paintBackground(capture.getGraphics());
                }
                if (overlay != null) {
                    // Clears text left over from the previous entry.
                    overlay.setText(new StringBuffer(), false);
                }
                gotoDialog = new DialogScreen(capture,
                        110, this,
                        cancelButton, okButton, null, okButton, false);
                this.navigator.show(gotoDialog);
                overlay.activate();
                break;
            }
            case 3: {
                StringBuffer text = AppConfig.getInstance().getText();
                ArabicTextLayout arabicLayout = (ArabicTextLayout) currentBook();
                // Opens the text view with this layout's top row on top; it scrolls one row less
                // than it is given.
                navigator.show(new TextScreen(this, text, this.world.getLine() - this.world.visibleLines + 2,
                        arabicLayout));
                break;
            }
            case 4:
                navigator.show(new PageListScreen(this, AppConfig.getInstance().getPageList(),
                        2, AppConfig.getInstance().getTitle()));
                break;
            case 6:
                startPlayback();
                // Buttons are re-added so that play and stop swap.
                addButtons();
                break;
            case 11:
                stopPlayback();
                addButtons();
                break;
            case 16: {
                AppSettings settings = AppSettings.getInstance();
                // Cycles between styles 1 and 2. Style 2 wraps to 1, and 0 becomes 1.
                settings.fontStyle++;
                if (settings.fontStyle >= 3) {
                    settings.fontStyle = 1;
                }
                int page = readPageNumber();
                // Rebuilds the layout with the newly chosen glyph set.
                createMenu();
                // Puts the marker that was first in view back on top.
                seekToPage(page + 1);
                navigator.show(this);
                break;
            }
            default:
                break;
        }
    }

    //Key press handler
    public final boolean dispatchKey(final int keyCode, final boolean repeat) {
        return overlay.handleKey(keyCode, repeat);
    }

    //Transition handler
    public final void handleAction(final Button button) {
        overlay.endEditing();
        gotoDialog.dispose();
        Application.appViewer.show(this);

        //Go to entered page
        if (button.getId() == 1) {
            seekToPage(overlay.getNumber());
        }
    }

    /**
     * Shows the verse chosen in the list of verses.
     */
    public final void showPage(int verse) {
        seekToPage(verse);
    }

    /**
     * Scrolls to the given page
     */
    private void seekToPage(int value) {
        //Init TextLayout
        if (world == null) {
            // Builds the layout on first use, for example when called from the constructor.
            initMenu();
        }
        //No page given
        if (value == 0) {
            return;
        }
        //First page is at the top
        if (value == 1) {
            this.world.scrollToTop();
            refresh();
            return;
        }
        //Encode page number
        BookBase book = currentBook();
        String string = String.valueOf(value - 1);
        short[] chars = book.toShapedGlyphs(string);
        short[] text = world.getText();
        int limit = text.length - chars.length;

        //Page start marker
        int startMarker = 19;
        // Variant 2 texts use 71 as the page start marker. The closing marker is always the next
        // value.
        if (Platform.language == 2) {
            startMarker = 71;
        }

        //Seek to given page,
        for (int k = 0; k < limit; k++) {
            boolean match = true;
            // nk is where the closing marker must sit, right after the digits. The bounds check
            // keeps it inside the text.
            int nk = k + chars.length + 1;
            if (text[k] == startMarker) {
                if (nk >= text.length) {
                    continue;
                }
                if (text[nk] != startMarker + 1) {
                    continue;
                }
                for (int m = 0; m < chars.length; m++) {
                    if (text[k + m + 1] != chars[m]) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    //Scroll to marker
                    world.scrollToOffset(k);
                    // If the marker lies beyond the first screenful, scrolls a further
                    // visibleLineCount - 1 lines.
                    if (world.getLine() > world.visibleLines - 1) {
                        for (int j = 0; j < world.visibleLines - 1; j++) {
                            world.scrollDown();
                        }
                    }
                    refresh();
                    return;
                }
            }
        }
    }

    //Adjusts view area for embedded mode
    protected final Viewport getViewArea() {
        // Embedded mode leaves 4 pixels at each side, with x = 4 and the width reduced by 8.
        Viewport viewport = new Viewport(super.getViewArea());
        if (simpleMode) {
            viewport.x = 4;
            viewport.width -= 8;
        }
        return viewport;
    }

    //Draws page number panel
    public final void paintPanel(final Graphics g, final int top, int left, final int width, final boolean textOnly) {
        // The panel size passed to setArea is 135, or 200 when display mode is 2.
        int panelSize = 135;
        if (DisplayProfile.screenMode == 2) {
            panelSize = 200;
        }
        if (!textOnly) {
            // The overlay is created on the first full paint. The key, pointer and dialog handlers
            // use it without a null check.
            if (overlay == null) {
                if (Application.engine != null) {
                    Application.engine.release();
                }

                overlay = new PageOverlay(null, null, null, null, false);
                overlay.initialize();
            }
            BookBase book;
            int bookSize = 1;
            // Low-memory mode uses the dialog's small font size.
            if (Application.hasLowMemory) {
                bookSize = DialogScreen.fontSize;
            }
            if (DisplayProfile.screenMode == 1) {
                book = Platform.getLargeFont(bookSize);
            } else {
                book = Platform.getSmallFont(bookSize);
            }
            int fieldTop = top + 20;
            if (Platform.language == 2) {
                book.drawLeftAligned(g, fieldTop, left + 5, Platform.texts.get(59));
            } else {
                book.drawRun(g, fieldTop, left + width - 5, gotoButton.getLabel());
            }
            fieldTop = top + 25;

            if (!Application.hasLowMemory) {
                overlay.setArea(0, panelSize);
                overlay.paint(g, fieldTop, 0);
            }
            overlay.setArea(left, panelSize);
            if (Application.hasLowMemory) {
                overlay.paint(g, fieldTop, 0);
            }
            if (!Application.hasLowMemory) {
                if (DisplayProfile.screenMode == 1) {
                    // The field top moves by a third of the screen height less a mode-specific
                    // margin. For example, height 320 in mode 1 adds (320 - 110) / 3 = 70.
                    fieldTop += (Application.appViewer.getHeight() - 110) / 3;
                } else {
                    fieldTop += (Application.appViewer.getHeight() - 185) / 3;
                }
                overlay.setTop(fieldTop);
            }
        }
        overlay.setArea(left, panelSize);
        // Text-only repaints only reposition the overlay and draw its content.
        if (textOnly) {
            overlay.paintAll(g);
        }
    }

    public final boolean handlePointer(final int x, final int y) {
        overlay.endEditing();
        //Navigation input
        return overlay.handlePointer(x, y);
    }

    /**
     * Retrieve current glyph set
     */
    private static BookBase currentBook() {
        BookBase font = null;
        // Variant 2 always gets LatinFont14. Otherwise font style 1 selects the primary set, and
        // any other value the secondary one; the result is then always an ArabicTextLayout, which
        // callers cast to.
        if (Platform.language == 2) {
            return LatinFont14.getInstance();
        }
        int fontStyle = AppSettings.getInstance().getFontStyle();
        if (fontStyle == 1) {
            font = (ArabicTextLayout) Platform.primaryFont();
        } else {
            font = (ArabicTextLayout) Platform.secondaryFont();
        }
        return font;
    }

    /**
     * Static accessors used by PlaybackTask from its own thread.
     */
    static int setPageIndex(PlayerScreen screen, int pageIndex) {
        screen.pageIndex = pageIndex;
        return pageIndex;
    }

    static PlaybackClock setPlayer(PlayerScreen screen, PlaybackClock player) {
        screen.player = player;
        return player;
    }

    static int getPageIndex(PlayerScreen screen) {
        return screen.pageIndex;
    }

    static boolean isStopRequested(PlayerScreen screen) {
        return screen.stopRequested;
    }

    /**
     * Always clears playing. The argument is ignored.
     */
    static boolean clearPlaying(PlayerScreen screen, boolean value) {
        screen.playing = false;
        return false;
    }

    static void refreshButtons(PlayerScreen screen) {
        screen.addButtons();
    }

    static PlaybackClock getPlayer(PlayerScreen screen) {
        return screen.player;
    }

    static int getRangeStart(PlayerScreen screen) {
        return screen.rangeStart;
    }

    static int getRangeEnd(PlayerScreen screen) {
        return screen.rangeEnd;
    }

    static int advancePageIndex(PlayerScreen screen) {
        // Returns the index as it was before the increment.
        return screen.pageIndex++;
    }

    static boolean isEmbedded(PlayerScreen screen) {
        return screen.simpleMode;
    }

    static Renderer getRenderer(PlayerScreen screen) {
        return screen.background;
    }

    static void drawBackground(PlayerScreen screen, Graphics graphics) {
        screen.paintBackground(graphics);
    }

    static ReaderModel getDisplayModel(PlayerScreen screen) {
        return screen.menu;
    }

    static BookBase getBook(PlayerScreen screen) {
        // The screen argument is unused. This returns the current glyph set.
        return currentBook();
    }

    static int setRangeStart(PlayerScreen screen, int rangeStart) {
        screen.rangeStart = rangeStart;
        return rangeStart;
    }

    static int setRangeEnd(PlayerScreen screen, int rangeEnd) {
        screen.rangeEnd = rangeEnd;
        return rangeEnd;
    }

    static boolean isFirstPass(PlayerScreen screen) {
        return screen.firstPass;
    }

    static boolean clearFirstPass(PlayerScreen screen, boolean value) {
        // Always clears the flag. The argument is ignored.
        screen.firstPass = false;
        return false;
    }

    static DataInputStream getDataStream(PlayerScreen screen) {
        return screen.dataStream;
    }

    static InputStream setRawStream(PlayerScreen screen, InputStream rawStream) {
        screen.rawStream = rawStream;
        return rawStream;
    }

    static DataInputStream setDataStream(PlayerScreen screen, DataInputStream dataStream) {
        screen.dataStream = dataStream;
        return dataStream;
    }

    static InputStream getRawStream(PlayerScreen screen) {
        return screen.rawStream;
    }
}
