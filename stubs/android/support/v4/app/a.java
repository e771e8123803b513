package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity helper, under the name the app calls: a(activity,
 * permissions, code) asks the platform for the permissions.
 */
public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
