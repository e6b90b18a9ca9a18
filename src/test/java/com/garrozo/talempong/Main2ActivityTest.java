package com.garrozo.talempong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private static final String PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    private static File folder(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    private static Main2Activity launchGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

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
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{PERMISSION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void permissionIsAskedAndItsAnswerHandled() throws IOException {
        file(folder(Environment.DIRECTORY_MUSIC), "a.mp3");
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity activity = controller.get();
        assertNull(list(activity).getAdapter());

        // Denied: the app's data is cleared and the screen made anew, which asks again.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .isApplicationUserDataCleared());
        ShadowLooper.idleMainLooper();
        assertNotSame(activity, controller.get());
        activity = controller.get();
        assertNull(list(activity).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(new HashSet<>(Arrays.asList("a.mp3")), shownNames(list(activity)));
    }

    @Test
    public void listShowsMp3NamesOfMusicAndDownload() throws IOException {
        File music = folder(Environment.DIRECTORY_MUSIC);
        file(music, "a.mp3");
        file(music, "b.MP3");
        file(music, "c.txt");
        file(new File(music, "sub"), "d.mp3");
        file(folder(Environment.DIRECTORY_DOWNLOADS), "e.mp3");

        Main2Activity activity = launchGranted();
        assertEquals(new HashSet<>(Arrays.asList("a.mp3", "e.mp3")), shownNames(list(activity)));
    }

    private static Main2Activity playFirstRow() throws IOException {
        File song = file(folder(Environment.DIRECTORY_MUSIC), "a.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Main2Activity activity = launchGranted();
        shadowOf(list(activity)).performItemClick(0);
        return activity;
    }

    @Test
    public void tappingRowPlaysItAndOpensKeyboard() throws IOException {
        Main2Activity activity = playFirstRow();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopStopsWhatPlays() throws IOException {
        launchGranted().findViewById(R.id.stop).performClick();

        Main2Activity activity = playFirstRow();
        activity.findViewById(R.id.stop).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.mp).getState());
    }

    @Test
    public void backButtonAndBackKeyOpenKeyboard() {
        Main2Activity activity = launchGranted();
        activity.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
