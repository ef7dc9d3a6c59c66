/*
 * Shows a fixed block of text that is already held as glyph codes, in a TextLayout with a single
 * button. Pressing the button creates an SmsSender and passes this screen to it. onConfirm, the
 * ConfirmListener method, then marks the SMS as sent in AppSettings, saves the settings and
 * returns to the main menu. The font and text colour depend on simpleMode, Platform.language and
 * the screen width. The background's canvas image is handed to the layout only when a background
 * exists.
 */
package app;

import sama.framework.app.ConfirmListener;
import unnamed.AppSettings;
import unnamed.BookBase;
import unnamed.Button;
import unnamed.GameScreen;
import unnamed.LatinFont14;
import unnamed.LargeFont;
import unnamed.Platform;
import unnamed.SmallFont;
import unnamed.SmsSender;
import unnamed.TextLayout;

public final class ContactScreen extends GameScreen implements ConfirmListener {

    /**
     * The body text is stored as glyph codes rather than as a String and is passed to TextLayout
     * unchanged; this class never converts it from or to text.
     */
    private static short[] encodedLabel = {141, 70, 134, -2, 165, 50, -2, 165, 134, 169, 49, 158, -2, 65, -2, 165, 50, -2, 67, 58,
            168, 49, 158, -2, 137, 134, 169, 65, 67, 134, 51, -2, 131, 169, -2, 83, 60, -2, 165, 168, 131, -2, 135, 49,
            78, 130, -2, 71, 66, 158, -2, 67, 58, 168, 135, -2, 157, 168, -2, 165, 156, 64, 169, 67, 48, 72, -2, 157,
            130, 149, 70, 60, -2, 169, 51, -2, 67, 168, 167, -2, 169, 129, -2, 87, 130, 175, 69, -2, 71, 148, 48, 134,
            -2, 131, 169, -2, 135, 131, -2, 169, 137, 156, 48, 168, 131, -2, 119, 48, 90, 156, 78, 168, 69, -2, 169, 59,
            76, -2, 165, 48, 158, -2, 99, 114, 70, 158, -2, 65, -2, 107, 58, 168, 131, 169, 159, -2, 99, 74, 48, 72, -2,
            169, 75, 122, 74, 168, 73, -2, 87, 130, 169, 131, -2, 135, 59, 48, 72, -2, 23, -4, 165, 60, -2, 169, 71, 48,
            134, -2, 175, 67, 82, 60, -2, 169, 49, 68, -2, 169, 153, 130, -2, 135, 131, -2, 119, 168, 135, 51, -2, 87,
            74, 166, -2, 87, 130, 175, 69, -2, 67, 168, 107, 88, 22, -2, 87, 106, 166, -2, 99, 168, 75, 72, -2, 169, 71,
            82, 168, 69, -2, 141, 110, 130, 159, -2, 165, 86, 48, 57, -2, 169, 75, 74, 60, -2, 169, 75, 168, 99, 102,
            72, -2, 169, 131, 65, 169, 141, 66, 168, -2, 91, 134, 169, -2, 71, 64, 153, 130, -2, 169, 91, 156, 134, 23,
            157, 58, 48, 60, -2, 83, 66, 66, 134, 61, -2, 65, -2, 115, 168, 141, 166, -2, 169, 71, 156, 48, 168, 129,
            -2, 169, 49, 68, -2, 169, 153, 130, 32, -2, 123, 48, 134, -2, 71, 140, 70, 134, -2, 99, 74, 50, -2, 107,
            164, 168, 107, 164, 168, 49, 50, -2, -4, -2, 91, 130, 65, 121, -2, 65, -2, 169, 123, 156, 90, 168, 135, 61,
            -2, 71, 168, 135, 51, -2, 169, 49, 68, -2, 169, 153, 130, -2, 119, 130, 99, 168, -2, 141, 130, 169, 73, -2,
            71, 50, -2, 165, 168, 119, 134, -2, 65, -2, 135, 131, -2, 115, 64, 131, 159, -2, 71, 118, 168, 59, 134, 61,
            -2, 22, -2, 161, 48, 78, 130, 135, -2, 87, 168, 67, 64, 69, -2, 135, 169, 131, 135, 23};

    public ContactScreen() {
        // The title is also given as glyph codes, like encodedLabel, instead of a String, with a
        // byte argument of 0.
        super(new short[]{169, 67, 64, 169, 131, -2, 65, 141, 50}, (byte) 0);
    }

    protected void createMenu() {
        BookBase book;
        int textColor = 0;
        if (!simpleMode) {
            // Outside simple mode, screens narrower than 300 get the medium font and screens 300
            // or wider get the large one; for example, a width of 240 gives the medium font.
            if (screenWidth < 300) {
                book = Platform.mediumFont();
            } else {
                book = Platform.largeFont();
            }
            // setMode(0) is applied only to the two platform fonts; the simple-mode fonts keep
            // whatever mode they already hold.
            book.setMode(0);
        } else {
            // font picked by language and screen width
            if (Platform.language == 2) {
                book = LatinFont14.getInstance();
            } else {
                // This test is strictly greater than 300, unlike the less-than-300 test above, so
                // a width of exactly 300 gets SmallFont in simple mode but the large platform font
                // otherwise.
                if (screenWidth > 300) {
                    book = LargeFont.getInstance();
                } else {
                    book = SmallFont.getInstance();
                }
            }
            // textColor is non-zero only under custom rendering; the platform path passes 0.
            textColor = 3221508;
        }
        // The layout is stored in world. The background canvas image is passed only when
        // background is set; otherwise null is passed.
        world = new TextLayout(getGraphics(), getViewArea(), encodedLabel, book, textColor, true,
                               (background == null) ? null : background.canvasImage);
        world.setAlignment(1);
    }

    public void onButtonPressed(Button b) {
        // The button id is not checked because only one button is ever added. The SmsSender is not
        // kept, and this screen is its third argument.
        new SmsSender("\u0646\u0627\u0634\u0631", "+989000000000", this, null);
    }

    protected void createButtons() {
        // The single button has id 1, a glyph-coded label, and is placed in slot 1.
        super.addButton(new Button(1,
                                 new short[]{169, 135, 169, 71, 60}),
                       1);
    }

    public void onConfirm(Object source) {
        // The flag is set and saved before navigating, so it is already persisted by the time the
        // main menu is shown.
        AppSettings.getInstance().smsSent = true;
        AppSettings.getInstance().save();
        navigator.show(MainMenuScreen.getInstance());
    }

}
