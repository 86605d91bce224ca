/*
 * Drives the keyboard service the way the system's input manager would, so tests can press real
 * keys. The constructor builds a focused EditText in an Activity and opens its input connection.
 * It then initialises, binds, starts and shows MainClass on that connection. Every touch goes
 * through the shown KeyboardView at a key's centre and is followed by draining the main looper, so
 * assertions see the settled state.
 */
package eu.dradaro.greenkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ImeTracker;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.window.WindowContextController;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethod;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;

import java.time.Duration;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Plays Android's part: MainClass bound to a focused EditText and shown, as the system does it. */
final class ImeHost {
    final EditText field;
    final MainClass ime;

    ImeHost(int inputType, int imeOptions) {
        this(inputType, imeOptions, EditText::new);
    }

    /**
     * The editor factory lets a test substitute an EditText subclass, such as one whose
     * extractText returns false.
     */
    ImeHost(int inputType, int imeOptions, Function<Context, EditText> editor) {
        ActivityController<Activity> app = Robolectric.buildActivity(Activity.class).setup();
        field = editor.apply(app.get());
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        app.get().setContentView(field);
        // The field is focused in a focused window before its input connection is created and
        // handed to the service.
        field.requestFocus();
        app.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);

        ime = Robolectric.buildService(MainClass.class).create().get();
        InputMethod im = ime.onCreateInputMethodInterface();
        // Robolectric leaves the window context unattached
        ((WindowContextController) ReflectionHelpers.getField(ime, "mController")).mAttachedToDisplayArea = 1;
        IInputMethod.InitParams params = new IInputMethod.InitParams();
        params.token = new Binder();
        // When the keyboard asks to hide itself, the hide is posted to the main looper and the
        // future is completed at once, so the caller gets its reply and the view is hidden at the
        // next idle().
        params.privilegedOperations = new IInputMethodPrivilegedOperations.Default() {
            @Override
            public void hideMySoftInput(ImeTracker.Token token, int flags, int reason, AndroidFuture future) {
                new Handler(Looper.getMainLooper()).post(() -> im.hideSoftInputWithToken(0, null, new Binder(), null));
                future.complete(null);
            }
        };
        im.initializeInternal(params);
        im.bindInput(new InputBinding(ic, new Binder(), Process.myUid(), Process.myPid()));
        im.startInput(ic, info);
        boolean landscape = ime.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape passes SHOW_EXPLICIT and other orientations pass 0; the idle() that follows
        // lets the posted show work run before the constructor returns.
        im.showSoftInputWithToken(landscape ? InputMethod.SHOW_EXPLICIT : 0, null, new Binder(), null);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text() {
        return field.getText().toString();
    }

    /**
     * Searches only the keyboard shown now, matching each key's first code, so after a mode switch
     * a code from the former keyboard throws.
     */
    Keyboard.Key find(int code) {
        for (Keyboard.Key key : ime.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) return key;
        }
        throw new AssertionError("no key " + code + " on this keyboard");
    }

    /** Puts a finger down on the key with this code. */
    void down(int code) {
        touch(MotionEvent.ACTION_DOWN, find(code));
    }

    void up(int code) {
        touch(MotionEvent.ACTION_UP, find(code));
    }

    /** Taps the key with this code, or the letter's key, on the shown keyboard. */
    void tap(int... codes) {
        for (int code : codes) {
            down(code);
            up(code);
        }
    }

    void longPress(int code) {
        down(code);
        // Holding for 1000 ms of looper time lets the view's long-press handling run before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        up(code);
    }

    /** Taps a key on the given keyboard view, such as the long-press mini keyboard. */
    void tap(KeyboardView view, Keyboard.Key key) {
        touch(view, MotionEvent.ACTION_DOWN, key);
        touch(view, MotionEvent.ACTION_UP, key);
    }

    private void touch(int action, Keyboard.Key key) {
        touch(ime.keyboardView, action, key);
    }

    private static void touch(KeyboardView view, int action, Keyboard.Key key) {
        long now = SystemClock.uptimeMillis();
        // Touches the key's centre: a key at x 40 with width 30 is hit at 55.
        MotionEvent event = MotionEvent.obtain(now, now, action, key.x + key.width / 2f, key.y + key.height / 2f, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch and the looper is drained, so work the view posted
        // runs before the next call.
        event.recycle();
        idle();
    }
}
