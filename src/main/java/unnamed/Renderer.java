package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The background of the text pages: an image filling the screen and the area left for the
 * content.
 */
public abstract class Renderer {
    public int width;
    public int height;
    public Image canvasImage;
    public Viewport viewport;
    /** Narrower than 240 pixels. */
    public boolean smallScreen;
    /** Wider than 300 pixels. */
    public boolean largeScreen;
    /** The font-style command is not offered. */
    public boolean starDisabled;
    /** Verse numbers are drawn in the digits of DefaultTextLayout, and the soft keys hidden. */
    public boolean plainDigits;
    /** The Basmala is drawn in glyphs instead of its image. */
    public boolean useTextGlyphs;

    public void onShow() {
    }

    public void onHide() {
    }

    /** Draws what belongs on the background besides its image, such as the title. */
    public void paintBackground(Graphics g, short[] title) {
    }

    /** A new screen-size image holding the background, to paint a screen into. */
    public Image getImage() {
        Image image = Image.createImage(width, height);
        image.getGraphics().drawImage(canvasImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        return image;
    }

    /** Frees what can be made again, before a dialog allocates its item. */
    public void release() {
    }
}
