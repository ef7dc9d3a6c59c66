package unnamed;

/**
 * Made with the Engine when the graphical mode is chosen; nothing in this program asks it for
 * more.
 */
public final class IndexBuilder {
}
