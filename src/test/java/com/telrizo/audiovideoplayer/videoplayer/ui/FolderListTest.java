/*
 * Tests the folder list against real files through the media provider. Setup makes one video in
 * Movies/Clips, two in Movies/Holiday and one song in Music. The tests check the rows shown for
 * each media type, the extras a tap hands on, and the reload after a result. They also cover the
 * folder properties dialog and an empty store.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    File clip;
    File trip;
    File beach;

    @Before
    public void makeMedia() throws Exception {
        MediaFiles.installMediaStore();
        // 1000 bytes and 65 s long. Clips sorts before Holiday, so it becomes row 0.
        clip = MediaFiles.create("Movies/Clips", "clip.mp4", 1000, 65000);
        trip = MediaFiles.create("Movies/Holiday", "trip.mp4", 2048, 60000);
        // 2048 + 1024 bytes and 60 s + 3600 s give the Holiday totals that the properties test
        // checks.
        beach = MediaFiles.create("Movies/Holiday", "beach.mkv", 1024, 3600000);
        // This song only appears when the screen is opened for audio.
        MediaFiles.create("Music", "song.mp3", 500, 1000);
    }

    private static Activity_FolderList open(String mediaType) {
        return Robolectric.buildActivity(Activity_FolderList.class,
                new Intent().putExtra("MEDIA_TYPE", mediaType)).setup().get();
    }

    private static String row(Activity_FolderList screen, int position) {
        ListView list = screen.findViewById(R.id.folder_list);
        // Passing a null convertView makes the adapter build a fresh row to read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.folder_name)).getText() + ": "
                + ((TextView) row.findViewById(R.id.no_of_videos)).getText();
    }

    @Test
    public void videoFoldersListTheirNamesAndCounts() {
        Activity_FolderList screen = open("video");
        assertEquals(2, ((ListView) screen.findViewById(R.id.folder_list)).getAdapter().getCount());
        // A count of 1 uses the singular "Video".
        assertEquals("Clips: 1 Video", row(screen, 0));
        assertEquals("Holiday: 2 Videos", row(screen, 1));
    }

    @Test
    public void audioFoldersCountSongs() {
        Activity_FolderList screen = open("audio");
        // The audio screen queries only the audio table, so the video folders are absent.
        assertEquals(1, ((ListView) screen.findViewById(R.id.folder_list)).getAdapter().getCount());
        assertEquals("Music: 1 Song", row(screen, 0));
    }

    @Test
    public void tapOpensTheFolderAndItsResultReloadsTheFolders() {
        Activity_FolderList screen = open("video");
        ListView list = screen.findViewById(R.id.folder_list);
        // Position 1 is Holiday.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Activity_VideoList.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) next.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(2, items.size());
        // beach.mkv comes first because rows are sorted by full path. The title keeps its
        // extension.
        assertEquals("beach.mkv", items.get(0).getTitle());
        assertEquals(beach.getPath(), items.get(0).getPath());
        assertEquals(beach.getParent(), items.get(0).getFolderPath());
        assertEquals("Holiday", items.get(0).getFolderName());
        assertEquals(1024, items.get(0).getSize());
        assertEquals(3600000, items.get(0).getDuration());

        trip.delete();
        // Delivering a result runs onActivityResult. The new query no longer lists trip, so
        // Holiday drops to one video.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("Holiday: 1 Video", row(screen, 1));

        // The audio screen sends a tap to the music list rather than the video list.
        Activity_FolderList audio = open("audio");
        ((ListView) audio.findViewById(R.id.folder_list)).performItemClick(null, 0, 0);
        assertEquals(Activity_MusicList.class.getName(),
                shadowOf(audio).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void longPressShowsTheFolderProperties() {
        Activity_FolderList screen = open("video");
        ListView list = screen.findViewById(R.id.folder_list);
        // The listener is called directly, with a null view, as a long press would call it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Holiday", text(dialog, R.id.dialog_title));
        // The location shown is the directory that holds the folder, here Movies, which is also
        // Clips' parent.
        assertEquals(clip.getParentFile().getParent(), text(dialog, R.id.file_location));
        // 3600000 + 60000 = 3660000 ms, which is 1 h 1 min 0 s and shows as "01:01:00".
        assertEquals("01:01:00", text(dialog, R.id.file_duration));
        // 1024 + 2048 = 3072 bytes, which shows as "3 KB".
        assertEquals("3 KB", text(dialog, R.id.file_size));
        assertEquals("2", text(dialog, R.id.no_of_files));
    }

    @Test
    public void noMediaGivesAnEmptyList() {
        clip.delete();
        trip.delete();
        beach.delete();
        // The query returns no video rows, so the loop never runs and the adapter gets an empty
        // list. The remaining song is not queried.
        assertEquals(0, ((ListView) open("video").findViewById(R.id.folder_list)).getAdapter().getCount());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
