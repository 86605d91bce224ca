package c.c.b.a.a.w;

/** Stand-in for the ad SDK's initialisation status. */
public final class b_2 {
}
