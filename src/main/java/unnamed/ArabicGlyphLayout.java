package unnamed;

/**
 * A text of glyph codes read by position.
 */
public interface ArabicGlyphLayout {
    short glyphAt(int i);
}
