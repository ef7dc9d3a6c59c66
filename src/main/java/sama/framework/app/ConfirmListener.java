package sama.framework.app;

/**
 * Told when a dialog is confirmed or a background job has completed.
 */
public interface ConfirmListener {
    void onConfirm(Object source);
}
