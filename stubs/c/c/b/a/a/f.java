package c.c.b.a.a;

/** Stand-in for the ad SDK's ad size: a width and height in dp. */
public final class f {

    /** The standard 320 x 50 banner. */
    public static final f e = new f(320, 50);
    /** No size. */
    public static final f i = new f(0, 0);

    final int width;
    final int height;
    /** Set for an anchored adaptive size. */
    public boolean n;

    public f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
