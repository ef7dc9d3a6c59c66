package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A command of a screen: an id, a glyph label, an optional icon and an optional key shortcut.
 */
public final class Button {
    private final int id;
    private final short[] label;
    private final String iconPath;
    private Image icon;
    public final int keyCode;

    public Button(int id, short[] label) {
        this(id, label, null, 0);
    }

    public Button(int id, short[] label, String iconPath) {
        this(id, label, iconPath, 0);
    }

    public Button(int id, short[] label, String iconPath, int keyCode) {
        this.id = id;
        this.label = label;
        this.iconPath = iconPath;
        this.keyCode = keyCode;
    }

    public int getId() {
        return id;
    }

    public short[] getLabel() {
        return label;
    }

    /** The icon, loaded on first use; null when the button has none. */
    public Image getIcon() {
        if (icon == null && iconPath != null) {
            icon = ImageUtil.loadImage(iconPath);
        }
        return icon;
    }
}
