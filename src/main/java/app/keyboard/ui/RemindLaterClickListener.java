/*
 * Handles the remind-later choice of the rate dialog. It saves the current time through
 * saveInstallDate, dismisses the dialog and reports onFinished to the callback.
 */
package app.keyboard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;

public final class RemindLaterClickListener implements DialogInterface.OnClickListener {

    public final RateItHelper store;
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public RemindLaterClickListener(RateItHelper store, AlertDialog dialog, DialogCallback callback) {
        this.store = store;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The current time is saved as is, while the snooze choice saves a time 25 days ahead.
        this.store.saveInstallDate(Calendar.getInstance().getTimeInMillis());
        this.dialog.dismiss();
        this.callback.onFinished();
    }
}
