package unnamed;

/**
 * A box whose value is a number chosen from its entries. (Skeleton.)
 */
public final class ListTextBox extends TextBox {
    private int value;

    public ListTextBox(Object owner, Object unused, short[] title, int value) {
        super(owner, unused, title, String.valueOf(value), null, 0);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean handlePointer(int x, int y) {
        return false;
    }
}
