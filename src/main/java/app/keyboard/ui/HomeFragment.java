/*
 * Builds the home settings screen from the setari_home XML, then attaches click handlers for the
 * publisher link, the install guide and the background color dialog. When a network is up, it also
 * appends a view configured with the home_banner_ad_id unit, sized from the screen width, to the
 * root layout. While the fragment is resumed, it watches shared preferences and normalizes
 * vibrator-intensity: non-digits are stripped, the value is capped at 1000 and written back with
 * an ms summary. The store field created here is later read by InstallGuideListener.
 */
package app.keyboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import eu.dradaro.greenkeyboard.R;

public class HomeFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Created in onCreateView whenever a context exists, but added to the layout only when online.
     */
    public c.c.b.a.a.h adView;
    /**
     * Stays null if onCreatePreferences ran without a context; InstallGuideListener then declines
     * the click.
     */
    public RateItHelper store;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so setup
     * belongs in the lifecycle callbacks.
     */
    public HomeFragment() { /** must stay empty **/ }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        /** Load the preferences from an XML resource */
        setPreferencesFromResource(R.xml.setari_home, rootKey);

        /** get shared preferences **/
        SharedPreferences preferences =
                getPreferenceScreen().getSharedPreferences();

        /** vibrator-intensity setup */
        Preference vibratorIntensity =
                findPreference("vibrator-intensity");
        if (vibratorIntensity != null) {
            // The summary shows the stored string with a default of 15, so a fresh install reads
            // 15 ms.
            vibratorIntensity.setSummary(preferences.getString("vibrator-intensity", "15") + " ms");
        }

        /** install wizard dialog **/
        if (getContext() != null) {
            this.store = new RateItHelper(getContext());
        }

        /** My Ads link for publisher app */
        Preference myAds = findPreference("myAds");
        // findPreference returns null for a key absent from the XML, so each listener is attached
        // only when its key exists.
        if (myAds!=null)
        myAds.setOnPreferenceClickListener(new MarketLinkListener(this));

        /** Guide for install keyboard */
        Preference installGuide = findPreference("install-guide");
        if (installGuide!=null)
        installGuide.setOnPreferenceClickListener(new InstallGuideListener(this));

        /** Color picker for background keyboard */
        Preference backgroundColor =
                findPreference("background-color-pick");
        // The color listener gets this screen's SharedPreferences, so its writes land where this
        // fragment reads.
        if (backgroundColor!=null)
        backgroundColor.setOnPreferenceClickListener(
                new BackgroundColorChooserListener(this, preferences));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the base fragment's root to be a LinearLayout, which the addView call
        // below relies on.
        LinearLayout rootView =
                (LinearLayout) super.onCreateView(inflater, container, savedInstanceState) ;

        if (getContext() == null) {
            return rootView;
        }
        /** check for internet connection **/
        adView = new c.c.b.a.a.h(getContext());
        adView.setAdUnitId(getString(R.string.home_banner_ad_id));
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // Offline, the view is neither sized nor requested nor added, and the screen shows only
        // the preferences.
        if (isConnected) {
            c.c.b.a.a.e.a_2 prebuilt = new c.c.b.a.a.e.a_2();
            c.c.b.a.a.e request = new c.c.b.a.a.e(prebuilt);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Pixels are converted to density-independent units; for example, 1080 px at density
            // 3.0 gives 360.
            int adWidth = (int)(widthPixels / density);

            /** anchored adaptive banner size for the current orientation **/
            Context context = getContext();
            Resources resources;
            DisplayMetrics displayMetrics;
            int screenHeight;
            // Screen height is taken from the application context's resources when available. Any
            // missing link gives -1.
            if (context != null && (resources = (context.getApplicationContext() != null
                    ? context.getApplicationContext() : context).getResources()) != null
                    && (displayMetrics = resources.getDisplayMetrics()) != null
                    && resources.getConfiguration() != null) {
                screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            } else {
                screenHeight = -1;
            }
            c.c.b.a.a.f adSize;
            if (screenHeight == -1) {
                // Without a height, the preset static value c.c.b.a.a.f.i is used instead of a
                // computed size.
                adSize = c.c.b.a.a.f.i;
            } else {
                // The cap is 15 percent of the screen height, but never more than 90. A height of
                // 780 gives min(90, 117) = 90, and a landscape height of 360 gives 54.
                int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
                int adHeight;
                // Width bands choose the height. Wide screens scale 728 by 90, and two bands use
                // the fixed values 81 and 68. The remaining widths scale 468 by 60 or 320 by 50,
                // so width 360 gives round(56.25) = 56.
                if (adWidth > 655) {
                    adHeight = Math.round(adWidth / 728.0F * 90.0F);
                } else if (adWidth > 632) {
                    adHeight = 81;
                } else if (adWidth > 526) {
                    adHeight = Math.round(adWidth / 468.0F * 60.0F);
                } else if (adWidth > 432) {
                    adHeight = 68;
                } else {
                    adHeight = Math.round(adWidth / 320.0F * 50.0F);
                }
                // The height is cut to the cap and then raised to at least 50. So 360 wide on a
                // 780 screen gives 56, and a 300-high screen (cap 45) still gets 50.
                adSize = new c.c.b.a.a.f(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
            }
            adSize.n = true;
            adView.setAdSize(adSize);
            this.adView.a(request);
            // The view is appended only after its unit id, size and request are set.
            rootView.addView(adView);
        }
        return rootView;
    }

    @Override
    /** Unregister the listener whenever a key changes      */
    public void onPause() {
        // Must stay paired with the registration in onResume, so the listener is not left registered
        // twice.
        super.onPause();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    /** Set up a listener whenever a key changes            */
    public void onResume() {
        super.onResume();
        // Callbacks arrive only between onResume and onPause, that is, while the screen is in the
        // foreground.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {

        // Only vibrator-intensity is handled; changes to every other key are ignored here.
        if (("vibrator-intensity").equals(key)) {
            Preference vibratorPreference = findPreference(key);
            String vibratorIntensity =
                    sharedPreferences.getString(key, "15");

            // Every non-digit is removed, so "12a3" becomes 123 and "-5" becomes 5. Text with no
            // digits becomes empty and is replaced by 15.
            vibratorIntensity = vibratorIntensity.replaceAll("[\\D]", "");
            if (vibratorIntensity.isEmpty()) {
                vibratorIntensity = "15";
            }
            int intensityValue;
            try {
                // A digit string too long for int, such as 99999999999, throws
                // NumberFormatException, and the value is reset to 15.
                intensityValue = Integer.parseInt(vibratorIntensity);
                String toastMessage = null;
                // A value over 1000 is cut to 1000 and a long toast is shown; for example, 2500 is
                // stored as 1000.
                if (intensityValue > 1000){
                    toastMessage =
                    "Vibration intensity cannot exceed 1000 ms";
                    intensityValue = 1000;
                }
                if (toastMessage != null)
                    Toast.makeText(getContext(),
                            toastMessage, Toast.LENGTH_LONG).show();

            } catch (NumberFormatException e) {
                e.printStackTrace();
                intensityValue = 15;
            }
            if (vibratorPreference != null)
                vibratorPreference.setSummary(intensityValue + " ms");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The cleaned number is written back as a string under the same key, so the stored
            // text matches the summary.
            editor.putString("vibrator-intensity", intensityValue + "");
            editor.apply();
        }
    }
}
