package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.AppStorage;

import unnamed.AppSettings;
import unnamed.Bookmarks;
import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.PageManager;
import unnamed.Platform;
import unnamed.ScrollTooltip;

/**
 * The 114 chapters: the chapter list screen, the chapter being read (kept in the record store
 * "ch") and the texts of the reader and of the viewer.
 *
 * Chapter k's text is "/c/k.c" and its commentary from source s is "/p/s/k.c", both in the
 * format ResourceLoader reads. In the chapter text each verse is followed by its number, as
 * "  [n]  "; in the commentary as "  (n)  ".
 */
public final class AppConfig extends Menu {
    private static AppConfig instance;
    /** Verses of each chapter. */
    public static final int[] VERSES = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99,
            128, 111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75,
            85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18, 12, 12,
            30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11,
            8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6};
    /** Commentary texts of whole chapters by chapter number, for the commentary search. */
    public final Hashtable cache = new Hashtable();
    public final Cursor reader = new Cursor();
    /** Ranges of the viewer text shown in their own colour (int[] {start, end}). */
    public Vector highlights = new Vector();
    private MenuEntry[] entries;
    private int current;
    private StringBuffer suraText;
    private int suraTextOf;

    /** The chapter being read. */
    public final class Cursor {
        /** Loads the chapter being read, and gives the viewer the whole chapter again. */
        public void sync() {
            if (current == 0) {
                try {
                    DataInputStream in = AppStorage.openInput("ch");
                    current = in.readInt();
                    AppStorage.close(in);
                } catch (Exception e) {
                    current = 1;
                }
            }
            PageManager.getInstance().firstPage = 1;
            PageManager.getInstance().lastPage = getVerseCount();
        }

        public MenuEntry getCurrent() {
            prepare();
            return entries[getSuraNumber() - 1];
        }

        /** Drops the loaded texts. */
        public void reset() {
            AppConfig.this.reset();
        }
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private AppConfig() {
        super(Platform.texts.get(61));
    }

    public void prepare() {
        if (entries != null) {
            return;
        }
        MenuEntry[] made = new MenuEntry[114];
        for (int i = 0; i < 114; i++) {
            MenuEntry e = new MenuEntry(i + 1, (i + 1) + ". " + ChapterNames.persianNames[i]);
            e.index = i + 1;
            e.kind = i + 1;
            e.fileName = String.valueOf(i + 1);
            made[i] = e;
        }
        entries = made;
    }

    protected void bindContent(MenuBuilder list) {
        prepare();
        refreshBookmarks();
        for (int i = 0; i < 114; i++) {
            list.addEntry(entries[i]);
        }
        list.selectedIndex = getSuraNumber() - 1;
        list.invalidate();
    }

    protected void createButtons() {
        addBackAndShow();
    }

    public void onButtonPressed(Button button) {
        if (button.getId() == 1) {
            navigator.show(MainMenuScreen.getInstance());
        } else if (contentView.size() > 0) {
            select(contentView.getSelected().kind);
            navigator.show(new ReaderScreen(this, null));
        }
    }

    /** Makes chapter k (1 to 114) the chapter being read. */
    public void select(int k) {
        if (k != current) {
            // the reader's kept place belongs to the chapter it was kept in
            ScrollTooltip.lastPosition = null;
        }
        current = k;
        try {
            DataOutputStream out = AppStorage.createOutput();
            out.writeInt(k);
            AppStorage.save("ch", out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reader.sync();
    }

    public void reset() {
        suraText = null;
    }

    /** Marks the chapters that hold bookmarks with the bookmark icon. */
    public void refreshBookmarks() {
        prepare();
        for (int i = 0; i < 114; i++) {
            entries[i].setIconPath(Bookmarks.getInstance().getVerses(i + 1).isEmpty() ? null : "/icons/bm.bin");
        }
    }

    public MenuEntry entryAt(int i) {
        prepare();
        return entries[i];
    }

    public MenuEntry getSelection() {
        return reader.getCurrent();
    }

    public int getSuraNumber() {
        if (current == 0) {
            reader.sync();
        }
        return current;
    }

    public int getVerseCount() {
        return VERSES[getSuraNumber() - 1];
    }

    /** The list position i (0 to 113) as the chapter number the search results are kept by. */
    public int getChapterNumber(int i) {
        return i + 1;
    }

    public static String chapterLabel(int i) {
        return ChapterNames.persianNames[i];
    }

    public static String getPageName(int i) {
        return ChapterNames.persianNames[i];
    }

    /** The reader's header: the chapter's name. */
    public short[] getCaption() {
        return Platform.smallFont().toShapedGlyphs("\u0633\u0648\u0631\u0647 " + ChapterNames.persianNames[getSuraNumber() - 1]);
    }

    /** The viewer's title. */
    public short[] getTitle() {
        return getCaption();
    }

    public StringBuffer getSuraText() {
        if (suraText == null || suraTextOf != getSuraNumber()) {
            suraText = read("/c/" + getSuraNumber() + ".c");
            suraTextOf = getSuraNumber();
        }
        return suraText;
    }

    /** The commentary of the chapter being read, from PageManager's first to last verse. */
    public StringBuffer getText() {
        PageManager pages = PageManager.getInstance();
        return versesOf(getPageText(getSuraNumber()), pages.firstPage, pages.lastPage);
    }

    /** The part of a commentary from verse first to verse last, each with its number. */
    private static StringBuffer versesOf(StringBuffer all, int first, int last) {
        String s = all.toString();
        int from = first == 1 ? 0 : s.indexOf("(" + (first - 1) + ")") + 3 + String.valueOf(first - 1).length();
        int to = s.indexOf("(" + last + ")");
        to = to < 0 ? s.length() : to + 2 + String.valueOf(last).length();
        return new StringBuffer(s.substring(Math.max(0, from), to));
    }

    /** Verse numbers of the viewer text, for its list of verses. */
    public Vector getPageList() {
        Vector list = new Vector();
        for (int v = PageManager.getInstance().firstPage; v <= PageManager.getInstance().lastPage; v++) {
            list.addElement(new Integer(v));
        }
        return list;
    }

    /** The last verse of the viewer text. */
    public static int getPageCount() {
        return PageManager.getInstance().lastPage;
    }

    /** The recitation of the chapter being read, on the memory card. */
    public String getAudioPath() {
        return "file:///root1/recitation/" + getSuraNumber() + ".amr";
    }

    /** The whole commentary of chapter n from the current source. */
    public StringBuffer getPageText(int n) {
        String key = AppSettings.getInstance().pageSource + "/" + n;
        StringBuffer text = (StringBuffer) cache.get(key);
        if (text == null) {
            text = read("/p/" + key + ".c");
            cache.put(key, text);
        }
        return text;
    }

    /** Decodes a text resource: a count of 2-byte units, then the units, each its char plus 1. */
    static StringBuffer read(String path) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream stream = AppConfig.class.getResourceAsStream(path);
            DataInputStream in = new DataInputStream(stream);
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            int b2 = in.readUnsignedByte();
            int b3 = in.readUnsignedByte();
            int size = ((b2 + (b3 << 8)) << 8) + (b0 + (b1 << 8));
            for (int i = 0; i < size; i++) {
                int lo = in.readUnsignedByte();
                int hi = in.readUnsignedByte();
                text.append((char) ((hi << 8) + lo - 1));
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
