package sama.framework.app;

import javax.microedition.lcdui.Image;

import unnamed.Button;
import unnamed.Platform;

/**
 * A yes/no question over a backdrop. Yes shows the parent again and then tells the listener; no
 * only shows the parent.
 */
public class ConfirmDialog extends MessageDialog {
    /** Asks the general question "are you sure?" (text 2). */
    public ConfirmDialog(Image backdrop, Screen parent, ConfirmListener listener, boolean flag) {
        this(backdrop, parent, listener, Platform.texts.get(2), 110, flag);
    }

    public ConfirmDialog(Image backdrop, Screen parent, ConfirmListener listener, short[] prompt, int height, boolean flag) {
        super(backdrop, parent, listener, false, prompt, null, height, null);
        this.no = new Button(0, Platform.texts.get(0));
    }
}
