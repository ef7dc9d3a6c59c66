package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.AppConfig;
import app.ReaderScreen;
import sama.framework.app.Application;

/**
 * The reader's options dialog: one line, "add this verse to the list". OK (button 1, or a tap on
 * the line) adds the verse at the top of the reader's view to the bookmarks of the chapter being
 * read; the other button returns to the reader unchanged.
 */
public final class OptionsMenu implements Listener {
    private final ReaderScreen reader;
    private final Image backdrop;
    private DialogScreen dialog;
    private TextPanel textPanel;
    private Button ok;

    public OptionsMenu(ReaderScreen reader, Image backdrop) {
        this.reader = reader;
        this.backdrop = backdrop;
    }

    public void show() {
        ok = new Button(1, Platform.texts.get(10));
        Button cancel = new Button(0, Platform.texts.get(0));
        dialog = new DialogScreen(backdrop, 110, this, cancel, ok, null, ok, false);
        Application.appViewer.show(dialog);
    }

    public void paintPanel(Graphics g, int top, int left, int width, boolean contentOnly) {
        if (textPanel == null) {
            Vector lines = new Vector();
            lines.addElement(Platform.texts.get(14));
            textPanel = new TextPanel(null, null, null, lines, 0, null);
            textPanel.layout();
        }
        textPanel.setOffset(left + 10, width - 20);
        textPanel.setTop(top + 30);
        if (contentOnly) {
            textPanel.drawAll(g);
        } else {
            BookBase font = Platform.smallFont();
            font.setColor(Theme.textColor);
            font.drawRun(g, top + 6, left + width - 10, Platform.texts.get(62));
        }
    }

    public boolean dispatchKey(int key, boolean repeat) {
        return false;
    }

    public boolean handlePointer(int x, int y) {
        if (!textPanel.handleTouch(x, y)) {
            return false;
        }
        handleAction(ok);
        return true;
    }

    public void handleAction(Button button) {
        dialog.dispose();
        Application.appViewer.show(reader);
        if (button.getId() == 1) {
            Bookmarks.getInstance().add(AppConfig.getInstance().getSelection().index, reader.parsePageNumber());
            reader.showMessage(Platform.texts.get(15));
        }
    }
}
