/*
 * Restores the default keyboard background by setting use-default-background to true. The stored
 * background-color is left in place, so the color dialogs start from back_color again while the
 * flag stays set.
 */
package app.keyboard.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ResetBackgroundClickListener implements DialogInterface.OnClickListener {

    public final SharedPreferences prefs;

    public ResetBackgroundClickListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.prefs.edit()
                .putBoolean("use-default-background", true)
                .apply();
    }
}
