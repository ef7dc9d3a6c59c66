/*
 * Walks pages 1 to 114 through AppConfig.getPageText, moving a progress bar for each, and searches
 * only page targetIndex when it is not negative (targetIndex 3 means pageIndex 2). Each searched
 * page is copied without certain characters and matched with ArabicTextLayout.findShapedMatch.
 * Each hit goes to listener.addResult with a snippet and a reference number. The listener's
 * cancelled flag is checked after each page load and each hit, and finish is called on every exit,
 * whether cancelled or complete.
 */
package unnamed;

import app.AppConfig;
import app.PageListScreen;
import sama.framework.app.Application;

/**
 * Searches all 114 pages for the query and reports each hit with a snippet and a reference
 * number.
 */
public final class PageSearchTask extends ResourceLoader {
    public PageSearchTask(PageListScreen listener, String query, int targetIndex) {
        super(listener, query, targetIndex);
    }

    protected final void loadPages() {
        AppConfig config = AppConfig.getInstance();
        config.reset();
        config.cache.clear();

        int pageIndex = 0;
        while (pageIndex < 114) {
            if (Application.hasLowMemory) {
                // The bar advances for every page index, including ones skipped by targetIndex.
                ImageUtil.drawProgressBar(pageIndex + 1, 114);
            } else {
                ImageUtil.drawPercentBar(pageIndex + 1, 114);
            }

            if (this.targetIndex < 0 || pageIndex == this.targetIndex - 1) {
                StringBuffer templateSB = new StringBuffer();
                StringBuffer string = config.getPageText(pageIndex + 1);
                ThreadUtil.sleep(10);
                System.gc();
                if (this.listener.cancelled) {
                    this.listener.finish();
                    return;
                }

                // Strip Arabic diacritics and the letters a-f before matching
                int len = string.length();
                int i = 0;
                while (i < len) {
                    char c = string.charAt(i);
                    // U+064B to U+0652 are the Arabic tanwin, short-vowel, shadda and sukun marks;
                    // removing them makes positions in templateSB differ from those in string.
                    if (c != '\u064e' && c != '\u064f' && c != '\u0650' && c != '\u064b' && c != '\u064c' && c != '\u064d' && c != '\u0651' && c != '\u0652' && c != 'a' && c != 'b' && c != 'c' && c != 'd' && c != 'e' && c != 'f') {
                        templateSB.append(c);
                    }
                    ++i;
                }

                int start = -1;
                int[] indices = ArabicTextLayout.findShapedMatch(templateSB, string, this.query, start);
                // indices[2] is used as the hit position in templateSB and is negative when no
                // further match exists; start is -1 for the first search.
                while ((start = indices[2]) >= 0) {
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (this.listener.cancelled) {
                        this.listener.finish();
                        return;
                    }

                    // Resuming after the whole query keeps the next search from overlapping this
                    // hit.
                    start = start + this.query.length();
                    // The snippet starts up to 10 characters before the hit; e.g. a hit at 4
                    // starts at 0, one at 25 starts at 15, and it is cut short near the end.
                    int contextStart = Math.max(0, indices[2] - 10);
                    StringBuffer sb = new StringBuffer();
                    int j = 0;
                    while (j < 30 && contextStart + j < templateSB.length()) {
                        sb.append(templateSB.charAt(contextStart + j));
                        ++j;
                    }

                    int foundFragment = PageSearchTask.parseReferenceNumber(templateSB, contextStart);
                    this.listener.addResult(pageIndex, indices, sb, AppConfig.getPageName(pageIndex), foundFragment);
                    indices = ArabicTextLayout.findShapedMatch(templateSB, string, this.query, start);
                }
            }
            ++pageIndex;
        }

        this.listener.finish();
    }

    /**
     * Walks back from startIndex to the nearest '(' and collects the digits after it; e.g. "(12)"
     * yields 12, while no '(' or no digits yields 1.
     */
    private static int parseReferenceNumber(StringBuffer text, int startIndex) {
        int textLen = text.length();
        StringBuffer refBuf = new StringBuffer();
        int i = startIndex;

        while (i >= 0) {
            char c = text.charAt(i);
            if (c != '(') {
                --i;
                continue;
            }
            char digit = text.charAt(++i);
            while (i < textLen && digit <= '9' && digit >= '0' && digit != ')') {
                refBuf.append(digit);
                digit = text.charAt(++i);
            }
            break;
        }

        return refBuf.length() <= 0 ? 1 : Integer.valueOf(refBuf.toString());
    }
}
