/*
 * Shows the registration text (Platform.texts entry 106) with two buttons. Button 1 goes straight
 * to the main menu. Button 2 creates an SmsSender, paints this screen onto a copy of the
 * background image and shows a MessageDialog over it, and the dialog's confirmation also returns
 * to the main menu. The font follows the saved font-size setting.
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.ConfirmListener;
import sama.framework.app.MessageDialog;
import unnamed.AppSettings;
import unnamed.BookBase;
import unnamed.Button;
import unnamed.GameScreen;
import unnamed.Platform;
import unnamed.SmsSender;
import unnamed.TextLayout;
import unnamed.Theme;

public final class RegistrationScreen extends GameScreen implements ConfirmListener {
    
    protected void createButtons() {
        // Button 1 is placed in slot 0 and button 2 in slot 1; only id 2 has its own case in
        // onButtonPressed, so every other id falls to default.
        super.addButton(new Button(1, Platform.texts.get(0)), 0);
        super.addButton(new Button(2, Platform.texts.get(5)), 1);
    }
    
    protected void createMenu() {
        BookBase font;
        int fontSize = AppSettings.getInstance().getFontSize();
        // A font size of 0 selects the small font and 1 the medium font; any other value,
        // including out-of-range ones, selects the large font.
        if (fontSize == 0) {
            font = Platform.smallFont();
        } else if (fontSize == 1) {
            font = Platform.mediumFont();
        } else {
            font = Platform.largeFont();
        }
        world = new TextLayout(getGraphics(), getViewArea(), Platform.texts.get(106), font, 0, true,
                                (background == null) ? null : background.canvasImage);
        world.setColor(0, Theme.textColor);
    }

    public void onButtonPressed(Button button) {
        switch (button.getId()) {
            case 2:
                new SmsSender("SampleApp-publisher", "3000000000", null, null);
                Image bg = background == null ? null : background.getImage();
                // In simple mode the dialog receives the background image as it is, without the
                // screen text drawn into it. Outside simple mode, bg must be non-null because its
                // graphics are used.
                if (!simpleMode) {
                    drawBackground(bg);
                    world.paint(bg.getGraphics());
                }
                // This screen is passed in both listener positions, and the dialog's message and
                // button labels come from texts 107 and 10.
                navigator.show(new MessageDialog(bg, this, this, false,
                                        Platform.texts.get(107),
                                        null, 90,
                                        Platform.texts.get(10)).getScreen());
                return;
            default:
                navigator.show(MainMenuScreen.getInstance());
        }
    }

    public void onConfirm(Object obj) {
        navigator.show(MainMenuScreen.getInstance());
    }

    protected void paintHeader(Graphics g) {
        // The title is reset to text 5 on every header paint, which replaces any title set
        // earlier.
        title =Platform.texts.get(5);
        super.paintHeader(g);
    }
}
