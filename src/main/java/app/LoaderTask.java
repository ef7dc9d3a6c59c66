package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import sama.framework.app.Screen;

import unnamed.AppSettings;
import unnamed.Platform;
import unnamed.PlaybackClock;
import unnamed.ProgressIndicator;
import unnamed.ThreadUtil;
import unnamed.Varint;

/**
 * The reader's recitation thread: plays the chapter's recitation verse by verse, from the verse at
 * the top of the view to the chapter's end, and follows each verse with the highlight. The twin of
 * PlaybackTask. ReaderScreen.startLoader sets loading before it starts; every way out clears it.
 */
final class LoaderTask implements Runnable {
    private final ReaderScreen screen;

    LoaderTask(ReaderScreen screen) {
        this.screen = screen;
    }

    public void run() {
        ReaderScreen s = screen;
        ReaderScreen.setLoadProgress(s, s.parsePageNumber());
        AppSettings settings = AppSettings.getInstance();
        // The same volume steps as PlaybackTask.
        int volume = settings.getVolumeLevel() == 1 ? 80 : settings.getVolumeLevel() == 0 ? 60 : 100;
        int count = AppConfig.getInstance().getVerseCount();
        boolean missing = false;
        try {
            // The first read skips the entries of the verses above the start; later reads go on.
            for (int skip = ReaderScreen.getLoadProgress(s) - 1; ReaderScreen.getLoadProgress(s) <= count
                    && !ReaderScreen.isStopRequested(s); skip = 0) {
                InputStream sample = readVerse(skip);
                if (sample == null) {
                    missing = true;
                    break;
                }
                ReaderScreen.setPlayback(s, new PlaybackClock()).play(sample, "audio/amr", volume, settings.getRepeatCount());
                boolean found = s.findPage(ReaderScreen.getLoadProgress(s));
                long duration = PlaybackClock.getDuration();
                while (PlaybackClock.getState() != 300 && !ReaderScreen.isStopRequested(s)) {
                    ThreadUtil.sleep(100);
                    long position = PlaybackClock.getPosition();
                    if (found && position > 0L && !ReaderScreen.isStopRequested(s)) {
                        // The time played, mapped linearly onto the verse's text.
                        int start = ReaderScreen.getSelStart(s);
                        ReaderScreen.highlightPosition(s, (int) (start + position * (ReaderScreen.getSelEnd(s) - start) / duration));
                    }
                }
                ReaderScreen.incrementLoadProgress(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopped or ended, no verse stays highlighted.
        ProgressIndicator.line = -1;
        ReaderScreen.setLoading(s, false);
        s.updateMenu();
        if (missing) {
            s.showMessage(Platform.texts.get(80));
        } else {
            Screen.repaint();
        }
    }

    /**
     * Skips skip entries of the recitation file, which stays open in the second stream pair, and
     * reads the next one into packedData, held by the third stream. Null when the file is missing
     * or cannot be read.
     */
    private InputStream readVerse(int skip) {
        ReaderScreen s = screen;
        try {
            if (ReaderScreen.getSecondData(s) == null) {
                FileConnection file = (FileConnection) Connector.open(AppConfig.getInstance().getAudioPath());
                try {
                    ReaderScreen.setSecondData(s, new DataInputStream(ReaderScreen.setSecondStream(s, file.openInputStream())));
                } finally {
                    // The stream stays open after the connection is closed.
                    file.close();
                }
            }
            DataInputStream in = ReaderScreen.getSecondData(s);
            for (; skip > 0; skip--) {
                in.skipBytes(Varint.read(in));
            }
            ReaderScreen.packedData = new byte[Varint.read(in)];
            in.readFully(ReaderScreen.packedData);
            return ReaderScreen.setThirdStream(s, new ByteArrayInputStream(ReaderScreen.packedData));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
