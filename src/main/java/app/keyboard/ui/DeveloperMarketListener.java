/*
 * Opens the publisher's developer page in a store app when a SettingsFragment preference is
 * clicked. If no activity handles the market: scheme, it opens the same developer id as a store
 * web page instead. The click is reported as handled in both cases.
 */
package app.keyboard.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

public final class DeveloperMarketListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment settings;

    public DeveloperMarketListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        try {
            settings.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://developer?id=Example+Publisher")
            ));
        } catch (ActivityNotFoundException e) {
            // This line runs only after the market: intent throws ActivityNotFoundException, so
            // the page is offered to whatever handles web links.
            settings.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=Example+Publisher")
            ));
        }
        return true;
    }
}
