/*
 * Reacts to three callbacks from its base type: two of them finish the activity held by the owning
 * AdLoadCallback, and the third clears that activity's interstitialAd field.
 */
package app.keyboard.ui;

public class AdCloseCallback extends c.c.b.a.a.k {

    public final AdLoadCallback owner;

    public AdCloseCallback(AdLoadCallback adLoadCallback) {
        this.owner = adLoadCallback;
    }

    @Override
    public void a() {
        owner.activity.finish();
    }

    @Override
    public void b(c.c.b.a.a.a_2 adError) {
        owner.activity.finish();
    }

    @Override
    public void c() {
        owner.activity.interstitialAd = null;
    }
}
