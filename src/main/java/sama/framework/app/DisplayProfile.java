package sama.framework.app;

/**
 * Screen class of the device: 1 for compact screens (about 240 px wide), 2 for large ones.
 */
public final class DisplayProfile {
    public static int screenMode = 1;
}
