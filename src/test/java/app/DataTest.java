/*
 * Checks the shipped data as the running app reads it. For each of the 114 chapters, it takes the
 * verse count from AppConfig, then searches the chapter text and four commentary sources for every
 * verse marker in order. It also reads the label file for the current language and loads each
 * listed image through ImageUtil.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ImageUtil;
import unnamed.Platform;

/** The shipped data: chapters, commentaries, labels and images as the program reads them. */
public class DataTest {
    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
    }

    /** Each chapter has its heading line (none for 9) and every verse marker in order; each commentary every note. */
    @Test
    public void chaptersAndCommentariesHoldEveryVerse() {
        for (int k = 1; k <= 114; k++) {
            String text = AppConfig.read("/c/" + k + ".c").toString();
            int n = AppConfig.VERSES[k - 1];
            // A carriage return after index 0 marks the heading line, and chapter 9 must have
            // none.
            assertEquals("chapter " + k, k != 9, text.indexOf('\r') > 0);
            // Round brackets belong to commentary markers, so the chapter text may have none, nor
            // a marker one past its verse count n.
            assertFalse(text.indexOf('(') >= 0 || text.indexOf(')') >= 0 || text.indexOf("[" + (n + 1) + "]") >= 0);
            // The last verse marker must close the text.
            assertTrue(text.endsWith("  [" + n + "]"));
            // s = -1 means the chapter text itself with square markers; s = 0 to 3 are the
            // commentaries under /p/s/ with round markers.
            for (int s = -1; s < 4; s++) {
                String all = s < 0 ? text : AppConfig.read("/p/" + s + "/" + k + ".c").toString();
                int at = 0;
                for (int v = 1; v <= n; v++) {
                    // Each search starts from the previous hit, so the markers must appear in
                    // ascending verse order. at > 0 also fails a marker at offset 0.
                    at = all.indexOf(s < 0 ? "  [" + v + "]" : "  (" + v + ")", at);
                    assertTrue("chapter " + k + " source " + s + " verse " + v, at > 0);
                }
            }
        }
    }

    /** Every label id the program shows has a text, and every image it loads is there. */
    @Test
    public void labelsAndImagesArePresent() {
        // Label id i is line i of the file. A file with too few lines throws
        // ArrayIndexOutOfBoundsException rather than failing an assertion.
        String[] lines = (Platform.readText("/t/" + Platform.language + ".txt") + "\n").split("\n");
        int[] ids = {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
                28, 29, 30, 31, 32, 33, 34, 35, 36, 38, 43, 45, 46, 47, 48, 51, 52, 59, 61, 62, 64, 68, 69, 76, 77, 80,
                89, 90, 91, 96, 99, 102, 103, 104, 105, 106, 107};
        for (int i = 0; i < ids.length; i++) {
            assertTrue("label " + ids[i], lines[ids[i]].trim().length() > 0);
        }
        String[] images = {"/qi/2s.bin", "/qi/2.bin", "/qi/2l.bin", "/gfx/ret.bin", "/gfx/op.bin", "/gfx/ke.bin",
                "/icons/1.bin", "/icons/2.bin", "/icons/3.bin", "/icons/4.bin", "/icons/5.bin", "/icons/play.bin",
                "/icons/stop.bin", "/icons/star.bin", "/icons/sharp.bin", "/icons/bm.bin", "/t/bess.bin", "/t/bes.bin",
                "/a/components/textbox/clr.bin", "/b/components/textbox/clr.bin", "/a/components/textbox/fi.bin",
                "/b/components/textbox/fi.bin", "/components/textbox/fi.bin"};
        for (int i = 0; i < images.length; i++) {
            assertNotNull(images[i], ImageUtil.loadImage(images[i]));
        }
        // Three image sets, /gfx/mfa/1 to 3, each with b and pieces 0 to 8 plus their t variants.
        for (int f = 1; f <= 3; f++) {
            assertNotNull(ImageUtil.loadImage("/gfx/mfa/" + f + "/b.bin"));
            for (int i = 0; i < 9; i++) {
                assertNotNull(ImageUtil.loadImage("/gfx/mfa/" + f + "/" + i + ".bin"));
                assertNotNull(ImageUtil.loadImage("/gfx/mfa/" + f + "/t" + i + ".bin"));
            }
        }
    }
}
