/*
 * Robolectric tests of the screen that lists one folder's videos. Each test starts from a new
 * activity that the @Before method builds over two files in the folder "clips". row() renders one
 * adapter row and joins its title, size and length into one string. menu() long-presses a row and
 * picks a popup entry by index: 0 opens properties, 1 rename and 2 delete. Dialogs are read back
 * through Robolectric's latest-dialog shadows, so each read must follow the click that opened that
 * dialog.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.telrizo.audiovideoplayer.videoplayer.MediaFiles;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Created with 1572864 and 125000, which the rows show as 1.5 MB (1572864 / 1048576 = 1.5) and
     * 02:05 (125000 ms).
     */
    File clip;
    /**
     * Created with 1000 and 3725000. Under 1024 bytes the size stays in bytes, as 1,000 B, and
     * 3725000 ms is over an hour, so the length gains an hour field: 01:02:05.
     */
    File trip;
    Activity_VideoList screen;
    ListView list;

    /** The video list as the folder list opens it, for the one folder of two videos. */
    @Before
    public void openTheFolder() throws Exception {
        MediaFiles.installMediaStore();
        // Granted before the activity is built, so its setup already finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clip = MediaFiles.create("clips", "clip.mp4", 1572864, 125000);
        trip = MediaFiles.create("clips", "trip.mp4", 1000, 3725000);
        // Only clip gets a width and height, which the properties dialog joins as 1280 x 720; trip
        // has none.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        // setup() takes the activity through resume and makes it visible, so the list has its
        // adapter when each test begins.
        screen = Robolectric.buildActivity(Activity_VideoList.class, MediaFiles.folderIntent("video")).setup().get();
        list = screen.findViewById(R.id.PhoneVideoList);
    }

    private String row(int position) {
        // A null convertView makes the adapter inflate a new row, so the text comes from the
        // adapter's data whether or not that row is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtTitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtSize)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtduration)).getText();
    }

    private void menu(int position, int action) {
        // Calls the long-click listener directly, passing the position also as the row id, instead
        // of dispatching a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        // The long press is expected to open a ListPopupWindow, and the shadow hands back the most
        // recent one.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        popup.performItemClick(action);
    }

    @Test
    public void rowsShowTitleSizeAndLength() {
        // The toolbar title is the folder's name, not a file's.
        assertEquals("clips", screen.toolbar.getTitle().toString());
        assertEquals("clip.mp4| Size: 1.5 MB|02:05", row(0));
        assertEquals("trip.mp4| Size: 1,000 B|01:02:05", row(1));
    }

    @Test
    public void rowsShowThePictureThatGlideLoads() throws InterruptedException {
        // Runs the tasks posted while the activity came up, so Glide's load for the first row
        // starts.
        ShadowLooper.idleMainLooper();
        ImageView icon = list.getChildAt(0).findViewById(R.id.imgIcon);
        // Glide decodes off the main thread and delivers on the main looper. The loop therefore
        // sleeps and idles up to 100 times of 50 ms, five seconds in all, until the picture
        // arrives.
        for (int step = 0; step < 100 && !(picture(icon) instanceof GlideBitmapDrawable); step++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("Glide's picture replaced the placeholder", picture(icon) instanceof GlideBitmapDrawable);
    }

    /** What the row's icon shows: crossFade() ends on the last layer of its transition. */
    private static Drawable picture(ImageView icon) {
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transition = (TransitionDrawable) drawable;
            // With crossFade() the icon holds a TransitionDrawable whose last layer is the loaded
            // picture, so the check passes without waiting for the fade to end.
            drawable = transition.getDrawable(transition.getNumberOfLayers() - 1);
        }
        // getCurrent() gives the drawable a container is showing, and the drawable itself
        // otherwise.
        return drawable.getCurrent();
    }

    @Test
    public void propertiesShowNameLocationLengthSizeAndResolution() {
        menu(0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title drops the extension, while the file name keeps it.
        assertEquals("clip", FolderListTest.text(dialog, R.id.dialog_title));
        assertEquals("clip.mp4", FolderListTest.text(dialog, R.id.file_name));
        // The location is the file's full path, not only its folder.
        assertEquals(clip.getPath(), FolderListTest.text(dialog, R.id.file_location));
        assertEquals("02:05", FolderListTest.text(dialog, R.id.file_duration));
        assertEquals("1.5 MB", FolderListTest.text(dialog, R.id.file_size));
        assertEquals("1280 x 720", FolderListTest.text(dialog, R.id.file_resolution));

        // From here the metadata retriever throws for trip's path, as it would for a file it
        // cannot read.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(trip.getPath()), new IllegalArgumentException("unreadable"));
        menu(1, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("an unreadable file still shows its properties", "trip.mp4", FolderListTest.text(dialog, R.id.file_name));
        // Only the resolution is left empty; the rest of the dialog still fills in.
        assertEquals("", FolderListTest.text(dialog, R.id.file_resolution));
    }

    @Test
    public void aCancelledPermissionRequestLeavesTheListAsItIs() {
        // Android passes empty permission and result arrays when the request is cancelled; the
        // rows must then come out as before.
        screen.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("clip.mp4| Size: 1.5 MB|02:05", row(0));
    }

    @Test
    public void renameChecksTheNameThenRenamesTheFileKeepingItsExtension() {
        menu(0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The rename dialog's view is the EditText itself, prefilled with the base name without
        // .mp4.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("clip", name.getText().toString());

        // A blank name is refused with an error on the field, and the dialog stays open.
        name.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid input", name.getError().toString());
        // "trip" plus the kept extension gives trip.mp4, which already exists in the folder.
        name.setText("trip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("File name already exists", name.getError().toString());
        assertTrue(dialog.isShowing());

        // The folder "clips" holds the old base name: only the file's own name changes.
        name.setText("4");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid name closes the dialog, moves the file to 4.mp4 and updates the adapter's item
        // in place.
        assertFalse(dialog.isShowing());
        assertFalse(clip.exists());
        assertEquals(new File(clip.getParent(), "4.mp4").getPath(), ((MediaItem) list.getAdapter().getItem(0)).getPath());

        // The base name "4" recurs in the extension, which stays.
        menu(0, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File renamed = new File(clip.getParent(), "5.mp4");
        assertTrue(renamed.exists());
        // The renamed row still shows the moved file's size and length, 1.5 MB and 02:05.
        assertEquals("5.mp4| Size: 1.5 MB|02:05", row(0));
        assertEquals(renamed.getPath(), ((MediaItem) list.getAdapter().getItem(0)).getPath());
    }

    @Test
    public void deleteRemovesTheRowAndTheFile() {
        // Entry 2 of trip's menu asks for confirmation before deleting.
        menu(1, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the delete posted to the main looper before the file and the list are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(trip.exists());
        assertTrue(clip.exists());
        // Only trip goes: clip stays, now alone at position 0.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("clip.mp4| Size: 1.5 MB|02:05", row(0));
    }

    @Test
    public void tapOpensThePlayerWithTheListAndPosition() {
        // A null view is enough here; position and id are both 1, the second file.
        list.performItemClick(null, 1, 1);
        // The player is started for a result, so it is read from the started-for-result record.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Activity_VideoView.class.getName(), next.getComponent().getClassName());
        // The intent carries the tapped position and the whole folder list, so item 1 of the list
        // is the tapped file, trip.
        assertEquals(1, next.getIntExtra("ITEM_POSITION", -1));
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) next.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(trip.getPath(), items.get(1).getPath());
    }
}
