/*
 * Lists the bookmarked verses of one chapter and lets the user open, delete or share them.
 * bindContent loads verse numbers from Bookmarks for the static chapterNumber and labels each one
 * with a language-dependent prefix. updateMenu rebuilds the soft buttons and adds delete only
 * while the list has items. Delete goes through a ConfirmDialog, and its confirmation, onConfirm,
 * removes both the bookmark and the row. Back returns to the screen given to the constructor.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.ConfirmDialog;
import sama.framework.app.ConfirmListener;
import sama.framework.app.Screen;
import unnamed.BookBase;
import unnamed.Bookmarks;
import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.Platform;

public final class VerseListScreen extends Menu implements ConfirmListener {

    private final Screen parentScreen;
    /**
     * The field is static, so each new instance overwrites the chapter for all instances, and
     * bindContent and onConfirm use whichever chapter was set last.
     */
    private static int chapterNumber;
    private Vector verseNumbers;
    private Button showButton;
    private Button deleteButton;

    public VerseListScreen(int chapterNumber, Screen parent) {
        super(Platform.texts.get(22));
        VerseListScreen.chapterNumber = chapterNumber;
        this.parentScreen = parent;
    }

    protected void createButtons() {
        backButton = new Button(1, Platform.texts.get(13),"/gfx/ret.bin");
        optionsButton = new Button(0, Platform.texts.get(12),"/gfx/op.bin");
        super.addButton(backButton, 0);
        super.addButton(optionsButton, 1);

        deleteButton = new Button(4, Platform.texts.get(20));
        showButton = new Button(5, Platform.texts.get(33));
        super.addButton(optionsButton, 1);
        super.addButton(showButton, 1);
        setDefaultButton(showButton);
    }

    public void updateMenu() {
        super.updateMenu();
        // Buttons are cleared and re-added on every update so that delete appears only while
        // entries exist; for example, after the last bookmark is removed, the next update leaves
        // delete out. Button 6 is the share action.
        clearMenuButtons();
        super.addButton(optionsButton, 1);
        super.addButton(new Button(6, Platform.texts.get(30)), 1);
        super.addButton(showButton, 1);
        setDefaultButton(showButton);
        if (contentView.size() == 0) {
            return;
        }
        super.addButton(deleteButton, 1);
    }

    protected void bindContent(MenuBuilder menuBuilder) {
        menuBuilder.setCheckable(false);
        // The Vector is kept in verseNumbers, and each entry id is the verse number itself.
        verseNumbers = Bookmarks.getInstance().getVerses(chapterNumber);
        BookBase book = Platform.smallFont();
        for (int i = 0; i < verseNumbers.size(); i++) {
            int verseNumber = ((Integer) verseNumbers.elementAt(i)).intValue();
            // Languages 1 and 2 each get their own prefix; every other language gets the last
            // prefix.
            short[] verseLabel = Platform.language == 1 ? book.shapeText(new StringBuffer("\u0622\u06cc\u0629 : " + verseNumber)) :
                    Platform.language == 2 ? book.shapeText(new StringBuffer("verse : " + verseNumber)) :
                        book.shapeText(new StringBuffer("\u0622\u06cc\u0647 : " + verseNumber));
            menuBuilder.addEntry(new MenuEntry(verseNumber, null, verseLabel, null));
        }
    }

    public void onButtonPressed(Button button) {
        switch (button.getId()) {
            case 1:
                navigator.show(parentScreen);
                return;
            case 4:
                // An empty list shows no dialog, so onConfirm never runs without a selection.
                if (contentView.size() <= 0) {
                    return;
                }
                Image bg = background == null ? null : background.getImage();
                drawBackground(bg);
                navigator.show(new ConfirmDialog(bg, this, this, false).getScreen());
                return;
            case 5:
                if (contentView.size() <= 0) {
                    return;
                }
                // The selected id is read before onExit(). It is handed to scrollToPage only
                // after the reader screen has been shown.
                int verseToScrollTo = contentView.getSelected().id;
                onExit();
                ReaderScreen readerScreen = new ReaderScreen(parentScreen, null);
                navigator.show(readerScreen);
                readerScreen.scrollToPage(verseToScrollTo);
                return;
            case 6:
                Image bg2 = null;
                // Without a background, nothing is painted and share receives null as the image.
                if (background != null) {
                    bg2 = background.getImage();
                    paintContent(bg2.getGraphics());
                }
                Bookmarks.getInstance().share(this, bg2);
                break;
        }
    }

    // deletes the selected verse once the dialog is confirmed
    public void onConfirm(Object obj) {
        // The selected id is the verse number assigned in bindContent.
        int verseToDelete = contentView.getSelected().id;
        Bookmarks.getInstance().remove(chapterNumber, verseToDelete);
        contentView.removeSelected();
        // AppConfig's bookmarks are refreshed only when the chapter's last bookmark has been
        // removed.
        if (contentView.size() == 0) {
            AppConfig.getInstance().refreshBookmarks();
        }
        contentView.invalidate();
        refresh();
    }

    public void dispose() {
        // contentView is dropped before releaseResources, so methods that read contentView must
        // not run after dispose.
        contentView = null;
        releaseResources();
    }
}
