/*
 * Menu with two buttons: id 0 shows MainMenuScreen, and any other id opens the screen tied to the
 * selected entry's id. bindContent registers four entries with ids 1 to 4, and entry 3's
 * glyph-code label is swapped for another array when Platform.language is 2.
 */
package unnamed;

import app.MainMenuScreen;

public final class MainMenu extends Menu {
    public MainMenu() {
        super(Platform.texts.get(7), (byte) 0);
    }

    protected final void createButtons() {
        this.addButton(new Button(0, Platform.texts.get(13)), 0);
        this.addButton(new Button(1, Platform.texts.get(33)), 1);
        // The default is a separate Button with id 1; onButtonPressed compares only ids, so it
        // acts like the button added at slot 1.
        this.setDefaultButton(new Button(1, Platform.texts.get(33)));
    }

    protected final void bindContent(MenuBuilder builder) {
        builder.setWrapAround(false);
        short[] contactLabel = new short[]{71, 64, 123, 122, 60, -2, 71, 164, 52, 68, -2, 71, 64, 165, 168, 53, 76};
        if (Platform.language == 2) {
            contactLabel = new short[]{12, 40, 27, 34, 39, 12, 40, 27, 34, 37, 30, -2, 2, 40, 38, 41, 26, 39, 50};
        }
        builder.addEntry(new MenuEntry(1, "مقدمه تفسیر شریف البرهان"));
        builder.addEntry(new MenuEntry(2, "درباره نرم افزار"));
        builder.addEntry(new MenuEntry(3, contactLabel));
        builder.addEntry(new MenuEntry(4, Platform.texts.get(96)));
    }

    public final void onButtonPressed(Button button) {
        if (button.getId() == 0) {
            this.navigator.show(MainMenuScreen.getInstance());
        } else {
            // These ids must match the ones given to MenuEntry in bindContent.
            switch (this.contentView.getSelected().id) {
                case 1: {
                    this.navigator.show(new IntroScreen(this));
                    break;
                }
                case 2: {
                    this.navigator.show(new SectionScreen(this, 5));
                    break;
                }
                case 3: {
                    this.navigator.show(new AboutScreen(this));
                    break;
                }
                case 4: {
                    this.navigator.show(new app.ContactScreen());
                }
            }
        }
    }
}
