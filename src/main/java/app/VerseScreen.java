package app;

import unnamed.AppSettings;
import unnamed.ArabicTextLayout;
import unnamed.Button;
import unnamed.ClassicTextLayout;
import unnamed.GameScreen;
import unnamed.ModernTextLayout;
import unnamed.Platform;
import unnamed.TextLayout;

/**
 * One verse's text with its number, in the reader's glyph set, under the chapter's name. Back
 * returns to the list of search results.
 */
public final class VerseScreen extends GameScreen {
    private final SearchResultScreen parent;
    private final int chapterId;
    private final int verse;

    public VerseScreen(SearchResultScreen parent, int chapterId, int chapterIndex, int verse) {
        super(Platform.smallFont().toShapedGlyphs(AppConfig.chapterLabel(chapterIndex)));
        this.parent = parent;
        this.chapterId = chapterId;
        this.verse = verse;
    }

    protected void createButtons() {
        addButton(new Button(1, Platform.texts.get(13), "/gfx/ret.bin"), 0);
    }

    /** The text after the number of the verse before, up to and with this verse's number. */
    protected void createMenu() {
        String all = AppConfig.read("/c/" + chapterId + ".c").toString();
        String before = "[" + (verse - 1) + "]";
        int from = verse == 1 ? all.indexOf('\r') + 1 : all.indexOf(before) + before.length();
        int to = all.indexOf("[" + verse + "]") + String.valueOf(verse).length() + 2;
        ArabicTextLayout font = AppSettings.getInstance().getFontStyle() == 1 ? ModernTextLayout.getInstance()
                : ClassicTextLayout.getInstance();
        world = new TextLayout(getGraphics(), getViewArea(), font.shapeTextWithFlag(new StringBuffer(all.substring(from, to).trim()), false),
                font, 0, true, background == null ? null : background.canvasImage);
        world.setAlignment(1);
    }

    public void onButtonPressed(Button button) {
        navigator.show(parent);
    }
}
