package app;

import javax.microedition.lcdui.Display;

import sama.framework.app.Application;
import sama.framework.app.DisplayProfile;
import sama.framework.app.Navigator;
import sama.framework.app.Screen;

import unnamed.AppSettings;
import unnamed.IndexBuilder;
import unnamed.Platform;

/**
 * The MIDlet. It sets up the canvas and the screen class, shows the splash while the settings,
 * texts and fonts load, then the display-mode choice.
 */
public final class QuranApp extends Application {
    /** The product variant, from the application property "appType" (default 4). */
    public static int appType = 4;
    /** Whether this install is activated, read when the display mode is chosen. */
    public static boolean activate;
    public static IndexBuilder indexBuilder;

    protected void startApp() {
        if (appViewer != null) {
            return;
        }
        String type = getAppProperty("appType");
        if (type != null) {
            appType = Integer.parseInt(type.trim());
        }
        appViewer = new Navigator();
        Display.getDisplay(this).setCurrent(appViewer);
        DisplayProfile.screenMode = appViewer.getWidth() > 300 ? 2 : 1;
        Screen.scale = DisplayProfile.screenMode;
        splash = new LoadingScreen();
        appViewer.show(splash);
        AppSettings.getInstance();
        Platform.texts.get(0);
        appViewer.show(new ModeMenuScreen());
    }

    /** The main menu once activated; before that the activation form, whose Back leads to the mode choice. */
    public static Screen getFirstPage() {
        if (activate) {
            return MainMenuScreen.getInstance();
        }
        return new SettingsMenu(new ModeMenuScreen());
    }
}
