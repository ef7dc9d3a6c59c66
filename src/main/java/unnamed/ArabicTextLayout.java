/*
 * Draws and measures right-to-left runs of glyph codes cut from one image strip, where
 * glyphOffsets gives each glyph's x position and the next entry marks where it ends. The pen
 * starts at a right edge. For unrotated drawing (drawRun, drawRangeWithHighlights) it moves left.
 * For drawing turned 90 degrees through drawGlyph (drawRange, drawRunRotated) it moves up. Plain
 * character runs enclosed by -5 go to a Latin BitmapFont picked by level. With shapingEnabled, a
 * lam followed by a final alef becomes one of six ligature glyphs. measureRun and measureRange add
 * up the same advances, while normalizeArabic and findShapedMatch fold letter forms and map search
 * hits onto marked text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
* An abstract text layout supporting arabic text.
*
* Glyph codes: -2 is a 2 pixel space, -3 and -4 take no room, -5 encloses
* a run of plain characters drawn with another font, and codes above 200
* are marks drawn without advancing.
*/
public abstract class ArabicTextLayout extends BookBase
{
    /**
     * Ligatures form only while this is true; both constructors leave it false.
     */
    protected boolean shapingEnabled;

    /**
     * Glyph codes the draw loops compare entries with: a lam in one of these two forms, followed
     * by one of the three alef forms with at most one mark between, is drawn as a single ligature.
     */
    protected short /* GlyphIndex */ lamInitial;
    protected short /* GlyphIndex */ lamMedial;
    protected short /* GlyphIndex */ alefFinal;
    protected short /* GlyphIndex */ alefHamzaFinal;
    protected short /* GlyphIndex */ alefMaddaFinal;
    /**
     * Code of the first of six consecutive ligature glyphs; the draw loops add a form number from
     * 0 to 5 to it.
     */
    protected int /* GlyphIndex */ lamAlefBase;

    public ArabicTextLayout(int color, byte level)
    {
        super(color, level);
        this.shapingEnabled = false;
    }

    public ArabicTextLayout(byte level)
    {
        super(level);
        this.shapingEnabled = false;
    }

    /**
     * Draws one glyph unrotated and returns its advance. The rightCol argument is the screen
     * column of the glyph's right edge and row is its top row, so the glyph fills
     * rightCol - width to rightCol. Callers subtract the result to move leftward. A bgColor of
     * -1 leaves the cell unfilled, and an fgColor of -1 draws without switching colour. Any
     * exception, such as a code outside glyphOffsets, yields 0.
     */
    public final int drawHighlightedGlyph(Graphics gr, int row, int rightCol,
                                          short /* GlyphIndex */ code,
                                          int bgColor, int fgColor)
    {
        try {
            int width;

            // -2 has no image: glyphWidth gives 2, and only the background, if any, is filled.
            if (code == -2) {
                width = glyphWidth(code);

                if (bgColor != -1) {
                    gr.setColor(bgColor);
                    gr.fillRect(rightCol - width, row, width, height);
                }

                return width;
            } else if ((code == -3) || (code == -4)) {
                return 0;
            } else {
                // glyphOffsets holds each glyph's left x in the strip, so the width is the gap to
                // the next entry; offsets 40 and 47 give 7. A code whose next entry is out of
                // range throws, and the catch turns that into 0.
                width = glyphOffsets[code + 1] - glyphOffsets[code];

                if (bgColor != -1) {
                    gr.setColor(bgColor);
                    gr.fillRect(rightCol - width, row, width, height);
                }

                if (fgColor != -1) {
                    // The current colour is saved before setColor(fgColor) and set back right
                    // after drawRegion, so the change lasts for this one glyph.
                    int oldColor = this.color;

                    setColor(fgColor);

                    gr.drawRegion(glyphs, glyphOffsets[code], 0, width,
                                  height, 0, rightCol - width, row,
                                  Graphics.LEFT | Graphics.TOP);
                    setColor(oldColor);
                } else {
                    gr.drawRegion(this.glyphs, glyphOffsets[code], 0,
                                  width, height, 0, rightCol - width, row,
                                  Graphics.LEFT | Graphics.TOP);
                }

                return width;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Draws one glyph turned by Sprite.TRANS_ROT90 in column x and returns its advance. The turned
     * glyph is width pixels tall, so putting its top at y - width makes it end at y, and callers
     * subtract the result to move the pen up. -2 advances 2 without drawing, -3 and -4 advance 0,
     * and any exception yields 0.
     */
    private int drawGlyph(Graphics gr, int x, int y,
                          short /* GlyphIndex */ code)
    {
        try {
            if (code == -2) {
                return glyphWidth(code);
            } else if ((code == -3) ||
                           (code == -4)) {
                return 0;
            } else {
                int width = glyphOffsets[code + 1] - glyphOffsets[code];
                gr.drawRegion(glyphs, glyphOffsets[code], 0, width, height,
                              Sprite.TRANS_ROT90, x, y - width,
                              Graphics.LEFT | Graphics.TOP);
                return width;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public final int drawLeftAligned(Graphics gr, int row, int leftCol,
                                      short /* GlyphIndex */[ /* RightToLefGlyphs */] glyphs)
    {
        // drawRun moves the pen down from its start by the run's width, so starting at
        // leftCol + width makes the run end at leftCol. A width of 40 at leftCol 100 spans 140
        // down to 100.
        int width = measureRun(glyphs);
        drawRun(gr, row, leftCol + width, glyphs);

        return width;
    }

    public final int drawCentered(Graphics gr, int row, int midCol,
                                  short /* GlyphIndex */[ /* RightToLefGlyphs */] glyphs)
    {
        int width = measureRun(glyphs);
        // Starting half a width past midCol centers the run on midCol. A width of 40 at midCol 100
        // spans 120 down to 80.
        drawRun(gr, row, midCol + (width / 2), glyphs);

        return width;
    }

    /**
     * Draws entries in array order from rightCol leftward, so the first entry is the rightmost,
     * and returns the total advance, savedCol minus the final pen. The array must hold a closing
     * -5 for each opening one and enough entries after a lam for the lookahead, because the scans
     * read past them unchecked and nothing here catches the exception.
     */
    public final int drawRun(Graphics gr, int row, int rightCol,
                             short /* GlyphIndex */[ /* RightToLefGlyphs */] glyphs)
    {
        int savedCol = rightCol;

        for (int i = 0; i < glyphs.length; i++) {
            short /* GlyphIndex */ code = glyphs[i];

            if (code == -5) {
                // drawWordAt gets the opening index and returns the Latin run's advance; i is then
                // moved onto the closing -5 so the loop's own i++ steps past it.
                rightCol -= drawWordAt(gr, row, rightCol, glyphs, i);
                i++;

                while (glyphs[i] != -5) {
                    i++;
                }
            } else if (code == -2) {
                rightCol -= 2;
            } else if (code > 200) {
                // A mark is stored as its code plus 200, so 215 draws glyph 15. Its right edge
                // goes at rightCol plus its own width, so it spans rightCol to rightCol + width,
                // starting at the left edge of the glyph drawn just before it, and the pen does
                // not move.
                short /* GlyphIndex */ mark = (short) (code - 200);
                drawHighlightedGlyph(gr, row, rightCol + glyphWidth(mark), mark, -1, -1);
            } else if (shapingEnabled &&
                           ((code == lamInitial) || (code == lamMedial))) {
                boolean joinNext;
                short /* GlyphIndex */ nextCode;

                // One mark between lam and alef is looked past, so nextCode becomes the entry
                // after the mark; with two marks between them no ligature forms.
                if ((nextCode = glyphs[i + 1]) > 200) {
                    if ((((nextCode = glyphs[i + 2]) == alefFinal) ||
                             (nextCode == alefHamzaFinal)) ||
                            (nextCode == alefMaddaFinal)) {
                        joinNext = true;
                    } else {
                        joinNext = false;
                    }
                } else if (((nextCode == alefFinal) ||
                               (nextCode == alefHamzaFinal)) ||
                               (nextCode == alefMaddaFinal)) {
                    joinNext = true;
                } else {
                    joinNext = false;
                }

                // Without a following alef the lam keeps its own glyph, and a mark after it is
                // drawn on the next pass by the mark branch.
                if (joinNext == false) {
                    rightCol -= drawHighlightedGlyph(gr, row, rightCol, code, -1, -1);
                } else {
                    // The combined glyphs are six consecutive entries from lamAlefBase, at
                    // offsets 0 to 5. In order they are lamInitial with alefHamzaFinal, lamMedial
                    // with alefHamzaFinal, lamInitial with alefMaddaFinal, lamMedial with
                    // alefMaddaFinal, lamInitial with alefFinal, and lamMedial with alefFinal.
                    int lamAlefForm = 0;

                    // lamMedial before alefMaddaFinal gives form 3, so glyph lamAlefBase + 3 is
                    // drawn.
                    if (code == lamInitial) {
                        if (nextCode == alefHamzaFinal) {
                            lamAlefForm = 0;
                        } else if (nextCode == alefMaddaFinal) {
                            lamAlefForm = 2;
                        } else if (nextCode == alefFinal) {
                            lamAlefForm = 4;
                        }
                    } else if (nextCode == alefHamzaFinal) {
                        lamAlefForm = 1;
                    } else if (nextCode == alefMaddaFinal) {
                        lamAlefForm = 3;
                    } else if (nextCode == alefFinal) {
                        lamAlefForm = 5;
                    }

                    int width = drawHighlightedGlyph(gr, row, rightCol,
                                                     (short) (lamAlefBase + lamAlefForm), -1,
                                                     -1);

                    // A mark between lam and alef is drawn here because the ligature takes the
                    // place of both. Its left edge goes at the ligature's middle: width 12 at
                    // rightCol 100 covers 88 to 100, and the mark starts at 94. i then skips the
                    // mark and the alef, or only the alef.
                    if (glyphs[i + 1] > 200) {
                        short /* GlyphIndex */ mark = (short) (glyphs[i +
                                                                          1] -
                            200);
                        drawHighlightedGlyph(gr, row,
                                             rightCol + glyphWidth(mark) - (width / 2), mark,
                                             -1, -1);
                        i += 2;
                    } else {
                        i++;
                    }

                    // The pen moves only after the mark, since the mark's place is measured from
                    // the ligature's right edge.
                    rightCol -= width;
                }
            } else {
                rightCol -= drawHighlightedGlyph(gr, row, rightCol, code, -1, -1);
            }
        }

        return savedCol - rightCol;
    }

    /**
     * Draws positions beg up to end of a laid-out line leftward from rightCol with drawRun's
     * rules, but each glyph gets the background and foreground that highlightColors writes for its
     * position from hls. Here -2 falls through to drawHighlightedGlyph, which fills its 2 pixels
     * with the highlight background. A -5 run or a ligature begun before end is finished even past
     * end. The result is always 0, not the advance.
     */
    public final int drawRangeWithHighlights(Graphics gr, int row, int rightCol,
                                             ArabicGlyphLayout line, int beg,
                                             int end, Vector hls)
    {
        // color[0] is passed as background and color[1] as foreground; the array is refilled for
        // each position.
        int[] color = new int[2];

        for (int i = beg; i < end; i++) {
            short /* GlyphIndex */ code;

            if ((code = line.glyphAt(i)) > 200) {
                // Marks get -1 for both, so no fill is painted over the base glyph they overlap.
                color[0] = -1;
                color[1] = -1;
            } else {
                highlightColors(color, hls, i);
            }

            if (code == -5) {
                // i is moved forward onto the closing -5, and drawWordBackward reads the run from
                // there back to the opening one; the run gets no highlight colours.
                do {
                    i++;
                } while (line.glyphAt(i) != -5);

                rightCol -= drawWordBackward(gr, row, rightCol, line, i);
            } else if ((code == -3) ||
                           (code == -4)) {
                // takes no room
            } else if (code > 200) {
                short /* GlyphIndex */ mark = (short) (code - 200);
                drawHighlightedGlyph(gr, row, rightCol + glyphWidth(mark), mark, -1,
                                     -1);
            } else if (shapingEnabled &&
                           ((code == lamInitial) || (code == lamMedial))) {
                boolean joinNext;
                short /* GlyphIndex */ nextCode;

                if ((nextCode = line.glyphAt(i + 1)) > 200) {
                    if ((((nextCode = line.glyphAt(i + 2)) == alefFinal) ||
                             (nextCode == alefHamzaFinal)) ||
                            (nextCode == alefMaddaFinal)) {
                        joinNext = true;
                    } else {
                        joinNext = false;
                    }
                } else if (((nextCode == alefFinal) ||
                               (nextCode == alefHamzaFinal)) ||
                               (nextCode == alefMaddaFinal)) {
                    joinNext = true;
                } else {
                    joinNext = false;
                }

                if (joinNext == false) {
                    rightCol -= drawHighlightedGlyph(gr, row, rightCol, code,
                                                     color[0], color[1]);
                } else {
                    int lamAlefForm = 0;

                    if (code == lamInitial) {
                        if (nextCode == alefHamzaFinal) {
                            lamAlefForm = 0;
                        } else if (nextCode == alefMaddaFinal) {
                            lamAlefForm = 2;
                        } else if (nextCode == alefFinal) {
                            lamAlefForm = 4;
                        }
                    } else if (nextCode == alefHamzaFinal) {
                        lamAlefForm = 1;
                    } else if (nextCode == alefMaddaFinal) {
                        lamAlefForm = 3;
                    } else if (nextCode == alefFinal) {
                        lamAlefForm = 5;
                    }

                    int width = drawHighlightedGlyph(gr, row, rightCol,
                                                     (short) (lamAlefBase +
                                                         lamAlefForm), color[0], color[1]);

                    // As in drawRun, the mark starts at the ligature's middle, and like other
                    // marks it is drawn without fill or colour change.
                    if (line.glyphAt(i + 1) > 200) {
                        short /* GlyphIndex */ mark = (short) (line.glyphAt(i +
                                                                                  1) -
                            200);
                        drawHighlightedGlyph(gr, row,
                                             rightCol + glyphWidth(mark) - (width / 2), mark,
                                             -1, -1);
                        i += 2;
                    } else {
                        i++;
                    }

                    rightCol -= width;
                }
            } else {
                rightCol -= drawHighlightedGlyph(gr, row, rightCol, code,
                                                 color[0], color[1]);
            }
        }

        return 0;
    }

    /**
     * Rotated counterpart of drawRangeWithHighlights, without highlights: each glyph goes through
     * drawGlyph in column xOfs, the pen yOfs moves up by each advance, and the total advance is
     * returned. -5 runs are read backward from their closing -5, and lam-alef pairs are joined as
     * in drawRun.
     */
    public final int drawRange(Graphics gr, int xOfs, int yOfs,
                               ArabicGlyphLayout layout, int beg, int end)
    {
        int savedY = yOfs;

        for (int i = beg; i < end; i++) {
            short /* GlyphIndex */ code;

            if ((code = layout.glyphAt(i)) == -5) {
                do {
                    i++;
                } while (layout.glyphAt(i) != -5);

                yOfs -= drawWordBackward(gr, xOfs, yOfs, layout, i);
            } else if ((code == -3) ||
                           (code == -4)) {
                // takes no room
            } else if (code == -2) {
                yOfs -= 2;
            } else if (code > 200) {
                short /* GlyphIndex */ mark = (short) (code - 200);
                // With its bottom at yOfs plus its width, the mark spans yOfs to yOfs + width,
                // starting where the glyph before it ends, and the pen stays put.
                drawGlyph(gr, xOfs, yOfs + glyphWidth(mark), mark);
            } else if (shapingEnabled &&
                           ((code == lamInitial) || (code == lamMedial))) {
                boolean joinNext;
                short /* GlyphIndex */ nextCode;

                if ((nextCode = layout.glyphAt(i + 1)) > 200) {
                    if ((((nextCode = layout.glyphAt(i + 2)) == alefFinal) ||
                             (nextCode == alefHamzaFinal)) ||
                            (nextCode == alefMaddaFinal)) {
                        joinNext = true;
                    } else {
                        joinNext = false;
                    }
                } else if (((nextCode == alefFinal) ||
                               (nextCode == alefHamzaFinal)) ||
                               (nextCode == alefMaddaFinal)) {
                    joinNext = true;
                } else {
                    joinNext = false;
                }

                if (joinNext == false) {
                    yOfs -= drawGlyph(gr, xOfs, yOfs, code);
                } else {
                    int lamAlefForm = 0;

                    if (code == lamInitial) {
                        if (nextCode == alefHamzaFinal) {
                            lamAlefForm = 0;
                        } else if (nextCode == alefMaddaFinal) {
                            lamAlefForm = 2;
                        } else if (nextCode == alefFinal) {
                            lamAlefForm = 4;
                        }
                    } else if (nextCode == alefHamzaFinal) {
                        lamAlefForm = 1;
                    } else if (nextCode == alefMaddaFinal) {
                        lamAlefForm = 3;
                    } else if (nextCode == alefFinal) {
                        lamAlefForm = 5;
                    }

                    int width = drawGlyph(gr, xOfs, yOfs,
                                          (short) (lamAlefBase + lamAlefForm));

                    if (layout.glyphAt(i + 1) > 200) {
                        short /* GlyphIndex */ mark = (short) (layout.glyphAt(i +
                                                                                   1) -
                            200);
                        // The mark starts at the ligature's middle, width / 2 above yOfs, before
                        // the pen moves past the ligature.
                        drawGlyph(gr, xOfs,
                                  yOfs + glyphWidth(mark) - (width / 2), mark);
                        i += 2;
                    } else {
                        i++;
                    }

                    yOfs -= width;
                }
            } else {
                yOfs -= drawGlyph(gr, xOfs, yOfs, code);
            }
        }

        return savedY - yOfs;
    }

    /**
     * Rotated counterpart of drawRun, with the same array rules and ligatures, but glyphs go
     * through drawGlyph in column xOfs and the pen yOfs moves up; returns savedY minus the final
     * pen.
     */
    public final int drawRunRotated(
            Graphics gr, int xOfs, int yOfs,
            short /* GlyphIndex */[ /* RightToLefGlyphs */] glyphs)
    {
        int savedY = yOfs;
        int len = glyphs.length;

        for (int i = 0; i < len; i++) {
            short /* GlyphIndex */ code;

            if ((code = glyphs[i]) == -5) {
                // The opening index is kept for drawWordAt, which reads forward from it, while i
                // is moved onto the closing -5.
                int start = i;

                do {
                    i++;
                } while (glyphs[i] != -5);

                yOfs -= drawWordAt(gr, xOfs, yOfs, glyphs, start);
            } else if ((code == -3) ||
                           (code == -4)) {
                // takes no room
            } else if (code == -2) {
                yOfs -= 2;
            } else if (code > 200) {
                short /* GlyphIndex */ mark = (short) (code - 200);
                drawGlyph(gr, xOfs, yOfs + glyphWidth(mark), mark);
            } else if (shapingEnabled &&
                           ((code == lamInitial) || (code == lamMedial))) {
                boolean joinNext;
                short /* GlyphIndex */ nextCode;

                if ((nextCode = glyphs[i + 1]) > 200) {
                    if ((((nextCode = glyphs[i + 2]) == alefFinal) ||
                             (nextCode == alefHamzaFinal)) ||
                            (nextCode == alefMaddaFinal)) {
                        joinNext = true;
                    } else {
                        joinNext = false;
                    }
                } else if (((nextCode == alefFinal) ||
                               (nextCode == alefHamzaFinal)) ||
                               (nextCode == alefMaddaFinal)) {
                    joinNext = true;
                } else {
                    joinNext = false;
                }

                if (joinNext == false) {
                    yOfs -= drawGlyph(gr, xOfs, yOfs, code);
                } else {
                    int lamAlefForm = 0;

                    if (code == lamInitial) {
                        if (nextCode == alefHamzaFinal) {
                            lamAlefForm = 0;
                        } else if (nextCode == alefMaddaFinal) {
                            lamAlefForm = 2;
                        } else if (nextCode == alefFinal) {
                            lamAlefForm = 4;
                        }
                    } else if (nextCode == alefHamzaFinal) {
                        lamAlefForm = 1;
                    } else if (nextCode == alefMaddaFinal) {
                        lamAlefForm = 3;
                    } else if (nextCode == alefFinal) {
                        lamAlefForm = 5;
                    }

                    int width = drawGlyph(gr, xOfs, yOfs,
                                          (short) (lamAlefBase + lamAlefForm));

                    if (glyphs[i + 1] > 200) {
                        short /* GlyphIndex */ mark = (short) (glyphs[i +
                                                                          1] -
                            200);
                        drawGlyph(gr, xOfs,
                                  yOfs + glyphWidth(mark) - (width / 2), mark);
                        i += 2;
                    } else {
                        i++;
                    }

                    yOfs -= width;
                }
            } else {
                yOfs -= drawGlyph(gr, xOfs, yOfs, code);
            }
        }

        return savedY - yOfs;
    }

    /**
     * Reads the entries after the opening -5 at i, up to the closing -5, as character codes rather
     * than glyph codes. It shapes them with the Latin font's shapeText, draws them with that
     * font's drawRun at the two given coordinates, and returns that call's result as the advance.
     */
    private int drawWordAt(
            Graphics gr, int xOfs, int yOfs,
            short /* GlyphIndex */[ /* RightToLefGlyphs */] glyphs, int i)
    {
        i++;

        BitmapFont font = currentFont();
        StringBuffer buf = new StringBuffer();

        while (glyphs[i] != -5) {
            buf.append((char) glyphs[i++]);
        }

        return font.drawRun(gr, xOfs, yOfs,
                            font.shapeText(buf));
    }

    /**
     * Like drawWordAt, but for a run reached from its closing -5 at i. Characters are read
     * backward and each is inserted at the front, so the buffer keeps line order: entries -5, 'a',
     * 'b', -5 at 3 to 6 with i at 6 give 'b' then 'a', building "ab". The first coordinate is
     * moved by 2 before drawing.
     */
    private int drawWordBackward(Graphics gr, int xOfs, int yOfs,
                                 ArabicGlyphLayout line, int i)
    {
        i--;

        BitmapFont font = currentFont();
        StringBuffer buf = new StringBuffer();

        while (line.glyphAt(i) != -5) {
            buf.insert(0, (char) line.glyphAt(i--));
        }

        return font.drawRun(gr, xOfs + 2, yOfs,
                            font.shapeText(buf));
    }

    /**
     * Levels up to 12 take LatinFont12 and the others LatinFont14, in this font's colour.
     */
    private BitmapFont currentFont()
    {
        if (level <= 12) {
            return LatinFont12.getInstanceWithColor(color);
        } else if (level <= 14) {
            return LatinFont14.getInstanceWithColor(color);
        } else {
            return LatinFont14.getInstanceWithColor(color);
        }
    }

    /**
     * Adds up the advances the draw loops use: a -5 run is measured by the Latin font after
     * shapeText, -2 adds 2, marks, -3 and -4 add nothing, and other codes add their strip width.
     * Any exception, such as a missing closing -5 or a code outside glyphOffsets, ends the loop
     * and returns the sum so far.
     */
    public final int measureRun(
            short /* GlyphIndex */[ /* RightToLefGlyphs */] glyphs)
    {
        int width = 0;

        try {
            for (int i = 0; i < glyphs.length; i++) {
                short /* GlyphIndex */ code;

                if ((code = glyphs[i]) == -5) {
                    BitmapFont font = currentFont();
                    StringBuffer buf = new StringBuffer();
                    // j gathers the run's characters, while i is moved separately onto the closing
                    // -5 so the loop resumes after it.
                    int j = i + 1;

                    while (glyphs[j] != -5) {
                        buf.append((char) glyphs[j++]);
                    }

                    width += font.measureRun(font.shapeText(buf));
                    i++;

                    while (glyphs[i] != -5) {
                        i++;
                    }
                } else if (code == -2) {
                    width += 2;
                } else if ((code > 200) || (code == -3) ||
                               (code == -4)) {
                    // takes no room
                } else {
                    width += (glyphOffsets[code + 1] - glyphOffsets[code]);
                }
            }
        } catch (Exception e) {
        }

        return width;
    }

    /**
     * Callers pass a mark's code minus 200 to get its real width, since a code above 200 itself
     * gives 0. Nothing is caught here, so a code outside glyphOffsets throws to the caller.
     */
    public final int glyphWidth(short /* GlyphIndex */ code)
    {
        int width = 0;

        if (code == -2) {
            width = 2;
        } else if ((code > 200) || (code == -3) ||
                       (code == -4)) {
            // takes no room
        } else {
            width = (glyphOffsets[code + 1] - glyphOffsets[code]);
        }

        return width;
    }

    /**
     * Measures positions beg up to end of a layout, but a -5 run adds each character's charWidth
     * one by one without calling shapeText. A run that starts before end is counted up to its
     * closing -5, and an exception ends the loop and returns the sum so far.
     */
    public final int measureRange(ArabicGlyphLayout layout, int beg, int end)
    {
        int width = 0;
        BitmapFont font = currentFont();

        try {
            for (int i = beg; i < end; i++) {
                short /* GlyphIndex */ code;

                if ((code = layout.glyphAt(i)) == -5) {
                    i++;

                    while ((code = layout.glyphAt(i)) !=
                               -5) {
                        width += font.charWidth((char) code);
                        i++;
                    }
                } else if ((code > 200) || (code == -3) ||
                               (code == -4)) {
                    // takes no room
                } else if (code == -2) {
                    width += 2;
                } else {
                    width += (glyphOffsets[code + 1] - glyphOffsets[code]);
                }
            }
        } catch (Exception e) {
        }

        return width;
    }

    public short[] /* GlyphIndex */ toShapedGlyphs(String str)
    {
        StringBuffer buf = new StringBuffer(str);

        return shapeText(buf);
    }

    public abstract short[] /* GlyphIndex */ toGlyphCodes(String str);

    public abstract short[] /* GlyphIndex */ shapeText(StringBuffer buf);

    public abstract short[] /* GlyphIndex */ shapeTextWithFlag(
            StringBuffer buf, boolean flag);

    /**
     * Folds Persian letter forms to Arabic ones: keheh U+06A9 always becomes kaf U+0643, and Farsi
     * yeh U+06CC becomes Arabic yeh U+064A only when Platform.languageMode is 0.
     */
    public final String normalizeArabic(String text)
    {
        if (Platform.languageMode == 0) {
            text = text.replace('\u06cc', '\u064a');
        }

        text = text.replace('\u06a9', '\u0643');

        return text;
    }

    /**
     * Finds query in plain from index from and maps the hit onto raw, which may hold marks that
     * plain lacks. Returns the start and end in the normalized copy of raw, then the start found
     * in plain.
     * Returns three -1 values when there is no hit. raw must reach every position scanned, or
     * charAt throws.
     */
    public static int[] findShapedMatch(StringBuffer plain, StringBuffer raw,
                                        String query, int from)
    {
        // Shadda pairs collapse to the letters a-f, which are then
        // counted as marks like the single harakat.
        String[] replaceA;
        String[] replaceWithA;
        // Table A is used unless Platform.languageMode is 1, and entry i of a pattern table pairs
        // with entry i of its replacement table. The two-character line breaks come before the
        // lone \n, since the other order would turn \r\n into two \r. No replacement is longer
        // than its pattern or recreates one, so each while loop below ends.
        replaceA = new String[]
            {
                "\u0651\u064e", "\u0651\u0650", "\u0651\u064f",
                "\u0651\u064b", "\u0651\u064d", "\u0651\u064c",
                "\n\r", "\r\n", "\n",
                "\u200c",
                "\u200f",
                "\u06a9",
                "\u06cc",
                "\u0640",
                ",",
                "\u0649",
                "\u0652\u0621"
            };
        replaceWithA = new String[]
            {
                "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ",
                "\u0643",
                "\u064a",
                "",
                "\u060c",
                "\u064a",
                "\u0621"
            };

        String[] replaceB;
        String[] replaceWithB;
        // Table B leaves Farsi yeh U+06CC as it is and turns alef maksura U+0649 into U+06CC
        // instead of U+064A.
        replaceB = new String[]
            {
                "\u0651\u064e", "\u0651\u0650", "\u0651\u064f",
                "\u0651\u064b", "\u0651\u064d", "\u0651\u064c",
                "\n\r", "\r\n", "\n",
                "\u200c",
                "\u200f",
                "\u06a9",
                "\u0640",
                ",",
                "\u0649",
                "\u0652\u0621"
            };
        replaceWithB = new String[]
            {
                "a", "b", "c", "d", "e", "f", "\r", "\r", "\r", " ", " ",
                "\u0643",
                "",
                "\u060c",
                "\u06cc",
                "\u0621"
            };

        String[] replace;
        String[] replaceWith;

        if (Platform.languageMode == 1) {
            replace = replaceB;
            replaceWith = replaceWithB;
        } else {
            replace = replaceA;
            replaceWith = replaceWithA;
        }

        int start;

        // plainStart keeps the hit's index in plain, while start and end are shifted to match raw.
        if ((start = plain.toString().indexOf(query, from)) != -1) {
            int plainStart = start;
            int end = start + query.length();

            // sb is the copy the replacement loop rewrites; rawText stays the unchanged raw that
            // the mark scans read.
            StringBuffer sb = new StringBuffer(raw.toString());
            String rawText = sb.toString();

            // Every mark in raw before the hit pushes both ends one place right. Because start
            // grows inside the loop, marks brought into range are counted too. A hit at 4 with
            // marks at 1 and 2 starts at 6.
            // The place start itself is tested too, so marks just before the hit's first letter
            // are passed over.
            for (int i = 0; i <= start; i++) {
                char c;

                if (((c = rawText.charAt(i)) == '\u064e') ||
                        (c == '\u064f') || (c == '\u0650') ||
                        (c == '\u064b') || (c == '\u064c') ||
                        (c == '\u064d') || (c == '\u0651') ||
                        (c == '\u0652') ||
                        (c == 'a') ||
                        (c == 'b') ||
                        (c == 'c') ||
                        (c == 'd') ||
                        (c == 'e') ||
                        (c == 'f')) {
                    start++;
                    end++;
                }
            }

            // Marks inside the hit push only end. Because end grows, a mark right after the last
            // letter is taken in too: a hit from 6 to 9 with a mark at 8 ends at 10.
            for (int i = start + 1; i < end; i++) {
                char c;

                if (((c = rawText.charAt(i)) == '\u064e') ||
                        (c == '\u064f') || (c == '\u0650') ||
                        (c == '\u064b') || (c == '\u064c') ||
                        (c == '\u064d') || (c == '\u0651') ||
                        (c == '\u0652') ||
                        (c == 'a') ||
                        (c == 'b') ||
                        (c == 'c') ||
                        (c == 'd') ||
                        (c == 'e') ||
                        (c == 'f')) {
                    end++;
                }
            }

            // Each pattern is replaced at its first place in sb, again and again. A place before
            // start moves both indexes back by the length lost. A place from start up to end moves
            // only end. The first place at or after end stops that pattern, since sb itself is not
            // returned. Shadda plus fatha before a hit from 6 to 10 leaves 5 to 9.
            for (int i = 0; i < replace.length; i++) {
                int at;

                while ((at = sb.toString().indexOf(replace[i])) >= 0) {
                    if (at < start) {
                        start -= replace[i].length() - replaceWith[i].length();
                    }

                    if (at >= end) {
                        break;
                    }

                    end -= replace[i].length() - replaceWith[i].length();
                    sb.delete(at, at + replace[i].length());
                    sb.insert(at, replaceWith[i]);
                }
            }

            return new int[]
            {
                start, end, plainStart
            };
        } else {
            return new int[]
            {
                -1, -1, -1
            };
        }
    }
}
