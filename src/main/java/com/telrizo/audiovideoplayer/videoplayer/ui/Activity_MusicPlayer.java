/*
 * Plays one track from a folder list with play/pause, previous/next, a seek bar and an animated
 * wave view, alongside interstitial and banner ads. onCreate takes the list and starting index
 * from the intent and prepares one MediaPlayer asynchronously. playTrack resets that same player
 * for later tracks. ProgressUpdater copies the position into the seek bar and elapsed-time text,
 * reposting itself every 100 ms. User drags on the bar seek the player. Leaving releases the
 * player at once, or after a loaded interstitial closes.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.controller.M_Toolbar;
import com.telrizo.audiovideoplayer.videoplayer.util2.MediaUtils;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;
import com.telrizo.audiovideoplayer.videoplayer.util.Siri_Wave_View;

import java.io.IOException;
import java.util.ArrayList;

public class Activity_MusicPlayer extends AppCompatActivity {

    ImageView playButton, pauseButton;
    ImageView forwardButton, rewindButton;
    TextView startTimeView, durationView;
    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    MediaItem currentItem;
    M_Toolbar toolbar;
    /**
     * Index into mediaItems of the track in currentItem; the forward and rewind listeners wrap it
     * around both ends.
     */
    int currentIndex;
    /**
     * Static, so it is shared by every instance of this screen; it stays null until initVisualizer
     * runs, which is why each use checks for null.
     */
    public static Visualizer visualizer;
    static LinearLayout playerContainer;
    InterstitialAd interstitialAd;

    Siri_Wave_View waveView ;



    /**
     * Replaced in onCreate by the list from the FOLDER_ITEMS extra.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();

    private Handler handler = new Handler();
    /**
     * Milliseconds from getCurrentPosition, held as a double and cast to int for the seek bar.
     */
    public double currentPosition = 0.0;
    /**
     * After its first post the runnable reposts itself every 100 ms on handler.
     */
    private Runnable progressUpdater = new ProgressUpdater();

    class PauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only pauses, so the position is kept and the next Play resumes from it.
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            waveView.stopAnimation();
            mediaPlayer.pause();
        }
    }

    class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            seekBar.setEnabled(true);
            // The seek bar's max is getDuration(), the same value shown through formatDuration.
            // Progress and seekTo work in milliseconds, so this value must be milliseconds too.
            seekBar.setMax(currentItem.getDuration());
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            waveView.startAnimation();
            mediaPlayer.start();
            if (visualizer != null)
                visualizer.setEnabled(true);
            // Reads the position at once so the bar moves to it before the first 100 ms update.
            currentPosition = mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            handler.postDelayed(progressUpdater, 100);
        }
    }

    class ForwardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Wraps from the last track to the first: with 5 items, index 4 becomes 0; any other
            // index just increments.
            if (currentIndex + 1 == mediaItems.size()) {
                currentIndex = 0;
            } else {
                currentIndex = currentIndex + 1;
            }
            playTrack(currentIndex);
        }
    }

    class RewindClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Wraps the other way: with 5 items, index 0 becomes 4.
            if (currentIndex == 0) {
                currentIndex = mediaItems.size() - 1;
            } else {
                currentIndex = currentIndex - 1;
            }
            playTrack(currentIndex);
        }
    }

    class ProgressUpdater implements Runnable {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                // In milliseconds, 3,725,000 gives 1 hour, leaves 125,000 for 2 minutes, then
                // 5,000 for 5 seconds, shown as 01:02:05; 95,000 gives 0 hours and is shown as
                // 01:35.
                int hours = (int) (currentPosition / (1000 * 60 * 60));
                int minutes = (int) (currentPosition % (1000 * 60 * 60) / (1000 * 60));
                int seconds = (int) ((currentPosition % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                // Hours are shown only for tracks past the first hour
                startTimeView.setText(hours > 0
                        ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                        : String.format("%02d:%02d", minutes, seconds));
                // Reposts only when the update succeeds; if anything throws, such as reading a
                // released or null player, the exception is logged and the loop stops.
                handler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        int lastProgress = 0;

        @Override
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromUser) {
            // fromUser screens out the changes made by setProgress in the update loop, so only
            // drags seek; progress is passed as milliseconds because the max was set from the
            // track duration.
            if (mediaPlayer != null && fromUser) {
                lastProgress = progress;
                mediaPlayer.seekTo(lastProgress);
            }
        }

        public void onStartTrackingTouch(SeekBar bar) {
        }

        public void onStopTrackingTouch(SeekBar bar) {
        }

    }

    private boolean initVisualizer() {

        // Binds to the player's audio session, so mediaPlayer must exist first; it starts disabled
        // and the play listener enables it.
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        visualizer.setEnabled(false);
        // Index 1 of getCaptureSizeRange is the largest capture size allowed.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

        // Requests waveform captures but not FFT captures, at half the maximum capture rate.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                              int samplingRate) {
            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                         int samplingRate) {

            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);


        return true;

    }

    private void loadInterstitialAd() {
        // Reuses the single InterstitialAd built in onCreate; called once there and again from
        // InterstitialAdListener.onAdClosed.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void playTrack(int currentTrack) {
        // currentTrack must be a valid index; the forward and rewind listeners keep it within 0 to
        // size - 1.
        currentItem = mediaItems.get(currentTrack);
        toolbar.setTitle(currentItem.getTitle());
        durationView.setText(MediaUtils.formatDuration(currentItem.getDuration()));

        // Play stays disabled when the track can't be set up.
        playButton.setEnabled(false);
        try {
            // reset returns the player to its idle state so a new data source can be set on the
            // same instance.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentItem.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.seekTo(100);
            playButton.setEnabled(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // These steps run whether or not setup succeeded: the UI returns to a paused state with
        // Play showing and the wave stopped, even if the previous track was playing.
        seekBar.setEnabled(true);
        seekBar.setMax(currentItem.getDuration());
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        waveView.stopAnimation();

        // Reads the position for the new track so the bar moves away from where the previous track
        // left it.
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        handler.postDelayed(progressUpdater, 100);

    }

    /**
     * onAdClosed requests again through loadInterstitialAd.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitialAd();
        }
    }

    /**
     * The banner stays hidden until onAdLoaded makes it visible; onAdClosed loads it again.
     */
    public void setupAdView() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public void setupToolbar() {
        toolbar = (M_Toolbar) findViewById(R.id.my_toolbar);
        // setSupportActionBar makes this toolbar the action bar, so getSupportActionBar returns it
        // for the next lines.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * If interstitialAd.isLoaded() is true, show() is called and cleanup is left to the onAdClosed
     * listener set below. Otherwise it finishes, stops a playing track and releases the player right
     * away.
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first; what happens to the player below depends only on
        // whether an interstitial is ready.
        super.onBackPressed();
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else {
            finish();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    if (visualizer != null)
                        visualizer.setEnabled(false);
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Replaces the listener set in onCreate, so closing the ad now releases the player instead
        // of requesting another ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                // Playback is stopped if it is still playing at this point, and the player is
                // released either way.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        if (visualizer != null)
                            visualizer.setEnabled(false);
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audioplayercontrols);
        setupToolbar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // Built once here; until onBackPressed swaps its listener, each close of the ad triggers a
        // fresh load.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));
        loadInterstitialAd();
        interstitialAd.setAdListener(new InterstitialAdListener());

        setupAdView();

        playButton = (ImageView) findViewById(R.id.playy);
        pauseButton = (ImageView) findViewById(R.id.pausee);
        startTimeView = (TextView) findViewById(R.id.starttime);
        durationView = (TextView) findViewById(R.id.final_timing);
        seekBar = (SeekBar) findViewById(R.id.music_seek);
        forwardButton = (ImageView) findViewById(R.id.forward_btn);
        rewindButton = (ImageView) findViewById(R.id.rewind_btn);
        playerContainer = (LinearLayout) findViewById(R.id.linearLayoutPlayer);
        waveView =(Siri_Wave_View) findViewById(R.id.wave_view);
        waveView.stopAnimation();
        // Stays disabled until the first Play press enables it and sets its maximum.
        seekBar.setEnabled(false);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.seekTo(100);

        // The list and position come from Activity_MusicList; a missing ITEM_POSITION falls back
        // to 0.
        mediaItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentItem = mediaItems.get(currentIndex);
        durationView.setText(MediaUtils.formatDuration(currentItem.getDuration()));
        playButton.setOnClickListener(new PlayClickListener());
        pauseButton.setOnClickListener(new PauseClickListener());
        forwardButton.setOnClickListener(new ForwardClickListener());
        rewindButton.setOnClickListener(new RewindClickListener());
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        // If setDataSource throws, Play stays disabled, and the screen shows the track's duration
        // without being able to start it.
        playButton.setEnabled(false);
        try {
            mediaPlayer.setDataSource(currentItem.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.seekTo(100);
            playButton.setEnabled(true);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for code 100 builds the visualizer; a denial or a cancelled request closes the
        // player.
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initVisualizer();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the current track's title, which forward or rewind may have changed.
        toolbar.setTitle(currentItem.getTitle());
    }
}
