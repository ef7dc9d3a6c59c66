package app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import sama.framework.app.Application;
import sama.framework.app.Screen;

/**
 * Starts the MIDlet once for all tests, headless, as the emulator starts it (240x320, record
 * stores in memory), and drives it with keys and taps.
 */
public final class AppTestSupport {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("sms.outbox", System.getProperty("java.io.tmpdir") + "/test-sms-outbox.txt");
        // The memory card: the emulator maps file:///root1/ to ${user.home}/.microemulator/filesystem/root1/.
        File home = new File(System.getProperty("java.io.tmpdir"), "test-home");
        copy(new File("sdcard"), new File(home, ".microemulator/filesystem/root1"));
        System.setProperty("user.home", home.getPath());
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "app.QuranApp"});
        for (int i = 0; i < 100 && !(current() instanceof ModeMenuScreen); i++) {
            Thread.sleep(50);
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String name : from.list()) {
                copy(new File(from, name), new File(to, name));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static Screen current() {
        return Application.appViewer == null ? null : Application.appViewer.getCurrent();
    }

    /** Shows a screen as the program does, on the canvas (after a form, once the canvas is back). */
    public static void show(Screen screen) {
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        display.setCurrent(Application.appViewer);
        for (int i = 0; i < 40 && display.getCurrent() != Application.appViewer; i++) {
            unnamed.ThreadUtil.sleep(25);
        }
        Application.appViewer.show(screen);
    }

    /** Presses and releases a key on the canvas (arrows -1..-4, fire -5, soft keys -6/-7). */
    public static void key(int code) throws Exception {
        DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
        da.keyPressed(code);
        da.keyReleased(code);
        Thread.sleep(100);
    }

    public static void tap(int x, int y) throws Exception {
        DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
        da.pointerPressed(x, y);
        da.pointerReleased(x, y);
        Thread.sleep(100);
    }
}
