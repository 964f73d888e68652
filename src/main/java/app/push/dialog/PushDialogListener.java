package app.push.dialog;

/**
 * Hears how loading a push dialog's page ended.
 */
public interface PushDialogListener {
    void onSuccess(String page);

    void onFailure(Exception error);
}
