package c.c.b.a.a;

/** Stand-in for the ad SDK's error. */
public final class a_2 {
}
