/*
 * Saves a color chosen in the home background dialog. It stores the selected int as
 * background-color and sets use-default-background to false, so readers stop using back_color. The
 * remaining parameters are not used.
 */
package app.keyboard.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ColorSelectedListener implements c.b.a.h.a_2 {

    public final SharedPreferences prefs;

    public ColorSelectedListener(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void a(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        this.prefs.edit()
                .putInt("background-color", selectedColor)
                .putBoolean("use-default-background", false)
                .apply();
    }
}
