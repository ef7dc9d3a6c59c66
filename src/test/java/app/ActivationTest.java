/*
 * Drives the activation form in the running app with key codes and a tap. It checks the install
 * code's shape and that it reads the same twice, then types, deletes and overwrites in the code
 * editor. It sends a wrong code, returns from the message, and leaves with Back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppSettings;
import unnamed.CodeChecker;
import unnamed.DialogScreen;
import unnamed.PaddedCounter;
import unnamed.PageNumberEditor;

/** The activation form: install code, the four-field code editor, a wrong code, Back. */
public class ActivationTest {
    @Test
    public void codeEditorAndAWrongCode() throws Exception {
        AppTestSupport.start();
        // Fire on the first screen, the mode menu that start waits for, opens the form.
        AppTestSupport.key(-5);
        SettingsMenu form = (SettingsMenu) AppTestSupport.current();
        String info = CodeChecker.getInstance().getInfo().toString();
        assertTrue(info.matches("\\d{4}-\\d{4}-\\d{4}"));
        // A second read must give the same text.
        assertEquals("stable", info, CodeChecker.getInstance().getInfo().toString());

        String typed = "123456";
        for (int i = 0; i < typed.length(); i++) {
            AppTestSupport.key(typed.charAt(i));
        }
        AppTestSupport.key('*');
        AppTestSupport.key(-3);
        AppTestSupport.key('9');
        // The editor is read from the form's private itemList field by reflection.
        PageNumberEditor editor = (PageNumberEditor) field(form);
        PaddedCounter code = editor.getValues();
        assertEquals("a fourth digit moves on; '*' deleted the 6; left went back and 9 replaced 1234", 9, code.first);
        assertEquals(5, code.second);
        assertEquals("0005", code.firstPadded().toString());

        AppTestSupport.key(-4);
        AppTestSupport.key(-4);
        // The tap lands 14 pixels right of the editor's left edge and 8 pixels below its text
        // line.
        AppTestSupport.tap(editor.bounds.x + 14, editor.textY + 8);
        AppTestSupport.key('7');
        assertEquals("a tap selects field 0 again", 7, editor.getValues().first);

        // The right soft key (-7) sends the code. Here the first field holds 7, and a message
        // dialog must appear instead of activation.
        AppTestSupport.key(-7);
        assertTrue("wrong code: the message", AppTestSupport.current() instanceof DialogScreen);
        AppTestSupport.key(-5);
        assertEquals("back on the form, values kept", form, AppTestSupport.current());
        assertEquals(7, editor.getValues().first);
        // After the wrong code, activation must still be off.
        assertFalse(AppSettings.getInstance().getActivation());

        // The left soft key (-6) acts as Back here.
        AppTestSupport.key(-6);
        assertTrue("Back leads to the mode choice", AppTestSupport.current() instanceof ModeMenuScreen);
        AppTestSupport.key(-5);
        assertTrue("and from there to the form again", AppTestSupport.current() instanceof SettingsMenu);
    }

    /**
     * Throws NoSuchFieldException if the form has no field of that name.
     */
    private static Object field(SettingsMenu form) throws Exception {
        java.lang.reflect.Field f = SettingsMenu.class.getDeclaredField("itemList");
        f.setAccessible(true);
        return f.get(form);
    }
}
