package unnamed;

/**
 * A text box for Latin text: the keyboard gives it the Latin letter and symbol layouts.
 */
public final class LatinTextBox extends TextBox {
    public LatinTextBox(Object owner, Object unused, short[] title, String text) {
        super(owner, unused, title, text, null, 2);
    }
}
