/*
 * Runs on its own thread and plays audio page by page while the text scrolls along. Each page's
 * sample comes from one file of length-prefixed entries, and the open stream is kept in
 * PlayerScreen fields between pages. For each page, run checks the stop flag, reads and plays the
 * sample, and finds the text range between the page's markers. It then polls the clock every 100
 * ms, maps the elapsed time to a text offset and scrolls the layout to follow it. The UI thread
 * and this one share the volatile playing and stopRequested flags: stopPlayback sets the stop flag
 * and waits until playing turns false.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import unnamed.AppSettings;
import unnamed.ArabicTextLayout;
import unnamed.LayoutItem;
import unnamed.Platform;
import unnamed.PlaybackClock;
import unnamed.ProgressIndicator;
import unnamed.TextLayout;
import unnamed.Theme;
import unnamed.ThreadUtil;
import unnamed.Varint;

//Class to start and stop play
final class PlaybackTask implements Runnable, sama.framework.app.FinishListener {

    /**
     * The player screen
     */
    private final PlayerScreen owner;

    public PlaybackTask(PlayerScreen playerScreen) {
        this.owner = playerScreen;
    }

    /**
     * The playback thread.
     */
    public final void run() {
        // The start page is parsed from the page header at the top of the visible layout.
        PlayerScreen.setPageIndex(owner, owner.readPageNumber());

        //Get number of pages
        int pageCount = AppConfig.getPageCount();

        //Playback object
        PlayerScreen.setPlayer(owner, new PlaybackClock());

        //Volume from settings
        AppSettings settings = AppSettings.getInstance();
        // Volume level 1 gives 80, level 0 gives 60, and any other level gives 100.
        int volume = 100;
        if (settings.getVolumeLevel() == 1) {
            volume = 80;
        } else if (settings.getVolumeLevel() == 0) {
            volume = 60;
        }

        //Play next page indices
        int skip = PlayerScreen.getPageIndex(owner) - 1;

        try {
            // n only counts passes; the page number itself moves on through advancePageIndex at
            // the end of each pass.
            for (int n = PlayerScreen.getPageIndex(owner) - 1; n < pageCount; n++) {
                //Check Stop
                if (PlayerScreen.isStopRequested(owner)) {
                    PlayerScreen.clearPlaying(owner, false);
                    PlayerScreen.refreshButtons(owner);
                    return;
                }

                // Open resource for reading
                ByteArrayInputStream sample = openSample(skip);
                // A null sample means the file could not be opened or the entry could not be read.
                if (sample == null) {
                    //No sample available: restore the screen and show a message
                    PlayerScreen.clearPlaying(owner, false);
                    PlayerScreen.refreshButtons(owner);
                    // Outside embedded mode, the background and the layout are repainted into the
                    // renderer image before the message is shown.
                    if (!PlayerScreen.isEmbedded(owner)) {
                        Image image = PlayerScreen.getRenderer(owner).getImage();
                        PlayerScreen.drawBackground(owner, image.getGraphics());
                        owner.world.paint(image.getGraphics());
                    }
                    try {
                        owner.showMessage(Platform.texts.get(80));
                        return;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        return;
                    }
                }

                //Refresh play/stop buttons
                PlayerScreen.refreshButtons(owner);

                //Play book
                settings.audioPlaying = true;
                settings.save();
                // After the first play the stream already sits at the next entry, so later reads
                // skip nothing.
                skip = 0;
                PlayerScreen.getPlayer(owner).play(sample, "audio/amr", volume, settings.getRepeatCount());

                //Find page boundaries
                final int page = PlayerScreen.getPageIndex(owner);
                owner.world.setHighlight((int[]) null);
                // The page is searched as marker 19, the glyphs of page - 1, then marker 20. Page
                // 5 looks for 19, "4", 20. Page 1 matches at offset 0 without any digit check.
                if (!PlayerScreen.getDisplayModel(owner).isOpen() && page != 0) {
                    TextLayout textLayout = owner.world;
                    ArabicTextLayout font = (ArabicTextLayout) PlayerScreen.getBook(owner);
                    String string = String.valueOf(page - 1);
                    short[] digits = font.toShapedGlyphs(string);
                    short[] text = textLayout.getText();
                    int limit = text.length - digits.length;
                    for (int m = 0; m < limit; m++) {
                        if (page == 1 || ((text[m] == 19) && (m + digits.length + 1 < text.length)
                                && (text[m + digits.length + 1] == 20))) {
                            boolean match = true;
                            if (page != 1) {
                                for (int j = 0; j < digits.length; j++) {
                                    if (text[m + j + 1] != digits[j]) {
                                        match = false;
                                        break;
                                    }
                                }
                            }
                            if (match) {
                                // The closing marker is at m + digits.length + 1, so the range
                                // starts three positions after it. Page 1 starts at 0 instead.
                                PlayerScreen.setRangeStart(owner, m + digits.length + 4);
                                if (page == 1) {
                                    PlayerScreen.setRangeStart(owner, 0);
                                }
                                PlayerScreen.setRangeEnd(owner, 0);
                                // The range ends one position before the next 19 marker. If no
                                // marker follows, the end stays 0 and becomes limit.
                                for (int offset = PlayerScreen.getRangeStart(owner); offset < limit; offset++) {
                                    if (text[offset] == 19) {
                                        PlayerScreen.setRangeEnd(owner, offset - 1);
                                        break;
                                    }
                                }
                                if (PlayerScreen.getRangeEnd(owner) == 0) {
                                    PlayerScreen.setRangeEnd(owner, limit);
                                }
                                break;
                            }
                        }
                    }
                }


                //Wait until playback end
                if (PlayerScreen.getPlayer(owner) == null) {
                    sample.close();
                    PlayerScreen.audioBuffer = null;
                    PlayerScreen.clearPlaying(owner, false);
                    PlayerScreen.refreshButtons(owner);
                    System.gc();
                    return;
                }

                //Total duration of the sample
                long duration = PlaybackClock.getDuration();
                // The stop flag is checked on every poll; stopping closes the sample, drops the
                // buffer and ends the thread.
                while (PlaybackClock.getState() != Player.PREFETCHED) {
                    if (PlayerScreen.isStopRequested(owner)) {
                        sample.close();
                        PlayerScreen.audioBuffer = null;
                        PlayerScreen.clearPlaying(owner, false);
                        PlayerScreen.refreshButtons(owner);
                        System.gc();
                        return;
                    }
                    // Polls every 100 ms until the clock reports state PREFETCHED.
                    ThreadUtil.sleep(100);
                    long position = PlaybackClock.getPosition();
                    if (position > 0L) {
                        // The offset is rangeStart + position * (rangeEnd - rangeStart) /
                        // duration, computed in long. For range 100..300, duration 10000 and
                        // position 2500, it gives 100 + 2500 * 200 / 10000 = 150.
                        int offset = (int) (PlayerScreen.getRangeStart(owner) + (position * (PlayerScreen.getRangeEnd(owner) - PlayerScreen.getRangeStart(owner))) / duration);
                        if (!PlayerScreen.getDisplayModel(owner).isOpen()) {
                            owner.world.scrollToTop();
                            int steps = 0;
                            int lineIndex = -1;
                            Vector lines = owner.world.getItems();
                            // lineIndex ends at the first item whose end passes the offset, or at
                            // the last item if none does.
                            for (int itemIndex = 0; itemIndex < lines.size(); itemIndex++) {
                                lineIndex++;
                                if (((LayoutItem) lines.elementAt(itemIndex)).end > offset) {
                                    break;
                                }
                            }
                            // The layout then scrolls down until the current item reaches the
                            // offset; each step is counted in both steps and lineIndex.
                            while (owner.world.getCurrentItem().end < offset) {
                                steps++;
                                lineIndex++;
                                owner.world.scrollDown();
                            }
                            ProgressIndicator.line = lineIndex;
                            ProgressIndicator.color = Theme.highlightColor;
                            // After any scroll there are two extra scrolls. On the very first time
                            // they come with 1 s pauses and refreshes between them; later they
                            // happen at once.
                            if (steps > 0) {
                                if (PlayerScreen.isFirstPass(owner)) {
                                    PlayerScreen.clearFirstPass(owner, false);
                                    owner.refresh();
                                    ThreadUtil.sleep(1000);
                                    owner.world.scrollDown();
                                    owner.refresh();
                                    ThreadUtil.sleep(1000);
                                    owner.world.scrollDown();
                                } else {
                                    owner.world.scrollDown();
                                    owner.world.scrollDown();
                                }
                            }
                            owner.refresh();
                        }
                    }
                }

                //prepare to play next page
                sample.close();
                PlayerScreen.audioBuffer = null;
                System.gc();
                PlayerScreen.advancePageIndex(owner);
            }
        } catch (Exception exception) {
            // Any exception ends the page loop and falls through to the normal end-of-playback
            // steps.
            exception.printStackTrace();
        }

        //End of playback
        PlayerScreen.clearPlaying(owner, false);
        PlayerScreen.refreshButtons(owner);
        // Ended by itself (not stopped): clear the persisted flag and show the menu.
        onFinish(null);
    }

    /**
     * Opens sample for reading
     */
    private ByteArrayInputStream openSample(int skip) {
        // The stream is opened only while PlayerScreen holds none; stopPlayback closes it and sets
        // it to null, so the next start reads the file from its beginning.
        if (PlayerScreen.getDataStream(owner) == null) {
            String url = AppConfig.getInstance().getAudioPath();
            try {
                // If opening fails, both streams stay null and readSample then ends in its
                // exception branch, returning null.
                FileConnection fc = (FileConnection) Connector.open(url);
                try {
                    PlayerScreen.setRawStream(owner, fc.openInputStream());
                } finally {
                    // The stream stays open after the connection is closed.
                    fc.close();
                }
                PlayerScreen.setDataStream(owner, new DataInputStream(PlayerScreen.getRawStream(owner)));
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            }
        }
        return readSample(skip, PlayerScreen.getDataStream(owner));
    }

    /**
     * Entries are stored as a Varint length followed by that many bytes. This skips skip entries
     * and copies the next one into a new audioBuffer. Any exception is printed and gives null.
     */
    private static ByteArrayInputStream readSample(int skip, DataInputStream stream) {
        try {
            for (int j = 0; j < skip; j++) {
                // Each skipped entry is a Varint length followed by that many bytes.
                stream.skipBytes(Varint.read(stream));
            }
            int length = Varint.read(stream);
            // The buffer has one more byte than the entry. The stream exposes the whole array, so
            // it ends with a trailing zero byte.
            PlayerScreen.audioBuffer = new byte[length + 1];
            stream.readFully(PlayerScreen.audioBuffer, 0, length);
            // The buffer sits in a static field so that run can release it after playback.
            return new ByteArrayInputStream(PlayerScreen.audioBuffer);
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        return null;
    }

    /**
     * Thread exit handler
     */
    public final void onFinish(Object obj) {
        // Clears the persisted playing flag and saves it before going back to the options menu.
        AppSettings settings = AppSettings.getInstance();
        settings.audioPlaying = false;
        settings.save();
        owner.showMenu();
        PlayerScreen.refreshButtons(owner);
    }
}
