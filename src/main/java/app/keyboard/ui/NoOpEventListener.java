/*
 * A shared instance whose callback a ignores the event it receives.
 */
package app.keyboard.ui;

public final class NoOpEventListener implements c.c.b.a.a.w.c_2 {

    public final static NoOpEventListener INSTANCE = new NoOpEventListener();

    @Override
    public final void a(c.c.b.a.a.w.b_2 event) {}
}
