/*
 * Robolectric tests for the keyboard screen, MainActivity, started before each test through the
 * package's launch intent. They check that every key view is shown, plays only its own raw sample
 * through the activity's SoundPool field `sp`, and starts an animation. They also cover the
 * pilihan button opening Main2Activity, the developer button showing the activity's `developer`
 * dialog, and the back press asking before the screen finishes.
 */
package com.garrozo.talempong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Each key's view id and the sample that it must play. */
    private static final int[][] KEYS = {
            {R.id.t_sol0, R.raw.sol0}, {R.id.t_la0, R.raw.la0}, {R.id.t_si0, R.raw.si0},
            {R.id.t_do, R.raw.do1}, {R.id.t_re, R.raw.re1}, {R.id.t_mi, R.raw.mi1},
            {R.id.t_fa, R.raw.fa1}, {R.id.t_sol, R.raw.sol1}, {R.id.t_la, R.raw.la1},
            {R.id.t_si, R.raw.si1}, {R.id.t_do1, R.raw.do2}, {R.id.t_re1, R.raw.re2},
            {R.id.t_ri, R.raw.ri1}, {R.id.t_fi, R.raw.fi1}, {R.id.t_sel, R.raw.sel1},
            {R.id.t_le, R.raw.le1},
    };

    private MainActivity activity;

    @Before
    public void launch() {
        // Started as the launcher starts it: with the package's launch intent.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // This also proves the manifest names MainActivity as the launcher entry.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launchShowsKeyboard() {
        for (int[] key : KEYS) {
            assertTrue(activity.findViewById(key[0]).isShown());
        }
        assertTrue(activity.findViewById(R.id.pilihan).isShown());
        assertTrue(activity.findViewById(R.id.developer).isShown());
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void eachKeyPlaysItsOwnSampleAndScales() {
        // `sp` is private and read by reflection, so renaming that field breaks this test.
        ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "sp"));
        for (int[] key : KEYS) {
            // Clearing each time means only the current click's sound is counted.
            soundPool.clearPlayed();
            View view = activity.findViewById(key[0]);
            // No animation before the click, so a non-null one afterwards proves the click started
            // it.
            assertNull(view.getAnimation());
            view.performClick();
            for (int[] other : KEYS) {
                // Only the clicked row expects true. This also means no two keys may share a
                // sample, since a shared id would read as played for the other key too.
                assertEquals(other == key, soundPool.wasResourcePlayed(other[1]));
            }
            assertNotNull(view.getAnimation());
        }
    }

    @Test
    public void pilihanAnimatesAndOpensMusicList() {
        View button = activity.findViewById(R.id.pilihan);
        button.performClick();
        assertNotNull(button.getAnimation());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void developerShowsDeveloperDialog() {
        activity.findViewById(R.id.developer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shown dialog must be the very instance held in the activity's `developer` field.
        assertSame(activity.developer, dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is read from the dialog's own R.id.title view.
        assertEquals("TALEMPONG (www.musicapp.example)",
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs posted work, so the toast and any finish become visible
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("Kembali lagi", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back press opens a fresh dialog, and its positive button ends the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
