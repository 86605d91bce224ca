/*
 * Opens the same background color dialog as the home screen, but for SettingsFragment. It reads
 * the current color and seeds the c.b.a.h.c_2 builder with it. The Default label is paired with
 * ResetColorClickListener, the OK label with ColorPickedListener wrapped in c.b.a.h.b_2, and the
 * Cancel label with the no-op CancelClickListener. Both reading and writing use the
 * SharedPreferences passed to the constructor.
 */
package app.keyboard.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import eu.dradaro.greenkeyboard.R;

public final class BackgroundColorPickerListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment settings;
    public final SharedPreferences prefs;

    public BackgroundColorPickerListener(SettingsFragment settings,
                                         SharedPreferences prefs) {
        this.settings = settings;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Context context = settings.getContext();
        // Without a context nothing is shown, though the method still returns true and so consumes
        // the click.
        if (context != null) {
            /** load current background color **/

            int defValue = prefs.getBoolean("use-default-background", true) ?
                    settings.getResources().getColor(R.color.back_color) :
                    prefs.getInt("background-color",
                            settings.getResources().getColor(R.color.back_color));

            /** build color picker dialog and store the chosen color **/
            c.b.a.h.c_2 colorPickerDialogBuilder =
                    new c.b.a.h.c_2(context);
            c.b.a.h.c_2.Params dialogParams = colorPickerDialogBuilder.a.a;
            /** neutral button, title **/
            dialogParams.k = "Default";
            dialogParams.l = new ResetColorClickListener(prefs);
            dialogParams.d = "Choose color";
            // If use-default-background is true or missing, the starting color is back_color. If
            // it is false, the starting color is the saved background-color, which also falls back
            // to back_color when it is absent.
            colorPickerDialogBuilder.n[0] = defValue;

            colorPickerDialogBuilder.c.setRenderer(b.p.m.i(1));
            colorPickerDialogBuilder.c.setDensity(12);
            colorPickerDialogBuilder.g = true;
            colorPickerDialogBuilder.h = false;
            colorPickerDialogBuilder.i = true;
            colorPickerDialogBuilder.j = true;

            /** positive and negative buttons **/
            dialogParams.g = "OK";
            // The picked color reaches ColorPickedListener through c.b.a.h.b_2, which also holds
            // the builder.
            dialogParams.h = new c.b.a.h.b_2(colorPickerDialogBuilder,
                    new ColorPickedListener(prefs));
            dialogParams.i = "Cancel";
            dialogParams.j = CancelClickListener.INSTANCE;
            // The builder is fully configured before a() is called and its result shown.
            colorPickerDialogBuilder.a().show();
        }
        return true;
    }
}
