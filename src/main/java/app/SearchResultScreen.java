/*
 * Lists every search hit across all chapters and opens the chosen one in a VerseScreen.
 * bindContent walks chapter indexes 0 to 113 and asks AppConfig for each index's chapter number.
 * It fetches that chapter's matches from SearchResults and builds a shaped label from the chapter
 * name, the verse number and a clipped verse text. Each entry carries the verse as its id plus the
 * chapter index and number, and onButtonPressed reads these back when the details button is
 * pressed.
 */
package app;

import java.util.Vector;

import unnamed.BookBase;
import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.Platform;
import unnamed.SearchMatch;
import unnamed.SearchResults;

public final class SearchResultScreen extends Menu {

    private Button detailsButton;

    public SearchResultScreen() {
        super(Platform.texts.get(64), (byte) 0);
    }

    protected void createButtons() {
        // Back (id 1) goes in slot 0, while options (id 0) and details (id 5) go in slot 1.
        // Details is the default action, and options has no case in onButtonPressed.
        backButton = new Button(1, Platform.texts.get(13), "/gfx/ret.bin");
        optionsButton = new Button(0, Platform.texts.get(12), "/gfx/op.bin");
        super.addButton(backButton, 0);

        detailsButton = new Button(5, Platform.texts.get(33));
        super.addButton(optionsButton, 1);
        super.addButton(detailsButton, 1);
        setDefaultButton(detailsButton);
    }

    protected void bindContent(MenuBuilder menuBuilder) {
        menuBuilder.setCheckable(false);
        AppConfig config = AppConfig.getInstance();
        // 114 indexes are scanned. Index i selects the name in the ChapterNames arrays, while
        // getChapterNumber(i) gives the key used for SearchResults.
        for (int i = 0; i < 114; i++) {
            int chapterNumber = config.getChapterNumber(i);
            Vector searchResult = SearchResults.getInstance().getResults(chapterNumber);
            for (int j = 0; j < searchResult.size(); j++) {
                SearchMatch entry = (SearchMatch) searchResult.elementAt(j);
                short[] verseLabel = null;
                if (Platform.language == 0) {
                    BookBase book = Platform.smallFont();
                    String verseText = entry.text;
                    // Text longer than 30 characters is cut to its first 30 and followed by " .
                    // ."; for example, a 45-character verse becomes 30 characters plus that
                    // suffix.
                    if (verseText.length() > 30) {
                        verseText = verseText.substring(0, 30) + " . .";
                    }
                    verseLabel = book.toShapedGlyphs(ChapterNames.persianNames[i] + " (" +
                                                          entry.verse + " ) : " + verseText);
                } else if (Platform.language == 2) {
                    BookBase book = Platform.smallFont();
                    String verseText = entry.text;
                    if (verseText.length() > 30) {
                        verseText = verseText.substring(0, 30) + " . .";
                    }
                    verseLabel = book.toShapedGlyphs(ChapterNames.englishNames[i] + " (" +
                                                         entry.verse + " ) : " + verseText);
                }
                // For any language other than 0 or 2, the label stays null and the entry is still
                // added. The verse number becomes the entry id.
                MenuEntry menuEntry = new MenuEntry(entry.verse, null, verseLabel, null);
                menuEntry.chapterIndex = i;
                menuEntry.chapterId = chapterNumber;
                menuBuilder.addEntry(menuEntry);
            }
        }
    }

    public void onButtonPressed(Button button) {
        switch (button.getId()) {
            case 5:
                // With an empty list there is no selection to read, so the press is ignored.
                if (contentView.size() <= 0) {
                    return;
                }
                MenuEntry cursor = contentView.getSelected();
                int verseNumber = cursor.id;
                int chapterIndex = cursor.chapterIndex;
                int chapterId = cursor.chapterId;
                // The VerseScreen receives this screen first, followed by the chapter id, chapter
                // index and verse number read from the selected entry.
                navigator.show(new VerseScreen(this, chapterId,
                                        chapterIndex, verseNumber));
                break;
            case 1:
                navigator.show(MainMenuScreen.getInstance());
                return;
        }
    }
}
