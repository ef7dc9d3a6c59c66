package sama.framework.app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.Renderer;

/**
 * Base MIDlet: holds the canvas, the graphics engine of the graphical mode and the low-memory
 * flag, and switches the display between the canvas and plain LCDUI forms.
 */
public abstract class Application extends MIDlet {
    public static Navigator appViewer;
    /** The graphical mode's engine; null in the simple mode. */
    public static Renderer engine;
    /** The simple, low-memory UI; the graphical mode clears it. */
    public static boolean hasLowMemory = true;
    /** Painted by Screen.showLoading. */
    protected static Screen splash;
    private static Application instance;

    protected Application() {
        instance = this;
    }

    /** Back from a form to the canvas, painting its screen anew. */
    public static void showSamaForm() {
        appViewer.getCurrent().refresh();
        Display.getDisplay(instance).setCurrent(appViewer);
    }

    public static void showOtherForm(Displayable form) {
        Display.getDisplay(instance).setCurrent(form);
    }

    public static void quitApp() {
        instance.notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
