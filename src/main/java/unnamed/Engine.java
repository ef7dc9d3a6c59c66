/*
 * Prepares the graphical mode's page backdrop once: it fixes the text viewport inside the frame
 * and paints the outer ground, page and border into a screen-sized image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

/**
 * The graphical mode's page background: a framed page between the title band and the soft-key
 * bar.
 */
public final class Engine extends Renderer {
    public Engine() {
        width = Screen.getWidth();
        height = Screen.getHeight();
        smallScreen = width < 240;
        largeScreen = width > 300;
        int top = GameScreen.headerHeight();
        int bar = ReaderModel.getBarHeight();
        // The viewport begins one pixel inside the border drawn below, at x 6 and top + 4.
        viewport = new Viewport(6, top + 4, width - 12, height - top - bar - 8);
        canvasImage = Image.createImage(width, height);
        Graphics g = canvasImage.getGraphics();
        g.setColor(0x7E3806);
        g.fillRect(0, 0, width, height);
        g.setColor(0xF4E8B8);
        g.fillRect(4, top + 2, width - 8, height - top - bar - 4);
        g.setColor(0xB19B42);
        g.drawRect(5, top + 3, width - 11, height - top - bar - 7);
    }
}
