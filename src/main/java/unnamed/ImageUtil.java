package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.DisplayProfile;
import sama.framework.app.Screen;

/**
 * Loads the application's images and draws the search progress bar.
 */
public final class ImageUtil {
    private static final Hashtable loaded = new Hashtable();

    /** An image resource (PNG data, whatever the file's extension), loaded once; null when missing. */
    public static Image loadImage(String path) {
        Image image = (Image) loaded.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                loaded.put(path, image);
            } catch (IOException e) {
                return null;
            }
        }
        return image;
    }

    /** Loads the image from the folder of the screen class, "/a" for compact and "/b" for large. */
    public static Image loadLocalizedImage(String path) {
        return loadImage((DisplayProfile.screenMode == 1 ? "/a" : "/b") + path);
    }

    /** A plain bar across the bottom of the screen, for the simple mode. */
    public static void drawProgressBar(int done, int total) {
        Graphics g = Screen.getGraphics();
        int w = Screen.getWidth();
        int y = Screen.getHeight() - ReaderModel.getBarHeight() - 8;
        g.setColor(Theme.backgroundColor);
        g.fillRect(0, y, w, 8);
        g.setColor(Theme.highlightColor);
        g.fillRect(0, y, w * done / total, 8);
        Screen.flush();
    }

    /** A framed bar in the middle of the screen with the percentage done. */
    public static void drawPercentBar(int done, int total) {
        Graphics g = Screen.getGraphics();
        int w = Screen.getWidth() - 40;
        int y = Screen.getHeight() / 2 - 10;
        g.setColor(Theme.barColor);
        g.fillRect(18, y - 2, w + 4, 24);
        g.setColor(Theme.backgroundColor);
        g.fillRect(20, y, w, 20);
        g.setColor(Theme.highlightColor);
        g.fillRect(20, y, w * done / total, 20);
        BookBase font = Platform.smallFont();
        font.setColor(Theme.textColor);
        font.drawCentered(g, y + (20 - font.height) / 2, 20 + w / 2,
                font.toShapedGlyphs(String.valueOf(100 * done / total) + "%"));
        Screen.flush();
    }
}
