/*
 * Reading an entry decodes its resource into a raw copy and a sanitized copy.
 * ArabicTextLayout.findShapedMatch finds successive matches using both copies, and each match is
 * sent with a short context snippet taken from the sanitized copy. Between entries and between
 * matches the loop pauses 10 ms, requests garbage collection and checks listener.cancelled.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.Application;

/**
 * Searches the 114 content resources for the query on its own thread and reports each match to
 * the listener. finish() is called on every exit path, including cancellation.
 */
public class ResourceLoader implements Runnable {
    protected String query;
    protected app.PageListScreen listener;
    protected final int targetIndex;

    public ResourceLoader(app.PageListScreen listener, String query, int targetIndex) {
        this.listener = listener;
        this.query = query;
        this.targetIndex = targetIndex;
    }

    public final void start() {
        new Thread(this).start();
    }

    protected void loadPages() {
        app.AppConfig config = app.AppConfig.getInstance();
        // The configuration is prepared and its reader reset before any entry is fetched through
        // entryAt.
        config.prepare();
        config.reader.reset();

        // if targetIndex >= 0, only that page is searched
        for (int i = 0; i < 114; i++) {
            // Progress advances for every index, searched or not, so the bar also reaches 114 of
            // 114 in a single-entry search.
            if (Application.hasLowMemory) {
                ImageUtil.drawProgressBar(i + 1, 114);
            } else {
                ImageUtil.drawPercentBar(i + 1, 114);
            }

            // targetIndex is one-based: 5 searches only i = 4.
            if (targetIndex < 0 || i == (targetIndex - 1)) {
                MenuEntry entry = config.entryAt(i);
                ThreadUtil.sleep(10);
                System.gc();
                if (listener.cancelled) {
                    listener.finish();
                    return;
                }

                InputStream stream = this.getClass().getResourceAsStream("/c/" + entry.fileName + ".c");
                DataInputStream reader = new DataInputStream(stream);
                StringBuffer sanitizedBuilder = new StringBuffer();
                StringBuffer rawBuilder = new StringBuffer();
                try {
                    int b0 = reader.readUnsignedByte();
                    int b1 = reader.readUnsignedByte();
                    int b2 = reader.readUnsignedByte();
                    int b3 = reader.readUnsignedByte();

                    // Character count from the four header bytes: b0 + (b1 << 8) + (b2 << 8) + (b3
                    // << 16), so bytes 44, 1, 0, 0 give 300.
                    int size = ((b2 + (b3 << 8)) << 8) + (b0 + (b1 << 8));
                    for(int i2 = 0; i2 < size; ++i2) {
                        // Each character takes two bytes, low byte first, stored one above its
                        // value: low 0x29 and high 0x06 decode to 0x0628.
                        int low = reader.readUnsignedByte();
                        int high = reader.readUnsignedByte();
                        char c = (char)(high << 8);
                        c += (char)(low - 1);
                        // An opening parenthesis is preceded by two spaces in both copies. A
                        // closing one is preceded by a single space, and the two bytes after it
                        // are skipped and counted in i2, unless it is the last character.
                        if (c == 40) {
                            rawBuilder.append("  ");
                            sanitizedBuilder.append("  ");
                        } else if (c == 41) {
                            rawBuilder.append(' ');
                            sanitizedBuilder.append(' ');
                            if(i2 < size-1){
                                i2++;
                                reader.readShort();
                            }
                        }

                        rawBuilder.append(c);

                        // The sanitized copy drops the listed code points and the letters a to f,
                        // so its positions can differ from the raw copy's; the matcher receives
                        // both.
                        if (c != 1614 && c != 1615 && c != 1616 &&
                            c != 1611 && c != 1612 && c != 1613 &&
                            c != 1617 && c != 1618 &&
                            c != 'a' && c != 'b' && c != 'c' &&
                            c != 'd' && c != 'e' && c != 'f') {
                            sanitizedBuilder.append(c);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                int offset = -1;
                for (int[] result = ArabicTextLayout.findShapedMatch(sanitizedBuilder, rawBuilder, query, -1);
                     result[2] >= 0;
                     result = ArabicTextLayout.findShapedMatch(sanitizedBuilder, rawBuilder, query, offset)) {

                    ThreadUtil.sleep(10);
                    System.gc();

                    if (listener.cancelled) {
                        listener.finish();
                        return;
                    }

                    // result[2] is the match position, negative when there are no more; the next
                    // search starts just past this match.
                    offset = result[2] + query.length();
                    // Context is up to 30 characters of sanitized text starting 10 before the
                    // match. A match at 50 gives characters 40 to 69, and one at 4 starts at 0.
                    int contextStart = Math.max(0, result[2] - 10);
                    int suffixLength = 30;
                    StringBuffer context = new StringBuffer();

                    for (int p = 0; p < suffixLength && contextStart + p < sanitizedBuilder.length(); ++p) {
                        context.append(sanitizedBuilder.charAt(contextStart + p));
                    }

                    listener.addResult(i, result, context, app.AppConfig.chapterLabel(i), 0);

                }
            } else {
                // Skipped entries still pause and check for cancellation.
                ThreadUtil.sleep(10);
                System.gc();
                if (listener.cancelled) {
                    listener.finish();
                    return;
                }
            }
        }

        listener.finish();
    }

    public void run() {
        loadPages();
    }
}
