package unnamed;

/**
 * Marks an object that draws the items of a screen's list.
 */
public interface ItemRenderer {
}
