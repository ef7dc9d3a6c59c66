/*
 * Exercises widgets directly rather than through a screen: an input field and a tick-slider row
 * painted into off-screen images, a Scroller animation, and virtual keyboards for variants 1 to 3.
 * Pixel checks go through inked(), which looks only at the lowest (blue) byte of each pixel. The
 * tests change the shared statics Platform.currentFont and Application.hasLowMemory and restore
 * them afterward, so later tests see the old values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppTestSupport;
import sama.framework.app.Application;

/** The parts no screen of the program calls, each at its own work. */
public class PartsTest {
    @BeforeClass
    public static void start() throws Exception {
        // The app must be running before any widget or font is created.
        AppTestSupport.start();
    }

    /** Whether any pixel of the area is darker than mid grey. */
    private static boolean inked(Image image, int x, int y, int w, int h) {
        int[] rgb = new int[w * h];
        // Fills the array row by row, with a scan length of w, starting at (x, y).
        image.getRGB(rgb, 0, w, x, y, w, h);
        for (int i = 0; i < rgb.length; i++) {
            // Only the blue byte is compared, so black or grey ink counts while white does not. An
            // area of zero width or height returns false.
            if ((rgb[i] & 0xFF) < 0x80) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void inputFieldTakesDigitsAndDeletes() {
        final Image image = Image.createImage(240, 100);
        // Redirects the field's drawing to the off-screen image, so paintContent leaves pixels the
        // test can read.
        InputField field = new InputField() {
            public Graphics getGraphics() {
                return image.getGraphics();
            }
        };
        field.prompt = Platform.texts.get(19);
        field.onLayoutChanged(0, 240, 100);
        // After onLayoutChanged, the height is one large-font line for the prompt plus 26 pixels
        // for the input box.
        assertEquals("a prompt line and the box", Platform.getLargeFont().height + 26, field.viewport.height);
        // Delete (-8) on an empty field returns false, meaning the key was not used.
        assertFalse("nothing to delete", field.handleKey(-8, false));
        // Key codes 49 and 50 are the characters '1' and '2'; 42 ('*') is refused because the
        // field takes digits only.
        assertTrue(field.handleKey(49, false));
        assertTrue(field.handleKey(50, false));
        assertFalse("digits only", field.handleKey(42, false));
        field.paintContent();
        // The box starts 23 pixels above the bottom of the viewport. The later empty check starts
        // two rows lower and is 16 rows high, so it tests only inside the box.
        int box = field.viewport.height - 23;
        assertTrue("the digits show in the box", inked(image, 7, box, 40, 20));
        assertTrue(field.handleKey(-8, false));
        assertTrue(field.handleKey(-8, false));
        // Two digits need exactly two deletes; the third one finds nothing and returns false.
        assertFalse(field.handleKey(-8, false));
        field.paintContent();
        assertFalse("the box is empty again", inked(image, 7, box + 2, 40, 16));
    }

    @Test
    public void tickSliderPaintsItsTicksBothWays() {
        TickSliderPainter row = new TickSliderPainter();
        row.tickCount = 3;
        row.filled = true;
        BookBase[] fonts = {LatinFont12.getInstance(), Platform.smallFont()};
        try {
            for (int k = 0; k < 2; k++) {
                // Each pass swaps the global font; the finally block clears it again, so no other
                // test inherits it.
                Platform.currentFont = fonts[k];
                row.text = fonts[k].toGlyphCodes("Tree row");
                Image image = Image.createImage(240, 40);
                row.paintTicks(image.getGraphics(), 240, 0, 0, 0, false);
                int[] rgb = new int[1];
                // The first tick is at x=5 with the Latin font and at x=235 with the small font,
                // so the row is mirrored. The label is checked at x 60 to 160 in one case and 80
                // to 180 in the other.
                image.getRGB(rgb, 0, 1, k == 0 ? 5 : 235, 2, 1, 1);
                assertEquals("first tick", 0x535353, rgb[0] & 0xFFFFFF);
                assertTrue("label", k == 0 ? inked(image, 60, 0, 100, row.rowHeight) : inked(image, 80, 0, 100, row.rowHeight));
            }
        } finally {
            Platform.currentFont = null;
        }
    }

    @Test
    public void scrollerSettles() throws Exception {
        // A one-element array serves as a counter that the anonymous subclass can increment.
        final int[] paints = new int[1];
        Scroller scroller = new Scroller() {
            public int getPageCount() {
                return 1000;
            }

            public int getContentHeight() {
                return 100;
            }

            public void paint(Graphics g) {
                paints[0]++;
            }
        };
        scroller.viewport = new Viewport(0, 0, 240, 210);
        boolean low = Application.hasLowMemory;
        // The low-memory flag is set false for the run and restored afterward.
        Application.hasLowMemory = false;
        scroller.start();
        // Polls at most 200 times with 10 ms sleeps, which gives the animation about two seconds
        // to stop.
        for (int i = 0; i < 200 && scroller.isRunning(); i++) {
            Thread.sleep(10);
        }
        Application.hasLowMemory = low;
        assertFalse(scroller.isRunning());
        // It settles at 70, a third of the 210-pixel viewport height.
        assertEquals("a third of the height", 70, Scroller.getPosition(scroller));
        // More than three paints shows the scroller moved through several frames rather than
        // jumping.
        assertTrue(paints[0] > 3);
    }

    @Test
    public void keyboardLayoutsOfTheOtherVariantsTypeIntoTheirBox() throws Exception {
        // For each variant, the character that the second key of the top row is expected to type.
        char[] first = {'\u062f', 'b', '\u018f'};
        for (int variant = 1; variant <= 3; variant++) {
            MainMenu parent = new MainMenu();
            TextBox source = new TextBox(null, null, Platform.texts.get(34), "", null, variant);
            AppTestSupport.show(new VirtualKeyboard(parent, source, 0, variant));
            // keyboard at (3, 122): to the digits and back by the last key of the last row
            AppTestSupport.tap(3 + 210, 122 + 170);
            AppTestSupport.tap(3 + 210, 122 + 170);
            // the second key of the top row, then the first of the last
            AppTestSupport.tap(3 + 38, 122 + 18);
            AppTestSupport.tap(3 + 20, 122 + 170);
            // The text holds only that one character and the parent screen is current again. So
            // the first key of the last row adds no character and closes the keyboard.
            assertEquals(String.valueOf(first[variant - 1]), source.getText());
            assertSame(parent, AppTestSupport.current());

            NumericTextBox digits = new NumericTextBox(null, null, null, "", 4);
            // Mode 1 opens the digit layout, where the first key of the top row types "1".
            AppTestSupport.show(new VirtualKeyboard(parent, digits, 1, variant));
            AppTestSupport.tap(3 + 20, 122 + 18);
            AppTestSupport.tap(3 + 20, 122 + 170);
            assertEquals("1", digits.getText());
        }
    }
}
