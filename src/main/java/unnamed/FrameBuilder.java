package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Builds a frame image of a given width from a frame image stretched with ImageStretcher.
 */
public final class FrameBuilder {
    public static Image build(int width, Image src, int leftCap, int rightCap) {
        Image frame = Image.createImage(width, src.getHeight());
        ImageStretcher.drawHorizontal(frame.getGraphics(), 0, 0, width, src, leftCap, rightCap);
        return frame;
    }
}
