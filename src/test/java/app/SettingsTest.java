/*
 * Drives the settings screen through its three rows. For each row it checks the value at the end
 * of the label, that Select (key -5) or a tap steps that value, that the stepped values reach the
 * "m" record, and that Back returns to the screen given to the constructor. The steps depend on
 * one another: each key -2 moves the selection one row down from where the previous step left it,
 * so reordering them changes which row is stepped.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

import sama.framework.app.AppStorage;
import unnamed.AppSettings;
import unnamed.Platform;
import unnamed.SettingsScreen;

/** The settings: each value shown, stepped by Select or a tap, saved, and Back to the opener. */
public class SettingsTest {
    @Test
    public void settingsShowStepSaveAndReturn() throws Exception {
        AppTestSupport.start();
        AppSettings s = AppSettings.getInstance();
        SettingsScreen settings = new SettingsScreen(MainMenuScreen.getInstance());
        AppTestSupport.show(settings);
        assertEquals(3, settings.contentView.size());
        assertRow(settings, 0, Platform.texts.get(23));
        assertRow(settings, 1, Platform.texts.get(26));
        assertRow(settings, 2, new short[] {34});

        AppTestSupport.key(-5);
        // The first step on row 0 gives font size 2. The tap below on the same row steps it on to
        // 0.
        assertEquals(2, s.getFontSize());
        assertRow(settings, 0, Platform.texts.get(24));
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertEquals("low: the player's volume 60", 0, s.getVolumeLevel());
        assertRow(settings, 1, Platform.texts.get(25));
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertEquals("loop count", 2, s.getRepeatCount());
        assertRow(settings, 2, new short[] {35});
        AppTestSupport.tap(120, 40);
        assertEquals("a tap steps the row under it", 0, s.getFontSize());

        // The first three ints are read and discarded. The next three must be 0, 0 and 2, which
        // match the font size, volume level and repeat count asserted just above.
        DataInputStream in = AppStorage.openInput("m");
        in.readInt();
        in.readInt();
        in.readInt();
        assertEquals(0, in.readInt());
        assertEquals(0, in.readInt());
        assertEquals(2, in.readInt());
        AppStorage.close(in);

        // The field is written directly so that the repeat count is already at 9 and the next
        // Select shows the wrap, without stepping nine times.
        s.repeatCount = 9;
        AppTestSupport.key(-2);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertEquals("repetitions wrap from 9 to 1", 1, s.getRepeatCount());

        AppTestSupport.key(-6);
        assertSame(MainMenuScreen.getInstance(), AppTestSupport.current());
    }

    /** The row reads "name: value", the value last. */
    private static void assertRow(SettingsScreen settings, int row, short[] value) {
        // Only the last value.length shorts of the label are compared, so a row passes only if its
        // label ends with the value.
        short[] label = ((unnamed.MenuEntry) settings.contentView.rows.elementAt(row)).label;
        for (int i = 0; i < value.length; i++) {
            assertEquals(value[i], label[label.length - value.length + i]);
        }
        // The label must also be more than two shorts longer than the value, leaving room for a
        // name and separator before it.
        assertTrue(label.length > value.length + 2);
    }
}
