/*
 * Runs when the rate dialog is cancelled. It saves the current time through
 * RateItHelper.saveInstallDate, dismisses the dialog and tells the callback the dialog is
 * finished.
 */
package app.keyboard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public final class RateCancelListener implements DialogInterface.OnCancelListener {

    public final RateItHelper store;
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public RateCancelListener(RateItHelper store, AlertDialog dialog, DialogCallback callback) {
        this.store = store;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling stores the same kind of timestamp as a remind-later click.
        this.store.saveInstallDate(Calendar.getInstance().getTimeInMillis());
        // The dialog dismissed is the stored AlertDialog, not the DialogInterface argument.
        this.dialog.dismiss();
        this.callback.onFinished();
    }
}
