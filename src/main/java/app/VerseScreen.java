package app;

import unnamed.AboutScreen;
import unnamed.Platform;

/**
 * One verse's text. (Skeleton.)
 */
public final class VerseScreen extends AboutScreen {
    public VerseScreen(SearchResultScreen parent, int chapterId, int chapterIndex, int verse) {
        super(parent);
    }
}
