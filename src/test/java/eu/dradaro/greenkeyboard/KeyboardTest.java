/*
 * Checks MainClass through ImeHost by reading what the field, the shown keyboard or a shadow
 * service reports. It covers typing, shift states, keyboard choice by field type and orientation,
 * the action key, web keys, cursor keys, long-press popups, swipes, key feedback and background
 * colour. Settings are written to the default shared preferences before a new ImeHost is built.
 * Key sounds are captured by the RecordingAudioManager shadow that the class registers. The last
 * test builds the service alone to check the install date kept in keyboard-prefs.
 */
package eu.dradaro.greenkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import app.keyboard.ui.ModeKeyboard;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardTest.RecordingAudioManager.class)
public class KeyboardTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    private static final int URI = TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    private static final int DONE = EditorInfo.IME_ACTION_DONE;

    /** Records the key sounds, which ShadowAudioManager does not. */
    @Implements(AudioManager.class)
    public static class RecordingAudioManager extends ShadowAudioManager {
        /**
         * Static, so effects gathered under one ImeHost stay across hosts; tests clear it before
         * the run they check.
         */
        static final List<Integer> effects = new ArrayList<>();

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            effects.add(effectType);
        }
    }

    /**
     * Writes go to the application's default preferences, which the tests show MainClass reading
     * when an ImeHost starts it; callers commit before building the host.
     */
    private static SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    private static ModeKeyboard shown(ImeHost host) {
        return (ModeKeyboard) host.ime.keyboardView.getKeyboard();
    }

    @Test
    public void typingShiftAndCapsLock() {
        ImeHost host = new ImeHost(TEXT, DONE);
        MainClass ime = host.ime;
        host.tap('a', 'b');
        assertEquals("ab", host.text());
        assertSame(ime.shiftIcon, shown(host).shiftKey.icon);

        // -1001 is the shift key: one tap capitalises only the next letter, giving 'abCd', two
        // taps in a row lock capitals, giving 'EF', and one more tap returns to lower case.
        host.tap(-1001);
        assertSame(ime.shiftHalfIcon, shown(host).shiftKey.icon);
        host.tap('c', 'd');
        assertEquals("abCd", host.text());

        // The first tap gives the half state again and the second turns it into the full, locked
        // state.
        host.tap(-1001, -1001);
        assertSame(ime.shiftFullIcon, shown(host).shiftKey.icon);
        host.tap('e', 'f');
        assertEquals("abCdEF", host.text());

        host.tap(-1001);
        assertSame(ime.shiftIcon, shown(host).shiftKey.icon);
        host.tap('g');
        assertEquals("abCdEFg", host.text());
    }

    @Test
    public void fieldCapsModeCapitalisesSentenceStart() {
        // With sentence capitals requested by the field and the field still empty, shift starts in
        // the half state, so only the first letter is capital.
        ImeHost host = new ImeHost(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, DONE);
        assertSame(host.ime.shiftHalfIcon, shown(host).shiftKey.icon);
        host.tap('h', 'i');
        assertEquals("Hi", host.text());
    }

    @Test
    public void deleteRemovesCharacterBeforeCursor() {
        ImeHost host = new ImeHost(TEXT, DONE);
        host.tap('a', 'b', -5);
        assertEquals("a", host.text());
        // The second delete finds the field already empty and leaves it that way.
        host.tap(-5, -5);
        assertEquals("", host.text());
    }

    @Test
    public void fieldTypePicksKeyboard() {
        // Number, date-time and phone fields get numKeyboard; URI, email, web-edit and
        // visible-password text get webKeyboard; plain text and person names get mainKeyboard.
        int[][] cases = {
            {InputType.TYPE_CLASS_NUMBER, 'n'}, {InputType.TYPE_CLASS_DATETIME, 'n'}, {InputType.TYPE_CLASS_PHONE, 'n'},
            {URI, 'w'}, {TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 'w'},
            {TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT, 'w'}, {TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, 'w'},
            {TEXT, 'q'}, {TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, 'q'},
        };
        for (int[] c : cases) {
            MainClass ime = new ImeHost(c[0], DONE).ime;
            ModeKeyboard expected = c[1] == 'n' ? ime.numKeyboard : c[1] == 'w' ? ime.webKeyboard : ime.mainKeyboard;
            assertSame("input type " + c[0], expected, ime.keyboardView.getKeyboard());
        }
    }

    @Test
    public void modeAndMoreSymbolsKeysSwitchKeyboards() {
        ImeHost host = new ImeHost(TEXT, DONE);
        MainClass ime = host.ime;
        assertEquals("SYM", shown(host).symKey.label);
        // -2 toggles between the letters and the first symbols page and relabels its key 'ABC';
        // -1002 cycles through the three symbols pages and wraps back to the first.
        host.tap(-2);
        assertSame(ime.symKeyboard1, shown(host));
        assertEquals("ABC", shown(host).symKey.label);
        host.tap(-1002);
        assertSame(ime.symKeyboard2, shown(host));
        host.tap(-1002);
        assertSame(ime.symKeyboard3, shown(host));
        host.tap(-1002);
        assertSame(ime.symKeyboard1, shown(host));
        host.tap(-2);
        assertSame(ime.mainKeyboard, shown(host));

        // On a number field the mode key opens a page labelled '123', and a second press returns
        // to numKeyboard, not mainKeyboard.
        host = new ImeHost(InputType.TYPE_CLASS_NUMBER, DONE);
        assertEquals("SYM", shown(host).symKey.label);
        host.tap(-2);
        assertEquals("123", shown(host).symKey.label);
        host.tap(-2);
        assertSame(host.ime.numKeyboard, shown(host));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeLoadsLandscapeKeyboards() {
        MainClass ime = new ImeHost(TEXT, DONE).ime;
        assertSame(ime.landscapeMainKeyboard, ime.keyboardView.getKeyboard());
        ImeHost host = new ImeHost(InputType.TYPE_CLASS_NUMBER, DONE);
        assertSame(host.ime.landscapeNumKeyboard, shown(host));
        host.tap(-2);
        assertSame(host.ime.landscapeSymKeyboard1, shown(host));
        host.tap(-1002);
        assertSame(host.ime.landscapeSymKeyboard2, shown(host));

        // With landscapeKeyboard on, text and URI fields get the second landscape layouts.
        settings().putBoolean("landscapeKeyboard", true).commit();
        MainClass wide = new ImeHost(TEXT, DONE).ime;
        assertSame(wide.landscapeMainKeyboard2, wide.keyboardView.getKeyboard());
        MainClass web = new ImeHost(URI, DONE).ime;
        assertSame(web.landscapeWebKeyboard2, web.keyboardView.getKeyboard());
    }

    @Test
    public void actionKeyFollowsImeOptions() {
        Object[][] cases = { // imeOptions, sendKey, label, performed action (null: keyboard hidden)
            {EditorInfo.IME_ACTION_GO, false, "GO!", EditorInfo.IME_ACTION_GO},
            {EditorInfo.IME_ACTION_NEXT, false, "Next", EditorInfo.IME_ACTION_NEXT},
            {EditorInfo.IME_ACTION_SEARCH, false, null, EditorInfo.IME_ACTION_SEARCH},
            {EditorInfo.IME_ACTION_SEND, true, "Send", EditorInfo.IME_ACTION_SEND},
            {EditorInfo.IME_ACTION_SEND, false, "Done", null},
            {EditorInfo.IME_ACTION_DONE, false, "Done", EditorInfo.IME_ACTION_DONE},
            {EditorInfo.IME_ACTION_NONE, false, "Done", null},
        };
        for (Object[] c : cases) {
            // sendKey is written before each host is built. Only SEND depends on it: when it is
            // off, the key reads 'Done', performs nothing and hides the keyboard, as with NONE.
            settings().putBoolean("sendKey", (Boolean) c[1]).commit();
            ImeHost host = new ImeHost(TEXT, (Integer) c[0]);
            List<Integer> performed = new ArrayList<>();
            host.field.setOnEditorActionListener((v, actionId, event) -> performed.add(actionId));
            Keyboard.Key action = host.find(-1003);
            assertEquals("label for " + c[0], c[2], action.label);
            // SEARCH is the one case with no label; its key shows searchIcon instead.
            if (c[2] == null) assertSame(host.ime.searchIcon, action.icon);
            host.tap(-1003);
            if (c[3] == null) {
                assertTrue("nothing performed for " + c[0], performed.isEmpty());
                assertFalse("hidden for " + c[0], host.ime.isInputViewShown());
            } else {
                assertEquals(List.of(c[3]), performed);
            }
        }
    }

    @Test
    public void webKeysCommitTheirText() {
        ImeHost host = new ImeHost(URI, DONE);
        // The eight web keys, -100 to -107, each commit a fixed piece of text, and the expected
        // result is those pieces joined in order.
        host.tap(-100, -101, -102, -103, -104, -105, -106, -107);
        assertEquals("http://www.@gmail.com.com.net.org.eu.co.uk", host.text());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics measures every character as 0 wide
    public void cursorKeysMoveTheCursor() {
        ImeHost host = new ImeHost(TEXT, DONE);
        // Code 21 moves the cursor left and 22 moves it right: from 3 to 1, then to 2, where 'x'
        // goes in between b and c.
        host.tap('a', 'b', 'c', 21, 21);
        assertEquals(1, host.field.getSelectionStart());
        host.tap(22);
        assertEquals(2, host.field.getSelectionStart());
        host.tap('x');
        assertEquals("abxc", host.text());
    }

    @Test
    public void longPressOpensPopupsAndSettings() {
        ImeHost host = new ImeHost(TEXT, DONE);
        // A long press on c commits the accented letter at once. On e it opens a popup with four
        // keys, and tapping the second commits that letter and closes the popup.
        host.longPress('c');
        assertEquals("ç", host.text());

        host.longPress('e');
        assertTrue(host.ime.keyboardView.popupWindow.isShowing());
        MyKeyboardView popup = host.ime.keyboardView.popupKeyboardView;
        assertEquals("èéêë".length(), popup.getKeyboard().getKeys().size());
        host.tap(popup, popup.getKeyboard().getKeys().get(1));
        assertEquals("çé", host.text());
        assertFalse(host.ime.keyboardView.popupWindow.isShowing());

        // A long press on enter, code 10, hides the keyboard and starts SetariActivity; NEW_TASK
        // is required because the start comes from the service's context, not from an activity.
        host.longPress(10);
        assertFalse(host.ime.isInputViewShown());
        Intent started = shadowOf(host.ime).getNextStartedActivity();
        assertEquals(SetariActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void swipes() {
        ImeHost host = new ImeHost(TEXT, DONE);
        host.tap('a', 'b');
        host.ime.swipeLeft();
        assertEquals("off by default", "ab", host.text());

        settings().putBoolean("leftSwipe", true).commit();
        host = new ImeHost(TEXT, DONE);
        // With leftSwipe on, one swipe empties the field even with the cursor moved back to 1; the
        // second swipe, on an empty field, only has to complete without error.
        host.tap('a', 'b', 21);
        host.ime.swipeLeft();
        assertEquals("", host.text());
        host.ime.swipeLeft();

        // An editor that gives no extracted text leaves swipe-left nothing to delete, so 'a'
        // remains.
        host = new ImeHost(TEXT, DONE, context -> new EditText(context) {
            @Override
            public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
                return false; // an editor that gives no extracted text
            }
        });
        host.tap('a');
        host.ime.swipeLeft();
        assertEquals("a", host.text());
        host.ime.swipeDown();
        // The looper is drained once more so any posted hide work runs before isInputViewShown is
        // checked.
        ImeHost.idle();
        assertFalse(host.ime.isInputViewShown());
    }

    @Test
    public void keyFeedbackFollowsSettings() {
        // The vibration length comes from vibrator-intensity stored as a string, 40 here, and
        // preview is switched on.
        settings().putString("vibrator-intensity", "40").putBoolean("preview", true).commit();
        ImeHost host = new ImeHost(TEXT, DONE);
        host.tap('a');
        Vibrator vibrator = host.ime.getSystemService(Vibrator.class);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        // Preview stays on only while a letter is held; shift, delete, space, enter, cursor left,
        // mode and digits never show one.
        host.down('a');
        assertTrue("preview for a letter", host.ime.keyboardView.isPreviewEnabled());
        host.up('a');
        assertFalse(host.ime.keyboardView.isPreviewEnabled());
        for (int special : new int[] {-1001, -5, 32, 10, 21, -2}) { // -2 last: it shows the symbols
            host.down(special);
            assertFalse("no preview for " + special, host.ime.keyboardView.isPreviewEnabled());
            host.up(special);
        }
        host.down('1');
        assertFalse("no preview for a digit", host.ime.keyboardView.isPreviewEnabled());
        host.up('1');

        RecordingAudioManager.effects.clear();
        // Effects are cleared first because the list is static. On the numbers keyboard a digit,
        // delete and enter give the standard, delete and return sounds, in that order.
        host = new ImeHost(InputType.TYPE_CLASS_NUMBER, DONE);
        host.down('5');
        assertFalse("no preview on the numbers keyboard", host.ime.keyboardView.isPreviewEnabled());
        host.up('5');
        host.tap(-5, 10);
        assertEquals(List.of(AudioManager.FX_KEYPRESS_STANDARD, AudioManager.FX_KEYPRESS_DELETE,
                AudioManager.FX_KEYPRESS_RETURN), RecordingAudioManager.effects);

        // With vibrator and sound off, the vibrator shadow still reports the earlier 40 ms rather
        // than 77, so no new vibration happened, and no sound was recorded.
        settings().putBoolean("vibrator", false).putBoolean("sound", false).putString("vibrator-intensity", "77").commit();
        RecordingAudioManager.effects.clear();
        host = new ImeHost(TEXT, DONE);
        host.tap('a');
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
        assertTrue(RecordingAudioManager.effects.isEmpty());
    }

    @Test
    public void vibrationIntensityIsBounded() {
        // The keyboard bounds stored values itself: '5000' vibrates for 1000 ms and the
        // non-numeric 'abc' for 15.
        String[][] cases = {{"5000", "1000"}, {"abc", "15"}};
        for (String[] c : cases) {
            settings().putString("vibrator-intensity", c[0]).commit();
            ImeHost host = new ImeHost(TEXT, DONE);
            host.tap('a');
            assertEquals(c[0], Long.parseLong(c[1]), shadowOf(host.ime.getSystemService(Vibrator.class)).getMilliseconds());
        }
    }

    @Test
    public void backgroundColourFollowsSettings() {
        ImeHost host = new ImeHost(TEXT, DONE);
        int backColor = host.ime.getColor(R.color.back_color);
        assertEquals(backColor, ((ColorDrawable) host.ime.keyboardView.getBackground()).getColor());
        // The custom colour applies only with use-default-background off; the check builds a new
        // ImeHost after both values are written.
        settings().putBoolean("use-default-background", false).putInt("background-color", 0xFF123456).commit();
        host = new ImeHost(TEXT, DONE);
        assertEquals(0xFF123456, ((ColorDrawable) host.ime.keyboardView.getBackground()).getColor());
    }

    @Test
    public void installDateIsStoredOnFirstStartOnly() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("keyboard-prefs", Context.MODE_PRIVATE);
        // DateInstall lives in the separate keyboard-prefs file, not in the default preferences,
        // and is absent at the start.
        assertFalse(prefs.contains("DateInstall"));
        long before = System.currentTimeMillis();
        Robolectric.buildService(MainClass.class).create();
        long stored = prefs.getLong("DateInstall", 0);
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
        // An already stored value, 42, survives a second service creation, so the date is written
        // only when the key is missing.
        prefs.edit().putLong("DateInstall", 42L).commit();
        Robolectric.buildService(MainClass.class).create();
        assertEquals(42L, prefs.getLong("DateInstall", 0));
    }
}
