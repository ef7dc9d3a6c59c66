/*
 * Full-screen touch keyboard that edits a copy of a TextBox and writes the result back to the
 * source only when the commit key is pressed. The constructor builds the copy by type, then picks
 * a key table and matching row and column edge tables from screen mode, layout and variant.
 * initImages renders the grid as normal and pressed images and centres it near the bottom.
 * pointerReleased maps a tap to a cell, flashes it, then inserts, deletes, switches tables or
 * commits. The static TextBox.backgroundColor is replaced while the keyboard is open and restored
 * by onExit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.DisplayProfile;
import sama.framework.app.Navigator;
import sama.framework.app.Screen;

public class VirtualKeyboard extends Screen {
    /**
     * Screen size read once in the constructor; layout and painting use these cached values.
     */
    private int width;
    private int height;
    /**
     * 0 while a letter table is shown, 1 while a digit table is; set by the constructor, '#' and
     * '@'.
     */
    private int layoutMode = 0;
    /**
     * On-screen rectangle of the key image, recomputed on every initImages call.
     */
    private Viewport keyboardArea;
    /**
     * The field being edited; it receives the new value only on '$'.
     */
    private TextBox sourceBox;
    /**
     * Edited copy of sourceBox; every insert and delete goes here until commit.
     */
    private TextBox box;
    private int savedBackground;
    /**
     * First the loaded border image, then replaced in paint by a full-width band built from it, so
     * the file is loaded once per instance.
     */
    private Image borderImage;
    /**
     * Reopened when '$' commits.
     */
    private final Screen parentScreen;
    /**
     * Key characters with special meaning: '^' deletes one character and is drawn as deleteIcon,
     * '$' commits and closes, '#' switches to the digit table, '@' switches back to the letter
     * table. Every other character is inserted as is.
     */
    private char[][] arabicKeys = new char[][]{{'\u062e', '\u062d', '\u0686', '\u062c', '\u062b', '\u062a', '\u067e', '\u0628', '\u0627'}, {'\u0636', '\u0635', '\u0634', '\u0633', '\u0698', '\u0632', '\u0631', '\u0630', '\u062f'}, {'\u0644', '\u06af', '\u0643', '\u0642', '\u0641', '\u063a', '\u0639', '\u0638', '\u0637'}, {'^', '\u0621', '\u064a', '\u0647', '\u0648', '\u0646', '\u0645', ' '}, {'$', '\u0626', '\u0624', '\u0625', '\u0623', '\u0622', '#'}};
    /**
     * Each key table pairs with a column table whose row r has one more edge than row r of keys,
     * and a row table with one more edge than there are rows; arabicKeys rows of 9, 9, 9, 8 and 7
     * keys match arabicColBounds rows of 10, 10, 10, 9 and 8 edges.
     */
    private char[][] digitKeys = new char[][]{{'1', '2', '3', '4', '5'}, {'6', '7', '8', '9', '0'}, {'/', '=', ')', '(', '-'}, {'^', '\u060c', '.', ':'}, {'$', ' ', '@'}};
    private char[][] arabicAltKeys = new char[][]{{'\u0630', '\u062f', '\u062e', '\u062d', '\u062c', '\u062b', '\u062a', '\u0628', '\u0627'}, {'\u0639', '\u0638', '\u0637', '\u0636', '\u0635', '\u0634', '\u0633', '\u0632', '\u0631'}, {'\u0647', '\u0648', '\u0646', '\u0645', '\u0644', '\u0643', '\u0642', '\u0641', '\u063a'}, {'^', '\u0621', '\u0626', '\u0624', '\u06cc', '\u0623', '\u0622', '\u064a'}, {'$', ' ', '#'}};
    /**
     * Rows of 9, 9, 9, 8 and 7 keys, the same shape as arabicKeys, so variant 3 keeps the arabic
     * edge tables.
     */
    private char[][] turkishKeys = new char[][]{{'A', '\u018f', 'B', 'C', '\u00c7', 'D', 'E', 'F', 'G'}, {'\u011f', 'H', '\u0131', 'I', 'J', 'K', 'L', 'M', 'N'}, {'O', '\u00d6', 'P', 'Q', 'R', 'S', '\u015f', 'T', 'U'}, {' ', '\u00dc', 'V', 'W', 'X', 'Y', 'Z', '^'}, {'$', '(', ',', ':', '.', ')', '#'}};
    /**
     * Same 5, 5, 5, 4, 3 shape as digitKeys, so variant 3 keeps the digit edge tables.
     */
    private char[][] symbolKeys = new char[][]{{'1', '2', '3', '4', '5'}, {'6', '7', '8', '9', '0'}, {'/', '=', '(', ')', '-'}, {',', '.', ':', '^'}, {'$', ' ', '@'}};
    /**
     * Row 3 has only three keys; latinColBounds row 3 edges 0, 39, 196, 234 make the middle space
     * key 157 pixels wide.
     */
    private char[][] latinKeys = new char[][]{{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i'}, {'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r'}, {'s', 't', 'u', 'v', 'w', 'x', 'y', 'z', '/'}, {'\\', ' ', '^'}, {'$', '(', ',', ':', '.', ')', '#'}};
    private char[][] latinSymbolKeys = new char[][]{{'1', '2', '3', '4', '5'}, {'6', '7', '8', '9', '0'}, {'/', '=', '(', ')', '-'}, {',', '.', ':', '^'}, {'$', ' ', '@'}};
    /**
     * Edges are pixels inside the key image, starting at 0; key k of row r spans colBounds[r][k]
     * to colBounds[r][k+1]. Compact tables end at 234 across and 188 down, matching the 234 by 188
     * image.
     */
    private int[] arabicRowBounds = new int[]{0, 37, 75, 115, 153, 188};
    private int[][] arabicColBounds = new int[][]{{0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 39, 64, 91, 118, 143, 169, 196, 234}, {0, 51, 78, 105, 130, 156, 183, 234}};
    private int[] digitRowBounds = new int[]{0, 37, 75, 115, 153, 188};
    private int[][] digitColBounds = new int[][]{{0, 45, 93, 140, 187, 234}, {0, 45, 93, 140, 187, 234}, {0, 53, 96, 138, 181, 234}, {0, 70, 140, 190, 234}, {0, 52, 183, 234}};
    /**
     * Differs from arabicColBounds only in its last row, which has three edges for the three keys
     * of arabicAltKeys' last row.
     */
    private int[][] arabicAltColBounds = new int[][]{{0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 39, 64, 91, 118, 143, 169, 196, 234}, {0, 52, 183, 234}};
    private int[] latinRowBounds = new int[]{0, 37, 75, 115, 153, 188};
    private int[][] latinColBounds = new int[][]{{0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 25, 52, 78, 105, 131, 156, 182, 208, 234}, {0, 39, 196, 234}, {0, 51, 78, 105, 130, 156, 183, 234}};
    /**
     * Wide tables end at 340 across and 245 or 243 down, inside the 348 by 251 image built for
     * screen mode 2.
     */
    private int[] arabicWideRowBounds = new int[]{0, 45, 95, 145, 195, 245};
    private int[][] arabicWideColBounds = new int[][]{{0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 55, 95, 135, 172, 210, 245, 285, 340}, {0, 75, 113, 150, 192, 230, 266, 340}};
    private int[] digitWideRowBounds = new int[]{0, 45, 95, 145, 195, 245};
    /**
     * Row 2 ends at 330, so a tap between 330 and 340 in that row matches no key.
     */
    private int[][] digitWideColBounds = new int[][]{{0, 70, 130, 210, 280, 340}, {0, 70, 130, 210, 280, 340}, {0, 77, 140, 202, 264, 330}, {0, 90, 160, 250, 340}, {0, 75, 265, 340}};
    private int[][] arabicAltWideColBounds = new int[][]{{0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 55, 95, 135, 172, 210, 245, 285, 340}, {0, 75, 265, 340}};
    private int[] latinWideRowBounds = new int[]{0, 45, 95, 145, 193, 243};
    private int[][] latinWideColBounds = new int[][]{{0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 35, 75, 115, 155, 190, 230, 265, 305, 340}, {0, 55, 285, 340}, {0, 75, 113, 150, 192, 230, 266, 340}};
    private int[] latinSymbolWideRowBounds = new int[]{0, 45, 95, 145, 193, 243};
    /**
     * Same column edges as digitWideColBounds; only the row edges 193 and 243 differ.
     */
    private int[][] latinSymbolWideColBounds = new int[][]{{0, 70, 130, 210, 280, 340}, {0, 70, 130, 210, 280, 340}, {0, 77, 140, 202, 264, 330}, {0, 90, 160, 250, 340}, {0, 75, 265, 340}};
    /**
     * The active tables, read by drawKeys, pointerReleased and showKeyPress; they must stay in the
     * same shape as currentKeys.
     */
    private int[] rowBounds;
    private int[][] colBounds;
    private char[][] currentKeys;
    /**
     * Constructor type: 0 plain text, 1 numeric, 2 list, 3 grid; it picks the copy's class, the
     * digit filter and how the value is written back.
     */
    private final int kind;
    private Image normalImage;
    private Image pressedImage;
    private Image deleteIcon;
    private final int variant;
    /**
     * Static, so the key texture is loaded once and shared by all instances.
     */
    private static Image keyBackground;

    /**
     * Takes the key-set variant from Platform.language.
     */
    public VirtualKeyboard(Screen parent, TextBox source, int type) {
        this(parent, source, type, Platform.language);
    }

    /**
     * type 0 opens the letter layout, and any other type opens the digit layout. variant picks the
     * key set: 3 gives turkishKeys/symbolKeys, 2 gives latinKeys/latinSymbolKeys, 1 gives
     * arabicAltKeys for letters only, and anything else gives arabicKeys/digitKeys.
     */
    public VirtualKeyboard(Screen parent, TextBox source, int type, int variant) {
        this.parentScreen = parent;
        this.kind = type;
        this.variant = variant;
        this.width = this.getWidth();
        this.height = this.getHeight();
        // The static field affects every TextBox until onExit puts the saved value back.
        this.savedBackground = TextBox.backgroundColor;
        TextBox.backgroundColor = 14935270;
        if (type == 0) {
            this.layoutMode = 0;
        } else {
            this.layoutMode = 1;
        }

        this.sourceBox = source;
        // Only types 0 to 3 assign box, which the lines after the switch use; types 1 to 3 also
        // require source to be a NumericTextBox, ListTextBox or GridTextBox, or the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                this.box = new TextBox(null, null, source.title, source.getText(), null, variant);
                break;
            case 1:
                // maxLength goes to the constructor; minLength is copied onto the new box after
                // construction.
                NumericTextBox numeric = (NumericTextBox) source;
                this.box = new NumericTextBox(null, null, source.title, source.getText(), numeric.maxLength);
                ((NumericTextBox) this.box).minLength = numeric.minLength;
                break;
            case 2:
                ListTextBox list = (ListTextBox) source;
                // List and grid copies take getValue() rather than the text.
                this.box = new ListTextBox(null, null, source.title, list.getValue());
                break;
            case 3:
                GridTextBox grid = (GridTextBox) source;
                this.box = new GridTextBox(null, null, source.title, grid.getValue());
        }

        // The copy shares the source's font object, and drawKeys labels the keys with it.
        this.box.setFont(source.getFont());
        // Example: compact screen, letter layout, variant 2 gives latinKeys with latinColBounds
        // and latinRowBounds, while variant 3 only swaps in turkishKeys.
        if (DisplayProfile.screenMode == 1) {
            if (this.layoutMode == 0) {
                this.rowBounds = this.arabicRowBounds;
                this.colBounds = this.arabicColBounds;
                this.currentKeys = this.arabicKeys;
                if (variant == 3) {
                    this.currentKeys = this.turkishKeys;
                } else if (variant == 2) {
                    this.currentKeys = this.latinKeys;
                    this.colBounds = this.latinColBounds;
                    this.rowBounds = this.latinRowBounds;
                } else if (variant == 1) {
                    this.currentKeys = this.arabicAltKeys;
                    this.colBounds = this.arabicAltColBounds;
                }
            } else {
                // Variants 3 and 2 swap only the keys here, as their tables share the digit shape.
                this.rowBounds = this.digitRowBounds;
                this.colBounds = this.digitColBounds;
                this.currentKeys = this.digitKeys;
                if (variant == 3) {
                    this.currentKeys = this.symbolKeys;
                } else if (variant == 2) {
                    this.currentKeys = this.latinSymbolKeys;
                }
            }
        } else if (this.layoutMode == 0) {
            this.rowBounds = this.arabicWideRowBounds;
            this.colBounds = this.arabicWideColBounds;
            this.currentKeys = this.arabicKeys;
            if (variant == 3) {
                this.currentKeys = this.turkishKeys;
            } else if (variant == 2) {
                this.currentKeys = this.latinKeys;
                this.colBounds = this.latinWideColBounds;
                this.rowBounds = this.latinWideRowBounds;
            } else if (variant == 1) {
                this.currentKeys = this.arabicAltKeys;
                this.colBounds = this.arabicAltWideColBounds;
            }
        } else {
            this.rowBounds = this.digitWideRowBounds;
            this.colBounds = this.digitWideColBounds;
            this.currentKeys = this.digitKeys;
            if (variant == 3) {
                this.currentKeys = this.symbolKeys;
            } else if (variant == 2 || source instanceof LatinTextBox) {
                this.currentKeys = this.latinSymbolKeys;
                this.rowBounds = this.latinSymbolWideRowBounds;
                this.colBounds = this.latinSymbolWideColBounds;
            }
        }

        if (source instanceof LatinTextBox) {
            this.box.keepOpen = true;
        }

        // Runs last because drawing needs the final tables and the box's font.
        this.initImages();
    }

    private void initImages() {
        // Image size is 234 by 188 unless screen mode is 2, which uses 348 by 251.
        int imgWidth = 234;
        int imgHeight = 188;
        if (DisplayProfile.screenMode == 2) {
            imgWidth = 348;
            imgHeight = 251;
        }

        this.normalImage = Image.createImage(imgWidth, imgHeight);
        this.pressedImage = Image.createImage(imgWidth, imgHeight);
        // Reloaded on every call, including each '#' or '@' switch that rebuilds the images.
        this.deleteIcon = ImageUtil.loadLocalizedImage("/components/textbox/clr.bin");

        // The normal image's color value doubles as the marker that makes drawKeys use the
        // textured background.
        this.drawKeys(this.normalImage, 12434877, 0);
        this.drawKeys(this.pressedImage, 9471586, 0);
        // Example: on a 240-pixel-wide screen the compact image sits at x (240 - 234) / 2 = 3,
        // with its bottom 10 pixels above the screen's.
        this.keyboardArea = new Viewport((this.width - this.normalImage.getWidth()) / 2, this.height - this.normalImage.getHeight() - 10, this.normalImage.getWidth(), this.normalImage.getHeight());
    }

    private void drawKeys(Image image, int color, int mode) {
        if (keyBackground == null) {
            keyBackground = ImageUtil.loadImage("/gfx/ke.bin");
        }

        Graphics g = image.getGraphics();
        // The whole image is filled first, so the space left around each inset key shows this
        // color.
        g.setColor(15724521);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        Color keyColor = new Color(color);
        int borderColor = keyColor.darker().getRgb();
        BookBase font = this.box.getFont();
        // The font is shared with the box, so its color is set to 0 for the labels and restored at
        // the end.
        int originalColor = font.getColor();
        font.setColor(0);
        // Labels sit 5 pixels up, or 5 pixels down for variant 2.
        int verticalOffset = -5;
        if (this.variant == 2) {
            verticalOffset = 5;
        }

        // Loop bounds come from the edge tables and currentKeys[row][col] is read inside, so both
        // must have the same shape.
        for (int row = 0; row < this.rowBounds.length - 1; ++row) {
            for (int col = 0; col < this.colBounds[row].length - 1; ++col) {
                // Example: compact arabic row 3, column 0 spans x 0 to 39 and y 115 to 153, a 39
                // by 38 key before the inset.
                Viewport keyArea = new Viewport(this.colBounds[row][col], this.rowBounds[row], this.colBounds[row][col + 1] - this.colBounds[row][col], this.rowBounds[row + 1] - this.rowBounds[row]);
                keyArea.inset(2);
                if (color == 12434877) {
                    // Clipping keeps the stretched texture inside the key.
                    ClipRegion clip = new ClipRegion(g);
                    clip.clipTo(keyArea);
                    ImageStretcher.drawHorizontal(g, keyArea.y, keyArea.x, keyArea.right(), keyBackground, 3, 3);
                    clip.restore();
                } else {
                    g.setColor(color);
                    keyArea.fill(g);
                }

                g.setColor(borderColor);
                keyArea.draw(g);
                char currentChar = this.currentKeys[row][col];
                // '^' shows deleteIcon centred in the key instead of text.
                if (currentChar == '^') {
                    g.drawImage(this.deleteIcon, keyArea.x + keyArea.width / 2, keyArea.y + keyArea.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    short[] chars;
                    // Variants 0 to 2 use fixed glyph-code labels for '$'; any other variant
                    // converts a text label.
                    if (currentChar == '$') {
                        if (this.variant == 0) {
                            chars = new short[]{157, 168, 49, 48, 134};
                        } else if (this.variant == 1) {
                            chars = new short[]{71, 64, 169, 91, 88};
                        } else if (this.variant == 2) {
                            chars = new short[]{40, 36};
                        } else {
                            chars = font.toGlyphCodes("OK");
                        }

                        font.drawCentered(g, 1 + keyArea.y + verticalOffset, keyArea.x + keyArea.width / 2, chars);
                    } else if (currentChar == '#') {
                        chars = font.toGlyphCodes("?123.");
                        font.drawCentered(g, 1 + keyArea.y + verticalOffset, keyArea.x + keyArea.width / 2, chars);
                    } else if (currentChar == '@') {
                        if (this.variant == 0) {
                            chars = new short[]{175, -2, 167, -2, 163};
                        } else if (this.variant == 1) {
                            chars = new short[]{169, -2, 167, -2, 159};
                        } else if (this.variant == 2) {
                            chars = new short[]{26, 27, 28};
                        } else {
                            chars = font.toGlyphCodes("ABC");
                        }

                        font.drawCentered(g, 1 + keyArea.y + verticalOffset, keyArea.x + keyArea.width / 2, chars);
                    } else {
                        // Every other key is labelled with its own character.
                        chars = font.toGlyphCodes(String.valueOf(currentChar));
                        font.drawCentered(g, 1 + keyArea.y + verticalOffset, keyArea.x + keyArea.width / 2, chars);
                    }
                }
            }
        }

        font.setColor(originalColor);
    }

    public final void onExit() {
        super.onExit();
        // Runs after super.onExit, and '$' also calls this before writing the value back.
        TextBox.backgroundColor = this.savedBackground;
    }

    public final void paint() {
        Graphics g = this.getGraphics();
        // Clears the whole screen each paint before the key image and overlay go on top.
        g.setColor(10528945);
        g.fillRect(0, 0, this.width, this.height);
        g.drawImage(this.normalImage, this.keyboardArea.x, this.keyboardArea.y, Graphics.TOP | Graphics.LEFT);
        if (this.borderImage == null) {
            this.borderImage = ImageUtil.loadLocalizedImage("/components/textbox/fi.bin");
            // The band is 40 pixels plus the border's height; e.g. a 30-pixel border gives a
            // 70-pixel band.
            Image bands = Image.createImage(this.width, 40 + this.borderImage.getHeight());
            Graphics bandGraphics = bands.getGraphics();
            bandGraphics.setColor(10528945);
            bandGraphics.fillRect(0, 0, this.width, bands.getHeight());
            ImageStretcher.drawHorizontal(bandGraphics, 40, 5, this.width - 5, this.borderImage, 10, 10);
            // Replacing the field with the band makes the null check fail on later paints.
            this.borderImage = bands;
        }

        g.drawImage(this.borderImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.drawTitle(g);
        // List and grid boxes get a right bound of width - 20 instead of width - 5.
        if (this.kind == 2) {
            this.box.setHorizontalBounds(5, this.width - 20);
        } else if (this.kind == 3) {
            this.box.setHorizontalBounds(5, this.width - 20);
        } else {
            this.box.setHorizontalBounds(5, this.width - 5);
        }

        // Layout is updated before drawOverlay so the box draws with the new bounds.
        this.box.updateLayout();
        this.drawOverlay(g);
    }

    private void drawTitle(Graphics g) {
        // Nothing is drawn when Platform.language is 2; the static TextBox.titleFont wins over the
        // box's own title font.
        if (this.box.title != null && Platform.language != 2) {
            BookBase fontToUse = TextBox.titleFont == null ? this.box.getTitleFont() : TextBox.titleFont;
            fontToUse.drawCentered(g, 10, this.width / 2, this.box.title);
        }

    }

    private void drawOverlay(Graphics g) {
        // The band is redrawn first so it wipes the old box text before the box and title draw
        // again; key presses use this instead of a full paint.
        g.drawImage(this.borderImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        this.box.draw(g, 10, 0);
        this.drawTitle(g);
    }

    public final boolean pointerReleased(int x, int y) {
        int row;
        int col;
        int i;
        // List and grid boxes get the tap first, and a consumed tap only redraws the overlay.
        if (this.kind == 2) {
            ListTextBox list = (ListTextBox) this.box;
            if (list.handlePointer(x, y)) {
                this.drawOverlay(this.getGraphics());
                this.flush();
                return true;
            }
        } else if (this.kind == 3) {
            GridTextBox grid = (GridTextBox) this.box;
            if (grid.handlePointer(x, y)) {
                this.drawOverlay(this.getGraphics());
                this.flush();
                return true;
            }
        }

        // Taps outside the key image return false so other handlers may take them; taps inside
        // always return true.
        if (y >= this.keyboardArea.y && y <= this.keyboardArea.y + this.keyboardArea.height) {
            if (x >= this.keyboardArea.x && x <= this.keyboardArea.x + this.keyboardArea.width) {
                row = -1;
                col = -1;
                int relativeY = y - this.keyboardArea.y;
                int relativeX = x - this.keyboardArea.x;

                // Edge tests are strict, so a tap exactly on an edge finds no key. Example:
                // compact arabic, relativeY 50 lies between 37 and 75, so row is 1; relativeX 60
                // lies between 52 and 78, so col is 2.
                for (i = 0; i < this.rowBounds.length - 1; ++i) {
                    if (relativeY > this.rowBounds[i] && relativeY < this.rowBounds[i + 1]) {
                        row = i;
                        break;
                    }
                }

                if (row == -1) {
                    return true;
                } else {
                    for (i = 0; i < this.colBounds[row].length - 1; ++i) {
                        if (relativeX > this.colBounds[row][i] && relativeX < this.colBounds[row][i + 1]) {
                            col = i;
                            break;
                        }
                    }

                    if (col == -1) {
                        return true;
                    } else {
                        // The pressed key is drawn from pressedImage, flushed, held for 50 ms, and
                        // then refresh() is called.
                        this.showKeyPress(row, col);
                        this.flush();
                        ThreadUtil.sleep(50);
                        this.refresh();
                        char key = this.currentKeys[row][col];
                        switch (key) {
                            // Switch to the digit layout using the same choices as the
                            // constructor. Here the LatinTextBox test uses the edited copy, and in
                            // compact mode the digit bounds are kept with latinSymbolKeys.
                            case '#':
                                if (DisplayProfile.screenMode == 1) {
                                    this.rowBounds = this.digitRowBounds;
                                    this.colBounds = this.digitColBounds;
                                } else {
                                    this.rowBounds = this.digitWideRowBounds;
                                    this.colBounds = this.digitWideColBounds;
                                }

                                this.currentKeys = this.digitKeys;
                                if (this.variant == 3) {
                                    this.currentKeys = this.symbolKeys;
                                } else if (this.variant == 2 || this.box instanceof LatinTextBox) {
                                    if (DisplayProfile.screenMode != 1) {
                                        this.rowBounds = this.latinSymbolWideRowBounds;
                                        this.colBounds = this.latinSymbolWideColBounds;
                                    }

                                    this.currentKeys = this.latinSymbolKeys;
                                }

                                // initImages redraws both images for the new table before refresh
                                // shows them.
                                this.layoutMode = 1;
                                this.initImages();
                                this.refresh();
                                return true;
                            case '$':
                                // Editing is finished and the static background restored before
                                // the value is copied back to the source by kind.
                                this.box.finishEditing();
                                this.onExit();
                                if (this.kind == 2) {
                                    ((ListTextBox) this.sourceBox).setValue(((ListTextBox) this.box).getValue());
                                } else if (this.kind == 3) {
                                    ((GridTextBox) this.sourceBox).setValue(((GridTextBox) this.box).getValue());
                                } else {
                                    this.sourceBox.setText(this.box.getText());
                                }

                                // The parent is shown and reopened before the finish listener
                                // runs, so the listener sees the source already updated.
                                this.parentScreen.onShow();
                                Navigator.open(this.parentScreen);
                                this.parentScreen.refresh();
                                if (this.sourceBox.finishListener != null) {
                                    this.sourceBox.finishListener.onFinish(this);
                                }

                                return true;
                            case '^':
                                // After the deletion control falls through to the overlay redraw
                                // below.
                                this.box.deleteChar();
                                break;
                            // Switch back to the letter layout. Variant 2 and Latin boxes get
                            // latinKeys with the latin bounds for the current screen mode, and
                            // variant 1 its alternate set, as the constructor chose.
                            case '@':
                                if (DisplayProfile.screenMode == 1) {
                                    this.rowBounds = this.arabicRowBounds;
                                    this.colBounds = this.arabicColBounds;
                                } else {
                                    this.rowBounds = this.arabicWideRowBounds;
                                    this.colBounds = this.arabicWideColBounds;
                                }

                                this.currentKeys = this.arabicKeys;
                                if (this.variant == 3) {
                                    this.currentKeys = this.turkishKeys;
                                } else if (this.variant == 2 || this.box instanceof LatinTextBox) {
                                    if (DisplayProfile.screenMode == 1) {
                                        this.colBounds = this.latinColBounds;
                                        this.rowBounds = this.latinRowBounds;
                                        this.currentKeys = this.latinKeys;
                                    } else {
                                        this.colBounds = this.latinWideColBounds;
                                        this.rowBounds = this.latinWideRowBounds;
                                        this.currentKeys = this.latinKeys;
                                    }
                                } else if (this.variant == 1) {
                                    this.currentKeys = this.arabicAltKeys;
                                    this.colBounds = DisplayProfile.screenMode == 1 ? this.arabicAltColBounds : this.arabicAltWideColBounds;
                                }

                                // As with '#', the images are rebuilt before refresh.
                                this.layoutMode = 0;
                                this.initImages();
                                this.refresh();
                                return true;
                            default:
                                // numeric boxes accept digits only
                                if (this.kind != 1 && this.kind != 2 && this.kind != 3 || key >= '0' && key <= '9') {
                                    // With && binding tighter than ||, kind 0 inserts every key,
                                    // space and punctuation included, while kinds 1 to 3 drop
                                    // anything outside '0' to '9'.
                                    this.box.insertChar(key);
                                }
                                break;
                        }

                        // Only the box area is redrawn after an insert or delete; the key image
                        // stays as it is.
                        this.drawOverlay(this.getGraphics());
                        this.flush();
                        return true;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void showKeyPress(int row, int col) {
        Graphics g = this.getGraphics();
        Viewport keyPressArea = new Viewport();
        keyPressArea.y = this.keyboardArea.y + this.rowBounds[row];
        keyPressArea.height = this.rowBounds[row + 1] - this.rowBounds[row];
        keyPressArea.x = this.keyboardArea.x + this.colBounds[row][col];
        keyPressArea.width = this.colBounds[row][col + 1] - this.colBounds[row][col];
        // Copies one key from pressedImage at its image coordinates to the screen offset by
        // keyboardArea; e.g. compact row 1, column 2 copies 26 by 38 pixels from (52, 37).
        g.drawRegion(this.pressedImage, this.colBounds[row][col], this.rowBounds[row], keyPressArea.width, keyPressArea.height, 0, keyPressArea.x, keyPressArea.y, Graphics.TOP | Graphics.LEFT);
    }

    public final void handleEvent(Button button) {
    }
}
