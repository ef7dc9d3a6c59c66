package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppStorage;
import sama.framework.app.Screen;

/**
 * Bookmarked verses by chapter, kept in the record store "bm".
 */
public final class Bookmarks {
    private static Bookmarks instance;
    /** Chapters 1 to 114, each a Vector of Integer verses in the order added. */
    private final Vector[] verses = new Vector[115];

    public static Bookmarks getInstance() {
        if (instance == null) {
            instance = new Bookmarks();
        }
        return instance;
    }

    /** Reads the bookmarks from the record store. */
    Bookmarks() {
        for (int i = 0; i < verses.length; i++) {
            verses[i] = new Vector();
        }
        try {
            DataInputStream in = AppStorage.openInput("bm");
            for (int n = in.readInt(); n > 0; n--) {
                verses[in.readShort()].addElement(new Integer(in.readShort()));
            }
            AppStorage.close(in);
        } catch (Exception e) {
            // none stored yet
        }
    }

    private void save() {
        try {
            int n = 0;
            for (int i = 0; i < verses.length; i++) {
                n += verses[i].size();
            }
            DataOutputStream out = AppStorage.createOutput();
            out.writeInt(n);
            for (int i = 0; i < verses.length; i++) {
                for (int j = 0; j < verses[i].size(); j++) {
                    out.writeShort(i);
                    out.writeShort(((Integer) verses[i].elementAt(j)).intValue());
                }
            }
            AppStorage.save("bm", out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Vector getVerses(int chapter) {
        return verses[chapter];
    }

    /** Adds the verse unless the chapter holds it already. */
    public void add(int chapter, int verse) {
        if (!verses[chapter].contains(new Integer(verse))) {
            verses[chapter].addElement(new Integer(verse));
            save();
        }
    }

    public void remove(int chapter, int verse) {
        if (verses[chapter].removeElement(new Integer(verse))) {
            save();
        }
    }

    /** Sends the list of all bookmarks, chapter by chapter, through the share form. */
    public void share(Screen from, Image backdrop) {
        StringBuffer text = new StringBuffer();
        for (int i = 1; i < verses.length; i++) {
            for (int j = 0; j < verses[i].size(); j++) {
                text.append(j == 0 ? "\u0633\u0648\u0631\u0629 " + app.SuraNames.names[i - 1] + ": " : "\u060c ");
                text.append(verses[i].elementAt(j));
            }
            if (!verses[i].isEmpty()) {
                text.append('\n');
            }
        }
        app.QuranApp.showOtherForm(new app.ShareForm(text.toString()));
    }
}
