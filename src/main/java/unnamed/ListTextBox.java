package unnamed;

/**
 * A box holding a number, typed in digits on the keyboard.
 */
public class ListTextBox extends TextBox {
    public ListTextBox(Object owner, Object unused, short[] title, int value) {
        super(owner, unused, title, String.valueOf(value), null, 0);
    }

    /** The typed number, 0 when the box is empty. */
    public int getValue() {
        return text.length() == 0 ? 0 : Integer.parseInt(text.toString());
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }

    /** A tap the box itself uses; this box has nothing to tap. */
    public boolean handlePointer(int x, int y) {
        return false;
    }
}
