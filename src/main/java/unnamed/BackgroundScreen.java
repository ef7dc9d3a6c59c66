/*
 * Builds a screen-sized off-screen image filled with one solid colour, a viewport that stops 5
 * pixels above the reader bar's height, and width flags: small below 240 pixels, large above 300.
 * paintBackground draws the title in white, centred horizontally 3 pixels from the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

public final class BackgroundScreen extends Renderer {
    public BackgroundScreen() {
        this.width = Screen.getWidth();
        this.height = Screen.getHeight();
        this.canvasImage = Image.createImage(this.width, this.height);
        Graphics g = this.canvasImage.getGraphics();
        g.setColor(16050360);
        g.fillRect(0, 0, this.width, this.height);
        this.viewport = new Viewport(0, 0, Screen.getWidth(), Screen.getHeight() - ReaderModel.getBarHeight() - 5);
        this.smallScreen = this.width < 240;
        this.largeScreen = this.width > 300;
    }

    public final void onShow() {}

    public final void onHide() {}

    public final void paintBackground(Graphics g, short[] title) {
        int screenWidth = Screen.getWidth();
        ArabicTextLayout textLayout = Platform.titleLayout();
        textLayout.setColor(16777215);
        textLayout.drawCentered(g, 3, screenWidth / 2, title);
    }
}
