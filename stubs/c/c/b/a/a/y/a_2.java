package c.c.b.a.a.y;

import android.app.Activity;
import android.content.Context;

import c.c.b.a.a.e;
import c.c.b.a.a.k;

/**
 * Stand-in for the ad SDK's interstitial: it loads at once, with no network, and showing it
 * reports shown, then dismissed, to the full-screen callback set on it.
 */
public final class a_2 {

    private k callback;

    public static void load(Context context, String adUnitId, e request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void b(k callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.c();
            callback.a();
        }
    }
}
