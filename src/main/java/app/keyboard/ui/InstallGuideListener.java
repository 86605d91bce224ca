/*
 * Restarts the intro from HomeFragment. It sets IsFirstTimeLaunch to true through the RateItHelper
 * editor, starts IntroActivity and finishes the hosting activity.
 */
package app.keyboard.ui;

import android.content.Intent;

import androidx.preference.Preference;

import eu.dradaro.greenkeyboard.IntroActivity;

public final class InstallGuideListener implements Preference.OnPreferenceClickListener {

    public final HomeFragment settings;

    public InstallGuideListener(HomeFragment settings) {
        this.settings = settings;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        RateItHelper store = settings.store;
        if (store == null) {
            // A null store means no context was available when the preferences were built. In that
            // case the click is reported unhandled and nothing changes.
            return false;
        }
        /** show the intro again and leave the settings screen **/
        store.prefsEditor.putBoolean("IsFirstTimeLaunch", true);
        // commit() writes synchronously, so the flag is saved before the new activity is started.
        store.prefsEditor.commit();
        settings.startActivity(new Intent(settings.getContext(), IntroActivity.class));
        if (settings.getActivity() != null) {
            settings.getActivity().finish();
        }
        return true;
    }
}
