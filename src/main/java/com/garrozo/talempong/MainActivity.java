/*
 * Runs the instrument screen: each of sixteen image buttons plays its own preloaded SoundPool
 * sample and starts a scale animation on itself. onCreate must run first, because it loads every
 * sample and stores the returned IDs in fields that the tap handlers read. onCreate also
 * initializes the ad SDK, loads a banner and an interstitial, and creates the dialogs. Back opens
 * an exit dialog instead of closing the screen. The options button starts a rewarded ad and opens
 * Main2Activity, whose song playback continues after the user returns here.
 */
package com.garrozo.talempong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MainActivity extends AppCompatActivity {
    /**
     * Looked up in onCreate; each tap handler finds its button again by the same id before
     * animating it.
     */
    ImageButton t_do, t_re, t_mi, t_fa, t_sol, t_la, t_si, t_do1, t_re1, t_si0, t_la0, t_sol0, t_ri, t_fi, t_sel, t_le;
    /**
     * Created once in onCreate and reused; developer() replaces the content of the developer
     * dialog each time it is shown.
     */
    Dialog dialog, developer;
    private SoundPool sp;
    /**
     * SoundPool sample IDs returned by load in onCreate, each read by the tap handler of the same
     * suffix.
     */
    private int bt_do, bt_re, bt_mi, bt_fa, bt_sol, bt_la, bt_si, bt_do1, bt_re1, bt_si0, bt_la0, bt_sol0, bt_ri, bt_fi, bt_sel, bt_le;
    Button button;
    // Iklan
    AdView mAdView;
    /**
     * Loaded in onCreate and shown only by the rewarded-ad listener, after that ad closes or
     * leaves the app.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //iklan
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        t_do = findViewById(R.id.t_do);
        t_re = findViewById(R.id.t_re);
        t_mi = findViewById(R.id.t_mi);
        t_fa = findViewById(R.id.t_fa);
        t_sol = findViewById(R.id.t_sol);
        t_la = findViewById(R.id.t_la);
        t_si = findViewById(R.id.t_si);
        t_do1 = findViewById(R.id.t_do1);
        t_si0 = findViewById(R.id.t_si0);
        t_la0 = findViewById(R.id.t_la0);
        t_sol0 = findViewById(R.id.t_sol0);
        t_ri = findViewById(R.id.t_ri);
        t_fi = findViewById(R.id.t_fi);
        t_sel = findViewById(R.id.t_sel);
        t_le = findViewById(R.id.t_le);
        t_re1 = findViewById(R.id.t_re1);
        dialog = new Dialog(MainActivity.this);
        developer = new Dialog(MainActivity.this);
        // At most two samples sound at once: playing a third note while two still ring makes
        // SoundPool stop one of them.
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous; a tap that comes before its sample has finished loading plays
        // nothing.
        bt_do = sp.load(getApplicationContext(), R.raw.do1, 0);
        bt_re = sp.load(getApplicationContext(), R.raw.re1, 0);
        bt_mi = sp.load(getApplicationContext(), R.raw.mi1, 0);
        bt_fa = sp.load(getApplicationContext(), R.raw.fa1, 0);
        bt_sol = sp.load(getApplicationContext(), R.raw.sol1, 0);
        bt_la = sp.load(getApplicationContext(), R.raw.la1, 0);
        bt_si = sp.load(getApplicationContext(), R.raw.si1, 0);
        bt_do1 = sp.load(getApplicationContext(), R.raw.do2, 0);
        bt_si0 = sp.load(getApplicationContext(), R.raw.si0, 0);
        bt_la0 = sp.load(getApplicationContext(), R.raw.la0, 0);
        bt_sol0 = sp.load(getApplicationContext(), R.raw.sol0, 0);
        bt_ri = sp.load(getApplicationContext(), R.raw.ri1, 0);
        bt_fi = sp.load(getApplicationContext(), R.raw.fi1, 0);
        bt_sel = sp.load(getApplicationContext(), R.raw.sel1, 0);
        bt_le = sp.load(getApplicationContext(), R.raw.le1, 0);
        bt_re1 = sp.load(getApplicationContext(), R.raw.re2, 0);
        button = findViewById(R.id.pilihan);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees every loaded sample, so no tap handler may use sp after this.
        sp.release();
    }

    public void t_do(View view) {
        // Full volume on both channels, priority 0, no loop (0) and normal rate (1f); every note
        // handler below plays its sample with the same arguments.
        sp.play(bt_do, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_do);
        // The animation is loaded again on every tap, so a quick second tap restarts the scale
        // effect on that button.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_re(View view) {
        sp.play(bt_re, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_re);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_mi(View view) {
        sp.play(bt_mi, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_mi);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_fa(View view) {
        sp.play(bt_fa, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_fa);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_sol(View view) {
        sp.play(bt_sol, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_sol);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_la(View view) {
        sp.play(bt_la, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_la);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_si(View view) {
        sp.play(bt_si, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_si);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_do1(View view) {
        sp.play(bt_do1, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_do1);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_si0(View view) {
        sp.play(bt_si0, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_si0);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_la0(View view) {
        sp.play(bt_la0, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_la0);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_sol0(View view) {
        sp.play(bt_sol0, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_sol0);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_ri(View view) {
        sp.play(bt_ri, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_ri);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_fi(View view) {
        sp.play(bt_fi, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_fi);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_sel(View view) {
        sp.play(bt_sel, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_sel);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_le(View view) {
        sp.play(bt_le, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_le);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    public void t_re1(View view) {
        sp.play(bt_re1, 1f, 1f, 0, 0, 1f);
        ImageButton ib = findViewById(R.id.t_re1);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
    }

    //back
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; only the positive button
        // leaves.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_alert_dialog, null);
        TextView textView = view.findViewById(R.id.title);
        ImageButton imageButton = view.findViewById(R.id.image);
        textView.setText("TALEMPONG" +
                " (www.musicapp.example)");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finishAffinity closes this screen and the activities below it in the task that
                // share its affinity, which ends the app from here.
                MainActivity.this.finishAffinity();
            }
        });
        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The negative button only shows a toast; the dialog closes itself and the screen
                // stays open.
                Toast.makeText(MainActivity.this, "Kembali lagi", Toast.LENGTH_SHORT).show();
            }
        });
        // The custom view replaces the default title area, and the buttons set above stay below
        // it.
        builder.setView(view);
        builder.show();
    }

    //developer
    public void developer(View view) {
        developer.setContentView(R.layout.activity_alert_developer);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        developer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        developer.show();
        Button button = findViewById(R.id.developer);
    }

    public void pilihan(View view) {
        Button ib = findViewById(R.id.pilihan);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale);
        ib.startAnimation(animation);
        // The ad request is started before the list opens, so the ad appears over Main2Activity
        // once it has loaded.
        showRewardedVideoAd();
        Intent listar = new Intent(this, Main2Activity.class);
        // No flags are set: each tap opens a new list screen, which builds a fresh file list,
        // while a song started earlier keeps playing through Main2Activity's static player.
        startActivity(listar);
    }

    // Iklan
  private void showRewardedVideoAd() {

        // The same rewarded instance is loaded again on every call, and it is shown only from
        // onRewardedVideoAdLoaded, so a failed load shows neither ad.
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
                // The interstitial loaded in onCreate follows the rewarded ad when the user closes
                // it.
                mInterstitialAd.show();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // The interstitial is also shown when the user leaves the app through the rewarded
                // ad.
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
