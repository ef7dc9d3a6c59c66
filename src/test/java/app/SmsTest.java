/*
 * Sends SMS from each place the app offers it and checks the lines written to Connection.outbox().
 * Those places are a verse of the reader, a selection from the viewer's text view, the contact and
 * registration screens, and the bookmark list. Every check counts outbox lines from a size taken
 * before the send, so earlier messages don't matter. A ShareForm is an LCDUI screen separate from
 * the app's own screens: display() reads the LCDUI current screen, and AppTestSupport.current()
 * reads the app's.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.sms.Connection;

import sama.framework.app.AppStorage;
import sama.framework.app.Application;
import unnamed.Bookmarks;
import unnamed.DialogScreen;
import unnamed.MainMenu;

/** Sending by SMS, in the graphical mode behind the activation gate; the stand-in's outbox is read. */
public class SmsTest {
    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
        AppTestSupport.key(-5); // the graphical mode, then the activation form
        // Deleting the file first means the outbox starts empty for this class.
        Connection.outbox().delete();
    }

    @After
    public void backToTheCanvas() {
        // Some tests leave a ShareForm on the display; this restores the app's screen so the next
        // test's keys reach it.
        Application.showSamaForm();
    }

    private static Displayable display() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    private static String body(ShareForm form) {
        // Item 1 of the form is the message; item 0 is the number, as send shows.
        return ((TextField) form.get(1)).getString();
    }

    /** Presses the form's command of the given type (OK is Send, BACK is Return). */
    private static void press(ShareForm form, int type) throws Exception {
        // Only the command's type is set, with an empty label. The sleep gives the send and the
        // screen change time to happen.
        form.commandAction(new Command("", type, 1), form);
        Thread.sleep(200);
    }

    /** Types the number into the form and presses Send. */
    private static void send(ShareForm form, String number) throws Exception {
        ((TextField) form.get(0)).setString(number);
        press(form, Command.OK);
    }

    private static List outbox() throws Exception {
        File file = Connection.outbox();
        // Each message is one line of the file, and a missing file counts as an empty outbox.
        return file.exists() ? Files.readAllLines(file.toPath()) : Collections.EMPTY_LIST;
    }

    /** Waits for the sender thread and gives the one message sent since the outbox held before. */
    private static String sent(int before) throws Exception {
        // Polls at most 50 times at 50 ms, about 2.5 seconds. The assert then requires exactly one
        // new line, so a duplicate send fails the test.
        for (int i = 0; i < 50 && outbox().size() == before; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 1, outbox().size());
        return (String) outbox().get(before);
    }

    /** Share verse (key 4) in a reader of chapter k; the form it opens, or null. */
    private static ShareForm chooseVerse(int k, String digits) throws Exception {
        AppConfig.getInstance().select(k);
        ReaderScreen reader = new ReaderScreen(AppConfig.getInstance(), null);
        AppTestSupport.show(reader);
        AppTestSupport.key('4');
        // Key '4' opens a dialog for the verse number; the digits are typed into it and fire
        // confirms.
        assertTrue(AppTestSupport.current() instanceof DialogScreen);
        for (int i = 0; i < digits.length(); i++) {
            AppTestSupport.key(digits.charAt(i));
        }
        AppTestSupport.key(-5);
        // The app's screen stays the reader in both outcomes, so only display() shows whether a
        // form was opened.
        assertEquals(reader, AppTestSupport.current());
        return display() instanceof ShareForm ? (ShareForm) display() : null;
    }

    @Test
    public void shareVerseSendsChapterVerseAndText() throws Exception {
        ShareForm form = chooseVerse(1, "7");
        // The body begins with a line giving the chapter name and a line giving the verse number,
        // then the verse text follows, which is why it must be longer.
        String text = "سورة الفاتحة\nآية 7\n";
        assertTrue(body(form).startsWith(text));
        assertTrue(body(form).length() > text.length());
        int before = outbox().size();
        send(form, "09121234567");
        assertEquals("back to the reader", Application.appViewer, display());
        assertEquals("sms://09121234567\t" + (body(form) + "\n\n").replace("\n", "\\n"), sent(before));
    }

    @Test
    public void verseOutOfRangeOpensNothingAndShortNumberSendsNothing() throws Exception {
        // Chapter 1 has seven verses, so 8 and 0 both open no form.
        assertEquals(null, chooseVerse(1, "8"));
        assertEquals(null, chooseVerse(1, "0"));
        ShareForm form = chooseVerse(1, "1");
        int before = outbox().size();
        // Ten digits, one fewer than the number accepted above, keep the form current and add
        // nothing to the outbox.
        send(form, "0912123456");
        assertEquals(form, display());
        assertEquals(before, outbox().size());
        press(form, Command.BACK);
        assertEquals("Return: the reader again", Application.appViewer, display());
    }

    /** Chapter k's viewer (reader key 1), then its text view (fourth row of its popup). */
    private static TextScreen textView(int k) throws Exception {
        AppConfig.getInstance().select(k);
        AppTestSupport.show(new ReaderScreen(AppConfig.getInstance(), null));
        // Key '1' opens the viewer, -7 opens its popup, and three downs reach the fourth row.
        AppTestSupport.key('1');
        AppTestSupport.key(-7);
        for (int i = 0; i < 3; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        return (TextScreen) AppTestSupport.current();
    }

    /** Chapter 9 has no heading: its first verse is shared from the text's first letter on. */
    @Test
    public void firstVerseWithoutHeadingKeepsItsFirstLetter() throws Exception {
        String body = body(chooseVerse(9, "1"));
        // The expected body ends with the text's first character, so nothing is dropped from the
        // start of a chapter without a heading.
        assertTrue(body.startsWith("سورة التوبة\nآية 1\n" + AppConfig.getInstance().getSuraText().charAt(0)));
    }

    /** The selection runs from the text view's top row to its bottom row; Send gives it to the form. */
    @Test
    public void shareSelectionOpensTheFormWithTheSelectedText() throws Exception {
        TextScreen view = textView(1);
        // The first fire makes the selection; the second passes it to the form and returns to the
        // viewer.
        AppTestSupport.key(-5);
        String selected = view.world.getSelectedText();
        assertTrue(selected.length() > 0);
        assertTrue(AppConfig.getInstance().getText().toString().indexOf(selected) >= 0);
        AppTestSupport.key(-5);
        assertTrue("the viewer again", AppTestSupport.current() instanceof PlayerScreen);
        assertEquals(selected, body((ShareForm) display()));
    }

    /** A selection longer than the form's message field is cut to its 1000 characters. */
    @Test
    public void longSelectionIsCutToTheMessageField() throws Exception {
        TextScreen view = textView(2);
        // With these three down presses before the fire, chapter 2's selection grows past 1000
        // characters, as the next assert needs.
        for (int i = 0; i < 3; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        String selected = view.world.getSelectedText();
        assertTrue(selected.length() > 1000);
        AppTestSupport.key(-5);
        assertEquals(selected.substring(0, 1000), body((ShareForm) display()));
    }

    @Test
    public void contactSendsStoresSmsSentAndShowsTheMainMenu() throws Exception {
        MainMenuScreen.resetInstance();
        AppTestSupport.show(new MainMenu());
        // Three downs from the top and fire open this menu's fourth entry, the contact screen.
        for (int i = 0; i < 3; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof ContactScreen);
        int before = outbox().size();
        // The right soft key sends; because the screen change comes later, the test polls for both
        // the outbox line and the main menu.
        AppTestSupport.key(-7);
        assertTrue(sent(before).startsWith("sms://+989000000000\t"));
        for (int i = 0; i < 50 && AppTestSupport.current() != MainMenuScreen.getInstance(); i++) {
            Thread.sleep(50);
        }
        assertEquals(MainMenuScreen.getInstance(), AppTestSupport.current());
        java.io.DataInputStream in = AppStorage.openInput("m");
        // Six ints and one byte are skipped to reach the boolean that records the sent SMS.
        in.skipBytes(6 * 4 + 1);
        assertTrue("smsSent stored", in.readBoolean());
        AppStorage.close(in);
    }

    @Test
    public void registrationSendsAndTellsOtherButtonsReturn() throws Exception {
        AppTestSupport.show(new RegistrationScreen());
        int before = outbox().size();
        // The right soft key sends and then shows a dialog, whose OK leads to the main menu.
        AppTestSupport.key(-7);
        assertTrue(AppTestSupport.current() instanceof DialogScreen);
        assertTrue(sent(before).startsWith("sms://3000000000\t"));
        AppTestSupport.key(-5);
        assertEquals("OK: the main menu", MainMenuScreen.getInstance(), AppTestSupport.current());
        AppTestSupport.show(new RegistrationScreen());
        // The left soft key leaves a second registration screen without sending, so the outbox
        // still holds only the one line.
        AppTestSupport.key(-6);
        assertEquals(MainMenuScreen.getInstance(), AppTestSupport.current());
        assertEquals(before + 1, outbox().size());
    }

    @Test
    public void bookmarkListSendReachesTheOutbox() throws Exception {
        // Bookmarking verse 3 of chapter 5 gives the list an entry; -7 and then fire pick the
        // popup's first row, which opens the form.
        Bookmarks.getInstance().add(5, 3);
        AppConfig.getInstance().select(5);
        VerseListScreen list = new VerseListScreen(5, new ReaderScreen(AppConfig.getInstance(), null));
        AppTestSupport.show(list);
        AppTestSupport.key(-7);
        AppTestSupport.key(-5);
        ShareForm form = (ShareForm) display();
        // names is zero-based, so index 4 is chapter 5.
        assertEquals("سورة " + SuraNames.names[4] + ": 3\n", body(form));
        int before = outbox().size();
        send(form, "+989121234567");
        // After the send the list stays the app's screen.
        assertEquals(list, AppTestSupport.current());
        assertEquals("sms://+989121234567\t" + (body(form) + "\n\n").replace("\n", "\\n"), sent(before));
    }
}
