package unnamed;

/**
 * A box holding a number, shown on the keyboard with the list and grid boxes' narrower bounds.
 */
public final class GridTextBox extends ListTextBox {
    public GridTextBox(Object owner, Object unused, short[] title, int value) {
        super(owner, unused, title, value);
    }
}
