package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.AppStorage;

/**
 * The user's settings, kept in the record store "m".
 */
public final class AppSettings {
    private static AppSettings instance;
    /** 0 graphical, 1 simple. */
    public int displayMode;
    /** 1 the modern glyph set, 2 the classic one. */
    public int fontStyle = 1;
    /** Source of the commentary: 0 to 3. */
    public int pageSource;
    /** 0 small, 1 medium, 2 large. */
    public int fontSize = 1;
    /** 0, 1 or 2: the recitation is played at volume 60, 80 or 100. */
    public int volumeLevel = 2;
    /** How many times each recitation sample is played. */
    public int repeatCount = 1;
    public boolean audioPlaying;
    public boolean smsSent;
    private boolean activated;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try {
            DataInputStream in = AppStorage.openInput("m");
            displayMode = in.readInt();
            fontStyle = in.readInt();
            pageSource = in.readInt();
            fontSize = in.readInt();
            volumeLevel = in.readInt();
            repeatCount = in.readInt();
            audioPlaying = in.readBoolean();
            smsSent = in.readBoolean();
            activated = in.readBoolean();
            AppStorage.close(in);
        } catch (Exception e) {
            // no settings stored yet: the defaults stand
        }
    }

    public void save() {
        try {
            DataOutputStream out = AppStorage.createOutput();
            out.writeInt(displayMode);
            out.writeInt(fontStyle);
            out.writeInt(pageSource);
            out.writeInt(fontSize);
            out.writeInt(volumeLevel);
            out.writeInt(repeatCount);
            out.writeBoolean(audioPlaying);
            out.writeBoolean(smsSent);
            out.writeBoolean(activated);
            AppStorage.save("m", out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getFontSize() {
        return fontSize;
    }

    /** The setting the player takes as its volume step (see PlaybackTask). */
    public int getVolumeLevel() {
        return volumeLevel;
    }

    /** The setting the player takes as its loop count. */
    public int getRepeatCount() {
        return repeatCount;
    }

    public boolean getActivation() {
        return activated;
    }

    /** Stores the activation at once. */
    public void setActivated(boolean activated) {
        this.activated = activated;
        save();
    }
}
