/*
 * Lets the user pick one of two display modes, stores the choice in AppSettings, saves it and then
 * opens QuranApp's first page. Entry 0 releases resources, clears the low-memory flag and creates
 * the Engine and IndexBuilder if they do not exist yet. Entry 1 only records mode 1.
 */
package app;

import sama.framework.app.Application;

import unnamed.AppSettings;
import unnamed.Button;
import unnamed.Engine;
import unnamed.IndexBuilder;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.Platform;
import unnamed.Viewport;

/**
 * Display mode selection screen.
 */
public final class ModeMenuScreen extends unnamed.Menu {

    /**
     * Creates new menu screen
     */
    public ModeMenuScreen() {
        // When Platform.language is 1 the title comes from an inline glyph array, otherwise from
        // text table entry 89.
        super((Platform.language == 1
                ? new short[]{-5, 83, 101, 108, 101, 99, 116, 71, 114, 97, 112, 104, 105, 99, 77, 111, 100, 101, -5}
                : Platform.texts.get(89)), (byte) 0);
    }

    protected final void bindContent(MenuBuilder menuBuilder) {
        // Wrap-around lets the selection cycle between the two entries.
        menuBuilder.setWrapAround(true);
        //Add menu entries
        resolvePaths(new MenuEntry(0, Platform.language == 1
                ? new short[]{-5, 'G', 'r', 'a', 'p', 'h', 'i', 'c', 'a', 'l', -5}
                : Platform.texts.get(90)));

        // Entry ids 0 and 1 are the case labels that onButtonPressed switches on.
        resolvePaths(new MenuEntry(1, Platform.language == 1
                ? new short[]{-5, 'S', 'i', 'm', 'p', 'l', 'e', -5}
                : Platform.texts.get(91)));
    }

    //Moves view area down
    protected final Viewport getViewArea() {
        Viewport viewport = new Viewport(super.getViewArea());
        // Shifts the menu area 5 pixels down from the area the superclass gives.
        viewport.y += 5;
        return viewport;
    }

    public final void onShow() {
        super.onShow();
    }

    protected final void createButtons() {
        addButton(new Button(1,
                Platform.texts.get(1)), 1);
        setDefaultButton(new Button(1,
                Platform.texts.get(1)));
    }

    /**
     * Menu select handler
     */
    public final void onButtonPressed(final Button button) {
        AppSettings settings = AppSettings.getInstance();
        // The branch depends on the id of the selected entry; the pressed button itself is not
        // used.
        switch (contentView.getSelected().id) {
            case 0:
                //Graphical mode
                releaseResources();
                settings.displayMode = 0;
                Application.hasLowMemory = false;

                // Engine and IndexBuilder are built only once, so a later choice of graphical mode
                // reuses them.
                if (Application.engine == null) {
                    Application.engine = new Engine();
                    QuranApp.indexBuilder = new IndexBuilder();
                }
                break;
            case 1:
                //Simple mode
                settings.displayMode = 1;
                break;
            default:
                break;
        }
        // Settings are saved for every id, including unknown ones, before leaving the screen.
        settings.save();
        // Activation is read back after the save and before the first page is shown.
        QuranApp.activate = settings.getActivation();
        navigator.show(QuranApp.getFirstPage());
    }
}
