/*
 * Handles the snooze choice of the rate dialog. It stores a time 25 days after now through
 * saveInstallDate, then dismisses the dialog and tells the callback it is done.
 */
package app.keyboard.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class SnoozeRateClickListener implements DialogInterface.OnClickListener {

    public final RateItHelper store;
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public SnoozeRateClickListener(RateItHelper store, AlertDialog dialog, DialogCallback callback) {
        this.store = store;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long snoozeDays = 25L; //24H * 25 == 25 days
        // Twenty-five days is 2,160,000,000 ms. That amount is added to the current epoch
        // milliseconds, so the saved time lies in the future.
        long newNextTime = Calendar.getInstance().getTimeInMillis() + TimeUnit.DAYS.toMillis(snoozeDays);
        store.saveInstallDate(newNextTime);
        this.dialog.dismiss();
        this.callback.onFinished();
    }
}
