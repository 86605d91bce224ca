/*
 * Drives the app's activities: the two-page intro, the home screen's links and banner, and the
 * rate dialog shown on leaving home. It also covers the settings screen's interstitial, and the
 * colour picker and vibration setting on both preference screens. Activities are started fully set
 * up, and the preference fragment is fetched from R.id.container. Each click or dialog step is
 * followed by draining the main looper, so started intents, dialogs and preference writes are in
 * place before asserting. The rate dialog's timing is steered by writing DateInstall into
 * keyboard-prefs relative to now.
 */
package eu.dradaro.greenkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.keyboard.ui.HomeFragment;
import app.keyboard.ui.SettingsFragment;
import c.b.a.h.PickerView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * The launch flag, the rating state and the install date are kept in this file, apart from the
     * preference screens' own storage.
     */
    private static SharedPreferences keyboardPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("keyboard-prefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences settings(PreferenceFragmentCompat screen) {
        return screen.getPreferenceScreen().getSharedPreferences();
    }

    private static <T extends AppCompatActivity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static PreferenceFragmentCompat fragment(AppCompatActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Pops the next started activity from the shadow's queue, so each call consumes one intent.
     */
    private static String startedUri(AppCompatActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Idles first so that a dialog whose showing was posted exists before ShadowAlertDialog is
     * asked for the latest one.
     */
    private static AlertDialog latestDialog() {
        ImeHost.idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ImeHost.idle();
    }

    @Test
    public void introWalksTwoPagesIntoHome() {
        IntroActivity intro = start(IntroActivity.class);
        Button next = intro.findViewById(R.id.button_next);
        assertEquals(0, intro.viewPager.getCurrentItem());
        TextView page = (TextView) intro.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertTrue(page.getText().toString().startsWith("Step 1"));

        // The first Next moves to page 1 and relabels the button 'Get started'; back returns to
        // page 0 and restores 'Next'.
        next.performClick();
        ImeHost.idle();
        assertEquals(1, intro.viewPager.getCurrentItem());
        assertEquals("Get started", next.getText().toString());
        intro.onBackPressed();
        ImeHost.idle();
        assertEquals(0, intro.viewPager.getCurrentItem());
        assertEquals("Next", next.getText().toString());

        next.performClick();
        ImeHost.idle();
        // Next on the last page finishes the intro, clears IsFirstTimeLaunch and starts
        // MainActivity.
        next.performClick();
        assertTrue(intro.isFinishing());
        assertFalse(keyboardPrefs().getBoolean("IsFirstTimeLaunch", true));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // With IsFirstTimeLaunch now false, a new intro finishes straight away and forwards to
        // MainActivity.
        IntroActivity later = start(IntroActivity.class);
        assertTrue(later.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLinksAndBanner() {
        MainActivity home = start(MainActivity.class);
        HomeFragment screen = (HomeFragment) fragment(home);
        // A width of 320 gives round(320 / 320 × 50) = 50 in HomeFragment's sizing, and its floor
        // of 50 keeps that height whatever the cap.
        assertEquals(320, screen.adView.getWidth());
        assertEquals(50, screen.adView.getHeight());
        screen.findPreference("myAds").performClick();
        assertEquals("market://developer?id=Example+Publisher", startedUri(home));

        // with no app for market: links, the web page opens
        String web = "http://play.google.com/store/apps/developer?id=Example+Publisher";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // checkActivities(true) makes intents that nothing resolves fail to start, so the market
        // link can no longer open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.findPreference("myAds").performClick();
        assertEquals(web, startedUri(home));

        // The install guide sets IsFirstTimeLaunch back to true, opens IntroActivity and finishes
        // home.
        screen.findPreference("install-guide").performClick();
        assertTrue(keyboardPrefs().getBoolean("IsFirstTimeLaunch", false));
        assertEquals(IntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // The shadow's network state holds for the next start, so the new home builds adView but
        // never adds it.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeFragment offline = (HomeFragment) fragment(start(MainActivity.class));
        assertNull("no banner offline", offline.adView.getParent());
    }

    @Test
    public void rateDialogOnLeavingHome() {
        // Six days since install, with no rating stored and a network present, makes back show the
        // dialog instead of finishing.
        keyboardPrefs().edit().putLong("DateInstall", System.currentTimeMillis() - 6 * DAY).commit();
        MainActivity home = start(MainActivity.class);
        home.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        // Accepting stores RateItStatus, opens the market details link for this package and then
        // finishes home.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(keyboardPrefs().getBoolean("RateItStatus", false));
        assertEquals("market://details?id=eu.dradaro.greenkeyboard", startedUri(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogChoicesAndWhenItIsSkipped() {
        // Each row pairs a button with how many days ahead of now DateInstall should then lie.
        // Neutral resets it to now, negative moves it 25 days ahead, and 0 stands for cancelling,
        // which also resets it to now.
        long[][] choices = {{DialogInterface.BUTTON_NEUTRAL, 0}, {DialogInterface.BUTTON_NEGATIVE, 25}, {0, 0}}; // 0: cancel
        for (long[] choice : choices) {
            keyboardPrefs().edit().putLong("DateInstall", System.currentTimeMillis() - 6 * DAY).commit();
            MainActivity home = start(MainActivity.class);
            home.onBackPressed();
            long before = System.currentTimeMillis();
            if (choice[0] == 0) {
                latestDialog().cancel();
                ImeHost.idle();
            } else {
                click(latestDialog(), (int) choice[0]);
            }
            // Taking away the expected offset must land between the time before the choice and
            // now; every choice still finishes home.
            long next = keyboardPrefs().getLong("DateInstall", 0) - choice[1] * DAY;
            assertTrue("choice " + choice[0], next >= before && next <= System.currentTimeMillis());
            assertTrue(home.isFinishing());
        }

        // The last dialog shown is kept so the three cases below can prove that none of them
        // opened another.
        AlertDialog last = latestDialog();
        // Four days since install is too early, a stored rating skips the dialog even at forty
        // days, and without a network it is skipped as well.
        keyboardPrefs().edit().putLong("DateInstall", System.currentTimeMillis() - 4 * DAY).commit();
        MainActivity recent = start(MainActivity.class);
        recent.onBackPressed();
        assertTrue(recent.isFinishing());

        keyboardPrefs().edit().putLong("DateInstall", System.currentTimeMillis() - 40 * DAY).putBoolean("RateItStatus", true).commit();
        MainActivity rated = start(MainActivity.class);
        rated.onBackPressed();
        assertTrue(rated.isFinishing());

        keyboardPrefs().edit().remove("RateItStatus").commit();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity offline = start(MainActivity.class);
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertSame("no dialog shown", last, latestDialog());
    }

    @Test
    public void settingsScreenShowsInterstitialOnLeaving() {
        SetariActivity settings = start(SetariActivity.class);
        SettingsFragment screen = (SettingsFragment) fragment(settings);
        // The settings fragment has no install-guide entry but has the same myAds link.
        assertNull(screen.findPreference("install-guide"));
        screen.findPreference("myAds").performClick();
        assertEquals("market://developer?id=Example+Publisher", startedUri(settings));
        // By the end of setup the ad is already held, so back shows it, which clears the field,
        // and its dismissal finishes the screen.
        assertNotNull(settings.interstitialAd);
        settings.onBackPressed();
        assertNull("shown", settings.interstitialAd);
        assertTrue("closed on dismissal", settings.isFinishing());

        // Clearing the field by hand takes the other branch of onBackPressed, which finishes at
        // once.
        SetariActivity noAd = start(SetariActivity.class);
        noAd.interstitialAd = null;
        noAd.onBackPressed();
        assertTrue(noAd.isFinishing());
    }

    @Test
    public void backgroundColourPickerOnBothScreens() {
        for (Class<? extends AppCompatActivity> screenClass : List.of(MainActivity.class, SetariActivity.class)) {
            PreferenceFragmentCompat screen = fragment(start(screenClass));
            SharedPreferences prefs = settings(screen);
            // Clearing the storage makes the picker start from R.color.back_color.
            prefs.edit().clear().commit();
            int backColor = screen.getResources().getColor(R.color.back_color, null);

            screen.findPreference("background-color-pick").performClick();
            AlertDialog dialog = latestDialog();
            assertEquals("Choose color", shadowOf(dialog).getTitle().toString());
            PickerView picker = (PickerView) shadowOf(dialog).getView();
            assertEquals(backColor, picker.getSelectedColor());
            long now = SystemClock.uptimeMillis();
            // A touch down a quarter of the way into the picker selects a colour different from
            // the default.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.getWidth() / 4f, picker.getHeight() / 4f, 0));
            int picked = picker.getSelectedColor();
            assertNotEquals(backColor, picked);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
            assertEquals(picked, prefs.getInt("background-color", 0));
            assertFalse(prefs.getBoolean("use-default-background", true));
            // A new keyboard host reads the stored colour, so the choice reaches MainClass.
            ImeHost keyboard = new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
            assertEquals("the keyboard shows it", picked, ((ColorDrawable) keyboard.ime.keyboardView.getBackground()).getColor());

            screen.findPreference("background-color-pick").performClick();
            dialog = latestDialog();
            assertEquals("starts on the stored colour", picked, ((PickerView) shadowOf(dialog).getView()).getSelectedColor());
            // Negative keeps both the stored colour and the flag; neutral goes back to the default
            // background but leaves background-color as stored.
            click(dialog, DialogInterface.BUTTON_NEGATIVE);
            assertFalse("cancel changes nothing", prefs.getBoolean("use-default-background", true));

            screen.findPreference("background-color-pick").performClick();
            click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
            assertTrue(prefs.getBoolean("use-default-background", false));
            assertEquals(picked, prefs.getInt("background-color", 0));
        }
    }

    @Test
    public void vibrationIntensitySettingOnBothScreens() {
        // Each case pairs an input with the expected stored value. Digits are kept, so '12ab3'
        // gives 123; empty or digit-free input and numbers beyond int range fall back to 15; 5000
        // is capped at 1000 with a toast.
        String[][] cases = {{"250", "250"}, {"12ab3", "123"}, {"abc", "15"}, {"", "15"}, {"5000", "1000"}, {"99999999999", "15"}};
        for (Class<? extends AppCompatActivity> screenClass : List.of(MainActivity.class, SetariActivity.class)) {
            PreferenceFragmentCompat screen = fragment(start(screenClass));
            EditTextPreference intensity = screen.findPreference("vibrator-intensity");
            assertEquals("15 ms", intensity.getSummary().toString());
            for (String[] c : cases) {
                // The toast shadow is reset for each case, so a null latest toast proves that
                // input raised no warning.
                ShadowToast.reset();
                // setText stores the value and fires the screen's change listener, which rewrites
                // it; the idle lets that write and the summary update settle.
                intensity.setText(c[0]);
                ImeHost.idle();
                assertEquals(c[0], c[1] + " ms", intensity.getSummary().toString());
                assertEquals(c[0], c[1], settings(screen).getString("vibrator-intensity", null));
                assertEquals(c[0], c[0].equals("5000") ? "Vibration intensity cannot exceed 1000 ms" : null,
                        ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
