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
    private Button selectButton; //!< Selection button
    private Button sendButton; //!< Send button
    private StringBuffer bookText; //!< Buffer text
    /**
     * Line number of the parent's view, used to place the selection start.
     */
    private final int startLine;
    private final ArabicTextLayout book;

    /**
     * Creates text screen.
     *
     * @param parent Parent screen
     * @param text Text content
     * @param startLine the line the view opens at
     */
    public TextScreen(final sama.framework.app.Screen parent,
            final StringBuffer text,
            final int startLine, ArabicTextLayout book) {
        this.parentScreen = parent;
        this.bookText = text;
        this.startLine = startLine;
        this.book = book;
    }


    protected final void createButtons() {
        //Create commands
        this.selectButton = new Button(1,
                Platform.texts.get(28));
        this.sendButton = new Button(2,
                Platform.texts.get(29));
        addButton(new Button(0,
                Platform.texts.get(0)), 0);
        addButton(selectButton, 1);
        setDefaultButton(selectButton);
    }

    protected final void createMenu() {
        ArabicTextLayout glyphs = this.book;
        short[] text = glyphs.shapeText(bookText);
        Viewport viewport = this.getViewArea();
        this.world = new TextLayout(getGraphics(), viewport, text, glyphs, 0,
                true, this.background == null ? null : this.background.canvasImage);
        this.world.setAlignment(1);
        // Scrolls down startLine - 1 lines so the view opens at the given line, then marks the
        // selection start there.
        for (int k = 0; k < startLine - 1; k++) {
            this.world.scrollDown();
        }
        this.world.markSelectionStart();
    }

    //Button press handler
    public final void onButtonPressed(final Button button) {
        switch (button.getId()) {
            case 0:
                //Go back to parent screen
                bookText = null;
                navigator.show(parentScreen);
                break;
            case 1:
                // Marks the selection end and swaps the select button for the send button.
                clearMenuButtons();
                this.addButton(sendButton, 1);
                setDefaultButton(sendButton);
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
