package app;

import sama.framework.app.Application;

import unnamed.ArabicTextLayout;
import unnamed.Button;
import unnamed.GameScreen;
import unnamed.Platform;
import unnamed.TextLayout;
import unnamed.Viewport;

//Text view screen with selection sharing
public final class TextScreen extends unnamed.GameScreen {

    private sama.framework.app.Screen parentScreen; //!< Parent screen
    private Button closeButton; //!< Selection button
    private Button infoButton; //!< Send button
    private StringBuffer bookText; //!< Buffer text
    /**
     * Line number of the parent's view, used to place the selection start.
     */
    private final int pageOffset;
    private final ArabicTextLayout book;

    /**
     * Creates text screen.
     *
     * @param screen Parent screen
     * @param text Text content
     * @param i offset
     */
    public TextScreen(final sama.framework.app.Screen screen,
            final StringBuffer text,
            final int i, ArabicTextLayout book) {
        this.parentScreen = screen;
        this.bookText = text;
        pageOffset = i;
        this.book = book;
    }


    protected final void createButtons() {
        //Create commands
        this.closeButton = new Button(1,
                Platform.texts.get(28));
        this.infoButton = new Button(2,
                Platform.texts.get(29));
        addButton(new Button(0,
                Platform.texts.get(0)), 0);
        addButton(closeButton, 1);
        setDefaultButton(closeButton);
    }

    protected final void createMenu() {
        ArabicTextLayout glyphs = this.book;
        short[] text = glyphs.shapeText(bookText);
        Viewport viewport = this.getViewArea();
        this.world = new TextLayout(getGraphics(), viewport, text, glyphs, 0,
                true, this.background == null ? null : this.background.canvasImage);
        this.world.setAlignment(1);
        // Scrolls down pageOffset - 1 lines so the view opens at the given line, then marks the
        // selection start there.
        for (int k = 0; k < pageOffset - 1; k++) {
            this.world.scrollDown();
        }
        this.world.markSelectionStart();
    }

    //Button press handler
    public final void onButtonPressed(final Button key) {
        switch (key.getId()) {
            case 0:
                //Go back to parent screen
                bookText = null;
                navigator.show(parentScreen);
                break;
            case 1:
                // Marks the selection end and swaps the select button for the send button.
                clearMenuButtons();
                this.addButton(infoButton, 1);
                setDefaultButton(infoButton);
                world.markSelectionEnd();
                this.refresh();
                break;
            case 2:
                //Share selected text
                Application.showOtherForm(new ShareForm(world.getSelectedText()));

                navigator.show(parentScreen);
                break;
            default:
                break;
        }
    }

    //Adjusts view area for embedded mode
    protected final Viewport getViewArea() {
        Viewport viewport = new Viewport(super.getViewArea());
        if (simpleMode) {
            viewport.x = 4;
            viewport.width -= 8;
        }
        return viewport;
    }
}
