package c.c.b.a.a;

import android.content.Context;

/** Stand-in for the ad SDK's banner view: see {@link j}. */
public final class h extends j {

    public h(Context context) {
        super(context);
    }
}
