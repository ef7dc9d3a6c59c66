/*
 * Edits a four-part number shown as four fields separated by dashes, driven by keys and taps. Each
 * field has a digit buffer used while typing and a committed value in a PaddedCounter, and
 * setEditing moves between the two. It clears the selected field when editing starts and parses
 * all four buffers back into the counter when editing stops. layout must run before painting or
 * pointer handling, because it measures the fields and fixes their x positions. Each input handler
 * changes the selection or buffers, then repaints the fields to both the screen and the owner's
 * buffer before flushing.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;
import sama.framework.app.Application;
import sama.framework.app.Settings;

public final class PageNumberEditor extends PageOverlay {
    /**
     * The wrap-around arithmetic in the key, digit and pointer handlers keeps this within 0..3.
     */
    private int selectedField = 0;  // 0, 1, 2, 3 représentant les 4 champs
    /**
     * While true, the selected field is painted from its raw digit buffer, with no highlight bar
     * behind it.
     */
    private boolean editing = false;
    private PaddedCounter values;  // Instance de PaddedCounter pour gérer les 4 valeurs

    private int contentTop;
    private int field0Left;
    private int field1Left;
    private int field2Left;
    private int field3Left;
    /**
     * Width of one field, measured from a four-digit sample so a four-digit value fits; layout
     * copies it into the widths of fields 1 to 3.
     */
    private int fieldWidth;
    private int field1Width;
    private int field2Width;
    private int field3Width;
    /**
     * Width of the shaped dash, used as the gap between neighbouring fields.
     */
    private int fieldGap;
    private short[] hint;

    /**
     * Typing never grows a buffer past four digits, because appendDigit commits and moves to the
     * next field at the fourth.
     */
    private StringBuffer digits0;
    private StringBuffer digits1;
    private StringBuffer digits2;
    private StringBuffer digits3;

    /**
     * Uses the alternate font when Settings.fontMode is 1 and the default font otherwise. Each
     * buffer is seeded from the counter's initial value, so committing at once leaves the values
     * unchanged.
     */
    public PageNumberEditor(FormBuilder owner, String labelText, short[] iconData) {
        super(iconData);
        this.owner = owner;
        this.font = Settings.fontMode == 1 ? Platform.alternateFont() : Platform.defaultFont();
        this.values = new PaddedCounter();  // Initialise le PaddedCounter

        // Initialisation des chaînes de buffer
        this.digits0 = new StringBuffer(String.valueOf(values.first));
        this.digits1 = new StringBuffer(String.valueOf(values.second));
        this.digits2 = new StringBuffer(String.valueOf(values.third));
        this.digits3 = new StringBuffer(String.valueOf(values.fourth));
    }

    /**
     * Places the widget in a row of height FormScreen.rowHeight at the x given by the first
     * argument, then measures and positions the fields. Example with a 30-pixel field, a 6-pixel
     * dash and bounds.x 0: content width is 4*30 + 3*6 + 12 = 150, contentTop is 3, and the fields
     * start at 9, 45, 81 and 117. An exception while measuring is printed, and later positions
     * keep their previous values.
     */
    public final void layout(int screenWidth, int width) {
        this.laidOut = true;
        this.bounds = new Viewport(screenWidth, 0, width, FormScreen.rowHeight);
        
        try {
            this.hint = this.font.shapeText(new StringBuffer("-"));
            this.fieldGap = this.font.measureRun(this.hint);
            
            // Définir les largeurs de chaque champ
            if (Screen.getWidth() > 200) {
                this.fieldWidth = this.font.measureRun(this.font.shapeText(new StringBuffer("1234")));
            } else {
                this.fieldWidth = this.font.measureRun(this.font.shapeText(new StringBuffer("4423")));
            }
            this.field1Width = this.fieldWidth;
            this.field2Width = this.fieldWidth;
            this.field3Width = this.fieldWidth;

            // Four fields, three gaps and 12 pixels of padding, which leaves 6 pixels on each side
            // because field 0 starts at contentTop + 6.
            this.contentWidth = this.fieldWidth + this.fieldGap + this.field1Width + this.fieldGap + this.field2Width + this.fieldGap + this.field3Width + 12;
            
            // Chargement de l'image de fond
            if (!Application.hasLowMemory) {
                if (frameCache == null) {
                    frameCache = new Hashtable<>();
                }
                this.frame = (Image) frameCache.get(new Integer(this.contentWidth));
                if (this.frame == null) {
                    this.frame = FrameBuilder.build(this.contentWidth, Image.createImage(frameSource), 10, 10);
                    frameCache.put(new Integer(this.contentWidth), this.frame);
                }
            }
            
            // The condition reduces to two tests: not low on memory, and no tinted font yet. The
            // font is built only while it is still null.
            if ((!Application.hasLowMemory || (Application.hasLowMemory && Screen.getWidth() > 300)) && tintedFont == null && !Application.hasLowMemory) {
                tintedFont = Platform.tintedFont(textColor);
            }

            // The label indent is 3 pixels without an icon, or the icon width plus 9 with one.
            this.labelIndent = this.icon == null ? 3 : 9 + this.icon.getWidth();
            this.contentTop = this.bounds.x + 3;
            this.contentRight = this.contentTop + this.contentWidth;

            // In low-memory layout the content area moves 5 pixels left; the field positions below
            // follow the shifted contentTop.
            if (Application.hasLowMemory) {
                this.contentRight -= 5;
                this.contentTop -= 5;
            }

            // Calculer les positions de chaque champ
            this.field0Left = this.contentTop + 6;
            this.field1Left = this.field0Left + this.fieldWidth + this.fieldGap;
            this.field2Left = this.field1Left + this.field1Width + this.fieldGap;
            this.field3Left = this.field2Left + this.field2Width + this.fieldGap;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the widget background, then the four fields left to right with a dash in each gap.
     * The field being edited shows its raw buffer. Every other field shows its committed value,
     * and the selected one gets a bar in the highlight colour from textY + 4 with height
     * font.height - 6.
     */
    protected final void paintFields(Graphics g) {
        this.paintBackground(g);

        BookBase bookBase = this.font;
        // Low-memory mode uses FormScreen's highlight colour and falls back to the font for
        // fontId; otherwise Theme's highlight colour is used.
        if (Application.hasLowMemory) {
            if (this.font == null) {
                bookBase = Platform.fontFor(fontId);
            }
            g.setColor(FormScreen.highlightColor);
        } else {
            bookBase = this.font;
            g.setColor(Theme.highlightColor);
        }

        bookBase.setColor(this.textColor);

        // Dessiner le premier champ
        if (this.editing && this.selectedField == 0) {
            (this.font == null ? Platform.fontFor(fontId) : this.font).drawCentered(g, this.textY, this.field0Left + (this.fieldWidth / 2), this.font.shapeText(this.digits0));
        } else {
            if (this.selectedField == 0) {
                g.fillRect(this.field0Left, this.textY + 4, this.fieldWidth, this.font.height - 6);
            }
            // Valeur complétée par des zéros à gauche sur 4 chiffres, vide si 0
            StringBuffer padded;
            if (this.values.first == 0) {
                padded = new StringBuffer("");
            } else {
                padded = new StringBuffer(String.valueOf(this.values.first));
                // Example: value 7 gives "7", and three inserts at index 0 make "0007"; values
                // with four or more digits are left as they are.
                for (int length = padded.length(); length < 4; length++) {
                    padded = padded.insert(0, '0');
                }
            }
            bookBase.drawCentered(g, this.textY, this.field0Left + (this.fieldWidth / 2), this.font.shapeText(padded));
        }

        // Dessiner le séparateur entre les champs
        bookBase.drawCentered(g, this.textY, this.field1Left - ((this.field1Left - this.field0Left - this.fieldWidth) / 2), this.hint);

        // Répéter pour les autres champs
        if (this.editing && this.selectedField == 1) {
            (this.font == null ? Platform.fontFor(fontId) : this.font).drawCentered(g, this.textY, this.field1Left + (this.field1Width / 2), this.font.shapeText(this.digits1));
        } else {
            if (this.selectedField == 1) {
                g.fillRect(this.field1Left, this.textY + 4, this.field1Width, this.font.height - 6);
            }
            bookBase.drawCentered(g, this.textY, this.field1Left + (this.field1Width / 2), this.font.shapeText(this.values.firstPadded()));
        }

        // Centre of the gap: field2Left minus half the space between the end of field 1 and the
        // start of field 2. In the layout example that is 81 - 3 = 78.
        bookBase.drawCentered(g, this.textY, this.field2Left - ((this.field2Left - this.field1Left - this.field1Width) / 2), this.hint);

        if (this.editing && this.selectedField == 2) {
            (this.font == null ? Platform.fontFor(fontId) : this.font).drawCentered(g, this.textY, this.field2Left + (this.field2Width / 2), this.font.shapeText(this.digits2));
        } else {
            if (this.selectedField == 2) {
                g.fillRect(this.field2Left, this.textY + 4, this.field2Width, this.font.height - 6);
            }
            bookBase.drawCentered(g, this.textY, this.field2Left + (this.field2Width / 2), this.font.shapeText(this.values.secondPadded()));
        }

        bookBase.drawCentered(g, this.textY, this.field3Left - ((this.field3Left - this.field2Left - this.field2Width) / 2), this.hint);

        if (this.editing && this.selectedField == 3) {
            (this.font == null ? Platform.fontFor(fontId) : this.font).drawCentered(g, this.textY, this.field3Left + (this.field3Width / 2), this.font.shapeText(this.digits3));
        } else {
            if (this.selectedField == 3) {
                g.fillRect(this.field3Left, this.textY + 4, this.field3Width, this.font.height - 6);
            }
            bookBase.drawCentered(g, this.textY, this.field3Left + (this.field3Width / 2), this.font.shapeText(this.values.thirdPadded()));
        }
    }
    /**
     * Removes the last digit of the selected field. If no edit was in progress, setEditing(true)
     * first empties the field, so the first delete clears the whole value. Deleting from an empty
     * buffer changes nothing.
     */
    public final void deleteDigit() {
        if (!this.editing) {
            this.setEditing(true);
        }

        // Suppression du dernier chiffre dans le champ actuel
        switch (this.selectedField) {
            case 0:
                if (digits0.length() > 0) {
                    digits0.delete(digits0.length() - 1, digits0.length());
                }
                break;
            case 1:
                if (digits1.length() > 0) {
                    digits1.delete(digits1.length() - 1, digits1.length());
                }
                break;
            case 2:
                if (digits2.length() > 0) {
                    digits2.delete(digits2.length() - 1, digits2.length());
                }
                break;
            case 3:
                if (digits3.length() > 0) {
                    digits3.delete(digits3.length() - 1, digits3.length());
                }
                break;
        }

        // Redessiner les champs de saisie
        this.paintFields(Screen.getGraphics());
        // Both the live screen and the owner's buffer are repainted, so the two copies show the
        // same state.
        this.paintFields(owner.getBufferGraphics());

        // Rafraîchir l'écran
        Screen.flush();
    }


    /**
     * Adds one digit to the selected field; because starting an edit clears the field, the first
     * keypress replaces the old value. At the fourth digit every field is committed and the
     * selection moves on, wrapping from field 3 to field 0: typing 1, 2, 3, 4 in field 3 commits
     * 1234 and selects field 0.
     */
    public final void appendDigit(char digit) {
        if (!this.editing) {
            this.setEditing(true);
        }

        // Ajout du chiffre au champ actuel
        switch (this.selectedField) {
            case 0:
                digits0.append(digit);
                if (digits0.length() == 4) {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            case 1:
                digits1.append(digit);
                if (digits1.length() == 4) {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            case 2:
                digits2.append(digit);
                if (digits2.length() == 4) {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
            case 3:
                digits3.append(digit);
                if (digits3.length() == 4) {
                    this.selectedField = (this.selectedField + 1) % 4;
                    this.setEditing(false);
                }
                break;
        }

        // Redessiner les champs de saisie
        this.paintFields(Screen.getGraphics());
        this.paintFields(owner.getBufferGraphics());

        // Rafraîchir l'écran
        Screen.flush();
    }




    /**
     * Holds paintLock while drawing the icon, caption and fields. Anchor 24 is Graphics.TOP |
     * Graphics.RIGHT, so the icon's top-right corner sits 3 pixels in from the top-right of the
     * bounds.
     */
    public final void paintAll(Graphics g) {
        synchronized (paintLock) {
            if (icon != null) {
                g.drawImage(icon, bounds.x + bounds.width - 3, bounds.y + 3, 24);
            }
            if (caption != null) {
                paintCaption(g);
            }
            this.paintFields(g);
        }
    }

    public final void run() {
    }


    /**
     * Returns true when the key was consumed. Keys -8 and 42 delete a digit, -4 and -3 step
     * forward and back through the fields, and codes 48 to 57 ('0' to '9') append a digit. Keys -1
     * and -2 commit the edit and return false so the caller can still act on them; all other keys
     * are left unhandled.
     */
    public final boolean handleKey(int keyCode, boolean isPressed) {
        switch (keyCode) {
            case -8:
            case 42:  // Efface le dernier chiffre du champ actuel
                this.deleteDigit();
                return true;
            case -4: {
                this.setEditing(false);
                this.selectedField = (this.selectedField + 1) % 4;  // Passe au champ suivant
                this.paintFields(Screen.getGraphics());
                this.paintFields(owner.getBufferGraphics());
                Screen.flush();
                return true;
            }
            case -3: {
                this.setEditing(false);
                // Java's remainder keeps the sign, so field 0 gives -1 here, and the correction
                // below wraps it to field 3.
                this.selectedField = (this.selectedField - 1) % 4;  // Passe au champ précédent
                if (this.selectedField < 0) {
                    this.selectedField += 4;
                }
                this.paintFields(Screen.getGraphics());
                this.paintFields(owner.getBufferGraphics());
                Screen.flush();
                return true;
            }
            case -1:
            case -2:
                this.setEditing(false);
                return false;

            default:
                // Ajouter un chiffre au champ actuel (0-9)
                if (keyCode >= 48 && keyCode < 58) {
                    this.appendDigit((char) keyCode);
                    return true;
                }
                return false;
        }
    }


    /**
     * With true, sets the flag and zeroes the value and buffer of the selected field only. With
     * false, any empty buffer becomes "0" so every field parses to a number. All four buffers are
     * then parsed into the counter, so "0042" commits as 42.
     */
    private void setEditing(boolean isEditing) {
        this.editing = isEditing;
        if (this.editing) {
            switch (this.selectedField) {
                case 0:
                    values.first = 0;  // Réinitialise la première valeur
                    digits0 = new StringBuffer();
                    break;
                case 1:
                    values.second = 0;  // Réinitialise la deuxième valeur
                    digits1 = new StringBuffer();
                    break;
                case 2:
                    values.third = 0;  // Réinitialise la troisième valeur
                    digits2 = new StringBuffer();
                    break;
                case 3:
                    values.fourth = 0;  // Réinitialise la quatrième valeur
                    digits3 = new StringBuffer();
                    break;
            }
        } else {
            if (digits0.length() == 0) {
                digits0 = new StringBuffer("0");
            }
            if (digits1.length() == 0) {
                digits1 = new StringBuffer("0");
            }
            if (digits2.length() == 0) {
                digits2 = new StringBuffer("0");
            }
            if (digits3.length() == 0) {
                digits3 = new StringBuffer("0");
            }
            // Mise à jour des valeurs du PaddedCounter
            values.first = Integer.valueOf(digits0.toString());
            values.second = Integer.valueOf(digits1.toString());
            values.third = Integer.valueOf(digits2.toString());
            values.fourth = Integer.valueOf(digits3.toString());
        }
    }

    @Override
    protected final void onFocusChanged(boolean focused) {
    }

    /**
     * The editing flag and the digit buffers are left as they are; only the selection goes back to
     * field 0.
     */
    public final void resetSelection() {
        // Appelle la méthode de la classe parente pour réinitialiser l'état de la page
        super.resetSelection();
        
        this.selectedField = 0;  // Réinitialiser le champ sélectionné au premier champ
    }

    // Méthode pour obtenir les valeurs actuelles sous forme de PaddedCounter
    public final PaddedCounter getValues() {
        this.setEditing(false);  // S'assurer que le mode édition est désactivé avant de retourner les valeurs
        // The counter itself is returned, so later edits in this widget change the object the
        // caller holds.
        return this.values;
    }
    /**
     * The hit boxes match the highlight bars drawn by paintFields. A tap inside one commits any
     * edit and selects that field, and taps elsewhere go to the parent handler. Unlike the key
     * handlers, this path flushes through Application.appViewer.
     */
    public final boolean handlePointer(int x, int y) {
        Viewport field0Viewport = new Viewport(this.field0Left, this.textY + 4, this.fieldWidth, this.font.height - 6);
        Viewport field1Viewport = new Viewport(this.field1Left, this.textY + 4, this.field1Width, this.font.height - 6);
        Viewport field2Viewport = new Viewport(this.field2Left, this.textY + 4, this.field2Width, this.font.height - 6);
        Viewport field3Viewport = new Viewport(this.field3Left, this.textY + 4, this.field3Width, this.font.height - 6);

        // Vérifie l'entrée tactile pour chaque champ
        if (field0Viewport.contains(x, y)) {
            this.setEditing(false);
            this.selectedField = 0;  // Sélectionne le premier champ
            this.paintFields(Screen.getGraphics());
            this.paintFields(owner.getBufferGraphics());
            Application.appViewer.flushGraphics();
            return true;
        } else if (field1Viewport.contains(x, y)) {
            this.setEditing(false);
            this.selectedField = 1;  // Sélectionne le deuxième champ
            this.paintFields(Screen.getGraphics());
            this.paintFields(owner.getBufferGraphics());
            Application.appViewer.flushGraphics();
            return true;
        } else if (field2Viewport.contains(x, y)) {
            this.setEditing(false);
            this.selectedField = 2;  // Sélectionne le troisième champ
            this.paintFields(Screen.getGraphics());
            this.paintFields(owner.getBufferGraphics());
            Application.appViewer.flushGraphics();
            return true;
        } else if (field3Viewport.contains(x, y)) {
            this.setEditing(false);
            this.selectedField = 3;  // Sélectionne le quatrième champ
            this.paintFields(Screen.getGraphics());
            this.paintFields(owner.getBufferGraphics());
            Application.appViewer.flushGraphics();
            return true;
        }

        return super.handlePointer(x, y);  // Si aucun des champs n'a été cliqué, appelle la méthode de la classe parente
    }

    /**
     * Reads four groups of four characters: "0012003400560078" sets the fields to 12, 34, 56 and
     * 78. Text shorter than 16 characters, or a group that does not parse, stops the update at
     * that group. The exception is swallowed, and the fields are repainted either way.
     */
    public final void setValueFromText(StringBuffer text) {
        try {
            String content = text.toString();
            this.digits0 = new StringBuffer(content.substring(0, 4));
            this.values.first = Integer.valueOf(this.digits0.toString());
            this.digits1 = new StringBuffer(content.substring(4, 8));
            this.values.second = Integer.valueOf(this.digits1.toString());
            this.digits2 = new StringBuffer(content.substring(8, 12));
            this.values.third = Integer.valueOf(this.digits2.toString());
            this.digits3 = new StringBuffer(content.substring(12, 16));
            this.values.fourth = Integer.valueOf(this.digits3.toString());
        } catch (Exception e) {
            // Ignore exception
        }

        this.paintFields(Screen.getGraphics());  // Met à jour l'affichage après avoir défini la valeur
        Screen.flush();
    }



}
