/*
 * Paints a message panel inside a DialogScreen and handles its buttons. getScreen builds that
 * screen with this object as its listener, paintPanel wraps the glyph message into lines, and
 * handleAction returns to the parent before telling the listener. The yes button is always created
 * here. The no button stays null unless a subclass sets it, as ConfirmDialog does.
 */
package sama.framework.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BookBase;
import unnamed.Button;
import unnamed.DialogScreen;
import unnamed.Listener;
import unnamed.Platform;
import unnamed.Theme;

/**
 * A message over a backdrop with one button. Its button shows the parent again and then tells
 * the listener, which may go elsewhere from there.
 */
public class MessageDialog implements Listener {
    private final Image backdrop;
    protected final Screen parent;
    private final ConfirmListener listener;
    private final boolean error;
    private final short[] message;
    private final int height;
    protected Button yes;
    protected Button no;

    public MessageDialog(Image backdrop, Screen parent, ConfirmListener listener, boolean error,
            short[] message, Object unused, int height, short[] buttonLabel) {
        this.backdrop = backdrop;
        this.parent = parent;
        this.listener = listener;
        this.error = error;
        this.message = message;
        this.height = height;
        this.yes = new Button(1, buttonLabel == null ? Platform.texts.get(10) : buttonLabel);
    }

    public Screen getScreen() {
        return new DialogScreen(backdrop, height, this, no, yes, null, yes, false);
    }

    /** The message, broken at its spaces into lines that fit the panel. */
    public void paintPanel(Graphics g, int top, int left, int width, boolean contentOnly) {
        // With contentOnly set, or with no message, nothing is drawn.
        if (contentOnly || message == null) {
            return;
        }
        BookBase font = Platform.smallFont();
        // Error messages are drawn in dark red, and others in the theme's text colour.
        font.setColor(error ? 0xA00000 : Theme.textColor);
        int row = top + 8;
        int start = 0;
        // Each pass fills one line word by word, where a word ends just before a -2 space code.
        // The first word is always taken even when it is too wide, so the loop keeps moving on
        // long words. For example, with [a,b,-2,c,d], if "ab cd" is wider than width - 20 but "ab"
        // fits, the line is 0..2, the next start is 3 and "cd" goes on the next line.
        while (start < message.length) {
            int end = start;
            int fit = start;
            while (end < message.length) {
                int next = end + 1;
                while (next < message.length && message[next] != -2) {
                    next++;
                }
                if (font.measureRun(slice(start, next)) > width - 20 && fit > start) {
                    break;
                }
                fit = next;
                end = next;
            }
            // drawRun ends the line at the right column, so the lines are right-aligned with a
            // 10-pixel margin.
            font.drawRun(g, row, left + width - 10, slice(start, fit));
            row += font.height + 2;
            // Skips the space that ended the line, so the next line does not begin with a gap.
            start = fit < message.length && message[fit] == -2 ? fit + 1 : fit;
        }
    }

    private short[] slice(int from, int to) {
        short[] part = new short[to - from];
        System.arraycopy(message, from, part, 0, part.length);
        return part;
    }

    public boolean dispatchKey(int key, boolean repeat) {
        return false;
    }

    public boolean handlePointer(int x, int y) {
        return false;
    }

    public void handleAction(Button button) {
        // The parent is shown first so that a screen shown by the listener replaces it instead of
        // being replaced by it.
        parent.navigator.show(parent);
        if (button == yes && listener != null) {
            listener.onConfirm(this);
        }
    }
}
