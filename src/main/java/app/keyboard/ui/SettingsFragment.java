/*
 * Settings screen built from the prefs XML resource, with a banner view added below the list when
 * a network connection is active. It wires click listeners for two preferences. Only while
 * resumed, it listens for preference changes so that vibrator-intensity is cleaned, capped and
 * written back with a summary in milliseconds.
 */
package app.keyboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class SettingsFragment extends PreferenceFragmentCompat
  implements SharedPreferences.OnSharedPreferenceChangeListener
{

  /**
   * Null until onCreateView runs with a context available.
   */
  public c.c.b.a.a.h adView;

  public static final int DEFAULT_STATE = 0;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                 final Bundle savedInstanceState) {
    // The cast assumes the superclass returns a LinearLayout; any other view type throws
    // ClassCastException.
    final LinearLayout layout = (LinearLayout) super.onCreateView(inflater, container,
        savedInstanceState);

    // Without a context neither the view nor its resource string can be created, so the plain list
    // is returned.
    if (getContext() == null) {
      return layout;
    }
    adView = new c.c.b.a.a.h(getContext());
    adView.setAdUnitId(getString(eu.dradaro.greenkeyboard.R.string.banner_ad_unit_id));
    final ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
        Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    final boolean isConnected = activeNetwork != null
        && activeNetwork.isConnectedOrConnecting();
    // When offline the view is still created with its unit id, but it is not sized, sent a
    // request, or added to the layout.
    if (isConnected) {
      final c.c.b.a.a.e.a_2 builder = new c.c.b.a.a.e.a_2();
      final c.c.b.a.a.e adRequest = new c.c.b.a.a.e(builder);
      adView.setAdSize(c.c.b.a.a.f.e);
      adView.a(adRequest);
      layout.addView(adView);
    }
    return layout;
  }
  
  @Override
  public void onCreatePreferences(
     final Bundle savedInstanceState,
     final String rootKey )
  {
    setPreferencesFromResource(eu.dradaro.greenkeyboard.R.xml.prefs, rootKey);
    final SharedPreferences sharedPref = getPreferenceScreen().getSharedPreferences();
    // Set the vibrator-intensity summary
    Preference p = findPreference("vibrator-intensity");
    if (p != null) {
      // "15" is shown when nothing is stored yet, matching the fallback used when the value is
      // edited.
      p.setSummary(
          sharedPref.getString("vibrator-intensity", "15") + " ms");
    }
    
    p = findPreference("myAds");
    if (p != null) {
      p.setOnPreferenceClickListener(new DeveloperMarketListener(this));
    }
    
    p = findPreference("background-color-pick");
    if (p != null) {
      p.setOnPreferenceClickListener(new BackgroundColorPickerListener(this, sharedPref));
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // Listen for preference changes while resumed
    getPreferenceScreen().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stop listening for preference changes while paused
    getPreferenceScreen().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(
      final SharedPreferences sharedPref,
    final String key) {
    if ("vibrator-intensity".equals(key)) {
      final Preference p = findPreference(key);
      int value;
      String strVal = sharedPref.getString(key, "15");
      // Only keep digits in preference value
      strVal = strVal.replaceAll("[\\D]", "");
      // Example: "2x5" becomes "25", and "abc" becomes empty and falls back to "15".
      strVal = strVal.isEmpty() ? "15" : strVal;
      try {
        // A digit string too long for int, such as "99999999999", throws here and falls back to 15
        // instead of being capped at 1000.
        value = Integer.parseInt(strVal);
        // handle intensity > max value
        if (value > 1000) {
          Toast.makeText(getContext(),
              "Vibration intensity cannot exceed 1000 ms",
              Toast.LENGTH_LONG).show();
          value = 1000;
        }
      } catch (NumberFormatException e1) {
        e1.printStackTrace();
        value = 15;
      }
      if (p != null) {
        p.setSummary(value + " ms");
      }
      // Writing the cleaned value back can trigger this method again for the same key. That pass
      // finds only digits in range and writes the same string.
      final SharedPreferences.Editor prefsEditor = sharedPref.edit();
      prefsEditor.putString("vibrator-intensity", value + "");
      prefsEditor.apply();
    }
  }

}
