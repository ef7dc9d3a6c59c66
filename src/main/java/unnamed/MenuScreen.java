package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ReaderScreen;
import sama.framework.app.Application;
import sama.framework.app.DisplayProfile;

/**
 * Page-choice dialog. Button id 1 stores the selected page and opens it; any other id returns to
 * the reader unchanged.
 */
public final class MenuScreen implements Listener {
    private final Image background;
    private final ReaderScreen app;
    private DialogScreen mainScreen;
    private TextPanel textPanel;

    public MenuScreen(ReaderScreen app, Image image) {
        this.app = app;
        this.background = image;
    }

    /**
     * Dialog height is 110 on profile type 1 and 185 otherwise. paintPanel uses the same numbers
     * to place the panel, so change them together.
     */
    public final void show() {
        short[] cancelText = Platform.texts.get(0);
        short[] okText = Platform.texts.get(10);
        Button okButton = new Button(1, okText);
        Button cancelButton = new Button(0, cancelText);
        if (DisplayProfile.screenMode == 1) {
            this.mainScreen = new DialogScreen(this.background, 110, this, cancelButton, okButton, null, okButton, false);
        } else {
            this.mainScreen = new DialogScreen(this.background, 185, this, cancelButton, okButton, null, okButton, false);
        }
        Application.appViewer.show(this.mainScreen);
        // textPanel is created inside paintPanel, so it is null until the dialog has called
        // paintPanel at least once.
        this.textPanel.activate();
    }

    public final boolean dispatchKey(int keyCode, boolean fireOnPress) {
        if (this.textPanel.handleKey(keyCode, fireOnPress)) {
            return true;
        }
        return false;
    }

    /**
     * Selection is cleared and the animation played before either branch runs.
     */
    public final void handleAction(Button button) {
        this.textPanel.clearSelection();
        this.mainScreen.dispose();
        switch (button.getId()) {
            default: {
                Application.appViewer.show(this.app);
                return;
            }
            case 1: {
                AppSettings config = AppSettings.getInstance();
                // The page is saved before openCurrentPage runs.
                config.pageSource = this.textPanel.getSelectedPage();
                config.save();
                this.app.openCurrentPage();
            }
        }
    }

    public final boolean handlePointer(int x, int y) {
        this.textPanel.clearSelection();
        if (this.textPanel.handleTouch(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * With isActuallyPaint false, this builds the panel on first use, draws the title and sets
     * offsets. With true, it only draws the panel.
     */
    public final void paintPanel(Graphics graphics, int x, int y, int parentHeight, boolean isActuallyPaint) {
        int panelHeight = 135;
        if (DisplayProfile.screenMode == 2) {
            panelHeight = 200;
        }

        if (!isActuallyPaint) {
            if (this.textPanel == null) {
                Image image = Application.engine == null ? null : Application.engine.getImage();
                Vector lines = new Vector();
                short[] line = new short[]{169, 75, 164, 130, 59, 168, 69};
                lines.addElement(line);
                line = new short[]{169, 75, 70, 48, 128, 169, 69};
                lines.addElement(line);
                line = new short[]{71, 148, 70, 100, -2, 169, 75, 164, 48, 168, 69};
                lines.addElement(line);
                this.textPanel = new TextPanel(null, null, null, lines, AppSettings.getInstance().pageSource, image);
                this.textPanel.layout();
                this.textPanel.show();
            }
            
            BookBase bookBase;
            int menuFontSize;
            if (DisplayProfile.screenMode == 1) {
                menuFontSize = Application.hasLowMemory ? DialogScreen.fontSize : 1;
                bookBase = Platform.getLargeFont(menuFontSize);
            } else {
                menuFontSize = Application.hasLowMemory ? DialogScreen.fontSize : 1;
                bookBase = Platform.getSmallFont(menuFontSize);
            }
            bookBase.drawRun(graphics, x + 20, y + parentHeight - 5, Platform.texts.get(68));
            int panelX = x + 25;
            
            // With enough memory the panel is painted once at offset 0 before moving to y. In
            // low-memory mode it is painted only at y.
            if (!Application.hasLowMemory) {
                this.textPanel.setOffset(0, panelHeight);
                this.textPanel.paintAt(graphics, panelX, 0);
            }
            
            this.textPanel.setOffset(y, panelHeight);
            if (Application.hasLowMemory) {
                this.textPanel.paintAt(graphics, panelX, 0);
            }
            
            if (!Application.hasLowMemory) {
                if (DisplayProfile.screenMode == 1) {
                    // Worked example: screen height 320 on type 1 gives (320 - 110) / 3 = 70 added
                    // to panelX.
                    this.textPanel.setTop((Application.appViewer.getHeight() - 110) / 3 + panelX);
                } else {
                    this.textPanel.setTop((Application.appViewer.getHeight() - 185) / 3 + panelX);
                }
            }
        }

        // Reapplied on every call so drawAll uses the current y.
        this.textPanel.setOffset(y, panelHeight);
        if (isActuallyPaint) {
            this.textPanel.drawAll(graphics);
        }
    }
}
