/*
 * Builds the inputs the screen tests need: files with a set length and duration, and the media
 * provider that lists them. folderIntent and playerIntent drive the real folder list and video
 * list screens, then capture the intents those screens would send. A test can therefore start the
 * next screen with exactly the extras the app produces. playerIntent builds on folderIntent, so
 * the player always receives the first video folder's list.
 */
package com.telrizo.audiovideoplayer.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.widget.ListView;

import com.telrizo.audiovideoplayer.videoplayer.ui.Activity_FolderList;
import com.telrizo.audiovideoplayer.videoplayer.ui.Activity_VideoList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import host.media.MediaStoreProvider;

/**
 * Test helper: media files under the external storage directory, with their length fed to
 * ShadowMediaMetadataRetriever, and the media store stand-in that lists them.
 */
public final class MediaFiles {
    private MediaFiles() {
    }

    public static void installMediaStore() {
        // Registers the provider under the authority "media", the one the MediaStore URIs resolve
        // to.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** The intent that the folder list, opened for mediaType, hands on for a tap on its first folder. */
    public static Intent folderIntent(String mediaType) {
        // setup runs onCreate, so loadFolders has already queried the provider and filled the
        // list.
        Activity_FolderList folders = Robolectric.buildActivity(Activity_FolderList.class,
                new Intent().putExtra("MEDIA_TYPE", mediaType)).setup().get();
        ((ListView) folders.findViewById(R.id.folder_list)).performItemClick(null, 0, 0);
        // The tap at position 0 picks the first folder in path order. The folder list starts its
        // next screen for a result, hence the ForResult queue.
        return shadowOf(folders).getNextStartedActivityForResult().intent;
    }

    /**
     * The intent that the real screens hand the player: the first video folder, opened from the
     * folder list, then its item at position tapped in the video list.
     */
    public static Intent playerIntent(int position) {
        // The video list is opened with the folder list's own intent, then tapped at position,
        // which also serves as the row id.
        Activity_VideoList videos = Robolectric.buildActivity(Activity_VideoList.class, folderIntent("video")).setup().get();
        ((ListView) videos.findViewById(R.id.PhoneVideoList)).performItemClick(null, position, position);
        return shadowOf(videos).getNextStartedActivityForResult().intent;
    }

    /** A file of size bytes at folder/name under external storage, lengthMs long. */
    public static File create(String folder, String name, long size, int lengthMs) throws IOException {
        // mkdirs builds nested folders such as "Movies/Holiday" in one call.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly size bytes without writing any content.
            out.setLength(size);
        }
        // The duration is registered as a decimal string of milliseconds, keyed by path, for any
        // MediaMetadataRetriever the code under test uses.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(lengthMs));
        return file;
    }
}
