/*
 * Tests the popup flow end to end: from the player's popup button to the service intent, the
 * floating window, the return to full screen, close, and the case without overlay permission.
 * Setup makes two videos in Movies. The second has a saved position of 4000 in the default shared
 * preferences, keyed by its path. The player is opened at index 1, so the popup is expected to
 * carry START_FROM 4000.
 */
package com.telrizo.audiovideoplayer.videoplayer.serv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.telrizo.audiovideoplayer.videoplayer.MediaFiles;
import com.telrizo.audiovideoplayer.videoplayer.R;
import com.telrizo.audiovideoplayer.videoplayer.model.MediaItem;
import com.telrizo.audiovideoplayer.videoplayer.ui.Activity_VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {
    File second;

    @Before
    public void makeVideos() throws Exception {
        MediaFiles.installMediaStore();
        MediaFiles.create("Movies", "first.mp4", 1000, 60000);
        second = MediaFiles.create("Movies", "second.mp4", 1000, 60000);
        // The saved position is keyed by the file path. The popup's START_FROM of 4000 checks that
        // the player resumed from it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(second.getPath(), 4000).commit();
    }

    /** The player on the second video at 4000 ms; its button's popup intent, the one with a list. */
    private static Intent popupFrom(Activity_VideoView player) {
        player.findViewById(R.id.open_pop_up_video).performClick();
        Intent service;
        // Drains the started-services queue. Any start without FOLDER_ITEMS, which only clears
        // windows, is skipped. Returns null when no popup was started, as happens without the
        // permission.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.hasExtra("FOLDER_ITEMS")) {
                return service;
            }
        }
        return null;
    }

    private static Activity_VideoView player() {
        // Position 1 is second.mp4, because the folder's files are sorted by path.
        return Robolectric.buildActivity(Activity_VideoView.class, MediaFiles.playerIntent(1)).setup().get();
    }

    private static List<View> windows(Context context) {
        // The shadow window manager records every view added through it, which lets the tests see
        // the overlay.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void popupButtonHandsThePositionToTheServiceAndLeavesOnlyTheFloatingView() {
        // The permission is granted, so the button takes the popup path rather than asking for it.
        ShadowSettings.setCanDrawOverlays(true);
        Activity_VideoView player = player();
        Intent popup = popupFrom(player);
        assertEquals(Service_FloatingView.class.getName(), popup.getComponent().getClassName());
        assertEquals(4000, popup.getIntExtra("START_FROM", -1));
        assertEquals(1, popup.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, ((ArrayList<MediaItem>) popup.getSerializableExtra("FOLDER_ITEMS")).size());
        // The player sends the user home and finishes, which leaves only the floating window on
        // screen.
        assertTrue(shadowOf(player).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(player.isFinishing());
    }

    @Test
    public void floatingWindowPlaysOnAndFullScreenReturnsAtItsPosition() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent popup = popupFrom(player());
        Service_FloatingView service = Robolectric.buildService(Service_FloatingView.class, popup).create().startCommand(0, 1).get();
        // The service's overlay is the view added last.
        View window = windows(service).get(windows(service).size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The test SDK is at least API 26, so the overlay type is expected here.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        VideoView video = window.findViewById(R.id.floating_video);
        assertEquals(second.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // The seek moves the video past the start offset. The full-screen intent must therefore
        // carry 9000, not the original 4000.
        video.seekTo(9000);

        window.findViewById(R.id.floating_full_screen).performClick();
        assertFalse(windows(service).contains(window));
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_VideoView.class.getName(), full.getComponent().getClassName());
        assertEquals(9000, full.getIntExtra("START_FROM", -1));
        // NEW_TASK is needed because the activity is started from a service context rather than an
        // activity.
        assertTrue((full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Activity_VideoView player = Robolectric.buildActivity(Activity_VideoView.class, full).setup().get();
        VideoView playerVideo = player.findViewById(R.id.videoView);
        assertEquals(second.getPath(), shadowOf(playerVideo).getVideoPath());
        // The new player seeks to the START_FROM it receives.
        assertEquals(9000, playerVideo.getCurrentPosition());
    }

    @Test
    public void closeOrAPlainStartRemovesTheWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent popup = popupFrom(player());
        Service_FloatingView service = Robolectric.buildService(Service_FloatingView.class, popup).create().startCommand(0, 1).get();
        // floatingView is package-visible, and the test shares the service's package.
        View window = service.floatingView;
        window.findViewById(R.id.floating_close).performClick();
        assertFalse(windows(service).contains(window));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second service is started. It then gets a plain start without FOLDER_ITEMS, like the
        // one the full-screen player sends when it opens.
        service = Robolectric.buildService(Service_FloatingView.class, popup).create().startCommand(0, 1).get();
        window = service.floatingView;
        service.onStartCommand(new Intent(service, Service_FloatingView.class), 0, 2);
        assertFalse(windows(service).contains(window));
        // The field is nulled, so a later removal does nothing.
        assertNull(service.floatingView);
    }

    @Test
    public void withoutTheOverlayPermissionTheButtonAsksForIt() {
        // Without overlay permission the button must ask for it instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        Activity_VideoView player = player();
        // No popup intent carrying a list was started.
        assertNull(popupFrom(player));
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        Intent settings = request.intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        // 2084 is the request code the result is matched against.
        assertEquals(2084, request.requestCode);
        assertFalse(player.isFinishing());

        // A cancelled request shows the toast and leaves the player open.
        shadowOf(player).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Draw over other app permission not available. Closing the application",
                ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        // With the permission now held, a returning result lets the player go on and finish.
        shadowOf(player).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(player.isFinishing());
    }
}
