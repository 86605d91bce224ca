/*
 * Handles the rate-now choice of the rate dialog. It first marks RateItStatus true, then opens
 * this app's store details page, with a web fallback. Only after that does it dismiss the dialog
 * and notify the callback.
 */
package app.keyboard.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class RateNowClickListener implements DialogInterface.OnClickListener {

    public final RateItHelper store;
    public final Context context;
    public final AlertDialog dialog;
    public final DialogCallback callback;

    public RateNowClickListener(RateItHelper store, Context context, AlertDialog dialog, DialogCallback callback) {
        this.store = store;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        store.prefsEditor.putBoolean("RateItStatus", true);
        // apply() updates memory at once and writes to disk later, so the status is already set
        // when the store activity starts.
        store.prefsEditor.apply();
        try {
            // The details page is built from this app's own package name, first through the
            // market: scheme.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())
            ));
        } catch (ActivityNotFoundException e) {
            // This runs only after ActivityNotFoundException; it sends the same package name to
            // the store's https page.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + context.getPackageName())
            ));
        }
        // The dialog is dismissed and onFinished called only after the store launch returns.
        this.dialog.dismiss();
        this.callback.onFinished();
    }
}
