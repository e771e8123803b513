package host.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the host's media store (the "media" authority), for runs under Robolectric, whose
 * own fake invents file names and ignores "_data=?" on delete. Install it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media"). The video and audio
 * collections are the files under the external storage directory, told apart by extension; query
 * answers the columns asked for (_id, _data, _display_name, _size, duration), in path order, and
 * delete removes the files that match a "_data=?" selection (all of the collection without one).
 */
public class MediaStoreProvider extends ContentProvider {
    static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov");
    static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac");
    static final String[] COLUMNS = {"_id", "_data", "_display_name", "_size", "duration"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = collection(uri, selection, selectionArgs);
        for (int id = 0; id < files.size(); id++) {
            File file = files.get(id);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    // _id is the row's position plus one, so it shifts as files come and go,
                    // unlike the real store's fixed row ids.
                    case "_id": row[i] = id + 1; break;
                    case "_data": row[i] = file.getPath(); break;
                    case "_display_name": row[i] = file.getName(); break;
                    case "_size": row[i] = file.length(); break;
                    case "duration": row[i] = duration(file); break;
                    default: row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (File file : collection(uri, selection, selectionArgs)) {
            if (file.delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert adds nothing and returns null, where the real media store inserts a row and
        // returns its Uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // update changes nothing and returns 0, where the real store updates the matching rows and
        // returns how many.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The collection's files, in path order, that match a "_data=?" selection where one is given. */
    private List<File> collection(Uri uri, String selection, String[] selectionArgs) {
        List<String> extensions = uri.getPathSegments().contains("video") ? VIDEO
                : uri.getPathSegments().contains("audio") ? AUDIO : null;
        List<File> files = new ArrayList<>();
        if (extensions != null) {
            walk(Environment.getExternalStorageDirectory(), extensions, files);
        }
        if (selection != null) {
            if (!selection.replace(" ", "").equals("_data=?")) {
                throw new IllegalArgumentException("Only _data=? is supported: " + selection);
            }
            files.removeIf(file -> !file.getPath().equals(selectionArgs[0]));
        }
        files.sort(null);
        return files;
    }

    private static void walk(File dir, List<String> extensions, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                walk(child, extensions, files);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                files.add(child);
            }
        }
    }

    /** The length in ms that the file's metadata gives, or 0. */
    private static int duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
