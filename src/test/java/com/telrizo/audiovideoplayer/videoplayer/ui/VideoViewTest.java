/*
 * Robolectric tests of the video player activity over three one-minute videos in one folder. Each
 * test builds the player through play(position), then clicks its buttons or calls its gesture
 * listener directly. It checks the views and the VideoView shadow. Resume positions live in the
 * default shared preferences, keyed by file path, so tests seed that store before play() to set
 * where a video starts. Timed behaviour, such as progress updates, the controls hiding and the
 * size label, is driven by idling the main looper for a set time rather than by waiting.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrizo.audiovideoplayer.videoplayer.MediaFiles;
import com.telrizo.audiovideoplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    /**
     * Holds video0 to video2 in the folder Movies, in index order; the positions given to the
     * player intent index this array.
     */
    File[] videos = new File[3];

    @Before
    public void makeVideos() throws Exception {
        MediaFiles.installMediaStore();
        for (int i = 0; i < videos.length; i++) {
            // Each is created with 60000, a one-minute length that the player shows as 01:00.
            videos[i] = MediaFiles.create("Movies", "video" + i + ".mp4", 1000, 60000);
        }
    }

    private static Activity_VideoView play(int position) {
        // setup() takes the activity through resume; by then the tests expect playback to have
        // started.
        return Robolectric.buildActivity(Activity_VideoView.class, MediaFiles.playerIntent(position)).setup().get();
    }

    private static int saved(File file) {
        // Reads the position stored under the file's path, or -1 when none was saved.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(file.getPath(), -1);
    }

    @Test
    public void playsFromTheSavedPositionAndSavesTheNewOne() {
        // commit() writes synchronously, so the activity reads 5000 when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(videos[1].getPath(), 5000).commit();
        Activity_VideoView player = play(1);
        // The VideoView shadow records the path the activity passed to setVideoPath.
        assertEquals(videos[1].getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals("video1.mp4", player.titleView.getText().toString());
        assertEquals("01:00", player.leftTime.getText().toString());
        assertTrue(player.videoView.isPlaying());
        assertEquals(5000, player.videoView.getCurrentPosition());

        player.videoView.seekTo(8000);
        // 200 ms of main-looper time lets the repeating progress task run, which saves 8000 for
        // the file and shows it as 00:08.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(8000, saved(videos[1]));
        assertEquals("00:08", player.currentTimeText.getText().toString());

        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Clearing the text and idling again shows that no progress task is still posted after
        // back, since a further run would rewrite the text.
        player.currentTimeText.setText("");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("back stops the progress updates", "", player.currentTimeText.getText().toString());
    }

    @Test
    public void nextAndPreviousWrapAndCompletionMovesOn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(videos[0].getPath(), 3000).commit();
        // Starts at the last index, so forward must wrap to index 0, which then resumes from its
        // saved 3000.
        Activity_VideoView player = play(2);
        player.forwardButton.performClick();
        assertEquals(videos[0].getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals("video0.mp4", player.titleView.getText().toString());
        assertEquals(3000, player.videoView.getCurrentPosition());

        // Completing a video stores 0 for it, so it would play from the start next time, and then
        // loads the next file, index 1.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(0, saved(videos[0]));
        assertEquals(videos[1].getPath(), shadowOf(player.videoView).getVideoPath());

        // Two steps back from index 1 pass index 0 and wrap to index 2.
        player.rewindButton.performClick();
        player.rewindButton.performClick();
        assertEquals(videos[2].getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals("the first video keeps its length", "01:00", player.leftTime.getText().toString());
        assertTrue(player.videoView.isPlaying());

        // Completing the last video does not wrap: the path stays, and the center play button
        // appears instead.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("the last video stops", View.VISIBLE, player.centerPlayButton.getVisibility());
        assertEquals(videos[2].getPath(), shadowOf(player.videoView).getVideoPath());
    }

    @Test
    public void lockDisablesTheControlsAndUnlockBringsThemBack() {
        Activity_VideoView player = play(0);
        // Locking hides the controls and header, shows the unlock button, and disables the seek
        // bar and the buttons.
        player.lockedButton.performClick();
        assertEquals(View.GONE, player.controlsView.getVisibility());
        assertEquals(View.GONE, player.headerView.getVisibility());
        assertEquals(View.VISIBLE, player.lockButton.getVisibility());
        assertFalse(player.videoSeekBar.isEnabled());
        assertFalse(player.forwardButton.isEnabled());
        assertFalse(player.playButton.isEnabled());

        // Unlocking reverses each of these; the pause button shows because playback went on while
        // locked.
        player.lockButton.performClick();
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        assertEquals(View.VISIBLE, player.headerView.getVisibility());
        assertEquals(View.GONE, player.lockButton.getVisibility());
        assertTrue(player.videoSeekBar.isEnabled());
        assertTrue(player.forwardButton.isEnabled());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        // Each size button must answer again after unlocking, stepping through CROP, FIT TO SCREEN
        // and 100% in turn.
        player.sizeScreenButton.performClick();
        assertTrue(player.sizeScreenBackButton.isEnabled());
        player.sizeScreenBackButton.performClick();
        assertTrue(player.hundredPercentButton.isEnabled());
        player.hundredPercentButton.performClick();
        assertTrue(player.screenSizeLabel.isEnabled());
        assertEquals("100%", player.screenSizeLabel.getText().toString());
    }

    @Test
    public void sizeButtonsGoCropFitAndHundredPercentAndOrientationSwitches() {
        Activity_VideoView player = play(0);
        // Widths set in dp are checked in pixels: at a density of 2, CROP's 400 dp would be 800
        // px.
        float density = player.getResources().getDisplayMetrics().density;
        player.sizeScreenButton.performClick();
        assertEquals("CROP", player.screenSizeLabel.getText().toString());
        assertEquals((int) (400 * density), player.videoView.getLayoutParams().width);
        // The top margin is compared in raw pixels, with no density scaling.
        assertEquals(150, ((RelativeLayout.LayoutParams) player.videoView.getLayoutParams()).topMargin);

        player.sizeScreenBackButton.performClick();
        assertEquals("FIT TO SCREEN", player.screenSizeLabel.getText().toString());
        // Fit to screen spans the display's full pixel width.
        assertEquals(player.getResources().getDisplayMetrics().widthPixels, player.videoView.getLayoutParams().width);

        player.hundredPercentButton.performClick();
        assertEquals("100%", player.screenSizeLabel.getText().toString());
        assertEquals((int) (1000 * density), player.videoView.getLayoutParams().width);
        assertEquals(View.VISIBLE, player.sizeScreenButton.getVisibility());
        // Two seconds of main-looper time run the delayed task that hides the size label.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.screenSizeLabel.getVisibility());

        // The player asks for landscape on its own, and the portrait button switches it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.portraitButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    private static MotionEvent at(float x, float y) {
        // A move event at (x, y), with both times and the meta state set to 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
    }

    /** The gestures' cooldowns read the wall clock: their last gesture moves a second back. */
    private static void aSecondPasses(Activity_VideoView player) {
        // Moving the stamps back replaces a real one-second sleep. Both stamps move because
        // scrolls and swipes keep separate ones.
        player.lastScrollTime -= 1000;
        player.lastSwipeTime -= 1000;
    }

    @Test
    public void swipesSeekAndSetBrightnessAndVolume() {
        Activity_VideoView player = play(0);
        // canSeekForward() reads this private VideoView field, which only a prepared player would
        // set. Nothing is prepared here, so reflection sets it and a check on it passes.
        ReflectionHelpers.setField(player.videoView, "mCanSeekForward", true);
        player.videoView.seekTo(10000);
        int width = player.getResources().getDisplayMetrics().widthPixels;
        int height = player.getResources().getDisplayMetrics().heightPixels;

        aSecondPasses(player);
        // A drag from x 100 to x 150 at one height. The distance is the last point minus the
        // current one, so -50 means 50 px to the right. The test expects a seek 700 ms forward,
        // from 10000 to 10700.
        player.gestureListener.onScroll(at(100, 200), at(150, 200), -50, 0);
        assertEquals(10700, player.videoView.getCurrentPosition());
        // A climb of a fifth of the screen height straight after the seek is expected to leave
        // brightness at -1, the window's no-override value.
        player.gestureListener.onScroll(at(100, 200), at(100, 200 - height / 5f), 0, height / 5f);
        assertEquals("a vertical swipe waits a second after a seek", -1f,
                player.getWindow().getAttributes().screenBrightness, 0.001f);

        aSecondPasses(player);
        // After the cooldown, the same climb at a quarter of the width, on the left half, sets the
        // window brightness to 0.41, shown as 41.
        player.gestureListener.onScroll(at(width / 4f, 200), at(width / 4f, 200 - height / 5f), 0, height / 5f);
        assertEquals(0.41f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("41", player.brightnessText.getText().toString());

        AudioManager audio = (AudioManager) player.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at 0, so the result depends only on the swipe.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The same climb at three quarters of the width, on the right half, raises music volume to
        // 40% of the maximum, truncated: for a maximum of 10 that is 4.
        player.gestureListener.onScroll(at(width * 3 / 4f, 200), at(width * 3 / 4f, 200 - height / 5f), 0, height / 5f);
        assertEquals((int) (max * 0.4f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, player.findViewById(R.id.volume_seekbar).getVisibility());
    }

    @Test
    public void tapTogglesTheControlsAndDoubleTapHidesThemWhilePlaying() {
        Activity_VideoView player = play(0);
        // Three seconds with no touch let the controls hide on their own.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.controlsView.getVisibility());
        player.gestureListener.onSingleTapConfirmed(at(10, 10));
        assertEquals(View.VISIBLE, player.controlsView.getVisibility());
        assertEquals(View.VISIBLE, player.headerView.getVisibility());
        // While playing, a double tap hides both bars again.
        player.gestureListener.onDoubleTap(at(10, 10));
        assertEquals(View.GONE, player.controlsView.getVisibility());
        assertEquals(View.GONE, player.headerView.getVisibility());
    }

    private static MediaPlayer.TrackInfo track(int type, String language) {
        // Only a track given a language gets KEY_LANGUAGE; a null language leaves the format
        // without one.
        MediaFormat format = new MediaFormat();
        if (language != null) {
            format.setString(MediaFormat.KEY_LANGUAGE, language);
        }
        // Apps cannot call this TrackInfo constructor directly, so it is reached through
        // reflection.
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    @Test
    public void audioTrackButtonListsTheTracksAndSelectsOne() {
        Activity_VideoView player = play(0);
        player.findViewById(R.id.ic_audio_tracks).performClick();
        // Before any player is prepared there are no tracks, so a toast replaces the dialog.
        assertEquals("No Audio track found", ShadowToast.getTextOfLatestToast());

        final int[] selected = {-1};
        // Builds a player with three tracks: video at index 0, English audio at 1 and untagged
        // audio at 2. selectTrack() records the index it is given.
        MediaPlayer mediaPlayer = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return new TrackInfo[]{track(TrackInfo.MEDIA_TRACK_TYPE_VIDEO, null),
                        track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "en"), track(TrackInfo.MEDIA_TRACK_TYPE_AUDIO, null)};
            }

            @Override
            public void selectTrack(int index) {
                selected[0] = index;
            }
        };
        // Calling the prepared listener hands this player to the activity, which reads its tracks
        // from then on.
        shadowOf(player.videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        player.findViewById(R.id.ic_audio_tracks).performClick();
        RadioGroup tracks = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // Only the two audio tracks get radio buttons; the video track is skipped.
        assertEquals(2, tracks.getChildCount());
        assertEquals("English", ((TextView) tracks.getChildAt(0)).getText().toString());
        assertTrue(((RadioButton) tracks.getChildAt(0)).isChecked());
        // An audio track with no language is named by number.
        assertEquals("Audio track #1", ((TextView) tracks.getChildAt(1)).getText().toString());

        tracks.getChildAt(1).performClick();
        // The click selects index 2, the track's place in getTrackInfo(), not its place 1 in the
        // radio group.
        assertEquals(2, selected[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
