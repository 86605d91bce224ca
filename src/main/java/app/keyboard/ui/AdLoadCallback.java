/*
 * Stores the object passed to b as the activity's interstitialAd and attaches an AdCloseCallback
 * to it, so that later callbacks can finish that activity or clear the field.
 */
package app.keyboard.ui;

import eu.dradaro.greenkeyboard.SetariActivity;

public class AdLoadCallback extends c.c.b.a.a.y.b_2 {

  public final SetariActivity activity;

  public AdLoadCallback(final SetariActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void b(Object o) {
    final c.c.b.a.a.y.a_2 ad = (c.c.b.a.a.y.a_2) o;
    activity.interstitialAd = ad;
    ad.b(new AdCloseCallback(this));
  }

}
