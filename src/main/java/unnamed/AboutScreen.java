package unnamed;

import sama.framework.app.Screen;

/**
 * A page of text read from a resource, scrolled with the keys or by dragging; Back returns to the
 * screen that opened it. This one tells about the publisher.
 */
public class AboutScreen extends GameScreen {
    private final Screen parent;
    private final String resource;

    public AboutScreen(Screen parent) {
        this(parent, Platform.texts.get(40), "/t/about.txt");
    }

    protected AboutScreen(Screen parent, short[] title, String resource) {
        super(title);
        this.parent = parent;
        this.resource = resource;
    }

    protected void createButtons() {
        addButton(new Button(1, Platform.texts.get(13), "/gfx/ret.bin"), 0);
    }

    protected void createMenu() {
        BookBase font = Platform.mediumFont();
        world = new TextLayout(getGraphics(), getViewArea(), font.toShapedGlyphs(Platform.readText(resource)), font, 0, true,
                background == null ? null : background.canvasImage);
        world.setAlignment(1);
    }

    public void onButtonPressed(Button button) {
        navigator.show(parent);
    }
}
