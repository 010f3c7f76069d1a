package teldalor.com.gurbaniapp.interfaces;

/**
 * Told when the settings dialog (Constants.customDialog) is dismissed, so the screen can reload in
 * the chosen reading mode and text size.
 */
public interface DialogInterface {
    void onDialogCancel();
}
