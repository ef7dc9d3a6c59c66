/*
 * Holds a colour as 24-bit RGB, dropping higher bits; darker scales each channel.
 */
package unnamed;

/**
 * An RGB colour.
 */
public final class Color {
    private final int rgb;

    public Color(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    public Color(int r, int g, int b) {
        this((r << 16) | (g << 8) | b);
    }

    /** Each channel at two thirds. */
    public Color darker() {
        // Integer division rounds down, so 255 becomes 170.
        return new Color(((rgb >> 16) & 0xFF) * 2 / 3, ((rgb >> 8) & 0xFF) * 2 / 3, (rgb & 0xFF) * 2 / 3);
    }

    public int getRgb() {
        return rgb;
    }
}
