package c.c.b.a.a;

/** Stand-in for the ad SDK's ad request, built by {@link a_2}; it carries nothing. */
public final class e {

    public e(a_2 builder) {
    }

    public static final class a_2 {
    }
}
