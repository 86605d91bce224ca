package c.c.b.a.a;

import android.content.Context;

import c.c.b.a.a.w.b_2;
import c.c.b.a.a.w.c_2;

/** Stand-in for the ad SDK's initialisation: nothing to set up, so it reports done at once. */
public final class Ads {

    private Ads() {
    }

    public static void initialize(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
