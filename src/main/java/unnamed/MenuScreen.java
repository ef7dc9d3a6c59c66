/*
 * Dialog that lets the reader pick one of three choices in a TextPanel and stores it as
 * AppSettings.pageSource. The panel is built only in paintPanel with contentOnly false, and show,
 * dispatchKey, handleAction and handlePointer all use it, so that paint must come first. show
 * opens a DialogScreen with this object as listener. Keys and touches go to the panel, and
 * handleAction closes the dialog and then either returns to the reader or saves the selection and
 * reopens the current page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ReaderScreen;
import sama.framework.app.Application;
import sama.framework.app.DisplayProfile;

public final class MenuScreen implements Listener {
    private final Image backdrop;
    private final ReaderScreen reader;
    private DialogScreen dialog;
    private TextPanel textPanel;

    public MenuScreen(ReaderScreen reader, Image backdrop) {
        this.reader = reader;
        this.backdrop = backdrop;
    }

    public final void show() {
        short[] cancelText = Platform.texts.get(0);
        short[] okText = Platform.texts.get(10);
        Button okButton = new Button(1, okText);
        Button cancelButton = new Button(0, cancelText);
        if (DisplayProfile.screenMode == 1) {
            // The 110 and 185 passed here per screen mode are the same values paintPanel subtracts
            // when placing the panel, so change them together.
            this.dialog = new DialogScreen(this.backdrop, 110, this, cancelButton, okButton, null, okButton, false);
        } else {
            this.dialog = new DialogScreen(this.backdrop, 185, this, cancelButton, okButton, null, okButton, false);
        }
        Application.appViewer.show(this.dialog);
        this.textPanel.activate();
    }

    public final boolean dispatchKey(int keyCode, boolean repeat) {
        return this.textPanel.handleKey(keyCode, repeat);
    }

    /**
     * The panel is deactivated and the animation played before either branch runs.
     */
    public final void handleAction(Button button) {
        this.textPanel.deactivate();
        this.dialog.dispose();
        // Id 1 is the OK button; the default branch covers cancel and any other id.
        switch (button.getId()) {
            default: {
                Application.appViewer.show(this.reader);
                return;
            }
            case 1: {
                AppSettings config = AppSettings.getInstance();
                config.pageSource = this.textPanel.getSelectedPage();
                config.save();
                this.reader.openCurrentPage();
            }
        }
    }

    public final boolean handlePointer(int x, int y) {
        // The panel is deactivated before the touch is forwarded, as in handleAction.
        this.textPanel.deactivate();
        return this.textPanel.handleTouch(x, y);
    }

    /**
     * With contentOnly false, this builds the panel on first use, draws the title and sets
     * offsets. With true, it only draws the panel.
     */
    public final void paintPanel(Graphics graphics, int top, int left, int width, boolean contentOnly) {
        // Panel width in pixels: 135 by default, 200 when screenMode is 2.
        int panelWidth = 135;
        if (DisplayProfile.screenMode == 2) {
            panelWidth = 200;
        }

        if (!contentOnly) {
            if (this.textPanel == null) {
                // Background image for the panel, or null when no engine exists.
                Image image = Application.engine == null ? null : Application.engine.getImage();
                Vector lines = new Vector();
                short[] line = new short[]{169, 75, 164, 130, 59, 168, 69};
                lines.addElement(line);
                line = new short[]{169, 75, 70, 48, 128, 169, 69};
                lines.addElement(line);
                line = new short[]{71, 148, 70, 100, -2, 169, 75, 164, 48, 168, 69};
                lines.addElement(line);
                // The panel starts on the saved pageSource, so reopening the dialog shows the
                // current choice.
                this.textPanel = new TextPanel(null, null, null, lines, AppSettings.getInstance().pageSource, image);
                this.textPanel.layout();
                this.textPanel.show();
            }
            
            BookBase font;
            int menuFontSize;
            if (DisplayProfile.screenMode == 1) {
                // Low-memory devices use DialogScreen's font size; others always use size 1.
                menuFontSize = Application.hasLowMemory ? DialogScreen.fontSize : 1;
                font = Platform.getLargeFont(menuFontSize);
            } else {
                menuFontSize = Application.hasLowMemory ? DialogScreen.fontSize : 1;
                font = Platform.getSmallFont(menuFontSize);
            }
            // Title right-aligned 5 pixels inside the right edge at top + 20; the panel starts 5
            // pixels lower, at top + 25.
            font.drawRun(graphics, top + 20, left + width - 5, Platform.texts.get(68));
            int panelTop = top + 25;
            
            // With enough memory the panel is painted once at offset 0 before moving to offset
            // left. In low-memory mode it is painted only at offset left.
            if (!Application.hasLowMemory) {
                this.textPanel.setOffset(0, panelWidth);
                this.textPanel.paintAt(graphics, panelTop, 0);
            }
            
            this.textPanel.setOffset(left, panelWidth);
            if (Application.hasLowMemory) {
                this.textPanel.paintAt(graphics, panelTop, 0);
            }
            
            if (!Application.hasLowMemory) {
                if (DisplayProfile.screenMode == 1) {
                    // Worked example: screen height 320 on type 1 gives (320 - 110) / 3 = 70 added
                    // to panelTop.
                    this.textPanel.setTop((Application.appViewer.getHeight() - 110) / 3 + panelTop);
                } else {
                    // Other screen modes subtract 185 instead; e.g. height 320 adds (320 - 185) /
                    // 3 = 45.
                    this.textPanel.setTop((Application.appViewer.getHeight() - 185) / 3 + panelTop);
                }
            }
        }

        // Reapplied on every call so drawAll uses the current left offset.
        this.textPanel.setOffset(left, panelWidth);
        if (contentOnly) {
            this.textPanel.drawAll(graphics);
        }
    }
}
