package unnamed;

/**
 * One row of a list: an id, a glyph label (or plain text shaped when drawn), optional icons and
 * the chapter data a row may carry.
 */
public final class MenuEntry {
    public int id;
    public short[] label;
    public String text;
    private String iconPath;
    private String focusedIconPath;
    public int chapterIndex;
    public int chapterId;
    /** Base name of the chapter file "/c/<fileName>.c". */
    public String fileName;
    public int index;
    /** The chapter's number, 1 to 114. */
    public int kind;

    public MenuEntry(int id, short[] label) {
        this.id = id;
        this.label = label;
    }

    public MenuEntry(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public MenuEntry(int id, String iconPath, short[] label, String focusedIconPath) {
        this(id, label);
        this.iconPath = iconPath;
        this.focusedIconPath = focusedIconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String path) {
        iconPath = path;
    }

    public String getFocusedIconPath() {
        return focusedIconPath;
    }

    public void setFocusedIconPath(String path) {
        focusedIconPath = path;
    }
}
