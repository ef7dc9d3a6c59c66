package unnamed;

import sama.framework.app.Screen;

/**
 * The settings: font size, volume and repetitions, one row each as "name: value". Select steps
 * the chosen row to its next value and saves it; Back returns to the screen that opened this one.
 */
public final class SettingsScreen extends Menu {
    /** The labels of the rows, and of the values of font size and of volume. */
    private static final int[] NAMES = {16, 17, 19};
    private static final int[] SIZES = {21, 23, 24};
    private static final int[] LEVELS = {25, 23, 26};
    private final Screen parent;

    public SettingsScreen(Screen parent) {
        super(Platform.texts.get(4));
        this.parent = parent;
    }

    protected void createButtons() {
        addButton(new Button(0, Platform.texts.get(13), "/gfx/ret.bin"), 0);
        addButton(new Button(1, Platform.texts.get(1)), 1);
        setDefaultButton(new Button(1, Platform.texts.get(1)));
    }

    protected void bindContent(MenuBuilder list) {
        for (int id = 0; id < 3; id++) {
            list.addEntry(new MenuEntry(id, row(id)));
        }
    }

    /** The row of a setting: its name, a colon and its value. */
    private static short[] row(int id) {
        AppSettings s = AppSettings.getInstance();
        short[] name = Platform.texts.get(NAMES[id]);
        short[] value = id == 0 ? Platform.texts.get(SIZES[s.fontSize])
                : id == 1 ? Platform.texts.get(LEVELS[s.volumeLevel]) : new short[0];
        short[] colon = Platform.smallFont().toShapedGlyphs(id == 2 ? ": " + s.repeatCount : ": ");
        short[] out = new short[name.length + colon.length + value.length];
        System.arraycopy(name, 0, out, 0, name.length);
        System.arraycopy(colon, 0, out, name.length, colon.length);
        System.arraycopy(value, 0, out, name.length + colon.length, value.length);
        return out;
    }

    public void onButtonPressed(Button button) {
        if (button.getId() == 0) {
            navigator.show(parent);
            return;
        }
        AppSettings s = AppSettings.getInstance();
        MenuEntry entry = contentView.getSelected();
        if (entry.id == 0) {
            s.fontSize = (s.fontSize + 1) % 3;
        } else if (entry.id == 1) {
            s.volumeLevel = (s.volumeLevel + 1) % 3;
        } else {
            // repetitions run 1 to 9, then start again at 1
            s.repeatCount = s.repeatCount % 9 + 1;
        }
        s.save();
        entry.label = row(entry.id);
        refresh();
    }
}
