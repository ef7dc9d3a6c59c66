package sama.framework.app;

/**
 * Told when a task or an input has finished.
 */
public interface FinishListener {
    void onFinish(Object source);
}
