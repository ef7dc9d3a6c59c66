package unnamed;

/**
 * Sleeping, and a linear tween: value runs from 0 to distance over duration milliseconds.
 */
public class ThreadUtil {
    public int value;
    public boolean running = true;
    protected final int duration;
    protected final int distance;
    private final long startTime = System.currentTimeMillis();

    public ThreadUtil(int duration, int distance) {
        this.duration = duration;
        this.distance = distance;
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    /** Moves value to where the tween stands now; at the end it is distance and running clears. */
    public void step() {
        long t = System.currentTimeMillis() - startTime;
        if (t >= duration) {
            value = distance;
            running = false;
        } else {
            value = ease((int) t);
        }
    }

    protected int ease(int t) {
        return (int) ((long) distance * t / duration);
    }
}
