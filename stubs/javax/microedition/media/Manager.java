/*
 * Stand-in for the phone's AMR player, a device the emulator lacks (its own Manager knows no
 * "audio/amr"); this class shadows the emulator's because the project's classes come first on the
 * class path. The player reads the AMR-NB storage format ("#!AMR\n", then frames of 20 ms whose
 * length follows from the frame type in each frame header) for the sample's real duration, runs
 * the MMAPI states on the clock and keeps a volume level. It plays no sound.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {
    /** Bytes of a frame, its header included, by frame type. */
    private static final int[] FRAME_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

    public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
        if (!"audio/amr".equals(type)) {
            throw new MediaException("Unsupported content type " + type);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        if (data.length < 6 || !new String(data, 0, 6, "ISO-8859-1").equals("#!AMR\n")) {
            throw new MediaException("Not AMR");
        }
        int frames = 0;
        for (int at = 6, size; at < data.length && at + (size = FRAME_SIZES[(data[at] >> 3) & 15]) <= data.length; at += size) {
            frames++;
        }
        return new AmrPlayer(frames * 20000L);
    }

    /** Keeps the states and the media time (microseconds) of one sample. */
    private static final class AmrPlayer implements Player, VolumeControl {
        private final long duration;
        private int state = UNREALIZED;
        private int loops = 1;
        /** Media time while not started. */
        private long time;
        /** Clock time (ms) at which media time 0 of the first loop was. */
        private long startedAt;
        private int level = 100;
        private boolean muted;

        AmrPlayer(long duration) {
            this.duration = duration;
        }

        /** Ends the media once the clock has passed all the loops. */
        private void update() {
            if (state == STARTED) {
                long t = (System.currentTimeMillis() - startedAt) * 1000;
                if (loops > 0 && t >= loops * duration) {
                    time = duration;
                    state = PREFETCHED;
                } else {
                    time = t % duration;
                }
            }
        }

        public void realize() {
            if (state < REALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() {
            realize();
            if (state < PREFETCHED) {
                state = PREFETCHED;
            }
        }

        public void start() {
            prefetch();
            if (state < STARTED) {
                startedAt = System.currentTimeMillis() - time / 1000;
                state = STARTED;
            }
        }

        public void stop() {
            update();
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public int getState() {
            update();
            return state;
        }

        public long getMediaTime() {
            update();
            return time;
        }

        public long getDuration() {
            return duration;
        }

        public void setLoopCount(int count) {
            if (count == 0) {
                throw new IllegalArgumentException("loop count 0");
            }
            loops = count;
        }

        public Control getControl(String type) {
            return type.endsWith("VolumeControl") ? this : null;
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel() {
            return level;
        }

        public void setMute(boolean muted) {
            this.muted = muted;
        }

        public boolean isMuted() {
            return muted;
        }

        public void deallocate() {
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) {
            time = now;
            return now;
        }

        public String getContentType() {
            return "audio/amr";
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }
    }
}
