/*
 * Decides when to ask the user to rate the app, using a private preferences file that other
 * classes also read and write through the public prefs and prefsEditor fields. The first call with
 * no stored install date only records the current time. Later calls show a three-button dialog
 * once more than five days have passed, unless RateItStatus is true. The button and cancel
 * listeners each receive this helper, the dialog and the DialogCallback host.
 */
package app.keyboard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import eu.dradaro.greenkeyboard.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class RateItHelper {

    public final String appName;
    public final SharedPreferences prefs;
    /**
     * A single editor is shared by every writer, and IntroActivity commits its first-launch flag
     * through it.
     */
    public final SharedPreferences.Editor prefsEditor;

    public RateItHelper(Context context) {
        appName = context.getResources().getString(R.string.app_name);
        prefs = context.getSharedPreferences("keyboard-prefs",
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /**
     * Returns true only when the dialog was shown, so the caller knows not to close the screen
     * itself.
     */
    public boolean maybeShowRateDialog(DialogCallback rateHost) {
        final Activity activity = rateHost.getContext();
        // A stored RateItStatus of true suppresses the dialog
        if (prefs.contains("RateItStatus")
                && prefs.getBoolean("RateItStatus", false)) {
            return false;
        }
        // A stored 0 counts the same as no value, so the first call only starts the clock and
        // returns false.
        final long timeInstall = prefs.getLong("DateInstall", 0);
        if (timeInstall == 0) {
            saveInstallDate(Calendar.getInstance().getTimeInMillis());
            return false;
        }
        final long diff = Calendar.getInstance().getTimeInMillis()
                - timeInstall;

        // Example: with the install time at day 0, a call five days plus one millisecond later
        // shows the dialog, and a call at exactly five days does not.
        if (diff > TimeUnit.DAYS.toMillis(5)) {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Rate " + appName)
                    .setMessage(
                            "If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                    .create();
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No thanks",
                    new SnoozeRateClickListener(this, dialog, rateHost));
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Later",
                    new RemindLaterClickListener(this, dialog, rateHost));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Rate it!",
                    new RateNowClickListener(this, activity, dialog, rateHost));
            dialog.setOnCancelListener(new RateCancelListener(this,
                    dialog,
                    rateHost));
            dialog.show();
            return true;
        }
        return false;
    }

    public final void saveInstallDate(long dateInstall) {
        prefsEditor.putLong("DateInstall", dateInstall);
        prefsEditor.apply();
    }

}
