/*
 * Shows the settings fragment and, on every creation, initialises the ad library and starts
 * loading an ad whose callback fills interstitialAd. Back shows that ad when one is held;
 * otherwise the screen finishes at once.
 */
package eu.dradaro.greenkeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.ui.AdLoadCallback;
import app.keyboard.ui.NoOpEventListener;
import app.keyboard.ui.SettingsFragment;

public class SetariActivity extends AppCompatActivity {

  // Set by AdLoadCallback once loaded, cleared by AdCloseCallback once shown
  public c.c.b.a.a.y.a_2 interstitialAd;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.frame_layout);

    getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, new SettingsFragment())
        .commit();

    c.c.b.a.a.Ads.initialize(this, NoOpEventListener.INSTANCE);
    // The callback is given this activity so it can fill interstitialAd; until it does, back
    // simply finishes.
    c.c.b.a.a.y.a_2.load(this, getString(R.string.interstitial_ad_id),
        new c.c.b.a.a.e(new c.c.b.a.a.e.a_2()), new AdLoadCallback(this));
  }

  @Override
  public void onBackPressed() {
    // The ad's dismissal finishes the screen (AdCloseCallback)
    if (interstitialAd != null) {
      interstitialAd.show(this);
    } else {
      finish();
    }
  }
}
