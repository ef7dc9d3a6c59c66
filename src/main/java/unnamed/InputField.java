/*
 * Digit-entry box: the prompt is drawn right-aligned at the top of the viewport, and a white box
 * along its bottom shows the digits that handleKey appends to input. startBlink launches run on a
 * new thread, which alternates drawCursor between the active colour and white every 300 ms while
 * isActive holds, and stopBlink then draws the cursor white once more. Every drawing method picks
 * the large font when DisplayProfile.screenMode is 1 and the small one otherwise, so box height,
 * text and cursor all follow the same font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sama.framework.app.DisplayProfile;

public class InputField extends Screen implements Runnable {
    private static int BOX_HEIGHT = 20;
    private StringBuffer input = new StringBuffer();

    public final void onLayoutChanged(int index, int width, int height) {
        super.onLayoutChanged(index, width, height);
        // Replaces the height set by the layout so the viewport is just tall enough for the prompt
        // line above the box.
        this.viewport.height = computeBoxHeight();
    }

    protected final int computeBoxHeight() {
        BookBase font;
        if (DisplayProfile.screenMode == 1) {
            font = Platform.getLargeFont();
        } else {
            font = Platform.getSmallFont();
        }
        // Adds three pixels of margin above the prompt and three below the box; e.g. a 14-pixel
        // font gives 14 + 20 + 6 = 40.
        return font.height + BOX_HEIGHT + 6;
    }

    private void drawCursor(boolean active) {
        Graphics graphics = this.getGraphics();
        // Same left edge as the typed text in paintContent (box inset 3 plus padding 4), so adding
        // the measured width puts the cursor right after the last digit.
        int x = this.viewport.x + 3 + 4;
        // Compute text width only if input is non-empty.
        int textWidth;
        if (this.input.length() == 0) {
            textWidth = 0;
        } else {
            BookBase font;
            if (DisplayProfile.screenMode == 1) {
                font = Platform.getLargeFont();
            } else {
                font = Platform.getSmallFont();
            }
            textWidth = font.measureRun(font.shapeText(this.input));
        }
        // Four pixels above the box's bottom edge, which itself sits 3 above the viewport bottom.
        int y = this.viewport.y + this.viewport.height - 3 - 4;
        // White matches the box fill, so drawing with active false erases the cursor.
        graphics.setColor(active ? 6184542 : 16777215);
        graphics.drawRect(x + textWidth, y, 7, 1);
        sama.framework.app.Screen.flush();
    }

    public final void paintContent() {
        Graphics graphics = this.getGraphics();
        BookBase font;
        if (DisplayProfile.screenMode == 1) {
            font = Platform.getLargeFont();
        } else {
            font = Platform.getSmallFont();
        }
        // Highlight fill with theme highlight color when active
        if (this.isActive()) {
            graphics.setColor(Theme.highlightColor);
            graphics.fillRect(this.viewport.x, this.viewport.y,
                    this.viewport.width, this.viewport.height);
            font.setColor(1);
        }

        // Draw prompt text right-aligned
        font.drawRun(graphics, this.viewport.y + 3,
                this.viewport.x + this.viewport.width - 3, this.prompt);

        // Input box background is always white
        graphics.setColor(16777215);
        graphics.fillRect(
                this.viewport.x + 3,
                this.viewport.y + this.viewport.height - 3 - BOX_HEIGHT,
                this.viewport.width - 6,
                BOX_HEIGHT);

        // Box border: theme highlight color when active, gray otherwise
        if (this.isActive()) {
            graphics.setColor(Theme.highlightColor);
        } else {
            graphics.setColor(10066329);
        }
        graphics.drawRect(
                this.viewport.x + 3,
                this.viewport.y + this.viewport.height - 3 - BOX_HEIGHT,
                this.viewport.width - 6,
                BOX_HEIGHT);

        // Early-out if no input yet
        if (this.input.length() == 0) {
            return;
        }

        // Draw typed text inside the box, left-aligned with small padding
        BookBase inputFont;
        if (DisplayProfile.screenMode == 1) {
            inputFont = Platform.getLargeFont();
        } else {
            inputFont = Platform.getSmallFont();
        }
        inputFont.setColor(0);
        short[] textGlyphs = inputFont.shapeText(this.input);

        // Centres the text vertically in the box; e.g. a 12-pixel font lands (20 - 12) / 2 = 4
        // pixels below the box top.
        int textY = this.viewport.y + this.viewport.height - 3 - BOX_HEIGHT + (BOX_HEIGHT - inputFont.height) / 2;
        int textX = this.viewport.x + 3 + 4;
        inputFont.drawLeftAligned(graphics, textY, textX, textGlyphs);
    }

    public final void startBlink() {
        super.startBlink();
        new Thread(this).start();
    }

    public void run() {
        boolean toggle = true;
        while (this.isActive()) {
            if (this.viewport == null) continue;
            this.drawCursor(toggle);
            // Flipping after each draw means one full on/off cycle spans two 300 ms sleeps.
            toggle = !toggle;
            try {
                Thread.sleep(300L);
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    public final void stopBlink() {
        super.stopBlink();
        this.drawCursor(false);
    }

    public final boolean handleKey(int keyCode, boolean released) {
        // The superclass sees the key first; digits and -8 are handled here only if it declines.
        if (super.handleKey(keyCode, released)) {
            return true;
        }
        if (keyCode >= 48 && keyCode < 58) {
            // Key codes 48 to 57 are the characters '0' to '9', so the appended int is one decimal
            // digit; e.g. 53 appends "5".
            this.input.append(keyCode - 48);
            sama.framework.app.Screen.repaint();
            return true;
        }
        if (keyCode == -8) {
            if (this.input.length() > 0) {
                this.input.deleteCharAt(this.input.length() - 1);
                sama.framework.app.Screen.repaint();
                return true;
            }
            // With an empty buffer, -8 is reported to the caller as unhandled.
            return false;
        }
        return false;
    }
}
