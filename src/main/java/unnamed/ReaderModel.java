/*
 * Routes the soft keys, key presses and taps of a GameScreen to its buttons, and paints the bar
 * and the popup. Slot 0 holds one left button; slot 1 fills the right vector, whose first button
 * is the one shown on the bar, while the rest fill the popup. consumeKey and pointerPressed both
 * lead to leftKey, rightKey or fire, and these share the open flag and the selected popup row.
 * When swapped is set, the two soft keys and the bar sides trade places.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The soft-key bar of a GameScreen and its options popup. The left soft key fires the slot-0
 * button. The right soft key fires the only slot-1 button, or, when slot 1 holds more, opens a
 * popup listing all but the first.
 */
public final class ReaderModel {
    private final GameScreen owner;
    private Button left;
    private final Vector right = new Vector();
    Button defaultButton;
    boolean shortcuts;
    boolean swapped;
    private boolean visible = true;
    private boolean open;
    private int selected;

    ReaderModel(GameScreen owner) {
        this.owner = owner;
    }

    public static int getBarHeight() {
        // The bar, and every popup row, is the small font's height plus 8 pixels.
        return Platform.smallFont().height + 8;
    }

    void add(Button button, int slot) {
        if (slot == 0) {
            left = button;
        } else {
            // Removing before adding keeps a button from appearing twice; adding it again moves it
            // to the end.
            right.removeElement(button);
            right.addElement(button);
        }
    }

    void clearRight() {
        right.removeAllElements();
        defaultButton = null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isOpen() {
        return open;
    }

    void close() {
        open = false;
    }

    /** The list entry a tap on the popup would choose; the popup holds buttons only. */
    public MenuEntry getItem() {
        return null;
    }

    Button shortcut(int key) {
        // Shortcuts apply only when enabled and for key codes of 35 and up; the search covers
        // every right button, including the one shown on the bar.
        if (!shortcuts || key < 35) {
            return null;
        }
        for (int i = 0; i < right.size(); i++) {
            Button b = (Button) right.elementAt(i);
            if (b.keyCode == key) {
                return b;
            }
        }
        return null;
    }

    private int popupSize() {
        // The first right button sits on the bar, so the popup holds one fewer, and popupItem
        // shifts its index by one.
        return right.size() - 1;
    }

    private Button popupItem(int i) {
        return (Button) right.elementAt(i + 1);
    }

    private void fire(Button b) {
        // The popup is closed before the owner handles the button, so the handler always finds it
        // closed.
        open = false;
        owner.onButtonPressed(b);
    }

    private void leftKey() {
        if (open) {
            open = false;
            owner.refresh();
        } else if (left != null) {
            fire(left);
        }
    }

    private void rightKey() {
        if (open) {
            fire(popupItem(selected));
        } else if (right.size() == 1) {
            fire((Button) right.elementAt(0));
        } else if (right.size() > 1) {
            open = true;
            selected = 0;
            owner.refresh();
        }
    }

    /** Soft keys, and every key while the popup is open. */
    public boolean consumeKey(int key) {
        if (key == -6 || key == -7) {
            // The comparison acts as an exclusive or: without swap, -6 is the left key; with swap,
            // -6 runs rightKey and -7 runs leftKey.
            if ((key == -6) != swapped) {
                leftKey();
            } else {
                rightKey();
            }
            return true;
        }
        if (!open) {
            return false;
        }
        if (key == -1) {
            // Adding popupSize - 1 instead of subtracting 1 avoids a negative remainder: with 3
            // rows, row 0 moves up to row 2.
            selected = (selected + popupSize() - 1) % popupSize();
        } else if (key == -2) {
            selected = (selected + 1) % popupSize();
        } else if (key == -5) {
            fire(popupItem(selected));
            return true;
        } else {
            Button b = shortcut(key);
            if (b != null) {
                fire(b);
                return true;
            }
        }
        // While the popup is open, every key is consumed, matched or not, and the screen is
        // refreshed.
        owner.refresh();
        return true;
    }

    /** Taps on the bar press its soft keys; taps on the popup choose a row or close it. */
    boolean pointerPressed(int x, int y) {
        int w = GameScreen.getWidth();
        int h = GameScreen.getHeight();
        if (open) {
            // With a screen 320 high, a 24-pixel bar and 3 popup rows, popupTop is 320 - 24 - 72 =
            // 224, and a tap at y 260 picks row 1; taps left of w / 3 or outside the rows close
            // the popup instead.
            int row = (y - popupTop()) / getBarHeight();
            if (y >= popupTop() && row < popupSize() && x >= w / 3) {
                fire(popupItem(row));
            } else {
                open = false;
                owner.refresh();
            }
            return true;
        }
        if (visible && y >= h - getBarHeight()) {
            // The tap goes through consumeKey, so swapped applies to the bar halves as well.
            consumeKey(x < w / 2 ? -6 : -7);
            return true;
        }
        return false;
    }

    private int popupTop() {
        // The popup sits directly above the bar.
        return GameScreen.getHeight() - getBarHeight() - popupSize() * getBarHeight();
    }

    void paintBar(Graphics g) {
        if (!visible) {
            return;
        }
        int w = GameScreen.getWidth();
        int top = GameScreen.getHeight() - getBarHeight();
        g.setColor(Theme.barColor);
        g.fillRect(0, top, w, getBarHeight());
        BookBase font = Platform.smallFont();
        font.setColor(Theme.barTextColor);
        // When swapped, the first right button is drawn at the left edge and the slot-0 button at
        // the right.
        Button l = swapped ? first() : left;
        Button r = swapped ? left : first();
        if (l != null) {
            paintButton(g, font, l, top, 4, false);
        }
        if (r != null) {
            paintButton(g, font, r, top, w - 4, true);
        }
    }

    private Button first() {
        return right.isEmpty() ? null : (Button) right.elementAt(0);
    }

    /** An icon, or else the label, against the left or the right edge. */
    private static void paintButton(Graphics g, BookBase font, Button b, int top, int edge, boolean rightEdge) {
        Image icon = b.getIcon();
        int mid = top + getBarHeight() / 2;
        if (icon != null) {
            g.drawImage(icon, edge, mid, Graphics.VCENTER | (rightEdge ? Graphics.RIGHT : Graphics.LEFT));
        } else if (b.getLabel() != null) {
            if (rightEdge) {
                font.drawRun(g, mid - font.height / 2, edge, b.getLabel());
            } else {
                font.drawLeftAligned(g, mid - font.height / 2, edge, b.getLabel());
            }
        }
    }

    void paintPopup(Graphics g) {
        if (!open) {
            return;
        }
        int w = GameScreen.getWidth();
        int left = w / 3;
        int rh = getBarHeight();
        BookBase font = Platform.smallFont();
        for (int i = 0; i < popupSize(); i++) {
            int y = popupTop() + i * rh;
            g.setColor(i == selected ? Theme.highlightColor : Theme.barColor);
            g.fillRect(left, y, w - left, rh);
            Button b = popupItem(i);
            Image icon = b.getIcon();
            if (icon != null) {
                g.drawImage(icon, w - 4, y + rh / 2, Graphics.VCENTER | Graphics.RIGHT);
            }
            font.setColor(Theme.barTextColor);
            // The label's right edge stays clear of the icon, whose own right edge is at w - 4.
            font.drawRun(g, y + (rh - font.height) / 2, w - 8 - (icon == null ? 0 : icon.getWidth()), b.getLabel());
        }
        g.setColor(Theme.barTextColor);
        g.drawRect(left, popupTop(), w - left - 1, popupSize() * rh - 1);
    }
}
