package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Player;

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
        ReaderScreen.setLoadProgress(screen, screen.parsePageNumber());
        AppSettings settings = AppSettings.getInstance();
        // The same volume steps as PlaybackTask.
        int volume = settings.getVolumeLevel() == 1 ? 80 : settings.getVolumeLevel() == 0 ? 60 : 100;
        int count = AppConfig.getInstance().getVerseCount();
        boolean missing = false;
        try {
            // The first read skips the entries of the verses above the start; later reads go on.
            for (int skip = ReaderScreen.getLoadProgress(screen) - 1; ReaderScreen.getLoadProgress(screen) <= count
                    && !ReaderScreen.isStopRequested(screen); skip = 0) {
                InputStream sample = readVerse(skip);
                if (sample == null) {
                    missing = true;
                    break;
                }
                ReaderScreen.setPlayback(screen, new PlaybackClock()).play(sample, "audio/amr", volume, settings.getRepeatCount());
                boolean found = screen.findPage(ReaderScreen.getLoadProgress(screen));
                long duration = PlaybackClock.getDuration();
                while (PlaybackClock.getState() != Player.PREFETCHED
                        && !ReaderScreen.isStopRequested(screen)) {
                    ThreadUtil.sleep(100);
                    long position = PlaybackClock.getPosition();
                    if (found && position > 0L && !ReaderScreen.isStopRequested(screen)) {
                        // The time played, mapped linearly onto the verse's text.
                        int start = ReaderScreen.getSelStart(screen);
                        ReaderScreen.highlightPosition(screen, (int) (start + position * (ReaderScreen.getSelEnd(screen) - start) / duration));
                    }
                }
                ReaderScreen.incrementLoadProgress(screen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stopped or ended, no verse stays highlighted.
        ProgressIndicator.line = -1;
        ReaderScreen.setLoading(screen, false);
        screen.updateMenu();
        if (missing) {
            screen.showMessage(Platform.texts.get(80));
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
        try {
            if (ReaderScreen.getSecondData(screen) == null) {
                FileConnection file = (FileConnection) Connector.open(AppConfig.getInstance().getAudioPath());
                try {
                    ReaderScreen.setSecondData(screen, new DataInputStream(ReaderScreen.setSecondStream(screen, file.openInputStream())));
                } finally {
                    // The stream stays open after the connection is closed.
                    file.close();
                }
            }
            DataInputStream in = ReaderScreen.getSecondData(screen);
            for (; skip > 0; skip--) {
                in.skipBytes(Varint.read(in));
            }
            ReaderScreen.packedData = new byte[Varint.read(in)];
            in.readFully(ReaderScreen.packedData);
            return ReaderScreen.setThirdStream(screen, new ByteArrayInputStream(ReaderScreen.packedData));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
