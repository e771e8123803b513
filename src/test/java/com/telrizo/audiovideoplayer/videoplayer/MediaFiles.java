package com.telrizo.audiovideoplayer.videoplayer;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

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
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A file of size bytes at folder/name under external storage, lengthMs long. */
    public static File create(String folder, String name, long size, int lengthMs) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(lengthMs));
        return file;
    }
}
