package c.c.b.a.a.y;

/** Stand-in for the ad SDK's interstitial load callback. */
public abstract class b_2 {

    /** The interstitial ({@link a_2}) has loaded. */
    public void b(Object ad) {
    }
}
