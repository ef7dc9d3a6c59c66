package unnamed;

/**
 * A text box of digits, between minLength and maxLength long.
 */
public final class NumericTextBox extends TextBox {
    public int minLength;
    public int maxLength;

    public NumericTextBox(Object owner, Object unused, short[] title, String text, int maxLength) {
        super(owner, unused, title, text, null, 0);
        this.maxLength = maxLength;
    }

    public void insertChar(char c) {
        if (text.length() < maxLength) {
            super.insertChar(c);
        }
    }
}
