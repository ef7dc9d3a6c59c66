/*
 * Paints LayoutItems as rows spaced lineHeight plus lineSpacing apart, either upright or turned a
 * quarter turn. In heading mode, each item whose start is 0 is replaced by a heading, drawn from
 * an image or, when the engine uses text glyphs, from a glyph run. paintItems draws the whole
 * panel at the stored scroll offset. paintList redraws a given set of rows at a given offset
 * inside a clip, then flushes the screen.
 */
package unnamed;

import app.QuranApp;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sama.framework.app.Screen;

public final class VerseListPanel extends TextLayout {
    /**
     * Loaded on first use and kept for later paints.
     */
    private javax.microedition.lcdui.Image headingImage;
    private boolean withHeading;

    /**
     * withHeading decides whether rows whose start is 0 are painted as the heading.
     */
    public VerseListPanel(Graphics graphics, Viewport viewport, short[] text, BookBase book, int mode, boolean centered, javax.microedition.lcdui.Image background, boolean withHeading) {
        super(graphics, viewport, text, book, 0, true, background);
        this.withHeading = withHeading;
    }

    /**
     * Draws every item at a fixed row pitch offset by scrollOffset. In withHeading mode an item
     * whose start is 0 is replaced by the paintHeading drawing.
     */
    public final void paintItems(Graphics g, boolean drawBackground) {
        // The layout is prepared lazily on the first paint, and the progress indicator is fetched
        // once and reused.
        if (!this.prepared) {
            this.prepare();
        }
        if (this.progressIndicator == null) {
            this.progressIndicator = ProgressIndicator.current();
        }

        int lineHeight = this.lineHeight();
        if (drawBackground) {
            if (this.rotated) {
                // When rotated, the region's width and height are swapped.
                g.drawRegion(this.backgroundImage, this.bounds.x, this.bounds.y, this.bounds.height, this.bounds.width, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawRegion(this.backgroundImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            }
        }

        LayoutItem item;
        int y;
        if (this.rotated) {
            for(int i = 0; i < this.items.size(); ++i) {
                if ((item = (LayoutItem) this.items.elementAt(i)) != null) {
                    // Rotated rows are placed inward from the far end of the x axis. With bounds.x
                    // 0, height 240, margin 4, spacing 20 and no scroll, row 0 is at 216 and row 1
                    // at 196.
                    y = this.bounds.x + this.bounds.height - this.margin - (i + 1) * (lineHeight + this.lineSpacing) - this.scrollOffset;

                    if (this.withHeading && item.start == 0) {
                        this.paintHeading(g, y);
                    } else {
                        // Each item is given this call's Graphics, so it draws to whichever target
                        // is being painted.
                        item.graphics = g;
                        item.drawRotated(this.progressIndicator, y, this.bounds.y + this.bounds.width - this.margin, this.highlights);
                    }
                }
            }
        } else {
            for(int i = 0; i < this.items.size(); ++i) {
                if ((item = (LayoutItem)this.items.elementAt(i)) != null) {
                    // Upright rows go down from the top: with bounds.y 0, margin 4 and spacing 20,
                    // row 2 is at 44 plus scrollOffset.
                    y = this.bounds.y + this.margin + i * (lineHeight + this.lineSpacing) + this.scrollOffset;

                    if (this.withHeading && item.start == 0) {
                        this.paintHeading(g, y);
                    } else {
                        item.graphics = g;
                        item.draw(this.progressIndicator, y, this.bounds.x + this.bounds.width - this.margin, this.highlights);
                    }
                }
            }
        }

        // Scroll decorations are painted last, over the rows, and only when the panel is decorated
        // and has a tooltip or a scroll bar.
        if (this.decorated && (this.tooltip != null || this.scrollBar != null)) {
            this.paintScrollDecorations(g);
        }
    }
    /**
     * Draws the heading at row position y. With no engine, or with text glyphs off, it draws an
     * image and picks the smaller asset when the screen is under 240 pixels wide. Otherwise it
     * measures and draws a fixed glyph run in the first item's font and colour.
     */
    private void paintHeading(Graphics g, int y) {
        if (QuranApp.engine == null || !QuranApp.engine.useTextGlyphs) {
            if (headingImage == null) {
                if (Screen.getWidth() < 240) {
                    headingImage = ImageUtil.loadImage("/t/bess.bin");
                } else {
                    headingImage = ImageUtil.loadImage("/t/bes.bin");
                }
            }

            // Offset by the scroll bar's width when there is one
            int scrollbarWidth = (this.scrollBar == null) ? 0 : ScrollBar.barWidth;

            // When rotated, TRANS_ROT90 turns the image a quarter turn and places its left edge at
            // y on the x axis.
            if (this.rotated) {
                // Centred vertically
                g.drawRegion(headingImage, 0, 0, headingImage.getWidth(), headingImage.getHeight(), Sprite.TRANS_ROT90, y, bounds.y + (bounds.width / 2), Graphics.VCENTER | Graphics.LEFT);
            } else {
                // The centre moves right by half the scroll bar width: width 240 and a 6-pixel bar
                // at bounds.x 0 give x = 123.
                int xPos = bounds.x + (bounds.width + scrollbarWidth) / 2;
                g.drawImage(headingImage, xPos, y, Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            short[] icon = new short[] {
                    (short) 0xA5, (short) 0xD1, (short) 0x7A, (short) 0xD4, (short) 0x48, (short) 0xD1, (short) 65534, (short) 0xA9, (short) 0x4B, (short) 0x4A, (short) 0xCC,
                    (short) 0x3C, (short) 0xD1, (short) 65534, (short) 0xA9, (short) 0x4B, (short) 0x82, (short) 0xCC, (short) 0x8D, (short) 0xD4, (short) 0x46,
                    (short) 0x44, (short) 0xD1, (short) 65534, (short) 0xA9, (short) 0x4B, (short) 0x82, (short) 0xCC, (short) 0x8D, (short) 0xD1, (short) 0x30,
                    (short) 0x48, (short) 0xD1
            };

            // firstElement throws on an empty Vector, so this path needs at least one item.
            LayoutItem first = (LayoutItem) this.items.firstElement();
            int runWidth = first.font.measureRun(icon);
            first.font.setColor(first.color);

            if (!this.rotated) {
                // Right edge that centres the run: width 240 and run width 100 at bounds.x 0 give
                // 170, so the run spans 70 to 170.
                int right = bounds.x + bounds.width - (bounds.width - runWidth) / 2;
                first.font.drawRun(g, y, right, icon);
            } else {
                // The rotated run uses the same right value, computed from bounds.x and
                // bounds.width.
                int right = bounds.x + bounds.width - (bounds.width - runWidth) / 2;
                first.font.drawRunRotated(g, y, right, icon);
            }
        }
    }



    /**
     * offset is the scroll offset in pixels for this redraw.
     */
    protected final void paintList(Vector rows, int offset) {
        // Unlike paintItems, this does not prepare the layout or fetch a progress indicator; it
        // uses whatever state is already set.
        int lineHeight = this.lineHeight();

        Graphics g = this.getGraphics();


        int scrollbarWidth = ScrollBar.barWidth;

        if (this.rotated) {
            // With a scroll bar, the background is restored everywhere except a strip barWidth
            // pixels wide at the left, or at the top when rotated, so the bar is not overdrawn.
            if (this.scrollBar != null) {
                g.drawRegion(this.backgroundImage, this.bounds.x, this.bounds.y + scrollbarWidth, this.bounds.height, this.bounds.width - scrollbarWidth, 0, this.bounds.x, this.bounds.y + scrollbarWidth, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawRegion(this.backgroundImage, this.bounds.x, this.bounds.y, this.bounds.height, this.bounds.width, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            if (this.scrollBar != null) {
                g.drawRegion(this.backgroundImage, this.bounds.x + scrollbarWidth, this.bounds.y, this.bounds.width - scrollbarWidth, this.bounds.height, 0, this.bounds.x + scrollbarWidth, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawRegion(this.backgroundImage, this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height, 0, this.bounds.x, this.bounds.y, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Rows are clipped to the bounds minus the last 5 pixels of height, or of width when
        // rotated.
        ClipRegion saveArea = new ClipRegion(g);
        if (this.rotated) {
            saveArea.clip(this.bounds.x, this.bounds.y, this.bounds.height, this.bounds.width - 5);
        } else {
            saveArea.clip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height - 5);
        }

        for(int i = 0; i < rows.size(); ++i) {
            LayoutItem item;
            if ((item = (LayoutItem)rows.elementAt(i)) != null) {
                int y;
                if (this.rotated) {
                    y = this.bounds.x + this.bounds.height - this.margin - (i + 1) * (lineHeight + this.lineSpacing) - offset;
                    if (this.withHeading && item.start == 0) {
                        this.paintHeading(g, y);
                    } else {
                        item.graphics = g;
                        item.drawRotated(this.progressIndicator, y, this.bounds.y + this.bounds.width - this.margin, this.highlights);
                    }
                } else {
                    y = this.bounds.y + this.margin + i * (lineHeight + this.lineSpacing) + offset;
                    if (this.withHeading && item.start == 0) {
                        this.paintHeading(g, y);
                    } else {
                        item.graphics = g;
                        item.draw(this.progressIndicator, y, this.bounds.x + this.bounds.width - this.margin, this.highlights);
                    }
                }
            }
        }

        // The screen is flushed while the clip is still set, and the clip is restored afterwards.
        Screen.flush();
        saveArea.restore();
    }

    /**
     * Exposes the parent's getText() under this name.
     */
    public final short[] getIndexedText() {
        return this.getText();
    }
}
