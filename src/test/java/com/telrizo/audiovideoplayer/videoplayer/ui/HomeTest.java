/*
 * Tests the home screen and the privacy page. The two media buttons stay disabled until the
 * read-storage permission is granted. After that they open the folder list with MEDIA_TYPE "video"
 * or "audio". Two back presses within 2 s exit the app. The privacy page loads its page, keeps
 * tapped links in the same WebView, walks back through its history, and closes from the toolbar
 * arrow.
 */
package com.telrizo.audiovideoplayer.videoplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.telrizo.audiovideoplayer.videoplayer.PrivacyPolicyActivity;
import com.telrizo.audiovideoplayer.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void mediaButtonsWaitForTheReadPermissionThenOpenTheFolderLists() {
        // Without the permission held at creation, the buttons start disabled and a request is
        // made.
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertFalse(home.findViewById(R.id.btn1).isEnabled());
        assertFalse(home.findViewById(R.id.btn2).isEnabled());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is delivered with request code 1, as a user accepting the dialog would send
        // it.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFolderListOpens(home, R.id.btn1, "video");
        assertFolderListOpens(home, R.id.btn2, "audio");
    }

    @Test
    public void heldPermissionEnablesTheButtonsAtOnce() {
        // Granting before the activity is built means no request is needed and the buttons are
        // enabled from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertTrue(home.findViewById(R.id.btn1).isEnabled());
        assertTrue(home.findViewById(R.id.btn2).isEnabled());
    }

    private static void assertFolderListOpens(Activity_Main home, int button, String mediaType) {
        // performClick returns true only when a click listener is attached.
        assertTrue(home.findViewById(button).performClick());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_FolderList.class.getName(), next.getComponent().getClassName());
        assertEquals(mediaType, next.getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Advancing the main looper by 2 s lets the first press lapse. Resetting the toasts makes
        // the next check see a fresh toast, not the old one.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("a press after 2 s counts as the first again",
                "Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // This press is within 2 s of the one before, so the app exits.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsThePageKeepsLinksAndWalksBack() {
        Activity_Main home = Robolectric.buildActivity(Activity_Main.class).setup().get();
        home.findViewById(R.id.PP).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        WebView webView = policy.findViewById(R.id.webview);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("http://policy.example/p/blog-page.html", shadowWebView.getLastLoadedUrl());
        // Returning true means the app handled the link itself, by loading it in the same WebView.
        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "http://policy.example/terms"));
        assertEquals("http://policy.example/terms", shadowWebView.getLastLoadedUrl());

        // Back steps through the WebView's history while it has any, and only finishes the
        // activity once it has none.
        shadowWebView.setCanGoBack(true);
        policy.onBackPressed();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(policy.isFinishing());
        shadowWebView.setCanGoBack(false);
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void privacyToolbarArrowCloses() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        ViewGroup toolbar = policy.findViewById(R.id.toolbar);
        View arrow = null;
        // The navigation arrow is the toolbar child that is an ImageButton.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                arrow = toolbar.getChildAt(i);
            }
        }
        arrow.performClick();
        assertTrue(policy.isFinishing());
    }
}
