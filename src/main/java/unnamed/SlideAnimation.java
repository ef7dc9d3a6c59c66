package unnamed;

/**
 * An ease-out tween: it starts after delay milliseconds and slows down as it lands exactly on
 * the distance. power sets how sharply it slows (higher is sharper).
 */
public final class SlideAnimation extends ThreadUtil {
    private final int power;
    private final int delay;

    public SlideAnimation(int duration, int distance, int power, int delay) {
        super(duration + delay, distance);
        this.power = power;
        this.delay = delay;
    }

    protected int ease(int t) {
        if (t < delay) {
            return 0;
        }
        double p = (double) (t - delay) / (duration - delay);
        return (int) (distance * (1 - Math.pow(1 - p, power / 4.0)));
    }
}
