/*
 * Tests the music list and player on a folder of three songs with durations 180000, 181000 and
 * 182000 ms. Rows show the title and length at once, while the artist and album text is filled in
 * asynchronously. A tap passes the list and the position to the player. The player plays, pauses,
 * seeks, animates its wave, and wraps around at both ends of the list. Back must stop and release
 * the MediaPlayer, whether it is playing or paused.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrizo.audiovideoplayer.videoplayer.MediaFiles;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    File[] songs = new File[3];
    Activity_MusicList screen;
    ListView list;

    /** The music list as the folder list opens it, for a folder of three songs. */
    @Before
    public void openTheFolder() throws Exception {
        MediaFiles.installMediaStore();
        // The tags cover three cases: artist and album differ, artist equals album, and no artist.
        // The expected rows are "Artist | Album", "Same" (shown once when both are equal) and
        // "Unknown | Album".
        String[][] tags = {{"Artist", "Album"}, {"Same", "Same"}, {null, "Album"}};
        for (int i = 0; i < songs.length; i++) {
            songs[i] = MediaFiles.create("Music", "song" + i + ".mp3", 1000, 180000 + i * 1000);
            if (tags[i][0] != null) {
                ShadowMediaMetadataRetriever.addMetadata(songs[i].getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, tags[i][0]);
            }
            ShadowMediaMetadataRetriever.addMetadata(songs[i].getPath(), MediaMetadataRetriever.METADATA_KEY_ALBUM, tags[i][1]);
            // Registers each duration with ShadowMediaPlayer, so the player's MediaPlayer can
            // prepare this source and report its length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs[i].getPath()),
                    new ShadowMediaPlayer.MediaInfo(180000 + i * 1000, 0));
        }
        // The list is opened with the same intent the folder list sends for the Music folder.
        screen = Robolectric.buildActivity(Activity_MusicList.class, MediaFiles.folderIntent("audio")).setup().get();
        list = screen.findViewById(R.id.phone_music_list_1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTitleLengthThenArtistAndAlbum() throws Exception {
        assertEquals("Music", screen.toolbar.getTitle().toString());
        View[] rows = new View[songs.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        assertEquals("song0.mp3", text(rows[0], R.id.txtTitle));
        // 180000 ms is 3 minutes, shown as "03:00".
        assertEquals("03:00", text(rows[0], R.id.txtduration));
        // The info text arrives later. This polls up to 200 times at 10 ms, about 2 s, idling the
        // main looper so posted results land. It waits on the last row only.
        for (int i = 0; i < 200 && text(rows[2], R.id.txt_music_info).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Artist | Album", text(rows[0], R.id.txt_music_info));
        assertEquals("Same", text(rows[1], R.id.txt_music_info));
        assertEquals("Unknown | Album", text(rows[2], R.id.txt_music_info));

        // song3.mp3 sorts after the other three songs, so it lands at position 3 once the screen
        // is rebuilt.
        File unreadable = MediaFiles.create("Music", "song3.mp3", 1000, 1000);
        // The metadata read for this file throws, which must still yield a finished row instead of
        // an empty one.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(unreadable.getPath()), new IllegalArgumentException("unreadable"));
        screen = Robolectric.buildActivity(Activity_MusicList.class, MediaFiles.folderIntent("audio")).setup().get();
        list = screen.findViewById(R.id.phone_music_list_1);
        View row = list.getAdapter().getView(3, null, list);
        for (int i = 0; i < 200 && text(row, R.id.txt_music_info).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("an unreadable song shows Unknown", "Unknown", text(row, R.id.txt_music_info));
    }

    @Test
    public void tapOpensThePlayerWithTheListAndPosition() {
        // Position 2 is song2.mp3.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_MusicPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("ITEM_POSITION", -1));
        assertEquals(songs[2].getPath(), ((ArrayList<MediaItem>) next.getSerializableExtra("FOLDER_ITEMS")).get(2).getPath());
    }

    private Activity_MusicPlayer player(int position) {
        list.performItemClick(null, position, position);
        Activity_MusicPlayer player = Robolectric.buildActivity(Activity_MusicPlayer.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Idling runs whatever the player posted during setup before the test reads its state.
        ShadowLooper.idleMainLooper();
        return player;
    }

    @Test
    public void playPausesSeeksAndWrapsAroundTheList() {
        Activity_MusicPlayer player = player(2);
        assertEquals("song2.mp3", player.toolbar.getTitle().toString());
        // The toolbar's title TextView is reached by reflection through its field "titleView".
        TextView title = ReflectionHelpers.getField(player.toolbar, "titleView");
        assertEquals("the title scrolls", TextUtils.TruncateAt.MARQUEE, title.getEllipsize());
        assertTrue(title.isSelected());
        // song2 is 182000 ms, shown as "03:02".
        assertEquals("03:02", player.durationView.getText().toString());

        // The amplitude is zeroed first, so a positive value afterwards proves the wave animation
        // ran.
        player.waveView.setAmplitude(0f);
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());
        assertEquals(View.INVISIBLE, player.playButton.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("the wave moves", player.waveView.getAmplitude() > 0f);

        // A user-driven progress change to 60000 seeks the player. After 200 ms the position
        // should be about 60200, within 200 ms.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 60000, true);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(60200, player.mediaPlayer.getCurrentPosition(), 200);
        // 60200 ms rounds down to whole seconds and shows as "01:00".
        assertEquals("01:00", player.startTimeView.getText().toString());

        player.pauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());

        // Forward from the last index, 2, wraps to 0, which shows song0's length of "03:00".
        player.forwardButton.performClick();
        assertEquals("song0.mp3", player.toolbar.getTitle().toString());
        assertEquals("03:00", player.durationView.getText().toString());
        // Rewind from index 0 wraps back to the last song.
        player.rewindButton.performClick();
        assertEquals("song2.mp3", player.toolbar.getTitle().toString());
    }

    @Test
    public void backStopsAndReleasesThePlayer() {
        Activity_MusicPlayer player = player(0);
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        // Back stops and releases playback and nulls the field, so a released player is never
        // touched again.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertNull(player.mediaPlayer);

        // A second player, on song1, is paused before back is pressed.
        Activity_MusicPlayer paused = player(1);
        paused.playButton.performClick();
        paused.pauseButton.performClick();
        paused.onBackPressed();
        assertNull("a paused track is released too", paused.mediaPlayer);
    }
}
