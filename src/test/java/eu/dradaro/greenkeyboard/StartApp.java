/*
 * Walks the app's first-run flow under Robolectric and prints what it reaches. It clicks through
 * the intro pages, then opens the home screen from the activity that the intro started, and prints
 * that screen's preference titles as an indented tree. Last, it types a key sequence through
 * ImeHost into a field set up for web addresses and GO, and prints the resulting text.
 */
package eu.dradaro.greenkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host, the way Android would (README: the start command).
 * Not a test: it asserts nothing and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Button next = intro.findViewById(R.id.button_next);
        for (int i = 0; i < 2; i++) {
            // getCurrentItem is zero-based, so adding one prints pages 1 and 2.
            System.out.println("Intro page " + (intro.viewPager.getCurrentItem() + 1) + " of 2, button: " + next.getText());
            next.performClick();
            ImeHost.idle();
        }
        // The home screen is reached only through the intent the intro's clicks started, as read
        // from the intro's shadow.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        System.out.println("Home screen:");
        // The cast fails with ClassCastException if the container holds any other fragment type.
        print(((PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container)).getPreferenceScreen(), "  ");

        ImeHost host = new ImeHost(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, EditorInfo.IME_ACTION_GO);
        host.tap(-100, -101, -1001, 'k', 'e', 'y', 's', 'x', -5, -103);
        System.out.println("Keys http://, www., shift, k e y s x, delete, .com typed into a web address field: " + host.text());
    }

    /**
     * Prints depth-first and adds two spaces per nesting level: a preference inside a top-level
     * category prints with four spaces.
     */
    private static void print(PreferenceGroup group, String indent) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            System.out.println(indent + preference.getTitle());
            if (preference instanceof PreferenceGroup) print((PreferenceGroup) preference, indent + "  ");
        }
    }
}
