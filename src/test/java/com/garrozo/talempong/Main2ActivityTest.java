/*
 * Robolectric tests for the music list screen, Main2Activity. The helpers put empty files into the
 * public Music and Downloads folders, launch the screen with or without the storage permission,
 * and read back the row texts. The tests cover how the screen asks for the permission and handles
 * each answer, which files it lists, and how its static MediaPlayer field `mp` plays and stops a
 * tapped song. They also check that leaving the screen, by row tap, back button or back key,
 * returns to MainActivity.
 */
package com.garrozo.talempong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    /**
     * This one permission is granted in launchGranted and named in every answer given by
     * answerPermission.
     */
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    private static File folder(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * The folders are made first because createNewFile fails when the parent is missing. Both
     * return values are ignored, so a file that already exists is reused.
     */
    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    /**
     * The permission is granted before the build, so the screen finds it already held and fills
     * its list during setup without asking.
     */
    private static Main2Activity launchGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /**
     * Each row view is built with no view to recycle and cast to TextView. A set is returned, so
     * the test ignores row order.
     */
    private static Set<String> shownNames(ListView listView) {
        Set<String> names = new HashSet<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, listView)).getText().toString());
        }
        return names;
    }

    /** Answers the pending permission request as the system's dialog does. */
    private static void answerPermission(Main2Activity activity, int result) {
        // This takes the request the screen started for a result, so a second call needs a second
        // request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PERMISSION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // The result carries parallel name and result arrays of length one, delivered back to the
        // screen as the system's reply.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    /** The keyboard already beneath is brought back, and the screens above it close. */
    private static void opensKeyboard(Activity activity) {
        // Each call takes the next started intent, so calling this twice checks two separate
        // launches.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking lets the intent carry other flags, but both of these must be set.
        assertEquals(flags, intent.getFlags() & flags);
    }

    @Test
    public void permissionIsAskedAndItsAnswerHandled() throws IOException {
        file(folder(Environment.DIRECTORY_MUSIC), "a.mp3");
        // No grant is given here, so the list has no adapter until the request is answered.
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertNull(list(activity).getAdapter());

        // Denied: the list closes, and the app's data is kept.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(activity.isFinishing());
        Context context = RuntimeEnvironment.getApplication();
        // A denial must leave the application's user data in place.
        assertFalse(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .isApplicationUserDataCleared());

        // Android 6.0 asks as well.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
        // The grant makes the system's permission state match the granted answer below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        // Only the single file made at the start of this test is listed.
        assertEquals(new HashSet<>(Arrays.asList("a.mp3")), shownNames(list(activity)));
    }

    @Test
    public void listShowsMp3NamesOfMusicAndDownload() throws IOException {
        File music = folder(Environment.DIRECTORY_MUSIC);
        file(music, "a.mp3");
        file(music, "b.MP3");
        file(music, "c.txt");
        file(new File(music, "sub"), "d.mp3");
        // Only a.mp3 and e.mp3 are expected. b.MP3 has an upper-case extension, c.txt is not mp3,
        // and d.mp3 sits in a subfolder.
        file(folder(Environment.DIRECTORY_DOWNLOADS), "e.mp3");

        Main2Activity activity = launchGranted();
        assertEquals(new HashSet<>(Arrays.asList("a.mp3", "e.mp3")), shownNames(list(activity)));
    }

    private static Main2Activity playFirstRow() throws IOException {
        File song = file(folder(Environment.DIRECTORY_MUSIC), "a.mp3");
        // The song is registered with the shadow player (1000 ms duration, no preparation delay)
        // so the player can open its path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Main2Activity activity = launchGranted();
        // Row 0 is a.mp3, the only file made here.
        shadowOf(list(activity)).performItemClick(0);
        return activity;
    }

    @Test
    public void tappingRowPlaysItAndOpensKeyboard() throws IOException {
        playFirstRow();
        // `mp` is static and shared by every list screen, so the first player is kept before the
        // second launch replaces it.
        MediaPlayer earlier = Main2Activity.mp;
        // A second list screen plays its song alone: the earlier one is released.
        Main2Activity activity = playFirstRow();
        // END is the state a released player reaches.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(Main2Activity.mp).getState());
        opensKeyboard(activity);
    }

    @Test
    public void stopStopsWhatPlays() throws IOException {
        // Stop on a screen where nothing was tapped is only expected not to throw.
        launchGranted().findViewById(R.id.stop).performClick();

        Main2Activity activity = playFirstRow();
        activity.findViewById(R.id.stop).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(Main2Activity.mp).getState());
    }

    @Test
    public void backButtonAndBackKeyOpenKeyboard() {
        Main2Activity activity = launchGranted();
        activity.findViewById(R.id.back).performClick();
        opensKeyboard(activity);

        // A down and up pair is sent as a real key press would be, and each press must start one
        // launch of the keyboard.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        opensKeyboard(activity);
    }
}
