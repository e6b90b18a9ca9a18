/*
 * Lists the .mp3 files found directly in the public Music and Downloads folders and plays the one
 * the user taps. In onResume the storage permission is checked first; if it is missing, a request
 * is made and the result callback either finishes the screen or runs onResume again. Once
 * permission is held, the list is built once per instance and shown through TextAdapter. A tap
 * plays the file through a static MediaPlayer that outlives this screen, then returns to
 * MainActivity. Leaving by back also starts a rewarded ad, and an interstitial follows when that
 * ad closes.
 */
package com.garrozo.talempong;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity {
    /**
     * Shared by every instance and left running after this screen closes, so a later list screen's
     * stop() still reaches it; it holds only a player whose start() succeeded, else null.
     */
    static MediaPlayer mp;
    ListView listView;
    /**
     * Set once the list and click listener exist, so later resumes on the same instance do not
     * rebuild them or add more listeners.
     */
    private boolean isMusicPlayerInit;
    /**
     * Full paths, Music entries before Downloads entries; the click listener indexes it by list
     * position.
     */
    private List<String> musicFilesList;
    private static final String[] PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int REQUEST_PERMISSION = 12345;
    private static final int PERMISSION_COUNT = PERMISSION.length;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title and fullscreen requests come before setContentView, because window features
        // cannot be requested once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        listView = findViewById(R.id.listView);

        // Iklan
        mInterstitialAd = new InterstitialAd(this);
        // Loaded once here; it is shown only from the rewarded-ad listener, when that ad closes or
        // leaves the app.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Returns true as soon as any listed permission is not granted; with the single entry in
     * PERMISSION this is just the storage check.
     */
    private boolean arePermissionDenied() {
        for (int i = 0; i < PERMISSION_COUNT; i++) {
            if (checkSelfPermission(PERMISSION[i]) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (arePermissionDenied()) {
            // Permission still denied: close the list and go back to the keyboard; the list asks
            // again when it is opened next.
            finish();
        } else {
            // Re-runs the permission check and, since isMusicPlayerInit is still false, builds the
            // list now that permission is held.
            onResume();
        }
    }

    private void addMusicFileFrom(String dirPath) {
        final String[] ext = new String[]{".mp3"};
        final File musicDir = new File(dirPath);
        // A missing folder is created and nothing is listed, since a new folder holds no files.
        if (!musicDir.exists()) {
            musicDir.mkdir();
            return;
        }

        final File[] files = musicDir.listFiles();
        // listFiles() returns null when the directory can't be read
        if (files == null) {
            return;
        }
        // Only direct entries are checked, by case-sensitive suffix: /Music/a.mp3 is added,
        // /Music/b.MP3 and files in subfolders are not.
        for (File file : files) {
            final String path = file.getAbsolutePath();
            for (String anExt : ext) {
                if (path.endsWith(anExt)) {
                    musicFilesList.add(path);
                    // Stops at the first matching extension so a path is added at most once.
                    break;
                }
            }
        }

    }

    private void fillMusicList() {
        // Clearing first keeps a repeated call from listing a file twice.
        musicFilesList.clear();
        // Appending "" turns the File into its path string.
        addMusicFileFrom(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "");
        addMusicFileFrom(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "");
    }

    private void playMusicFile(String path) {
        // The player of an earlier tap, on this or an earlier list screen, is released first, so
        // one song plays at a time and stop reaches it.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // prepare() is synchronous; a bad path or unreadable file throws into the catch, which
            // releases the new player and leaves mp null.
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mp = mediaPlayer;
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below API M the permission is granted at install, so the list is built without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && arePermissionDenied()) {
            // Returning here leaves the list unbuilt until onRequestPermissionsResult reports the
            // user's answer.
            requestPermissions(PERMISSION, REQUEST_PERMISSION);
            return;
        }
        if (!isMusicPlayerInit) {
            final ListView listView = findViewById(R.id.listView);

            final TextAdapter adapter = new TextAdapter();
            musicFilesList = new ArrayList<>();
            fillMusicList();
            // The adapter keeps its own copy, so later changes to musicFilesList show only after
            // another setData call.
            adapter.setData(musicFilesList);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position matches musicFilesList because the adapter's copy keeps the
                    // same order.
                    final String path = musicFilesList.get(position);
                    playMusicFile(path);
                    Intent intent = new Intent(Main2Activity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the MainActivity already in the stack
                    // and finishes this list above it, while the static player keeps playing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }

            });
            isMusicPlayerInit = true;
        }
    }

    class TextAdapter extends BaseAdapter {
        private List<String> data = new ArrayList<>();

        void setData(List<String> list) {
            data.clear();
            data.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered; recycled rows already carry
            // their ViewHolder tag.
            if (convertView == null) {

                final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item, parent, false);
                convertView.setTag(new ViewHolder(convertView.findViewById(R.id.myItem)));
            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final String text = data.get(position);
            // Shows only the name after the last '/', e.g. /storage/emulated/0/Music/song.mp3
            // becomes song.mp3; a path without '/' gives index -1 + 1 = 0, the whole string.
            viewHolder.info.setText(text.substring(text.lastIndexOf('/') + 1));
            return convertView;
        }

        class ViewHolder {
            TextView info;

            ViewHolder(TextView info) {
                this.info = info;
            }
        }
    }

    //stop mp3
    public void stop(View view) {
        // The stopped player stays in mp until the next tap releases it in playMusicFile.
        if (mp != null) {
            mp.stop();
        }
    }

    public void back(View view) {
        // The ad loads asynchronously, so its callbacks run after the keyboard screen has already
        // been started below.
        showRewardedVideoAd();
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving relies on CLEAR_TOP finishing this screen when it returns
        // to MainActivity.
        showRewardedVideoAd();
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(i);
    }
    // Iklan
    private void showRewardedVideoAd() {

        // The ad is shown only from onRewardedVideoAdLoaded, so if loading fails nothing appears
        // and no interstitial follows.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_video_ad),
                new AdRequest.Builder().build());

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                mRewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The interstitial is shown after the rewarded ad, whether the ad closed or the
                // user left the app through it.
                mInterstitialAd.show();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                mInterstitialAd.show();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }
}
